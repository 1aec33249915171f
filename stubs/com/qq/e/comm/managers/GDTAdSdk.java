/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import standin.AdNetwork;

public final class GDTAdSdk {
    private static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    /** Starts once an app id was given; answers on the main looper. */
    public static void start(OnStartListener listener) {
        final boolean ok = !TextUtils.isEmpty(appId);
        AdNetwork.post(() -> {
            if (ok) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("no app id"));
            }
        });
    }
}
