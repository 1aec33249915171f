/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import java.util.Arrays;
import java.util.HashMap;

import standin.AdNetwork;

/** What the ssp ad stand-ins share: the price of their ad place and the bidding notices they were sent. */
public abstract class BdBiddingAd {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    final String adPlaceId;

    BdBiddingAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** eCPM in fen, as text. */
    public String getECPMLevel() {
        return String.valueOf(AdNetwork.price(adPlaceId));
    }

    /** Won, at the second price (fen). */
    public void biddingSuccess(String secondPrice) {
        notices.wins.add(secondPrice);
    }

    /** Lost: the reason ("203": to a higher price) and the winner ("ecpm" in fen, "adn"). */
    public void biddingFail(String reason, HashMap<String, Object> winInfo) {
        notices.losses.add(Arrays.asList(reason, winInfo));
    }
}
