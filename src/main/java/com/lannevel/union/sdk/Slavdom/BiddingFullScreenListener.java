/*
 * Receives full-screen video ads from a bidding load started by BiddingLoadTask and files each one
 * into a per-slot list in a static map on UnionAdManagerImpl, keeping that list sorted with
 * FullComparatorSort.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches bidding full-screen ads in UnionAdManagerImpl.fullScreenBiddingCache, the same map the preload listener uses.
 */
final class BiddingFullScreenListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {

    final UnionAdSlot slot;
    final BiddingLoadTask task;

    BiddingFullScreenListener(BiddingLoadTask biddingLoadTask, UnionAdSlot adslot) {
        this.task = biddingLoadTask;
        this.slot = adslot;
    }

    /**
     * A failed load is ignored, so nothing is cached and no count or callback is touched.
     */
    @Override
    public final void onError(int errorCode, String message) {
    }

    @Override
    public final void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
        // Any exception while updating the map is caught and dropped, so a failed insert loses
        // only this ad.
        try {
            if (UnionAdManagerImpl.fullScreenBiddingCache.containsKey(this.slot.getSlotId())) {
                UnionAdManagerImpl.fullScreenBiddingCache.get(this.slot.getSlotId()).add(fullScreenVideoAd);
                // The list is re-sorted after each add so it stays in FullComparatorSort order. A
                // new list with one ad needs no sort.
                Collections.sort(UnionAdManagerImpl.fullScreenBiddingCache.get(this.slot.getSlotId()), new FullComparatorSort());
            } else {
                List arrayList = new ArrayList();
                arrayList.add(fullScreenVideoAd);
                UnionAdManagerImpl.fullScreenBiddingCache.put(this.slot.getSlotId(), arrayList);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
