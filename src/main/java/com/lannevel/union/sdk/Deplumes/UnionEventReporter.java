/*
 * Builds each event's parameters as a new string map and passes it to ReportHandler.onEvent under
 * a fixed event name, except the bidding reports, whose name comes from the caller. Slot events
 * start from slotParams, ad events from infoParams, with infoOf turning any union ad into its
 * info, and failures add source, code and msg through errorParams. Keys a method puts afterwards
 * overwrite a base key of the same name, and string values pass through text, so a null becomes an
 * empty string.
 */
package com.lannevel.union.sdk.Deplumes;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The union SDK's event reports: each one builds the event's parameters from the slot or the ad's
 * info record and hands them to {@link ReportHandler#onEvent}. A null slot or info gives an event
 * without its fields.
 */
public final class UnionEventReporter {

    /**
     * No instances; every member is static.
     */
    private UnionEventReporter() {
    }

    // ---- the slot's reports ----

    /** The manager sends the slot to a source. */
    public static void reportSource(UnionAdSlot slot, String source) {
        // source goes on top of the slot's fields; slotParams has no source key, so nothing is
        // overwritten.
        Map<String, String> params = slotParams(slot);
        params.put("source", text(source));
        ReportHandler.onEvent("ad_source", params);
    }

    /** A preload round of the slot ended. */
    public static void reportPreload(UnionAdSlot slot) {
        // The slot's fields alone, with no extra keys.
        ReportHandler.onEvent("ad_preload", slotParams(slot));
    }

    /** The host asked for an ad of the slot; loading says whether a load was already running. */
    public static void reportCall(UnionAdSlot slot, boolean loading) {
        Map<String, String> params = slotParams(slot);
        // The flag goes out as "true" or "false".
        params.put("loading", String.valueOf(loading));
        ReportHandler.onEvent("ad_call", params);
    }

    /** A network is asked for a reward or full-screen video; precache when it fills a cache. */
    public static void reportRequest(UnionAdSlot slot, String source, boolean precache) {
        Map<String, String> params = slotParams(slot);
        params.put("source", text(source));
        params.put("precache", String.valueOf(precache));
        ReportHandler.onEvent("ad_request", params);
    }

    /** A network is asked for an ad. */
    public static void reportRequest(UnionAdSlot slot, String source) {
        // Same event name as the three-argument overload, but the map has no precache key.
        Map<String, String> params = slotParams(slot);
        params.put("source", text(source));
        ReportHandler.onEvent("ad_request", params);
    }

    /** A network's load failed. */
    public static void reportFail(UnionAdSlot slot, String source, int code, String msg) {
        // errorParams adds to the slot's map, so a fail event carries the slot fields plus source,
        // code and msg.
        ReportHandler.onEvent("ad_fail", errorParams(slotParams(slot), source, code, msg));
    }

    /** The network's own error for a failed reward load. */
    public static void reportSdkError(UnionAdSlot slot, String source, int code, String msg) {
        // Same parameters as reportFail under its own event name.
        ReportHandler.onEvent("ad_sdk_error", errorParams(slotParams(slot), source, code, msg));
    }

    /** An error of the slot: no slot, an empty fill, a show or video error. */
    public static void reportError(long slotId, String source, int code, String msg) {
        // Only the slot id is known, so the map starts with slot_id alone; for example slotId 7,
        // source "gdt" and code 3 give slot_id "7", source "gdt", code "3" and msg.
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        ReportHandler.onEvent("ad_error", errorParams(params, source, code, msg));
    }

    // ---- the ad's reports ----

    /** The ad filled; the load time goes with it once. */
    public static void reportFill(com.lannevel.union.sdk.Preominate.AdInfo info) {
        // The info's fields alone, as for most ad reports below.
        ReportHandler.onEvent("ad_fill", infoParams(info));
    }

    /** The ad is served to be shown. */
    public static void reportShow(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_show", infoParams(info));
    }

    /** The ad was seen. */
    public static void reportExposure(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_exposure", infoParams(info));
    }

    /**
     * The ad was clicked.
     */
    public static void reportClick(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_click", infoParams(info));
    }

    /** A download ad's app started downloading (or got its first click). */
    public static void reportDownloadStart(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_download_start", infoParams(info));
    }

    /** A download ad's app finished downloading. */
    public static void reportDownloadFinish(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_download_finish", infoParams(info));
    }

    /**
     * The ad was closed.
     */
    public static void reportClose(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_close", infoParams(info));
    }

    /** The video played to its end. */
    public static void reportVideoComplete(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_video_complete", infoParams(info));
    }

    /** A creative already cached came again and was dropped. */
    public static void reportRepeat(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_repeat", infoParams(info));
    }

    /** A full-screen video was watched long enough for its reward. */
    public static void reportFullReward(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_full_reward", infoParams(info));
    }

    /** A splash ended. */
    public static void reportSplashEnd(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_splash_end", infoParams(info));
    }

    /** A splash was skipped. */
    public static void reportSkip(com.lannevel.union.sdk.Preominate.AdInfo info) {
        ReportHandler.onEvent("ad_skip", infoParams(info));
    }

    /** How long the ad was shown, in ms. */
    public static void reportDuration(com.lannevel.union.sdk.Preominate.AdInfo info, long durationMs) {
        // The duration is added after the info's fields, in decimal, so 1500 ms gives "1500".
        Map<String, String> params = infoParams(info);
        params.put("duration", String.valueOf(durationMs));
        ReportHandler.onEvent("ad_duration", params);
    }

    /** The install status of a download ad's app. */
    public static void reportInstallStatus(com.lannevel.union.sdk.Preominate.AdInfo info, int status) {
        Map<String, String> params = infoParams(info);
        // status is sent as a decimal number.
        params.put("status", String.valueOf(status));
        ReportHandler.onEvent("ad_install_status", params);
    }

    /** The network's ad could not be shown. */
    public static void reportShowFail(com.lannevel.union.sdk.Preominate.AdInfo info, String source) {
        Map<String, String> params = infoParams(info);
        // Overwrites the source taken from the info with the one given.
        params.put("source", text(source));
        ReportHandler.onEvent("ad_show_fail", params);
    }

    /** An expired ad was dropped from its cache. */
    public static void reportExpired(Object ad) {
        // infoOf gives null for an object that is no known union ad, and the event then has no
        // fields.
        ReportHandler.onEvent("ad_expired", infoParams(infoOf(ad)));
    }

    /** A cache has no valid ad left; ad was its first. */
    public static void reportCacheEmpty(Object ad) {
        ReportHandler.onEvent("ad_cache_empty", infoParams(infoOf(ad)));
    }

    /** A network request id came again. */
    public static void reportRepeatRequest(String requestId) {
        // Only request_id; no slot or info fields.
        Map<String, String> params = new HashMap<>();
        params.put("request_id", text(requestId));
        ReportHandler.onEvent("ad_repeat_request", params);
    }

    /** A waterfall step failed with an exception. */
    public static void reportException(String message) {
        // A null message, such as from an exception that has none, is sent as an empty msg.
        Map<String, String> params = new HashMap<>();
        params.put("msg", text(message));
        ReportHandler.onEvent("union_exception", params);
    }

    /** The ad's fields as event parameters; a new map the caller may add to. */
    public static Map<String, String> infoParams(com.lannevel.union.sdk.Preominate.AdInfo info) {
        // A null info gives this empty map, still mutable, so callers such as reportDuration can
        // add keys to it.
        Map<String, String> params = new HashMap<>();
        if (info == null) {
            return params;
        }
        // Number and boolean fields go through String.valueOf and string fields through text; most
        // keys match slotParams, so slot and ad events share names such as slot_id, cpm and
        // wf_sort.
        params.put("slot_id", String.valueOf(info.slotId));
        params.put("source", text(info.source));
        params.put("unit_id", text(info.unitId));
        params.put("cpm", text(info.cpm));
        params.put("ecpm", String.valueOf(info.ecpm));
        params.put("ecpm_level", text(info.ecpmLevel));
        params.put("trade_no", text(info.tradeNo));
        params.put("app_info", text(info.appInfo));
        params.put("web_info", text(info.webInfo));
        params.put("online_status", text(info.onlineStatus));
        params.put("wf_switch", text(info.wfSwitch));
        params.put("wf_sort", text(info.wfSort));
        params.put("fetch_time", String.valueOf(info.fetchTime));
        params.put("req_count", String.valueOf(info.reqCount));
        // retryCount goes out under rty_cn, the key slotParams uses for getRty_cn.
        params.put("rty_cn", String.valueOf(info.retryCount));
        params.put("is_force", String.valueOf(info.isForce));
        params.put("cache_time", text(info.cacheTime));
        params.put("package_name", text(info.packageName));
        params.put("app_name", text(info.appName));
        params.put("request_id", text(info.requestId));
        params.put("full_screen", text(info.fullScreen));
        params.put("report_cpm", text(info.reportCpm));
        params.put("report_source", text(info.reportSource));
        // Flags and counters are sent as text: true becomes "true" and 0 becomes "0".
        params.put("from_other_slot", String.valueOf(info.fromOtherSlot));
        params.put("from_bidding_slot", String.valueOf(info.fromBiddingSlot));
        params.put("full_over_reward", String.valueOf(info.fullOverReward));
        params.put("price_diff", String.valueOf(info.priceDiff));
        params.put("served_slot_id", String.valueOf(info.servedSlotId));
        params.put("highest_count", String.valueOf(info.highestCount));
        params.put("other_count", String.valueOf(info.otherCount));
        params.put("own_count", String.valueOf(info.ownCount));
        params.put("full_count", String.valueOf(info.fullCount));
        params.put("watch_again", String.valueOf(info.watchAgain));
        params.put("bid_preload", String.valueOf(info.bidPreload));
        params.put("bid_lost", String.valueOf(info.bidLost));
        return params;
    }

    // ---- bidding, SDK start and installs ----

    /**
     * A win or loss notice sent to a network's ad: info is the priced side (the winner of a loss
     * notice, the ad itself for a win) and ad the ad the notice went to.
     */
    public static void reportBidding(String source, long slotId, com.lannevel.union.sdk.Preominate.AdInfo info,
                                        Object ad, String event) {
        // Starts from the notified ad's info, then the arguments overwrite its source and slot_id;
        // price and price_source come from info and are left out when info is null.
        Map<String, String> params = infoParams(infoOf(ad));
        params.put("source", text(source));
        params.put("slot_id", String.valueOf(slotId));
        // The priced side's cpm goes out as price, while the notified ad's own cpm stays under
        // cpm.
        if (info != null) {
            params.put("price", text(info.cpm));
            params.put("price_source", text(info.source));
        }
        ReportHandler.onEvent(event, params);
    }

    /** A win or loss notice failed. */
    public static void reportBiddingError(String source, long slotId, String event, String error) {
        // No info here: source, slot_id and msg only.
        Map<String, String> params = new HashMap<>();
        params.put("source", text(source));
        params.put("slot_id", String.valueOf(slotId));
        params.put("msg", text(error));
        ReportHandler.onEvent(event, params);
    }

    /** A network's SDK started (success 1) or failed to (0). */
    public static void reportSdkInit(String source, int success, String msg) {
        // No slot or ad fields; only the network, the result and the message.
        Map<String, String> params = new HashMap<>();
        params.put("source", text(source));
        params.put("success", String.valueOf(success));
        params.put("msg", text(msg));
        ReportHandler.onEvent("sdk_init", params);
    }

    /** The host was told that a downloaded app can be installed. */
    public static void reportInstallPrompt(HashMap<String, String> apkInfo, String source, String packageName) {
        Map<String, String> params = new HashMap<>();
        // apkInfo's entries go in first, so source and package_name overwrite keys of the same
        // name from it; its values are copied as they are, without text.
        if (apkInfo != null) {
            params.putAll(apkInfo);
        }
        params.put("source", text(source));
        params.put("package_name", text(packageName));
        ReportHandler.onEvent("install_prompt", params);
    }

    /** A downloaded app's install started; byte counts of -1 when unknown. */
    public static void reportInstallStart(String source, String packageName, long totalBytes, long currentBytes,
                                        String fileName) {
        // Byte counts go out in decimal, so an unknown -1 stays "-1".
        Map<String, String> params = new HashMap<>();
        params.put("source", text(source));
        params.put("package_name", text(packageName));
        params.put("total_bytes", String.valueOf(totalBytes));
        params.put("current_bytes", String.valueOf(currentBytes));
        params.put("file_name", text(fileName));
        ReportHandler.onEvent("install_start", params);
    }

    // ---- helpers ----

    private static Map<String, String> slotParams(UnionAdSlot slot) {
        // A new map for each call, so the caller may add to it.
        Map<String, String> params = new HashMap<>();
        // A null slot returns the empty map before any getter is called.
        if (slot == null) {
            return params;
        }
        params.put("slot_id", String.valueOf(slot.getSlotId()));
        // String fields pass through text, so an unset unit id or cpm is sent as an empty string.
        params.put("unit_id", text(slot.getUnitId()));
        params.put("app_id", text(slot.getAppId()));
        params.put("placement_id", text(slot.getPlacementId()));
        params.put("cpm", text(slot.getCpm()));
        params.put("rpm", text(slot.getRpm()));
        params.put("wf_switch", text(slot.getWf_switch()));
        params.put("wf_sort", text(slot.getWf_sort()));
        // Integer fields go through String.valueOf, so a req_count of 3 is sent as "3".
        params.put("req_count", String.valueOf(slot.getReq_count()));
        params.put("rty_cn", String.valueOf(slot.getRty_cn()));
        // Here the full-screen flag is is_fs, while infoParams uses full_screen for the info's
        // fullScreen.
        params.put("is_fs", text(slot.getIs_fs()));
        params.put("cache_time", text(slot.getCache_time()));
        // getAd_online_staus goes out as online_status, the key infoParams also uses.
        params.put("online_status", text(slot.getAd_online_staus()));
        params.put("app_info", text(slot.getAppInfo()));
        params.put("web_info", text(slot.getWebInfo()));
        return params;
    }

    /**
     * Adds to and returns the map it is given rather than a copy, so the slot or slot_id entries
     * stay in it.
     */
    private static Map<String, String> errorParams(Map<String, String> params, String source, int code, String msg) {
        params.put("source", text(source));
        params.put("code", String.valueOf(code));
        params.put("msg", text(msg));
        return params;
    }

    /** The info of any union ad, or the info itself. */
    public static com.lannevel.union.sdk.Preominate.AdInfo infoOf(Object ad) {
        // An AdInfo is returned as it is, so callers may pass either an ad or its info.
        if (ad instanceof com.lannevel.union.sdk.Preominate.AdInfo) {
            return (com.lannevel.union.sdk.Preominate.AdInfo) ad;
        } else if (ad instanceof UnionRewardVideoAd) {
            // Each union ad type is asked for its getAdInfo, whose result is returned as it is.
            return ((UnionRewardVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            return ((UnionFullScreenVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).getAdInfo();
        } else if (ad instanceof UnionInteractionAd) {
            return ((UnionInteractionAd) ad).getAdInfo();
        } else if (ad instanceof UnionBannerAd) {
            return ((UnionBannerAd) ad).getAdInfo();
        } else if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).getAdInfo();
        } else if (ad instanceof UnionDrawVideoAd) {
            return ((UnionDrawVideoAd) ad).getAdInfo();
        }
        // Reached for null, since instanceof is false for it, and for any other type.
        return null;
    }

    /**
     * Only null is changed; an empty or any other string is returned as it is.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
