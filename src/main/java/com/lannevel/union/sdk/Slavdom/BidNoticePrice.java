/*
 * Both entry points pick the opposing ad from their pair and pass it to opposingBid: winAd for a
 * loss notice, lossAd for a win notice. The src argument and the notified ad itself are never
 * read. opposingBid is the only place the pass-back data is built.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * The price passed back to a network with its bidding notice. There is pass-back data only when
 * the opposing ad took part with its own bid (wf_switch "2"): its source and price. Otherwise the
 * source is empty and the adapter keeps its own price for the notice.
 */
public final class BidNoticePrice {

    /**
     * Loss notice to the src ad lossAd: the opposing ad is the winner.
     */
    public static BiddingReportData forLossNotice(String src, UnionRewardVideoAd winAd, UnionRewardVideoAd lossAd) {
        return opposingBid(winAd);
    }

    /**
     * Win notice to the src ad winAd: the opposing ad is the highest loser.
     */
    public static BiddingReportData forWinNotice(String src, UnionRewardVideoAd winAd, UnionRewardVideoAd lossAd) {
        return opposingBid(lossAd);
    }

    private static BiddingReportData opposingBid(UnionRewardVideoAd ad) {
        try {
            if (ad != null && ad.getAdInfo() != null && "2".equals(ad.getAdInfo().wfSwitch)) {
                // Double.parseDouble throws on a null or non-numeric cpm. The catch below then
                // lets the method fall through to the empty report.
                return new BiddingReportData(ad.getAdInfo().source, Double.parseDouble(ad.getAdInfo().cpm));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return new BiddingReportData();
    }
}
