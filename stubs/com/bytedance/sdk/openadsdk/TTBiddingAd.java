/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;

import standin.AdNetwork;

/** What the tt ad stand-ins share: the client bidding results they were sent, kept in their notices. */
public abstract class TTBiddingAd implements TTClientBidding {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();

    @Override
    public void win(Double auctionBidToWin) {
        // This only records the result here; the SDK reports it to the network.
        notices.wins.add(auctionBidToWin);
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        notices.losses.add(Arrays.asList(auctionPrice, lossReason, winBidder));
    }
}
