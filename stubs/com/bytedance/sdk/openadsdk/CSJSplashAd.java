/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/** A splash ad: once its view is attached, show and close (countdown over) follow in order. */
public class CSJSplashAd extends TTBiddingAd {
    /** The close type of a finished countdown. */
    public static final int CLOSE_COUNT_DOWN_OVER = 2;

    private final View splashView;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private SplashAdListener splashAdListener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context, String codeId) {
        mediaExtraInfo.put("request_id", AdNetwork.requestId("tt"));
        mediaExtraInfo.put("price", AdNetwork.price(codeId));
        splashView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdNetwork.post(CSJSplashAd.this::showOnce);
            }
        };
        AdNetwork.show((FrameLayout) splashView, "tt");
    }

    /**
     * Show and close fire together once the view is attached, always with the countdown-over type,
     * where the SDK closes after the countdown or when the user skips.
     */
    private void showOnce() {
        if (shown || splashAdListener == null) {
            return;
        }
        shown = true;
        splashAdListener.onSplashAdShow(this);
        splashAdListener.onSplashAdClose(this, CLOSE_COUNT_DOWN_OVER);
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
