package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

/**
 * Looks up an ad for the slot and reports it to the listener, or reports a timeout when none is
 * found.
 */
final class SplashFetchTask implements Runnable {
    final UnionAdSlot slot;
    final UnionSplashAd.UnionSplashAdListener listener;
    final UnionAdManagerImpl date;

    SplashFetchTask(UnionAdManagerImpl axD, UnionAdSlot adslot, UnionSplashAd.UnionSplashAdListener splashAdListener) {
        this.date = axD;
        this.slot = adslot;
        this.listener = splashAdListener;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd splashAd = CachedAdPicker.pickSplashAd(this.slot.getSlotId(), this.date.splashLoaded);
            // A found ad is delivered only while date.splashLoaded is false. If it is true, neither
            // onLoad nor onTimeout fires.
            if (this.listener != null && !this.date.splashLoaded && splashAd != null) {
                this.date.splashLoaded = true;
                this.listener.onLoad(splashAd);
            }
            // A null listener means no callback at all.
            if (this.listener != null && splashAd == null) {
                this.listener.onTimeout();
            }
        } catch (Exception e) {
        }
    }

}
