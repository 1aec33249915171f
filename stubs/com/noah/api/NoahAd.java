/* Stand-in for the Noah ad SDK (com.noah.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.noah.api;

import android.os.SystemClock;

import java.util.Arrays;

import standin.AdNetwork;

/** What the Noah ads share: a load for a slot key, the price, the request id and the notices. */
public abstract class NoahAd {
    /** How long a loaded ad stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000;

    /** Told of the load and then of the show; the kinds that have no video or reward skip those. */
    public interface AdListener {
        void onAdLoaded();

        void onAdError(AdError error);

        void onAdShown();

        void onAdClicked();

        default void onRewarded() {
        }

        default void onVideoEnd() {
        }

        void onAdClosed();
    }

    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    final String slotKey;
    final AdListener listener;
    private String requestId;
    private long expireAt;
    boolean shown;

    NoahAd(String slotKey, AdListener listener) {
        this.slotKey = slotKey;
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(slotKey)) {
                requestId = AdNetwork.requestId("noah");
                expireAt = SystemClock.elapsedRealtime() + VALID_MS;
                listener.onAdLoaded();
            } else {
                listener.onAdError(new AdError(AdError.NO_FILL, "no ad"));
            }
        });
    }

    /** Loaded, not shown yet and not expired. */
    public boolean isValid() {
        return expireAt > 0 && !shown && SystemClock.elapsedRealtime() < expireAt;
    }

    /** The eCPM in fen. */
    public int getPrice() {
        return AdNetwork.price(slotKey);
    }

    public String getRequestId() {
        return requestId;
    }

    /** Won the bidding; secondPrice is the best losing price, in fen. */
    public void sendWinNotice(int secondPrice) {
        notices.wins.add(secondPrice);
    }

    /** Lost the bidding to winPrice (fen) for the reason given. */
    public void sendLossNotice(int winPrice, int reason) {
        notices.losses.add(Arrays.asList(winPrice, reason));
    }
}
