/* Stand-in for the Noah ad SDK (com.noah.api), which cannot be had here; behaviour: stubs/standin/AdNetwork.java. */
package com.noah.api;

import android.app.Activity;
import android.content.Context;

import standin.AdNetwork;

/** A reward video; show opens nothing and runs shown, rewarded, video end and closed in order. */
public class RewardedVideoAd extends NoahAd {

    public RewardedVideoAd(Context context, String slotKey, AdListener listener) {
        super(slotKey, listener);
    }

    public void show(Activity activity) {
        if (!isValid()) {
            return;
        }
        shown = true;
        AdNetwork.post(() -> {
            listener.onAdShown();
            listener.onRewarded();
            listener.onVideoEnd();
            listener.onAdClosed();
        });
    }
}
