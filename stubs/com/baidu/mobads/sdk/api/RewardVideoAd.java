/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A reward video ad: a show opens nothing, then show, reward, completion and close in order. */
public class RewardVideoAd {
    /** The SDK's "no ad" message. */
    static final String NO_AD = "no ad";

    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String adPlaceId;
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

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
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
