/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetwork;

/** A splash ad: once its view is attached, show start and show end follow in order. */
public class KsSplashScreenAd extends KsBiddingAd {
    private boolean shown;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(String posId) {
        super(posId);
    }

    /** Filled and not shown yet. */
    public boolean isAdEnable() {
        return AdNetwork.fills(posId) && !shown;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdNetwork.post(() -> {
                    if (!shown) {
                        shown = true;
                        listener.onAdShowStart();
                        listener.onAdShowEnd();
                    }
                });
            }
        };
        AdNetwork.show(view, "ks");
        return view;
    }
}
