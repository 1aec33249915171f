/* Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAd;

import standin.AdNetwork;

/** A splash ad; show puts the placeholder in the container, then it is shown and closed. */
public class WindSplashAD extends WindAd {

    public WindSplashAD(String placementId, Listener listener) {
        super(placementId, listener);
    }

    public void show(ViewGroup container) {
        if (!startShow()) {
            return;
        }
        AdNetwork.show(container, "smb");
        AdNetwork.post(() -> {
            listener.onAdShow(placementId);
            listener.onAdClosed(placementId);
        });
    }
}
