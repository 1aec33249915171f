/*
 * Stand-in for the ad SDK of the "op" network, which no file of the project names and which
 * cannot be had here; behaviour: stubs/standin/AdNetwork.java.
 */
package op;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;

import standin.AdNetwork;

/** A reward video; showAd opens nothing and runs show, reward, complete and close in order. */
public class RewardVideoAd {
    /** No ad for the position. */
    public static final int NO_FILL = 10003;

    /** Told of the load and then of the show. */
    public interface Listener {
        void onAdReady();

        void onAdFailed(int code, String message);

        void onAdShow();

        void onAdClick();

        void onReward();

        void onVideoPlayComplete();

        void onAdClose();
    }

    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private final Listener listener;
    private String requestId;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAd(Context context, String posId, Listener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills(posId)) {
                requestId = AdNetwork.requestId("op");
                loaded = true;
                listener.onAdReady();
            } else {
                listener.onAdFailed(NO_FILL, "no ad");
            }
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    public void showAd(Activity activity) {
        if (!isReady()) {
            return;
        }
        shown = true;
        AdNetwork.post(() -> {
            listener.onAdShow();
            listener.onReward();
            listener.onVideoPlayComplete();
            listener.onAdClose();
        });
    }

    /** The eCPM in fen. */
    public int getECPM() {
        return AdNetwork.price(posId);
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
