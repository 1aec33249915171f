/*
 * Builds the parameter map for one app-open attempt and hands it to ReportHandler as an "ad_jump"
 * event.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;

/** Tracks what happens to an adx ad. */
public class LiquidAdTracker {

    /**
     * Reports an attempt to open the ad's app: status 1 when the package is installed and a
     * launch was tried, -1 when it is not installed.
     */
    public static void jump(AdItem.Bid bid, String msg, String url, long time, int status) {
        HashMap<String, String> map = new HashMap<>();
        // A null bid is sent with an empty bid_id instead of throwing; time and status go out as
        // decimal text, so status -1 becomes "-1".
        map.put("bid_id", bid == null ? "" : bid.getId());
        map.put("msg", msg);
        map.put("url", url);
        map.put("time", String.valueOf(time));
        map.put("status", String.valueOf(status));
        ReportHandler.onEvent("ad_jump", map);
    }
}
