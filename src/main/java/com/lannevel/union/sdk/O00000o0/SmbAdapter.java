/*
 * Connects the smb SDK (com.sigmob.windad) to the union SDK for reward videos, splashes,
 * full-screen ads and bidding. Each load method creates a union wrapper and stores the SDK ad in
 * it before calling loadAd(). A WindAd.Listener then turns SDK callbacks into AdapterSupport or
 * UnionEventReporter calls, and on load success info() builds the AdInfo from the ad's request id
 * and eCPM. The bidding notices find the stored SDK ad again through windAd(), so every wrapper
 * type windAd() knows can receive them; exceptions there become bidding-error reports. Splash ads
 * are only fetched by loadSplashAd and are shown later through showSplashAd.
 */
package com.lannevel.union.sdk.O00000o0;

import android.view.ViewGroup;

import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Preominate.UnionSplashAdImpl;
import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAd;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindInterstitialAd;
import com.sigmob.windad.WindRewardVideoAd;

/**
 * Sigmob SDK: reward video, splash, full-screen video (a full-screen splash "srw" or a full-screen
 * interstitial) and their bidding notices.
 */
public final class SmbAdapter {

    /**
     * Bidding loss notice to the smb ad smbAd (reward, splash or full-screen); winAd won.
     */
    public static void sendLossNotice(long slotId, Object winAd, Object smbAd) {
        try {
            // windAd() returns null for any other wrapper type, or when the SDK ad was never set;
            // then no notice and no report are sent.
            WindAd ad = windAd(smbAd);
            if (ad == null) {
                return;
            }
            // The winner's price, or the slot's average when there is no winner.
            int winPrice = (int) AdapterSupport.price(slotId, AdapterSupport.infoOf(winAd));
            // The reported price applies only when both ads are reward videos; splash and
            // full-screen notices keep the computed price.
            if (winAd instanceof UnionRewardVideoAd && smbAd instanceof UnionRewardVideoAd) {
                // 有回传数据时使用回传的价格
                winPrice = AdapterSupport.reportedPrice(com.lannevel.union.sdk.Slavdom.BidNoticePrice.forLossNotice("smb",
                        (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) smbAd), (UnionRewardVideoAd) smbAd, winPrice);
            }
            // winPrice was cut to int above, so a price of 123.9 fen is sent as 123.
            ad.sendLossNotice(winPrice, 1);
            UnionEventReporter.reportBidding("smb", slotId, AdapterSupport.infoOf(winAd), smbAd, "third_bidding_loss");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError("smb", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Bidding win notice to the smb ad smbAd (reward, splash or full-screen); lossAd is the best
     * loser.
     */
    public static void sendWinNotice(long slotId, Object smbAd, Object lossAd) {
        try {
            WindAd ad = windAd(smbAd);
            // Besides the SDK ad, the wrapper's AdInfo must exist. It is set only on load success,
            // and the win report below reads it.
            if (ad == null || AdapterSupport.infoOf(smbAd) == null) {
                return;
            }
            int lossPrice = (int) AdapterSupport.price(slotId, AdapterSupport.infoOf(lossAd));
            // As in the loss notice, only a reward-video pair can replace the loser's price with a
            // reported one.
            if (smbAd instanceof UnionRewardVideoAd && lossAd instanceof UnionRewardVideoAd) {
                lossPrice = AdapterSupport.reportedPrice(com.lannevel.union.sdk.Slavdom.BidNoticePrice.forWinNotice("smb",
                        (UnionRewardVideoAd) smbAd, (UnionRewardVideoAd) lossAd), (UnionRewardVideoAd) lossAd, lossPrice);
            }
            // lossPrice was cut to int, so a loser at 88.6 fen is sent as 88.
            ad.sendWinNotice(lossPrice);
            UnionEventReporter.reportBidding("smb", slotId, AdapterSupport.infoOf(smbAd), lossAd, "third_bidding_win");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError("smb", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        if (!AdapterSupport.rewardRequest("smb", adSlot, listener, "请求smb激励视频广告错误")) {
            return;
        }
        final UnionRewardVideoAdImpl rewardAd = new UnionRewardVideoAdImpl();
        // The ad object is stored before loadAd(), because the load callback reads it back.
        rewardAd.windRewardAd = new WindRewardVideoAd(adSlot.getUnitId(), new WindAd.Listener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                // info() reads getRequestId() and getEcpm() from the loaded ad; listener.tradeNo
                // goes into the parameter info() calls advertiserName.
                com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, rewardAd.windRewardAd, listener.tradeNo);
                rewardAd.setAdInfo(info);
                // false, so smb reward ads never carry the duplicate flag.
                AdapterSupport.loaded("smb", listener, info, false, rewardAd);
            }

            @Override
            public void onAdLoadError(WindAdError error, String placementId) {
                // true for a reward-video failure; the full-screen listener below passes false.
                AdapterSupport.failed("smb", adSlot, listener, error.getErrorCode(), error.getMessage(), true);
            }

            @Override
            public void onAdShow(String placementId) {
                AdapterSupport.reportRewardShow(rewardAd);
            }

            @Override
            public void onAdClicked(String placementId) {
                // A smb ad is no download ad: the click is only reported.
                AdapterSupport.rewardClicked(rewardAd, false);
            }

            @Override
            public void onAdRewarded(String placementId) {
                // The request id is turned into text by the + "" concatenation and travels with
                // the reward.
                AdapterSupport.rewarded(rewardAd, rewardAd.windRewardAd.getRequestId() + "");
            }

            @Override
            public void onAdPlayEnd(String placementId) {
                AdapterSupport.rewardCompleted(rewardAd);
            }

            @Override
            public void onAdClosed(String placementId) {
                AdapterSupport.reportRewardClose(rewardAd);
            }
        });
        // Loading starts only after windRewardAd is assigned, so the callbacks above can read it.
        rewardAd.windRewardAd.loadAd();
    }

    /**
     * 加载开屏广告: fetches only; the splash wrapper shows it through showSplashAd.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final String advertiserName, final long defTimeout, final boolean isSplashBiddingAd) {
        // splashRequest returns the slot to load, or null when the request cannot go ahead. From
        // here on the returned slot is used, not adSlot.
        final UnionAdSlot finalSlot = AdapterSupport.splashRequest("smb", adSlot, listener, "请求smb开屏广告错误");
        if (finalSlot == null) {
            return;
        }
        final UnionSplashAdImpl splashAd = new UnionSplashAdImpl("smb");
        splashAd.windSplashAd = new WindSplashAD(finalSlot.getUnitId(), new WindAd.Listener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                // Unlike reward videos, the splash info takes advertiserName in its third field.
                com.lannevel.union.sdk.Preominate.AdInfo info = info(finalSlot, splashAd.windSplashAd, advertiserName);
                splashAd.setAdInfo(info);
                // The info is stored and reported as filled before the optional listener hears
                // onLoad, so the listener can already read it.
                AdapterSupport.filled(info);
                if (listener != null)
                    listener.onLoad(splashAd);
            }

            @Override
            public void onAdLoadError(WindAdError error, String placementId) {
                // Bidding splash requests skip the 60007 fail report.
                if (!isSplashBiddingAd) {
                    UnionEventReporter.reportFail(finalSlot, "smb", 60007, error.getErrorCode() + ":" + error.getMessage());
                }
                // The listener's onError fires only when AdapterSupport.next returns false, so a
                // failure that the callback takes over never reaches the listener.
                if (!AdapterSupport.next("smb", callback) && listener != null)
                    listener.onError(error.getErrorCode(), "请求smb开屏广告失败 " + error.getMessage());
            }

            @Override
            public void onAdShow(String placementId) {
                // The interaction listener may not be set yet, hence the null check; the exposure
                // report is sent either way.
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdShow(null);
                UnionEventReporter.reportExposure(splashAd.getAdInfo());
            }

            @Override
            public void onAdClicked(String placementId) {
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdClick(null);
                UnionEventReporter.reportClick(splashAd.getAdInfo());
            }

            @Override
            public void onAdClosed(String placementId) {
                // The splash end is reported first, then the interaction listener hears that the
                // time is over.
                UnionEventReporter.reportSplashEnd(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdTimeOver();
            }
        });
        splashAd.windSplashAd.loadAd();
    }

    /**
     * Shows a fetched splash in the container.
     */
    public static void showSplashAd(WindSplashAD windSplashAD, ViewGroup container) {
        // With no ad, or one the SDK does not call ready, nothing is shown and no callback fires.
        if (windSplashAD != null && windSplashAD.isReady()) {
            windSplashAD.show(container);
        }
    }

    /**
     * 加载全屏视频 "srw": a full-screen splash.
     */
    public static void loadFullScreenSplashAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // fullScreenAd() returns null after a failed request check, and then no SDK ad is created.
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = fullScreenAd(adSlot, listener);
        if (fullAd != null) {
            // The field is assigned before loadAd(), which lets the listener's windAd(fullAd) find
            // this splash on success.
            fullAd.windSplashAd = new WindSplashAD(adSlot.getUnitId(), fullScreenListener(adSlot, listener, fullAd));
            fullAd.windSplashAd.loadAd();
        }
    }

    /**
     * 加载全屏视频: a full-screen interstitial.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = fullScreenAd(adSlot, listener);
        if (fullAd != null) {
            // windSplashAd stays null on this path, so windAd() falls through to this
            // interstitial.
            fullAd.windInterstitialAd = new WindInterstitialAd(adSlot.getUnitId(), fullScreenListener(adSlot, listener, fullAd));
            fullAd.windInterstitialAd.loadAd();
        }
    }

    /** The full-screen ad to load into, after the request report; null when there is nothing to load. */
    private static com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullScreenAd(UnionAdSlot adSlot, com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // A false request check ends the load with no wrapper.
        if (!AdapterSupport.fullRequest("smb", adSlot, listener, "请求smb全屏视频广告错误")) {
            return null;
        }
        return new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, "smb");
    }

    /** Loads and shows either full-screen variant into fullAd; the close grants the reward by play time. */
    private static WindAd.Listener fullScreenListener(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener, final com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd) {
        // One listener serves both full-screen variants, because it reaches the SDK ad through
        // windAd(fullAd) rather than through a fixed field.
        return new WindAd.Listener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, windAd(fullAd), listener.tradeNo);
                // fullScreen "1" marks this info as a full-screen ad; the reward and splash infos
                // built by the same info() do not get it.
                info.fullScreen = "1";
                fullAd.setAdInfo(info);
                AdapterSupport.loaded("smb", listener, info, false, fullAd);
            }

            @Override
            public void onAdLoadError(WindAdError error, String placementId) {
                // false for a full-screen failure, against true for reward videos.
                AdapterSupport.failed("smb", adSlot, listener, error.getErrorCode(), error.getMessage(), false);
            }

            @Override
            public void onAdShow(String placementId) {
                // The show goes to reportFullShow with the wrapper, whichever variant was loaded.
                AdapterSupport.reportFullShow(fullAd);
            }

            @Override
            public void onAdClicked(String placementId) {
                // A smb ad is no download ad: the click is only reported.
                AdapterSupport.fullClicked(fullAd, false);
            }

            @Override
            public void onAdClosed(String placementId) {
                AdapterSupport.reportFullClose(fullAd);
            }
        };
    }

    /**
     * The info of a loaded smb ad: the slot's fields, and with wf_switch "2" the ad's own price.
     */
    private static com.lannevel.union.sdk.Preominate.AdInfo info(UnionAdSlot adSlot, WindAd ad, String advertiserName) {
        // The request id and eCPM come straight from the SDK ad, so this is only called from
        // load-success callbacks.
        return AdapterSupport.baseInfo("smb", adSlot, advertiserName, ad.getRequestId(), ad.getEcpm());
    }

    /** The smb ad inside a reward, splash or full-screen ad of the union SDK. */
    private static WindAd windAd(Object ad) {
        // Each wrapper type keeps its SDK ad in its own field; any other object gives null, which
        // makes both notices return early.
        if (ad instanceof UnionRewardVideoAdImpl) {
            return ((UnionRewardVideoAdImpl) ad).windRewardAd;
        } else if (ad instanceof UnionSplashAdImpl) {
            return ((UnionSplashAdImpl) ad).windSplashAd;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = (com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) ad;
            // A full-screen wrapper holds one of two SDK ads. The splash wins when it is set, and
            // null comes back when neither is.
            return fullAd.windSplashAd != null ? fullAd.windSplashAd : fullAd.windInterstitialAd;
        }
        return null;
    }
}
