package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Preominate.Preominate;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one reward or full-screen request to the adapter of its source, with the unit, placement
 * and app id taken from the ad type info. The source tables are those of the waterfall drivers
 * Ascaricide.Flophouse (reward) and Ascaricide.Hypogenic (full screen); an unknown source goes to
 * tt.
 */
public final class Hypogenic {

    /**
     * 激励视频
     */
    public static void Ascaricide(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Slavdom.Ascaricide(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Deplumes.Evitate(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Evitate_2.Ascaricide(adSlot, preominate);
        } else if ("op".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Birkeniidae.Bacteriopurpurin(adSlot, preominate);
        } else if ("adx".equals(source) || "ctest".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Preominate.Bacteriopurpurin(adSlot, source, preominate.rewardListener,
                    preominate.adInfo, preominate.isRewardVideo);
        } else if ("noah".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Date.Bacteriopurpurin(adSlot, preominate);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Photoreceptive.Bacteriopurpurin(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.Cystine.Ascaricide(adSlot, preominate);
        }
    }

    /**
     * 全屏视频
     */
    public static void Bacteriopurpurin(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Slavdom.Slavdom(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Deplumes.Slavdom(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Evitate_2.Evitate(adSlot, preominate);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Photoreceptive.Ascaricide(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.Cystine.Slavdom(adSlot, preominate);
        }
    }

    /**
     * Full-screen video of the "frw" variant.
     */
    public static void Evitate(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Slavdom.Bacteriopurpurin(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Deplumes.Ascaricide(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Evitate_2.Slavdom(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.Cystine.Bacteriopurpurin(adSlot, preominate);
        }
    }

    /**
     * Full-screen video of the "srw" variant.
     */
    public static void Slavdom(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Slavdom.Evitate(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Deplumes.Bacteriopurpurin(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Evitate_2.Bacteriopurpurin(adSlot, preominate);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.Photoreceptive.Evitate(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.Cystine.Evitate(adSlot, preominate);
        }
    }

    /**
     * After a reward or full-screen ad closes, its slot's cache is refilled the way UnionAdManagerImpl refills
     * an empty one: a waterfall preload for just that slot, with no delay.
     */
    public static void Bacteriopurpurin(com.lannevel.union.sdk.Preominate.Bacteriopurpurin_2 adInfo) {
        if (adInfo == null) {
            return;
        }
        List<Long> slotIds = new ArrayList<>();
        slotIds.add(adInfo.Bacteriopurpurin);
        UnionAdManagerImpl.getInstance().preLoadWfVideoAd(0, slotIds, true);
    }

    /**
     * Unit, placement and the source's app id go on the slot. A source with no adapter of its own
     * is loaded by tt, with the app id of tt.
     */
    private static String prepare(UnionAdSlot adSlot, AdTypeInfo adTypeInfo) {
        String source = adTypeInfo.getSource();
        adSlot.setUnitId(Deplumes.Evitate(adTypeInfo.getUnitId()));
        adSlot.setPlacementId(adTypeInfo.getPlacementId());
        adSlot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        return source;
    }
}
