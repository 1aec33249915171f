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
final class Date$25 implements UnionSplashAd.UnionSplashAdListener {
    final /* synthetic */ UnionAdSlot baseSlot;
    final Date date;

    Date$25(final Date date, final UnionAdSlot baseSlot) {
        this.date = date;
        this.baseSlot = baseSlot;
    }

    @Override
    public final void onLoad(final UnionSplashAd ad) {
        if (!Date.splashWfCache.containsKey(baseSlot.getSlotId())) {
            final List<UnionSplashAd> adList = new ArrayList<>();
            adList.add(ad);
            Date.splashWfCache.put(baseSlot.getSlotId(), adList);
        } else {
            Date.splashWfCache.get(baseSlot.getSlotId()).add(ad);
        }
        // Re-sorted after every add so the list stays in ComparatorSort order.
        Collections.sort(Date.splashWfCache.get(baseSlot.getSlotId()), new ComparatorSort());
        Integer.valueOf(Date.splashWfCache.get(baseSlot.getSlotId()).size());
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
