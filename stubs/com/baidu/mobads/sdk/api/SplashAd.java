/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.view.ViewGroup;

import standin.AdNetwork;

/** A splash ad; show puts the placeholder in the container. */
public class SplashAd {
    private final String adPlaceId;
    private boolean shown;

    SplashAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Filled and not shown yet. */
    public boolean isReady() {
        return AdNetwork.fills(adPlaceId) && !shown;
    }

    public void show(ViewGroup container) {
        if (isReady()) {
            shown = true;
            AdNetwork.show(container, "ssp");
        }
    }
}
