/*
 * Connects LoadChain's error callback to a draw video listener for a single request with no
 * waterfall, passing the code and message on unchanged.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

/**
 * draw视频广告的直接加载
 * A direct request has no waterfall behind it: the chain is always finished, so a failure goes to
 * the listener.
 */
public final class DrawDirectLoad extends LoadChain<UnionDrawVideoAd.UnionDrawVideoAdListener> {

    public DrawDirectLoad(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
        // Uses the LoadChain constructor that takes no ad list.
        super(adSlot, listener);
    }

    @Override
    void onError(UnionDrawVideoAd.UnionDrawVideoAdListener listener, int code, String msg) {
        listener.onError(code, msg);
    }
}
