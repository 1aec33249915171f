/*
 * Keeps one process-wide engine whose public fields carry bidding round state between callers: the
 * current timer, a round counter and a scratch reward list. loadBso writes one bso entry's unit id
 * and valid time into the given slot and into a fresh AdTypeInfo. It then passes both, with a
 * precache load state, to VideoAdDispatcher. BiddingTimer posts itself once on the main looper,
 * and when it fires it adds one to the engine's roundCount before calling the round callback, so
 * the callback sees a count that includes this round.
 */
package com.lannevel.union.sdk.Slavdom;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.Preominate.VideoLoadState;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward bidding engine, one instance. BiddingLoadTask starts a round: it loads the bidding
 * entries and starts the round timer, which counts the round and then calls UnionAdManagerImpl's bidding
 * callback to settle it.
 */
public final class BiddingEngine {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * every caller shares its round state.
     */
    private static final BiddingEngine INSTANCE = new BiddingEngine();

    /**
     * The timer of the running round, or null before the first round.
     */
    public BiddingTimer timer;
    /**
     * Rounds run since the last union video request, which sets it back to 0. No new round timer
     * starts once it reaches the configured maximum.
     */
    public int roundCount;
    /**
     * Scratch list the bidding callback merges the round's reward ads into.
     */
    public List<UnionRewardVideoAd> roundRewardAds = new ArrayList<>();

    public static BiddingEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Called when a bidding round ends.
     */
    public interface RoundCallback {
        void onRoundEnd();
    }

    /**
     * Loads one bso entry for the slot with precache on, so the ad reaches the given listeners:
     * "fs" entries as full-screen video, any other as reward video.
     */
    public void loadBso(UnionAdSlot adSlot, AdSetting.Data.As.Wf.Bso bso,
                                 UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                 UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener) {
        String si = bso.getSi();
        // The caller's slot is changed in place, so it keeps the switch value "2", the entry's
        // valid time and its unit id after this call returns.
        adSlot.setWf_switch("2");
        adSlot.setValid_time(bso.getVt());
        adSlot.setUnitId(si);
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(adSlot.getSlotType());
        adTypeInfo.setUnitId(si);
        adTypeInfo.setValid_time(bso.getVt());
        adTypeInfo.setSource(bso.getId());
        // equalsIgnoreCase also accepts "FS", and a null vat compares false, which sends the entry
        // down the reward path.
        boolean fullScreen = "fs".equalsIgnoreCase(bso.getVat());
        adSlot.setIs_fs(fullScreen ? "1" : "0");
        VideoLoadState loadState = VideoLoadState.create(true, rewardListener, fullScreenListener, null, null);
        if (fullScreen) {
            VideoAdDispatcher.loadFullScreenVideo(adSlot, loadState, adTypeInfo);
        } else {
            VideoAdDispatcher.loadRewardVideo(adSlot, loadState, adTypeInfo);
        }
    }

    /**
     * One-shot timer on the main looper. When it fires, the round is counted and the callback
     * runs; cancel stops a pending fire.
     */
    public static final class BiddingTimer implements Runnable {
        private final BiddingEngine engine;
        private final long delayMillis;
        private final RoundCallback callback;
        /**
         * Bound to the main looper, so run always executes on the main thread, whichever thread
         * calls start.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public BiddingTimer(BiddingEngine engine, long delayMillis, RoundCallback callback) {
            this.engine = engine;
            this.delayMillis = delayMillis;
            this.callback = callback;
        }

        public void start() {
            // start does not cancel an earlier post; two starts without a cancel queue two runs,
            // and each adds one to roundCount.
            handler.postDelayed(this, delayMillis);
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            engine.roundCount++;
            // A null callback still counts the round.
            if (callback != null) {
                callback.onRoundEnd();
            }
        }
    }
}
