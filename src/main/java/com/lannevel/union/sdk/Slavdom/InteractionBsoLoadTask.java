/*
 * Runs one interstitial waterfall request. It clones the shared slot, configures the clone from
 * the Bso entry at index, reports the source when this slot id already has cached ads, and passes
 * the clone with an InteractionAppendListener to loadInteractionBySource.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;

import java.util.List;

/**
 * 插屏广告加载
 */
final class InteractionBsoLoadTask implements Runnable {
    final UnionAdSlot baseSlot;
    final List<AdSetting.Data.As.Wf.Bso> adList;
    /**
     * Position in adList of the entry this run loads. An index out of range throws, the generic
     * catch swallows it, and nothing is loaded.
     */
    final int index;
    final UnionAdManagerImpl manager;

    InteractionBsoLoadTask(final UnionAdManagerImpl manager, final UnionAdSlot baseSlot, final List<AdSetting.Data.As.Wf.Bso> adList, final int index) {
        this.manager = manager;
        this.baseSlot = baseSlot;
        this.adList = adList;
        this.index = index;
    }

    @Override
    public final void run() {
        try {
            // Setters below act on the clone, so baseSlot keeps its values for other runs that
            // share it.
            final UnionAdSlot slot = baseSlot.clone();
            // Return value unused; the same getSi() is read again below.
            this.adList.get(index).getSi();
            // The listener gets this task and the clone, so its callbacks can reach the entry and
            // the configured slot.
            final InteractionAppendListener listener = new InteractionAppendListener(this, slot);
            // Requests from this task are tagged with "2", while OtherSlotPreloader uses "3".
            slot.setWf_switch("2");
            final String source = this.adList.get(index).getId();
            final String unitId = this.adList.get(index).getSi();
            slot.setValid_time(this.adList.get(index).getVt());
            // The slot's unit comes from the entry's si value, while its id value is what gets
            // passed on as the source.
            slot.setUnitId(unitId);
            final List<UnionInteractionAd> cachedAds = UnionAdManagerImpl.interactionCache.get(slot.getSlotId());
            // The reportSource call runs only when ads are already cached for this slot id.
            // A null or empty list skips it.
            if (cachedAds != null && cachedAds.size() > 0) {
                UnionEventReporter.reportSource(slot, source);
            }
            // Always called, whether or not the report ran, with null and true as its last two
            // arguments.
            UnionAdManagerImpl.loadInteractionBySource(slot, source, listener, null, true);
        } catch (CloneNotSupportedException e2) {
            // A failed clone only prints the trace, and no request is made.
            e2.printStackTrace();
        } catch (Exception ex) {
        }
    }
}
