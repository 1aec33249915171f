/*
 * Holds the per-load state of one reward or full-screen video request: the two listeners, the
 * waterfall callback, the trade number, a precache flag, an ad type and two counters. create fills
 * a Builder with fresh zeroed counters and copies it into a new instance, so each load gets its
 * own counter pair. The counters are AtomicInteger objects held by reference, so any holder of the
 * state can update the loaded and failed totals in place, from several threads, without replacing
 * the fields.
 */
package com.lannevel.union.sdk.Preominate;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of one reward or full-screen video load. It holds the listeners, the waterfall callback,
 * the trade number and the loaded and failed counters.
 */
public final class VideoLoadState {
    /**
     * Starts at zero in create and is the same object the builder held, so an increment through
     * either reference is seen by both.
     */
    public AtomicInteger loadedCount;
    public AtomicInteger failedCount;
    public int adType;
    /**
     * create stores both listeners as given, so a state can hold one, both or neither.
     */
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public boolean isPrecache;
    public com.lannevel.union.sdk.Ascaricide.WaterfallCallback waterfallCallback;
    /**
     * Passed through unchanged from create, with no check for null or empty values.
     */
    public String tradeNo;

    /**
     * Both counters start at zero, and adType keeps the Builder default of 1. The listeners and
     * waterfall callback are stored as given, including null.
     */
    public static VideoLoadState create(boolean isPrecache, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                             UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback waterfallCallback, String tradeNo) {
        Builder builder = new Builder();
        builder.loadedCount = new AtomicInteger(0);
        builder.failedCount = new AtomicInteger(0);
        builder.rewardListener = rewardListener;
        builder.fullScreenListener = fullScreenListener;
        builder.isPrecache = isPrecache;
        builder.waterfallCallback = waterfallCallback;
        builder.tradeNo = tradeNo;
        return builder.build();
    }

    /**
     * Fields are copied into the task by reference. The task and the builder share the same
     * AtomicInteger counters.
     */
    public static final class Builder {
        public AtomicInteger loadedCount;
        public AtomicInteger failedCount;
        /**
         * Defaults to 1, and create never changes it.
         */
        public int adType = 1;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public boolean isPrecache;
        public com.lannevel.union.sdk.Ascaricide.WaterfallCallback waterfallCallback;
        public String tradeNo;

        /**
         * Fields never set on the builder keep Java defaults in the task. The counters stay null
         * unless assigned, as create always does.
         */
        public VideoLoadState build() {
            VideoLoadState task =  new VideoLoadState();
            task.loadedCount = loadedCount;
            task.failedCount = failedCount;
            task.adType = adType;
            task.rewardListener = rewardListener;
            task.fullScreenListener = fullScreenListener;
            task.waterfallCallback = waterfallCallback;
            task.tradeNo = tradeNo;
            task.isPrecache = isPrecache;
            return task;
        }
    }
}
