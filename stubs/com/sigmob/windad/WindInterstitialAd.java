/* Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.sigmob.windad;

import android.app.Activity;

import standin.AdNetwork;

/** A full-screen interstitial video; show opens nothing and runs show, play end and closed in order. */
public class WindInterstitialAd extends WindAd {

    public WindInterstitialAd(String placementId, Listener listener) {
        super(placementId, listener);
    }

    public void show(Activity activity) {
        if (!startShow()) {
            return;
        }
        AdNetwork.post(() -> {
            listener.onAdShow(placementId);
            listener.onAdPlayEnd(placementId);
            listener.onAdClosed(placementId);
        });
    }
}
