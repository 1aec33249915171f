/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetwork;

/** A template feed ad: render() fills its view with the placeholder; exposure follows once attached. */
public class ExpressResponse extends BdBiddingAd {
    private final FrameLayout adView;
    private ExpressInteractionListener listener;
    private boolean rendered;
    private boolean exposed;

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);
    }

    ExpressResponse(Context context, String adPlaceId) {
        super(adPlaceId);
        adView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdNetwork.post(ExpressResponse.this::exposeIfShown);
            }
        };
    }

    public View getExpressAdView() {
        return adView;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdNetwork.post(() -> {
            if (!rendered) {
                rendered = true;
                AdNetwork.show(adView, "ssp");
            }
            if (listener != null) {
                // This reports the view's current pixel size, which is 0 until it is laid out,
                // where the SDK reports the size of the rendered template.
                listener.onAdRenderSuccess(adView, adView.getWidth(), adView.getHeight());
            }
            exposeIfShown();
        });
    }

    private void exposeIfShown() {
        if (rendered && !exposed && listener != null && adView.isAttachedToWindow()) {
            exposed = true;
            listener.onAdExposed();
        }
    }
}
