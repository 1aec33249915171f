/*
 * Preloads ads for a list of slot ids. For each slot it prunes the reward and full-screen preload
 * caches, then asks BiddingEngine to load every Bso entry returned by getBsoList. Each request is
 * paired with a RewardVideoPreloadListener and a FullScreenPreloadListener. Unlike
 * BiddingLoadTask, it starts no timer, and it prunes rewardBiddingCache rather than
 * rewardBidCache.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;

final class RewardVideoPreloadTask implements Runnable {

    final List<Long> slotIds;
    final boolean retry;
    final UnionAdManagerImpl manager;

    RewardVideoPreloadTask(UnionAdManagerImpl manager, List<Long> slotIds) {
        this.manager = manager;
        this.slotIds = slotIds;
        this.retry = false;
    }

    @Override
    public final void run() {
        for (int searchedSlotIndex = 0; searchedSlotIndex < this.slotIds.size(); searchedSlotIndex++) {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(this.slotIds.get(searchedSlotIndex));
            // These BidPoolPruner calls run before the list check, so they happen even when a slot has
            // no Bso entries.
            BidPoolPruner.pruneRewardBiddingCache(this.slotIds.get(searchedSlotIndex));
            BidPoolPruner.pruneFullScreenBiddingCache(this.slotIds.get(searchedSlotIndex));
            // A null or empty list only skips loading for this slot, and the loop goes on to the
            // next id.
            if (bsoList != null && bsoList.size() > 0) {
                for (int count = 0; count < bsoList.size(); count++) {
                    // A new single-ad slot is built for each Bso entry, and both listeners keep it
                    // so their cache writes go under this slot id.
                    UnionAdSlot adslot = new UnionAdSlot.Builder()
                            .setSlotId(this.slotIds.get(searchedSlotIndex))
                            .setAdCount(1).build();
                    if (this.retry) {
                        adslot.setRty_cn(1);
                    }
                    // Both listeners share the same adslot, so reward and full-screen results for
                    // this entry land under one slot id.
                    BiddingEngine.getInstance().loadBso(adslot, bsoList.get(count), new RewardVideoPreloadListener(this, adslot), new FullScreenPreloadListener(this, adslot));
                }
            }
        }
    }

}
