/*
 * Connects the ssp SDK (com.baidu.mobads.sdk.api) to the union SDK's reward, full-screen, splash,
 * interstitial and feed ads, and to its bidding. Every load method first passes a request check,
 * then builds a union wrapper and keeps the SDK ad or response in one of the wrapper's bd fields
 * before loading starts. Its listener maps SDK callbacks onto AdapterSupport, UnionEventReporter
 * and the caller's listener, building each AdInfo from the SDK's text eCPM through ecpm(). sspAd()
 * later finds the kept SDK object again, which is how sendLossNotice and sendWinNotice reach the
 * right biddingFail or biddingSuccess method. The feed paths share helpers for the request check,
 * failure, empty results, exposure and clicks.
 */
package com.lannevel.union.sdk.O00000o0;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Slavdom.WfSoSelector;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ssp ad network (com.baidu.mobads.sdk.api). Same shape as the gdt adapter (GdtAdapter), with the
 * feed split by slot type: the full-screen "frw" variant is a template feed ad shown in the feed
 * dialog, the "srw" variant a splash shown full screen. There is no banner and no draw.
 */
public final class SspAdapter {

    /**
     * The source key passed to every report and helper, so all events of this adapter are grouped
     * under "ssp".
     */
    private static final String SOURCE = "ssp";

    private static Activity activity() {
        // Read at each load, so the SDK ad is built on whatever non-ad activity is current at that
        // moment.
        return UnionActivityUtils.getInstance().getCurrentNotAdActivity();
    }

    /** The bid price in fen, which the SDK gives as text. */
    private static int ecpm(String level) {
        // Any text that is not a whole number gives 0. For example "350" becomes 350, while null
        // or "12.5" make parseInt throw and fall through to 0.
        try {
            return Integer.parseInt(level);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The ssp ad inside a union ad, which takes the bidding notices. */
    private static Object sspAd(Object ad) {
        // Each union wrapper keeps its SDK object in a different field. For a type not listed, or
        // an unset field, null comes back and the notices call no SDK method.
        if (ad instanceof com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) ad).bdRewardAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl full = (com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) ad;
            // A full-screen wrapper is checked in the order full-screen video, template feed,
            // splash, and the first non-null field wins; each load method below sets just one of
            // them.
            return full.bdFullAd != null ? full.bdFullAd : full.bdExpressAd != null ? full.bdExpressAd : full.bdSplashAd;
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).getBdSplashAd();
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) ad).bdInterstitialAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feed = (com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) ad;
            // A feed wrapper answers with its self-rendered response when that field is set, and
            // otherwise with the template one.
            return feed.bdNativeAd != null ? feed.bdNativeAd : feed.bdExpressAd;
        }
        return null;
    }

    /**
     * 向百度回传竞败通知: reason 203 (a higher price won), with the winner's price (fen) and source.
     *
     * @param slotId 广告位ID
     * @param winAd  竞胜的广告
     * @param sspAd  竞败的百度广告
     */
    public static void sendLossNotice(long slotId, Object winAd, Object sspAd) {
        try {
            // otherPrice gets true here for the loss side, with the winner before the ssp ad. The
            // result is cut to int fen when put in the map, so 123.9 becomes 123.
            double price = AdapterSupport.otherPrice(SOURCE, slotId, winAd, sspAd, true);
            com.lannevel.union.sdk.Preominate.AdInfo winInfo = AdapterSupport.infoOf(winAd);
            HashMap<String, Object> winner = new HashMap<>();
            winner.put("ecpm", (int) price);
            // adn stays an empty text when the winner has no AdInfo.
            winner.put("adn", winInfo == null ? "" : winInfo.source);
            Object ad = sspAd(sspAd);
            // Each SDK type has its own biddingFail, so the types are matched one by one. An
            // unknown or null ad gets no SDK call but is still reported below.
            if (ad instanceof RewardVideoAd) {
                ((RewardVideoAd) ad).biddingFail("203", winner);
            } else if (ad instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) ad).biddingFail("203", winner);
            } else if (ad instanceof SplashAd) {
                ((SplashAd) ad).biddingFail("203", winner);
            } else if (ad instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) ad).biddingFail("203", winner);
            } else if (ad instanceof NativeResponse) {
                ((NativeResponse) ad).biddingFail("203", winner);
            } else if (ad instanceof ExpressResponse) {
                ((ExpressResponse) ad).biddingFail("203", winner);
            }
            // The winner's info, possibly null, goes with the loss report.
            UnionEventReporter.reportBidding(SOURCE, slotId, winInfo, sspAd, "third_bidding_loss");
        } catch (Exception e) {
            // Every exception is swallowed here and reported with its message instead of reaching
            // the caller.
            UnionEventReporter.reportBiddingError(SOURCE, slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 向百度回传竞胜通知: the highest losing price (fen), as the second price.
     *
     * @param slotId 广告位ID
     * @param sspAd  竞胜的百度广告
     * @param lossAd 竞败的广告
     */
    public static void sendWinNotice(long slotId, Object sspAd, Object lossAd) {
        try {
            com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.infoOf(sspAd);
            // Without an AdInfo the ssp ad never reached its load callback, so neither a notice
            // nor a report is sent.
            if (info == null) {
                return;
            }
            // otherPrice with false takes the win-notice form. The loser's price goes out as
            // whole-fen text, so 88.6 is sent as "88".
            String secondPrice = String.valueOf((int) AdapterSupport.otherPrice(SOURCE, slotId, lossAd, sspAd, false));
            Object ad = sspAd(sspAd);
            // As in the loss notice, only one branch matches; an unknown ad gets no call but is
            // still reported.
            if (ad instanceof RewardVideoAd) {
                ((RewardVideoAd) ad).biddingSuccess(secondPrice);
            } else if (ad instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) ad).biddingSuccess(secondPrice);
            } else if (ad instanceof SplashAd) {
                ((SplashAd) ad).biddingSuccess(secondPrice);
            } else if (ad instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) ad).biddingSuccess(secondPrice);
            } else if (ad instanceof NativeResponse) {
                ((NativeResponse) ad).biddingSuccess(secondPrice);
            } else if (ad instanceof ExpressResponse) {
                ((ExpressResponse) ad).biddingSuccess(secondPrice);
            }
            UnionEventReporter.reportBidding(SOURCE, slotId, info, lossAd, "third_bidding_win");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError(SOURCE, slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // A false request check ends the load before any SDK ad is made.
        if (!AdapterSupport.rewardRequest(SOURCE, adSlot, listener, "请求百度激励视频广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl rewardAd = new com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl();
        // The ad object is kept before load(), because onAdLoaded reads its price and request id.
        rewardAd.bdRewardAd = new RewardVideoAd(activity(), adSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
            // Kept per listener, so each ad tracks its own clicks. rewardClicked receives the
            // previous state, and its result is stored for the next click.
            private boolean clickReported;

            @Override
            public void onAdLoaded() {
                RewardVideoAd ad = rewardAd.bdRewardAd;
                // The request id comes from the ad's data map and stays null when the SDK gives
                // none; otherwise String.valueOf turns it into text.
                Object requestId = ad.getAdDataForKey("request_id");
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, listener.tradeNo,
                        requestId == null ? null : String.valueOf(requestId), ecpm(ad.getECPMLevel()));
                rewardAd.setAdInfo(info);
                // isDuplicateRewardAd checks this SDK ad against the slot id, and its answer is
                // the duplicate flag that loaded() receives.
                AdapterSupport.loaded(SOURCE, listener, info,
                        com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateRewardAd(adSlot.getSlotId(), ad), rewardAd);
            }

            @Override
            public void onAdFailed(String reason) {
                // The SDK gives only a reason text, so the code passed is always -1; true marks a
                // reward-video failure.
                AdapterSupport.failed(SOURCE, adSlot, listener, -1, reason, true);
            }

            @Override
            public void onAdShow() {
                AdapterSupport.rewardShown(rewardAd);
            }

            @Override
            public void onAdClick() {
                clickReported = AdapterSupport.rewardClicked(rewardAd, clickReported);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // A false verify grants nothing. rewarded gets a null id here, where the op and
                // smb adapters pass the request id.
                if (rewardVerify) {
                    AdapterSupport.rewarded(rewardAd, null);
                }
            }

            @Override
            public void playCompletion() {
                AdapterSupport.rewardCompleted(rewardAd);
            }

            @Override
            public void onAdClose(float playScale) {
                AdapterSupport.rewardClosed(rewardAd);
            }
        });
        rewardAd.bdRewardAd.load();
    }

    /**
     * Full-screen video, the default variant: the SDK's full-screen video.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求百度全屏视频广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        // Stored in bdFullAd, the field sspAd() checks first for full-screen wrappers.
        fullAd.bdFullAd = new FullScreenVideoAd(activity(), adSlot.getUnitId(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            private boolean clickReported;

            @Override
            public void onAdLoaded() {
                // The price is read from the SDK ad at load time; fullLoaded builds the info
                // without a request id.
                fullLoaded(adSlot, listener, fullAd, fullAd.bdFullAd.getECPMLevel(), fullAd.bdFullAd);
            }

            @Override
            public void onAdFailed(String reason) {
                // false for a full-screen failure, against true for the reward path.
                AdapterSupport.failed(SOURCE, adSlot, listener, -1, reason, false);
            }

            @Override
            public void onAdShow() {
                AdapterSupport.fullShown(fullAd);
            }

            @Override
            public void onAdClick() {
                // Same click bookkeeping as the reward listener, kept per full-screen ad.
                clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
            }

            @Override
            public void playCompletion() {
            }

            @Override
            public void onAdClose(float playScale) {
                AdapterSupport.fullClosed(fullAd);
            }
        });
        fullAd.bdFullAd.load();
    }

    /**
     * Full-screen video, the "frw" variant: a template feed ad, which
     * UnionFullScreenVideoAdImpl renders and shows in the feed dialog.
     */
    public static void loadFullScreenFeedAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求百度全屏信息流广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        // A new native manager serves each request, with default request parameters.
        new BaiduNativeManager(activity(), adSlot.getUnitId()).loadExpressAd(new RequestParameters.Builder().build(),
                new BaiduNativeManager.ExpressAdListener() {
                    @Override
                    public void onNativeLoad(List<ExpressResponse> ads) {
                        // A null or empty list is turned into a no-ad failure through this
                        // listener's own onNoAd, with code -1.
                        if (ads == null || ads.isEmpty()) {
                            onNoAd(-1, "请求百度模板信息流广告无返回数据");
                            return;
                        }
                        // Only the first response is used; any further ones in the list are not
                        // kept.
                        ExpressResponse ad = ads.get(0);
                        // Stored before the listener is attached and before fullLoaded runs, so
                        // sspAd() and the wrapper can reach it.
                        fullAd.bdExpressAd = ad;
                        ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                            private boolean clickReported;

                            @Override
                            public void onAdClick() {
                                clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                            }

                            @Override
                            public void onAdExposed() {
                                AdapterSupport.fullShown(fullAd);
                            }

                            @Override
                            public void onAdRenderFail(View view, String reason, int code) {
                                // Render results are passed on only when the wrapper has a
                                // renderListener; the reason and code are not forwarded.
                                if (fullAd.renderListener != null) {
                                    fullAd.renderListener.onRenderFail("ssp onAdRenderFail");
                                }
                            }

                            @Override
                            public void onAdRenderSuccess(View view, float width, float height) {
                                if (fullAd.renderListener != null) {
                                    fullAd.renderListener.onRenderSuccess();
                                }
                            }
                        });
                        // The wrapper is reported loaded right away, before any render result
                        // arrives.
                        fullLoaded(adSlot, listener, fullAd, ad.getECPMLevel(), ad);
                    }

                    @Override
                    public void onNoAd(int code, String message) {
                        AdapterSupport.failed(SOURCE, adSlot, listener, code, message, false);
                    }
                });
    }

    /**
     * Full-screen video, the "srw" variant: a splash shown full screen.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求百度全屏开屏广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        // The adx manager's splash timeout, as text, goes into the timeout extra; the ordinary
        // splash below uses the caller's defTimeout instead.
        RequestParameters parameters = new RequestParameters.Builder()
                .addExtra("timeout", String.valueOf(AdTool.getAdTool().getAdxManager().getSplashTimeout())).build();
        fullAd.bdSplashAd = new SplashAd(activity(), adSlot.getUnitId(), parameters, new SplashInteractionListener() {
            private boolean clickReported;

            @Override
            public void onADLoaded() {
                fullLoaded(adSlot, listener, fullAd, fullAd.bdSplashAd.getECPMLevel(), fullAd.bdSplashAd);
            }

            @Override
            public void onAdFailed(String reason) {
                AdapterSupport.failed(SOURCE, adSlot, listener, -1, reason, false);
            }

            @Override
            public void onAdPresent() {
                // This variant counts the show on present; its onAdExposed below does nothing.
                AdapterSupport.fullShown(fullAd);
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClick() {
                clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
            }

            @Override
            public void onAdDismissed() {
                // Dismissal is treated as the close of the full-screen ad.
                AdapterSupport.fullClosed(fullAd);
            }
        });
        // load() runs after bdSplashAd is assigned, because onADLoaded reads the price from that
        // field.
        fullAd.bdSplashAd.load();
    }

    private static void fullLoaded(UnionAdSlot adSlot, com.lannevel.union.sdk.Preominate.VideoLoadState listener,
                                   com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd, String ecpmLevel, Object ad) {
        // Shared by the three full-screen variants. The info has no request id and its price comes
        // from ecpm(), so level "420" gives 420 fen; ad is the SDK object just loaded.
        AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd,
                AdapterSupport.info(SOURCE, adSlot, listener.tradeNo, null, ecpm(ecpmLevel)), ad);
    }

    /**
     * 加载开屏广告: fetched only; UnionSplashAdImpl shows it, and the events come here.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final long defTimeout, final boolean isSplashBiddingAd) {
        // splashRequest returns the slot to load, or null when the request cannot go ahead. From
        // here on the returned slot is used.
        final UnionAdSlot slot = AdapterSupport.splashRequest(SOURCE, adSlot, listener, "请求百度开屏广告错误");
        if (slot == null) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionSplashAdImpl splashAd = new com.lannevel.union.sdk.Preominate.UnionSplashAdImpl(SOURCE);
        // defTimeout goes as text into the timeout extra, so 3000 becomes "3000".
        RequestParameters parameters = new RequestParameters.Builder().addExtra("timeout", String.valueOf(defTimeout)).build();
        // The ad object is kept before load(), because onADLoaded reads its price.
        splashAd.setBdSplashAd(new SplashAd(activity(), slot.getUnitId(), parameters, new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                // The price is read back from the SDK ad kept in the wrapper; the info has no
                // request id and takes advertiserName as its third field.
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, slot, advertiserName, null,
                        ecpm(splashAd.getBdSplashAd().getECPMLevel()));
                splashAd.setAdInfo(info);
                // The fill is reported and the info stored before the optional listener hears
                // onLoad.
                AdapterSupport.filled(info);
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                if (!isSplashBiddingAd) {
                    // Bidding splash requests skip the 60007 fail report; the SDK's reason is its
                    // detail text.
                    UnionEventReporter.reportFail(slot, SOURCE, 60007, reason);
                }
                // The listener's error, with code -1, comes only when next returns false.
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(-1, "请求百度开屏广告失败 " + reason);
                }
            }

            @Override
            public void onAdPresent() {
                // Present tells the caller the splash is showing. The exposure report waits for
                // onAdExposed, so the two can arrive at different times.
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onAdExposed() {
                UnionEventReporter.reportExposure(splashAd.getAdInfo());
            }

            @Override
            public void onAdClick() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                UnionEventReporter.reportClick(splashAd.getAdInfo());
            }

            @Override
            public void onAdDismissed() {
                // The splash end is reported first, then the interaction listener hears that the
                // time is over.
                UnionEventReporter.reportSplashEnd(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }
        }));
        splashAd.getBdSplashAd().load();
    }

    /**
     * 加载插屏广告。
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback mCallback,
                                        final String advertiserName, final boolean isInterBiddingAd) {
        // A null slot fails at once with 60001. The error report, sent with slot id 0, is skipped
        // for bidding requests.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求百度插屏广告错误");
            }
            if (!isInterBiddingAd) {
                UnionEventReporter.reportError(0, SOURCE, 60001, "");
            }
            return;
        }
        // Every request with a slot is reported before the SDK ad is built.
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        final com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl interactionAd = new com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl(SOURCE);
        final ExpressInterstitialAd ad = new ExpressInterstitialAd(activity(), adSlot.getUnitId());
        // Kept in the wrapper before load, so the bidding notices can find it through sspAd().
        interactionAd.bdInterstitialAd = ad;
        ad.setLoadListener(new ExpressInterstitialListener() {
            private boolean clickReported;

            @Override
            public void onADLoaded() {
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, advertiserName, null, ecpm(ad.getECPMLevel()));
                interactionAd.setAdInfo(info);
                AdapterSupport.filled(info);
                // Non-bidding loads already report a show here, at fill time, in addition to
                // interactionShown on exposure.
                if (!isInterBiddingAd) {
                    UnionEventReporter.reportShow(info);
                }
                if (listener != null) {
                    // The listener takes a list, so the single ad is wrapped in one.
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(interactionAd);
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                // Bidding requests skip the fail report; code and message are joined as its
                // detail, e.g. 3001 and "no fill" give "3001:no fill".
                if (!isInterBiddingAd) {
                    UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + message);
                }
                // The listener hears the error only when next returns false.
                if (!AdapterSupport.next(SOURCE, mCallback) && listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onADExposed() {
                AdapterSupport.interactionShown(interactionAd);
            }

            @Override
            public void onAdClick() {
                // Same per-ad click bookkeeping as the reward and full-screen listeners.
                clickReported = AdapterSupport.interactionClicked(interactionAd, clickReported);
            }

            @Override
            public void onAdClose() {
                AdapterSupport.interactionClosed(adSlot, interactionAd);
            }
        });
        ad.load();
    }

    /**
     * 加载信息流广告 of slot type 1: self-rendered; UnionFeedAdImpl draws it and registers
     * its view with the listener built here.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final boolean isFeedBiddingAd) {
        // feedRequest returns false only for a null slot, after reporting the error; otherwise it
        // reports the request.
        if (!feedRequest(adSlot, listener)) {
            return;
        }
        new BaiduNativeManager(activity(), adSlot.getUnitId()).loadFeedAd(new RequestParameters.Builder().build(),
                new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> list) {
                        List<UnionFeedAd> ads = new ArrayList<>();
                        // A null list skips the loop and leaves ads empty, which feedLoaded treats
                        // as no data.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            NativeResponse ad = list.get(i);
                            final com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(ad, adSlot);
                            // Each response gets its own info with its own price; the title is
                            // copied only for these self-rendered ads.
                            final com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, advertiserName, null, ecpm(ad.getECPMLevel()));
                            info.title = ad.getTitle();
                            feedAd.setAdInfo(info);
                            // The listener is only stored on the wrapper here and is not set on
                            // the response itself.
                            feedAd.bdNativeListener = new NativeResponse.AdInteractionListener() {
                                @Override
                                public void onADExposed() {
                                    feedShown(adSlot, feedAd, isFeedBiddingAd);
                                }

                                @Override
                                public void onAdClick() {
                                    feedClicked(feedAd);
                                }
                            };
                            // Each ad's fill is reported one by one, before the whole list goes to
                            // feedLoaded.
                            AdapterSupport.filled(info);
                            ads.add(feedAd);
                        }
                        feedLoaded(adSlot, listener, callback, ads);
                    }

                    @Override
                    public void onNoAd(int code, String message) {
                        feedFailed(adSlot, listener, callback, code, message, isFeedBiddingAd);
                    }
                });
    }

    /**
     * 加载信息流广告 of any other slot type: template ads, rendered here.
     */
    public static void loadExpressFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                  final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                  final String advertiserName, final boolean isFeedBiddingAd) {
        if (!feedRequest(adSlot, listener)) {
            return;
        }
        new BaiduNativeManager(activity(), adSlot.getUnitId()).loadExpressAd(new RequestParameters.Builder().build(),
                new BaiduNativeManager.ExpressAdListener() {
                    @Override
                    public void onNativeLoad(List<ExpressResponse> list) {
                        List<UnionFeedAd> ads = new ArrayList<>();
                        // As above, a null list yields an empty result.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            ExpressResponse ad = list.get(i);
                            final com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(ad, adSlot);
                            // Template feed infos get no title and no request id.
                            feedAd.setAdInfo(AdapterSupport.info(SOURCE, adSlot, advertiserName, null, ecpm(ad.getECPMLevel())));
                            ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                                @Override
                                public void onAdClick() {
                                    feedClicked(feedAd);
                                }

                                @Override
                                public void onAdExposed() {
                                    feedShown(adSlot, feedAd, isFeedBiddingAd);
                                }

                                @Override
                                public void onAdRenderFail(View view, String reason, int code) {
                                }

                                @Override
                                public void onAdRenderSuccess(View view, float width, float height) {
                                }
                            });
                            // Rendering starts right after the interaction listener is set; the
                            // render callbacks above do nothing with the result.
                            ad.render();
                            AdapterSupport.filled(feedAd.getAdInfo());
                            ads.add(feedAd);
                        }
                        feedLoaded(adSlot, listener, callback, ads);
                    }

                    @Override
                    public void onNoAd(int code, String message) {
                        feedFailed(adSlot, listener, callback, code, message, isFeedBiddingAd);
                    }
                });
    }

    /**
     * The null-slot error report, with slot id 0, is sent regardless of bidding, since this helper
     * gets no bidding flag.
     */
    private static boolean feedRequest(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求百度信息流广告错误");
            }
            UnionEventReporter.reportError(0, SOURCE, 60001, "");
            return false;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        return true;
    }

    private static void feedFailed(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener,
                                   com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, int code, String message, boolean bidding) {
        // WfSoSelector sees the error first, before the waterfall moves on or the listener hears
        // it.
        WfSoSelector.handleFeedError(adSlot, code, message, SOURCE);
        if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
            listener.onError(code, message);
        }
        // The fail report comes last and only for non-bidding requests.
        if (!bidding) {
            UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + message);
        }
    }

    private static void feedLoaded(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener,
                                   com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, List<UnionFeedAd> ads) {
        // An empty list, from a null or empty SDK result, counts as no data. The waterfall gets
        // its chance first, and error 60008 is reported for the slot in every empty case.
        if (ads.isEmpty()) {
            if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                listener.onError(-1, "请求百度信息流广告无返回数据");
            }
            UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, 60008, "");
        } else if (listener != null) {
            listener.onLoad(ads);
        }
    }

    private static void feedShown(UnionAdSlot adSlot, UnionFeedAd feedAd, boolean bidding) {
        // The interaction listener may be unset, hence the null check.
        if (feedAd.getInteractionListener() != null) {
            feedAd.getInteractionListener().onAdShow(null);
        }
        // Bidding feeds skip the show report, but the exposure report below is always sent.
        if (!bidding) {
            UnionEventReporter.reportShow(feedAd.getAdInfo());
        }
        UnionEventReporter.reportExposure(feedAd.getAdInfo());
        // Every exposure of a feed ad from this adapter calls preloadFeedWf for the same slot.
        com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadFeedWf(adSlot);
    }

    private static void feedClicked(UnionFeedAd feedAd) {
        // Clicks are not de-duplicated here, so every SDK click is passed on and reported.
        if (feedAd.getInteractionListener() != null) {
            feedAd.getInteractionListener().onAdClick(null);
        }
        UnionEventReporter.reportClick(feedAd.getAdInfo());
    }
}
