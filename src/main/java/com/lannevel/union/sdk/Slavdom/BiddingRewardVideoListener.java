/*
 * Receives reward video ads loaded during a bidding round, flags their ad info as bid-preloaded
 * and appends them to the slot's list in UnionAdManagerImpl.rewardBidCache, sorted with
 * ComparatorSort. For a non-retry task it then passes the ad's CPM to the manager.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches bidding reward video ads per slot id in UnionAdManagerImpl.rewardBidCache, which is kept apart from the preload
 * map.
 */
final class BiddingRewardVideoListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {

    final UnionAdSlot slot;
    final BiddingLoadTask task;

    BiddingRewardVideoListener(BiddingLoadTask biddingLoadTask, UnionAdSlot adslot) {
        this.task = biddingLoadTask;
        this.slot = adslot;
    }

    /**
     * A failed load is ignored, so nothing is cached and no CPM is reported.
     */
    @Override
    public final void onError(int errorCode, String message) {
    }

    @Override
    public final void onLoad(UnionRewardVideoAd rewardVideoAd) {
        try {
            // A null ad info only skips the flag, and the ad is still cached.
            if (rewardVideoAd.getAdInfo() != null) {
                rewardVideoAd.getAdInfo().bidPreload = true;
            }
            if (UnionAdManagerImpl.rewardBidCache.containsKey(this.slot.getSlotId())) {
                UnionAdManagerImpl.rewardBidCache.get(this.slot.getSlotId()).add(rewardVideoAd);
                // The list is re-sorted after each append so it stays in ComparatorSort order.
                Collections.sort(UnionAdManagerImpl.rewardBidCache.get(this.slot.getSlotId()), new ComparatorSort());
            } else {
                List arrayList = new ArrayList();
                arrayList.add(rewardVideoAd);
                UnionAdManagerImpl.rewardBidCache.put(this.slot.getSlotId(), arrayList);
            }
            // Only a non-retry task reports the CPM to UnionAdManagerImpl.scheduleHighSlot.
            if (!this.task.retry) {
                this.task.manager.scheduleHighSlot(this.slot.getSlotId(), false, rewardVideoAd.getCpm());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
