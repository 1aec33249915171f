/*
 * Wraps one ad JSON object and a view inflated from the draw layout; every later read of the
 * title, text, video URL and type goes back to that JSON. The intended order is
 * setInteractionListener, then render, then startVideo whenever the ad comes into play, and
 * destroy when it leaves. Clicks on the root view, the action button and the completion action all
 * report the same way.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.lannevel.adx.sdk.ad.widget.AdViewHolder;

import org.json.JSONObject;

/**
 * One adx draw video ad as the ad server answered it, in the draw layout (R.layout.adx_draw_video
 * bound through AdViewHolder): render fills the title and text, startVideo plays the video with
 * the layout's DrawVideoPlayer and shows the ad; the completion layout shows when it ends.
 */
public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final JSONObject ad;
    private final View view;
    private final AdViewHolder holder;
    private InteractionListener listener;
    /**
     * Set on the first startVideo, so later replays do not report another show.
     */
    private boolean shown;

    /** ad: one entry of the ad server's "ads" ("id", "title", "desc", "video", "duration" in seconds). */
    public LiquidDrawVideoAd(Context context, JSONObject ad) {
        this.ad = ad;
        // With a null root, the layout root's own layout_ attributes are not applied until the
        // view is given a parent.
        view = LayoutInflater.from(context).inflate(R.layout.adx_draw_video, null);
        holder = new AdViewHolder(view);
    }

    public String getId() {
        return ad.optString("id");
    }

    public String getTitle() {
        return ad.optString("title");
    }

    /** Seconds. */
    public double getDuration() {
        return ad.optDouble("duration", 0);
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        // optString returns "" when "video" is missing, so both a missing URL and an empty one
        // fail the render.
        if (ad.optString("video").isEmpty()) {
            if (listener != null) {
                listener.onRenderFail(view, "no video", -1);
            }
            return;
        }
        holder.detailTitle.setText(getTitle());
        holder.detailDesc.setText(ad.optString("desc"));
        View.OnClickListener click = v -> {
            if (listener != null) {
                // The type comes from "type", 0 when absent. The listener is read at click time,
                // so one set after render still receives clicks.
                listener.onAdClicked(view, ad.optInt("type"));
            }
        };
        view.setOnClickListener(click);
        holder.detailAction.setOnClickListener(click);
        holder.completionAction.setOnClickListener(click);
        if (listener != null) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            // Reports the screen's size in pixels, not the view's measured size.
            listener.onRenderSuccess(view, metrics.widthPixels, metrics.heightPixels);
        }
    }

    public void startVideo() {
        // Hidden first, so a replay starts without the end screen showing.
        holder.completionLayout.setVisibility(View.GONE);
        holder.videoPlayer.setOnCompletionListener(mp -> holder.completionLayout.setVisibility(View.VISIBLE));
        holder.videoPlayer.setUrl(ad.optString("video"));
        holder.videoPlayer.start();
        holder.coverImage.setVisibility(View.GONE);
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShow(view, ad.optInt("type"));
            }
        }
    }

    public void destroy() {
        // Clearing the listener stops later clicks and completion events from being reported; the
        // view and its click handlers stay in place.
        holder.videoPlayer.stopPlayback();
        listener = null;
    }
}
