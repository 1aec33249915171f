/*
 * Runs one step of a video waterfall, typically on an executor thread. It clones the base slot,
 * takes the next entry of the shared adList under the manager's lock, and sends the request to the
 * matching VideoAdDispatcher method. The shared counters, listeners, barrier and executor go into
 * a VideoLoadState and a barrier waterfall object built for each run. That object also receives
 * adList, so later steps continue from the shortened list. Each run works on its own clone of
 * baseSlot, so the settings written for one entry stay off other requests. Any Exception,
 * including a failed clone, stops the run inside the catch.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.Ascaricide.RewardBarrierWaterfall;
import com.lannevel.union.sdk.Preominate.VideoLoadState;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

// 激励视频广告获取
final class WfVideoRequestTask implements Runnable {
    final UnionAdSlot baseSlot;
    /**
     * Shared with the waterfall objects built in run; this path removes entries from index 0, one
     * per run.
     */
    final List<AdSetting.Data.As.Wf.So> adList;
    /**
     * Both counters are shared across all runs that receive them and are passed unchanged into
     * each VideoLoadState.
     */
    final AtomicInteger loadedCount;
    final AtomicInteger failedCount;
    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    /**
     * Only handed on to each waterfall object; this class never waits on it itself.
     */
    final CyclicBarrier barrier;
    final ExecutorService executor;
    final UnionAdManagerImpl manager;
    /**
     * Always true, because the constructor sets it and takes no parameter for it.
     */
    final boolean isPrecache;

    /**
     * Stores references only, so all tasks built from the same list, counters and listeners share
     * those objects.
     */
    WfVideoRequestTask(final UnionAdManagerImpl manager, final UnionAdSlot baseSlot, final List<AdSetting.Data.As.Wf.So> adList, final AtomicInteger loadedCount, final AtomicInteger failedCount, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener, final CyclicBarrier barrier, final ExecutorService executor) {
        this.manager = manager;
        this.baseSlot = baseSlot;
        this.adList = adList;
        this.loadedCount = loadedCount;
        this.failedCount = failedCount;
        this.isPrecache = true;
        this.fullScreenListener = fullScreenListener;
        this.rewardListener = rewardListener;
        this.barrier = barrier;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // Cloning first means the per-entry fields set later (wf_switch here, unit, placement
            // and app id in VideoAdDispatcher) go on a copy while baseSlot stays as given;
            // Object.clone is shallow, but every UnionAdSlot field is a primitive or a String.
            final UnionAdSlot slot = this.baseSlot.clone();
            final AdTypeInfo adInfo;
            // Taking the next entry and removing it from adList both happen under the UnionAdManagerImpl lock,
            // so the next run's toAdTypeInfo call sees the shortened list.
            synchronized (this.manager) {
                adInfo = UnionAdManagerImpl.toAdTypeInfo(this.adList);
                // A null result ends the run before any ad, handler or load call is made.
                if (adInfo == null) {
                    return;
                }

                if (!(slot.getRty_cn() > 0 && !slot.isOtherAD())) {
                    if (slot.isBidding()) {
                        slot.getSlotId();
                    } else {
                        if (slot.isHigh()) {
                            slot.getSlotId();
                        } else {
                            if (slot.isOtherAD()) {
                                slot.getSlotId();
                            } else {
                                slot.getSlotId();
                                Integer.valueOf(adList.size());
                            }
                        }
                    }
                }
                adInfo.getUnitId();
                // If a later step throws, this entry is already gone from adList and is not
                // requested again by this path.
                adList.remove(0); //移除当前已经请求的广告投放
                // Written on the clone inside the lock, before any load call reads the slot.
                slot.setWf_switch("1");
            }
            Thread.currentThread().getName();
            Thread.currentThread().getName();
            adInfo.getUnitId();
            adInfo.getVideoAdType();
            // The counters and listeners are the same objects passed into this Runnable, so
            // updates made through the built task are seen by whoever holds them.
            final VideoLoadState.Builder builder = new VideoLoadState.Builder();
            builder.loadedCount = this.loadedCount;
            builder.failedCount = this.failedCount;
            builder.isPrecache = this.isPrecache;
            builder.fullScreenListener = this.fullScreenListener;
            builder.rewardListener = this.rewardListener;
            // build runs before waterfallCallback is set; each branch below assigns the callback
            // on the built object and does so before its dispatcher call.
            final VideoLoadState task = builder.build();
            // Matching ignores case. A null or unknown type falls to the RewardBarrierWaterfall branch, because
            // equalsIgnoreCase(null) is false. "drw" attaches a handler but starts no load here.
            // Every type loads this run's clone, with the wf_switch "1" set above.
            if ("fs".equalsIgnoreCase(adInfo.getVideoAdType())) {
                // Example: type "FS" matches here because case is ignored, so a
                // FullScreenBarrierWaterfall goes on the task and loadFullScreenVideo runs.
                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(slot, task, this.adList, this.barrier, this.executor);
                VideoAdDispatcher.loadFullScreenVideo(slot, task, adInfo);
            } else if ("drw".equalsIgnoreCase(adInfo.getVideoAdType())) {
                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(slot, task, this.adList, this.barrier, this.executor);
            } else if ("frw".equalsIgnoreCase(adInfo.getVideoAdType())) {
                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(slot, task, this.adList, this.barrier, this.executor);
                VideoAdDispatcher.loadFullScreenFeed(slot, task, adInfo);
            } else if ("srw".equalsIgnoreCase(adInfo.getVideoAdType())) {
                task.waterfallCallback = new com.lannevel.union.sdk.Ascaricide.FullScreenBarrierWaterfall(slot, task, this.adList, this.barrier, this.executor);
                VideoAdDispatcher.loadFullScreenSplash(slot, task, adInfo);
            } else {
                // Example: a type of "rw", any other unlisted value or null ends here, getting a
                // RewardBarrierWaterfall and loadRewardVideo.
                task.waterfallCallback = new RewardBarrierWaterfall(slot, task, this.adList, this.barrier, this.executor);
                VideoAdDispatcher.loadRewardVideo(slot, task, adInfo);
            }
            Thread.currentThread().getName();
            slot.getSlotId();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
