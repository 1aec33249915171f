/*
 * Runs the reward-video waterfall for one slot; parallel requests share a CyclicBarrier and a
 * VideoLoadState holding loaded and failed counters and the reward listener. Each callback submits
 * an executor task that updates a counter and blocks in barrier.await until all parties arrive, so
 * decisions read a whole round's counts. Afterwards onAdLoaded delivers its ad once loads plus
 * failures reach req_count, loadNext stops if anything loaded or else starts the next entry's
 * network adapter, and finishWithError reports one error when failures reach req_count. With no
 * entries left, isFinished and awaitBarrier join the round as a failed party.
 */
package com.lannevel.union.sdk.Ascaricide;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Drives one waterfall of ad entries for a slot. Each callback hands its work to the executor,
 * where it waits at the shared barrier before deciding to deliver, fail or try the next entry.
 */
public final class RewardBarrierWaterfall implements WaterfallCallback {
    /**
     * The slot shared by every request of this waterfall; loadNext rewrites its unit id, app id,
     * placement id, cpm and waterfall fields for each entry, so it holds the settings of the last
     * entry taken.
     */
    UnionAdSlot slot;
    /**
     * Shared with the adapters; its loadedCount and failedCount are changed through
     * incrementAndGet and set from several pool threads, and a null rewardListener makes loadNext,
     * isFinished and finishWithError give up at once.
     */
    com.lannevel.union.sdk.Preominate.VideoLoadState adState;
    Handler handler;
    /**
     * Shared with the other parallel requests; no task goes past await until the barrier's full
     * party count has arrived. It may be null, and then loadNext takes entries without waiting.
     */
    CyclicBarrier barrier;
    /**
     * Entries still to try, in order; loadNext always takes index 0 and removes it, so an empty
     * list means the waterfall is exhausted.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    private ExecutorService executor;
    /**
     * Raised at the start of every submitted task.
     */
    int attemptCount;

    /**
     * Only stores its arguments; nothing is requested until an adapter or caller invokes loadNext
     * or another callback.
     */
    public RewardBarrierWaterfall(UnionAdSlot unionAdSlot, com.lannevel.union.sdk.Preominate.VideoLoadState adState,
                     List<AdSetting.Data.As.Wf.So> list, CyclicBarrier cyclicBarrier,
                     ExecutorService executorService) {
        try {
            slot = unionAdSlot;
            this.adState = adState;
            handler = new Handler(Looper.getMainLooper());
            barrier = cyclicBarrier;
            executor = executorService;
            // A caller-supplied executor is shared; otherwise this instance gets its own
            // two-thread pool. Each submitted task blocks in barrier.await and holds a pool thread
            // until the other parties arrive.
            if (executorService == null) {
                executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
            }
            adList = list;

            // Fields are assigned before the slot is read, so a null slot still leaves them set
            // and the exception is swallowed.
            Integer.valueOf(unionAdSlot.getReq_count());

        } catch (Exception ignored) {
        }
    }

    /**
     * Records a load and joins the barrier for it, so the failure tasks of the same round see
     * loadedCount above zero and loadNext stops instead of trying another entry.
     */
    @Override
    public final void onLoadSuccess() {
        try {
            // Counted on the calling thread before submitting, so other tasks see this load even
            // before this task runs.
            adState.loadedCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        attemptCount++;
                        slot.getUnitId();
                        Long.valueOf(slot.getSlotId());
                        Integer.valueOf(adState.loadedCount.get());
                        // This task only joins the round; in this class an ad reaches the listener
                        // only through onAdLoaded.
                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // loadedCount was raised before the submit, so the load stays counted even when the
            // submit throws.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportException(e.getMessage());
        }
    }

    /**
     * Its argument is used as the source for loadNext, so this simply advances the waterfall.
     */
    @Override
    public final void Ascaricide(String unitId) {
        loadNext(unitId);
    }

    /**
     * How many entries loadNext has taken; it only changes inside loadNext's lock.
     */
    int selectCount = 0;

    /**
     * Stores the ad with UnionAdManagerImpl under the slot id and clears the unit's drop count on
     * the calling thread, then on the executor counts the load, waits for the round and delivers
     * the ad if the round is complete.
     */
    @Override
    public final void onAdLoaded(final Object ad) {
        try {
            // A non-UnionRewardVideoAd argument throws ClassCastException here, which is reported
            // through UnionEventReporter.reportException and nothing is submitted.
            com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.addRewardVideoAd(slot.getSlotId(), (UnionRewardVideoAd) ad);
            // Clears the count that finishWithError raises for this unit through addDropCount.
            com.lannevel.union.sdk.Slavdom.DropReplaceHelper.resetDropCount(slot.getUnitId());
            executor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        attemptCount++;
                        slot.getUnitId();
                        Long.valueOf(slot.getSlotId());
                        Integer.valueOf(adState.loadedCount.get());
                        // Counted before await, so every party of this round sees this load once
                        // the barrier trips.
                        adState.loadedCount.incrementAndGet();
                        // Without a barrier (as the failure paths allow) the ad is delivered at once.
                        if (barrier != null) barrier.await();

                        Integer.valueOf(adState.loadedCount.get());
                        Integer.valueOf(adState.failedCount.get());
                        // Deliver the ad once every parallel request has either loaded or failed
                        if (adState.rewardListener != null) {
                            // loadedCount counts loads and failedCount counts failures. For
                            // example, with req_count 3, one load plus two failures gives
                            // 1 + 2 = 3, so the ad is delivered.
                            if (adState.loadedCount.get() + adState.failedCount.get()
                                    >= slot.getReq_count()) {
                                adState.rewardListener.onLoad((UnionRewardVideoAd) ad);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportException(e.getMessage());
        }
    }

    /**
     * On the executor, records this failure and waits for the round; if no request loaded, it
     * takes the first remaining entry under a lock, writes its settings into the slot, resets
     * failedCount and starts that entry's network adapter.
     */
    @Override
    public final void loadNext(final String source) {
        // Returns before submitting, so this failure is neither counted nor waited on at the
        // barrier.
        if (slot == null || adState.rewardListener == null) {
            return;
        }
        if (adList == null || adList.size() == 0) {
            return;
        }
        // All further work runs on the executor, so the caller is never blocked by barrier.await.
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                // Without a barrier the failure is neither counted nor waited on, and the next
                // entry is taken at once.
                if (barrier != null) {
                    try {
                        attemptCount++;
                        slot.getUnitId();
                        Long.valueOf(slot.getSlotId());
                        // The failure is counted before waiting, so every party sees it after the
                        // barrier trips.
                        adState.failedCount.incrementAndGet();
                        barrier.await();

                        Integer.valueOf(adState.loadedCount.get());
                        Integer.valueOf(adState.failedCount.get());
                        // Another request already loaded an ad, so stop the waterfall
                        if (adState.loadedCount.get() > 0) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String ad_type;
                String unitId;
                String placementId;
                // Take the next waterfall entry and apply its settings to the slot; without a
                // barrier the shared entry list is the lock.
                synchronized (barrier != null ? barrier : adList) {
                    if (adList.size() <= 0) {
                        // Another task may have taken the last entry since the earlier size check.
                        // This still joins the barrier as a failed party so the others are not
                        // left waiting.
                        awaitBarrier();
                        return;
                    }
                    ad_type = adList.get(0).getId();
                    unitId = adList.get(0).getSi();
                    placementId = adList.get(0).getPi();
                    if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                        Integer.valueOf(adList.size());
                    } else if (slot.isBidding()) {
                        Integer.valueOf(adList.size());
                    } else if (slot.isHigh()) {
                        Integer.valueOf(adList.size());
                    } else if (slot.isOtherAD()) {
                        Integer.valueOf(slot.getRty_cn());
                        Integer.valueOf(adList.size());
                    } else {
                        Integer.valueOf(adList.size());
                        Integer.valueOf(adState.loadedCount.get());
                    }
                    selectCount++;
                    Long.valueOf(slot.getSlotId());
                    Integer.valueOf(adList.get(0).getPos());
                    // Each entry requests a single ad.
                    slot.setAdCount(1);
                    // pos is stored as text, e.g. 2 becomes "2".
                    slot.setWf_sort(adList.get(0).getPos() + "");
                    slot.setWf_switch("1");
                    slot.setValid_time(adList.get(0).getVt());
                    slot.setCpm(adList.get(0).getCpm());
                    slot.setPlacementId(placementId);
                    // The rpm is copied only for adx or ctest entries with a non-empty value other
                    // than "0". Otherwise the slot keeps whatever rpm it already had.
                    if (("adx".equalsIgnoreCase(ad_type) || "ctest".equalsIgnoreCase(ad_type))
                            && !"0".equals(adList.get(0).getRpm())
                            && !TextUtils.isEmpty(adList.get(0).getRpm())) {
                        slot.setRpm(adList.get(0).getRpm());
                    }
                    // Removed only after all its fields are copied, so the next failure starts
                    // from the following entry.
                    adList.remove(0);
                }

                // Failures are counted again from zero for the attempt that starts now.
                adState.failedCount.set(0);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The entry's unit id goes through DropReplaceHelper.replaceUnitId, the helper
                // whose per-unit count finishWithError raises and onAdLoaded resets.
                slot.setUnitId(com.lannevel.union.sdk.Slavdom.DropReplaceHelper.replaceUnitId(unitId));
                // Dispatch to the ad network loader; unknown ids fall back to "tt"
                if ("gdt".equals(ad_type)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // Only the gdt loader receives the source.
                    adState.tradeNo = source;
                    com.lannevel.union.sdk.O00000o0.GdtAdapter.loadRewardVideoAd(slot, adState);
                } else if ("ssp".equals(ad_type)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    com.lannevel.union.sdk.O00000o0.SspAdapter.loadRewardVideoAd(slot, adState);
                } else if ("ks".equals(ad_type)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    com.lannevel.union.sdk.O00000o0.KsAdapter.loadRewardVideoAd(slot, adState);
                } else if ("op".equals(ad_type)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    com.lannevel.union.sdk.O00000o0.OpAdapter.loadRewardVideoAd(slot, adState);
                } else if ("adx".equals(ad_type) || "ctest".equals(ad_type)) {
                    // A ctest entry also uses the adx app id and the adx adapter, which receives
                    // ad_type as well.
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                    // The adx loader gets this instance as its callback, so its results come back
                    // into this waterfall.
                    com.lannevel.union.sdk.O00000o0.AdxAdapter.loadRewardVideoAd(slot, ad_type, adState.rewardListener,
                            RewardBarrierWaterfall.this, adState.isPrecache);
                } else if ("noah".equals(ad_type)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    com.lannevel.union.sdk.O00000o0.NoahAdapter.loadRewardVideoAd(slot, adState);
                } else if ("smb".equals(ad_type)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    com.lannevel.union.sdk.O00000o0.SmbAdapter.loadRewardVideoAd(slot, adState);
                } else {
                    // Any other id, null included, lands here because each equals call is made on
                    // the literal.
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    com.lannevel.union.sdk.O00000o0.TtAdapter.loadRewardVideoAd(slot, adState);
                }
            }
        });
    }

    /**
     * No network is chosen by key here, unlike in SplashWaterfall; the call is an ordinary
     * waterfall step with message as the source.
     */
    @Override
    public final void loadBySdkKey(final String unitId, String message) {
        // unitId is ignored; only the message is passed on.
        loadNext(message);
    }

    @Override
    public final void Bacteriopurpurin(List<String> unitId, UnionRewardVideoAd rewardVideoAd) {

    }

    /**
     * Returns false while entries remain, so the adapter calls loadNext. With no slot or listener
     * it returns true at once; with an empty list it first adds this request's arrival to the
     * round as a failed party, then returns true.
     */
    @Override
    public final boolean isFinished() {
        if (slot == null || adState.rewardListener == null) {
            return true;
        }
        if (adList == null || adList.size() == 0) {
            awaitBarrier();
        } else {
            return false;
        }
        return true;
    }

    /**
     * While entries remain it returns false so the adapter goes on; with an empty list it submits
     * a task that counts the failure, waits for the round and reports the error at most once, then
     * returns true. Without a barrier it returns true and submits nothing.
     */
    @Override
    public final boolean finishWithError(final int errorCode, final String s) {
        // Raised before any check, so every call counts a drop for the unit, even one that returns
        // false.
        if (slot != null) com.lannevel.union.sdk.Slavdom.DropReplaceHelper.addDropCount(slot.getUnitId());
        if (slot == null || adState.rewardListener == null) {
            return true;
        }
        if (adList != null && adList.size() != 0) {
            return false;
        }

        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            attemptCount++;
                            // Counted before await like every failure path, so the check after the
                            // barrier includes all failures of the round.
                            adState.failedCount.incrementAndGet();
                            barrier.await();
                            Long.valueOf(slot.getSlotId());
                            slot.getUnitId();
                            Integer.valueOf(adState.failedCount.get());
                            if (adState.rewardListener != null) {
                                // Report the error only after every parallel request has failed
                                synchronized (barrier) {
                                    // Inside the lock, the first task that sees the count reach
                                    // req_count resets it to 0, so onError fires once per round.
                                    // For example, with req_count 2, the second failure reports.
                                    if (adState.failedCount.get() >= slot.getReq_count()) {
                                        adState.failedCount.set(0);
                                        Long.valueOf(slot.getSlotId());
                                        adState.rewardListener.
                                                onError(errorCode, s);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportException(e.getMessage());
            }
        }
        return true;
    }

    /**
     * Joins the barrier as a failed party without reporting an error.
     */
    final void awaitBarrier() {
        // Without a barrier there is no round to join, so nothing is submitted.
        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            attemptCount++;
                            Long.valueOf(slot.getSlotId());
                            slot.getUnitId();
                            if (adState.failedCount != null) {
                                adState.failedCount.incrementAndGet();
                            }
                            barrier.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportException(e.getMessage());
            }
        }
    }
}
