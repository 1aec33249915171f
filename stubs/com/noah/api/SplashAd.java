/* Stand-in for the Noah ad SDK (com.noah.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.noah.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.AdNetwork;

/** A splash ad; showSplashAd puts the placeholder in the container, then it is shown and closed. */
public class SplashAd extends NoahAd {

    public SplashAd(Context context, String slotKey, AdListener listener) {
        super(slotKey, listener);
    }

    public void showSplashAd(ViewGroup container) {
        if (isValid()) {
            shown = true;
            AdNetwork.show(container, "noah");
            AdNetwork.post(() -> {
                listener.onAdShown();
                listener.onAdClosed();
            });
        }
    }
}
