/*
 * Collects splash ads from waterfall preload requests into UnionAdManagerImpl.splashWfCache, keyed
 * by the slot id of the slot it was built with. Each load either starts the slot's list or appends
 * to it. The list is then sorted with ComparatorSort, so its head is the ad served first. Unlike
 * SplashBsoLoadListener, it keeps no counter and never calls checkSplashFinished, so its answers
 * finish no splash round.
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
final class SplashWfPreloadListener implements UnionSplashAd.UnionSplashAdListener {
    /**
     * Only its slot id is read, as the key into splashWfCache.
     */
    final UnionAdSlot baseSlot;
    final UnionAdManagerImpl manager;

    SplashWfPreloadListener(final UnionAdManagerImpl manager, final UnionAdSlot baseSlot) {
        this.manager = manager;
        this.baseSlot = baseSlot;
    }

    @Override
    public final void onLoad(final UnionSplashAd ad) {
        // The first load for a slot creates a one-ad list, and later loads append to the list
        // already stored.
        if (!UnionAdManagerImpl.splashWfCache.containsKey(baseSlot.getSlotId())) {
            final List<UnionSplashAd> adList = new ArrayList<>();
            adList.add(ad);
            UnionAdManagerImpl.splashWfCache.put(baseSlot.getSlotId(), adList);
        } else {
            UnionAdManagerImpl.splashWfCache.get(baseSlot.getSlotId()).add(ad);
        }
        // Re-sorted after every add so the list stays in ComparatorSort order.
        Collections.sort(UnionAdManagerImpl.splashWfCache.get(baseSlot.getSlotId()), new ComparatorSort());
        Integer.valueOf(UnionAdManagerImpl.splashWfCache.get(baseSlot.getSlotId()).size());
    }

    @Override
    public final boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public final void onZoomOut() {
    }

    /**
     * Timeout and error add nothing to splashWfCache.
     */
    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onError(final int code, final String msg) {
    }
}
