/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A reward video ad: a show opens nothing, then show, reward, completion and close in order. */
public class RewardVideoAd extends BdBiddingAd {
    /** The SDK's "no ad" message. */
    static final String NO_AD = "no ad";

    private final RewardVideoAdListener listener;
    private final Map<String, Object> adData = new HashMap<>();
    private boolean loaded;
    private boolean shown;

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean rewardVerify);

        void playCompletion();

        void onAdClose(float playScale);
    }

    /**
     * The context is ignored here.
     */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(adPlaceId);
        this.listener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                loaded = true;
                adData.put("request_id", AdNetwork.requestId("ssp"));
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(NO_AD);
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
        // The reward is always verified, and the close passes a playScale of 1 with no user
        // action, where the SDK sends these according to how the video was actually played and
        // when the user closes.
        AdNetwork.post(() -> {
            listener.onAdShow();
            listener.onRewardVerify(true);
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    /** "request_id": the request id. */
    public Object getAdDataForKey(String key) {
        return adData.get(key);
    }
}
