package com.lannevel.union.sdk.Slavdom;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Retries a load for slotKey until Date.retryCounts reaches maxRetryCount. Date.loadingMap serves
 * as the in-flight flag.
 */
final class RetryLoadTask implements Runnable {
    final Date outer;
    final UnionAdSlot adSlot;
  final long slotKey;
   final int maxRetryCount;

  RetryLoadTask(Date date, UnionAdSlot unionAdSlot, long key, int maxCount) {
        this.outer = date;
        this.adSlot = unionAdSlot;
        this.slotKey = key;
        this.maxRetryCount = maxCount;
    }

    public final void run() {
          // Entries are looked up by adSlot.getSlotId(), while the flag and the counter are keyed
          // by slotKey.
          final List infos = WfSoSelector.getWfSoList(this.adSlot.getSlotId());
        boolean hasSlotInfo = true;
        if (infos == null || infos.size() == 0 || TextUtils.isEmpty(((AdSetting.Data.As.Wf.So) infos.get(0)).getSi())) {
            hasSlotInfo = false;
        }
        if (hasSlotInfo) {
            // A null flag counts as not running.
            if (Date.loadingMap.containsKey(this.slotKey) && Date.loadingMap.get(this.slotKey) != null && Date.loadingMap.get(this.slotKey).booleanValue()) {
                // a load for this slot is already running
                return;
            } else if (Date.retryCounts.containsKey(this.slotKey) && Date.retryCounts.get(this.slotKey) != null && Date.retryCounts.get(this.slotKey).intValue() >= this.maxRetryCount) {
                // retry limit reached
                Long.valueOf(this.slotKey);
                Integer.valueOf(this.maxRetryCount);
            } else {
                // The flag is set before loading, so a concurrent run returns at the check above.
                Date.loadingMap.put(this.slotKey, Boolean.valueOf(true));
                if (!Date.retryCounts.containsKey(this.slotKey)) {
                    // The first attempt here stores 1. With maxRetryCount 3 the counter goes 1, 2,
                    // 3 and the fourth run is refused, so three attempts run.
                    Date.retryCounts.put(this.slotKey, Integer.valueOf(1));
                } else {
                    Date.retryCounts.put(this.slotKey, Integer.valueOf(Date.retryCounts.get(this.slotKey).intValue() + 1));
                }
                // The attempt number after the increment goes onto the slot, so the first attempt
                // carries 1.
                this.adSlot.setRty_cn(Date.retryCounts.get(this.slotKey).intValue());

                // The list to load comes from WfSoSelector.filterSoListByWfSort, not from infos
                // directly.
                final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> copyOnWriteArrayList = WfSoSelector.filterSoListByWfSort(this.adSlot.getSlotId(), infos);
                Long.valueOf(this.adSlot.getSlotId());
                Date.retryCounts.get(this.slotKey);
                copyOnWriteArrayList.size();
                this.outer.loadWfRewardAds(copyOnWriteArrayList, this.adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    public final void onError(final int errorCode, final String message) {
                        Date.loadingMap.put(RetryLoadTask.this.slotKey, false);
                        Long.valueOf(RetryLoadTask.this.slotKey);
                        Date.retryCounts.get(RetryLoadTask.this.slotKey);
                        com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2.Bacteriopurpurin(RetryLoadTask.this.adSlot);
                        // On error, "-1" goes to Date.checkRetryDelay in place of a wf sort value.
                        // Both error paths do this after clearing the flag.
                        RetryLoadTask.this.outer.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), "-1");
                    }

                    public final void onLoad(final UnionRewardVideoAd unionRewardVideoAd) {
                        try {
                            // The flag is cleared first, so a failure later in this block cannot
                            // leave the slot blocked.
                            Date.loadingMap.put(RetryLoadTask.this.slotKey, false);
                            com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2.Bacteriopurpurin(RetryLoadTask.this.adSlot);
                            Thread.currentThread().getName();
                            Long.valueOf(RetryLoadTask.this.adSlot.getSlotId());
                            unionRewardVideoAd.getCpm();
                            unionRewardVideoAd.getWfSort();
                            final String info = unionRewardVideoAd.getAdInfo() != null ? unionRewardVideoAd.getAdInfo().Slavdom_3 : null;
                            Date.retryCounts.get(RetryLoadTask.this.slotKey);
                            Long.valueOf(RetryLoadTask.this.adSlot.getSlotId());
                            // If Date.rewardCache holds no list for this slot, this throws,
                            // and the catch below skips the Date.checkRetryDelay call.
                            Date.rewardCache.get(RetryLoadTask.this.adSlot.getSlotId()).size();
                            RetryLoadTask.this.outer.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), unionRewardVideoAd.getWfSort());
                        } catch (Exception ex) {
                            Date.retryCounts.get(RetryLoadTask.this.slotKey);
                            ex.getMessage();
                        }
                    }
                }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                    public final void onError(final int errorCode, final String message) {
                        Date.loadingMap.put(RetryLoadTask.this.slotKey, false);
                        Long.valueOf(RetryLoadTask.this.slotKey);
                        Date.retryCounts.get(RetryLoadTask.this.slotKey);
                        com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2.Bacteriopurpurin(RetryLoadTask.this.adSlot);
                        RetryLoadTask.this.outer.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), "-1");
                    }

                    public final void onLoad(final UnionFullScreenVideoAd unionFullScreenVideoAd) {
                        try {
                            Date.loadingMap.put(RetryLoadTask.this.slotKey, false);
                            com.lannevel.union.sdk.Deplumes.Bacteriopurpurin_2.Bacteriopurpurin(RetryLoadTask.this.adSlot);
                            Date.retryCounts.get(RetryLoadTask.this.slotKey);
                            unionFullScreenVideoAd.getCpm();
                            // Full-screen ads are merged into Date.fullScreenCache the same way as in
                            // the other tasks: append and re-sort, or start a new list.
                            if (Date.fullScreenCache.containsKey(RetryLoadTask.this.adSlot.getSlotId())) {
                                Date.fullScreenCache.get(RetryLoadTask.this.adSlot.getSlotId()).add(unionFullScreenVideoAd);
                                Collections.sort(Date.fullScreenCache.get(RetryLoadTask.this.adSlot.getSlotId()), new FullComparatorSort());
                            } else {
                                final List<UnionFullScreenVideoAd> arrayList = new ArrayList<UnionFullScreenVideoAd>();
                                arrayList.add(unionFullScreenVideoAd);
                                Date.fullScreenCache.put(RetryLoadTask.this.adSlot.getSlotId(), arrayList);
                            }
                            Date.retryCounts.get(RetryLoadTask.this.slotKey);
                            Long.valueOf(RetryLoadTask.this.adSlot.getSlotId());
                            Date.fullScreenCache.get(RetryLoadTask.this.adSlot.getSlotId()).size();
                            RetryLoadTask.this.outer.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), unionFullScreenVideoAd.getWfSort());
                            Date.retryCounts.get(RetryLoadTask.this.slotKey);
                            infos.size();
                        } catch (Exception ex) {
                            Date.retryCounts.get(RetryLoadTask.this.slotKey);
                            ex.getMessage();
                        }
                    }
                });
            }
        }
    }
}
