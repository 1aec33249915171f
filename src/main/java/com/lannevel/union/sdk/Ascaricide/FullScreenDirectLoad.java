/*
 * Handles the callbacks of a single full-screen request and forwards its outcome to adState's
 * fullScreenListener when one is set. adState serves as the LoadChain listener, so the base
 * finishWithError, which finds no entries, calls onError with that record.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;

/**
 * 全屏视频广告的直接加载
 * A direct request has no waterfall behind it, so a failure goes to the listener held by the
 * VideoLoadState record, and a precache load hands its ad to that listener.
 */
public final class FullScreenDirectLoad extends LoadChain<com.lannevel.union.sdk.Preominate.VideoLoadState> {
    String source;

    public FullScreenDirectLoad(UnionAdSlot adSlot, com.lannevel.union.sdk.Preominate.VideoLoadState adState, String source) {
        super(adSlot, adState);
        this.source = source;
    }

    /**
     * A cast that does not match throws ClassCastException to the adapter.
     */
    @Override
    public final void onAdLoaded(Object ad) {
        if (listener != null && listener.fullScreenListener != null) {
            listener.fullScreenListener.onLoad((UnionFullScreenVideoAd) ad);
        }
    }

    @Override
    void onError(com.lannevel.union.sdk.Preominate.VideoLoadState adState, int code, String msg) {
        // adState is non-null here, since finishWithError calls onError only after its own null
        // check.
        if (adState.fullScreenListener != null) {
            adState.fullScreenListener.onError(code, msg);
        }
    }
}
