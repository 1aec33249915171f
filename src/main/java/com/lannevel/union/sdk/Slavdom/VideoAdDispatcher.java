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
public final class VideoAdDispatcher {

    /**
     * 激励视频
     */
    public static void loadRewardVideo(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.Ascaricide(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.Evitate(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.Ascaricide(adSlot, preominate);
        } else if ("op".equals(source)) {
            com.lannevel.union.sdk.O00000o0.OpAdapter.Bacteriopurpurin(adSlot, preominate);
        } else if ("adx".equals(source) || "ctest".equals(source)) {
            com.lannevel.union.sdk.O00000o0.AdxAdapter.Bacteriopurpurin(adSlot, source, preominate.rewardListener,
                    preominate.adInfo, preominate.isRewardVideo);
        } else if ("noah".equals(source)) {
            com.lannevel.union.sdk.O00000o0.NoahAdapter.Bacteriopurpurin(adSlot, preominate);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SmbAdapter.Bacteriopurpurin(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.Ascaricide(adSlot, preominate);
        }
    }

    /**
     * 全屏视频
     */
    public static void loadFullScreenVideo(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.Slavdom(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.Slavdom(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.Evitate(adSlot, preominate);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SmbAdapter.Ascaricide(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.Slavdom(adSlot, preominate);
        }
    }

    /**
     * Full-screen video of the "frw" variant.
     */
    public static void loadFullScreenFeed(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.Bacteriopurpurin(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.Ascaricide(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.Slavdom(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.Bacteriopurpurin(adSlot, preominate);
        }
    }

    /**
     * Full-screen video of the "srw" variant.
     */
    public static void loadFullScreenSplash(UnionAdSlot adSlot, Preominate preominate, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.Evitate(adSlot, preominate);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.Bacteriopurpurin(adSlot, preominate);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.Bacteriopurpurin(adSlot, preominate);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SmbAdapter.Evitate(adSlot, preominate);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.Evitate(adSlot, preominate);
        }
    }

    /**
     * After a reward or full-screen ad closes, its slot's cache is refilled the way UnionAdManagerImpl refills
     * an empty one: a waterfall preload for just that slot, with no delay.
     */
    public static void refillAfterClose(com.lannevel.union.sdk.Preominate.Bacteriopurpurin_2 adInfo) {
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
