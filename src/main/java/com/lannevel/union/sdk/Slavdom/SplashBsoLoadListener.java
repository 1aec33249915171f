/*
 * Handles the answer to one bso splash request started by SplashBsoLoadTask and turns it into
 * progress for the request's round. A loaded ad is appended to the slot's list in
 * UnionAdManagerImpl.splashCache and re-sorted with ComparatorSort. Every outcome, whether load,
 * timeout or error, bumps the task's shared loadedCount. The new count, the task's total and its
 * listener then go to checkSplashFinished, which posts delivery once the count reaches the total.
 * Zoom-out is declared unsupported.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开屏广告加载
 */
final class SplashBsoLoadListener implements UnionSplashAd.UnionSplashAdListener {
    /**
     * The clone that SplashBsoLoadTask.run made for this one request. Its slot id keys splashCache
     * and is what checkSplashFinished receives.
     */
    final UnionAdSlot baseSlot;
    /**
     * Supplies the shared counter, the total, the caller's listener and the manager. Every
     * listener of a round reads them back through its task, so all increments land on one
     * AtomicInteger.
     */
    final SplashBsoLoadTask task;

    SplashBsoLoadListener(final SplashBsoLoadTask task, final UnionAdSlot baseSlot) {
        this.task = task;
        this.baseSlot = baseSlot;
    }

    /**
     * Load, timeout and error each increment loadedCount once and then report the new total to
     * UnionAdManagerImpl.checkSplashFinished, so the count tracks answered requests whatever the result.
     */
    @Override
    public final void onLoad(final UnionSplashAd ad) {
        // Counted before caching, so the total passed below already includes this ad.
        this.task.loadedCount.incrementAndGet();
        // The first load for a slot creates a list holding just this ad, and later loads append to
        // the existing list.
        if (!UnionAdManagerImpl.splashCache.containsKey(this.baseSlot.getSlotId())) {
            final List<UnionSplashAd> adList = new ArrayList<>();
            adList.add(ad);
            UnionAdManagerImpl.splashCache.put(this.baseSlot.getSlotId(), adList);
        } else {
            UnionAdManagerImpl.splashCache.get(this.baseSlot.getSlotId()).add(ad);
        }
        // Same per-slot list and sort as the other splash listener, but kept in splashCache.
        Collections.sort(UnionAdManagerImpl.splashCache.get(this.baseSlot.getSlotId()), new ComparatorSort());
        Integer.valueOf(UnionAdManagerImpl.splashCache.get(this.baseSlot.getSlotId()).size());
        ad.getAdInfo().toString();
        this.task.manager.checkSplashFinished(this.baseSlot.getSlotId(), this.task.listener, this.task.total, this.task.loadedCount.get());
    }

    @Override
    public final boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public final void onZoomOut() {
    }

    @Override
    public final void onTimeout() {
        this.baseSlot.getUnitId();
        this.task.loadedCount.incrementAndGet();
        // A timeout advances the count just like a load, so a source that never answers still lets
        // the round reach its total.
        this.task.manager.checkSplashFinished(this.baseSlot.getSlotId(), this.task.listener, this.task.total, this.task.loadedCount.get());
    }

    @Override
    public final void onError(final int code, final String msg) {
        this.task.loadedCount.incrementAndGet();
        this.task.manager.checkSplashFinished(this.baseSlot.getSlotId(), this.task.listener, this.task.total, this.task.loadedCount.get());
    }
}
