/*
 * Reads every answer from the current AdSetting, which sits in one volatile field that AdTool
 * replaces whole on the main thread, so a single call sees either the old settings or the new
 * ones, never a mix. Per-slot questions first look up the slot's Wf and fall back to defaults when
 * there is none; global questions read As directly. Numbers come from getValue as doubles and are
 * cast down, which truncates toward zero. Two calls in a row may see different settings if a swap
 * happens between them.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf;
import com.lannevel.adx.sdk.entity.AdTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Answers the union layer's questions from the adx settings, per slot id. Before the settings are
 * in, and for a slot they lack, it answers "not configured": slot id -1, empty lists, 0, false.
 * Source lists are fresh copies, so a caller that consumes one leaves the settings whole.
 */
public class AdxManager {
    /**
     * Starts out empty, so every method works before the fetch has finished.
     */
    private volatile AdSetting adSetting = AdSetting.empty();

    /**
     * Package-private, so only code in this package, such as AdTool, can replace the settings.
     */
    void setAdSetting(AdSetting adSetting) {
        this.adSetting = adSetting;
    }

    private As as() {
        // Never null: AdSetting builds an empty Data and an empty As when the JSON lacks them.
        return adSetting.getData().getAs();
    }

    private Wf wf(long slotId) {
        // The first Wf whose sid matches, or null; passing -1 matches a slot entry that has no
        // "sid".
        return as().getWf(slotId);
    }

    private double slotValue(long slotId, String key) {
        Wf wf = wf(slotId);
        // A missing slot reads as 0, so its counts are 0 and its switches are false.
        return wf == null ? 0 : wf.getValue(key);
    }

    // ---- waterfall and source lists

    /** The slot's waterfall, in descending cpm order. */
    public List<Wf.So> getWfSoList(long slotId) {
        Wf wf = wf(slotId);
        return wf == null ? new ArrayList<>() : new ArrayList<>(wf.getSo());
    }

    public List<Wf.Bso> getBsoList(long slotId) {
        Wf wf = wf(slotId);
        return wf == null ? new ArrayList<>() : new ArrayList<>(wf.getBso());
    }

    public List<Wf.Bso> getBsoListNew(long slotId) {
        Wf wf = wf(slotId);
        // Reads the slot's "nbso" list, while getBsoList reads "bso".
        return wf == null ? new ArrayList<>() : new ArrayList<>(wf.getNbso());
    }

    public List<Wf.Bso> getDsoList(long slotId) {
        Wf wf = wf(slotId);
        // Reads the slot's "dso" list, which has the same Bso shape.
        return wf == null ? new ArrayList<>() : new ArrayList<>(wf.getDso());
    }

    public List<As.MovingList> getMovingList() {
        // Returns the settings' own list, in server order.
        return as().getMovingList();
    }

    /** Moving config id to (slot id to that config's waterfall for the slot). */
    public Map<String, Map<Long, List<Wf.So>>> getMovingWfSoList(long slotId) {
        Map<String, Map<Long, List<Wf.So>>> map = new HashMap<>();
        // Within one moving config, a later matching wf overwrites an earlier one under the same
        // id, and a later config with a repeated id replaces the earlier entry. Configs with no
        // matching slot are left out, so the map can be empty.
        for (As.MovingList moving : as().getMovingList()) {
            for (Wf wf : moving.getWf()) {
                if (wf.getSid() == slotId) {
                    Map<Long, List<Wf.So>> slotMap = new HashMap<>();
                    slotMap.put(slotId, wf.getSo());
                    map.put(moving.getId(), slotMap);
                }
            }
        }
        return map;
    }

    public List<Wf.FdWf> getFeedWfJdInfo(long slotId) {
        Wf wf = wf(slotId);
        return wf == null ? new ArrayList<>() : wf.getFdwf();
    }

    /** The feed error filter of network wfid on the slot, or null. */
    public Wf.FdWf.Fder getFeedError(String wfid, long slotId) {
        // getFeedWfJdInfo never returns null, so no check is needed. The first network whose id
        // equals wfid wins, and a null wfid matches nothing.
        for (Wf.FdWf fdWf : getFeedWfJdInfo(slotId)) {
            if (fdWf.getId().equals(wfid)) {
                return fdWf.getFder();
            }
        }
        return null;
    }

    /**
     * Null when the settings have no "brc" object.
     */
    public As.Brc getBiddingRequestControl() {
        return as().getBrc();
    }

    /** The replacement config of a unit id, or null. */
    public As.DropReplaceID getDropReplaceID(String unitId) {
        // Exact, case-sensitive match on id; when ids repeat, the first one wins.
        for (As.DropReplaceID item : as().getDrid()) {
            if (item.getId().equals(unitId)) {
                return item;
            }
        }
        return null;
    }

    // ---- direct (non-waterfall) choice among the slot's configured sources

    private Wf.So chooseAd(long slotId) {
        Wf wf = wf(slotId);
        if (wf == null || wf.getAds().isEmpty()) {
            return null;
        }
        // Every configured source is equally likely: with three sources, nextInt(3) returns 0, 1
        // or 2. ThreadLocalRandom needs no locking across threads.
        return wf.getAds().get(ThreadLocalRandom.current().nextInt(wf.getAds().size()));
    }

    /** One of the slot's sources; an empty source when it has none. Never null. */
    public AdTypeInfo chooseAdTypeInfo(long slotId) {
        // Created before the choice is made, so the caller always gets an object, with its fields
        // left unset when nothing was chosen.
        AdTypeInfo info = new AdTypeInfo();
        Wf.So ad = chooseAd(slotId);
        if (ad != null) {
            info.setUnitId(ad.getSi());
            info.setPlacementId(ad.getPi());
            info.setSource(ad.getId());
            info.setVideoAdType(ad.getVat());
            info.setCpm(ad.getCpm());
            info.setRpm(ad.getRpm());
            info.setWf_sort(ad.getPos());
            info.setValid_time(ad.getVt());
            // The slot type comes from the slot's own "st" value, not from the chosen source's st.
            info.setSt(getWfSlotType(slotId));
            // The cast truncates: an "scr" of 1.9 gives 1, and a missing one gives 0.
            info.setScreenType((int) slotValue(slotId, "scr"));
        }
        return info;
    }

    /** The network of one of the slot's sources, "" when it has none. */
    public String chooseAdSource(long slotId) {
        // Makes its own random draw, separate from chooseAdTypeInfo's, so the two calls may pick
        // different sources.
        Wf.So ad = chooseAd(slotId);
        return ad == null ? "" : ad.getId();
    }

    /** The slot's unit id on that network, "" when none. */
    public String getAdUnitId(long slotId, String platform) {
        Wf wf = wf(slotId);
        if (wf != null) {
            for (Wf.So ad : wf.getAds()) {
                // The match ignores case, so "Abc" matches "abc"; the first match in ads order
                // wins.
                if (ad.getId().equalsIgnoreCase(platform)) {
                    return ad.getSi();
                }
            }
        }
        return "";
    }

    // ---- per-slot numbers and switches

    public int getWfSlotType(long slotId) {
        return (int) slotValue(slotId, "st");
    }

    public int getRetryCount(long slotId) {
        return (int) slotValue(slotId, "rc");
    }

    public int get06RetryCount(long slotId) {
        return (int) slotValue(slotId, "rc06");
    }

    public long getRetryDelayTime(long slotId) {
        // The cast to long truncates: 1500.9 gives 1500.
        return (long) slotValue(slotId, "rdt");
    }

    public int getCacheSize(long slotId) {
        return (int) slotValue(slotId, "cs");
    }

    public int getWfReqCount(long slotId) {
        return (int) slotValue(slotId, "rqc");
    }

    public int getFetchCount(long slotId) {
        return (int) slotValue(slotId, "fc");
    }

    public boolean wfIsBf(long slotId) {
        // Any nonzero value counts as on, including -1 and JSON true.
        return slotValue(slotId, "bf") != 0;
    }

    public boolean wfIsBd(long slotId) {
        return slotValue(slotId, "bd") != 0;
    }

    public boolean isFullScene(long slotId) {
        return slotValue(slotId, "fsc") != 0;
    }

    public double getAvgCpm(long slotId) {
        return slotValue(slotId, "acpm");
    }

    public int getLowestCpm(long slotId) {
        return (int) slotValue(slotId, "lcpm");
    }

    public double getNoRwdCacheCpm(long slotId) {
        return slotValue(slotId, "nrcpm");
    }

    public double getFeedRewardMultiple(long slotId) {
        return slotValue(slotId, "frm");
    }

    public double removeErrorFeedProbability(long slotId) {
        return slotValue(slotId, "refp");
    }

    public int getVivoMultiCacheSize(long slotId) {
        return (int) slotValue(slotId, "vmcs");
    }

    // ---- special slot ids (-1 when not configured)

    public long getBiddingSlotId() {
        // -1 both when the key is missing and when its value is not a number; a fractional value
        // is truncated.
        return as().getSlotId("bsid");
    }

    public long getFullBiddingSlotId() {
        return as().getSlotId("fbsid");
    }

    public long getFeedBiddingSlotId() {
        return as().getSlotId("fdbsid");
    }

    public long getDrawBiddingSlotId() {
        return as().getSlotId("dbsid");
    }

    public long getSplashBiddingSlotId() {
        return as().getSlotId("sbsid");
    }

    public long getHighestSlotId() {
        return as().getSlotId("hsid");
    }

    public long getOtherAdSlotId() {
        return as().getSlotId("osid");
    }

    public long getFeedDialogSlotId() {
        return as().getSlotId("fdsid");
    }

    /** The waterfall reward slot ids. Never null. */
    public List<Long> getSlotIdBuff() {
        // Returns the settings' own list, in server order.
        return as().getSidb();
    }

    // ---- global switches and numbers

    public boolean isWaterfullEnable() {
        // JSON true reads as 1, so both true and 1 turn the switch on; a missing key turns it off.
        return as().getValue("wfe") != 0;
    }

    public boolean isBiddingJD() {
        return as().getValue("bjd") != 0;
    }

    public boolean isDropSwitch() {
        return as().getValue("dsw") != 0;
    }

    public boolean isNotRemoveDuplicates() {
        return as().getValue("nrd") != 0;
    }

    public boolean isGetHighCpmReward() {
        return as().getValue("ghr") != 0;
    }

    public boolean isGetHighCpmInsert() {
        return as().getValue("ghi") != 0;
    }

    public boolean isForbidPerm() {
        return as().getValue("fbp") != 0;
    }

    public boolean isApkInstallListReportSwitch() {
        return as().getValue("ailr") != 0;
    }

    public int getShowCount() {
        // A numeric string such as "3" also counts as 3; text that is not a number gives 0.
        return (int) as().getValue("sc");
    }

    public int getMaxScore() {
        return (int) as().getValue("ms");
    }

    public int getLcnCount() {
        return (int) as().getValue("lcn");
    }

    public double getLrqc() {
        return as().getValue("lrqc");
    }

    public long getHmpc() {
        return (long) as().getValue("hmpc");
    }

    public int getInterBiddingCacheSize() {
        return (int) as().getValue("ibcs");
    }

    public int getFeedBiddingCacheSize() {
        return (int) as().getValue("fbcs");
    }

    public int getBannerBiddingCacheSize() {
        return (int) as().getValue("bbcs");
    }

    public int getNewBiddingCacheSize() {
        return (int) as().getValue("nbcs");
    }

    public int getBiddingCacheSize() {
        return (int) as().getValue("bcs");
    }

    public long getFullAdRewardTime() {
        return (long) as().getValue("fart");
    }

    public long getInstalledStatusTime() {
        return (long) as().getValue("ist");
    }

    public long getSplashTimeout() {
        return (long) as().getValue("spt");
    }
}
