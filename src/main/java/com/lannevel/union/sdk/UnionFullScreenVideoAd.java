/*
 * Describes one loaded full-screen video ad: price and cache data, a validity check, the listener
 * for show, bar click, completion, reward check and close, and the call that shows it over an
 * activity. Unlike banner and feed loads, UnionFullScreenVideoAdListener.onLoad hands over a
 * single ad.
 */
package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.Preominate.AdInfo;

/** One loaded full-screen video ad; the host sets its interaction listener and shows it. */
public interface UnionFullScreenVideoAd {

    AdInfo getAdInfo();

    /**
     * FullComparatorSort orders ads by this string, parsed as a decimal, with bad text counted as
     * 0.
     */
    String getCpm();

    String getWfSort();

    String getCacheTime();

    boolean isValid();

    FullScreenVideoAdInteractionListener getAdInteractionListener();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        /** Whether the video was watched long enough to count as rewarded. */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onAdClose();
    }
}
