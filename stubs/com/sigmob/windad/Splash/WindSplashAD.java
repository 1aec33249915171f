/* Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.sigmob.windad.Splash;

import standin.AdNetwork;

/** A splash ad. */
public class WindSplashAD {
    private final String placementId;

    WindSplashAD(String placementId) {
        this.placementId = placementId;
    }

    /** Filled. */
    public boolean isReady() {
        return AdNetwork.fills(placementId);
    }
}
