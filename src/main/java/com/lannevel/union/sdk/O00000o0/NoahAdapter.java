/*
 * Connects the Noah ad SDK to the union SDK's reward video, splash and feed loading, and to its
 * bidding win and loss notices. Each load method builds a union wrapper and attaches a new Noah
 * ad, created on the current non-ad activity with a listener, before it calls loadAd. On load, the
 * listener builds an AdInfo from the slot plus the Noah request id and price, and stores it on the
 * wrapper before notifying anyone. Later show, click and close events report against that stored
 * info. The bidding notices reach back into those wrappers through noahAd, and any exception they
 * raise is reported as a bidding error rather than thrown.
 */
package com.lannevel.union.sdk.O00000o0;

import android.view.View;

import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Preominate.UnionSplashAdImpl;
import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.Slavdom.WfSoSelector;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.AdError;
import com.noah.api.NativeAd;
import com.noah.api.NoahAd;
import com.noah.api.RewardedVideoAd;
import com.noah.api.SplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Noah SDK: reward video, splash and feed ads, and their bidding notices.
 */
public final class NoahAdapter {

    /**
     * Bidding loss notice to the noah ad noahAd (reward, splash or feed); winAd won.
     */
    public static void sendLossNotice(long slotId, Object winAd, Object noahAd) {
        // Everything sits in one try, so a failure in the price lookup or in the SDK call is
        // reported instead of reaching the bidding caller.
        try {
            NoahAd ad = noahAd(noahAd);
            // A null ad, or one that is not a union wrapper holding a Noah ad, yields null; then
            // nothing is sent and nothing is reported.
            if (ad == null) {
                return;
            }
            // The winner's price, or the slot's average when there is no winner.
            int winPrice = (int) AdapterSupport.price(slotId, AdapterSupport.infoOf(winAd));
            // A reported price may replace the computed one only when both ads are reward videos,
            // and the computed winPrice is passed to reportedPrice as its last argument.
            if (winAd instanceof UnionRewardVideoAd && noahAd instanceof UnionRewardVideoAd) {
                // 有回传数据时使用回传的价格
                winPrice = AdapterSupport.reportedPrice(com.lannevel.union.sdk.Slavdom.BidNoticePrice.forLossNotice("noah",
                        (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) noahAd), (UnionRewardVideoAd) noahAd, winPrice);
            }
            // The second argument is always the constant 1 here.
            ad.sendLossNotice(winPrice, 1);
            // The bidding report runs only after sendLossNotice returns, so an exception from the
            // SDK leads to the error report instead.
            UnionEventReporter.reportBidding("noah", slotId, AdapterSupport.infoOf(winAd), noahAd, "third_bidding_loss");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError("noah", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Bidding win notice to the noah ad noahAd (reward, splash or feed); lossAd is the best loser.
     */
    public static void sendWinNotice(long slotId, Object noahAd, Object lossAd) {
        try {
            NoahAd ad = noahAd(noahAd);
            // Unlike the loss notice, a win also needs the Noah ad's own AdInfo. This code sets
            // that info only in onAdLoaded, so an ad that never loaded gets no notice.
            if (ad == null || AdapterSupport.infoOf(noahAd) == null) {
                return;
            }
            int lossPrice = (int) AdapterSupport.price(slotId, AdapterSupport.infoOf(lossAd));
            // As with the loss notice, a reported price applies only between two reward videos.
            // Here it replaces the price of the losing ad.
            if (noahAd instanceof UnionRewardVideoAd && lossAd instanceof UnionRewardVideoAd) {
                lossPrice = AdapterSupport.reportedPrice(com.lannevel.union.sdk.Slavdom.BidNoticePrice.forWinNotice("noah",
                        (UnionRewardVideoAd) noahAd, (UnionRewardVideoAd) lossAd), (UnionRewardVideoAd) lossAd, lossPrice);
            }
            // The win notice takes only the second price, with no extra argument.
            ad.sendWinNotice(lossPrice);
            UnionEventReporter.reportBidding("noah", slotId, AdapterSupport.infoOf(noahAd), lossAd, "third_bidding_win");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError("noah", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // A false result stops the load before any Noah object is created.
        if (!AdapterSupport.rewardRequest("noah", adSlot, listener, "请求noah激励视频广告错误")) {
            return;
        }
        final UnionRewardVideoAdImpl rewardAd = new UnionRewardVideoAdImpl();
        // The ad object is stored before loadAd(), because the load callback reads it back.
        rewardAd.noahRewardAd = new RewardedVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new NoahAd.AdListener() {
            @Override
            public void onAdLoaded() {
                // The reward path builds its info from listener.tradeNo, where the splash and feed
                // paths pass an advertiser name.
                com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, rewardAd.noahRewardAd, listener.tradeNo);
                rewardAd.setAdInfo(info);
                AdapterSupport.loaded("noah", listener, info, false, rewardAd);
            }

            @Override
            public void onAdError(AdError error) {
                // The reward error goes entirely through AdapterSupport.failed, while the splash
                // and feed error paths report and fall through to the next step themselves.
                AdapterSupport.failed("noah", adSlot, listener, error.getErrorCode(), error.getErrorMessage(), true);
            }

            @Override
            public void onAdShown() {
                AdapterSupport.reportRewardShow(rewardAd);
            }

            @Override
            public void onAdClicked() {
                // A noah ad is no download ad: the click is only reported.
                AdapterSupport.rewardClicked(rewardAd, false);
            }

            @Override
            public void onRewarded() {
                // Concatenating with an empty string turns the request id into a String, whatever
                // its type.
                AdapterSupport.rewarded(rewardAd, rewardAd.noahRewardAd.getRequestId() + "");
            }

            @Override
            public void onVideoEnd() {
                // Completion is tied to the end of the video, separately from onRewarded.
                AdapterSupport.rewardCompleted(rewardAd);
            }

            @Override
            public void onAdClosed() {
                AdapterSupport.reportRewardClose(rewardAd);
            }
        });
        rewardAd.noahRewardAd.loadAd();
    }

    /**
     * 加载开屏广告: fetches only; the splash wrapper shows it in render.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback callback, final String advertiserName, final long defTimeout, final boolean isSplashBiddingAd) {
        // splashRequest returns the slot to use, or null to abort. From here on only the returned
        // slot is used, never adSlot.
        final UnionAdSlot finalSlot = AdapterSupport.splashRequest("noah", adSlot, listener, "请求noah开屏广告错误");
        if (finalSlot == null) {
            return;
        }
        final UnionSplashAdImpl splashAd = new UnionSplashAdImpl("noah");
        // The splash wrapper keeps the Noah ad through its setter, and noahAd later reads it back
        // through getNoahSplashAd for bidding notices.
        splashAd.setNoahSplashAd(new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), finalSlot.getUnitId(), new NoahAd.AdListener() {
            @Override
            public void onAdLoaded() {
                com.lannevel.union.sdk.Preominate.AdInfo info = info(finalSlot, splashAd.getNoahSplashAd(), advertiserName);
                splashAd.setAdInfo(info);
                // The fill is recorded before the listener check, so it is counted even when no
                // listener was given.
                AdapterSupport.filled(info);
                if (listener != null)
                    listener.onLoad(splashAd);
            }

            @Override
            public void onAdError(AdError error) {
                // Bidding splash ads skip the fail report. The message joins code and text, so
                // code 3 with message "x" becomes "3:x".
                if (!isSplashBiddingAd) {
                    UnionEventReporter.reportFail(finalSlot, "noah", 60007, error.getErrorCode() + ":" + error.getErrorMessage());
                }
                // next is always tried first, and the caller's listener hears the error only when
                // next returns false.
                if (!AdapterSupport.next("noah", callback) && listener != null)
                    listener.onError(error.getErrorCode(), "请求noah开屏广告失败 " + error.getErrorMessage());
            }

            @Override
            public void onAdShown() {
                // The interaction listener is optional, so every event checks it. The splash
                // passes no view on show or click.
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdShow(null);
                UnionEventReporter.reportExposure(splashAd.getAdInfo());
            }

            @Override
            public void onAdClicked() {
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdClick(null);
                UnionEventReporter.reportClick(splashAd.getAdInfo());
            }

            @Override
            public void onAdClosed() {
                // A close reports the splash end before the listener hears onAdTimeOver.
                UnionEventReporter.reportSplashEnd(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null)
                    splashAd.getInteractionListener().onAdTimeOver();
            }
        }));
        splashAd.getNoahSplashAd().loadAd();
    }

    /**
     * 加载信息流广告: one feed ad, its view from the noah ad.
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final com.lannevel.union.sdk.Ascaricide.WaterfallCallback mCallback, final String advertiserName, final boolean isFeedBiddingAd) {
        // Feed loading checks for a null slot itself: the listener gets code 60001, and the error
        // is reported with slot id 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求noah信息流广告错误");
            }
            UnionEventReporter.reportError(0, "noah", 60001, "");
            return;
        }
        // The request is reported only once a slot is known, so the null case above never counts
        // as a request.
        UnionEventReporter.reportRequest(adSlot, "noah");
        final com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = new com.lannevel.union.sdk.Preominate.UnionFeedAdImpl(adSlot);
        feedAd.noahFeedAd = new NativeAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new NoahAd.AdListener() {
            @Override
            public void onAdLoaded() {
                com.lannevel.union.sdk.Preominate.AdInfo info = info(adSlot, feedAd.noahFeedAd, advertiserName);
                feedAd.setAdInfo(info);
                AdapterSupport.filled(info);
                if (listener != null) {
                    // A Noah feed load yields one ad, which is wrapped in a single-item list for
                    // the list-based listener.
                    List<UnionFeedAd> ads = new ArrayList<>();
                    ads.add(feedAd);
                    listener.onLoad(ads);
                }
            }

            @Override
            public void onAdError(AdError error) {
                // A feed error goes to WfSoSelector first, then to next. The listener hears it
                // only when next returns false, and only non-bidding ads also report fail code
                // 60007.
                WfSoSelector.handleFeedError(adSlot, error.getErrorCode(), error.getErrorMessage(), "noah");
                if (!AdapterSupport.next("noah", mCallback) && listener != null)
                    listener.onError(error.getErrorCode(), error.getErrorMessage());
                if (!isFeedBiddingAd)
                    UnionEventReporter.reportFail(adSlot, "noah", 60007, error.getErrorCode() + ":" + error.getErrorMessage());
            }

            @Override
            public void onAdShown() {
                // The view comes from the Noah ad itself at show time, and the same call supplies
                // the view for clicks.
                View view = feedAd.noahFeedAd.getAdView();
                if (feedAd.getInteractionListener() != null)
                    feedAd.getInteractionListener().onAdShow(view);
                // Bidding feed ads skip reportShow but still report exposure.
                if (!isFeedBiddingAd)
                    UnionEventReporter.reportShow(feedAd.getAdInfo());
                UnionEventReporter.reportExposure(feedAd.getAdInfo());
                // Exposure starts preloading the next feed waterfall for this slot.
                com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl.getInstance().preloadFeedWf(adSlot);
            }

            @Override
            public void onAdClicked() {
                if (feedAd.getInteractionListener() != null)
                    feedAd.getInteractionListener().onAdClick(feedAd.noahFeedAd.getAdView());
                UnionEventReporter.reportClick(feedAd.getAdInfo());
            }

            @Override
            public void onAdClosed() {
                // A close is forwarded as a dislike with 1, an empty reason and true. With no
                // dislike callback set, the close is dropped.
                if (feedAd.getDislikeCallback() != null)
                    feedAd.getDislikeCallback().onSelected(1, "", true);
            }
        });
        feedAd.noahFeedAd.loadAd();
    }

    /**
     * The info of a loaded noah ad: the slot's fields, and with wf_switch "2" the ad's own price.
     */
    private static com.lannevel.union.sdk.Preominate.AdInfo info(UnionAdSlot adSlot, NoahAd ad, String advertiserName) {
        // This is called only from onAdLoaded callbacks, when the Noah ad has its request id and
        // price.
        return AdapterSupport.baseInfo("noah", adSlot, advertiserName, ad.getRequestId(), ad.getPrice());
    }

    /** The noah ad inside a reward, splash or feed ad of the union SDK. */
    private static NoahAd noahAd(Object ad) {
        // Reward ads match only the Impl class, splash ads any UnionSplashAd, and feed ads only
        // UnionFeedAdImpl; anything else, null included, gives null.
        if (ad instanceof UnionRewardVideoAdImpl) {
            return ((UnionRewardVideoAdImpl) ad).noahRewardAd;
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).getNoahSplashAd();
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) ad).noahFeedAd;
        }
        return null;
    }
}
