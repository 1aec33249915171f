/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetwork;

/** A draw video ad: once its view is attached, show, play start and play end follow in order. */
public class KsDrawAd {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String posId;
    private View drawView;
    private AdInteractionListener listener;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    KsDrawAd(String posId) {
        this.posId = posId;
    }

    /** The same view on every call. */
    public View getDrawView(Context context) {
        if (drawView == null) {
            FrameLayout view = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    AdNetwork.post(KsDrawAd.this::showOnce);
                }
            };
            AdNetwork.show(view, "ks");
            drawView = view;
        }
        return drawView;
    }

    private void showOnce() {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** eCPM in fen. */
    public int getECPM() {
        return AdNetwork.price(posId);
    }

    /** Won: the price it won at and the highest losing price, in fen. */
    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        notices.wins.add(java.util.Arrays.asList(bidEcpm, highestLossEcpm));
    }

    /** Lost (status 2: to a higher price). */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        notices.losses.add(java.util.Arrays.asList(status, reason));
    }
}
