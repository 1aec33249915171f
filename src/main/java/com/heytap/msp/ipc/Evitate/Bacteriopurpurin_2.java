package com.heytap.msp.ipc.Evitate;

import android.content.Context;

import com.heytap.msp.ipc.Bacteriopurpurin.Tukuler;

import java.util.List;

/**
 * Picks, from the packages that serve an IPC call, the one the call goes to; null for none.
 */
public interface Bacteriopurpurin_2 {
    Tukuler Bacteriopurpurin(Context context, List<Tukuler> packages);
}
