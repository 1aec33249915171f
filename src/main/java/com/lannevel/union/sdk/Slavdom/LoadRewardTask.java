/*
 * Runs one bidding load of reward and full-screen video ads for the slot that the ADX manager
 * names as its bidding slot. It builds a one-ad slot of that slot's waterfall type and checks that
 * waterfall settings with a non-empty si exist. It then gates the load on the in-flight flag and
 * the retry counter shared through UnionAdManagerImpl. The load goes through
 * UnionAdManagerImpl.loadWfRewardAds with the bidding-sorted settings. The callbacks clear the
 * flag and call scheduleFetchTask so another fetch can follow, but a caught exception in an onLoad
 * skips that scheduling.
 */
package com.lannevel.union.sdk.Slavdom;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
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
 * Starts one bidding load for the slot id from getBiddingSlotId(). The flag in UnionAdManagerImpl.loadingMap
 * stops overlapping loads, and the counter in UnionAdManagerImpl.retryCounts caps how many loads run.
 */
final class LoadRewardTask implements Runnable {
        final UnionAdManagerImpl manager;

        LoadRewardTask(UnionAdManagerImpl manager) {
            this.manager = manager;
        }

        public final void run() {
            // The id is read once into a final local and captured by the listeners below, so they
            // clear the flag under the same key the check used, whatever getBiddingSlotId returns
            // later.
            final long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            final UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(biddingSlotId).setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(biddingSlotId)).setAdCount(1).build();
            final List<AdSetting.Data.As.Wf.So> infos = WfSoSelector.getWfSoList(biddingSlotId);
            boolean hasSlotInfo = true;
            // Short-circuiting keeps get(0) from running on a null or empty list; such a slot, or
            // one whose first si is empty, loads nothing.
            if (infos == null || infos.size() == 0 || TextUtils.isEmpty(infos.get(0).getSi())) {
                hasSlotInfo = false;
            }
            if (hasSlotInfo) {
                final int retryCount = AdTool.getAdTool().getAdxManager().getRetryCount(biddingSlotId);
                // The check passes only when the stored Boolean is true; a missing key, a null or
                // false lets a load start.
                if (UnionAdManagerImpl.loadingMap.containsKey(biddingSlotId) && UnionAdManagerImpl.loadingMap.get(biddingSlotId) != null && UnionAdManagerImpl.loadingMap.get(biddingSlotId)) {
                    // a load for this slot is already running
                    return;
                }
                else if (UnionAdManagerImpl.retryCounts.containsKey(biddingSlotId) && UnionAdManagerImpl.retryCounts.get(biddingSlotId) != null && UnionAdManagerImpl.retryCounts.get(biddingSlotId) >= retryCount) {
                    // retry limit reached
                }
                else {
                    // The flag is set before the load starts, so a second run during the load
                    // returns at the in-flight check.
                    UnionAdManagerImpl.loadingMap.put(biddingSlotId, true);
                    if (!UnionAdManagerImpl.retryCounts.containsKey(biddingSlotId)) {
                        // The counter starts at -1 and grows by one per load, and loads stop once
                        // it reaches retryCount. With retryCount 2 it goes -1, 0, 1, 2, so four
                        // loads run and the fifth run stops.
                        UnionAdManagerImpl.retryCounts.put(biddingSlotId, -1);
                    }
                    else {
                        UnionAdManagerImpl.retryCounts.put(biddingSlotId, UnionAdManagerImpl.retryCounts.get(biddingSlotId) + 1);
                    }
                    // The slot is marked both as a bidding slot and as a bidding load before it
                    // goes to loadWfRewardAds.
                    adSlot.setBiddingSlot(true);
                    adSlot.setBidding(true);
                    // The settings are loaded in the order from WfSoSelector.getBiddingSoList
                    // rather than in their waterfall order.
                    final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> sortedInfos = WfSoSelector.getBiddingSoList(infos);
                    this.manager.loadWfRewardAds(sortedInfos, adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        public final void onError(final int errorCode, final String message) {
                            UnionAdManagerImpl.loadingMap.put(biddingSlotId, false);
                            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                            // An error still schedules the next fetch, so one failed load does not
                            // end the cycle.
                            manager.scheduleFetchTask();
                        }

                        public final void onLoad(final UnionRewardVideoAd unionRewardVideoAd) {
                            try {
                                UnionAdManagerImpl.loadingMap.put(biddingSlotId, false);
                                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportPreload(adSlot);
                                // If UnionAdManagerImpl.rewardCache holds no list for this slot, this
                                // throws, and the catch below skips UnionAdManagerImpl.scheduleFetchTask.
                                UnionAdManagerImpl.rewardCache.get(adSlot.getSlotId()).size();
                                manager.scheduleFetchTask();
                            } catch (Exception ex) {
                                // The exception is swallowed, so the callback returns normally
                                // with the flag already cleared.
                                ex.getMessage();
                            }
                        }

                    }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                        public final void onError(final int errorCode, final String message) {
                            UnionAdManagerImpl.loadingMap.put(biddingSlotId, false);
                            // Unlike the reward error path, this path reports no preload event.
                            manager.scheduleFetchTask();
                        }

                        public final void onLoad(final UnionFullScreenVideoAd unionFullScreenVideoAd) {
                            try {
                                // Full-screen ads are kept per slot id in UnionAdManagerImpl.fullScreenCache and
                                // re-sorted with FullComparatorSort on every add. A slot's first
                                // ad starts a one-element list that needs no sort.
                                if (UnionAdManagerImpl.fullScreenCache.containsKey(adSlot.getSlotId())) {
                                    UnionAdManagerImpl.fullScreenCache.get(adSlot.getSlotId()).add(unionFullScreenVideoAd);
                                    Collections.sort(UnionAdManagerImpl.fullScreenCache.get(adSlot.getSlotId()), new FullComparatorSort());
                                }
                                else {
                                    final List<UnionFullScreenVideoAd> list = new ArrayList<UnionFullScreenVideoAd>();
                                    list.add(unionFullScreenVideoAd);
                                    UnionAdManagerImpl.fullScreenCache.put(adSlot.getSlotId(), list);
                                }
                                // The flag is cleared only after the merge, so an exception while
                                // merging leaves it set and skips scheduleFetchTask.
                                UnionAdManagerImpl.loadingMap.put(biddingSlotId, false);
                                manager.scheduleFetchTask();
                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                        }
                    });
                }
            }
        }
    }
