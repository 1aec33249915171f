package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;

import java.util.List;

/**
 * 插屏广告加载
 */
final class Date$22 implements Runnable {
    final /* synthetic */ UnionAdSlot baseSlot;
    final /* synthetic */ List adList;
    final /* synthetic */ int index;
    final UnionAdManagerImpl date;

    Date$22(final UnionAdManagerImpl date, final UnionAdSlot baseSlot, final List adList, final int index) {
        this.date = date;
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
            ((AdSetting.Data.As.Wf.Bso) this.adList.get(index)).getSi();
            final InteractionAppendListener listener = new InteractionAppendListener(this, slot);
            slot.setWf_switch("2");
            final String unitId = ((AdSetting.Data.As.Wf.Bso) this.adList.get(index)).getId();
            final String sestType = ((AdSetting.Data.As.Wf.Bso) this.adList.get(index)).getSi();
            slot.setValid_time(((AdSetting.Data.As.Wf.Bso) this.adList.get(index)).getVt());
            // The slot's unit comes from the entry's si value, while its id value is what gets
            // passed on as unitId.
            slot.setUnitId(sestType);
            final List<UnionInteractionAd> adList = UnionAdManagerImpl.interactionCache.get(slot.getSlotId());
            // The Bacteriopurpurin_2 call runs only when ads are already cached for this slot id.
            // A null or empty list skips it.
            if (adList != null && adList.size() > 0) {
                Bacteriopurpurin_2.Bacteriopurpurin(slot, unitId);
            }
            UnionAdManagerImpl.loadInteractionBySource(slot, unitId, listener, null, true);
        } catch (CloneNotSupportedException e2) {
            e2.printStackTrace();
        } catch (Exception ex) {
        }
    }
}
