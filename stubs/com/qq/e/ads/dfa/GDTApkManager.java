/* Stand-in for the GDT ad SDK (com.qq.e), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.qq.e.ads.dfa;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdNetwork;

/**
 * Lists the apps that ads downloaded and that are not installed yet. The stand-in serves no
 * downloads itself: {@link #addDownloaded} records one, as a finished download would.
 */
public class GDTApkManager {
    private static final List<GDTApk> downloaded = new ArrayList<>();

    private final IGDTApkListener listener;
    public final List<GDTApk> installStarted = new ArrayList<>();

    public GDTApkManager(Context context, IGDTApkListener listener) {
        this.listener = listener;
    }

    /** Records an app downloaded through an ad. */
    public static synchronized void addDownloaded(GDTApk apk) {
        downloaded.add(apk);
    }

    /** Reports each downloaded app to the listener, on the main looper. */
    public void loadGDTApk() {
        final List<GDTApk> apks;
        synchronized (GDTApkManager.class) {
            apks = new ArrayList<>(downloaded);
        }
        AdNetwork.post(() -> {
            for (GDTApk apk : apks) {
                listener.onApkLoad(apk);
            }
        });
    }

    public void startInstall(GDTApk apk) {
        installStarted.add(apk);
        synchronized (GDTApkManager.class) {
            downloaded.remove(apk);
        }
    }
}
