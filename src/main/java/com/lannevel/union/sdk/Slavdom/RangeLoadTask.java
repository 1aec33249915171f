/*
 * Loads reward and full-screen video ads for one slot from the leading part of its waterfall
 * settings, cut at the position AdCacheHelper.getInsertPosition gives for compareValue. Loaded
 * reward ads go into UnionAdManagerImpl.rewardWfCache and full-screen ads into
 * UnionAdManagerImpl.fullScreenWfCache, and each list is kept sorted. Reward results go on to
 * UnionAdManagerImpl.scheduleHighSlot unless skipReport is set; full-screen results and errors go
 * nowhere. Unlike the other load tasks, it checks no in-flight flag or retry counter.
 */
package com.lannevel.union.sdk.Slavdom;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each field is set once in the constructor and read both in run and in the load callbacks that
 * fire after it.
 */
final class RangeLoadTask implements Runnable {
        final UnionAdManagerImpl manager;
        final UnionAdSlot adSlot;
        /**
         * Passed to AdCacheHelper.getInsertPosition to choose how many leading settings are
         * loaded.
         */
        final long compareValue;
        final boolean skipReport;

        RangeLoadTask(UnionAdManagerImpl manager, UnionAdSlot adSlot, long compareValue, boolean skipReport) {
            this.manager = manager;
            this.adSlot = adSlot;
            this.compareValue = compareValue;
            this.skipReport = skipReport;
        }

        public final void run() {
            final List<AdSetting.Data.As.Wf.So> infos = WfSoSelector.getWfSoList(this.adSlot.getSlotId());
            boolean hasSlotInfo;
            // Short-circuiting keeps get(0) from running on a null or empty list; such a slot, or
            // one whose first si is empty, loads nothing.
            if ((infos == null || infos.size() == 0) || TextUtils.isEmpty(infos.get(0).getSi())) {
                hasSlotInfo = false;
            } else {
                hasSlotInfo = true;
            }
            if (hasSlotInfo) {
                int endIndex = AdCacheHelper.getInsertPosition(this.compareValue, infos);
                // A negative position loads nothing and calls no listener, so scheduleHighSlot is
                // not reached either.
                if (endIndex < 0) {
                    return;
                }
                // The position is clamped to the last index. With 5 settings, a position of 7
                // becomes 4 and all 5 are loaded, while a position of 2 loads the first 3.
                if (endIndex + 1 > infos.size()) {
                    endIndex = infos.size() - 1;
                }
                // A new CopyOnWriteArrayList holds only the settings from index 0 to endIndex
                // inclusive, in waterfall order.
                final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> leadingInfos = new CopyOnWriteArrayList<AdSetting.Data.As.Wf.So>();
                for (int i = 0; i < endIndex + 1; i++) {
                    leadingInfos.add(infos.get(i));
                }
                this.manager.loadWfRewardAds(leadingInfos, this.adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                    public final void onError(final int errorCode, final String message) {
                        // When skipReport is true, UnionAdManagerImpl.scheduleHighSlot is not called on either path.
                        // On error it reports "0" in place of a cpm.
                        if (!RangeLoadTask.this.skipReport) {
                            RangeLoadTask.this.manager.scheduleHighSlot(RangeLoadTask.this.adSlot.getSlotId(), true, "0");
                        }
                    }

                    public final void onLoad(final UnionRewardVideoAd unionRewardVideoAd) {
                        try {
                            // Reward ads are kept per slot id in UnionAdManagerImpl.rewardWfCache and re-sorted
                            // with ComparatorSort on each add.
                            if (UnionAdManagerImpl.rewardWfCache.containsKey(RangeLoadTask.this.adSlot.getSlotId())) {
                                UnionAdManagerImpl.rewardWfCache.get(RangeLoadTask.this.adSlot.getSlotId()).add(unionRewardVideoAd);
                                Collections.sort(UnionAdManagerImpl.rewardWfCache.get(RangeLoadTask.this.adSlot.getSlotId()), new ComparatorSort());
                            } else {
                                List<UnionRewardVideoAd> arrayList = new ArrayList<UnionRewardVideoAd>();
                                arrayList.add(unionRewardVideoAd);
                                UnionAdManagerImpl.rewardWfCache.put(RangeLoadTask.this.adSlot.getSlotId(), arrayList);
                            }
                            if (!RangeLoadTask.this.skipReport) {
                                // The cpm reported is that of the ad just loaded, not that of the
                                // head of the sorted cache list.
                                RangeLoadTask.this.manager.scheduleHighSlot(RangeLoadTask.this.adSlot.getSlotId(), true, unionRewardVideoAd.getCpm());
                            }
                        } catch (Exception e) {
                            // Exceptions are swallowed here; an exception while merging also skips
                            // scheduleHighSlot.
                            e.getMessage();
                        }
                    }
                }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                    // Full-screen errors are ignored: no report or scheduling follows.
                    public final void onError(final int errorCode, final String message) {
                    }

                    public final void onLoad(final UnionFullScreenVideoAd unionFullScreenVideoAd) {
                        try {
                            // Full-screen ads are kept per slot id in UnionAdManagerImpl.fullScreenWfCache.
                            if (UnionAdManagerImpl.fullScreenWfCache.containsKey(RangeLoadTask.this.adSlot.getSlotId())) {
                                UnionAdManagerImpl.fullScreenWfCache.get(RangeLoadTask.this.adSlot.getSlotId()).add(unionFullScreenVideoAd);
                                Collections.sort(UnionAdManagerImpl.fullScreenWfCache.get(RangeLoadTask.this.adSlot.getSlotId()), new FullComparatorSort());
                            } else {
                                List<UnionFullScreenVideoAd> arrayList = new ArrayList<UnionFullScreenVideoAd>();
                                arrayList.add(unionFullScreenVideoAd);
                                UnionAdManagerImpl.fullScreenWfCache.put(RangeLoadTask.this.adSlot.getSlotId(), arrayList);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            }
        }
    }
