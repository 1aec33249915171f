/*
 * Runs one bso splash request when it is submitted to an executor. It clones the base slot, takes
 * entry index from adList and passes both to UnionAdManagerImpl.loadSplashBso with a
 * SplashBsoLoadListener bound to this task. All tasks of one round share loadedCount, total,
 * listener and manager, and the listener reads them back through this object to report progress to
 * checkSplashFinished.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// 开屏广告获取
final class SplashBsoLoadTask implements Runnable {
    /**
     * One Runnable per waterfall entry. index picks which entry of adList this run requests.
     */
    final UnionAdSlot baseSlot;
    final List<AdSetting.Data.As.Wf.Bso> adList;
    /**
     * Shared by every task of one round and incremented once per answer by their listeners, so it
     * reaches total only after all requests have answered.
     */
    final AtomicInteger loadedCount;
    final UnionSplashAd.UnionSplashAdListener listener;
    /**
     * The number of answers that completes the round, compared with loadedCount in
     * checkSplashFinished.
     */
    final int total;
    /**
     * Passed unchanged to loadSplashBso, which forwards it to the source adapter.
     */
    final long timeout;
    final UnionAdManagerImpl manager;

    SplashBsoLoadTask(final UnionAdManagerImpl manager, final UnionAdSlot baseSlot, final List<AdSetting.Data.As.Wf.Bso> adList, final int index, final AtomicInteger loadedCount, final UnionSplashAd.UnionSplashAdListener listener, final int total, final long timeout) {
        this.manager = manager;
        this.baseSlot = baseSlot;
        this.adList = adList;
        this.index = index;
        this.loadedCount = loadedCount;
        this.listener = listener;
        this.total = total;
        this.timeout = timeout;
    }

    final int index;
    @Override
    public final void run() {
        try {
            // Each request gets its own clone, which is also handed to the listener.
            final UnionAdSlot slot = this.baseSlot.clone();
            // If this throws, for example on an index past the end of adList, no listener is made
            // and loadedCount is not incremented for this entry.
            UnionAdManagerImpl.loadSplashBso(slot, this.adList.get(this.index), new SplashBsoLoadListener(this, slot), this.timeout); // 开屏广告
        } catch (final Exception ex) {
        }
    }
}
