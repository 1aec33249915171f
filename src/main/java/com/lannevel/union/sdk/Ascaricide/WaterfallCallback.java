/*
 * Implemented by RewardBarrierWaterfall, which runs each callback on an executor behind a shared
 * barrier, and by SplashWaterfall, which posts the network call to the main looper.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * Continuation handed to a network adapter with a request. On a failure the adapter asks
 * isFinished() (or finishWithError(code, msg)) whether the chain is finished; while it is
 * not, it calls loadNext(source) so the next waterfall entry is requested. A precache
 * load hands its ad to onAdLoaded(Object).
 */
public interface WaterfallCallback {

    /**
     * A load succeeded; the reward waterfall counts it so the other requests stop their waterfall.
     */
    void onLoadSuccess();

    void Ascaricide(String s);

    /**
     * A loaded ad, in precache mode.
     */
    void onAdLoaded(Object ad);

    /**
     * The request to source failed; the next entry is requested.
     */
    void loadNext(String source);

    /**
     * Loads by key instead of the next entry; the reward waterfall ignores key and steps on with
     * isGroup as its source.
     */
    void loadBySdkKey(String key, String isGroup);

    void Bacteriopurpurin(List<String> list, UnionRewardVideoAd rewardVideoAd);

    /**
     * Final error: false while entries remain, true once the error has been handled.
     */
    boolean finishWithError(int code, String msg);

    /**
     * True when the chain cannot go on, so the adapter reports the error to its listener.
     */
    boolean isFinished();
}
