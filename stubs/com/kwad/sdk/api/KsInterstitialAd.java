/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Arrays;

import standin.AdNetwork;

/** An interstitial: a show opens nothing, then show and close follow in order. */
public class KsInterstitialAd {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private AdInteractionListener listener;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();
    }

    KsInterstitialAd(String posId) {
        this.posId = posId;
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

    /** eCPM in fen. */
    public int getECPM() {
        return AdNetwork.price(posId);
    }

    /** Won: the price it won at and the highest losing price, in fen. */
    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        notices.wins.add(Arrays.asList(bidEcpm, highestLossEcpm));
    }

    /** Lost (status 2: to a higher price). */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        notices.losses.add(Arrays.asList(status, reason));
    }
}
