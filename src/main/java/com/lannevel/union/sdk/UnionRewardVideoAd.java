/*
 * Describes one loaded reward video ad: price and cache data, a validity check, the listener for
 * show, bar click, completion, reward check and close, and the call that shows it over an
 * activity. Loads hand over a single ad.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.Preominate.AdInfo;

/** One loaded reward video ad; the host sets its interaction listener and shows it. */
public interface UnionRewardVideoAd {

    AdInfo getAdInfo();

    String getCpm();

    String getWfSort();

    String getCacheTime();

    /** The network tag ("gdt", "tt", "ks"...). */
    String source();

    boolean isValid();

    RewardAdInteractionListener getAdInteractionListener();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardType, int rewardAmount, String rewardName);

        /**
         * FeedDialogUtils.showAgainDialog forwards a close here.
         */
        void onAdClose();
    }
}
