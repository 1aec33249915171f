/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;

import standin.AdNetwork;

/** A full-screen video ad: a show opens nothing, then show, completion and close in order. */
public class FullScreenVideoAd {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String adPlaceId;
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
        this.adPlaceId = adPlaceId;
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
        AdNetwork.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    /** eCPM in fen, as text. */
    public String getECPMLevel() {
        return String.valueOf(AdNetwork.price(adPlaceId));
    }

    /** Won, at the second price (fen). */
    public void biddingSuccess(String secondPrice) {
        notices.wins.add(secondPrice);
    }

    /** Lost: the reason ("203": to a higher price) and the winner ("ecpm" in fen, "adn"). */
    public void biddingFail(String reason, HashMap<String, Object> winInfo) {
        notices.losses.add(Arrays.asList(reason, winInfo));
    }
}
