/*
 * Connects the op SDK's reward video to the union SDK's loading, event and bidding flow.
 * loadRewardVideoAd wraps an op RewardVideoAd in a UnionRewardVideoAdImpl. Its listener then turns
 * each SDK callback into an AdapterSupport call, and the AdInfo it sets when the ad is ready is
 * what the bidding notices read later. sendLossNotice and sendWinNotice find that op ad inside the
 * union wrapper, work out the competing price in fen, hand it to the SDK and then report the
 * outcome. Any exception in a notice is reported as a bidding error instead of being thrown to the
 * caller.
 */
package com.lannevel.union.sdk.O00000o0;

import com.lannevel.union.sdk.Deplumes.UnionEventReporter;
import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import op.RewardVideoAd;

/**
 * "op" SDK: reward video and its bidding notices. Only reward videos are loaded from op, so the
 * notices for other kinds find no op ad and send nothing.
 */
public final class OpAdapter {

    /**
     * Bidding loss notice to the op reward video opAd; winAd won.
     */
    public static void sendLossNotice(long slotId, Object winAd, Object opAd) {
        try {
            // Any ad that is not a union reward video, or whose op ad was never created, stops
            // here with neither a notice nor a report. Loss notices for splash, feed or other
            // sources' ads are therefore silent.
            if (!(opAd instanceof UnionRewardVideoAdImpl) || ((UnionRewardVideoAdImpl) opAd).opRewardAd == null) {
                return;
            }
            // The starting price comes from price() below, which reads the winner's AdInfo only
            // when the winner is a reward video.
            int winPrice = price(slotId, winAd);
            // Only a reward-video winner goes through BidNoticePrice, built from both ads in its
            // loss-notice form, with the computed winPrice passed along as the last argument.
            if (winAd instanceof UnionRewardVideoAd) {
                // 有回传数据时使用回传的价格
                winPrice = AdapterSupport.reportedPrice(com.lannevel.union.sdk.Slavdom.BidNoticePrice.forLossNotice("op",
                        (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) opAd), (UnionRewardVideoAdImpl) opAd, winPrice);
            }
            ((UnionRewardVideoAdImpl) opAd).opRewardAd.sendLossNotice(winPrice, 1);
            // The report carries the winner's info only for a reward-video winner, and null
            // otherwise. It runs only when the SDK call returned without throwing.
            UnionEventReporter.reportBidding("op", slotId, winAd instanceof UnionRewardVideoAd ? ((UnionRewardVideoAd) winAd).getAdInfo() : null, opAd, "third_bidding_loss");
        } catch (Exception e) {
            // Every exception, including a failed cast or one from the SDK, is swallowed here and
            // reported with its message, so callers never see it.
            UnionEventReporter.reportBiddingError("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Bidding win notice to the op reward video opAd; lossAd is the best loser.
     */
    public static void sendWinNotice(long slotId, Object opAd, Object lossAd) {
        try {
            // The AdInfo check matters because the info is set only in onAdReady below, and the
            // win report reads it. An op ad that never became ready gets no notice.
            if (!(opAd instanceof UnionRewardVideoAdImpl) || ((UnionRewardVideoAdImpl) opAd).opRewardAd == null || ((UnionRewardVideoAdImpl) opAd).getAdInfo() == null) {
                return;
            }
            // The best loser's price in fen, read from its info when it is a reward video.
            int lossPrice = price(slotId, lossAd);
            if (lossAd instanceof UnionRewardVideoAd) {
                // A reward-video loser may carry a reported price; BidNoticePrice is built here in
                // its win-notice form, with the winner first.
                lossPrice = AdapterSupport.reportedPrice(com.lannevel.union.sdk.Slavdom.BidNoticePrice.forWinNotice("op",
                        (UnionRewardVideoAd) opAd, (UnionRewardVideoAd) lossAd), (UnionRewardVideoAd) lossAd, lossPrice);
            }
            ((UnionRewardVideoAdImpl) opAd).opRewardAd.sendWinNotice(lossPrice);
            UnionEventReporter.reportBidding("op", slotId, ((UnionRewardVideoAdImpl) opAd).getAdInfo(), lossAd, "third_bidding_win");
        } catch (Exception e) {
            UnionEventReporter.reportBiddingError("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 加载激励视频广告。
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final com.lannevel.union.sdk.Preominate.VideoLoadState listener) {
        // When rewardRequest returns false, no op ad is created and nothing further happens in
        // this method.
        if (!AdapterSupport.rewardRequest("op", adSlot, listener, "请求op激励视频广告错误")) {
            return;
        }
        final UnionRewardVideoAdImpl rewardAd = new UnionRewardVideoAdImpl();
        // The ad object is stored before loadAd(), because the load callback reads it back.
        rewardAd.opRewardAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new RewardVideoAd.Listener() {
            @Override
            public void onAdReady() {
                // Request id and eCPM are read from the op ad only now, once it is ready;
                // listener.tradeNo fills the third field of the info.
                com.lannevel.union.sdk.Preominate.AdInfo info = AdapterSupport.baseInfo("op", adSlot, listener.tradeNo,
                        rewardAd.opRewardAd.getRequestId(), rewardAd.opRewardAd.getECPM());
                rewardAd.setAdInfo(info);
                // false here, so op ads never carry the duplicate flag; the ssp reward path asks
                // AdServeHelper for it instead.
                AdapterSupport.loaded("op", listener, info, false, rewardAd);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // true for a reward-video failure; the full-screen loads in the other adapters
                // pass false.
                AdapterSupport.failed("op", adSlot, listener, code, msg, true);
            }

            @Override
            public void onAdShow() {
                AdapterSupport.reportRewardShow(rewardAd);
            }

            @Override
            public void onAdClick() {
                // An op ad is no download ad: the click is only reported.
                AdapterSupport.rewardClicked(rewardAd, false);
            }

            @Override
            public void onReward() {
                // The request id is turned into text by the + "" concatenation and travels with
                // the reward.
                AdapterSupport.rewarded(rewardAd, rewardAd.opRewardAd.getRequestId() + "");
            }

            @Override
            public void onVideoPlayComplete() {
                AdapterSupport.rewardCompleted(rewardAd);
            }

            @Override
            public void onAdClose() {
                AdapterSupport.reportRewardClose(rewardAd);
            }
        });
        // Loading starts only here, after opRewardAd has been assigned, so every callback above
        // finds the field set.
        rewardAd.opRewardAd.loadAd();
    }

    /**
     * The other reward video's price in fen; 价格为"1"时按最低cpm计算. Without it, the slot's
     * average price.
     */
    private static int price(long slotId, Object other) {
        return (int) AdapterSupport.price(slotId, other instanceof UnionRewardVideoAd ? ((UnionRewardVideoAd) other).getAdInfo() : null);
    }
}
