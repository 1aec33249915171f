/*
 * Collects the outcome of one splash source load. A loaded ad goes into the slot's list in
 * UnionAdManagerImpl.splashWfCache, sorted with ComparatorSort. Every outcome bumps the task's
 * shared AtomicInteger and then asks the manager whether the source loads are finished.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every outcome (error, load or timeout) adds exactly one to the shared counter.
 * UnionAdManagerImpl.checkSplashFinished can then compare the count with total.
 */
final class SplashLoadListener implements UnionSplashAd.UnionSplashAdListener {

    final UnionAdSlot slot;
    final SplashLoadTask task;

    SplashLoadListener(SplashLoadTask splashLoadTask, UnionAdSlot adslot) {
        this.task = splashLoadTask;
        this.slot = adslot;
    }

    @Override
    public final void onError(int errorCode, String message) {
        // If the same counter is given to three tasks with total 3, the third outcome to arrive
        // passes 3, whichever listener it comes from.
        this.task.counter.incrementAndGet();
        this.task.manager.checkSplashFinished(this.slot.getSlotId(), this.task.listener,
                this.task.total, this.task.counter.get());
    }

    @Override
    public final void onLoad(UnionSplashAd splashAd) {
        // The first load for a slot id creates its list in UnionAdManagerImpl.splashWfCache. Later loads append to
        // that list.
        if (!UnionAdManagerImpl.splashWfCache.containsKey(this.slot.getSlotId())) {
            List<UnionSplashAd> arrayList = new ArrayList<UnionSplashAd>();
            arrayList.add(splashAd);
            UnionAdManagerImpl.splashWfCache.put(this.slot.getSlotId(), arrayList);
        } else {
            UnionAdManagerImpl.splashWfCache.get(this.slot.getSlotId()).add(splashAd);
        }
        // Sorting runs on every load, including the first, so the list is in ComparatorSort order
        // before the count is checked.
        Collections.sort(UnionAdManagerImpl.splashWfCache.get(this.slot.getSlotId()), new ComparatorSort());
        // The ad is cached before the counter moves, so checkSplashFinished already finds it in
        // splashWfCache.
        this.task.counter.incrementAndGet();
        this.task.manager.checkSplashFinished(this.slot.getSlotId(), this.task.listener,
                this.task.total, this.task.counter.get());
    }

    @Override
    public final void onTimeout() {
        this.task.counter.incrementAndGet();
        this.task.manager.checkSplashFinished(this.slot.getSlotId(), this.task.listener,
                this.task.total, this.task.counter.get());
    }

    @Override
    public final boolean isSupportZoomOut() {
        // Zoom-out support is reported as false, and onZoomOut is left empty.
        return false;
    }

    @Override
    public final void onZoomOut() {
    }

}
