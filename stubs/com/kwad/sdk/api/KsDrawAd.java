/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetwork;

/** A draw video ad: once its view is attached, show, play start and play end follow in order. */
public class KsDrawAd extends KsBiddingAd {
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
        super(posId);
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
}
