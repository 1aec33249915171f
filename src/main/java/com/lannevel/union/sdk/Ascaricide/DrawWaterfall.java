/*
 * Walks a draw video waterfall through LoadChain, which calls load with each entry's source. For
 * each source it picks the network adapter, sets that network's app id on the slot where the
 * adapter needs one, and passes failures on to the listener.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.List;

/**
 * draw视频广告的瀑布流加载
 */
public final class DrawWaterfall extends LoadChain<UnionDrawVideoAd.UnionDrawVideoAdListener> {

    public DrawWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        super(adSlot, adList, listener);
    }

    /**
     * Loads the entry by the routes UnionAdManagerImpl uses for draw: ks, gdt, adx, and tt for any other source.
     */
    @Override
    void load(String id) {
        // The checks run in order and ignore case, so "KS" goes to ks; a source that matches none
        // of them, null included, falls through to tt.
        if ("ks".equalsIgnoreCase(id)) {
            // Needs AdUnionTool.init to have run first, because getAdTool returns null before it.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadDrawVideoAd(slot, this, listener, "", isWf);
        } else if ("gdt".equalsIgnoreCase(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadDrawVideoAd(slot, this, listener, "", isWf);
        } else if ("adx".equalsIgnoreCase(id)) {
            // adx gets no app id on the slot, and its adapter takes the listener before the chain,
            // unlike the other networks.
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadDrawVideoAd(slot, listener, this);
        } else {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadDrawVideoAd(slot, this, listener, "", isWf);
        }
    }

    @Override
    void onError(UnionDrawVideoAd.UnionDrawVideoAdListener listener, int code, String msg) {
        listener.onError(code, msg);
    }
}
