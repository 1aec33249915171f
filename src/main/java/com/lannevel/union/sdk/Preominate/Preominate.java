package com.lannevel.union.sdk.Preominate;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracking record for one reward or full-screen video ad. It holds the listeners, ad info,
 * position id and show and click counters.
 */
public final class Preominate {
    public AtomicInteger showCount;
    public AtomicInteger clickCount;
    public int adType;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    public boolean isRewardVideo;
    public com.lannevel.union.sdk.Ascaricide.WaterfallCallback adInfo;
    public String posId;

    /**
     * Both counters start at zero, and adType keeps the Builder default of 1. The listeners and ad
     * info are stored as given, including null.
     */
    public static Preominate create(boolean isRewardedVideo, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                             UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, com.lannevel.union.sdk.Ascaricide.WaterfallCallback adInfo, String posId) {
        Builder builder = new Builder();
        builder.showCount = new AtomicInteger(0);
        builder.clickCount = new AtomicInteger(0);
        builder.rewardListener = rewardListener;
        builder.fullScreenListener = fullScreenListener;
        builder.isRewardVideo = isRewardedVideo;
        builder.adInfo = adInfo;
        builder.posId = posId;
        return builder.build();
    }

    /**
     * Fields are copied into the task by reference. The task and the builder share the same
     * AtomicInteger counters.
     */
    public static final class Builder {
        public AtomicInteger showCount;
        public AtomicInteger clickCount;
        /**
         * Defaults to 1, and create never changes it.
         */
        public int adType = 1;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public boolean isRewardVideo;
        public com.lannevel.union.sdk.Ascaricide.WaterfallCallback adInfo;
        public String posId;

        /**
         * Fields never set on the builder keep Java defaults in the task. The counters stay null
         * unless assigned, as create always does.
         */
        public Preominate build() {
            Preominate task =  new Preominate();
            task.showCount = showCount;
            task.clickCount = clickCount;
            task.adType = adType;
            task.rewardListener = rewardListener;
            task.fullScreenListener = fullScreenListener;
            task.adInfo = adInfo;
            task.posId = posId;
            task.isRewardVideo = isRewardVideo;
            return task;
        }
    }
}
