/*
 * Loads every ad format from the tt SDK and wraps each result in the union ad types, so the rest
 * of the union layer sees one shape per format. Each loader checks the slot, builds an AdSlot
 * request, and hands success or failure to AdapterSupport and UnionEventReporter, or to the
 * caller's listener and waterfall callback. The inner SDK listeners close over the wrapper created
 * for that load, so later show, click and close events reach the right union ad. sendWinNotice and
 * sendLossNotice run after a bidding round, and reach the tt object again through biddingAd. The
 * only state kept across calls is the download-info map.
 */
package com.lannevel.union.sdk.O00000o0;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Slavdom.WfSoSelector;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tt ad network (com.bytedance.sdk.openadsdk), also the loader of any source that has no
 * adapter of its own. Same shape as the gdt adapter (GdtAdapter): the full-screen "frw" variant is
 * a template ad shown in the feed dialog, the "srw" variant a splash shown full screen.
 */
public final class TtAdapter {

    /**
     * Source tag passed to every AdapterSupport and UnionEventReporter call, so events and info
     * records from this adapter are grouped under one source.
     */
    private static final String SOURCE = "tt";

    /** Package name to the info of a download ad whose apk finished downloading. */
    private static final Map<String, com.lannevel.union.sdk.Preominate.AdInfo> downloadedInfos = new ConcurrentHashMap<>();

    /**
     * A fresh TTAdNative is made for every load, bound to the activity that UnionActivityUtils
     * reports as the current non-ad activity at call time.
     */
    private static TTAdNative adNative() {
        return TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentNotAdActivity());
    }

    /** The request for the slot's unit: its ad count and template size. */
    private static AdSlot request(UnionAdSlot adSlot) {
        // A width of 0 means the slot gave no template width, so the screen width in dp is used
        // instead. The height is passed through as given.
        float width = adSlot.getExpressViewWidth() == 0
                ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
        // The ad count is clamped to at least 1, so a slot count of 0 or -3 still requests 1 ad.
        // The reward loader builds its own request and never goes through here.
        return new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setAdCount(Math.max(1, adSlot.getAdCount()))
                .setExpressViewAcceptedSize(width, adSlot.getExpressViewHeight())
                .build();
    }

    /**
     * Any non-null value under "request_id" is turned into text: a Long 42 becomes "42". A missing
     * map or key gives null.
     */
    private static String requestId(Map<String, Object> extra) {
        Object id = extra == null ? null : extra.get("request_id");
        return id == null ? null : String.valueOf(id);
    }

    /** The bid price, in fen. */
    private static int ecpm(Map<String, Object> extra) {
        // Only a Number counts. 1234.9 truncates to 1234, while the String "1200", a missing key
        // or a null map all give 0.
        Object price = extra == null ? null : extra.get("price");
        return price instanceof Number ? ((Number) price).intValue() : 0;
    }

    /**
     * Builds the shared info record from the ad's media extra map. advertiser is whatever the
     * caller passes: the reward and full-screen loaders pass listener.tradeNo, the rest pass an
     * advertiser name.
     */
    private static com.lannevel.union.sdk.Preominate.AdInfo info(UnionAdSlot adSlot, String advertiser,
                                                                              Map<String, Object> extra, int interactionType) {
        com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.info(SOURCE, adSlot, advertiser, requestId(extra), ecpm(extra));
        // isAppAd is true only when the given interaction type equals the SDK's download constant.
        // The full-screen video and interstitial loaders pass 0 rather than the ad's own type.
        info.isAppAd = interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        return info;
    }

    /** The tt ad inside a union ad, which takes the bidding notices. */
    private static TTClientBidding biddingAd(Object ad) {
        // Maps each union wrapper to the tt object that its loader stored in it. A wrapper of any
        // other type, or null, gives null, and the notices then skip the SDK call.
        if (ad instanceof com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) ad).ttRewardAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl full = (com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) ad;
            // Each full-screen loader fills exactly one of these three fields, so this order only
            // matters if more than one is set: plain full-screen video, then template, then
            // splash.
            return full.ttFullAd != null ? full.ttFullAd : full.ttExpressAd != null ? full.ttExpressAd : full.ttSplashAd;
        } else if (ad instanceof UnionSplashAd) {
            // Splash ads are matched by the UnionSplashAd interface and read through its getter,
            // not through a field as the other formats are.
            return ((UnionSplashAd) ad).getTTSplashAd();
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) ad).ttInterstitialAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) ad).ttBannerAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) ad).ttFeedAd;
        }
        return null;
    }

    /**
     * 向tt回传竞败通知: the price the winner won at (fen), reason 1 (a lower price) and the
     * winner's source.
     *
     * @param slotId 广告位ID
     * @param winAd  竞胜的广告
     * @param ttAd   竞败的tt广告
     */
    public static void sendLossNotice(long slotId, Object winAd, Object ttAd) {
        // Everything, including the price lookup, runs inside the try. A failure is reported as a
        // bidding error under the same event name and never reaches the caller.
        try {
            // The final true is what sets this call apart from the win notice, which passes false
            // with the two ads in the other order.
            double price = AdapterSupport.otherPrice(SOURCE, slotId, winAd, ttAd, true);
            com.lannevel.union.sdk.Preominate.AdInfo winInfo = AdapterSupport.infoOf(winAd);
            TTClientBidding ad = biddingAd(ttAd);
            // The loss report is sent even when ttAd holds no tt object, so biddingAd returned
            // null.
            if (ad != null) {
                // A winner with no info is sent with an empty source string instead of null.
                ad.loss(price, "1", winInfo == null ? "" : winInfo.source);
            }
            UnionEventReporter.reportBidding(SOURCE, slotId, winInfo, ttAd, "third_bidding_loss");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError(SOURCE, slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 向tt回传竞胜通知: the highest losing price (fen).
     *
     * @param slotId 广告位ID
     * @param ttAd   竞胜的tt广告
     * @param lossAd 竞败的广告
     */
    public static void sendWinNotice(long slotId, Object ttAd, Object lossAd) {
        try {
            // Unlike the loss notice, a tt ad with no info stops here: the SDK is not told it won
            // and no win event is reported.
            com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.infoOf(ttAd);
            if (info == null) {
                return;
            }
            // The loss ad comes first here and the flag is false, the mirror of the call in
            // sendLossNotice.
            double price = AdapterSupport.otherPrice(SOURCE, slotId, lossAd, ttAd, false);
            TTClientBidding ad = biddingAd(ttAd);
            if (ad != null) {
                ad.win(price);
            }
            UnionEventReporter.reportBidding(SOURCE, slotId, info, lossAd, "third_bidding_win");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError(SOURCE, slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Keeps the info of a download ad whose apk finished downloading, under its package name; a
     * later one for the same package replaces it.
     */
    public static void keepDownloadInfo(String key, com.lannevel.union.sdk.Preominate.AdInfo info) {
        // An empty or null key or a null info is dropped silently. A ConcurrentHashMap would throw
        // on a null key or value.
        if (TextUtils.isEmpty(key) || info == null) {
            return;
        }
        downloadedInfos.put(key, info);
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // A false result ends the load here. Any reporting or listener call for a rejected request
        // is left to rewardRequest.
        if (!AdapterSupport.rewardRequest(SOURCE, adSlot, listener, "请求TT激励视频广告错误")) {
            return;
        }

        // The reward request is built directly, not through request(), so it sets no ad count and
        // no template size.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adSlot.getUnitId());
        try {
            // The reward is verified for the device, with the extra params as its custom data.
            builder.setUserID(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()))
                    .setMediaExtra(ExtraParamsUtils.getExtraParams(adSlot.getAppId(), adSlot));
        } catch (Exception e) {
            // If reading the device id or building the extra params throws, the builder keeps what
            // was set before the throw, and the load still goes ahead.
            e.getMessage();
        }
        adNative().loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The final true marks the failure as a reward load. The full-screen loaders pass
                // false.
                AdapterSupport.failed(SOURCE, adSlot, listener, code, message, true);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                final com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl rewardAd = new com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl();
                rewardAd.ttRewardAd = ad;
                // The info is built and attached before the interaction listener is set, so every
                // callback below sees the same info on rewardAd.
                com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, listener.tradeNo, ad.getMediaExtraInfo(), ad.getInteractionType());
                rewardAd.setAdInfo(info);
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // One flag per loaded ad, carried between clicks: rewardClicked gets the
                    // previous value and returns the new one, so repeated bar clicks on the same
                    // ad share state.
                    private boolean clickReported;

                    @Override
                    public void onAdShow() {
                        AdapterSupport.rewardShown(rewardAd);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickReported = AdapterSupport.rewardClicked(rewardAd, clickReported);
                    }

                    @Override
                    public void onAdClose() {
                        AdapterSupport.rewardClosed(rewardAd);
                    }

                    @Override
                    public void onVideoComplete() {
                        AdapterSupport.rewardCompleted(rewardAd);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Only a verified reward is passed on. The amount, name and error fields
                        // are ignored, and a failed verification produces no callback at all.
                        if (rewardVerify) {
                            AdapterSupport.rewarded(rewardAd, null);
                        }
                    }
                });
                // The duplicate check on the slot id and the SDK ad is worked out here and handed
                // to loaded together with the wrapper and its info.
                AdapterSupport.loaded(SOURCE, listener, info,
                        com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateRewardAd(adSlot.getSlotId(), ad), rewardAd);
            }
        });
    }

    /**
     * Full-screen video, the default variant: the SDK's full-screen video.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求TT全屏视频广告错误")) {
            return;
        }
        // The wrapper is made before the load so the anonymous listeners can capture it. The three
        // full-screen variants differ only in which tt field of it they fill.
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        adNative().loadFullScreenVideoAd(request(adSlot), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdapterSupport.failed(SOURCE, adSlot, listener, code, message, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullAd.ttFullAd = ad;
                // Unlike the template and splash variants, fullLoaded is called here before the
                // interaction listener is attached, and the interaction type is fixed at 0.
                AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd, info(adSlot, listener.tradeNo, ad.getMediaExtraInfo(), 0), ad);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdShow() {
                        AdapterSupport.fullShown(fullAd);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                    }

                    @Override
                    public void onAdClose() {
                        AdapterSupport.fullClosed(fullAd);
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                });
            }
        });
    }

    /**
     * Full-screen video, the "frw" variant: a template ad, which
     * UnionFullScreenVideoAdImpl renders and shows in the feed dialog.
     */
    public static void loadFullScreenFeedAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求TT全屏信息流广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        adNative().loadNativeExpressAd(request(adSlot), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdapterSupport.failed(SOURCE, adSlot, listener, code, message, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is turned into a load failure with code -1, through the
                // same path as an SDK error.
                if (ads == null || ads.isEmpty()) {
                    AdapterSupport.failed(SOURCE, adSlot, listener, -1, "请求TT模板信息流广告无返回数据", false);
                    return;
                }
                // Only the first template ad is used, even when the slot asked for more than one.
                TTNativeExpressAd ad = ads.get(0);
                // This field also makes biddingAd pick the template ad for this wrapper's bidding
                // notices.
                fullAd.ttExpressAd = ad;
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdClicked(View view, int type) {
                        clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdapterSupport.fullShown(fullAd);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Rendering is started elsewhere. These callbacks only forward to
                        // fullAd.renderListener if one has been set by then, otherwise the outcome
                        // is dropped.
                        if (fullAd.renderListener != null) {
                            fullAd.renderListener.onRenderFail("tt onRenderFail");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (fullAd.renderListener != null) {
                            fullAd.renderListener.onRenderSuccess();
                        }
                    }
                });
                AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd, info(adSlot, listener.tradeNo, ad.getMediaExtraInfo(), ad.getInteractionType()), ad);
            }
        });
    }

    /**
     * Full-screen video, the "srw" variant: a splash shown full screen.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.fullRequest(SOURCE, adSlot, listener, "请求TT全屏开屏广告错误")) {
            return;
        }
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, SOURCE);
        adNative().loadSplashAd(request(adSlot), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // A load failure and a render failure both end the request the same way. Only a
                // rendered splash is treated as loaded.
                AdapterSupport.failed(SOURCE, adSlot, listener, error.getCode(), error.getMsg(), false);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                AdapterSupport.failed(SOURCE, adSlot, listener, error.getCode(), error.getMsg(), false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // The splash is stored only after it has rendered, so a failed render leaves
                // ttSplashAd null.
                fullAd.ttSplashAd = ad;
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    private boolean clickReported;

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        AdapterSupport.fullShown(fullAd);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        clickReported = AdapterSupport.fullClicked(fullAd, clickReported);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // On close the splash view is detached from whatever ViewGroup it was
                        // added to before the close is reported.
                        View view = csjSplashAd.getSplashView();
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        AdapterSupport.fullClosed(fullAd);
                    }
                });
                // The listener is set before fullLoaded, so a show that happens right after
                // loading is not missed.
                AdapterSupport.fullLoaded(SOURCE, adSlot, listener, fullAd, info(adSlot, listener.tradeNo, ad.getMediaExtraInfo(), ad.getInteractionType()), ad);
            }
        }, (int) AdTool.getAdTool().getAdxManager().getSplashTimeout());
    }

    /**
     * 加载开屏广告: fetched only; UnionSplashAdImpl shows it.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final long defTimeout, final boolean isSplashBiddingAd) {
        // splashRequest returns the slot to use, or null to stop. Every step below uses the
        // returned slot, not adSlot.
        final UnionAdSlot slot = AdapterSupport.splashRequest(SOURCE, adSlot, listener, "请求TT开屏广告错误");
        if (slot == null) {
            return;
        }
        adNative().loadSplashAd(request(slot), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                failed(error);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                failed(error);
            }

            // Shared by load and render failures. A bidding splash skips the 60007 fail report,
            // but the waterfall step and listener rule are the same.
            private void failed(CSJAdError error) {
                if (!isSplashBiddingAd) {
                    UnionEventReporter.reportFail(slot, SOURCE, 60007, error.getCode() + ":" + error.getMsg());
                }
                // The listener hears the error only when AdapterSupport.next returns false. A null
                // listener is allowed.
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(error.getCode(), "请求TT开屏广告失败 " + error.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                com.lannevel.union.sdk.Preominate.AdInfo info = info(slot, advertiserName, ad.getMediaExtraInfo(), ad.getInteractionType());
                // filled is recorded before the listener is told, and the SDK splash and its info
                // are handed to UnionSplashAdImpl unshown.
                AdapterSupport.filled(info);
                if (listener != null) {
                    listener.onLoad(new com.lannevel.union.sdk.Preominate.UnionSplashAdImpl(ad, info));
                }
            }
        }, (int) defTimeout);
    }

    /**
     * 加载插屏广告: the SDK's interstitial is its full-screen video of an interstitial unit.
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback mCallback,
                                        final String advertiserName, final boolean isInterBiddingAd) {
        // A null slot fails at once with 60001, and the error is reported only for a non-bidding
        // request.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求TT插屏广告错误");
            }
            if (!isInterBiddingAd) {
                UnionEventReporter.reportError(0, SOURCE, 60001, "");
            }
            return;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        // The interstitial request goes through the full-screen video load, using the slot's count
        // and size from request().
        adNative().loadFullScreenVideoAd(request(adSlot), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!isInterBiddingAd) {
                    UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + message);
                }
                // The fail report comes before the waterfall step. A bidding request still moves
                // the waterfall but is not reported as failed.
                if (!AdapterSupport.next(SOURCE, mCallback) && listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                final com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl interactionAd = new com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl(SOURCE);
                interactionAd.ttInterstitialAd = ad;
                // Interaction type 0 is passed, as in the full-screen video variant.
                com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, advertiserName, ad.getMediaExtraInfo(), 0);
                interactionAd.setAdInfo(info);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    private boolean clickReported;

                    @Override
                    public void onAdShow() {
                        AdapterSupport.interactionShown(interactionAd);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clickReported = AdapterSupport.interactionClicked(interactionAd, clickReported);
                    }

                    @Override
                    public void onAdClose() {
                        // Close also receives the slot, unlike the other close handlers here.
                        AdapterSupport.interactionClosed(adSlot, interactionAd);
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                });
                // filled and, for non-bidding requests, reportShow are both called as soon as the
                // ad loads, before it is shown.
                AdapterSupport.filled(info);
                if (!isInterBiddingAd) {
                    UnionEventReporter.reportShow(info);
                }
                if (listener != null) {
                    // The interstitial is handed over as a list of one.
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(interactionAd);
                    listener.onLoad(ads);
                }
            }
        });
    }

    /**
     * 加载banner广告: a template ad, rendered here.
     */
    public static void loadBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final boolean isBannerBiddingAd) {
        // A null slot reports 60001 whether or not the request is a bidding one, unlike the
        // interstitial loader.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求TT banner广告错误");
            }
            UnionEventReporter.reportError(0, SOURCE, 60001, "");
            return;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        // Banner templates are loaded with loadBannerExpressAd, using the same request() size.
        adNative().loadBannerExpressAd(request(adSlot), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Here the waterfall step runs before the fail report, and the fail is reported
                // even for a bidding request.
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(code, message);
                }
                UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result takes the waterfall path with code -1 and reports 60008 against
                // the slot id.
                if (ads == null || ads.isEmpty()) {
                    if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                        listener.onError(-1, "请求TT banner广告无返回数据");
                    }
                    UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, 60008, "");
                    return;
                }
                // Only the first banner template is wrapped.
                TTNativeExpressAd ad = ads.get(0);
                final com.lannevel.union.sdk.Preominate.UnionBannerAdImpl bannerAd = new com.lannevel.union.sdk.Preominate.UnionBannerAdImpl(adSlot);
                bannerAd.ttBannerAd = ad;
                final com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, advertiserName, ad.getMediaExtraInfo(), ad.getInteractionType());
                bannerAd.setAdInfo(info);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // A click is reported on every call: no flag limits it, unlike the other
                        // formats.
                        UnionEventReporter.reportClick(info);
                        if (bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (bannerAd.getInteractionListener() != null) {
                            bannerAd.getInteractionListener().onAdShow();
                        }
                        UnionEventReporter.reportExposure(info);
                        // Each exposure triggers preloadBannerWf for this slot.
                        com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadBannerWf(adSlot);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                // The banner is rendered before it is handed out. Its render callbacks are empty,
                // so a render failure is not passed on.
                ad.render();
                AdapterSupport.filled(info);
                if (!isBannerBiddingAd) {
                    UnionEventReporter.reportShow(info);
                }
                if (listener != null) {
                    List<UnionBannerAd> list = new ArrayList<>();
                    list.add(bannerAd);
                    listener.onLoad(list);
                }
            }
        });
    }

    /**
     * 加载draw广告: slot type 1 self-rendered (UnionDrawVideoAdImpl builds the view), any other a
     * template ad.
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                        final String advertiserName, final boolean isDrawBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求TT draw广告错误");
            }
            UnionEventReporter.reportError(0, SOURCE, 60001, "");
            return;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        // Slot type 1 loads self-rendered draw ads. Every other type loads templates.
        if (adSlot.getSlotType() == 1) {
            adNative().loadDrawFeedAd(request(adSlot), new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    drawFailed(adSlot, callback, listener, code, message, isDrawBiddingAd);
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                    List<UnionDrawVideoAd> result = new ArrayList<>();
                    // A null list loops zero times and leaves result empty, which drawLoaded
                    // treats as no fill.
                    for (int i = 0; ads != null && i < ads.size(); i++) {
                        TTDrawFeedAd ad = ads.get(i);
                        com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, advertiserName, ad.getMediaExtraInfo(), ad.getInteractionType());
                        info.title = ad.getTitle();
                        // The SDK duration is scaled by 1000, so 15 becomes 15000.
                        info.videoDuration = ad.getVideoDuration() * 1000;
                        result.add(new com.lannevel.union.sdk.Preominate.UnionDrawVideoAdImpl(ad, info, adSlot));
                        AdapterSupport.filled(info);
                    }
                    drawLoaded(adSlot, callback, listener, result, isDrawBiddingAd);
                }
            });
        } else {
            // Template draw ads get no title and are not rendered here.
            adNative().loadExpressDrawFeedAd(request(adSlot), new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    drawFailed(adSlot, callback, listener, code, message, isDrawBiddingAd);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    List<UnionDrawVideoAd> result = new ArrayList<>();
                    // Every returned ad is kept, one wrapper each, with filled recorded per ad.
                    for (int i = 0; ads != null && i < ads.size(); i++) {
                        TTNativeExpressAd ad = ads.get(i);
                        com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, advertiserName, ad.getMediaExtraInfo(), ad.getInteractionType());
                        result.add(new com.lannevel.union.sdk.Preominate.UnionDrawVideoAdImpl(ad, info, adSlot));
                        AdapterSupport.filled(info);
                    }
                    drawLoaded(adSlot, callback, listener, result, isDrawBiddingAd);
                }
            });
        }
    }

    /**
     * Used by both draw branches. A bidding request skips the 60007 report but still steps the
     * waterfall.
     */
    private static void drawFailed(UnionAdSlot adSlot, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                   UnionDrawVideoAd.UnionDrawVideoAdListener listener, int code, String message, boolean bidding) {
        if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
            listener.onError(code, message);
        }
        if (!bidding) {
            UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + message);
        }
    }

    private static void drawLoaded(UnionAdSlot adSlot, com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                   UnionDrawVideoAd.UnionDrawVideoAdListener listener, List<UnionDrawVideoAd> ads, boolean bidding) {
        // An empty list is handled like a failure with code -1, and 60008 is reported only for a
        // non-bidding request.
        if (ads.isEmpty()) {
            if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                listener.onError(-1, "请求TT draw广告无返回数据");
            }
            if (!bidding) {
                UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, 60008, "");
            }
        } else if (listener != null) {
            listener.onLoad(ads);
        }
    }

    /**
     * 加载信息流广告: self-rendered; UnionFeedAdImpl registers its view with the listener
     * built here.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                        final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback,
                                        final String advertiserName, final boolean isFeedBiddingAd) {
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求TT信息流广告错误");
            }
            UnionEventReporter.reportError(0, SOURCE, 60001, "");
            return;
        }
        UnionEventReporter.reportRequest(adSlot, SOURCE);
        adNative().loadFeedAd(request(adSlot), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // WfSoSelector is told about every feed error first, before the waterfall step and
                // whatever the bidding flag.
                WfSoSelector.handleFeedError(adSlot, code, message, SOURCE);
                if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                    listener.onError(code, message);
                }
                if (!isFeedBiddingAd) {
                    UnionEventReporter.reportFail(adSlot, SOURCE, 60007, code + ":" + message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                List<UnionFeedAd> ads = new ArrayList<>();
                // Every returned ad is wrapped unless it is dropped as a duplicate below. A null
                // list gives no ads.
                for (int i = 0; list != null && i < list.size(); i++) {
                    TTFeedAd ad = list.get(i);
                    final com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, advertiserName, ad.getMediaExtraInfo(), ad.getInteractionType());
                    info.title = ad.getTitle();
                    // A bidding request drops a creative that is already cached.
                    if (isFeedBiddingAd && com.lannevel.union.sdk.Slavdom.AdServeHelper.isDuplicateFeedAd(adSlot.getSlotId(), ad)) {
                        // A dropped duplicate is reported as a repeat, is not recorded by filled,
                        // and is not returned.
                        UnionEventReporter.reportRepeat(info);
                        continue;
                    }
                    final com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(ad, adSlot);
                    feedAd.setAdInfo(info);
                    // The listener is only stored on the wrapper. UnionFeedAdImpl is the one that
                    // registers it with the view.
                    feedAd.ttFeedListener = new TTNativeAd.AdInteractionListener() {
                        private boolean clickReported;

                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            // The click counted is the creative click; the plain onAdClicked above
                            // does nothing.
                            if (feedAd.getInteractionListener() != null) {
                                feedAd.getInteractionListener().onAdClick(view);
                            }
                            UnionEventReporter.reportClick(info);
                            // downloadClick gets the previous flag and returns the new one, held
                            // per feed ad.
                            clickReported = AdapterSupport.downloadClick(info, clickReported);
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (feedAd.getInteractionListener() != null) {
                                // The show is forwarded with a null view, since the SDK callback
                                // supplies none.
                                feedAd.getInteractionListener().onAdShow(null);
                            }
                            if (!isFeedBiddingAd) {
                                UnionEventReporter.reportShow(info);
                            }
                            UnionEventReporter.reportExposure(info);
                            // Each exposure triggers preloadFeedWf for this slot.
                            com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadFeedWf(adSlot);
                        }
                    };
                    AdapterSupport.filled(info);
                    ads.add(feedAd);
                }
                // If every ad was dropped as a duplicate, the list is empty and this takes the
                // no-fill path with code -1 and 60008.
                if (ads.isEmpty()) {
                    if (!AdapterSupport.next(SOURCE, callback) && listener != null) {
                        listener.onError(-1, "请求TT信息流广告无返回数据");
                    }
                    UnionEventReporter.reportError(adSlot.getSlotId(), SOURCE, 60008, "");
                } else if (listener != null) {
                    listener.onLoad(ads);
                }
            }
        });
    }
}
