/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.AdNetwork;

/** A full-screen video ad: a show opens nothing, then show, completion and close in order. */
public class FullScreenVideoAd extends BdBiddingAd {
    private final FullScreenVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onAdClose(float playScale);
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                loaded = true;
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(RewardVideoAd.NO_AD);
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        shown = true;
        // This passes a playScale of 1, as if the video was watched to the end, and closes with no
        // user action.
        AdNetwork.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }
}
