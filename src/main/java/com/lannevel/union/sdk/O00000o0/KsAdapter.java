/*
 * Adapts the ks ad SDK to the union ad types. Each loader checks or reports the request, builds a
 * KsScene from the slot, asks KsAdSDK's load manager for one ad kind, wraps the first returned ad
 * (every ad for draw and feed) with an AdInfo priced from its own eCPM, wires its SDK interaction
 * listener to AdapterSupport or UnionEventReporter, and hands the wrapper to the caller's
 * listener. Failures either advance the waterfall through AdapterSupport.next or, when that
 * returns false, reach the caller's listener. After bidding, sendWinNotice and sendLossNotice
 * unwrap the ks ad with ksAd and return prices to the SDK.
 */
package com.lannevel.union.sdk.O00000o0;

import com.kwad.sdk.api.AdExposureFailedReason;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Slavdom.WfSoSelector;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ks ad network (com.kwad.sdk.api). Same shape as the gdt adapter (GdtAdapter): the
 * full-screen video itself, the "frw" variant (a template feed ad shown in the feed dialog) and the
 * "srw" variant (a splash shown full screen); there is no banner.
 */
public final class KsAdapter {

    /**
     * Source tag passed to every AdapterSupport and UnionEventReporter call, and compared with the
     * winner's AdInfo.source in sendLossNotice to tell a ks winner from another network's.
     */
    private static final String SOURCE = "ks";

    /**
     * Builds the request scene every loader uses: the unit id from the slot and an ad count of at
     * least one, so a count of 0 or less still asks for 1 ad while a count of 3 asks for 3. The
     * reward, full-screen and interstitial loaders still wrap only the first ad returned.
     */
    private static KsScene scene(UnionAdSlot adSlot) {
        return new KsScene.Builder(adSlot.getUnitId()).adNum(Math.max(1, adSlot.getAdCount())).build();
    }

    /** The request id ("llsid"), which only the video ads carry. */
    private static String requestId(Map<String, Object> extra) {
        // A null map and a missing key both give null; any other value is turned into text, so a
        // numeric llsid of 12345 becomes "12345".
        Object id = extra == null ? null : extra.get("llsid");
        return id == null ? null : String.valueOf(id);
    }

    /** The ks ad inside a union ad, which takes the bidding notices. */
    private static Object ksAd(Object ad) {
        // Each wrapper type holds its ks ad in its own field; an unknown wrapper or null yields
        // null, which makes both notices skip the SDK call.
        if (ad instanceof com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) ad).ksRewardAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl full = (com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) ad;
            // A full-screen wrapper holds whichever variant loaded: the plain video fills
            // ksFullAd, "frw" fills ksFeedAd, "srw" fills ksSplashAd. The first non-null field
            // wins, and null comes back if none is set.
            return full.ksFullAd != null ? full.ksFullAd : full.ksFeedAd != null ? full.ksFeedAd : full.ksSplashAd;
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).getKsSplashAd();
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) ad).ksInterstitialAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) ad).ksFeedAd;
        }
        return null;
    }

    /** The ad's own price in fen, for its win notice. */
    private static int ecpm(Object ad) {
        // Dispatches on the SDK type because the ks ad classes are priced through separate
        // accessors here; any other object, including null, prices at 0.
        if (ad instanceof KsRewardVideoAd) {
            return ((KsRewardVideoAd) ad).getECPM();
        } else if (ad instanceof KsFullScreenVideoAd) {
            return ((KsFullScreenVideoAd) ad).getECPM();
        } else if (ad instanceof KsSplashScreenAd) {
            return ((KsSplashScreenAd) ad).getECPM();
        } else if (ad instanceof KsInterstitialAd) {
            return ((KsInterstitialAd) ad).getECPM();
        } else if (ad instanceof KsFeedAd) {
            return ((KsFeedAd) ad).getECPM();
        }
        return 0;
    }

    /**
     * 向快手回传竞败通知: status 2 (lost on price), with the winner's price (fen), kind (1 ks, 2
     * another network) and source.
     *
     * @param slotId 广告位ID
     * @param winAd  竞胜的广告
     * @param ksAd   竞败的快手广告
     */
    public static void sendLossNotice(long slotId, Object winAd, Object ksAd) {
        try {
            // The winner's price, worked out by AdapterSupport from the winning ad and this loser;
            // the final true separates this call from the win-notice call, which passes false.
            double price = AdapterSupport.otherPrice(SOURCE, slotId, winAd, ksAd, true);
            com.lannevel.union.sdk.Preominate.AdInfo winInfo = AdapterSupport.infoOf(winAd);
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // The cast truncates a fractional price, so 1234.9 becomes 1234.
            reason.winEcpm = (int) price;
            // A winner whose AdInfo source is also "ks" gets kind 1; a winner with no AdInfo or
            // another source gets 2, and a null winInfo also leaves adnName empty.
            reason.adnType = winInfo != null && SOURCE.equals(winInfo.source) ? 1 : 2;
            reason.adnName = winInfo == null ? "" : winInfo.source;
            // If unwrapping yields null or an unlisted type, no SDK call is made, but the bidding
            // event below is still reported.
            Object ad = ksAd(ksAd);
            if (ad instanceof KsRewardVideoAd) {
                ((KsRewardVideoAd) ad).reportAdExposureFailed(2, reason);
            } else if (ad instanceof KsFullScreenVideoAd) {
                ((KsFullScreenVideoAd) ad).reportAdExposureFailed(2, reason);
            } else if (ad instanceof KsSplashScreenAd) {
                ((KsSplashScreenAd) ad).reportAdExposureFailed(2, reason);
            } else if (ad instanceof KsInterstitialAd) {
                ((KsInterstitialAd) ad).reportAdExposureFailed(2, reason);
            } else if (ad instanceof KsFeedAd) {
                ((KsFeedAd) ad).reportAdExposureFailed(2, reason);
            }
            // Reported after the SDK call, so it runs only if nothing above threw; any exception
            // goes to reportBiddingError instead and never reaches the caller.
            UnionEventReporter.reportBidding(SOURCE, slotId, winInfo, ksAd, "third_bidding_loss");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError(SOURCE, slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 向快手回传竞胜通知: the ad's own price and the highest losing price (fen).
     *
     * @param slotId 广告位ID
     * @param ksAd   竞胜的快手广告
     * @param lossAd 竞败的广告
     */
    public static void sendWinNotice(long slotId, Object ksAd, Object lossAd) {
        try {
            com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.infoOf(ksAd);
            // Without AdInfo for the winning wrapper, nothing is sent to the SDK and no bidding
            // event is reported; the method just returns.
            if (info == null) {
                return;
            }
            // The losing price, truncated to whole fen by the cast (880.6 becomes 880), goes as
            // the second argument of setBidEcpm beside the ad's own price from ecpm.
            long lossPrice = (long) AdapterSupport.otherPrice(SOURCE, slotId, lossAd, ksAd, false);
            Object ad = ksAd(ksAd);
            if (ad instanceof KsRewardVideoAd) {
                ((KsRewardVideoAd) ad).setBidEcpm(ecpm(ad), lossPrice);
            } else if (ad instanceof KsFullScreenVideoAd) {
                ((KsFullScreenVideoAd) ad).setBidEcpm(ecpm(ad), lossPrice);
            } else if (ad instanceof KsSplashScreenAd) {
                ((KsSplashScreenAd) ad).setBidEcpm(ecpm(ad), lossPrice);
            } else if (ad instanceof KsInterstitialAd) {
                ((KsInterstitialAd) ad).setBidEcpm(ecpm(ad), lossPrice);
            } else if (ad instanceof KsFeedAd) {
                ((KsFeedAd) ad).setBidEcpm(ecpm(ad), lossPrice);
            }
            // As in the loss notice, the event is reported only after the SDK call succeeded;
            // exceptions are caught and reported as "third_bidding_win" errors.
            UnionEventReporter.reportBidding(SOURCE, slotId, info, lossAd, "third_bidding_win");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError(SOURCE, slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // A false return from AdapterSupport.rewardRequest ends the load here with no SDK request;
        // any listener notice for that case is left to the helper.
        if (!AdapterSupport.rewardRequest(SOURCE, adSlot, listener, "请求KS激励视频广告错误")) {
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene(adSlot), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The last argument is true for reward loads and false for all three full-screen
                // variants, the only difference between their failure calls.
                AdapterSupport.failed(SOURCE, adSlot, listener, code, msg, true);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // A null or empty list counts as a failure with code -1 rather than being dropped,
                // so the listener still gets an outcome.
                if (ads == null || ads.isEmpty()) {
                    AdapterSupport.failed(SOURCE, adSlot, listener, -1, "请求KS激励视频广告无返回数据", true);
                    return;
                }
                // Only the first ad is wrapped; any further ads the scene asked for are ignored.
                KsRewardVideoAd ad = ads.get(0);
                final com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl rewardAd = new com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl();
                rewardAd.ksRewardAd = ad;
                // The AdInfo carries the listener's tradeNo, the llsid request id from the ad's
                // extra info and the ad's own eCPM, and is set on the wrapper before the
                // interaction listener is registered.
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, listener.tradeNo,
                        requestId(ad.getMediaExtraInfo()), ad.getECPM());
                rewardAd.setAdInfo(info);
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    // Per-listener state: the helper gets the current value and its result is
                    // stored back, so the flag carries over between repeated clicks on this one
                    // ad.
                    private boolean clickReported;

                    @Override
                    public void onAdClicked() {
                        clickReported = AdapterSupport.rewardClicked(rewardAd, clickReported);
                    }

                    @Override
                    public void onPageDismiss() {
                        AdapterSupport.rewardClosed(rewardAd);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AdapterSupport.rewardShown(rewardAd);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdapterSupport.rewardCompleted(rewardAd);
                    }

                    @Override
                    public void onRewardVerify() {
                        AdapterSupport.rewarded(rewardAd, null);
                    }
                });
                // AdServeHelper's duplicate check on this slot id and SDK ad is handed to
                // AdapterSupport.loaded along with the info and the wrapper.
                AdapterSupport.loaded(SOURCE, listener, info,
                        com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateRewardAd(adSlot.getSlotId(), ad), rewardAd);
            }
        });
    }

    /**
     * Full-screen video, the default variant: the SDK's full-screen video.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求KS全屏视频广告错误")) {
            return;
        }
        // Created before the request so the load callback and the interaction listener share one
        // wrapper instance.
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene(adSlot), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdapterSupport.failed(SOURCE, adSlot, listener, code, msg, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    AdapterSupport.failed(SOURCE, adSlot, listener, -1, "请求KS全屏视频广告无返回数据", false);
                    return;
                }
                KsFullScreenVideoAd ad = ads.get(0);
                fullAd.ksFullAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdClicked() {
                        clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                    }

                    @Override
                    public void onPageDismiss() {
                        AdapterSupport.fullClosed(fullAd);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AdapterSupport.fullShown(fullAd);
                    }

                    // Play end is not forwarded for full-screen video, unlike the reward ad, which
                    // reports completion here.
                    @Override
                    public void onVideoPlayEnd() {
                    }
                });
                // fullLoaded gets both the wrapper and the raw SDK ad; ksFullAd was set just
                // above, so ksAd finds it later for the bidding notices.
                AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd, AdapterSupport.info(SOURCE, adSlot, listener.tradeNo,
                        requestId(ad.getMediaExtraInfo()), ad.getECPM()), ad);
            }
        });
    }

    /**
     * Full-screen video, the "frw" variant: a template feed ad shown in the feed dialog.
     */
    public static void loadFullScreenFeedAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求KS全屏信息流广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        // Template ("config") feed ads, as in loadFeedAd, but wrapped as a full-screen ad instead
        // of a feed ad.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene(adSlot), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdapterSupport.failed(SOURCE, adSlot, listener, code, msg, false);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    AdapterSupport.failed(SOURCE, adSlot, listener, -1, "请求KS模板信息流广告无返回数据", false);
                    return;
                }
                KsFeedAd ad = ads.get(0);
                fullAd.ksFeedAd = ad;
                ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdClicked() {
                        clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                    }

                    @Override
                    public void onAdShow() {
                        AdapterSupport.fullShown(fullAd);
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Dislike closes the feed dialog the ad is shown in; no close event is
                        // reported from this listener.
                        FeedDialogUtils.dismissFeedDialog();
                    }
                });
                // No llsid request id is read for this variant, so null goes in its place; the
                // splash variant does the same.
                AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd, AdapterSupport.info(SOURCE, adSlot, listener.tradeNo, null, ad.getECPM()), ad);
            }
        });
    }

    /**
     * Full-screen video, the "srw" variant: a splash shown full screen, through the listener
     * built here.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求KS全屏开屏广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene(adSlot), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdapterSupport.failed(SOURCE, adSlot, listener, code, msg, false);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // The SDK passes one splash ad rather than a list, so there is no emptiness check
                // before storing it.
                fullAd.ksSplashAd = ad;
                // The listener is kept on the wrapper rather than registered on the ad here, so
                // whatever code shows the splash must pass ksSplashListener along.
                fullAd.ksSplashListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdClicked() {
                        clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        // A show error is only reported; the wrapper gets no close call from this
                        // path.
                        UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, code, msg);
                    }

                    @Override
                    public void onAdShowEnd() {
                        // Both a normal end and a skip close the wrapper, so fullClosed can be
                        // reached through either path.
                        AdapterSupport.fullClosed(fullAd);
                    }

                    @Override
                    public void onAdShowStart() {
                        AdapterSupport.fullShown(fullAd);
                    }

                    @Override
                    public void onSkippedAd() {
                        AdapterSupport.fullClosed(fullAd);
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {
                    }
                };
                AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd, AdapterSupport.info(SOURCE, adSlot, listener.tradeNo, null, ad.getECPM()), ad);
            }
        });
    }

    /**
     * 加载开屏广告: fetched only; UnionSplashAdImpl shows it.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final boolean isSplashBiddingAd) {
        // splashRequest returns the slot to load with, or null to stop; the returned slot, not
        // adSlot, is used from here on.
        final UnionAdSlot slot = AdapterSupport.splashRequest(SOURCE, adSlot, listener, "请求KS开屏广告错误");
        if (slot == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene(slot), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Bidding splash loads skip the fail report but still go through the waterfall
                // step below.
                if (!isSplashBiddingAd) {
                    UnionEventReporter.reportFail(slot, SOURCE, 60007, code + ":" + msg);
                }
                // A true return from AdapterSupport.next means the failure went on to the
                // waterfall and the caller's listener is not told; only a false return with a
                // listener reaches onError.
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(code, "请求KS开屏广告失败 " + msg);
                }
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // advertiserName fills the third AdInfo argument, where the video loaders put
                // listener.tradeNo.
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, slot, advertiserName, null, ad.getECPM());
                AdapterSupport.filled(info);
                if (listener != null) {
                    // No interaction listener is set on the splash ad here; the impl receives the
                    // raw ad and its info.
                    listener.onLoad(new com.lannevel.union.sdk.Preominate.UnionSplashAdImpl(ad, info));
                }
            }
        });
    }

    /**
     * 加载插屏广告。
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback mCallback,
                                        final String advertiserName, final boolean isInterBiddingAd) {
        // A null slot fails at once with 60001; the error report is skipped for bidding loads, but
        // the listener is told in both cases.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求KS插屏广告错误");
            }
            if (!isInterBiddingAd) {
                UnionEventReporter.reportError(0, SOURCE, 60001, "");
            }
            return;
        }
        // The request is reported before the SDK call, so later fail, fill or show reports for
        // this slot follow a request report.
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene(adSlot), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!isInterBiddingAd) {
                    UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + msg);
                }
                if (!AdapterSupport.next(SOURCE, mCallback) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list == null || list.isEmpty()) {
                    // An empty result reuses this listener's own onError with code -1, so it gets
                    // the same fail report and waterfall handling as an SDK error.
                    onError(-1, "请求KS插屏广告无返回数据");
                    return;
                }
                KsInterstitialAd ad = list.get(0);
                final com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl interactionAd = new com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl(SOURCE);
                interactionAd.ksInterstitialAd = ad;
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, advertiserName, null, ad.getECPM());
                interactionAd.setAdInfo(info);
                ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdClicked() {
                        clickReported = AdapterSupport.interactionClicked(interactionAd, clickReported);
                    }

                    @Override
                    public void onAdShow() {
                        AdapterSupport.interactionShown(interactionAd);
                    }

                    @Override
                    public void onAdClosed() {
                        AdapterSupport.interactionClosed(adSlot, interactionAd);
                    }
                });
                // Fill is recorded on every load; show is reported here, at load time, only for
                // non-bidding loads.
                AdapterSupport.filled(info);
                if (!isInterBiddingAd) {
                    UnionEventReporter.reportShow(info);
                }
                if (listener != null) {
                    // The listener takes a list even though this path always delivers exactly one
                    // ad.
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(interactionAd);
                    listener.onLoad(ads);
                }
            }
        });
    }

    /**
     * 加载draw广告: UnionDrawVideoAdImpl shows the SDK's draw view.
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                        final String advertiserName, final boolean isDrawBiddingAd) {
        // Unlike the interstitial path, the 60001 error report here is sent for bidding loads too.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求KS draw广告错误");
            }
            UnionEventReporter.reportError(0, SOURCE, 60001, "");
            return;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        KsAdSDK.getLoadManager().loadDrawAd(scene(adSlot), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Draw failure runs the waterfall step before the fail report, the opposite order
                // from the interstitial path; both still happen.
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(code, msg);
                }
                if (!isDrawBiddingAd) {
                    UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + msg);
                }
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // An empty list is reported as error 60008 rather than as a fail, and only for
                // non-bidding loads.
                if (list == null || list.isEmpty()) {
                    if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                        listener.onError(-1, "请求KS draw广告无返回数据");
                    }
                    if (!isDrawBiddingAd) {
                        UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, 60008, "");
                    }
                    return;
                }
                List<UnionDrawVideoAd> ads = new ArrayList<>();
                // Every returned draw ad gets its own AdInfo from its own eCPM and its own fill
                // report, so a list of 3 yields 3 wrappers and 3 fill reports.
                for (KsDrawAd ad : list) {
                    com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, advertiserName, null, ad.getECPM());
                    // The wrapper receives the slot's scene value and the slot itself alongside
                    // the SDK ad and its info.
                    ads.add(new com.lannevel.union.sdk.Preominate.UnionDrawVideoAdImpl(ad, info, adSlot.getScene(), adSlot));
                    AdapterSupport.filled(info);
                }
                if (listener != null) {
                    listener.onLoad(ads);
                }
            }
        });
    }

    /**
     * 加载信息流广告: template ads, whose view UnionFeedAdImpl shows.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final boolean isFeedBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求KS信息流广告错误");
            }
            UnionEventReporter.reportError(0, SOURCE, 60001, "");
            return;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        // Template feed ads; each one becomes a UnionFeedAdImpl, which shows the SDK view.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene(adSlot), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // WfSoSelector sees the feed error first, ahead of the waterfall step and the fail
                // report.
                WfSoSelector.handleFeedError(adSlot, code, msg, SOURCE);
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(code, msg);
                }
                if (!isFeedBiddingAd) {
                    UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + msg);
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                        listener.onError(-1, "请求KS信息流广告无返回数据");
                    }
                    // The 60008 report for an empty list is sent even for bidding loads, unlike
                    // the draw path.
                    UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, 60008, "");
                    return;
                }
                List<UnionFeedAd> ads = new ArrayList<>();
                for (KsFeedAd ad : list) {
                    // Both are final so the anonymous listener below captures this loop pass's
                    // wrapper and info, not a later one's.
                    final com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(ad, adSlot);
                    final com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, advertiserName, null, ad.getECPM());
                    feedAd.setAdInfo(info);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            // The caller's interaction listener is read at click time, so one set
                            // after onLoad is still used; with none set, only the click report
                            // goes out.
                            if (feedAd.getInteractionListener() != null) {
                                feedAd.getInteractionListener().onAdClick(null);
                            }
                            UnionEventReporter.reportClick(info);
                        }

                        @Override
                        public void onAdShow() {
                            if (feedAd.getInteractionListener() != null) {
                                feedAd.getInteractionListener().onAdShow(null);
                            }
                            // Show reporting is skipped for bidding feed loads, but exposure is
                            // reported for every load.
                            if (!isFeedBiddingAd) {
                                UnionEventReporter.reportShow(info);
                            }
                            UnionEventReporter.reportExposure(info);
                            // Each shown feed ad asks UnionAdManagerImpl to preload the feed
                            // waterfall for the same slot.
                            com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadFeedWf(adSlot);
                        }

                        @Override
                        public void onDislikeClicked() {
                            if (feedAd.getDislikeCallback() != null) {
                                // Dislike goes to the caller's dislike callback with the fixed
                                // arguments 1, "" and true; with no callback set, nothing happens.
                                feedAd.getDislikeCallback().onSelected(1, "", true);
                            }
                        }
                    });
                    AdapterSupport.filled(info);
                    ads.add(feedAd);
                }
                if (listener != null) {
                    // The listener gets all wrappers in SDK order; the adapter keeps no reference
                    // to them afterwards.
                    listener.onLoad(ads);
                }
            }
        });
    }
}
