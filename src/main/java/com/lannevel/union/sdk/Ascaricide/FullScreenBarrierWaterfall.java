/*
 * Loads a full-screen slot by trying waterfall entries, with every outcome joining a CyclicBarrier
 * passed in by the caller. loadNext runs on the executor: it waits at the barrier as a failure and
 * stops if any success was counted. Otherwise it takes the head entry under a lock, copies it into
 * adSlot, drops the rest when a higher price beats it, and calls the adapter that matches the
 * entry's type and platform with adState. The success and failure callbacks queue barrier tasks
 * that update adState's counters and call its listener. Pool threads share adSlot, waterfall and
 * adState; only the head read and removal are locked.
 */
package com.lannevel.union.sdk.Ascaricide;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Drives one slot's waterfall through a shared CyclicBarrier. Each submitted task joins the
 * barrier and counts itself as a success in adState.loadedCount or as a failure in
 * adState.failedCount. After the barrier trips, adState.fullScreenListener is told once those
 * counts reach the slot's request count.
 */
public final class FullScreenBarrierWaterfall implements WaterfallCallback {
    /**
     * Number of entries loadNext has taken from the waterfall. It is raised inside the head lock,
     * once per entry taken, and never reset in this class.
     */
    int selectCount = 0;
    /**
     * Raised once by every barrier task this class queues on the executor, before that task awaits
     * the barrier.
     */
    int attemptCount;
    /**
     * Runs every queued task. The callbacks never block on the barrier themselves; they only
     * submit work here and return.
     */
    private ExecutorService executor;
    /**
     * State shared with the adapters: the loadedCount and failedCount counters, the two listeners
     * and tradeNo. Several pool threads change the counters with incrementAndGet and set.
     */
    com.lannevel.union.sdk.Preominate.VideoLoadState adState;
    /**
     * May be null. Then onAdLoaded delivers without waiting, finishWithError and awaitBarrier
     * queue nothing, and loadNext locks on waterfall instead.
     */
    CyclicBarrier barrier;
    /**
     * Shared slot that loadNext overwrites with each entry's fields before the adapter call. Its
     * cpm is therefore the current entry's cpm when the price checks run.
     */
    UnionAdSlot adSlot;
    /**
     * Remaining entries, consumed from index 0 and emptied by clear() when the current entry is
     * beaten. Its size decides whether isFinished and finishWithError report now or defer.
     */
    List<AdSetting.Data.As.Wf.So> waterfall;

    /**
     * Any exception is swallowed. A null adSlot makes the final getReq_count call throw only after
     * every field has been assigned, so the object is still built.
     */
    public FullScreenBarrierWaterfall(UnionAdSlot adSlot, com.lannevel.union.sdk.Preominate.VideoLoadState adState, List<AdSetting.Data.As.Wf.So> waterfall, CyclicBarrier barrier, ExecutorService executors) {
        try {
            this.adState = adState;
            this.adSlot = adSlot;
            this.barrier = barrier;
            executor = executors;
            if (executor == null) {
                // Used only when no executor is passed. Each task blocks its thread in
                // barrier.await(), so this two-thread pool lets at most two tasks wait at the
                // barrier at once.
                executor = Executors.newFixedThreadPool(2, new NamedThreadFactory("union_ad"));
            }
            this.waterfall = waterfall;
            adSlot.getReq_count();
        } catch (Exception e) {
        }
    }

    /**
     * True when the highest cpm among the bidding slot ids and the splash bidding slot is above
     * this slot's cpm. Example: buffer cpms 3.0 and 5.5, splash 4.0, slot cpm "5.0" gives 5.5 >
     * 5.0, so true. A negative full bidding slot id, or any exception such as an unparsable cpm,
     * gives false.
     */
    static boolean isBeatenByBidding(UnionAdSlot adSlot) {
        try {
            if (AdTool.getAdTool().getAdxManager().getFullBiddingSlotId() < 0) {
                return false;
            }
            // Starting at 0 means values at or below 0 can never beat the slot.
            double cpm = 0;
            List<Long> buff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            for (int i = 0; i < buff.size(); i++) {
                double otherCpm = com.lannevel.union.sdk.Slavdom.AdCacheHelper.getCachedMaxPrice(buff.get(i));
                if (otherCpm > cpm) {
                    cpm = otherCpm;
                }
            }
            // The splash value joins the maximum even when the buffer list is empty. Example:
            // empty buffer, splash 2.0 and slot cpm "1.5" give 2.0 > 1.5, so true.
            double otherCpmSplash = com.lannevel.union.sdk.Slavdom.AdCacheHelper.getFullScreenMaxPrice(AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId());
            cpm = Math.max(otherCpmSplash, cpm);
            if (cpm > Double.parseDouble(adSlot.getCpm())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same test against the value stored for this slot's own id. An equal cpm does not beat the
     * slot.
     */
    static boolean isBeatenBySlot(UnionAdSlot adSlot) {
        try {
            double otherCpm = com.lannevel.union.sdk.Slavdom.AdCacheHelper.getFullScreenMaxPrice(adSlot.getSlotId());
            if (otherCpm > Double.parseDouble(adSlot.getCpm())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Counts a success and parks one pool thread at the barrier. Unlike onAdLoaded it never calls
     * the listener, so only onAdLoaded calls fullScreenListener.onLoad.
     */
    @Override
    public final void onLoadSuccess() {
        try {
            // Counted on the caller's thread before the task is queued, so the success is visible
            // even if the task starts late.
            adState.loadedCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        attemptCount++;
                        adSlot.getUnitId();
                        adSlot.getSlotId();
                        adState.loadedCount.get();
                        barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Only a failed submit, such as a rejected task, lands here. Errors thrown inside a
            // task are printed instead.
            com.lannevel.union.sdk.Deplumes.UnionEventReporter.reportException(e.getMessage());
        }
    }

    @Override
    public final void Ascaricide(String code) {

    }

    /**
     * The drop counter is reset at once on the caller's thread, while the counting, waiting and
     * delivery happen on a pool thread.
     */
    @Override
    public final void onAdLoaded(Object ad) {
        try {
            // Clears the count that finishWithError raises for this unit id on each failure.
            com.lannevel.union.sdk.Slavdom.DropReplaceHelper.resetDropCount(adSlot.getUnitId());
            executor.submit(new Runnable() {
                @Override
                public final void run() {
                    try {
                        attemptCount++;
                        adSlot.getUnitId();
                        adSlot.getSlotId();
                        adState.loadedCount.get();
                        // Raised before awaiting, so every party reads it after the barrier trips.
                        adState.loadedCount.incrementAndGet();
                        // Without a barrier (as the failure paths allow) the ad is delivered at once.
                        if (barrier != null) barrier.await();
                        adState.loadedCount.get();
                        adState.failedCount.get();
                        // With no listener the success is still counted and the wait still
                        // happens, but nothing is delivered.
                        if (adState.fullScreenListener != null) {
                            // Fires once successes plus failures reach req_count. Example:
                            // req_count 3, loadedCount 1, failedCount 2 gives 3 >= 3. There is no reset
                            // here, so every success task that sees the sum at or above req_count
                            // calls onLoad.
                            if (adState.loadedCount.get() + adState.failedCount.get() >= adSlot.getReq_count()) {
                                // A payload that is not a UnionFullScreenVideoAd throws
                                // ClassCastException, which is only printed.
                                adState.fullScreenListener.onLoad((UnionFullScreenVideoAd) ad);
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

    @Override
    public final void Bacteriopurpurin(List<String> imageList, UnionRewardVideoAd interactionAd) {

    }

    /**
     * Returns false while waterfall entries remain, so the caller goes on to the next one. Once
     * the waterfall is empty, it joins the barrier as a failure and returns true. With no slot or
     * no adState.rewardListener it returns true without joining.
     */
    @Override
    public final boolean isFinished() {
        if (adSlot != null && adState.rewardListener != null) {
            if (waterfall != null && waterfall.size() != 0) {
                return false;
            }
            // Counts the empty waterfall as one failure at the barrier so the other parties can
            // trip. The method returns true at once, before that task runs.
            awaitBarrier();
        }
        return true;
    }

    @Override
    public final boolean finishWithError(int code, String message) {
        // The drop count rises on every call with a slot, even when the method then returns false
        // because entries remain.
        if (adSlot != null) com.lannevel.union.sdk.Slavdom.DropReplaceHelper.addDropCount(adSlot.getUnitId());
        if (adSlot != null && adState.rewardListener != null) {
            // Same rule as the no-argument form: a non-empty waterfall reports nothing yet.
            if (waterfall != null && waterfall.size() != 0) {
                return false;
            }
            // With no barrier nothing is queued and no onError is sent, yet true is still
            // returned.
            if (barrier != null) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                attemptCount++;
                                // Counted before waiting, so every party sees it after the trip.
                                // Example: req_count 2 and two failure tasks leave failedCount at
                                // 2. One of them calls onError and sets it to 0, and the other
                                // then sees 0 and does nothing.
                                adState.failedCount.incrementAndGet();
                                barrier.await();
                                adSlot.getSlotId();
                                adSlot.getUnitId();
                                adState.failedCount.get();
                                if (adState.fullScreenListener != null) {
                                    // The lock lets only one failure task see the count at or
                                    // above req_count and reset it to 0, so onError is called once
                                    // per full round.
                                    synchronized (barrier) {
                                        if (adState.failedCount.get() >= adSlot.getReq_count()) {
                                            adState.failedCount.set(0);
                                            adSlot.getSlotId();
                                            adState.fullScreenListener.onError(code, message);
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
        }
        // True also when there is no slot or rewardListener, although nothing was reported.
        return true;
    }

    /**
     * Queues one load step and returns. source is stored in adState.tradeNo just before the
     * adapter call.
     */
    @Override
    public final void loadNext(final String source) {
        // Nothing loads without a slot, a listener and at least one waterfall entry.
        if (adSlot == null || adState.fullScreenListener == null || (waterfall == null || waterfall.size() == 0)) {
            return;
        }
        // The checks above run on the caller's thread. The waterfall can still empty before the
        // task takes its lock, and the size check inside the lock handles that case.
        executor.submit(new Runnable() {
            @Override
            public final void run() {
                // Without a barrier the step loads at once, with no failure counted and no
                // loadedCount check.
                if (barrier != null) {
                    try {
                        attemptCount++;
                        adSlot.getUnitId();
                        adSlot.getSlotId();
                        // Counts itself as a failure before awaiting. After the trip, any success
                        // already counted (loadedCount > 0) ends this step without loading.
                        adState.failedCount.incrementAndGet();
                        barrier.await();
                        adState.loadedCount.get();
                        adState.failedCount.get();
                        if (adState.loadedCount.get() > 0) {
                            return;
                        }
                    } catch (Exception e) {
                        // An interrupted or broken wait is printed, and the step goes on to load
                        // an entry anyway.
                        e.printStackTrace();
                    }
                }
                // These locals carry the head entry past its removal, since the adapter call
                // happens after the lock is released.
                String plat;
                String unit_id, adType, code_id;

                // Reading the head entry and removing it happen under one lock, so two tasks never
                // take the same entry. Without a barrier the shared waterfall list is the lock.
                synchronized (barrier != null ? barrier : waterfall) {
                    // Another task emptied the waterfall, so this one joins the barrier as a
                    // failure instead.
                    if (waterfall.size() <= 0) {
                        // With no barrier awaitBarrier queues nothing, so this step just ends.
                        awaitBarrier();
                        return;
                    }

                    plat = waterfall.get(0).getId();
                    // The entry's si value goes through replaceUnitId before use; the raw value is
                    // never set on the slot.
                    unit_id = com.lannevel.union.sdk.Slavdom.DropReplaceHelper.replaceUnitId(waterfall.get(0).getSi());
                    code_id = waterfall.get(0).getPi();
                    adType = waterfall.get(0).getVat();

                    if (adSlot.getRty_cn() > 0 && !adSlot.isOtherAD()) {

                    } else if (adSlot.isBidding()) {

                    } else if (adSlot.isHigh()) {

                    } else if (adSlot.isOtherAD()) {
                        adSlot.getRty_cn();
                    } else if ("frw".equalsIgnoreCase(adType)) {
                        adSlot.getSlotId();
                        waterfall.get(0).getPos();
                    } else {
                        adState.loadedCount.get();
                    }
                    selectCount++;
                    adSlot.getSlotId();
                    waterfall.get(0).getPos();

                    adSlot.setAdCount(1);
                    // The position is stored as text, e.g. pos 2 becomes "2".
                    adSlot.setWf_sort(waterfall.get(0).getPos() + "");
                    adSlot.setWf_switch("1");
                    adSlot.setValid_time(waterfall.get(0).getVt());
                    adSlot.setCpm(waterfall.get(0).getCpm());
                    // The entry's pi becomes the placement id. The unit id is set only later,
                    // outside the lock, just before the adapter call.
                    adSlot.setPlacementId(code_id);
                    // rpm is copied only for "adx" or "ctest" and only when it is neither empty
                    // nor "0".
                    if (("adx".equalsIgnoreCase(plat) || "ctest".equalsIgnoreCase(plat)) && !"0".equals(waterfall.get(0).getRpm()) && !TextUtils.isEmpty(waterfall.get(0).getRpm())) {
                        adSlot.setRpm(waterfall.get(0).getRpm());
                    }
                    // Removed only after every field has been copied, because get(0) afterwards
                    // returns the next entry.
                    waterfall.remove(0);
                    // Full-scene slots are compared against their own slot value; all others
                    // against every bidding slot plus splash.
                    boolean needBiddingCheck = !AdTool.getAdTool().getAdxManager().isFullScene(adSlot.getSlotId());
                    boolean isBeaten;
                    if (needBiddingCheck) {
                        isBeaten = isBeatenByBidding(adSlot);
                    } else {
                        isBeaten = isBeatenBySlot(adSlot);
                    }
                    // When beaten, the rest of the waterfall is dropped. The waterfall is then
                    // empty, so the error call passes its non-empty check and queues a failure
                    // task with code 60007.
                    if (isBeaten) {
                        adSlot.getSlotId();
                        waterfall.clear();
                        finishWithError(60007, "瀑布流被更高cpm截断请求");
                        // Returns without resetting failedCount and without calling an adapter for
                        // the entry just removed.
                        return;
                    }

                }
                // The failure count returns to 0 before the chosen entry loads.
                adState.failedCount.set(0);

                // adType picks the load family: "frw" or "srw" (case-insensitive), anything else
                // takes the last branch. plat is matched case-sensitively, and unknown values go
                // to TtAdapter. "smb" has no "frw" branch and falls to TtAdapter there. Only "tt"
                // loads without setting an app id first.
                if ("frw".equalsIgnoreCase(adType)) {
                    adSlot.setUnitId(unit_id);
                    // Set before the load call, so the load sees it in tradeNo.
                    adState.tradeNo = source;
                    if ("tt".equals(plat)) {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenFeedAd(adSlot, adState);
                    } else if ("gdt".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenFeedAd(adSlot, adState);
                    } else if ("ssp".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        com.lannevel.union.sdk.O00000o0.SspAdapter.loadFullScreenFeedAd(adSlot, adState);
                    } else if ("ks".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        com.lannevel.union.sdk.O00000o0.KsAdapter.loadFullScreenFeedAd(adSlot, adState);
                    } else {
                        // The fallback also sets no app id, so the slot keeps whatever app id it
                        // held before this step.
                        com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenFeedAd(adSlot, adState);
                    }
                } else if ("srw".equalsIgnoreCase(adType)) {
                    adSlot.setUnitId(unit_id);
                    adState.tradeNo = source;
                    if ("tt".equals(plat)) {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenSplashAd(adSlot, adState);
                    } else if ("gdt".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenSplashAd(adSlot, adState);
                    } else if ("ssp".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        com.lannevel.union.sdk.O00000o0.SspAdapter.loadFullScreenSplashAd(adSlot, adState);
                    } else if ("ks".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        com.lannevel.union.sdk.O00000o0.KsAdapter.loadFullScreenSplashAd(adSlot, adState);
                    } else if ("smb".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        com.lannevel.union.sdk.O00000o0.SmbAdapter.loadFullScreenSplashAd(adSlot, adState);
                    } else {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenSplashAd(adSlot, adState);
                    }
                } else {
                    // Reached for any other adType, including null, because equalsIgnoreCase
                    // returns false for null. An empty adType, for example, loads a full-screen
                    // video.
                    adSlot.setUnitId(unit_id);
                    adState.tradeNo = source;
                    if ("tt".equals(plat)) {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenVideoAd(adSlot, adState);
                    } else if ("gdt".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenVideoAd(adSlot, adState);
                    } else if ("ssp".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        com.lannevel.union.sdk.O00000o0.SspAdapter.loadFullScreenVideoAd(adSlot, adState);
                    } else if ("ks".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        com.lannevel.union.sdk.O00000o0.KsAdapter.loadFullScreenVideoAd(adSlot, adState);
                    } else if ("smb".equals(plat)) {
                        adSlot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        com.lannevel.union.sdk.O00000o0.SmbAdapter.loadFullScreenVideoAd(adSlot, adState);
                    } else {
                        com.lannevel.union.sdk.O00000o0.TtAdapter.loadFullScreenVideoAd(adSlot, adState);
                    }
                }
            }
        });
    }

    @Override
    public final void loadBySdkKey(String platform, String code) {

    }

    /**
     * Joins the barrier as a failure from a pool thread. Without a barrier nothing is queued, and
     * a null failedCount is skipped rather than counted.
     */
    final void awaitBarrier() {
        if (barrier != null) {
            try {
                executor.submit(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            attemptCount++;
                            adSlot.getSlotId();
                            adSlot.getUnitId();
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
