/*
 * Routes a video ad request to a network adapter chosen by the source string of its AdTypeInfo.
 * Each of the four load methods first calls prepare, which writes the unit id (after
 * DropReplaceHelper.replaceUnitId), the placement id and the source's app id onto the slot, then
 * picks the adapter. Any source not matched goes to TtAdapter after the app id is overwritten with
 * that of "tt". The load methods change the passed slot in place, so the caller should pass a slot
 * it owns, such as a per-request clone. refillAfterClose is separate: it asks the manager
 * singleton for an immediate preload of one slot id.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Preominate.VideoLoadState;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one reward or full-screen request to the adapter of its source, with the unit, placement
 * and app id taken from the ad type info. The source tables are those of the waterfall drivers
 * Ascaricide.RewardBarrierWaterfall (reward) and Ascaricide.FullScreenBarrierWaterfall (full screen); an unknown source goes to
 * tt.
 */
public final class VideoAdDispatcher {

    /**
     * 激励视频
     */
    public static void loadRewardVideo(UnionAdSlot adSlot, VideoLoadState loadState, AdTypeInfo adTypeInfo) {
        // The source is compared by calling equals on each literal, so a null source matches no
        // branch and reaches the tt fallback.
        String source = prepare(adSlot, adTypeInfo);
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadRewardVideoAd(adSlot, loadState);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.loadRewardVideoAd(adSlot, loadState);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadRewardVideoAd(adSlot, loadState);
        } else if ("op".equals(source)) {
            com.lannevel.union.sdk.O00000o0.OpAdapter.loadRewardVideoAd(adSlot, loadState);
        } else if ("adx".equals(source) || "ctest".equals(source)) {
            // AdxAdapter takes the source string itself plus the listener, callback and precache
            // flag unpacked from loadState, so both "adx" and "ctest" reach it with their own
            // value.
            com.lannevel.union.sdk.O00000o0.AdxAdapter.loadRewardVideoAd(adSlot, source, loadState.rewardListener,
                    loadState.waterfallCallback, loadState.isPrecache);
        } else if ("noah".equals(source)) {
            com.lannevel.union.sdk.O00000o0.NoahAdapter.loadRewardVideoAd(adSlot, loadState);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SmbAdapter.loadRewardVideoAd(adSlot, loadState);
        } else {
            // prepare already stored the app id of the unmatched source; this replaces it so the
            // fallback adapter gets the tt one. Example: source "xyz" gets getAppId("xyz") in
            // prepare, then getAppId("tt") here.
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadRewardVideoAd(adSlot, loadState);
        }
    }

    /**
     * 全屏视频
     */
    public static void loadFullScreenVideo(UnionAdSlot adSlot, VideoLoadState loadState, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        // Fewer sources than the reward path: op, adx, ctest and noah have no full-screen branch
        // here, so they load through tt.
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenVideoAd(adSlot, loadState);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.loadFullScreenVideoAd(adSlot, loadState);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadFullScreenVideoAd(adSlot, loadState);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SmbAdapter.loadFullScreenVideoAd(adSlot, loadState);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenVideoAd(adSlot, loadState);
        }
    }

    /**
     * Full-screen video of the "frw" variant.
     */
    public static void loadFullScreenFeed(UnionAdSlot adSlot, VideoLoadState loadState, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        // Only gdt, ssp and ks have a feed variant; smb and every other source fall back to tt.
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenFeedAd(adSlot, loadState);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.loadFullScreenFeedAd(adSlot, loadState);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadFullScreenFeedAd(adSlot, loadState);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenFeedAd(adSlot, loadState);
        }
    }

    /**
     * Full-screen video of the "srw" variant.
     */
    public static void loadFullScreenSplash(UnionAdSlot adSlot, VideoLoadState loadState, AdTypeInfo adTypeInfo) {
        String source = prepare(adSlot, adTypeInfo);
        // Same set as loadFullScreenVideo (gdt, ssp, ks, smb), with every other source on tt.
        if ("gdt".equals(source)) {
            com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenSplashAd(adSlot, loadState);
        } else if ("ssp".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SspAdapter.loadFullScreenSplashAd(adSlot, loadState);
        } else if ("ks".equals(source)) {
            com.lannevel.union.sdk.O00000o0.KsAdapter.loadFullScreenSplashAd(adSlot, loadState);
        } else if ("smb".equals(source)) {
            com.lannevel.union.sdk.O00000o0.SmbAdapter.loadFullScreenSplashAd(adSlot, loadState);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenSplashAd(adSlot, loadState);
        }
    }

    /**
     * After a reward or full-screen ad closes, its slot's cache is refilled the way UnionAdManagerImpl refills
     * an empty one: a waterfall preload for just that slot, with no delay.
     */
    public static void refillAfterClose(com.lannevel.union.sdk.Preominate.AdInfo adInfo) {
        // A null adInfo is ignored and nothing is preloaded.
        if (adInfo == null) {
            return;
        }
        List<Long> slotIds = new ArrayList<>();
        slotIds.add(adInfo.slotId);
        // Delay 0 and a one-element list ask for just this slot at once; the third argument fills
        // the parameter that the preLoadWfVideoAd signature names fromUser.
        UnionAdManagerImpl.getInstance().preLoadWfVideoAd(0, slotIds, true);
    }

    /**
     * Unit, placement and the source's app id go on the slot. A source with no adapter of its own
     * is loaded by tt, with the app id of tt.
     */
    private static String prepare(UnionAdSlot adSlot, AdTypeInfo adTypeInfo) {
        // adTypeInfo must be non-null; a null one throws NullPointerException here, before the
        // slot is changed.
        String source = adTypeInfo.getSource();
        // The unit id passes through DropReplaceHelper.replaceUnitId before it is stored, so the
        // slot can carry a value other than the one in the ad type info.
        adSlot.setUnitId(DropReplaceHelper.replaceUnitId(adTypeInfo.getUnitId()));
        adSlot.setPlacementId(adTypeInfo.getPlacementId());
        // The app id is looked up by the raw source before the load method knows whether an
        // adapter matches; the fallback branches overwrite it with the tt one.
        adSlot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        return source;
    }
}
