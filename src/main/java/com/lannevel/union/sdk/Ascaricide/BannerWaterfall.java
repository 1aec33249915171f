/*
 * Walks a banner waterfall through LoadChain, which calls load with each entry's source. For each
 * source it sets the matching network's app id on the slot and starts that network's banner load,
 * and it passes failures on to the listener.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;

/**
 * banner广告的瀑布流加载
 */
public final class BannerWaterfall extends LoadChain<UnionBannerAd.UnionBannerAdListener> {

    public BannerWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> adList, UnionBannerAd.UnionBannerAdListener listener) {
        super(adSlot, adList, listener);
    }

    /**
     * Loads the entry: gdt, and tt for any other source, the two banner networks UnionAdManagerImpl loads.
     */
    @Override
    void load(String id) {
        // Matching ignores case, so "GDT" also goes to gdt; any other source, null included, falls
        // through to tt.
        if ("gdt".equalsIgnoreCase(id)) {
            // Needs AdUnionTool.init to have run first, because getAdTool returns null before it.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadBannerAd(slot, listener, this, "", isWf);
        } else {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadBannerAd(slot, listener, this, "", isWf);
        }
    }

    @Override
    void onError(UnionBannerAd.UnionBannerAdListener listener, int code, String msg) {
        listener.onError(code, msg);
    }
}
