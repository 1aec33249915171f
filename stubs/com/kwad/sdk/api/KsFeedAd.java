/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetwork;

/** A template feed ad: its view is the placeholder; once attached, the show follows. */
public class KsFeedAd extends KsBiddingAd {
    private View feedView;
    private AdInteractionListener listener;
    private boolean shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd(String posId) {
        super(posId);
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
}
