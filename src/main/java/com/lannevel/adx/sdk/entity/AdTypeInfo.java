/*
 * Holds one ad source's settings as plain mutable values: unit and placement ids, network source,
 * video type, two price strings and a few numbers, each read and written through its own getter
 * and setter with no checks or conversion.
 */
package com.lannevel.adx.sdk.entity;

/** One chosen ad source of a slot: network, unit and the figures the request carries. */
public class AdTypeInfo {
    /**
     * The string fields start non-null ("" or "0"), so a getter returns null only after its setter
     * was given null.
     */
    private String unitId = "";
    private String placementId = "";
    private String source = "";
    private String videoAdType = "";
    /**
     * The prices are kept as text, and converting them is left to the readers: cpm's default "0"
     * parses as zero, while rpm's empty default does not parse as a number.
     */
    private String cpm = "0";
    private String rpm = "";
    /**
     * The int and long fields are 0 until their setters are called.
     */
    private int wf_sort;
    private long valid_time;
    private int st;
    private int screenType;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideoAdType() {
        return videoAdType;
    }

    public void setVideoAdType(String videoAdType) {
        this.videoAdType = videoAdType;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public int getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(int wf_sort) {
        this.wf_sort = wf_sort;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }
}
