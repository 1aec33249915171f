/*
 * Holds the settings of one ad request as mutable fields with plain getters and setters. The host
 * sets slot id, type, count and express view size through Builder. Other fields are written per
 * request by other code; for example, VideoAdDispatcher.prepare writes unit, placement and app id,
 * and WfVideoRequestTask sets wf_switch. clone is Object.clone, which yields an independent copy
 * here because every field is a primitive or an immutable String. Fields such as template, scene,
 * adWatchAgain, appInfo and webInfo are only read through getters; nothing in this class assigns
 * them, so a slot from Builder holds Java defaults (0, false or null) there.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the host builds it with {@link Builder}; the manager clones it per request and
 * fills in the waterfall entry (unit id, price, switch, sort, validity...) before handing it to a
 * network adapter.
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private int slotType;
    private int adCount;
    private float expressViewWidth;
    private float expressViewHeight;
    private String unitId;
    private String appId;
    private String placementId;
    /** "1" waterfall, "2" bidding (bso), "3" dso. */
    private String wf_switch;
    /**
     * wf_sort, cpm and rpm are kept as strings, so any numeric ordering or comparison has to parse
     * them first.
     */
    private String wf_sort;
    private String cpm;
    private String rpm;
    private long valid_time;
    private long startFetchTime;
    private int req_count;
    /**
     * WfVideoRequestTask tests this with > 0 together with otherAD; a slot from Builder starts at
     * 0.
     */
    private int rty_cn;
    private String is_fs;
    private String cache_time;
    private String ad_online_staus;
    private int screenType;
    private int template;
    private int scene;
    private int adWatchAgain;
    private String appInfo;
    private String webInfo;
    private boolean otherAD;
    private boolean high;
    private boolean highSlot;
    private boolean bidding;
    private boolean biddingSlot;
    private boolean is_force;
    private boolean useLiquidOnly;

    @Override
    public UnionAdSlot clone() throws CloneNotSupportedException {
        // Copies every field, primitives by value and Strings by reference; since String is
        // immutable, setters called on the copy never change the original.
        return (UnionAdSlot) super.clone();
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getRpm() {
        return rpm;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public long getStartFetchTime() {
        return startFetchTime;
    }

    public void setStartFetchTime(long startFetchTime) {
        this.startFetchTime = startFetchTime;
    }

    public int getReq_count() {
        return req_count;
    }

    public void setReq_count(int req_count) {
        this.req_count = req_count;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public void setIs_fs(String is_fs) {
        this.is_fs = is_fs;
    }

    public String getIs_fs() {
        return is_fs;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public String getCache_time() {
        return cache_time;
    }

    public String getAd_online_staus() {
        return ad_online_staus;
    }

    public void setAd_online_staus(String ad_online_staus) {
        this.ad_online_staus = ad_online_staus;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getTemplate() {
        return template;
    }

    public int getScene() {
        return scene;
    }

    public int getAdWatchAgain() {
        return adWatchAgain;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getWebInfo() {
        return webInfo;
    }

    public boolean isOtherAD() {
        return otherAD;
    }

    public void setOtherAD(boolean otherAD) {
        this.otherAD = otherAD;
    }

    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public void setHighSlot(boolean highSlot) {
        this.highSlot = highSlot;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public void setBiddingSlot(boolean biddingSlot) {
        this.biddingSlot = biddingSlot;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public boolean isUseLiquidOnly() {
        return useLiquidOnly;
    }

    /** Builds the slot the host asks for. */
    public static class Builder {
        /**
         * Builder writes the private fields directly, and build returns this same instance rather
         * than a copy: calling a setter after build changes the slot already returned, and two
         * build calls give the same object.
         */
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setSlotType(int slotType) {
            slot.slotType = slotType;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * Width and height are set together here; the slot itself has getters for them but no
         * setters.
         */
        public Builder setExpressViewSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
