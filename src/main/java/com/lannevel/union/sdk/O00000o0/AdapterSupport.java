/*
 * Shared helpers that the network adapters call at each stage of an ad's life. They build the
 * AdInfo record from a slot when an ad fills, check and report requests, and send failures and
 * fills either to the waterfall callback or to the caller's listener. They also pass show, click,
 * reward and close events of reward, full-screen and interstitial ads to the host listener and
 * UnionEventReporter. The static lastShowTime is shared by every shown ad: each show sets it and
 * each close subtracts it for the reported duration, so a show must come before its close and only
 * one show time is held at once. The bidding helpers turn the other side of a win or loss notice
 * into a price in fen, using the bidding report's price when it names a source.
 */
package com.lannevel.union.sdk.O00000o0;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Slavdom.VideoAdDispatcher;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.hz.ShownAppPackages;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;

import java.util.Map;

/**
 * What the network adapters share, in the gdt adapter's (GdtAdapter) terms: the info record of a
 * filled ad, the request checks and hand-over of a reward or full-screen result, the events of a
 * shown reward, full-screen or interstitial ad, and the prices of bidding notices. The tt
 * (TtAdapter), ks (KsAdapter) and ssp (SspAdapter) shows also watch the soft keyboard; the noah
 * (NoahAdapter), smb (SmbAdapter) and op (OpAdapter) shows only report (reportRewardShow...).
 */
public final class AdapterSupport {
    /** The last show of a reward, full-screen or interstitial ad; its close measures from here. */
    static long lastShowTime = 0;

    /**
     * Only static helpers; the class is never instantiated.
     */
    private AdapterSupport() {
    }

    /**
     * The info of one filled ad: source, slot, unit and request id, the slot's fields, and its
     * price: the ad's own eCPM (fen) when the slot bids (wf_switch "2"), else the slot's cpm.
     */
    static com.lannevel.union.sdk.Preominate.AdInfo info(String source, UnionAdSlot slot, String advertiser,
                                                                      String requestId, int ecpm) {
        // baseInfo fills every shared field first; only the template, express view size and screen
        // type are added here.
        com.lannevel.union.sdk.Preominate.AdInfo info = baseInfo(source, slot, advertiser, requestId, ecpm);
        info.template = slot.getTemplate();
        info.expressViewWidth = slot.getExpressViewWidth();
        info.expressViewHeight = slot.getExpressViewHeight();
        info.screenType = slot.getScreenType();
        return info;
    }

    /** As info, without the slot's template and view size, which the noah, smb and op infos leave out. */
    static com.lannevel.union.sdk.Preominate.AdInfo baseInfo(String source, UnionAdSlot slot, String advertiser,
                                                                          String requestId, int ecpm) {
        com.lannevel.union.sdk.Preominate.AdInfo info = new com.lannevel.union.sdk.Preominate.AdInfo();
        info.source = source;
        info.slotId = slot.getSlotId();
        info.unitId = slot.getUnitId();
        info.requestId = requestId;
        info.tradeNo = advertiser;
        info.appInfo = slot.getAppInfo();
        info.webInfo = slot.getWebInfo();
        // With wf_switch "2" the ad's own bid sets the price. For example, ecpm 1234 gives
        // ecpmLevel "1234" and cpm "12.34". The replace turns a locale's decimal comma, as in
        // "12,34", into a dot so that price() can parse the string later.
        if ("2".equals(slot.getWf_switch())) {
            info.ecpm = ecpm;
            info.ecpmLevel = String.valueOf(ecpm);
            info.cpm = String.format("%.2f", ecpm / 100f).replace(",", ".");
        } else {
            // Otherwise the slot's configured cpm string is kept, and ecpm and ecpmLevel stay at
            // their defaults.
            info.cpm = slot.getCpm();
        }
        info.onlineStatus = slot.getAd_online_staus();
        info.wfSwitch = slot.getWf_switch();
        info.wfSort = slot.getWf_sort();
        info.validTime = slot.getValid_time();
        // Milliseconds since the slot's fetch began; filled() sets it back to 0 right after the
        // fill report has read it.
        info.fetchTime = System.currentTimeMillis() - slot.getStartFetchTime();
        info.reqCount = slot.getReq_count();
        info.retryCount = slot.getRty_cn();
        info.isForce = slot.isIs_force();
        return info;
    }

    /** The fill report; the fetch time goes with it once. */
    static void filled(com.lannevel.union.sdk.Preominate.AdInfo info) {
        UnionEventReporter.reportFill(info);
        info.fetchTime = 0;
    }

    /**
     * A list-kind request (splash, interstitial, banner, feed, draw) failed: while the waterfall
     * has entries, the next one is asked for and true returned; else the caller tells its listener.
     */
    static boolean next(String source, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback) {
        // A null callback means there is no waterfall, and a finished one has no entries left; in
        // both cases false tells the caller to tell its own listener.
        if (callback != null && !callback.isFinished()) {
            callback.loadNext(source);
            return true;
        }
        return false;
    }

    /**
     * Checks a reward request and reports it; false when there is nothing to load: no listener, no
     * slot (the listener gets error), or, in precache mode, a unit that already has a cached ad.
     */
    static boolean rewardRequest(String source, UnionAdSlot slot, com.lannevel.union.sdk.Preominate.VideoLoadState listener,
                                 String error) {
        // Without a listener there is neither anyone to tell nor a precache flag to read, so the
        // request is dropped without any report.
        if (listener == null) {
            return false;
        }
        if (slot == null) {
            if (listener.rewardListener != null) {
                listener.rewardListener.onError(60001, error);
            }
            // Precache requests are never reported as errors, here or in failed().
            if (!listener.isPrecache) {
                UnionEventReporter.reportError(0, source, 60001, "");
            }
            return false;
        }
        // In precache mode a unit that already has a cached ad is not requested again.
        if (listener.isPrecache && com.lannevel.union.sdk.Slavdom.AdCacheHelper.hasBlockedAd(slot.getUnitId())) {
            // When finishWithError returns false the waterfall is not ended, and the next entry is
            // asked for under this source.
            if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                listener.waterfallCallback.loadNext(source);
            }
            return false;
        }
        // Only a request that passed every check is reported, together with its precache flag.
        UnionEventReporter.reportRequest(slot, source, listener.isPrecache);
        return true;
    }

    /** Checks a full-screen request and reports it; false when there is nothing to load. */
    static boolean fullRequest(String source, UnionAdSlot slot, com.lannevel.union.sdk.Preominate.VideoLoadState listener,
                               String error) {
        // Unlike rewardRequest there is no cached-ad check, so a full-screen request with a slot
        // is always reported and goes on to load.
        if (listener == null) {
            return false;
        }
        if (slot == null) {
            if (listener.fullScreenListener != null) {
                listener.fullScreenListener.onError(60001, error);
            }
            if (!listener.isPrecache) {
                UnionEventReporter.reportError(0, source, 60001, "");
            }
            return false;
        }
        UnionEventReporter.reportRequest(slot, source, listener.isPrecache);
        return true;
    }

    /**
     * Checks a splash request and reports it: the clone of the slot that its callbacks use, not the
     * caller's slot, which the next waterfall entry changes; null, once the listener has the error,
     * when there is no slot to clone.
     */
    static UnionAdSlot splashRequest(String source, UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener,
                                     String error) {
        // A null slot makes clone() throw, and the catch leaves clone null. A missing slot and a
        // failed clone therefore both end in the error path below.
        UnionAdSlot clone = null;
        try {
            clone = slot.clone();
        } catch (Exception e) {
            e.getMessage();
        }
        if (clone == null) {
            if (listener != null) {
                listener.onError(60001, error);
            }
            // Splash requests have no precache flag, so this error report is always sent.
            UnionEventReporter.reportError(0, source, 60001, "");
            return null;
        }
        UnionEventReporter.reportRequest(clone, source);
        return clone;
    }

    /** A reward (reward true) or full-screen request failed. */
    static void failed(String source, UnionAdSlot slot, com.lannevel.union.sdk.Preominate.VideoLoadState listener,
                       int code, String msg, boolean reward) {
        // listener is dereferenced without a check, so it must not be null when this is called.
        if (!listener.isPrecache) {
            UnionEventReporter.reportFail(slot, source, 60007, code + ":" + msg);
        }
        // Only reward failures also go to the SDK error report, with the network's own code and
        // message.
        if (reward) {
            UnionEventReporter.reportSdkError(slot, source, code, msg);
        }
        // With a waterfall, the callback decides: it either ends with this error or, on false, the
        // next entry is loaded. The listener is told only when there is no waterfall.
        if (listener.waterfallCallback != null) {
            if (!listener.waterfallCallback.finishWithError(code, msg)) {
                listener.waterfallCallback.loadNext(source);
            }
        } else if (reward && listener.rewardListener != null) {
            listener.rewardListener.onError(code, msg);
        } else if (!reward && listener.fullScreenListener != null) {
            listener.fullScreenListener.onError(code, msg);
        }
    }

    /**
     * A reward or full-screen ad filled. In precache mode a repeated creative is reported and
     * dropped, and a new one goes to the precache callback; otherwise the listener gets it.
     */
    static void loaded(String source, com.lannevel.union.sdk.Preominate.VideoLoadState listener,
                       com.lannevel.union.sdk.Preominate.AdInfo info, boolean duplicate, Object ad) {
        // Duplicates are dropped only in precache mode; a duplicate loaded for immediate use still
        // reaches the listener.
        if (listener.isPrecache && duplicate) {
            UnionEventReporter.reportRepeat(info);
            if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, source + "广告存在相同的物料，不做缓存")) {
                listener.waterfallCallback.loadNext(source);
            }
            return;
        }
        // The fill is reported, and fetchTime cleared, before any later report reads this info.
        filled(info);
        // A load for immediate use is also reported with reportShow here; a precached one is not.
        if (!listener.isPrecache) {
            UnionEventReporter.reportShow(info);
        }
        // A precached ad goes to the waterfall callback. Otherwise the listener that matches the
        // ad's type gets it, and an ad of neither type reaches no one.
        if (listener.waterfallCallback != null && listener.isPrecache) {
            listener.waterfallCallback.onAdLoaded(ad);
        } else if (ad instanceof UnionRewardVideoAd && listener.rewardListener != null) {
            listener.rewardListener.onLoad((UnionRewardVideoAd) ad);
        } else if (ad instanceof UnionFullScreenVideoAd && listener.fullScreenListener != null) {
            listener.fullScreenListener.onLoad((UnionFullScreenVideoAd) ad);
        }
    }

    /** A full-screen ad filled; a creative already cached for the slot counts as a duplicate. */
    static void fullLoaded(String source, UnionAdSlot slot, com.lannevel.union.sdk.Preominate.VideoLoadState listener,
                           com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd,
                           com.lannevel.union.sdk.Preominate.AdInfo info, Object ad) {
        // The info is flagged as full-screen before the wrapper stores it, so the reports sent
        // from loaded already carry the flag.
        info.fullScreen = "1";
        fullAd.setAdInfo(info);
        // The duplicate check looks at the network's raw ad, while the wrapper fullAd is what is
        // handed on.
        loaded(source, listener, info, com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateAd(slot.getSlotId(), ad), fullAd);
    }

    /** The first click on a download ad is reported once; true once it has been. */
    static boolean downloadClick(com.lannevel.union.sdk.Preominate.AdInfo info, boolean reported) {
        // The caller keeps the returned flag and passes it back on the next click. For example,
        // the first click on an app ad with reported false sends the report and returns true; a
        // later click returns true without reporting. A non-app ad never sets the flag.
        if (info != null && info.isAppAd && !reported) {
            UnionEventReporter.reportDownloadStart(info);
            return true;
        }
        return reported;
    }

    // ---- a shown reward video ----

    /** Shown: the listener, the cache time and the show report. */
    static void reportRewardShow(UnionRewardVideoAd ad) {
        // Set before anything else, so that this ad's close measures its duration from this show.
        lastShowTime = System.currentTimeMillis();
        if (ad.getAdInteractionListener() != null) {
            ad.getAdInteractionListener().onAdShow();
        }
        if (ad.getAdInfo() != null) {
            // The ad's cache time is copied into the info before the exposure report reads it.
            ad.getAdInfo().cacheTime = ad.getCacheTime();
        }
        UnionEventReporter.reportExposure(ad.getAdInfo());
    }

    /** Shown, and the keyboard watch starts. */
    static void rewardShown(UnionRewardVideoAd ad) {
        reportRewardShow(ad);
        watchKeyboard(ad.getAdInfo());
    }

    /** The reward was granted; transId is the network's transaction id, if it gives one. */
    static void rewarded(UnionRewardVideoAd ad, String transId) {
        if (ad.getAdInteractionListener() != null) {
            // The second argument is 2 when UnionAdManagerImpl.configFlag is set, else 1. The adx
            // reward close passes the same values.
            ad.getAdInteractionListener().onRewardVerify(true, com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.configFlag ? 2 : 1, 0, "");
        }
        // Set on every granted reward; nothing in this class clears it.
        com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.showingFlag = true;
        com.lannevel.union.sdk.Preominate.AdInfo info = ad.getAdInfo();
        // The event parameters come from the info, and the transaction id is added only when the
        // network gave one.
        Map<String, String> map = UnionEventReporter.infoParams(info);
        if (transId != null) {
            map.put("trans_id", transId);
        }
        ReportHandler.onEvent("ad_reward", map);
        // For an info of infoType 3, the click and countdown tips are taken off the screen once
        // the reward is granted.
        if (info != null && info.infoType == 3) {
            ViewUtils.removeClickViewTips();
            ViewUtils.removeFullCountdownViewTips();
        }
    }

    /**
     * Tells the listener the video finished, then sends the complete report.
     */
    static void rewardCompleted(UnionRewardVideoAd ad) {
        if (ad.getAdInteractionListener() != null) {
            ad.getAdInteractionListener().onVideoComplete();
        }
        UnionEventReporter.reportVideoComplete(ad.getAdInfo());
    }

    /**
     * Calls the listener first, then sends the click report and the one-time download report.
     * Returns the flag the caller keeps for its next click.
     */
    static boolean rewardClicked(UnionRewardVideoAd ad, boolean reported) {
        if (ad.getAdInteractionListener() != null) {
            ad.getAdInteractionListener().onAdVideoBarClick();
        }
        UnionEventReporter.reportClick(ad.getAdInfo());
        return downloadClick(ad.getAdInfo(), reported);
    }

    /** Closed: the show-again dialog and the close reports. */
    static void reportRewardClose(UnionRewardVideoAd ad) {
        // The dialog is given the listener and info before the close reports are sent. The
        // reported duration is the time since lastShowTime, so it belongs to this ad only if its
        // show was the last one recorded.
        FeedDialogUtils.showAgainDialog(ad.getAdInteractionListener(), ad.getAdInfo());
        UnionEventReporter.reportClose(ad.getAdInfo());
        UnionEventReporter.reportDuration(ad.getAdInfo(), System.currentTimeMillis() - lastShowTime);
        VideoAdDispatcher.refillAfterClose(ad.getAdInfo());
    }

    /** Closed, and the keyboard watch stops; a failure goes no further. */
    static void rewardClosed(UnionRewardVideoAd ad) {
        try {
            reportRewardClose(ad);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // ---- a shown full-screen video ----

    /** Shown: the listener and the show report. */
    static void reportFullShow(UnionFullScreenVideoAd ad) {
        // Unlike the reward show, no cache time is copied into the info here.
        lastShowTime = System.currentTimeMillis();
        if (ad.getAdInteractionListener() != null) {
            ad.getAdInteractionListener().onAdShow();
        }
        UnionEventReporter.reportExposure(ad.getAdInfo());
    }

    /** Shown: the ad keeps its show time, and the keyboard watch starts. */
    static void fullShown(com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl ad) {
        reportFullShow(ad);
        // The show time is kept on the ad, so dialogClosed can restore it after other ads have
        // moved lastShowTime.
        ad.showTime = lastShowTime;
        watchKeyboard(ad.getAdInfo());
    }

    static boolean fullClicked(UnionFullScreenVideoAd ad, boolean reported) {
        if (ad.getAdInteractionListener() != null) {
            ad.getAdInteractionListener().onAdVideoBarClick();
        }
        UnionEventReporter.reportClick(ad.getAdInfo());
        return downloadClick(ad.getAdInfo(), reported);
    }

    /**
     * Closed: the reward is granted when it played long enough; the listener hears complete,
     * the reward result and the close, in that order.
     */
    static void reportFullClose(UnionFullScreenVideoAd ad) {
        // Measured once and used for both the duration report and the reward check. For example, a
        // show 20 s ago gives 20000 ms, and hasReachedRewardTime decides whether that counts.
        long duration = System.currentTimeMillis() - lastShowTime;
        UnionEventReporter.reportVideoComplete(ad.getAdInfo());
        UnionEventReporter.reportDuration(ad.getAdInfo(), duration);
        UnionEventReporter.reportClose(ad.getAdInfo());
        boolean rewarded = com.lannevel.union.sdk.Slavdom.AdServeHelper.hasReachedRewardTime(ad.getAdInfo(), duration);
        if (rewarded) {
            UnionEventReporter.reportFullReward(ad.getAdInfo());
        }
        if (ad.getAdInteractionListener() != null) {
            ad.getAdInteractionListener().onVideoComplete();
            // The listener gets the result computed from the duration, so it hears false whenever
            // hasReachedRewardTime said no.
            ad.getAdInteractionListener().onRewardVerify(rewarded, 0, "");
            ad.getAdInteractionListener().onAdClose();
        }
        VideoAdDispatcher.refillAfterClose(ad.getAdInfo());
    }

    /** Closed as reportFullClose, and the keyboard watch stops; a failure goes no further. */
    static void fullClosed(UnionFullScreenVideoAd ad) {
        try {
            reportFullClose(ad);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /** A template ("frw") ad's feed dialog went away: closed as fullClosed, timed from its exposure. */
    public static void dialogClosed(com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl ad) {
        // Restoring the ad's own show time makes the duration count from this ad's exposure, not
        // from whichever ad showed last.
        lastShowTime = ad.showTime;
        fullClosed(ad);
    }

    /** A shown ad starts the soft keyboard watch, and a download ad's package is noted. */
    private static void watchKeyboard(com.lannevel.union.sdk.Preominate.AdInfo info) {
        // The package is noted for every shown ad that has an info, whether or not it is an app
        // ad.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if (info != null) {
            ShownAppPackages.add(info.packageName);
        }
    }

    // ---- a shown interstitial ----

    static void interactionShown(UnionInteractionAd ad) {
        // Sets the shared show time for interactionClosed; the listener's show callback gets no
        // view.
        lastShowTime = System.currentTimeMillis();
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdShow(null);
        }
        UnionEventReporter.reportExposure(ad.getAdInfo());
    }

    static boolean interactionClicked(UnionInteractionAd ad, boolean reported) {
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdClick(null);
        }
        UnionEventReporter.reportClick(ad.getAdInfo());
        return downloadClick(ad.getAdInfo(), reported);
    }

    /**
     * The listener hears the close before the reports are sent. A new interstitial waterfall is
     * then preloaded for the same slot, and an exception at any step skips the steps after it.
     */
    static void interactionClosed(UnionAdSlot slot, UnionInteractionAd ad) {
        try {
            if (ad.getInteractionListener() != null) {
                ad.getInteractionListener().onAdClose();
            }
            // Duration since the lastShowTime that interactionShown set.
            UnionEventReporter.reportDuration(ad.getAdInfo(), System.currentTimeMillis() - lastShowTime);
            UnionEventReporter.reportClose(ad.getAdInfo());
            com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadInteractionAdWf(slot);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // ---- bidding notices ----

    /** The info of any union ad (the event reporter's lookup). */
    static com.lannevel.union.sdk.Preominate.AdInfo infoOf(Object ad) {
        return UnionEventReporter.infoOf(ad);
    }

    /**
     * The price, in fen, that the other side of a notice stands for: its price, where "1" means its
     * slot's lowest; with no other ad, the slot's average. A reward ad that bid itself passes its
     * own bid back instead, which is then kept on the network's ad (reported price and source).
     */
    static double otherPrice(String source, long slotId, Object other, Object own, boolean otherWon) {
        // The base price comes from price(); for two reward ads it may be replaced below.
        com.lannevel.union.sdk.Preominate.AdInfo info = infoOf(other);
        double price = price(slotId, info);
        // Only a pair of reward ads whose other side has an info goes to BidNoticePrice. The
        // argument order follows the winner: on a loss the other ad is the winner, on a win the
        // own ad is.
        if (info != null && other instanceof UnionRewardVideoAd && own instanceof UnionRewardVideoAd) {
            BiddingReportData data = otherWon
                    ? com.lannevel.union.sdk.Slavdom.BidNoticePrice.forLossNotice(source, (UnionRewardVideoAd) other, (UnionRewardVideoAd) own)
                    : com.lannevel.union.sdk.Slavdom.BidNoticePrice.forWinNotice(source, (UnionRewardVideoAd) own, (UnionRewardVideoAd) other);
            if (!TextUtils.isEmpty(data.getSource())) {
                // The report cpm is scaled by 100 like the other prices, so 12.5 becomes 1250.
                price = data.getReportCpm() * 100;
                // The reported price is stored on the losing side: the own ad when the other won,
                // else the other ad. reportCpm goes back in the report's unit, so 1250 / 100 gives
                // "12.5".
                com.lannevel.union.sdk.Preominate.AdInfo keep = otherWon ? infoOf(own) : info;
                if (keep != null) {
                    keep.reportCpm = price / 100 + "";
                    keep.reportSource = data.getSource();
                }
            }
        }
        return price;
    }

    /**
     * The price, in fen, that an ad's info stands for: its price, where "1" means its slot's lowest;
     * with no info, the slot's average.
     */
    static double price(long slotId, com.lannevel.union.sdk.Preominate.AdInfo info) {
        if (info == null) {
            // With no info, the slot's average cpm from the adx manager is used; for example, 3.2
            // gives 320.
            return AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
        }
        // A cpm of "1" stands for the lowest cpm, looked up by the info's own slotId rather than
        // the slotId argument. Any other value must parse as a number, or parseDouble throws.
        String cpm = "1".equals(info.cpm)
                ? String.valueOf(AdTool.getAdTool().getAdxManager().getLowestCpm(info.slotId)) : info.cpm;
        return Double.parseDouble(cpm) * 100;
    }

    /**
     * The noah, smb and op notices between two reward ads: when the bidding report names a source,
     * the loser keeps the reported price and source, and that price (fen) replaces price.
     */
    static int reportedPrice(BiddingReportData data, UnionRewardVideoAd loser, int price) {
        // Without a source there is no report price, so the caller's price is returned unchanged.
        if (TextUtils.isEmpty(data.getSource())) {
            return price;
        }
        loser.getAdInfo().reportCpm = data.getReportCpm() + "";
        loser.getAdInfo().reportSource = data.getSource();
        // The cast truncates: a report cpm of 3.456 gives 345.6, kept as 345.
        return (int) (data.getReportCpm() * 100);
    }
}
