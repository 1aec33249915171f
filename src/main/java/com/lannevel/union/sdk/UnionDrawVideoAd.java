/*
 * Describes one draw video ad whatever network served it, with three listeners the host may set:
 * InteractionListener for clicks, shows and render results, VideoListener for playback progress
 * and errors, and CustomItemClickListener for the download confirm. Loads answer through
 * UnionDrawVideoAdListener with either a list of ads or an error code and message.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.Preominate.AdInfo;

import java.util.List;

/**
 * One draw (vertical full-screen feed) video ad. The host sets the interaction listener, which
 * builds the view, then adds {@link #getDrawView()} and calls {@link #render()}.
 */
public interface UnionDrawVideoAd {

    String getId();

    String getTitle();

    View getDrawView();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getSource();

    String source();

    String getCacheTime();

    /** Seconds. */
    double getVideoDuration();

    int getProType();

    String getWfSort();

    /**
     * Parsed by ComparatorSort as a decimal; null or non-numeric text ranks as 0.
     */
    String getCpm();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    void setCustomItemClickListener(CustomItemClickListener listener);

    boolean isValid();

    void render();

    void resume();

    void release();

    void destroy();

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String message);
    }

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String message, int code);
    }

    interface VideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }

    /** The download confirm on a download ad's title. */
    interface CustomItemClickListener {
        void onTitleClick(int type);

        /**
         * onCancel and onDownload share their names with the buttons of UnionSDKDialog's download
         * confirm dialog.
         */
        void onCancel();

        void onDownload();
    }
}
