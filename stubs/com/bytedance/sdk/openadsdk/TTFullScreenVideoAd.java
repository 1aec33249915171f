/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/**
 * A full-screen video ad (also the SDK's interstitial): a show opens nothing, then show, complete
 * and close follow in order.
 */
public class TTFullScreenVideoAd extends TTBiddingAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();
    }

    TTFullScreenVideoAd(String codeId) {
        mediaExtraInfo.put("request_id", AdNetwork.requestId("tt"));
        mediaExtraInfo.put("price", AdNetwork.price(codeId));
    }

    /** Holds "request_id" and "price" (eCPM in fen). */
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        // The close follows completion at once, with no user action, and the activity is ignored;
        // the SDK closes only when the user dismisses the ad.
        AdNetwork.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
