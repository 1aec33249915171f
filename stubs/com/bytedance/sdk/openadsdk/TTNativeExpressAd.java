/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

/**
 * A template ad: render() puts the placeholder in its view, then render success; once the view is
 * attached, the show and the video follow.
 */
public class TTNativeExpressAd extends TTBiddingAd {
    private final String codeId;
    private final FrameLayout expressView;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private boolean canInterruptVideoPlay;
    private boolean rendered;
    private boolean shown;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(Context context, String codeId) {
        this.codeId = codeId;
        this.expressView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdNetwork.post(TTNativeExpressAd.this::showIfAttached);
            }
        };
        mediaExtraInfo.put("request_id", AdNetwork.requestId("tt"));
        mediaExtraInfo.put("price", AdNetwork.price(codeId));
    }

    public View getExpressAdView() {
        return expressView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setCanInterruptVideoPlay(boolean can) {
        canInterruptVideoPlay = can;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void render() {
        AdNetwork.post(() -> {
            if (!rendered) {
                rendered = true;
                AdNetwork.show(expressView, "tt");
            }
            if (interactionListener != null) {
                // This reports the view's current pixel size, which is 0 until it is laid out,
                // where the SDK reports the size of the rendered template.
                interactionListener.onRenderSuccess(expressView, expressView.getWidth(), expressView.getHeight());
            }
            showIfAttached();
        });
    }

    private void showIfAttached() {
        // The show and the video's play-to-end fire once the view is attached, whether or not it
        // is visible, and nothing here reads canInterruptVideoPlay.
        if (!rendered || shown || !expressView.isAttachedToWindow()) {
            return;
        }
        shown = true;
        if (interactionListener != null) {
            interactionListener.onAdShow(expressView, getInteractionType());
        }
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad();
            videoAdListener.onVideoAdStartPlay();
            videoAdListener.onVideoAdComplete();
        }
    }

    public void destroy() {
        interactionListener = null;
        videoAdListener = null;
        downloadListener = null;
    }
}
