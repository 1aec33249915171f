/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdNetwork;

/** An interstitial: a show opens nothing, then show and close follow in order. */
public class KsInterstitialAd extends KsBiddingAd {
    private AdInteractionListener listener;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();
    }

    KsInterstitialAd(String posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (shown) {
            return;
        }
        shown = true;
        AdNetwork.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onAdClosed();
            }
        });
    }
}
