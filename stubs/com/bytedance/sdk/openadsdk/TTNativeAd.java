/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AdNetwork;

/** A self-rendered ad (landing page, not a download). Registering its views reports the show. */
public class TTNativeAd extends TTBiddingAd {
    protected final Context context;
    protected final String codeId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private TTAppDownloadListener downloadListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        mediaExtraInfo.put("request_id", AdNetwork.requestId("tt"));
        mediaExtraInfo.put("price", AdNetwork.price(codeId));
    }

    public String getTitle() {
        return "tt ad";
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public TTImage getIcon() {
        // This is always null here, and the logo is a new plain grey bitmap on each call, where
        // the SDK gives the ad's real icon and logo.
        return null;
    }

    /** The network's "ad" mark: a small solid bitmap. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.DKGRAY);
        return logo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        // The show is reported as soon as the views are registered, whether or not they are
        // visible, and no click is ever reported.
        AdNetwork.post(() -> {
            listener.onAdShow(this);
            played();
        });
    }

    /** Called after the show; a video ad plays here. */
    void played() {
    }

    public void destroy() {
        downloadListener = null;
    }
}
