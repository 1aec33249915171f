/*
 * Declares what the host app calls on the union ad manager: a load method for each ad format,
 * either returning the ad or reporting it through a listener, waterfall preloads, cache price
 * queries by slot id, an event report and a readiness check. Callers build a UnionAdSlot first and
 * pass it to the method for the format they want.
 */
package com.lannevel.union.sdk;

import java.util.HashMap;
import java.util.List;

/**
 * The union ad manager the host app calls: loads, caches and serves splash, reward video,
 * full-screen video, interstitial, banner, feed and draw video ads.
 */
public interface UnionAdManager {

    UnionBannerAd loadBannerAd(UnionAdSlot adSlot);

    void fetchBannerAd(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener listener);

    UnionFeedAd loadFeedAd(UnionAdSlot adSlot);

    void loadFeedAdAsync(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener);

    void loadInteractionExpressAdAsync(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener listener);

    void loadDrawVideoAd(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener);

    void loadFullScreenVideoAd(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener);

    void loadRewardVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener);

    /** Serves the best cached reward or full-screen video, whichever pays more. */
    void loadUnionVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                          UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener);

    void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, long timeout);

    /**
     * Takes a delay and a list of slot ids instead of a slot; VideoAdDispatcher.refillAfterClose
     * calls it with delay 0, a single id and true.
     */
    void preLoadWfVideoAd(long delay, List<Long> slots, boolean fromUser);

    void preloadFeedWf(UnionAdSlot adSlot);

    void preloadBannerWf(UnionAdSlot adSlot);

    void preloadDrawAdWf(UnionAdSlot adSlot);

    void preloadSplashAdWf(UnionAdSlot adSlot, long timeout);

    void preloadInteractionAdWf(UnionAdSlot adSlot);

    /** The highest cached interstitial price of the slot. */
    double getHCpmFromCacheInsert(long slotId);

    /** The highest cached reward (or full-screen) video price of the slot. */
    double getHCpmFromCacheReward(long slotId);

    void reportEventBySDK(String eventName, HashMap<String, String> params);

    /**
     * Keyed by slot id alone, like the two cache price queries above.
     */
    boolean isReady(long slotId);
}
