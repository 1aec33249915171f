/*
 * Runs one retry load of reward and full-screen video ads for a slot. After checking that
 * waterfall settings with a non-empty si exist, it skips the load when one is in flight or the
 * retry count has reached maxRetryCount. Otherwise it marks the slot busy, bumps the count, copies
 * the count into the slot and loads the settings from WfSoSelector.filterSoListByWfSort through
 * UnionAdManagerImpl.loadWfRewardAds. Every callback clears the flag and reports the preload. Each
 * then passes a wf sort value, or "-1" on error, to UnionAdManagerImpl.checkRetryDelay, unless an
 * onLoad catches an exception.
 */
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
 * Retries a load for slotKey until UnionAdManagerImpl.retryCounts reaches maxRetryCount. UnionAdManagerImpl.loadingMap serves
 * as the in-flight flag.
 */
final class RetryLoadTask implements Runnable {
    final UnionAdManagerImpl manager;
    final UnionAdSlot adSlot;
  /**
   * Key for the in-flight flag and the retry counter; the cached ads are keyed by the slot's own
   * id instead.
   */
  final long slotKey;
   /**
    * Upper bound, compared with >= against the stored count.
    */
   final int maxRetryCount;

  RetryLoadTask(UnionAdManagerImpl manager, UnionAdSlot adSlot, long slotKey, int maxRetryCount) {
        this.manager = manager;
        this.adSlot = adSlot;
        this.slotKey = slotKey;
        this.maxRetryCount = maxRetryCount;
    }

    public final void run() {
          final List<AdSetting.Data.As.Wf.So> infos = WfSoSelector.getWfSoList(this.adSlot.getSlotId());
        boolean hasSlotInfo = true;
        // Short-circuiting keeps get(0) from running on a null or empty list; such a slot, or one
        // whose first si is empty, loads nothing and calls nothing.
        if (infos == null || infos.size() == 0 || TextUtils.isEmpty(infos.get(0).getSi())) {
            hasSlotInfo = false;
        }
        if (hasSlotInfo) {
            // Passes only when the stored Boolean is true; a missing key, a null or false lets a
            // load start.
            if (UnionAdManagerImpl.loadingMap.containsKey(this.slotKey) && UnionAdManagerImpl.loadingMap.get(this.slotKey) != null && UnionAdManagerImpl.loadingMap.get(this.slotKey)) {
                // a load for this slot is already running
                return;
            } else if (UnionAdManagerImpl.retryCounts.containsKey(this.slotKey) && UnionAdManagerImpl.retryCounts.get(this.slotKey) != null && UnionAdManagerImpl.retryCounts.get(this.slotKey) >= this.maxRetryCount) {
                // retry limit reached
            } else {
                // The flag is set before the load, so a run during the load returns at the check
                // above.
                UnionAdManagerImpl.loadingMap.put(this.slotKey, true);
                if (!UnionAdManagerImpl.retryCounts.containsKey(this.slotKey)) {
                    // The count starts at 1 and grows by one per load. With maxRetryCount 2, the
                    // first run stores 1, the second stores 2 and the third stops, so two loads
                    // run.
                    UnionAdManagerImpl.retryCounts.put(this.slotKey, 1);
                } else {
                    UnionAdManagerImpl.retryCounts.put(this.slotKey, UnionAdManagerImpl.retryCounts.get(this.slotKey) + 1);
                }
                // The slot carries the number of this attempt, read back after the update, into
                // the load.
                this.adSlot.setRty_cn(UnionAdManagerImpl.retryCounts.get(this.slotKey));

                // The list to load comes from WfSoSelector.filterSoListByWfSort, not from infos
                // directly.
                final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> filteredInfos = WfSoSelector.filterSoListByWfSort(this.adSlot.getSlotId(), infos);
                this.manager.loadWfRewardAds(filteredInfos, this.adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    public final void onError(final int errorCode, final String message) {
                        UnionAdManagerImpl.loadingMap.put(RetryLoadTask.this.slotKey, false);
                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(RetryLoadTask.this.adSlot);
                        // On error, "-1" goes to UnionAdManagerImpl.checkRetryDelay in place of a wf sort value.
                        // Both error paths do this after clearing the flag.
                        RetryLoadTask.this.manager.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), "-1");
                    }

                    public final void onLoad(final UnionRewardVideoAd unionRewardVideoAd) {
                        try {
                            UnionAdManagerImpl.loadingMap.put(RetryLoadTask.this.slotKey, false);
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(RetryLoadTask.this.adSlot);
                            // If UnionAdManagerImpl.rewardCache holds no list for this slot, this throws,
                            // and the catch below skips the UnionAdManagerImpl.checkRetryDelay call.
                            UnionAdManagerImpl.rewardCache.get(RetryLoadTask.this.adSlot.getSlotId()).size();
                            RetryLoadTask.this.manager.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), unionRewardVideoAd.getWfSort());
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                    public final void onError(final int errorCode, final String message) {
                        UnionAdManagerImpl.loadingMap.put(RetryLoadTask.this.slotKey, false);
                        com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(RetryLoadTask.this.adSlot);
                        RetryLoadTask.this.manager.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), "-1");
                    }

                    public final void onLoad(final UnionFullScreenVideoAd unionFullScreenVideoAd) {
                        try {
                            // The flag is cleared and the preload reported before the merge, so
                            // both happen even if merging throws.
                            UnionAdManagerImpl.loadingMap.put(RetryLoadTask.this.slotKey, false);
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(RetryLoadTask.this.adSlot);
                            // Full-screen ads are merged into UnionAdManagerImpl.fullScreenCache the same way as in
                            // the other tasks: append and re-sort, or start a new list.
                            if (UnionAdManagerImpl.fullScreenCache.containsKey(RetryLoadTask.this.adSlot.getSlotId())) {
                                UnionAdManagerImpl.fullScreenCache.get(RetryLoadTask.this.adSlot.getSlotId()).add(unionFullScreenVideoAd);
                                Collections.sort(UnionAdManagerImpl.fullScreenCache.get(RetryLoadTask.this.adSlot.getSlotId()), new FullComparatorSort());
                            } else {
                                final List<UnionFullScreenVideoAd> arrayList = new ArrayList<UnionFullScreenVideoAd>();
                                arrayList.add(unionFullScreenVideoAd);
                                UnionAdManagerImpl.fullScreenCache.put(RetryLoadTask.this.adSlot.getSlotId(), arrayList);
                            }
                            // The wf sort passed on is that of the ad just loaded, not that of the
                            // head of the sorted cache list.
                            RetryLoadTask.this.manager.checkRetryDelay(RetryLoadTask.this.adSlot.getSlotId(), unionFullScreenVideoAd.getWfSort());
                        } catch (Exception ex) {
                            // The exception is swallowed, so checkRetryDelay is skipped for this
                            // load.
                            ex.getMessage();
                        }
                    }
                });
            }
        }
    }
}
