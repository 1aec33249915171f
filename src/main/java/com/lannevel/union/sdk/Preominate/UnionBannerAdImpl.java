/*
 * Wraps one loaded banner for the publisher. The loader sets either the tt template ad or the gdt
 * view, together with the AdInfo, and the methods hand back the view and the source tag.
 */
package com.lannevel.union.sdk.Preominate;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/** One loaded banner ad; its view is the network's banner view (gdt's in gdtBannerView). */
public final class UnionBannerAdImpl extends LoadedAd implements UnionBannerAd {
    /** The gdt banner view; set by the gdt loader before it loads. */
    public UnifiedBannerView gdtBannerView;
    /** The tt banner, a template ad its loader renders. */
    public com.bytedance.sdk.openadsdk.TTNativeExpressAd ttBannerAd;
    private InteractionListener interactionListener;

    /** The loader passes the slot it loads for; the banner itself needs nothing from it. */
    public UnionBannerAdImpl(UnionAdSlot adSlot) {
    }

    @Override
    public String getSource() {
        // Read from the info, so this is null until the loader calls setAdInfo.
        return adInfo != null ? adInfo.source : null;
    }

    @Override
    public View getBannerView() {
        // The tt ad takes priority when both fields are set. When neither is set the result is
        // null.
        if (ttBannerAd != null) {
            return ttBannerAd.getExpressAdView();
        }
        return gdtBannerView;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }
}
