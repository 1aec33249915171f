/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdNetwork;

/** A feed video ad: its view is the placeholder; after the show the video plays to its end. */
public class TTFeedAd extends TTNativeAd {
    private View adView;
    private VideoAdListener videoAdListener;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }

    public View getAdView() {
        if (adView == null) {
            adView = AdNetwork.placeholder(context, "tt");
        }
        return adView;
    }

    public TTImage getVideoCoverImage() {
        // Both the cover and the duration are fixed here (null and 0), where the SDK gives the
        // video's own cover and length.
        return null;
    }

    /** Seconds. */
    public double getVideoDuration() {
        return 0;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    @Override
    void played() {
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad(this);
            videoAdListener.onVideoAdStartPlay(this);
            videoAdListener.onVideoAdComplete(this);
        }
    }
}
