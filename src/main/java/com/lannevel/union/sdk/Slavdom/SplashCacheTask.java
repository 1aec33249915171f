package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionSplashAd;

/**
 * Delivers an ad for slotId if CachedAdPicker.pickSplashAd returns one and date.splashLoaded is false.
 */
final class SplashCacheTask implements Runnable {
    final long slotId;
    final UnionSplashAd.UnionSplashAdListener listener;
    final UnionAdManagerImpl date;

    SplashCacheTask(UnionAdManagerImpl axD, long j, UnionSplashAd.UnionSplashAdListener splashAdListener) {
        this.date = axD;
        this.slotId = j;
        this.listener = splashAdListener;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd splashAd = CachedAdPicker.pickSplashAd(this.slotId, this.date.splashLoaded);
            if (this.listener != null && splashAd != null && !this.date.splashLoaded) {
                // Clears every pending callback and message on date.splashHandler first. Nothing it
                // still had queued then runs after onLoad. A null result here gives no onTimeout.
                this.date.splashHandler.removeCallbacksAndMessages(null);
                this.date.splashLoaded = true;
                this.listener.onLoad(splashAd);
            }
        } catch (Exception e) {
        }
    }

}
