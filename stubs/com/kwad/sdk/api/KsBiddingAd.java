/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import java.util.Arrays;

import standin.AdNetwork;

/** What the ks ad stand-ins share: the price of their unit and the bidding notices they were sent. */
public abstract class KsBiddingAd {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    final String posId;

    KsBiddingAd(String posId) {
        this.posId = posId;
    }

    /** eCPM in fen. */
    public int getECPM() {
        return AdNetwork.price(posId);
    }

    /** Won: the price it won at and the highest losing price, in fen. */
    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        notices.wins.add(Arrays.asList(bidEcpm, highestLossEcpm));
    }

    /** Lost (status 2: to a higher price). */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        notices.losses.add(Arrays.asList(status, reason));
    }
}
