/*
 * Runs one bidding round. It cancels the bidding engine's round timer and may schedule a new one
 * from the ADX request control. Then, for each slot id, it prunes the reward bid cache and asks
 * BiddingEngine to load every Bso entry from getBsoListNew. Each request gets a reward-video
 * listener and a full-screen listener bound to its own slot, and loaded ads return through them
 * into UnionAdManagerImpl's static caches.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Random;

final class BiddingLoadTask implements Runnable {

    final List<Long> slotIds;
    final boolean retry;
    final UnionAdManagerImpl manager;

    BiddingLoadTask(UnionAdManagerImpl manager, List<Long> slotIds) {
        this.manager = manager;
        this.slotIds = slotIds;
        this.retry = false;
    }

    @Override
    public final void run() {
        // The engine from getInstance holds the timer and roundCount that this run reads and
        // replaces.
        BiddingEngine engine = BiddingEngine.getInstance();
        BiddingEngine.RoundCallback callback = this.manager.biddingCallback;
        // The old timer is cancelled even when no new one is started below.
        if (engine.timer != null) {
            engine.timer.cancel();
        }
        AdSetting.Data.As.Brc biddingRequestControl = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        if (biddingRequestControl != null) {
            int bbt = biddingRequestControl.getBbt();
            int bst = biddingRequestControl.getBst();
            int brt = biddingRequestControl.getBrt();
            int bmc = biddingRequestControl.getBmc();
            // A new timer starts only while engine.roundCount is below bmc. A null request
            // control leaves no timer running.
            if (engine.roundCount < bmc) {
                // random delay in seconds between bst and bbt, shortened by brt
                int delaySeconds = new Random().nextInt(bbt - bst) + bst - brt;
                // bbt must exceed bst, or Random.nextInt throws. For example, with bst=10, bbt=30
                // and brt=5, nextInt(20) gives 0..19, so the delay is 5..24 seconds, or
                // 5000..24000 ms.
                engine.timer = new BiddingEngine.BiddingTimer(engine, delaySeconds * 1000, callback);
                engine.timer.start();
            }
        }

        // Slots are handled in list order, and a null or empty Bso list only skips loading for
        // that slot.
        for (int searchedSlotIndex = 0; searchedSlotIndex < this.slotIds.size(); searchedSlotIndex++) {
            // BidPoolPruner.pruneRewardBidCache runs for every slot id, even one whose Bso list is null or empty.
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(this.slotIds.get(searchedSlotIndex));
            BidPoolPruner.pruneRewardBidCache(this.slotIds.get(searchedSlotIndex));

            if (bsoList != null && bsoList.size() > 0) {
                for (int count = 0; count < bsoList.size(); count++) {
                    // Each Bso entry gets its own single-ad slot, which both listeners keep so
                    // their cache writes use this slot id.
                    UnionAdSlot adslot = new UnionAdSlot.Builder()
                            .setSlotId(this.slotIds.get(searchedSlotIndex))
                            .setAdCount(1).build();
                    if (this.retry) {
                        adslot.setRty_cn(1);
                    }
                    // loadBso is called once per entry, so a slot with three Bso entries issues
                    // three loads, each with fresh listeners.
                    BiddingEngine.getInstance().loadBso(adslot, bsoList.get(count),
                            new BiddingRewardVideoListener(this, adslot),
                            new BiddingFullScreenListener(this, adslot));
                }
            }
        }
    }

}
