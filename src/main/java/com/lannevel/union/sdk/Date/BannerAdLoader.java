/*
 * Preloads banner ads for a slot into two static per-slot caches, using shared state in
 * UnionAdManagerImpl (loadingMap, retryCounts, slotIndex). loadWf runs as a self-rescheduling
 * chain: each run loads the first entry of the list WfSoSelector returns, and either callback
 * submits the next run. The chain stops once the slot's retry count reaches the configured maximum
 * or a request is still pending. loadBso first prunes stale ads from bsoCache, then starts one
 * concurrent load per Bso entry. Every successful load is appended to its cache and re-sorted with
 * ComparatorSort.
 */
package com.lannevel.union.sdk.Date;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.Ascaricide.BannerWaterfall;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.O00000o0.TtAdapter;
import com.lannevel.union.sdk.O00000o0.GdtAdapter;
import com.lannevel.union.sdk.Slavdom.AdCacheHelper;
import com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl;
import com.lannevel.union.sdk.Slavdom.WfSoSelector;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public final class BannerAdLoader extends BaseBannerLoader {

    /**
     * Loaded ads from loadWf, keyed by slot id. The list is created empty before the first request
     * for that slot is made.
     */
    public static Map<Long, List<UnionBannerAd>> wfCache = new ConcurrentHashMap<>();
    /**
     * Loaded ads from loadBso, keyed by slot id. Stale entries are pruned at the start of each
     * loadBso call.
     */
    public static Map<Long, List<UnionBannerAd>> bsoCache = new ConcurrentHashMap<>();

    /**
     * Runs one step of the chain on the executor ExecutorServiceFactory returns for this slot id.
     * Callbacks re-enter here with the clone made below.
     */
    public static void loadWf(UnionAdSlot adSlot) {
        ExecutorService executorService = ExecutorServiceFactory.getThreadPool(adSlot.getSlotId(), 1);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    UnionAdSlot tempAdSlot = adSlot.clone();
                    final long slotId = tempAdSlot.getSlotId();
                    List<AdSetting.Data.As.Wf.So> data = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
                    // Unless the list is non-empty and its first entry has a non-empty si, the run
                    // returns at the check below and changes no shared state.
                    boolean isWfReq = data != null && data.size() != 0 && !TextUtils.isEmpty(data.get(0).getSi());
                    int currentTryCount = 0;
                    if (UnionAdManagerImpl.retryCounts.containsKey(tempAdSlot.getSlotId())) {
                        currentTryCount = UnionAdManagerImpl.retryCounts.get(tempAdSlot.getSlotId());
                    }
                    String message = "执行banner瀑布流的预加载 isWfReq=" + isWfReq;
                    if (currentTryCount >= 0) {
                        message = "重试第" + (currentTryCount + 1) + "次 " + message;
                    }
                    if (!isWfReq) {
                        return;
                    }
                    // The first entry of this list is the one requested in this run.
                    Vector<AdSetting.Data.As.Wf.So> wfSoEntryList = WfSoSelector.getSoListUpToWfSort(data, slotId);
                    // UnionAdManagerImpl.slotIndex is reset to 0 for this slot on every run that gets past the
                    // si check.
                    UnionAdManagerImpl.slotIndex.put(slotId, 0);
                    // Created before any request, so onLoad can call wfCache.get(slotId) without a
                    // null check.
                    if (!wfCache.containsKey(slotId)) {
                        wfCache.put(slotId, new ArrayList<UnionBannerAd>());
                    }
                    final int maxRetryCount = AdTool.getAdTool().getAdxManager()
                            .getRetryCount(slotId);
                    // A true UnionAdManagerImpl.loadingMap flag means a request for this slot is still pending;
                    // both callbacks set it back to false.
                    if (UnionAdManagerImpl.loadingMap.containsKey(slotId)
                            && UnionAdManagerImpl.loadingMap.get(slotId) != null
                            && UnionAdManagerImpl.loadingMap.get(slotId)) {
                        return;
                    }
                    // Example with a maximum of 2: successive runs store -1, 0, 1 and 2, and the
                    // fifth run sees 2 >= 2 and returns. That is four loads in total. The count is
                    // never reset on success.
                    if (UnionAdManagerImpl.retryCounts.containsKey(slotId)
                            && UnionAdManagerImpl.retryCounts.get(slotId) != null
                            && UnionAdManagerImpl.retryCounts.get(slotId) >= maxRetryCount) {
                        return;
                    }
                    UnionAdManagerImpl.loadingMap.put(slotId, true);
                    // -1 marks the initial load, later loads count up from there
                    UnionAdManagerImpl.retryCounts.put(slotId, !UnionAdManagerImpl.retryCounts.containsKey(slotId) ? -1 : UnionAdManagerImpl.retryCounts.get(slotId) + 1);
                    // Both callbacks clear the pending flag and call loadWf again, which drives
                    // the chain. A null list or null first ad returns without rescheduling. An
                    // empty list throws in list.get(0), and the exception is swallowed, so the
                    // chain also stops there.
                    final UnionBannerAd.UnionBannerAdListener wfLoadListener = new UnionBannerAd.UnionBannerAdListener() {
                        @Override
                        public void onLoad(List<UnionBannerAd> list) {
                            try {
                                // The flag is cleared before the null check, so a stopped chain
                                // can still be restarted by a later loadWf call.
                                UnionAdManagerImpl.loadingMap.put(slotId, false);
                                if (list == null || list.get(0) == null) {
                                    return;
                                }
                                wfCache.get(slotId).addAll(list);
                                Collections.sort(wfCache.get(slotId), new ComparatorSort());
                                loadWf(tempAdSlot);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            // Failures reschedule too, and each retry counts toward the maximum.
                            UnionAdManagerImpl.loadingMap.put(slotId, false);
                            loadWf(tempAdSlot);
                        }
                    };
                    BannerWaterfall wfEntry = new BannerWaterfall(tempAdSlot, wfSoEntryList, wfLoadListener);
                    AdTypeInfo adTypeInfo = null;
                    // If the list is empty, adTypeInfo stays null and the run returns without
                    // sending a request.
                    if (wfSoEntryList.size() != 0) {
                        AdSetting.Data.As.Wf.So first = wfSoEntryList.get(0);
                        adTypeInfo = new AdTypeInfo();
                        adTypeInfo.setUnitId(first.getSi());
                        adTypeInfo.setPlacementId(first.getPi());
                        adTypeInfo.setSource(first.getId());
                        adTypeInfo.setVideoAdType(first.getVat());
                        adTypeInfo.setCpm(first.getCpm());
                        adTypeInfo.setRpm(first.getRpm());
                        adTypeInfo.setWf_sort(first.getPos());
                        adTypeInfo.setValid_time(first.getVt());
                        adTypeInfo.setSt(first.getSt());
                    }
                    if (adTypeInfo == null) {
                        return;
                    }
                    // Removes the entry requested in this run from the list.
                    wfSoEntryList.remove(0);
                    // The Wf path marks the slot with "1". loadBso uses "2".
                    tempAdSlot.setWf_switch("1");
                    String platform = adTypeInfo.getSource();
                    String unitId = adTypeInfo.getUnitId();
                    tempAdSlot.setCpm(adTypeInfo.getCpm());
                    tempAdSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                    tempAdSlot.setValid_time(adTypeInfo.getValid_time());
                    tempAdSlot.setUnitId(unitId);
                    UnionEventReporter.reportSource(tempAdSlot, platform);
                    // The platform id is matched case-insensitively. Any id other than "tt" or
                    // "gdt" sends no request, so neither callback runs.
                    if ("tt".equalsIgnoreCase(platform)) {
                        TtAdapter.loadBannerAd(tempAdSlot, wfLoadListener, wfEntry, "", true);
                    } else if ("gdt".equalsIgnoreCase(platform)) {
                        GdtAdapter.loadBannerAd(tempAdSlot, wfLoadListener, wfEntry, "", true);
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Returns early on a null slot or an empty Bso list. Otherwise it prunes and then submits one
     * load per entry.
     */
    public static void loadBso(UnionAdSlot adSlot) {
        if (adSlot == null) return;
        final List<AdSetting.Data.As.Wf.Bso> bsoEntries = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        if (bsoEntries != null && bsoEntries.size() > 0) {
            if (bsoEntries != null && bsoEntries.size() > 0) {
                long slotId = adSlot.getSlotId();
                try {
                    // Pruning runs only when the slot has cached ads. An exception here is
                    // swallowed, and the loads below still start.
                    if (bsoCache.containsKey(slotId) && bsoCache.get(slotId) != null && bsoCache.get(slotId).size() > 0) {
                        // drop cached ads that are no longer valid
                        for (int k = bsoCache.get(slotId).size() - 1; k >= 0; k--) {
                            // Walking from the end keeps remove(k) from shifting entries not yet
                            // checked. An ad is dropped when rankState differs from
                            // AdCacheHelper.STATE_CACHED or isValid() is false.
                            if (AdCacheHelper.STATE_CACHED != bsoCache.get(slotId).get(k).getAdInfo().rankState || !bsoCache.get(slotId).get(k).isValid()) {
                                bsoCache.get(slotId).remove(k);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Each entry gets its own task on the pool from getThreadPool(7). Results can
                // arrive in any order, which is why the cache is re-sorted after each addition.
                for (int i = 0; i < bsoEntries.size(); i++) {
                    // Copied into a final local so the anonymous Runnable can read it.
                    final int index = i;
                    ExecutorService executorService = ExecutorServiceFactory.getThreadPool(7);
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each task sets its own fields on a separate clone of adSlot.
                                UnionAdSlot bsoSlot = adSlot.clone();

                                final UnionBannerAd.UnionBannerAdListener bsoLoadListener = new UnionBannerAd.UnionBannerAdListener() {
                                    @Override
                                    public void onLoad(List<UnionBannerAd> list) {
                                        try {
                                            if (bsoCache.get(bsoSlot.getSlotId()) != null) {
                                                bsoCache.get(bsoSlot.getSlotId()).addAll(list);
                                            } else {
                                                // The first result becomes the cache entry itself,
                                                // as the same list object. Later results are
                                                // appended into it.
                                                bsoCache.put(bsoSlot.getSlotId(), list);
                                            }
                                            Collections.sort(bsoCache.get(bsoSlot.getSlotId()), new ComparatorSort());
                                        } catch (Exception e) {
                                        }
                                    }

                                    // Errors are ignored: this path has no retry and no state to
                                    // reset.
                                    @Override
                                    public void onError(int i, String s) {
                                    }
                                };
                                bsoSlot.setWf_switch("2");
                                String platform = bsoEntries.get(index).getId();
                                String unitId = bsoEntries.get(index).getSi();
                                bsoSlot.setValid_time(bsoEntries.get(index).getVt());
                                bsoSlot.setUnitId(unitId);
                                // The start fetch time is set only on this path, just before the
                                // request.
                                bsoSlot.setStartFetchTime(System.currentTimeMillis());
                                UnionEventReporter.reportSource(bsoSlot, platform);
                                if ("tt".equalsIgnoreCase(platform)) {
                                    // Passes null where loadWf passes its BannerWaterfall.
                                    TtAdapter.loadBannerAd(bsoSlot, bsoLoadListener, null, "", true);
                                } else if ("gdt".equalsIgnoreCase(platform)) {
                                    GdtAdapter.loadBannerAd(bsoSlot, bsoLoadListener, null, "", true);
                                }
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }
    }

}
