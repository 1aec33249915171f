/*
 * Splash callback for one request made without a waterfall; LoadChain keeps the slot and the
 * splash listener, and onError passes each failure's code and message to that listener unchanged.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * 开屏广告的直接加载
 * A direct request has no waterfall behind it: the chain is always finished, so a failure goes to
 * the listener.
 */
public final class SplashDirectLoad extends LoadChain<UnionSplashAd.UnionSplashAdListener> {
    /**
     * Load timeout of the request this callback belongs to.
     */
    long timeout;

    public SplashDirectLoad(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        super(adSlot, listener);
        this.timeout = timeout;
    }

    @Override
    void onError(UnionSplashAd.UnionSplashAdListener listener, int code, String msg) {
        listener.onError(code, msg);
    }
}
