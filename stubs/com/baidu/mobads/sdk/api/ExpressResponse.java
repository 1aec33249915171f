/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashMap;

import standin.AdNetwork;

/** A template feed ad: render() fills its view with the placeholder; exposure follows once attached. */
public class ExpressResponse {
    public final AdNetwork.Notices notices = new AdNetwork.Notices();
    private final String adPlaceId;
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
        this.adPlaceId = adPlaceId;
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

    /** eCPM in fen, as text. */
    public String getECPMLevel() {
        return String.valueOf(AdNetwork.price(adPlaceId));
    }

    /** Won, at the second price (fen). */
    public void biddingSuccess(String secondPrice) {
        notices.wins.add(secondPrice);
    }

    /** Lost: the reason ("203": to a higher price) and the winner ("ecpm" in fen, "adn"). */
    public void biddingFail(String reason, HashMap<String, Object> winInfo) {
        notices.losses.add(Arrays.asList(reason, winInfo));
    }
}
