/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.AdNetwork;

/** A splash ad; show puts the placeholder in the container, then present, exposure and dismissal follow. */
public class SplashAd extends BdBiddingAd {
    private final SplashInteractionListener listener;
    private boolean loaded;
    private boolean shown;

    /**
     * The parameters are ignored here, so no fetch timeout applies, unlike the SDK.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                loaded = true;
                listener.onADLoaded();
            } else {
                listener.onAdFailed(RewardVideoAd.NO_AD);
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    public void show(ViewGroup container) {
        if (!isReady()) {
            return;
        }
        shown = true;
        AdNetwork.show(container, "ssp");
        // Dismissal follows at once here, where the SDK dismisses the splash after its countdown
        // or when the user skips it.
        AdNetwork.post(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
            listener.onAdDismissed();
        });
    }
}
