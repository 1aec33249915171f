/*
 * Loads each GDT ad format, wraps the result in a union ad object with an AdInfo built from the
 * slot, and sends GDT's bidding win and loss notices. A loader reports the request, builds the
 * info in the SDK's load callback, reports the fill, and hands the ad to the precache or waterfall
 * callback or to the caller's listener. Failures move the waterfall on through loadNext. Static
 * state is shared across calls: lastShowTime for display durations, and the apk and download
 * caches behind install prompts. init must start the SDK first, and initApkManager must run before
 * loadApk or startInstall can act.
 */
package com.lannevel.union.sdk.O00000o0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.InstallCallbackListener;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.Slavdom.WfSoSelector;
import com.lannevel.union.sdk.Slavdom.VideoAdDispatcher;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.hz.ShownAppPackages;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.DownloadUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.PkgInstallUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.GDTApkManager;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广点通SDK
 */
public final class GdtAdapter {

    /**
     * Maps a package name to the latest GDTApk seen for it. The delayed apk handler fills it, the
     * install trigger reads it, and removeApk removes an entry.
     */
    private static final ConcurrentHashMap<String, GDTApk> apkCache = new ConcurrentHashMap<>();
    /**
     * Holds the first time each package was seen. putIfAbsent keeps the earliest value, and
     * buildApkInfo falls back to the current time when a package has no entry.
     */
    private static final ConcurrentHashMap<String, Long> downloadStartTimes = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper. Creating the apk manager, the delayed apk handling and the
     * one-second interstitial retry all run on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in onStartSuccess. After a failed start it stays false, so the next init call tries
     * again.
     */
    private static boolean initialized = false;
    /**
     * Null until an SDK start succeeds. init compares it with the incoming app id to decide
     * whether to start again. The reward loader passes it to ExtraParamsUtils when it builds the
     * server-side verification custom data.
     */
    private static String registeredAppId;
    /**
     * Holds the GDTApk most recently handled by the delayed apk task in initApkManager. Every run
     * of that task replaces it, including runs for a package that was already handled.
     */
    private static GDTApk currentApk;
    /**
     * Created on the main thread by initApkManager and replaced on each call. While it is null,
     * loadApk and startInstall return without doing anything. After a disallowed source or before
     * the posted task has run, it can therefore still be null.
     */
    private static GDTApkManager apkManager;
    /**
     * Starts empty, so the first package never matches. It is set once a package passes the repeat
     * check, so loading the same package again only refreshes the cache.
     */
    private static String lastInstalledPackage = "";
    /**
     * Shared by the reward video, interstitial and full-screen interstitial paths. Each close
     * measures its duration from the most recent show of any of them.
     */
    private static long lastShowTime = 0;
    /**
     * Static and replaced by every draw or self-rendered feed request. Only the latest request's
     * NativeUnifiedAD is held.
     */
    private static NativeUnifiedAD nativeUnifiedAd;
    /**
     * Created lazily. Its keys are weak, so an entry can drop out once its key string is not
     * referenced anywhere else. A lookup can then miss.
     */
    private static WeakHashMap<String, com.lannevel.union.sdk.Preominate.AdInfo> adInfoCache;

    /**
     * 向广点通回传竞败通知
     *
     * @param slotId 广告位ID
     * @param winAd  竞胜的广告
     * @param gdtAd  竞败的广点通广告
     */
    public static void sendLossNotice(long slotId, Object winAd, Object gdtAd) {
        // Any failure below, such as a price that is not numeric or a cast that does not match,
        // skips the loss notice. The exception message is reported under "third_bidding_loss"
        // instead.
        try {
            // 激励广告
            if (winAd instanceof UnionRewardVideoAd || gdtAd instanceof UnionRewardVideoAd) {
                // A winner with info supplies the price. With no winner, the average-CPM path
                // runs, and only when the GDT ad is present.
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo() != null) {
                    // 竞胜广告自己的cpm价格
                    double cpm = Double.parseDouble((((UnionRewardVideoAd) winAd).getAdInfo().cpm));
                    // cpm is parsed here before anything is sent. A non-numeric price
                    // therefore ends in the catch block with no notification.
                    cpm = cpm * 100;

                    // 价格为"1"时按最低cpm计算
                    int realCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo().slotId);
                    // Example: cpm "1" with a lowest CPM of 8 gives "8" and a win price of
                    // 800. Any other value, such as "12.5", is used as-is and gives 1250.
                    String remoteCpm = "1".equals(((UnionRewardVideoAd) winAd).getAdInfo().cpm) ? String.valueOf(realCpm) : ((UnionRewardVideoAd) winAd).getAdInfo().cpm;
                    // This scaled price goes out as winPrice unless the BidNoticePrice data below
                    // supplies its own price. The parse happens before anything is sent, so a
                    // price that is not numeric ends the branch in the catch block.
                    double winAdCpm = Double.parseDouble(remoteCpm);
                    winAdCpm = winAdCpm * 100;

                    // 有回传数据时使用回传的价格
                    BiddingReportData reportData = com.lannevel.union.sdk.Slavdom.BidNoticePrice.forLossNotice("gdt", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) gdtAd);
                    // A non-empty source from BidNoticePrice replaces the winner's price. Example:
                    // a report CPM of 9.5 gives a win price of 950, and the GDT loser's info
                    // stores reportCpm "9.5" and that source, so later reports of that info carry
                    // them.
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        winAdCpm = reportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) gdtAd).getAdInfo().reportCpm = winAdCpm / 100 + "";
                        ((UnionRewardVideoAd) gdtAd).getAdInfo().reportSource = reportData.getSource();
                    }

                    // The reward ad takes its loss notice as a map. The interstitial, banner and
                    // feed paths pass the same three values as separate arguments instead.
                    Map<String, Object> tmpMap = new HashMap<>();
                    // The int cast truncates, so a CPM of 12.345 becomes 1234.5 and is sent as
                    // 1234.
                    tmpMap.put("winPrice", (int) winAdCpm);

                    // Every loss path in this method sends reason 1, whichever ad won and whatever
                    // price was used.
                    tmpMap.put("lossReason", 1);//价格更低

                    // adnId is the integer 1 when the winner's source is "gdt" and 2 otherwise.
                    // The interstitial, banner and feed paths pass the same choice as the string
                    // "1" or "2".
                    if ("gdt".equals(((UnionRewardVideoAd) winAd).getAdInfo().source)) {
                        tmpMap.put("adnId", 1);//广点通
                    } else {
                        tmpMap.put("adnId", 2);
                    }
                    ((UnionRewardVideoAdImpl) gdtAd).gdtRewardAd.sendLossNotification(tmpMap);
                    // The bidding report is logged only after sendLossNotification returns. An
                    // exception in the notice therefore leaves only the error report from the
                    // catch block.
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(), gdtAd, "third_bidding_loss");
                } else {
                    // A winner that has no AdInfo also reaches this else. Because winAd is not
                    // null there, neither a notice nor a report is sent for that case.
                    if (winAd == null && gdtAd != null) {
                        // With no winner, the slot's average CPM scaled by 100 stands in as the
                        // win price. For example, 6.2 is sent as 620, with an empty adn string.
                        double tmpCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        tmpCpm = tmpCpm * 100;
                        ((UnionRewardVideoAdImpl) gdtAd).gdtRewardAd.sendLossNotification((int) tmpCpm, 1, "");
                        // The report passes null info because there is no winner to describe. The
                        // GDT ad is still passed so the report knows which ad lost.
                        UnionEventReporter.reportBidding("gdt", slotId, null, gdtAd, "third_bidding_loss");
                    }
                }


                // 插屏广告
            } else if (winAd instanceof UnionInteractionAd || gdtAd instanceof UnionInteractionAd) {
                // Uses the same price derivation as the reward branch, without the BidNoticePrice
                // override. The price here is therefore always the winner's own CPM, or the slot's
                // lowest CPM when the winner's CPM is "1".
                if (winAd != null && ((UnionInteractionAd) winAd).getAdInfo() != null) {
                    // 竞胜广告自己的cpm价格
                    double cpm = Double.parseDouble((((UnionInteractionAd) winAd).getAdInfo().cpm));
                    cpm = cpm * 100;

                    // 价格为"1"时按最低cpm计算
                    int realCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) winAd).getAdInfo().slotId);
                    String remoteCpm = "1".equals(((UnionInteractionAd) winAd).getAdInfo().cpm) ? String.valueOf(realCpm) : ((UnionInteractionAd) winAd).getAdInfo().cpm;
                    double winAdCpm = Double.parseDouble(remoteCpm);
                    winAdCpm = winAdCpm * 100;

                    // Example: a winner CPM of "7.89" scales to 789.0 and is sent as 789. A winner
                    // CPM of "1" with a lowest CPM of 3 is sent as 300.
                    int mWinPrice = (int) winAdCpm;
                    ((UnionInteractionAd) gdtAd).getUnifiedInterstitialAD().sendLossNotification(mWinPrice, 1, "gdt".equals(((UnionInteractionAd) winAd).getAdInfo().source) ? "1" : "2");
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionInteractionAd) winAd).getAdInfo(), gdtAd, "third_bidding_loss");
                } else {
                    if (winAd == null && gdtAd != null) {
                        double tmpCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        tmpCpm = tmpCpm * 100;
                        ((UnionInteractionAd) gdtAd).getUnifiedInterstitialAD().sendLossNotification((int) tmpCpm, 1, "");
                        UnionEventReporter.reportBidding("gdt", slotId, null, gdtAd, "third_bidding_loss");
                    }
                }

                // 开屏广告
            } else if (winAd instanceof UnionSplashAd || gdtAd instanceof UnionSplashAd) {
                // The splash branch has no lowest-CPM substitution, so a winner priced "1" is sent
                // as 100. Like the reward branch, it sends the notice as a map.
                Map<String, Object> tmpMap = new HashMap<>();
                // With no winner, the slot's average CPM stands in as the win price, as for the other kinds.
                double cpm = (winAd == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) : Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().cpm)) * 100;
                tmpMap.put("lossReason", 1);
                // adnId is 1 only when the winner comes from "gdt" and its price is strictly
                // higher than the GDT loser's. An equal or lower price sends 2.
                tmpMap.put("adnId", winAd != null && "gdt".equals(((UnionSplashAd) winAd).getAdInfo().source) &&
                        Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().cpm) > Double.parseDouble(((UnionSplashAd) gdtAd).getAdInfo().cpm) ? 1 : 2);//竞胜方是广点通且价格更高
                // The int cast drops the fraction, so 550.9 goes out as 550.
                tmpMap.put("winPrice", (int) cpm);

                ((UnionSplashAd) gdtAd).getSplashAD().sendLossNotification(tmpMap);
                // Passes the winner's info when there is a winner, and null otherwise. The GDT ad
                // is always passed.
                UnionEventReporter.reportBidding("gdt", slotId, winAd == null ? null : ((UnionSplashAd) winAd).getAdInfo(), gdtAd, "third_bidding_loss");

                // banner
            } else if (winAd instanceof UnionBannerAd || gdtAd instanceof UnionBannerAd) {
                // The banner branch mirrors the interstitial branch. It notifies through the
                // gdtBannerView stored on the banner impl, which loadBannerAd sets before loading.
                if (winAd != null && ((UnionBannerAd) winAd).getAdInfo() != null) {
                    // 竞胜广告自己的cpm价格
                    double cpm = Double.parseDouble((((UnionBannerAd) winAd).getAdInfo().cpm));
                    cpm = cpm * 100;

                    // 价格为"1"时按最低cpm计算
                    int realCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionBannerAd) winAd).getAdInfo().slotId);
                    String remoteCpm = "1".equals(((UnionBannerAd) winAd).getAdInfo().cpm) ? String.valueOf(realCpm) : ((UnionBannerAd) winAd).getAdInfo().cpm;
                    double winAdCpm = Double.parseDouble(remoteCpm);
                    winAdCpm = winAdCpm * 100;

                    // The price is truncated to an int before it is sent. For example, 412.7
                    // becomes 412.
                    int mWinPrice = (int) winAdCpm;
                    ((com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) gdtAd).gdtBannerView.sendLossNotification(mWinPrice, 1, "gdt".equals(((UnionBannerAd) winAd).getAdInfo().source) ? "1" : "2");
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionBannerAd) winAd).getAdInfo(), gdtAd, "third_bidding_loss");
                } else {
                    // With no winner, the average-CPM price goes out with an empty adn string, as
                    // in the reward and interstitial branches.
                    if (winAd == null && gdtAd != null) {
                        double tmpCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        tmpCpm = tmpCpm * 100;
                        ((com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) gdtAd).gdtBannerView.sendLossNotification((int) tmpCpm, 1, "");
                        UnionEventReporter.reportBidding("gdt", slotId, null, gdtAd, "third_bidding_loss");
                    }
                }
                // feed
            } else if (winAd instanceof UnionFeedAd || gdtAd instanceof UnionFeedAd) {
                // A feed ad can carry an express view or a self-rendered data object. The notice
                // below goes to whichever one is present.
                if (winAd != null && ((UnionFeedAd) winAd).getAdInfo() != null) {
                    // 竞胜广告自己的cpm价格
                    double cpm = Double.parseDouble((((UnionFeedAd) winAd).getAdInfo().cpm));
                    cpm = cpm * 100;

                    // 价格为"1"时按最低cpm计算
                    int realCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) winAd).getAdInfo().slotId);
                    String remoteCpm = "1".equals(((UnionFeedAd) winAd).getAdInfo().cpm) ? String.valueOf(realCpm) : ((UnionFeedAd) winAd).getAdInfo().cpm;
                    double winAdCpm = Double.parseDouble(remoteCpm);
                    winAdCpm = winAdCpm * 100;

                    // Example: a winner CPM of "3" gives 300. A winner CPM of "1" with a lowest
                    // CPM of 4 gives 400.
                    int mWinPrice = (int) winAdCpm;
                    // The express ad is preferred and only one of the two gets the notice. If
                    // neither exists, nothing is sent, but the loss report below is still logged.
                    if (((UnionFeedAd) gdtAd).getGdtExpressFeedAd() != null)
                        ((UnionFeedAd) gdtAd).getGdtExpressFeedAd().sendLossNotification(mWinPrice, 1, "gdt".equals(((UnionFeedAd) winAd).getAdInfo().source) ? "1" : "2");
                    else if (((UnionFeedAd) gdtAd).getGdtFeedAd() != null)
                        ((UnionFeedAd) gdtAd).getGdtFeedAd().sendLossNotification(mWinPrice, 1, "gdt".equals(((UnionFeedAd) winAd).getAdInfo().source) ? "1" : "2");

                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionFeedAd) winAd).getAdInfo(), gdtAd, "third_bidding_loss");
                } else {
                    if (winAd == null && gdtAd != null) {
                        double tmpCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // Example: an average CPM of 2.75 gives 275.0, which is sent as 275.
                        double tmpPrice = tmpCpm * 100;
                        if (((UnionFeedAd) gdtAd).getGdtExpressFeedAd() != null)
                            ((UnionFeedAd) gdtAd).getGdtExpressFeedAd().sendLossNotification((int) tmpPrice, 1, "");
                        else if (((UnionFeedAd) gdtAd).getGdtFeedAd() != null)
                            ((UnionFeedAd) gdtAd).getGdtFeedAd().sendLossNotification((int) tmpPrice, 1, "");

                        UnionEventReporter.reportBidding("gdt", slotId, null, gdtAd, "third_bidding_loss");
                    }
                }

            } else if (winAd instanceof UnionFullScreenVideoAd || gdtAd instanceof UnionFullScreenVideoAd) {
                //先用自报价的价格，竞胜广告有数据时使用竞胜广告的价格
                double tmpPrice = com.lannevel.union.sdk.Slavdom.AdCacheHelper.getMaxPriceAcrossSlots() * 100;
                // The default "2" stays when there is no winner. A winner from a source other than
                // "gdt" also gives "2".
                String sourceAdn = "2";
                // Stays null unless the winner has info. In that case it holds the winner's info
                // and goes straight to the bidding report.
                com.lannevel.union.sdk.Preominate.AdInfo tmpInfo = null;
                // The starting price is AdCacheHelper's highest price across slots, scaled by 100.
                // It is overwritten only when a winner with info exists.
                if (winAd != null && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                    tmpInfo = ((UnionFullScreenVideoAd) winAd).getAdInfo();

                    // 价格为"1"时按最低cpm计算
                    int realCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(tmpInfo.slotId);
                    // Example: a winner CPM of "1" with a lowest CPM of 5 gives "5" and a price of
                    // 500. A winner CPM of "6.4" gives 640.
                    String remoteCpm = "1".equals(tmpInfo.cpm) ? String.valueOf(realCpm) : tmpInfo.cpm;
                    tmpPrice = Double.parseDouble(remoteCpm) * 100;

                    // Unlike the reward branch, adnId is sent here as a string.
                    sourceAdn = "gdt".equals(tmpInfo.source) ? "1" : "2";
                }
                // A price of zero or less falls back to the slot's average CPM scaled by 100.
                if (tmpPrice <= 0) tmpPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;

                // The map uses the same keys as the reward and splash branches. Here adnId is a
                // string.
                Map<String, Object> tmpMap = new HashMap<>();
                tmpMap.put("winPrice", (int) tmpPrice);
                tmpMap.put("lossReason", 1);
                tmpMap.put("adnId", sourceAdn);
                // Only the first non-null ad object gets the notice, checked in this order:
                // interstitial, express view, splash.
                if (((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtInterstitialAd != null) {
                    ((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtInterstitialAd.sendLossNotification(tmpMap);
                } else if (((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtExpressAd != null) {
                    ((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtExpressAd.sendLossNotification(tmpMap);
                } else if (((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtSplashAd != null) {
                    ((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtSplashAd.sendLossNotification(tmpMap);
                }

                // With no winner, a bare info carries the price back unscaled for the report. For
                // example, 830 becomes "8.3".
                if (tmpInfo == null) {
                    // This info is created here with only its cpm set, so that the report has a
                    // price to carry when no winner exists.
                    tmpInfo = new com.lannevel.union.sdk.Preominate.AdInfo();
                    tmpInfo.cpm = (tmpPrice / 100) + "";
                }

                UnionEventReporter.reportBidding("gdt", slotId, tmpInfo, gdtAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            e.getMessage();
            // The error report carries the slot id passed in and the exception's localized
            // message. That message can be null, for example for a NullPointerException with no
            // message.
            UnionEventReporter.reportBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     *
     * @param adSlot 广告位参数
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot,
                                  final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // With no listener the request ends silently and nothing is reported.
        if (listener == null) {
            // Returning here also skips reportRequest, so this call logs no request event.
            return;
        }
        // With no slot, the error goes to the regular listener, and outside precache mode it is
        // reported under slot id 0.
        if (adSlot == null) {
            if (listener.rewardListener != null) {
                // Every missing-slot path in this class uses error code 60001 with a fixed
                // message.
                listener.rewardListener.onError(60001, "请求GDT激励视频广告错误");
            }
            if (!listener.isPrecache) {
                // adSlot is always null on this path, so the report always carries slot id 0.
                UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            return;
        }
        // In precache mode, a unit that already has a cached ad is not requested again. When the
        // precache callback returns false for the error, it is then told the source "gdt".
        if (listener.isPrecache) {
            // AdCacheHelper decides by unit id. A hit ends the call before reportRequest, so the
            // skipped request is never logged as a request.
            if (com.lannevel.union.sdk.Slavdom.AdCacheHelper.hasBlockedAd(adSlot.getUnitId())) {
                if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, adSlot.getUnitId() + "广告位已经存在缓存"))
                    listener.waterfallCallback.loadNext("gdt");
                return;
            }
        }

        // The request is reported before the ad object exists, so every outcome below follows a
        // logged request.
        UnionEventReporter.reportRequest(adSlot, "gdt", listener.isPrecache);

        // The unit id becomes the code id of the RewardVideoAD created below.
        String codeID = adSlot.getUnitId();

        // The listener owns rewardAd, the union wrapper whose gdtRewardAd is set just before
        // loading, and the clickReported flag. Every callback reaches the ad through this one
        // instance.
        com.lannevel.union.sdk.Preominate.GdtRewardListener tmpListener = new com.lannevel.union.sdk.Preominate.GdtRewardListener() {
            @Override
            public void onADLoad() {

                // The info starts from the loaded GDT ad and is completed from the slot before any
                // report uses it. tradeNo comes from the load state, not from an advertiser name.
                com.lannevel.union.sdk.Preominate.AdInfo info = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), rewardAd.gdtRewardAd);
                info.tradeNo = listener.tradeNo;
                info.appInfo = adSlot.getAppInfo();
                info.webInfo = adSlot.getWebInfo();
                try {
                    // With wf_switch "2", the price comes from the ad's own ECPM divided by 100.
                    // Example: ECPM 1234 gives "12.34". The comma is replaced because
                    // String.format uses the default locale, which may write a decimal comma. Any
                    // other switch value takes the slot's configured CPM.
                    if ("2".equals(adSlot.getWf_switch())) {
                        info.ecpm = rewardAd.gdtRewardAd.getECPM();
                        info.ecpmLevel = rewardAd.gdtRewardAd.getECPMLevel();
                        info.cpm = String.format("%.2f", rewardAd.gdtRewardAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                }
                // These slot values travel on the info to the fill and show reports and to every
                // later report of this ad.
                info.onlineStatus = adSlot.getAd_online_staus();
                info.wfSwitch = adSlot.getWf_switch();
                info.wfSort = adSlot.getWf_sort();
                info.validTime = adSlot.getValid_time();
                // This is the elapsed time since the fetch started. It is reported once and then
                // reset to 0, so later reports of this info carry 0.
                info.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                info.reqCount = adSlot.getReq_count();
                info.retryCount = adSlot.getRty_cn();
                info.isForce = adSlot.isIs_force();
                // The info is attached before the duplicate check. Later callbacks such as
                // onADExpose and onReward read it from rewardAd rather than from this local
                // variable.
                rewardAd.setAdInfo(info);

                // In precache mode a duplicate creative is reported and dropped instead of cached.
                // Outside precache mode it is still delivered.
                boolean duplicate = com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateRewardAd(adSlot.getSlotId(), rewardAd.gdtRewardAd);
                if (listener.isPrecache && duplicate) {//存在相同的物料，不做缓存
                    UnionEventReporter.reportRepeat(info);
                    if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存"))
                        listener.waterfallCallback.loadNext("gdt");
                    return;
                }

                UnionEventReporter.reportFill(info);
                info.fetchTime = 0;
                // Outside precache mode the show report is sent at load time. Precache loads are
                // not reported through reportShow here.
                if (!listener.isPrecache)
                    UnionEventReporter.reportShow(info);

                // A precache request with a precache callback receives the ad there. Otherwise the
                // regular listener gets onLoad.
                if (listener.waterfallCallback != null && listener.isPrecache)//判断是不是预缓存
                    listener.waterfallCallback.onAdLoaded(rewardAd);
                else if (listener.rewardListener != null)
                    listener.rewardListener.onLoad(rewardAd);
            }

            @Override
            public void onADShow() {
                // Recorded so that onADClose can report how long the ad was on screen.
                lastShowTime = System.currentTimeMillis();
                // The interaction listener is read from rewardAd at call time, so a listener
                // attached after loading still receives the event.
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onAdShow();
            }

            @Override
            public void onADExpose() {
                if (rewardAd.getAdInfo() != null) {
                    // The cache time is stamped before the exposure report so that the report
                    // includes it.
                    rewardAd.getAdInfo().cacheTime = rewardAd.getCacheTime();
                }
                // reportExposure is called even when the info is null. Only the cacheTime step and
                // the package step check for null.
                UnionEventReporter.reportExposure(rewardAd.getAdInfo());
                // Keyboard checking starts on exposure and stops in onADClose.
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (rewardAd.getAdInfo() != null) {
                    // Once the ad is exposed, its package name is recorded through
                    // ShownAppPackages.
                    ShownAppPackages.add(rewardAd.getAdInfo().packageName);
                }
            }

            @Override
            public void onReward(Map<String, Object> reward) {
                // Reward verification is always reported as passed. The second argument is 2 when
                // UnionAdManagerImpl.configFlag is set and 1 otherwise, followed by 0 and an empty
                // string.
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onRewardVerify(true, com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.configFlag ? 2 : 1, 0, "");
                com.lannevel.union.sdk.Preominate.AdInfo info = rewardAd.getAdInfo();
                // A missing "transId" becomes the text "null", not an empty string.
                String transId = reward.get("transId") + "";
                // The static showingFlag on UnionAdManagerImpl is set to true on every reward
                // callback.
                com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.showingFlag = true;
                // The "ad_reward" event carries the info's parameters plus trans_id. infoParams is
                // called even when the info is null.
                Map<String, String> map = UnionEventReporter.infoParams(info);
                map.put("trans_id", transId);
                ReportHandler.onEvent("ad_reward", map);
                // For info type 3, the click and countdown tip views are removed once the reward
                // arrives.
                if (info != null && info.infoType == 3) {
                    ViewUtils.removeClickViewTips();
                    ViewUtils.removeFullCountdownViewTips();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onVideoComplete();
                // The video-complete report runs after the interaction listener has been told, and
                // it runs whether or not a listener exists.
                UnionEventReporter.reportVideoComplete(rewardAd.getAdInfo());
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADClick() {
                if (rewardAd.getAdInteractionListener() != null)
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                // The click report runs on every click, before the one-time download handling
                // below.
                UnionEventReporter.reportClick(rewardAd.getAdInfo());
                // The extra click handling runs at most once per loaded ad. Later clicks still go
                // through the click report above.
                if (rewardAd.getAdInfo() != null && rewardAd.getAdInfo().isAppAd && !clickReported) {
                    // keepDownloadInfo stores the info under its package name. reportInstallStatus
                    // can then report an install result for that package once.
                    UnionEventReporter.reportDownloadStart(rewardAd.getAdInfo());
                    GdtAdapter.keepDownloadInfo(rewardAd.getAdInfo().packageName, rewardAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onADClose() {
                try {
                    // Every close step shares one try block, so a failure here also skips the
                    // close report, the duration and stopping the keyboard check.
                    FeedDialogUtils.showAgainDialog(rewardAd.getAdInteractionListener(), rewardAd.getAdInfo());
                    UnionEventReporter.reportClose(rewardAd.getAdInfo());
                    UnionEventReporter.reportDuration(rewardAd.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    // VideoAdDispatcher.refillAfterClose gets the closed ad's info after the close
                    // and duration reports.
                    VideoAdDispatcher.refillAfterClose(rewardAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(AdError error) {
                // The code and message are taken once for the callbacks. The reports below read
                // them from the error again.
                int code = error.getErrorCode();
                String msg = error.getErrorMsg();

                // Outside precache mode the failure is reported with the code and message joined.
                // The second report below always runs.
                if (!listener.isPrecache) {
                    // The message joins the code and the text with a colon. For example, code 12
                    // with message "timeout" gives "12:timeout".
                    UnionEventReporter.reportFail(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                // reportSdkError runs in both modes and carries the raw SDK code and message.
                UnionEventReporter.reportSdkError(adSlot, "gdt", error.getErrorCode(), error.getErrorMsg());

                // The precache callback takes precedence. The regular listener sees the error only
                // when there is no precache callback.
                if (listener.waterfallCallback != null) {
                    // If finishWithError returns false, the waterfall moves on to its next entry.
                    // If it returns true, nothing more is done here.
                    if (!listener.waterfallCallback.finishWithError(code, msg))
                        listener.waterfallCallback.loadNext("gdt");
                } else if (listener.rewardListener != null) {
                    listener.rewardListener.onError(code, msg);
                }
            }
        };

        // The reward ad is created against the current non-ad activity. All of its results come
        // back through tmpListener.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), codeID, tmpListener);
        try {
            // The user id is the device id and the custom data comes from the extra params. If
            // building these fails, the load goes ahead without verification options.
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder().setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext())).setCustomData(ExtraParamsUtils.getExtraParams(registeredAppId, adSlot)).build());
        } catch (Exception e) {
        }
        // The ad object must be stored on the listener before loadAD(), because onADLoad reads
        // rewardAd.gdtRewardAd for its ECPM and for the duplicate check. Stored any later, a fast
        // callback would see no ad.
        tmpListener.rewardAd.gdtRewardAd = rewardVideoAD;
        // The request starts only here. Every result then arrives through tmpListener, including
        // errors raised during loading.
        rewardVideoAD.loadAD();

    }

    /**
     * Loads express feed ads. One view is requested, and each returned view is wrapped in a
     * UnionFeedAdImpl with its own info. The list goes to listener.onLoad. While the waterfall
     * callback is not finished, failures go to its loadNext instead of to the listener.
     */
    public static void loadExpressFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback mCallback, final String advertiserName, boolean isFeedBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            // adSlot is always null on this path, so the reported slot id is 0.
            UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            return;
        }

        // A width of 0 falls back to 300. The height is used as given unless auto height is on.
        float width = adSlot.getExpressViewWidth() == 0 ? 300 : adSlot.getExpressViewWidth();
        float height = adSlot.getExpressViewHeight();
        // The request is reported before the view size is built, for bidding and regular calls
        // alike.
        UnionEventReporter.reportRequest(adSlot, "gdt");
        // Example: a width of 320.6 and a height of 250 give ADSize(320, 250). With the full-width
        // flag set, the width becomes ADSize.FULL_WIDTH. With the auto-height flag set, the height
        // becomes ADSize.AUTO_HEIGHT.
        ADSize adSize = new ADSize(AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) width, AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : (int) height); // 消息流的模板宽高

        // The NativeExpressAD is created against the current non-ad activity. This one listener
        // receives the load, render, exposure, click and close events for the request.
        NativeExpressAD mADManager = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSize, adSlot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {
            // These fields belong to the one listener for this load, so they end up holding the
            // last item of the list. Because loadAD(1) asks for one ad, this is normally that ad.
            boolean clickReported = false;
            private com.lannevel.union.sdk.Preominate.UnionFeedAdImpl mADProxy;
            private com.lannevel.union.sdk.Preominate.AdInfo adInfo;

            // handleFeedError receives the raw error first. Only after that is the callback or the
            // listener chosen.
            public void onNoAD(AdError error) {
                WfSoSelector.handleFeedError(adSlot, error.getErrorCode(), error.getErrorMsg(), "gdt");
                // The listener gets the error when there is no callback or when the callback
                // returns true. Otherwise the callback is told the source.
                if (mCallback != null && !mCallback.isFinished())
                    mCallback.loadNext("gdt");
                else if (listener != null)
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                // Bidding requests skip the failure report, which keeps it out of the waterfall
                // statistics.
                if (!isFeedBiddingAd)
                    UnionEventReporter.reportFail(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }

            public void onADLoaded(List<NativeExpressADView> list) {
                // An empty result is reported under its own code, separate from the network
                // failure in onNoAD.
                if (list == null || list.size() == 0) {
                    // While the waterfall is not finished, an empty list asks it for its next
                    // entry. Otherwise the listener gets code -1.
                    if (mCallback != null && !mCallback.isFinished())
                        mCallback.loadNext("gdt");
                    else if (listener != null)
                        listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                    // This 60008 report also runs for bidding requests. The draw loader skips it
                    // for bidding.
                    UnionEventReporter.reportError(adSlot.getSlotId(), "gdt", 60008, "");
                    return;
                }
                // ads collects one wrapper per returned view. It stays empty when there is no
                // listener, and then it is never delivered.
                List<UnionFeedAd> ads = new ArrayList<>();
                NativeExpressADView expressADView;
                for (int i = 0; i < list.size(); ++i) {
                    expressADView = list.get(i);
                    mADProxy = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(expressADView);
                    // This loader passes false to ofGdt. The full-screen feed loader passes true
                    // for the same kind of view.
                    adInfo = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), expressADView, false);
                    // This loader takes tradeNo from advertiserName. The precache-capable loaders
                    // take it from their load state's tradeNo.
                    adInfo.tradeNo = advertiserName;
                    adInfo.appInfo = adSlot.getAppInfo();
                    adInfo.webInfo = adSlot.getWebInfo();
                    adInfo.template = adSlot.getTemplate();
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        // With wf_switch "2" the price is the view's ECPM divided by 100, for
                        // example 250 gives "2.50". Otherwise it is the slot's configured CPM.
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = mADProxy.getGdtExpressFeedAd().getECPM();
                            adInfo.ecpmLevel = mADProxy.getGdtExpressFeedAd().getECPMLevel();
                            adInfo.cpm = String.format("%.2f", mADProxy.getGdtExpressFeedAd().getECPM() / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // retryCount is copied here. fetchTime, reqCount and isForce are not set by
                    // this loader.
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.retryCount = adSlot.getRty_cn();
                    // Ads are collected only when a listener exists, but each item's info is still
                    // reported.
                    if (listener != null) {
                        mADProxy.setAdInfo(adInfo);
                        ads.add(mADProxy);
                    }
                    // The fill is reported for every view, whether or not a listener collects it.
                    UnionEventReporter.reportFill(adInfo);
                    mADProxy.toString();
                }

                // The listener is called once with the whole list, after every fill has been
                // reported.
                if (listener != null)
                    listener.onLoad(ads);

            }

            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Rendering rebuilds the info from the rendered view, so the slot fields and price
                // are applied again.
                adInfo = com.lannevel.union.sdk.Preominate.AdInfo.updatedFromGdt(adInfo, nativeExpressADView);
                adInfo.tradeNo = advertiserName;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                adInfo.template = adSlot.getTemplate();
                adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = mADProxy.getGdtExpressFeedAd().getECPM();
                        adInfo.ecpmLevel = mADProxy.getGdtExpressFeedAd().getECPMLevel();
                        adInfo.cpm = String.format("%.2f", mADProxy.getGdtExpressFeedAd().getECPM() / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // retryCount is not applied again here, unlike in onADLoaded, so the rebuilt info
                // keeps whatever updatedFromGdt gave it.
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
            }

            public void onRenderFail(NativeExpressADView nativeExpressADView) {
            }

            // Exposure tells the wrapper's interaction listener first, and the reports follow.
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (mADProxy != null && mADProxy.getInteractionListener() != null) {
                    mADProxy.getInteractionListener().onAdShow(nativeExpressADView);
                }

                if (adInfo != null) {
                    // The source is marked at exposure so that the exposure report carries it.
                    adInfo.source = "gdt";
                }

                // Bidding feed ads skip the show report. The exposure report always runs.
                if (!isFeedBiddingAd)
                    UnionEventReporter.reportShow(adInfo);
                UnionEventReporter.reportExposure(adInfo);
                // Exposure starts preloading the next feed waterfall for this slot.
                com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadFeedWf(adSlot);
            }

            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (mADProxy != null && mADProxy.getInteractionListener() != null) {
                    mADProxy.getInteractionListener().onAdClick(nativeExpressADView);
                }

                // The click report runs on every click. The download handling runs only once for
                // this listener.
                UnionEventReporter.reportClick(adInfo);
                if (adInfo != null && adInfo.isAppAd && !clickReported) {
                    UnionEventReporter.reportDownloadStart(adInfo);
                    GdtAdapter.keepDownloadInfo(adInfo.packageName, adInfo);
                    clickReported = true;
                }

            }

            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Closing dismisses any feed dialog before the dislike callback runs, and it does
                // so even when there is no wrapper.
                FeedDialogUtils.dismissFeedDialog();
                if (mADProxy != null && mADProxy.getDislikeCallback() != null) {
                    // A close is passed on as a dislike selection with the arguments 1, "" and
                    // true.
                    mADProxy.getDislikeCallback().onSelected(1, "", true);
                }
            }

            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });
        // Autoplay policy 0 and a muted start are applied before the single-ad request below.
        mADManager.setVideoOption((new VideoOption.Builder())
                .setAutoPlayPolicy(0)   // WIFI network auto play video
                .setAutoPlayMuted(true)
                .build());
        // Requests a single ad.
        mADManager.loadAD(1);

    }

    /**
     * This does nothing until the source is allowed and initApkManager has created the apk manager.
     */
    public static void loadApk() {

        // When DownloadUtils.isSourceAllowed rejects "gdt", no apk load runs.
        if (!DownloadUtils.isSourceAllowed("gdt"))
            return;

        if (apkManager != null) {
            // Results come back through the IGDTApkListener that initApkManager attached to this
            // manager.
            apkManager.loadGDTApk();
        }
    }

    /**
     * 向广点通回传竞胜通知
     *
     * @param slotId 广告位ID
     * @param gdtAd  竞胜的广点通广告
     * @param lossAd 竞败的广告
     */
    public static void sendWinNotice(long slotId, Object gdtAd, Object lossAd) {
        // Any failure skips the win notice and reports the exception under "third_bidding_win".
        try {
            // 激励广告
            if (gdtAd instanceof UnionRewardVideoAd) {
                // Only a winner with info is notified. Without info, nothing is sent and nothing
                // is reported.
                if (gdtAd != null && ((UnionRewardVideoAd) gdtAd).getAdInfo() != null) {
                    // Starts at 0, and one of the two branches below always replaces it.
                    double lossAdCpm = 0;
                    // A loser that is not a reward video takes the average-CPM path below, not its
                    // own price.
                    if (lossAd != null && (lossAd instanceof UnionRewardVideoAd)) {
                        // 价格为"1"时按最低cpm计算
                        int realCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossAd).getAdInfo().slotId);
                        String remoteCpm = "1".equals(((UnionRewardVideoAd) lossAd).getAdInfo().cpm) ? String.valueOf(realCpm) : ((UnionRewardVideoAd) lossAd).getAdInfo().cpm;
                        // Example: a loser CPM of "1" with a lowest CPM of 6 gives 600. A loser
                        // CPM of "4.2" gives 420.
                        lossAdCpm = Double.parseDouble(remoteCpm);
                        lossAdCpm = lossAdCpm * 100;

                        // 有回传数据时使用回传的价格
                        BiddingReportData reportData = com.lannevel.union.sdk.Slavdom.BidNoticePrice.forWinNotice("gdt", (UnionRewardVideoAd) gdtAd, (UnionRewardVideoAd) lossAd);
                        String tmpSource = reportData.getSource();
                        // A non-empty source replaces the loser's price. Example: a report CPM of
                        // 7 gives highestLossPrice 700 and stores reportCpm "7.0" on the loser's
                        // info.
                        if (!TextUtils.isEmpty(tmpSource)) {
                            double tmpCPM = reportData.getReportCpm();
                            lossAdCpm = tmpCPM * 100;
                            ((UnionRewardVideoAd) lossAd).getAdInfo().reportCpm = lossAdCpm / 100 + "";
                            ((UnionRewardVideoAd) lossAd).getAdInfo().reportSource = tmpSource;
                        }
                    } else {
                        // With no reward-video loser, the slot's average CPM scaled by 100 stands
                        // in as the highest loss price.
                        double tmpCpm1 = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        lossAdCpm = tmpCpm1 * 100;
                    }

                    // The reward win notice sends both the expected cost and the highest loss
                    // price. The other kinds send only the stored ECPM.
                    Map<String, Object> tmpMap = new HashMap<>();
                    // The expected cost is GDT's own ECPM as stored at load time, with no scaling.
                    tmpMap.put("expectCostPrice", ((UnionRewardVideoAd) gdtAd).getAdInfo().ecpm);
                    // The cast truncates, so 612.5 is sent as 612.
                    tmpMap.put("highestLossPrice", (int) lossAdCpm);
                    ((UnionRewardVideoAdImpl) gdtAd).gdtRewardAd.sendWinNotification(tmpMap);
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionRewardVideoAd) gdtAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (gdtAd instanceof UnionInteractionAd && (lossAd == null || lossAd instanceof UnionInteractionAd)) {
                if (gdtAd != null && ((UnionInteractionAd) gdtAd).getAdInfo() != null) {
                    ((com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) gdtAd).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) gdtAd).getAdInfo().ecpm);
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionInteractionAd) gdtAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (gdtAd instanceof UnionSplashAd && (lossAd == null || lossAd instanceof UnionSplashAd)) {
                if (gdtAd != null && ((UnionSplashAd) gdtAd).getAdInfo() != null) {
                    ((UnionSplashAd) gdtAd).getSplashAD().sendWinNotification(((UnionSplashAd) gdtAd).getAdInfo().ecpm);
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionSplashAd) gdtAd).getAdInfo(), lossAd, "third_bidding_win");
                }

            } else if (gdtAd instanceof UnionBannerAd && (lossAd == null || lossAd instanceof UnionBannerAd)) {
                if (gdtAd != null && ((UnionBannerAd) gdtAd).getAdInfo() != null) {
                    ((com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) gdtAd).gdtBannerView.sendWinNotification(((UnionBannerAd) gdtAd).getAdInfo().ecpm);
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionBannerAd) gdtAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (gdtAd instanceof UnionFeedAd && (lossAd == null || lossAd instanceof UnionFeedAd)) {
                if (gdtAd != null && ((UnionFeedAd) gdtAd).getAdInfo() != null) {
                    // Unlike the loss path, both feed objects get the notice when both are
                    // present.
                    if (((UnionFeedAd) gdtAd).getGdtExpressFeedAd() != null)
                        ((UnionFeedAd) gdtAd).getGdtExpressFeedAd().sendWinNotification(((UnionFeedAd) gdtAd).getAdInfo().ecpm);
                    if (((UnionFeedAd) gdtAd).getGdtFeedAd() != null)
                        ((UnionFeedAd) gdtAd).getGdtFeedAd().sendWinNotification(((UnionFeedAd) gdtAd).getAdInfo().ecpm);
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionFeedAd) gdtAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            } else if (gdtAd instanceof UnionFullScreenVideoAd && (lossAd == null || lossAd instanceof UnionFullScreenVideoAd)) {
                if (gdtAd != null && ((UnionFullScreenVideoAd) gdtAd).getAdInfo() != null) {
                    // The interstitial takes the price directly. The express view and splash take
                    // it in a map under "winPrice".
                    if (((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtInterstitialAd != null) {
                        ((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtInterstitialAd.sendWinNotification(((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm);
                    } else if (((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtExpressAd != null) {
                        Map<String, Object> tmpMap = new HashMap<>();
                        // winPrice here is the unscaled ECPM from the info, not a price multiplied
                        // by 100.
                        tmpMap.put("winPrice", ((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm);

                        ((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtExpressAd.sendWinNotification(tmpMap);

                    } else if (((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtSplashAd != null) {
                        Map<String, Object> tmpMap = new HashMap<>();
                        tmpMap.put("winPrice", ((UnionFullScreenVideoAd) gdtAd).getAdInfo().ecpm);
                        ((com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) gdtAd).gdtSplashAd.sendWinNotification(tmpMap);
                    }
                    UnionEventReporter.reportBidding("gdt", slotId, ((UnionFullScreenVideoAd) gdtAd).getAdInfo(), lossAd, "third_bidding_win");
                }
            }

        } catch (Exception e) {
            // The error report carries the slot id and the exception's localized message, which
            // can be null.
            UnionEventReporter.reportBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }

    }

    /**
     * Creates the GDTApkManager on the main thread and starts one apk load. Each loaded apk is
     * cached for startInstall and recorded in DownloadUtils and in preferences. If the package is
     * not installed and an install listener exists, it is reported and passed on as an install
     * prompt. A source that is not allowed stops everything before the post.
     */
    public static void initApkManager(final Activity activity) {
        try {
            if (!DownloadUtils.isSourceAllowed("gdt")) {
                return;
            }
            // Runs on the main thread. Each call replaces apkManager, so only the latest listener
            // stays active.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The manager is built with the activity given to this call. The callbacks
                    // below use only the apk they receive.
                    apkManager = new GDTApkManager(activity, new IGDTApkListener() {
                        @Override
                        public void onApkLoad(final GDTApk apk) {
                            try {
                                // The package name is read before the delayed task, so the cache
                                // call and the repeat check both use this one value.
                                final String packageName = apk.getPackageName();

                                // The download info is cached at once, before the configured delay
                                // below.
                                PkgInstallUtils.cacheDownloadInfo(packageName, true);

                                // 按配置的时长延迟处理已下载的apk
                                long tmpTime = AdTool.getAdTool().getAdxManager().getInstalledStatusTime();
                                // The delay comes from getInstalledStatusTime. Caching, the repeat
                                // check, storing and the prompt all wait until it has passed.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The cache is refreshed even for a repeated package, so
                                        // the install trigger always uses the newest GDTApk.
                                        currentApk = apk;
                                        apkCache.put(apk.getPackageName(), apk);
                                        if (lastInstalledPackage.equals(packageName)) {
                                            return;
                                        }

                                        // The earliest time is kept if the package was seen
                                        // before.
                                        downloadStartTimes.putIfAbsent(apk.getPackageName(), System.currentTimeMillis());

                                        try {
                                            // buildApkInfo reads downloadStartTimes, so the
                                            // putIfAbsent above decides its download_timestamp.
                                            HashMap<String, String> installMap = buildApkInfo(apk);
                                            apkCache.put(packageName, apk);

                                            // The same map goes to DownloadUtils and to
                                            // preferences. A failure in this block skips the rest
                                            // of it, but the install check below still runs.
                                            DownloadUtils.addUninstallInfo(apk.getPackageName(), installMap);
                                            String key = "gdt_download_" + packageName;
                                            // The apk info is also stored in preferences under
                                            // "gdt_download_" plus the package name.
                                            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putHashMap(key, installMap);
                                        } catch (Exception ignore) {
                                            ignore.getMessage();
                                        }

                                        // The package is marked as handled before the install
                                        // checks, so an installed package or a missing listener
                                        // still blocks a repeat.
                                        lastInstalledPackage = packageName;
                                        try {
                                            String pkgName = apk.getPackageName();
                                            // An installed package gets no prompt, although it is
                                            // still marked as handled.
                                            if (PkgInstallUtils.isAPKInstalled(pkgName)) {
                                                return;
                                            }

                                            // Without a union tool or an install listener, nothing
                                            // is reported.
                                            AdUnionTool tool = AdUnionTool.getAdTool();
                                            if (tool == null)
                                                return;
                                            InstallCallbackListener listener = tool.getInstallListener();
                                            if (listener == null)
                                                return;

                                            // The map is built again here. Its download_timestamp
                                            // is the first-seen time recorded above.
                                            HashMap<String, String> map = buildApkInfo(apk);
                                            UnionEventReporter.reportInstallPrompt(map, "gdt", pkgName);
                                            // The install listener gets event 101 with the same
                                            // info map that was just reported.
                                            listener.onAdEvent(101, "gdt", map);
                                        } catch (Exception ignore) {
                                            ignore.getMessage();
                                        }
                                    }
                                }, tmpTime);

                            } catch (Exception ignore) {
                                // A failure before the delayed task is posted means this apk is
                                // never cached or prompted.
                                ignore.getMessage();
                                ignore.printStackTrace();
                            }
                        }

                        // Load errors from the apk manager are ignored, so a failed load leaves
                        // the caches unchanged.
                        @Override
                        public void onError(AdError error) {
                        }
                    });

                    // 调用loadGDTApk方法获取GDTApk对象
                    GdtAdapter.loadApk();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sets the SDK's privacy and install-status flags on every call, then starts the SDK when
     * needed. initialized and registeredAppId change only in onStartSuccess. A call made while an
     * earlier start is still pending therefore tries again.
     */
    public static void init(Context context, final String appId) {
        try {
            // A forbidden permission turns every privacy flag and install-status collection off.
            // These flags are applied on every call, even when the SDK is not started again.
            boolean isEnablePerm = AdTool.getAdTool().getAdxManager().isForbidPerm() ? false : true;
            GlobalSetting.setEnableCollectAppInstallStatus(isEnablePerm);

            // One map with seven keys, all holding the same value, goes to both
            // setAgreeReadPrivacyInfo and setConvOptimizeInfo.
            Map<String, Boolean> map = new HashMap<>();
            map.put("mac_address", isEnablePerm);
            map.put("android_id", isEnablePerm);
            map.put("device_id", isEnablePerm);

            map.put("hieib", isEnablePerm);

            map.put("cell_id", isEnablePerm);
            map.put("mipaddr", isEnablePerm);
            map.put("wipaddr", isEnablePerm);
            GlobalSetting.setAgreeReadPrivacyInfo(map);
            GlobalSetting.setConvOptimizeInfo(map);

            // The SDK starts when a non-empty app id arrives before initialization, or when a
            // different non-empty app id was registered before.
            if (!TextUtils.isEmpty(appId) && (!initialized || (!TextUtils.isEmpty(registeredAppId) && !registeredAppId.equals(appId)))) {
                // The SDK receives the context and app id before start is called with the listener
                // below.
                GDTAdSdk.initWithoutStart(context, appId);
                // 启动SDK
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

                    @Override
                    public void onStartSuccess() {
                        // The state is updated only on success, so a failed start leaves the SDK
                        // eligible for the next call.
                        initialized = true;
                        // Records the app id of the last successful start. The restart check in
                        // this method compares against it.
                        registeredAppId = appId;
                        UnionEventReporter.reportSdkInit("gdt", 1, "");
                    }

                    @Override
                    public void onStartFailed(Exception e) {
                        String message = e.getMessage();
                        // A null failure message is reported as an empty string.
                        UnionEventReporter.reportSdkInit("gdt", 0, message == null ? "" : message);
                    }
                });
            }
        } catch (Exception e) {
            String message = e.getMessage();
            // An exception from the privacy setup or the start call is reported as a failed init
            // with status 0.
            UnionEventReporter.reportSdkInit("gdt", 0, message == null ? "" : message);
            e.printStackTrace();
        }
    }

    /**
     * Shows a splash ad that has already been fetched, full screen in the container. The validity
     * check covers both null and an ad that is no longer valid.
     */
    public static void showFullScreenSplashAd(ViewGroup adContainer, SplashAD splashAd) {
        // Only a valid ad is shown. Otherwise the show failure is reported with no info.
        if (splashAd != null && splashAd.isValid()) {
            splashAd.showFullScreenAd(adContainer);
        } else {
            UnionEventReporter.reportShowFail((com.lannevel.union.sdk.Preominate.AdInfo) null, "gdt");
        }
    }

    /**
     * Shows a fetched splash in the given container. The info is used only to report a failure.
     */
    public static void showSplashAd(ViewGroup adContainer, SplashAD splashAd, com.lannevel.union.sdk.Preominate.AdInfo info) {
        // This path shows without a validity check. Only a null ad is reported as a failure.
        if (splashAd != null) {
            splashAd.showAd(adContainer);
        } else {
            UnionEventReporter.reportShowFail(info, "gdt");
        }
    }

    /**
     * Loads draw video ads as NativeUnifiedADData items. Each item is wrapped in a
     * UnionDrawVideoAdImpl with its info, the slot's scene and the slot, and the list goes to
     * listener.onLoad.
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String advertiserName, boolean isDrawBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            // adSlot is always null on this path, so slot id 0 is reported.
            UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            return;
        }

        UnionEventReporter.reportRequest(adSlot, "gdt");
        // This replaces the static nativeUnifiedAd, so the previous request's object is no longer
        // held here.
        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> ad) {
                if (ad == null || ad.size() == 0) {
                    // While the waterfall is not finished, an empty list goes to it. Otherwise the
                    // listener gets code -1.
                    if (callback != null && !callback.isFinished())
                        callback.loadNext("gdt");
                    else if (listener != null)
                        listener.onError(-1, "请求GDT draw广告无返回数据");
                    // Bidding requests skip the empty-result report.
                    if (!isDrawBiddingAd)
                        UnionEventReporter.reportError(adSlot.getSlotId(), "gdt", 60008, "");
                    return;
                }
                List<UnionDrawVideoAd> ads = new ArrayList<>();
                com.lannevel.union.sdk.Preominate.AdInfo adInfo;
                for (int i = 0; i < ad.size(); ++i) {
                    // ofGdtDraw builds the info from each data item before the slot values are
                    // copied onto it.
                    adInfo = com.lannevel.union.sdk.Preominate.AdInfo.ofGdtDraw(adSlot.getSlotId(), adSlot.getUnitId(), ad.get(i));
                    adInfo.tradeNo = advertiserName;
                    adInfo.appInfo = adSlot.getAppInfo();// 上报参数
                    adInfo.webInfo = adSlot.getWebInfo();// 上报参数
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    // screenType is set only by this loader and by the interstitial loader.
                    adInfo.screenType = adSlot.getScreenType();
                    adInfo.template = adSlot.getTemplate();
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    // Draw ads always take the slot's configured CPM. There is no ECPM path here.
                    adInfo.cpm = adSlot.getCpm();
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    // The fetch time is reported once and then reset to 0.
                    adInfo.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    // The wrapper gets the data item, the finished info, the slot's scene and the
                    // slot itself.
                    com.lannevel.union.sdk.Preominate.UnionDrawVideoAdImpl tmpAd = new com.lannevel.union.sdk.Preominate.UnionDrawVideoAdImpl(ad.get(i), adInfo, adSlot.getScene(), adSlot);
                    ads.add(tmpAd);
                    // A fill is reported for each item before its fetch time is cleared.
                    UnionEventReporter.reportFill(adInfo);
                    adInfo.fetchTime = 0;
                    tmpAd.toString();
                }

                // On success the listener is called once with the full list. The waterfall
                // callback is not called on this path.
                if (listener != null) {
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                int code = error.getErrorCode();
                String msg = error.getErrorMsg();
                if (callback != null && !callback.isFinished())
                    callback.loadNext("gdt");
                else if (listener != null)
                    listener.onError(code, msg);
                // Bidding draw requests skip this failure report, just as they skip the
                // empty-result report.
                if (!isDrawBiddingAd)
                    UnionEventReporter.reportFail(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }

        });

        // Requests as many ads as the slot's ad count.
        nativeUnifiedAd.loadData(adSlot.getAdCount());
    }

    /**
     * Loads a full-screen express feed for the precache path or the regular path. The single view
     * is stored on a UnionFullScreenVideoAdImpl. In precache mode with a callback, the callback
     * receives it. Otherwise fullScreenListener.onLoad does.
     */
    public static void loadFullScreenFeedAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (listener == null) {
            return;
        }
        if (adSlot == null) {
            if (listener.fullScreenListener != null) {
                listener.fullScreenListener.onError(60001, "请求GDT全屏信息流广告错误");
            }
            if (!listener.isPrecache) {//是否为预缓存普通模式
                // adSlot is always null on this path, so slot id 0 is reported.
                UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            return;
        }

        UnionEventReporter.reportRequest(adSlot, "gdt", listener.isPrecache);//是否为预缓存普通模式

        // The wrapper is created before loading so that every callback below shares it. Its view
        // is attached in onADLoaded.
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, "gdt");

        // A width of 0 falls back to the screen width in dp. The full-width and auto-height flags
        // then replace the size with ADSize constants.
        float width = adSlot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
        // Example: a slot width of 0 on a 360 dp screen gives 360. A width of 320.6 becomes 320
        // through the cast.
        width = AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) width;

        float height = adSlot.getExpressViewHeight();
        // With the auto-height flag set, the height becomes ADSize.AUTO_HEIGHT. Otherwise a height
        // of 250.9 becomes 250.
        height = AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : (int) height;

        String codeId = adSlot.getUnitId();

        // width and height already hold whole numbers here, so these casts keep them, including
        // the ADSize constants.
        ADSize nativeAdSize = new ADSize((int) width, (int) height); // 消息流的模板宽高

        NativeExpressAD mADManager = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), nativeAdSize, codeId, new NativeExpressAD.NativeExpressADListener() {
            // There is one flag per request, so the download handling runs once for this ad.
            private boolean clickReported = false;

            @Override
            public void onNoAD(AdError adError) {
                // The whole error path is inside a try block, so a failing report or callback ends
                // it without further action.
                try {
                    int code = adError.getErrorCode();
                    String msg = adError.getErrorMsg();
                    // Precache failures are not reported as fails. The waterfall still receives
                    // them.
                    if (!listener.isPrecache) {
                        UnionEventReporter.reportFail(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    if (listener.waterfallCallback != null) {
                        if (!listener.waterfallCallback.finishWithError(code, msg))
                            listener.waterfallCallback.loadNext("gdt");
                    } else if (listener.fullScreenListener != null) {
                        listener.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                if (listener == null) {
                    return;
                }
                if (ads == null || ads.size() == 0) {
                    if (listener.waterfallCallback != null) {
                        if (!listener.waterfallCallback.finishWithError(-1, "请求GDT模板信息流广告无返回数据"))
                            listener.waterfallCallback.loadNext("gdt");
                    } else if (listener.fullScreenListener != null) {
                        listener.fullScreenListener.onError(-1, "请求GDT模板信息流广告无返回数据");
                    }
                    // The 60008 empty-result report runs in both precache and regular mode.
                    UnionEventReporter.reportError(adSlot.getSlotId(), "gdt", 60008, "");
                    return;
                }
                // Only the first returned view is used.
                NativeExpressADView expressADView = ads.get(0);
                // The full-screen loaders pass true to ofGdt, where the feed loader passes false.
                com.lannevel.union.sdk.Preominate.AdInfo info = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), expressADView, true);
                info.tradeNo = listener.tradeNo;
                info.appInfo = adSlot.getAppInfo();// 上报参数
                info.webInfo = adSlot.getWebInfo();// 上报参数
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        // The ECPM is read from the first view, which is the one kept.
                        info.ecpm = ads.get(0).getECPM();
                        info.ecpmLevel = ads.get(0).getECPMLevel();
                        info.cpm = String.format("%.2f", ads.get(0).getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                }
                info.validTime = adSlot.getValid_time();
                info.wfSwitch = adSlot.getWf_switch();
                info.wfSort = adSlot.getWf_sort();
                // All three full-screen loaders set fullScreen to "1".
                info.fullScreen = "1";
                info.onlineStatus = adSlot.getAd_online_staus();
                info.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                info.reqCount = adSlot.getReq_count();
                info.retryCount = adSlot.getRty_cn();
                info.isForce = adSlot.isIs_force();
                fullAd.setAdInfo(info);
                // The view is stored on fullAd so the duplicate check and the bidding
                // notifications can reach it.
                fullAd.gdtExpressAd = ads.get(0);
                // isDuplicateAd checks the view against the slot. The check runs in both modes,
                // but only precache mode acts on it.
                boolean duplicate = com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateAd(adSlot.getSlotId(), fullAd.gdtExpressAd);
                if (listener.isPrecache && duplicate) {//存在相同的物料，不做缓存
                    UnionEventReporter.reportRepeat(info);
                    if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, "请求GDT信息流视频广告成功、存在相同的物料，不做缓存"))
                        listener.waterfallCallback.loadNext("gdt");
                    return;
                }

                UnionEventReporter.reportFill(info);
                info.fetchTime = 0;
                if (!listener.isPrecache)
                    UnionEventReporter.reportShow(info);
                // autoWf is true only in precache mode with a callback. A precache request without
                // a callback goes to fullScreenListener.
                boolean autoWf = listener.waterfallCallback != null && listener.isPrecache;

                if (autoWf)//判断是不是预缓存
                    listener.waterfallCallback.onAdLoaded(fullAd);
                else if (listener.fullScreenListener != null)
                    listener.fullScreenListener.onLoad(fullAd);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render results are forwarded only after a render listener has been attached to
                // fullAd.
                if (fullAd.renderListener != null)
                    fullAd.renderListener.onRenderFail("gdt onRenderFail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (fullAd.renderListener != null)
                    fullAd.renderListener.onRenderSuccess();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // The exposure time is recorded on fullAd.
                fullAd.showTime = System.currentTimeMillis();
                if (fullAd.getAdInfo() != null) {
                    fullAd.getAdInfo().source = "gdt";
                }
                if (!listener.isPrecache)//是否为预缓存普通模式
                    UnionEventReporter.reportShow(fullAd.getAdInfo());
                UnionEventReporter.reportExposure(fullAd.getAdInfo());
                if (fullAd.getAdInfo() != null) {
                    ShownAppPackages.add(fullAd.getAdInfo().packageName);
                }
                // The interaction listener hears onAdShow after the show and exposure reports.
                if (fullAd != null && fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                if (fullAd.getAdInteractionListener() != null)
                    fullAd.getAdInteractionListener().onAdVideoBarClick();
                UnionEventReporter.reportClick(fullAd.getAdInfo());
                // The extra click handling runs once per ad, guarded by clickReported.
                if (fullAd.getAdInfo() != null && fullAd.getAdInfo().isAppAd && !clickReported) {
                    UnionEventReporter.reportDownloadStart(fullAd.getAdInfo());
                    GdtAdapter.keepDownloadInfo(fullAd.getAdInfo().packageName, fullAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Closing only dismisses the feed dialog. This loader sends no close or duration
                // report.
                FeedDialogUtils.dismissFeedDialog();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
        });

        // Full-screen feed video starts with sound.
        mADManager.setVideoOption((new VideoOption.Builder())
                .setAutoPlayMuted(false)
                .build());

        mADManager.loadAD(1);

    }

    /**
     * Loads one UnifiedBannerView, wraps it in a UnionBannerAdImpl, and delivers a one-item list
     * when the banner is received. Exposure starts preloading the next banner waterfall for the
     * slot.
     */
    public static void loadBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final String advertiserName, boolean isBannerBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            // adSlot is always null on this path, so slot id 0 is reported.
            UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            return;
        }

        String codeId = adSlot.getUnitId();

        // Here the request is logged for every call, bidding or not.
        UnionEventReporter.reportRequest(adSlot, "gdt");
        // The wrapper is built from the slot before the view exists. The view is attached to it
        // just before loadAD.
        final com.lannevel.union.sdk.Preominate.UnionBannerAdImpl bannerAd = new com.lannevel.union.sdk.Preominate.UnionBannerAdImpl(adSlot);
        UnifiedBannerView adBannerView = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), codeId, new UnifiedBannerADListener() {
            // Set in onADReceive and read by the exposure, close and click reports. It is null
            // until the banner is received.
            private com.lannevel.union.sdk.Preominate.AdInfo adInfo;

            public void onNoAD(AdError adError) {
                int code = adError.getErrorCode();
                String msg = adError.getErrorMsg();
                // While the callback is not finished, it gets loadNext. Otherwise the listener
                // gets the raw code and message.
                if (callback != null && !callback.isFinished())
                    callback.loadNext("gdt");
                else if (listener != null)
                    listener.onError(code, msg);
                // Unlike onADReceive, the failure is reported even for bidding requests.
                UnionEventReporter.reportFail(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
            }

            public void onADReceive() {
                // ofGdt reads the view through bannerAd.gdtBannerView, which is set before
                // loading.
                adInfo = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), bannerAd.gdtBannerView);
                adInfo.tradeNo = advertiserName;
                adInfo.appInfo = adSlot.getAppInfo();// 上报参数
                adInfo.webInfo = adSlot.getWebInfo();// 上报参数
                // The source is set at receive time so every later report carries it.
                adInfo.source = "gdt";
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.ecpm = bannerAd.gdtBannerView.getECPM();
                        adInfo.ecpmLevel = bannerAd.gdtBannerView.getECPMLevel();
                        adInfo.cpm = String.format("%.2f", bannerAd.gdtBannerView.getECPM() / 100f).replace(",", ".");
                    } else {
                        adInfo.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                adInfo.wfSwitch = adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.reqCount = adSlot.getReq_count();
                adInfo.retryCount = adSlot.getRty_cn();
                adInfo.isForce = adSlot.isIs_force();

                UnionEventReporter.reportFill(adInfo);
                adInfo.fetchTime = 0;
                // Bidding requests skip this report. The fetch-time report above always runs.
                if (!isBannerBiddingAd)
                    UnionEventReporter.reportShow(adInfo);

                // With no listener, setAdInfo is skipped, so bannerAd keeps no info even though
                // adInfo exists.
                if (listener != null) {
                    bannerAd.setAdInfo(adInfo);
                    List<UnionBannerAd> ads = new ArrayList<>();
                    ads.add(bannerAd);
                    listener.onLoad(ads);
                }
            }

            // The interaction listener hears the show first. The exposure report then uses the
            // adInfo set on receive.
            public void onADExposure() {
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdShow();
                }
                UnionEventReporter.reportExposure(adInfo);
                // Exposure starts preloading the next banner waterfall for this slot.
                com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadBannerWf(adSlot);
            }

            // The close report runs before the listener's onAdClose.
            public void onADClosed() {
                UnionEventReporter.reportClose(adInfo);
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdClose();
                }
            }

            // The click report runs before the listener's onAdClick, which is the reverse of the
            // exposure order.
            public void onADClicked() {
                UnionEventReporter.reportClick(adInfo);
                if (bannerAd != null && bannerAd.getInteractionListener() != null) {
                    bannerAd.getInteractionListener().onAdClick();
                }
            }

            public void onADLeftApplication() {
            }
        });

        // The view must be stored on bannerAd before loadAD(), because onADReceive builds adInfo
        // and reads the ECPM through bannerAd.gdtBannerView.
        bannerAd.gdtBannerView = adBannerView;
        // A refresh interval of 0 is passed, and the view is created before loading.
        adBannerView.setRefresh(0);
        // Loading starts here. Receive and no-ad results arrive through the listener above.
        adBannerView.loadAD();
    }

    /**
     * Loads self-rendered feed data and wraps each item in a UnionFeedAdImpl with the slot. The
     * list goes to listener.onLoad. In bidding mode a duplicate creative ends the batch, and the
     * batch goes to the waterfall as an error.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final String advertiserName, boolean isFeedBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            return;
        }

        UnionEventReporter.reportRequest(adSlot, "gdt");
        // This replaces the static nativeUnifiedAd, as in the draw path.
        nativeUnifiedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new NativeADUnifiedListener() {
            // Holds the latest wrapper. Each item in onADLoaded replaces it.
            private com.lannevel.union.sdk.Preominate.UnionFeedAdImpl unifiedADWrapper;

            public void onNoAD(AdError error) {
                // handleFeedError receives the raw error before the callback or the listener is
                // chosen.
                WfSoSelector.handleFeedError(adSlot, error.getErrorCode(), error.getErrorMsg(), "gdt");
                if (callback != null && !callback.isFinished())
                    callback.loadNext("gdt");
                else if (listener != null)
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                // Unlike the express feed loader, this failure report also runs for bidding
                // requests.
                UnionEventReporter.reportFail(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
            }

            public void onADLoaded(List<NativeUnifiedADData> ad) {
                // An empty result asks the callback for the next entry, else goes to the listener.
                if (ad == null || ad.size() == 0) {
                    if (callback != null && !callback.isFinished())
                        callback.loadNext("gdt");
                    else if (listener != null)
                        listener.onError(-1, "请求GDT信息流广告无返回数据");
                    // The 60008 report runs for bidding and regular requests alike.
                    UnionEventReporter.reportError(adSlot.getSlotId(), "gdt", 60008, "");
                    return;
                }
                List<UnionFeedAd> ads = new ArrayList<>();
                com.lannevel.union.sdk.Preominate.AdInfo adInfo;
                for (int i = 0; i < ad.size(); ++i) {
                    unifiedADWrapper = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(ad.get(i), adSlot);
                    // fetchTime is not computed by this loader. It is only cleared after each
                    // fill.
                    adInfo = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), ad.get(i));
                    adInfo.tradeNo = advertiserName;
                    adInfo.appInfo = adSlot.getAppInfo();// 上报参数
                    adInfo.webInfo = adSlot.getWebInfo();// 上报参数
                    adInfo.template = adSlot.getTemplate();
                    adInfo.expressViewWidth = adSlot.getExpressViewWidth();
                    adInfo.expressViewHeight = adSlot.getExpressViewHeight();
                    try {
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.ecpm = unifiedADWrapper.getGdtFeedAd().getECPM();
                            adInfo.ecpmLevel = unifiedADWrapper.getGdtFeedAd().getECPMLevel();
                            adInfo.cpm = String.format("%.2f", unifiedADWrapper.getGdtFeedAd().getECPM() / 100f).replace(",", ".");
                        } else {
                            adInfo.cpm = adSlot.getCpm();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    adInfo.wfSwitch = adSlot.getWf_switch();
                    adInfo.wfSort = adSlot.getWf_sort();
                    adInfo.validTime = adSlot.getValid_time();
                    adInfo.retryCount = adSlot.getRty_cn();
                    unifiedADWrapper.setAdInfo(adInfo);
                    // In bidding mode one duplicate creative ends the whole batch. Ads already
                    // collected are never delivered, and the callback gets the error instead.
                    boolean duplicate = com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateFeedAd(adSlot.getSlotId(), ad.get(i));
                    // Outside bidding mode, duplicates are delivered like any other item.
                    if (isFeedBiddingAd && duplicate) {//存在相同的物料，不做缓存
                        UnionEventReporter.reportRepeat(adInfo);
                        if (callback != null && !callback.finishWithError(60007, "请求GDT自渲染广告成功、存在相同的物料，不做缓存"))
                            callback.loadNext("gdt");
                        return;
                    }
                    if (listener != null) {
                        ads.add(unifiedADWrapper);
                    }
                    // A fill is reported for each kept item, with or without a listener.
                    UnionEventReporter.reportFill(adInfo);
                    adInfo.fetchTime = 0;
                    unifiedADWrapper.toString();
                }
                if (listener != null) {
                    listener.onLoad(ads);
                }
            }
        });
        // The number of ads requested is the slot's ad count.
        nativeUnifiedAd.loadData(adSlot.getAdCount());
    }

    /**
     * Loads an interstitial. The info is built only after a successful render, and the ad is then
     * delivered as a one-item list. A render failure before that sends the load to the waterfall
     * or to the listener as an error.
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback mCallback, final String advertiserName, boolean isInterBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            // Bidding requests skip the missing-slot report.
            if (!isInterBiddingAd) {//是否为预缓存普通模式
                // adSlot is always null on this path, so slot id 0 is reported.
                UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            return;
        }

        UnionEventReporter.reportRequest(adSlot, "gdt");

        // The wrapper exists before the interstitial is created, so the callbacks can reach the ad
        // and its info through adInteraction.
        final UnionInteractionAd adInteraction = new com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl("gdt");

        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {
            // There is one flag per request, so the download handling runs once for this ad.
            private boolean clickReported = false;

            @Override
            public void onADExposure() {
                // Exposure only reports. The interaction listener hears onAdShow from onADOpened
                // instead.
                UnionEventReporter.reportExposure(adInteraction.getAdInfo());
            }

            @Override
            public void onADOpened() {
                // Recorded on open so that onADClosed can report the display duration.
                lastShowTime = System.currentTimeMillis();
                if (adInteraction.getInteractionListener() != null) {
                    // onAdShow receives null, because no view is passed for an interstitial.
                    adInteraction.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADClicked() {
                if (adInteraction.getInteractionListener() != null)
                    adInteraction.getInteractionListener().onAdClick(null);
                UnionEventReporter.reportClick(adInteraction.getAdInfo());
                if (adInteraction.getAdInfo() != null && adInteraction.getAdInfo().isAppAd && !clickReported) {
                    UnionEventReporter.reportDownloadStart(adInteraction.getAdInfo());
                    GdtAdapter.keepDownloadInfo(adInteraction.getAdInfo().packageName, adInteraction.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                try {
                    if (adInteraction.getInteractionListener() != null)
                        adInteraction.getInteractionListener().onAdClose();
                    // The duration is measured from the shared lastShowTime, which onADOpened
                    // sets.
                    UnionEventReporter.reportDuration(adInteraction.getAdInfo(), System.currentTimeMillis() - lastShowTime);

                    UnionEventReporter.reportClose(adInteraction.getAdInfo());
                    // Closing starts preloading the next interstitial waterfall for this slot.
                    com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadInteractionAdWf(adSlot);
                } catch (Exception e) {
                }
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                try {
                    int code = adError.getErrorCode();
                    String msg = adError.getErrorMsg();
                    // Bidding interstitials skip the failure report but still go to the callback
                    // or the listener.
                    if (!isInterBiddingAd) {//是否为预缓存普通模式
                        UnionEventReporter.reportFail(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    if (mCallback != null && !mCallback.isFinished())
                        mCallback.loadNext("gdt");
                    else if (listener != null)
                        listener.onError(code, msg);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderSuccess() {
                // The info is built only after rendering succeeds, so the listener gets the ad
                // only once it has rendered.
                com.lannevel.union.sdk.Preominate.AdInfo info = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), adInteraction.getUnifiedInterstitialAD(), false);
                info.tradeNo = advertiserName;
                info.appInfo = adSlot.getAppInfo();
                info.webInfo = adSlot.getWebInfo();
                info.screenType = adSlot.getScreenType();
                info.template = adSlot.getTemplate();
                info.expressViewWidth = adSlot.getExpressViewWidth();
                info.expressViewHeight = adSlot.getExpressViewHeight();
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        info.ecpm = adInteraction.getUnifiedInterstitialAD().getECPM();
                        info.ecpmLevel = adInteraction.getUnifiedInterstitialAD().getECPMLevel();
                        info.cpm = String.format("%.2f", adInteraction.getUnifiedInterstitialAD().getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                }
                info.wfSwitch = adSlot.getWf_switch();
                info.wfSort = adSlot.getWf_sort();
                info.validTime = adSlot.getValid_time();
                // retryCount and fetchTime are set here. onlineStatus, reqCount and isForce are
                // not set by this loader.
                info.retryCount = adSlot.getRty_cn();
                info.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInteraction.setAdInfo(info);
                // The fill is reported first. Non-bidding requests then also get the show report.
                UnionEventReporter.reportFill(info);
                info.fetchTime = 0;
                if (!isInterBiddingAd)
                    UnionEventReporter.reportShow(info);

                if (listener != null) {
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(adInteraction);
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onRenderFail() {
                // The interaction listener, when present, hears onRenderFail with null, an empty
                // string and 0 in every case.
                if (adInteraction.getInteractionListener() != null)
                    adInteraction.getInteractionListener().onRenderFail(null, "", 0);
                // Before onRenderSuccess has delivered the ad, a render failure ends the load.
                if (adInteraction.getAdInfo() == null) {
                    if (mCallback != null && !mCallback.isFinished())
                        mCallback.loadNext("gdt");
                    else if (listener != null)
                        listener.onError(-1, "请求GDT插屏1.0广告渲染失败");
                }
            }
        });
        // The interstitial must be attached before loadAD(), because onRenderSuccess and the
        // bidding notifications reach it through adInteraction.getUnifiedInterstitialAD().
        adInteraction.setUnifiedInterstitialAD(iad);
        // Interstitial video starts with sound.
        iad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        iad.loadAD();
    }

    /**
     * Fetches a splash ad without showing it, using a clone of the slot. The result goes to
     * listener.onLoad. Display happens later through showSplashAd or showFullScreenSplashAd.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final String advertiserName, final long defTimeout, boolean isSplashBiddingAd) {
        // A null slot or a failed clone leaves tmpSlot null and takes the error path. The
        // callbacks below then use the clone, not the caller's slot.
        UnionAdSlot tmpSlot = null;
        try {
            tmpSlot = adSlot.clone();
        } catch (Exception e) {
        }
        if (tmpSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            // tmpSlot is always null on this path, so slot id 0 is reported.
            UnionEventReporter.reportError(tmpSlot == null ? 0 : tmpSlot.getSlotId(), "gdt", 60001, "");
            return;
        }

        final UnionAdSlot finalSlot = tmpSlot;
        // The request is reported with the clone, and every later report uses the clone as well.
        UnionEventReporter.reportRequest(finalSlot, "gdt");
        // The timeout is passed as an int, so values above Integer.MAX_VALUE are truncated.
        final Long fetchDelay = defTimeout;
        // The wrapper is created before the SplashAD, so the callbacks below can reach the ad and
        // its info through it.
        final UnionSplashAd splashAd = new com.lannevel.union.sdk.Preominate.UnionSplashAdImpl("gdt");
        // The zoom-out listener adds the isSupportZoomOut and onZoomOut callbacks. The fetch
        // timeout is the last constructor argument.
        SplashAD adRequest = new SplashAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), finalSlot.getUnitId(), new SplashADZoomOutListener() {
            private boolean clickReported = false;

            @Override
            public boolean isSupportZoomOut() {
                // Zoom-out is supported only when a listener exists and agrees.
                return listener != null ? listener.isSupportZoomOut() : false;
            }

            @Override
            public void onZoomOut() {
                // Zoom-out is passed only to the load listener, not to the interaction listener.
                if (listener != null)
                    listener.onZoomOut();
            }

            @Override
            public void onZoomOutPlayFinish() {
            }

            @Override
            public void onADDismissed() {
                // Dismissal is reported and then passed on as the end of the ad's time.
                UnionEventReporter.reportSplashEnd(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdTimeOver();
            }

            @Override
            public void onNoAD(AdError error) {
                // Bidding splash requests skip the failure report.
                if (!isSplashBiddingAd) {//是否为预缓存普通模式
                    UnionEventReporter.reportFail(finalSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                // The listener gets the error when there is no callback or when the callback
                // returns true.
                if (callback != null && !callback.isFinished())
                    callback.loadNext("gdt");
                else if (listener != null)
                    listener.onError(error.getErrorCode(), "请求GDT开屏广告失败 " + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(long l) {
                // The info is built from the SplashAD attached before fetching.
                com.lannevel.union.sdk.Preominate.AdInfo info = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(finalSlot.getSlotId(), finalSlot.getUnitId(), splashAd.getSplashAD());
                info.tradeNo = advertiserName;
                try {
                    if ("2".equals(finalSlot.getWf_switch())) {
                        info.ecpm = splashAd.getSplashAD().getECPM();
                        info.ecpmLevel = splashAd.getSplashAD().getECPMLevel();
                        info.cpm = String.format("%.2f", splashAd.getSplashAD().getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = finalSlot.getCpm();
                    }
                } catch (Exception e) {
                }
                // This loader runs no duplicate check and no show report at load time. Only the
                // fill is reported.
                info.wfSort = finalSlot.getWf_sort();
                info.wfSwitch = finalSlot.getWf_switch();
                info.appInfo = finalSlot.getAppInfo();// 上报参数
                info.webInfo = finalSlot.getWebInfo();// 上报参数
                // unitId is set explicitly from the clone.
                info.unitId = finalSlot.getUnitId();// 上报参数
                info.validTime = finalSlot.getValid_time();
                info.fetchTime = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                splashAd.setAdInfo(info);
                UnionEventReporter.reportFill(info);
                info.fetchTime = 0;
                // On success only the listener is called. The waterfall callback is not called
                // from this method.
                if (listener != null)
                    listener.onLoad(splashAd);
            }

            @Override
            public void onADPresent() {
                // onAdShow receives null, and no report is sent when the splash appears.
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdShow(null);
            }

            @Override
            public void onADClicked() {
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdClick(null);
                UnionEventReporter.reportClick(splashAd.getAdInfo());
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isAppAd && !clickReported) {
                    UnionEventReporter.reportDownloadStart(splashAd.getAdInfo());
                    GdtAdapter.keepDownloadInfo(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
                // Exposure sends the exposure report only. The interaction listener is not told.
                UnionEventReporter.reportExposure(splashAd.getAdInfo());
            }
        }, fetchDelay.intValue());

        // The SplashAD is attached before fetchAdOnly(), because onADLoaded reads it back through
        // splashAd.getSplashAD().
        splashAd.setSplashAd(adRequest);
        // This only fetches. Showing happens later through the splash show methods in this class.
        adRequest.fetchAdOnly();
    }


    /**
     * Shows a loaded interstitial full screen in the given activity. A null ad is reported as a
     * show failure with no info.
     */
    public static void showFullScreenInteractionAd(UnifiedInterstitialAD iad, Activity activity) {
        if (iad != null) {
            iad.showFullScreenAD(activity);
        } else {
            UnionEventReporter.reportShowFail((com.lannevel.union.sdk.Preominate.AdInfo) null, "gdt");
        }
    }

    public static void showInteractionAd(final UnifiedInterstitialAD iad, com.lannevel.union.sdk.Preominate.AdInfo info, final Activity activity) {
        if (iad != null) {
            // A valid ad is shown at once. Otherwise one more attempt runs after 1000 ms on the
            // main thread, without checking again, and its exceptions are ignored.
            if (iad.isValid())
                iad.show(activity);
            else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            iad.show(activity);
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } else {
            // A null interstitial is reported as a show failure with the info given.
            UnionEventReporter.reportShowFail(info, "gdt");
        }
    }

    /**
     * A null ad reports the show failure with the given info.
     */
    public static void showRewardVideoAd(RewardVideoAD rewardVideoAd, com.lannevel.union.sdk.Preominate.AdInfo info) {
        if (rewardVideoAd != null) {
            // The reward video is shown without a validity check.
            rewardVideoAd.showAD();
        } else {
            UnionEventReporter.reportShowFail(info, "gdt");
        }
    }

    public static void startInstall(final String packageName) {
        // An install needs a non-empty package, a created apk manager and a cached apk for that
        // package. Otherwise it returns without reporting.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            // Returns quietly until initApkManager has created the manager.
            if (apkManager == null)
                return;

            GDTApk apk;
            try {
                // A package that was never loaded, or that removeApk has dropped, gives null here
                // and ends the call.
                apk = apkCache.get(packageName);
            } catch (Exception e) {
                apk = null;
            }

            if (apk == null)
                return;

            // The cached GDTApk is passed to the manager, and the install start report follows
            // only if that call does not throw.
            apkManager.startInstall(apk);
            // The install start is reported with -1 for both numeric fields.
            UnionEventReporter.reportInstallStart("gdt", packageName, -1, -1, "");
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    public static void keepDownloadInfo(String key, com.lannevel.union.sdk.Preominate.AdInfo info) {
        // An empty key or null info is ignored.
        if (TextUtils.isEmpty(key) || info == null)
            return;

        // The cache is created on first use, so reportInstallStatus sees null until some info has
        // been kept.
        if (adInfoCache == null)
            adInfoCache = new WeakHashMap<>();

        // A later put with the same key replaces the earlier info.
        adInfoCache.put(key, info);
    }

    public static boolean reportInstallStatus(String key, int code) {
        // Returns false when nothing has been kept, or when every entry has already dropped out.
        if (adInfoCache == null || adInfoCache.isEmpty())
            return false;
        // Removing the entry makes each stored info report at most once. The result is true only
        // when an entry was found and reported.
        com.lannevel.union.sdk.Preominate.AdInfo adInfo = adInfoCache.remove(key);
        if (adInfo != null) {
            UnionEventReporter.reportInstallStatus(adInfo, code);
            return true;
        }
        return false;
    }

    /**
     * If a getter throws, the map returned holds only the fields set before the failure.
     */
    private static HashMap<String, String> buildApkInfo(GDTApk apk) {
        // A fresh map is built on every call, so callers never share one.
        HashMap<String, String> installMap = new HashMap<>();
        try {
            String packageName = apk.getPackageName();
            String appName = apk.getAppName();

            // The app name, package name, logo URL, title and description come straight from the
            // apk, and any of them may be null.
            installMap.put("app_name", appName);
            installMap.put("package_name", packageName);
            installMap.put("app_icon_url", apk.getLogoUrl());
            installMap.put("app_title", apk.getTitle());
            installMap.put("app_desc", apk.getDesc());

            // The first-seen time comes from initApkManager's putIfAbsent. For a package it never
            // recorded, the current time is used.
            Long downloadStartTime = downloadStartTimes.get(packageName);
            // Without a recorded first-seen time, the current time is used.
            installMap.put("download_timestamp", String.valueOf(downloadStartTime != null ? downloadStartTime : System.currentTimeMillis()));
            // download_source is always "gdt" when the map is complete.
            installMap.put("download_source", "gdt");
        } catch (Exception ignore) {
            ignore.getMessage();
        }

        return installMap;
    }

    /**
     * Fetches a full-screen splash as a full-screen video ad. It uses the current activity, drops
     * duplicates in precache mode, and on dismissal reports the close and duration, verifies the
     * reward and triggers a refill.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (listener == null) {
            return;
        }
        if (adSlot == null) {
            if (listener.fullScreenListener != null) {
                listener.fullScreenListener.onError(60001, "请求GDT全屏开屏广告错误");
            }
            if (!listener.isPrecache) {//是否为预缓存普通模式
                // adSlot is always null on this path, so slot id 0 is reported.
                UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            return;
        }

        // The fetch timeout comes from configuration and is passed to SplashAD as an int.
        long fetchTime = AdTool.getAdTool().getAdxManager().getSplashTimeout();

        UnionEventReporter.reportRequest(adSlot, "gdt", listener.isPrecache);//是否为预缓存普通模式
        // The wrapper is created first, and its gdtSplashAd is set on the next line, before any
        // callback can run.
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, "gdt");
        // Unlike the other loaders, this uses the current activity even when it is an ad activity.
        fullAd.gdtSplashAd = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new SplashADListener() {
            private boolean clickReported = false;
            // Stays 0 until onADPresent. A dismissal before that would measure from 0 and report
            // the current time as the duration.
            private long startMillis = 0;

            @Override
            public void onADClicked() {
                // The click is passed on as a video-bar click before the click report.
                if (fullAd.getAdInteractionListener() != null)
                    fullAd.getAdInteractionListener().onAdVideoBarClick();
                UnionEventReporter.reportClick(fullAd.getAdInfo());
                if (fullAd.getAdInfo() != null && fullAd.getAdInfo().isAppAd && !clickReported) {
                    UnionEventReporter.reportDownloadStart(fullAd.getAdInfo());
                    GdtAdapter.keepDownloadInfo(fullAd.getAdInfo().packageName, fullAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onADDismissed() {
                // The close report runs first, then the duration, then the interaction listener.
                UnionEventReporter.reportClose(fullAd.getAdInfo());

                UnionEventReporter.reportDuration(fullAd.getAdInfo(), System.currentTimeMillis() - startMillis);
                if (fullAd.getAdInteractionListener() != null) {
                    fullAd.getAdInteractionListener().onAdClose();
                    // Dismissal always reports reward verification as true and then tells the
                    // render listener it failed.
                    fullAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                if (fullAd.renderListener != null)
                    fullAd.renderListener.onRenderFail("gdt onADDismissed");

                // refillAfterClose runs on every dismissal, whether or not a listener exists.
                VideoAdDispatcher.refillAfterClose(fullAd.getAdInfo());
            }

            @Override
            public void onNoAD(AdError error) {
                // Precache failures are not reported as fails, but the waterfall or the listener
                // still hears them.
                if (!listener.isPrecache) {
                    UnionEventReporter.reportFail(adSlot, "gdt", 60007, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                // The regular listener gets the error when there is no precache callback or when
                // the callback returns true.
                if (listener.waterfallCallback != null && !listener.waterfallCallback.isFinished())
                    listener.waterfallCallback.loadNext("gdt");
                else if (listener.fullScreenListener != null)
                    listener.fullScreenListener.onError(error.getErrorCode(), "请求GDT全屏开屏广告失败 " + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(long l) {
                // The info is built from gdtSplashAd, which was stored on fullAd when it was
                // created.
                com.lannevel.union.sdk.Preominate.AdInfo info = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), fullAd.gdtSplashAd);
                info.tradeNo = listener.tradeNo;
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        info.ecpm = fullAd.gdtSplashAd.getECPM();
                        info.ecpmLevel = fullAd.gdtSplashAd.getECPMLevel();
                        info.cpm = String.format("%.2f", fullAd.gdtSplashAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                info.wfSort = adSlot.getWf_sort();
                info.wfSwitch = adSlot.getWf_switch();
                info.appInfo = adSlot.getAppInfo();
                info.fullScreen = "1";
                info.webInfo = adSlot.getWebInfo();
                info.unitId = adSlot.getUnitId();
                info.validTime = adSlot.getValid_time();
                info.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                fullAd.setAdInfo(info);
                // The duplicate check compares the splash against the slot. Only precache mode
                // drops a duplicate.
                boolean duplicate = com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateAd(adSlot.getSlotId(), fullAd.gdtSplashAd);
                if (listener.isPrecache && duplicate) {//存在相同的物料，不做缓存
                    UnionEventReporter.reportRepeat(info);
                    if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, "请求GDT开屏视频广告成功、存在相同的物料，不做缓存"))
                        listener.waterfallCallback.loadNext("gdt");
                    return;
                }

                UnionEventReporter.reportFill(info);
                info.fetchTime = 0;
                if (!listener.isPrecache)
                    UnionEventReporter.reportShow(info);
                // autoWf is true only in precache mode with a callback. Every other case goes to
                // fullScreenListener.
                boolean autoWf = listener.waterfallCallback != null && listener.isPrecache;

                if (autoWf)//判断是不是预缓存
                    listener.waterfallCallback.onAdLoaded(fullAd);
                else if (listener.fullScreenListener != null)
                    listener.fullScreenListener.onLoad(fullAd);
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
                UnionEventReporter.reportExposure(fullAd.getAdInfo());
            }

            @Override
            public void onADPresent() {
                // The display start is recorded here, and the duration in onADDismissed is
                // measured from it.
                startMillis = System.currentTimeMillis();
                if (fullAd.getAdInteractionListener() != null)
                    fullAd.getAdInteractionListener().onAdShow();
            }
        }, (int) fetchTime);

        // This only fetches the full-screen splash. The ad is delivered through onLoad or the
        // precache callback.
        fullAd.gdtSplashAd.fetchFullScreenAdOnly();
    }

    /**
     * Drops the cached apk for a package, so startInstall returns early for it afterwards. A
     * package that is not cached leaves the map unchanged. A null name makes ConcurrentHashMap
     * throw, and the catch below ignores it.
     */
    public static void removeApk(String packageName) {
        try {
            // Removing a package also makes later install calls for it return without action.
            apkCache.remove(packageName);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a full-screen interstitial as a full-screen video ad. In precache mode duplicates are
     * dropped. On close, the time since the last open decides whether the reward is granted.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (listener == null) {
            return;
        }
        if (adSlot == null) {
            if (listener.fullScreenListener != null) {
                listener.fullScreenListener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if (!listener.isPrecache) {//是否为预缓存普通模式
                // adSlot is always null on this path, so slot id 0 is reported.
                UnionEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            }
            return;
        }

        UnionEventReporter.reportRequest(adSlot, "gdt", listener.isPrecache);//是否为预缓存普通模式

        // The wrapper exists before the interstitial, and gdtInterstitialAd is set on it before
        // loading.
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, "gdt");

        // The interstitial is created against the current non-ad activity.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {
            private boolean clickReported = false;

            @Override
            public void onADExposure() {
                // Exposure starts the keyboard check, which onADClosed stops, and records the
                // package once the info exists.
                UnionEventReporter.reportExposure(fullAd.getAdInfo());
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (fullAd.getAdInfo() != null) {
                    ShownAppPackages.add(fullAd.getAdInfo().packageName);
                }
            }

            @Override
            public void onADClicked() {
                if (fullAd.getAdInteractionListener() != null)
                    fullAd.getAdInteractionListener().onAdVideoBarClick();
                UnionEventReporter.reportClick(fullAd.getAdInfo());
                if (fullAd.getAdInfo() != null && fullAd.getAdInfo().isAppAd && !clickReported) {
                    UnionEventReporter.reportDownloadStart(fullAd.getAdInfo());
                    GdtAdapter.keepDownloadInfo(fullAd.getAdInfo().packageName, fullAd.getAdInfo());
                    clickReported = true;
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                // Sets the shared lastShowTime. The reward check in onADClosed measures from it.
                lastShowTime = System.currentTimeMillis();
                if (fullAd.getAdInteractionListener() != null)
                    fullAd.getAdInteractionListener().onAdShow();
            }

            @Override
            public void onADReceive() {
                // The info is built from fullAd.gdtInterstitialAd and completed from the slot.
                // This loader passes true, as the other full-screen loaders do.
                com.lannevel.union.sdk.Preominate.AdInfo info = com.lannevel.union.sdk.Preominate.AdInfo.ofGdt(adSlot.getSlotId(), adSlot.getUnitId(), fullAd.gdtInterstitialAd, true);
                info.tradeNo = listener.tradeNo;
                info.appInfo = adSlot.getAppInfo();// 上报参数
                info.webInfo = adSlot.getWebInfo();// 上报参数
                try {
                    if ("2".equals(adSlot.getWf_switch())) {
                        info.ecpm = fullAd.gdtInterstitialAd.getECPM();
                        info.ecpmLevel = fullAd.gdtInterstitialAd.getECPMLevel();
                        info.cpm = String.format("%.2f", fullAd.gdtInterstitialAd.getECPM() / 100f).replace(",", ".");
                    } else {
                        info.cpm = adSlot.getCpm();
                    }
                } catch (Exception e) {
                }
                info.validTime = adSlot.getValid_time();
                info.wfSwitch = adSlot.getWf_switch();
                info.wfSort = adSlot.getWf_sort();
                info.fullScreen = "1";
                info.onlineStatus = adSlot.getAd_online_staus();
                info.fetchTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                info.reqCount = adSlot.getReq_count();
                info.retryCount = adSlot.getRty_cn();
                info.isForce = adSlot.isIs_force();
                fullAd.setAdInfo(info);
                // The duplicate check compares the interstitial against the slot. Only precache
                // mode drops a duplicate.
                boolean duplicate = com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateAd(adSlot.getSlotId(), fullAd.gdtInterstitialAd);
                if (listener.isPrecache && duplicate) {//存在相同的物料，不做缓存
                    UnionEventReporter.reportRepeat(info);
                    if (listener.waterfallCallback != null && !listener.waterfallCallback.finishWithError(60007, "请求GDT全屏视频广告成功、存在相同的物料，不做缓存"))
                        listener.waterfallCallback.loadNext("gdt");
                    return;
                }

                UnionEventReporter.reportFill(info);
                info.fetchTime = 0;
                if (!listener.isPrecache)
                    UnionEventReporter.reportShow(info);

                // autoWf is true only in precache mode with a callback. Every other case goes to
                // fullScreenListener.
                boolean autoWf = listener.waterfallCallback != null && listener.isPrecache;

                if (autoWf)//判断是不是预缓存
                    listener.waterfallCallback.onAdLoaded(fullAd);
                else if (listener.fullScreenListener != null)
                    listener.fullScreenListener.onLoad(fullAd);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                try {
                    int code = adError.getErrorCode();
                    String msg = adError.getErrorMsg();
                    if (!listener.isPrecache) {//是否为预缓存普通模式
                        UnionEventReporter.reportFail(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    if (listener.waterfallCallback != null) {
                        if (!listener.waterfallCallback.finishWithError(code, msg))
                            listener.waterfallCallback.loadNext("gdt");
                    } else if (listener.fullScreenListener != null) {
                        listener.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }

            // Render results are ignored on this path. Delivery happens in onADReceive.
            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }


            @Override
            public void onADClosed() {
                try {
                    // The duration since the last open decides, through the check below, whether
                    // the reward is granted.
                    long duration = System.currentTimeMillis() - lastShowTime;
                    // The video-complete report runs on every close, whatever the duration.
                    UnionEventReporter.reportVideoComplete(fullAd.getAdInfo());
                    UnionEventReporter.reportDuration(fullAd.getAdInfo(), duration);
                    UnionEventReporter.reportClose(fullAd.getAdInfo());
                    // hasReachedRewardTime decides from the info and the duration. The full-reward
                    // report runs only when it returns true.
                    boolean rewarded = com.lannevel.union.sdk.Slavdom.AdServeHelper.hasReachedRewardTime(fullAd.getAdInfo(), duration);
                    if (rewarded)
                        UnionEventReporter.reportFullReward(fullAd.getAdInfo());

                    // The listener sees video complete, then the reward result, then close, in
                    // that order.
                    if (fullAd.getAdInteractionListener() != null) {
                        fullAd.getAdInteractionListener().onVideoComplete();
                        fullAd.getAdInteractionListener().onRewardVerify(rewarded, 0, "");
                        fullAd.getAdInteractionListener().onAdClose();
                    }

                    // The refill and the keyboard stop run last, so an exception earlier in the
                    // block skips both.
                    VideoAdDispatcher.refillAfterClose(fullAd.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception e) {
                }

            }

        });

        // gdtInterstitialAd must be set before loadFullScreenAD(), because onADReceive builds the info
        // and reads the ECPM from it. The bidding notifications also look for it first.
        fullAd.gdtInterstitialAd = iad;
        // The full-screen interstitial video starts with sound, and this option is set before the
        // full-screen load.
        iad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        // Loads the full-screen variant of the interstitial.
        iad.loadFullScreenAD();
    }
}
