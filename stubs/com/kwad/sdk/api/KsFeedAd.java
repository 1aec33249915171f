/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import standin.AdNetwork;

/** A template feed ad: its view is the placeholder; once attached, the show follows. */
public class KsFeedAd {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private View feedView;
    private AdInteractionListener listener;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd(String posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The same view on every call. */
    public View getFeedView(Context context) {
        if (feedView == null) {
            FrameLayout view = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    AdNetwork.post(KsFeedAd.this::showOnce);
                }
            };
            AdNetwork.show(view, "ks");
            feedView = view;
        }
        return feedView;
    }

    private void showOnce() {
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow();
        }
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
