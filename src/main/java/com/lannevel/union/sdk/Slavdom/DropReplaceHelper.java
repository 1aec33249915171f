/*
 * Counts ad drops for each unit id and, once a unit's count reaches its configured threshold,
 * swaps the unit id for the next one in a configured chain. addDropCount reloads storage and then
 * increments a count. saveToStorage merges memory into storage, clears memory and sets
 * pendingFlush. loadFromStorage reports the stored JSON, merges it back into memory, empties
 * storage and clears pendingFlush. replaceUnitId reads the counts and mappings to pick the id to
 * use. All state is static and shared by every caller, so a save has to be followed by a load
 * before memory again reflects what is stored.
 */
package com.lannevel.union.sdk.Slavdom;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Per-unit counts live in dropCounts, and original-to-replacement unit ids live in replacedIds.
 * Both are static HashMaps, saved to SharedPreferences under two keys. Every public method does
 * nothing, or returns its input, when the drop switch is off.
 */
public final class DropReplaceHelper {
    /**
     * Keyed by whichever id is current, so a replacement id gets its own count separate from the
     * original id it stands in for.
     */
    public static Map<String, Integer> dropCounts;
    private static String dropCountKey;
    private static String dropReplaceKey; //替换的广告投放id
    /**
     * Set true after saveToStorage() saves state and false after loadFromStorage() reloads it.
     * replaceUnitId(String) and resetDropCount(String) reload first when it is true.
     */
    private static boolean pendingFlush;
    /**
     * Written only by replaceUnitId. The value is 0 when the id is absent from getSil(), otherwise
     * its 1-based position in it.
     */
    public static Map<String, Integer> replacePositions;
    /**
     * Keyed by the unit id as first passed to replaceUnitId. The value is the latest replacement
     * chosen for it.
     */
    public static Map<String, String> replacedIds;

    static {
        DropReplaceHelper.dropCounts = new HashMap<String, Integer>();
        // These strings are the SharedPreferences keys for the count JSON and the replacement
        // JSON; changing either one leaves data saved under the old key unread.
        DropReplaceHelper.dropCountKey = "drop_msg_key";
        DropReplaceHelper.dropReplaceKey = "drop_unity_key";
        DropReplaceHelper.pendingFlush = false;
        DropReplaceHelper.replacePositions = new HashMap<String, Integer>();
        DropReplaceHelper.replacedIds = new HashMap<String, String>();
    }

    /**
     * 将计数和替换记录合并写入本地存储
     */
    public static void saveToStorage() {
        // The label lets an empty count map jump straight to the replacement block rather than
        // returning from the method.
        counts:
        try {
            // With the switch off, this return skips both blocks and leaves pendingFlush
            // unchanged.
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            // With no counts in memory the count write is skipped and stored counts stay as they
            // are; the replacement ids below are still saved.
            if (DropReplaceHelper.dropCounts.size() == 0) {
                break counts;
            }
            String json = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(DropReplaceHelper.dropCountKey, "");
            // Stored values are put after in-memory ones, so the stored value wins for a shared
            // key. Example: memory {a:3}, stored {a:1,b:2}, written {a:1,b:2}.
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // getInt throws on a value that is not a number. Entries merged before it stay
                    // in memory, nothing is written, and control moves on to the replacement
                    // block.
                    Integer value = obj.getInt(key);
                    DropReplaceHelper.dropCounts.put(key, value);
                }
            }
            // JSONObject built from the map writes the Integer values as JSON numbers, which is
            // what getInt expects when they are read back.
            json = new JSONObject(DropReplaceHelper.dropCounts).toString();
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(DropReplaceHelper.dropCountKey, json);
            // Cleared only after the write; a failure above keeps counts in memory.
            DropReplaceHelper.dropCounts.clear();
        } catch (Exception e) {
        }
        try {
            // This return also skips setting pendingFlush, so an empty replacement map leaves the
            // flag unchanged.
            if (DropReplaceHelper.replacedIds.size() == 0) {
                return;
            }
            String json = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(DropReplaceHelper.dropReplaceKey, "");
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // optString turns any stored value into its string form, so a non-string value
                    // does not abort the merge.
                    String value = obj.optString(key);
                    DropReplaceHelper.replacedIds.put(key, value);
                }
            }
            json = new JSONObject(DropReplaceHelper.replacedIds).toString();
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(DropReplaceHelper.dropReplaceKey, json);
            // After this clear, replaceUnitId sees no mapping in memory until pendingFlush makes
            // it reload from storage.
            DropReplaceHelper.replacedIds.clear();
        } catch (Exception ex) {
        }
        // Reached even when either block threw.
        DropReplaceHelper.pendingFlush = true;
    }

    /**
     * Resets a unit's count to 0 only if it already has an entry. Unknown ids are not added.
     */
    public static void resetDropCount(final String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // A count already flushed to storage is reloaded first, so the reset reaches it.
        if (DropReplaceHelper.pendingFlush) {
            // loadFromStorage also merges replacement ids and clears pendingFlush, so only the
            // first call after a save reloads.
            loadFromStorage();
        }
        if (DropReplaceHelper.dropCounts.containsKey(unitId)) {
            DropReplaceHelper.dropCounts.put(unitId, 0);
        }
    }

    // 从本地存储读取计数并上报
    public static void loadFromStorage() {
        try {
            // When the switch is off, only the count part is skipped; loadReplacedIds then checks
            // the switch again on its own.
            if (AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                String storedCounts = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(DropReplaceHelper.dropCountKey, "");
                // Reports the raw stored JSON, loads it over in-memory counts and then empties the
                // stored string, so the same counts are not loaded twice.
                if (!TextUtils.isEmpty(storedCounts)) {
                    try {
                        HashMap<String, String> props = new HashMap<String, String>();
                        props.put("dropCountInfo", storedCounts);
                        ReportHandler.onEvent("ad_drop_count_info", props);
                    } catch (Exception e) {
                    }
                    // A report failure does not stop the load. A parse failure skips the clearing,
                    // so the string is read again next time.
                    JSONObject obj = new JSONObject(storedCounts);
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Integer value = obj.getInt(key);
                        DropReplaceHelper.dropCounts.put(key, value);
                    }
                    // Storage is emptied by writing an empty string, which both readers treat as
                    // nothing stored.
                    SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(DropReplaceHelper.dropCountKey, "");
                }
            }
        } catch (Exception ex) {
        }
        // Replacement ids are loaded even if the count part failed.
        loadReplacedIds();
        // Cleared even when the load failed, so a failed reload is not retried by the pendingFlush
        // checks.
        DropReplaceHelper.pendingFlush = false;
    }

    /**
     * Reloads storage on every call, so every call with stored data also sends the count report
     * event. A unit id seen for the first time ends at 1.
     */
    public static void addDropCount(final String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Storage is reloaded first. Example: memory a=2, stored a=4, result a=5.
        loadFromStorage();
        int count = 0;
        if (DropReplaceHelper.dropCounts.containsKey(unitId)) {
            count = DropReplaceHelper.dropCounts.get(unitId);
        }
        ++count;
        DropReplaceHelper.dropCounts.put(unitId, count);
    }

    /**
     * @param unitId //原始的广告id
     */
    public static String replaceUnitId(String unitId) {
        if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
            return unitId;
        }
        // A null result means no replacement is configured for this id, so the id is returned
        // unchanged and no state is touched.
        final AdSetting.Data.As.DropReplaceID dropReplaceID = AdTool.getAdTool().getAdxManager().getDropReplaceID(unitId);
        if (dropReplaceID == null) {
            return unitId;
        }
        // Reloading here lets a mapping or count flushed by saveToStorage still take part in the
        // decision.
        if (DropReplaceHelper.pendingFlush) {
            loadFromStorage();
        }
        String currentId = unitId;
        int count = 0;
        // The count is looked up for the current replacement, not for the original id.
        if (DropReplaceHelper.replacedIds.containsKey(unitId)) {
            currentId = DropReplaceHelper.replacedIds.get(unitId);
        }
        if (DropReplaceHelper.dropCounts.containsKey(currentId)) {
            count = DropReplaceHelper.dropCounts.get(currentId);
        }
        ++count;
        // count is the stored count plus one and is not saved here. Example: stored 2 gives 3,
        // which triggers replacement when getDpCnt is 3.
        final AdSetting.Data.As.DropReplaceID newDropIdInfo = AdTool.getAdTool().getAdxManager().getDropReplaceID(unitId);
        boolean needReplace = false;
        // With a getDpCnt of 0 or 1, the first call for an id with no count already reaches the
        // threshold.
        if (newDropIdInfo != null && count >= newDropIdInfo.getDpCnt()) {
            needReplace = true;
        }
        if (needReplace) {
            // replacePositions records currentId's 1-based position in getSil(), or 0 when it is absent.
            DropReplaceHelper.replacePositions.put(currentId, 0);
            for (int i = 0; i < dropReplaceID.getSil().size(); ++i) {
                if (!TextUtils.isEmpty(currentId)) {
                    if (!currentId.equals(dropReplaceID.getSil().get(i))) {
                        DropReplaceHelper.replacePositions.put(currentId, 0);
                    } else if (currentId.equals(dropReplaceID.getSil().get(i))) {
                        DropReplaceHelper.replacePositions.put(currentId, i + 1);
                        break;
                    }
                }
            }
            // Absent goes to sil[0], position 1 to sil[1] and position 2 to sil[2]. The last
            // position goes to getSi(). Example: sil [x,y] with current y gives getSi(). Any other
            // position leaves unitId as passed in.
            if (DropReplaceHelper.replacePositions.get(currentId) == 0 && dropReplaceID.getSil().size() > 0) {
                DropReplaceHelper.replacedIds.put(unitId, dropReplaceID.getSil().get(0));
                unitId = dropReplaceID.getSil().get(0);
            } else if (DropReplaceHelper.replacePositions.get(currentId) == 1 && dropReplaceID.getSil().size() > 1) {
                DropReplaceHelper.replacedIds.put(unitId, dropReplaceID.getSil().get(1));
                unitId = dropReplaceID.getSil().get(1);
            } else if (DropReplaceHelper.replacePositions.get(currentId) == 2 && dropReplaceID.getSil().size() > 2) {
                DropReplaceHelper.replacedIds.put(unitId, dropReplaceID.getSil().get(2));
                unitId = dropReplaceID.getSil().get(2);
            } else if (DropReplaceHelper.replacePositions.get(currentId) == dropReplaceID.getSil().size()) {
                DropReplaceHelper.replacedIds.put(unitId, dropReplaceID.getSi());
                unitId = dropReplaceID.getSi();
            }
            // The chosen id starts again from count 0.
            DropReplaceHelper.dropCounts.put(unitId, 0);
            return unitId;
        }
        // Below the threshold the current mapping, or the original id, is kept.
        return currentId;
    }

    /**
     * Reports stored replacements, loads them over in-memory ones and empties the stored string.
     * An empty string returns early.
     */
    private static void loadReplacedIds() {
        try {
            // With the switch off, the stored string is neither read nor cleared.
            if (!AdTool.getAdTool().getAdxManager().isDropSwitch()) {
                return;
            }
            String json = SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).getString(DropReplaceHelper.dropReplaceKey, "");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                HashMap<String, String> props = new HashMap<String, String>();
                props.put("dropInfo", json);
                ReportHandler.onEvent("ad_drop_info", props);
            } catch (Exception e) {
            }
            // A parse failure leaves the stored string in place, so the next load reads and
            // reports it again.
            JSONObject obj = new JSONObject(json);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = obj.optString(key);
                DropReplaceHelper.replacedIds.put(key, value);
            }
            SharedPreferencesHelper.getInstance(AdUnionTool.getAdTool().getContext()).putString(DropReplaceHelper.dropReplaceKey, "");
        } catch (Exception ex) {
        }
    }
}
