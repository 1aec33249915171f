/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.AdNetwork;

/** An interstitial: a show opens nothing, then exposure and close follow in order. */
public class ExpressInterstitialAd extends BdBiddingAd {
    /** The SDK's "no ad" code. */
    static final int NO_AD = 3040;

    private ExpressInterstitialListener listener;
    private boolean loaded;
    private boolean shown;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                loaded = true;
                listener.onADLoaded();
            } else {
                listener.onNoAd(NO_AD, RewardVideoAd.NO_AD);
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        // The close callback follows exposure at once, with no user action, where the SDK reports
        // the close only when the user dismisses the interstitial.
        shown = true;
        AdNetwork.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }
}
