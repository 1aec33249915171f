package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches preloaded reward video ads per slot id in UnionAdManagerImpl.rewardBiddingCache.
 */
final class RewardVideoPreloadListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {

    final UnionAdSlot slot;
    final RewardVideoPreloadTask task;

    RewardVideoPreloadListener(RewardVideoPreloadTask rewardVideoPreloadTask, UnionAdSlot adslot) {
        this.task = rewardVideoPreloadTask;
        this.slot = adslot;
    }

    @Override
    public final void onError(int errorCode, String message) {
    }

    @Override
    public final void onLoad(UnionRewardVideoAd rewardVideoAd) {
        try {
            // Marks the ad info with bidPreload only when ad info is present.
            if (rewardVideoAd.getAdInfo() != null) {
                rewardVideoAd.getAdInfo().bidPreload = true;
            }
            // The list is sorted only when appending, because a newly created list has a single
            // ad.
            if (UnionAdManagerImpl.rewardBiddingCache.containsKey(this.slot.getSlotId())) {
                UnionAdManagerImpl.rewardBiddingCache.get(this.slot.getSlotId()).add(rewardVideoAd);
                Collections.sort(UnionAdManagerImpl.rewardBiddingCache.get(this.slot.getSlotId()), new ComparatorSort());
            } else {
                List arrayList = new ArrayList();
                arrayList.add(rewardVideoAd);
                UnionAdManagerImpl.rewardBiddingCache.put(this.slot.getSlotId(), arrayList);
            }
            // The CPM is reported to UnionAdManagerImpl.scheduleHighSlot with false only when the task is not a
            // retry.
            if (!this.task.retry) {
                this.task.manager.scheduleHighSlot(this.slot.getSlotId(), false, rewardVideoAd.getCpm());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
