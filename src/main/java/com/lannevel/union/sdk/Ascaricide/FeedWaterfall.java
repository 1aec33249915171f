/*
 * Walks a feed waterfall through LoadChain, which calls load with each entry's source. For each
 * source it picks the network adapter and, except for adx, sets that network's app id on the slot.
 * For gdt and ssp it also chooses between the plain and the express feed load by slot type.
 * Failures go on to the listener.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;

import java.util.List;

/**
 * 信息流广告的瀑布流加载
 */
public final class FeedWaterfall extends LoadChain<UnionFeedAd.UnionFeedAdListener> {

    public FeedWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionFeedAd.UnionFeedAdListener listener) {
        super(adSlot, adList, listener);
    }

    /**
     * Loads the entry by the routes UnionAdManagerImpl uses for feed: adx, gdt and ssp (split by slot type),
     * noah, ks, and tt for any other source.
     */
    @Override
    void load(String id) {
        // adx is checked first and gets no app id on the slot; its adapter takes the listener
        // before the chain.
        if ("adx".equalsIgnoreCase(id)) {
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadFeedAd(slot, listener, this);
        } else if ("gdt".equalsIgnoreCase(id)) {
            // Needs AdUnionTool.init to have run first, because getAdTool returns null before it.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            // Only slot type 1 takes the plain feed load and every other type takes the express
            // one, so a gdt slot of type 2 calls loadExpressFeedAd.
            if (slot.getSlotType() == 1) {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFeedAd(slot, listener, this, "", isWf);
            } else {
                com.lannevel.union.sdk.O00000o0.GdtAdapter.loadExpressFeedAd(slot, listener, this, "", isWf);
            }
        } else if ("ssp".equalsIgnoreCase(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            // The same slot-type split as gdt: type 1 goes to loadFeedAd and any other value to
            // loadExpressFeedAd.
            if (slot.getSlotType() == 1) {
                com.lannevel.union.sdk.O00000o0.SspAdapter.loadFeedAd(slot, listener, this, "", isWf);
            } else {
                com.lannevel.union.sdk.O00000o0.SspAdapter.loadExpressFeedAd(slot, listener, this, "", isWf);
            }
        } else if ("noah".equalsIgnoreCase(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            com.lannevel.union.sdk.O00000o0.NoahAdapter.loadFeedAd(slot, listener, this, "", isWf);
        } else if ("ks".equalsIgnoreCase(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadFeedAd(slot, listener, this, "", isWf);
        } else {
            // Any source not matched above, null or an unknown name included, falls through to tt
            // with tt's app id, because every check ignores case and is false for null.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadFeedAd(slot, listener, this, "", isWf);
        }
    }

    @Override
    void onError(UnionFeedAd.UnionFeedAdListener listener, int code, String msg) {
        listener.onError(code, msg);
    }
}
