/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.dfa;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Lists the apps downloaded through ads and not installed; here nothing is ever downloaded. */
public class GDTApkManager {
    private final IGDTApkListener listener;
    public final List<GDTApk> installStarted = new ArrayList<>();

    public GDTApkManager(Context context, IGDTApkListener listener) {
        this.listener = listener;
    }

    /** Nothing was downloaded, so the listener hears of no apk. */
    public void loadGDTApk() {
    }

    public void startInstall(GDTApk apk) {
        installStarted.add(apk);
    }
}
