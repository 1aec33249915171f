/*
 * Wraps an interstitial listener for a one-off request, so the shared LoadChain logic reports the
 * final error to it. No load step is overridden.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;

/**
 * 插屏广告的直接加载
 * A direct request has no waterfall behind it: the chain is always finished, so a failure goes to
 * the listener.
 */
public final class InteractionDirectLoad extends LoadChain<UnionInteractionAd.UnionInteractionAdListener> {

    public InteractionDirectLoad(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener listener) {
        super(adSlot, listener);
    }

    @Override
    void onError(UnionInteractionAd.UnionInteractionAdListener listener, int code, String msg) {
        // No null check is needed, because finishWithError calls onError only with a non-null
        // listener.
        listener.onError(code, msg);
    }
}
