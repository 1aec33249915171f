/*
 * Connects LoadChain's error callback to a feed listener for a single request with no waterfall,
 * passing the code and message on unchanged.
 */
package com.lannevel.union.sdk.Ascaricide;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;

/**
 * 信息流广告的直接加载
 * A direct request has no waterfall behind it: the chain is always finished, so a failure goes to
 * the listener.
 */
public final class FeedDirectLoad extends LoadChain<UnionFeedAd.UnionFeedAdListener> {

    public FeedDirectLoad(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener) {
        // Uses the LoadChain constructor that takes no ad list.
        super(adSlot, listener);
    }

    @Override
    void onError(UnionFeedAd.UnionFeedAdListener listener, int code, String msg) {
        listener.onError(code, msg);
    }
}
