/* Stand-in for the Noah ad SDK (com.noah.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.noah.api;

import android.view.ViewGroup;

import standin.AdNetwork;

/** A splash ad; showSplashAd puts the placeholder in the container. */
public class SplashAd {
    private final String slotKey;
    private boolean shown;

    SplashAd(String slotKey) {
        this.slotKey = slotKey;
    }

    /** Filled and not shown yet. */
    public boolean isValid() {
        return AdNetwork.fills(slotKey) && !shown;
    }

    public void showSplashAd(ViewGroup container) {
        if (isValid()) {
            shown = true;
            AdNetwork.show(container, "noah");
        }
    }
}
