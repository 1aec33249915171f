/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;

import standin.AdNetwork;

/** An interstitial: a show opens nothing, then exposure and close follow in order. */
public class ExpressInterstitialAd {
    /** The SDK's "no ad" code. */
    static final int NO_AD = 3040;

    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean loaded;
    private boolean shown;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(adPlaceId)) {
                loaded = true;
                listener.onADLoaded();
            } else {
                listener.onNoAd(NO_AD, RewardVideoAd.NO_AD);
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        shown = true;
        AdNetwork.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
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
