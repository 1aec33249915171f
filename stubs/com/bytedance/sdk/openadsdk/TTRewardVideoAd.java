/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A reward video ad: a show opens nothing, then show, reward, complete and close follow in order. */
public class TTRewardVideoAd extends TTBiddingAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    TTRewardVideoAd(String codeId) {
        mediaExtraInfo.put("request_id", AdNetwork.requestId("tt"));
        mediaExtraInfo.put("price", AdNetwork.price(codeId));
    }

    /** Holds "request_id" and "price" (eCPM in fen). */
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        AdNetwork.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                // The reward is always verified, with amount 1 and an empty name, whereas the
                // Pangle SDK passes the reward amount and name set for the ad slot.
                listener.onRewardVerify(true, 1, "", 0, "");
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
