/*
 * Base for the loaded ad wrappers: it keeps an AdInfo, set after construction, and a creation
 * timestamp, and works out price, sort, cache age and expiry from the two.
 */
package com.lannevel.union.sdk.Preominate;

/**
 * What the loaded ad wrappers (reward, full-screen, interstitial, banner, feed) share: the ad's
 * info and its age, from which its price, waterfall position, cache time and validity are read.
 */
abstract class LoadedAd {
    AdInfo adInfo;
    /** Cache age and expiry are measured from this time. */
    final long createTime = System.currentTimeMillis();

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getCpm() {
        // Without an info this gives "0" here and "" for the sort. When an info is present its
        // field is returned as is, and that field may itself be null.
        return adInfo != null ? adInfo.cpm : "0";
    }

    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    public String getCacheTime() {
        // The age is truncated to whole seconds: 61999 ms gives "61".
        return String.valueOf((System.currentTimeMillis() - createTime) / 1000);
    }

    /** Valid for the info's valid time, or 10 minutes when it sets none. */
    public boolean isValid() {
        long duration = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 10 * 60 * 1000;
        return System.currentTimeMillis() - createTime < duration;
    }
}
