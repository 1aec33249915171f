package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches preloaded full-screen ads per slot id in UnionAdManagerImpl.fullScreenBiddingCache. It reports no CPM, unlike the reward
 * video listener.
 */
final class FullScreenPreloadListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {

    final UnionAdSlot slot;
    final RewardVideoPreloadTask task;

    FullScreenPreloadListener(RewardVideoPreloadTask rewardVideoPreloadTask, UnionAdSlot adslot) {
        this.task = rewardVideoPreloadTask;
        this.slot = adslot;
    }

    @Override
    public final void onError(int errorCode, String message) {
    }

    @Override
    public final void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
        try {
            // UnionAdManagerImpl.fullScreenBiddingCache is also filled by BiddingFullScreenListener, so preload and bidding
            // full-screen ads for a slot share one list.
            if (UnionAdManagerImpl.fullScreenBiddingCache.containsKey(this.slot.getSlotId())) {
                UnionAdManagerImpl.fullScreenBiddingCache.get(this.slot.getSlotId()).add(fullScreenVideoAd);
                // The list is kept in FullComparatorSort order after each append.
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
