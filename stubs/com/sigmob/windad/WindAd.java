/* Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.sigmob.windad;

import java.util.Arrays;

import standin.AdNetwork;

/** What the Sigmob ads share: a load for a placement, the price, the request id and the notices. */
public abstract class WindAd {

    /** Told of the load and then of the show; the kinds that have no video or reward skip those. */
    public interface Listener {
        void onAdLoadSuccess(String placementId);

        void onAdLoadError(WindAdError error, String placementId);

        void onAdShow(String placementId);

        void onAdClicked(String placementId);

        default void onAdPlayEnd(String placementId) {
        }

        default void onAdRewarded(String placementId) {
        }

        void onAdClosed(String placementId);
    }

    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    protected final String placementId;
    protected final Listener listener;
    private String requestId;
    private boolean loaded;
    private boolean shown;

    protected WindAd(String placementId, Listener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(placementId)) {
                requestId = AdNetwork.requestId("smb");
                loaded = true;
                listener.onAdLoadSuccess(placementId);
            } else {
                listener.onAdLoadError(new WindAdError(WindAdError.NO_FILL, "no ad"), placementId);
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    /** Marks the ad shown; false when it cannot be shown. */
    protected boolean startShow() {
        if (!isReady()) {
            return false;
        }
        shown = true;
        return true;
    }

    /** The eCPM in fen. */
    public int getEcpm() {
        return AdNetwork.price(placementId);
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
