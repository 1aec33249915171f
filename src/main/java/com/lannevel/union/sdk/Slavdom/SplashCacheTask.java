package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionSplashAd;

/**
 * Delivers an ad for slotId if CachedAdPicker.pickSplashAd returns one and manager.splashLoaded is false.
 */
final class SplashCacheTask implements Runnable {
    final long slotId;
    final UnionSplashAd.UnionSplashAdListener listener;
    final UnionAdManagerImpl manager;

    SplashCacheTask(UnionAdManagerImpl manager, long slotId, UnionSplashAd.UnionSplashAdListener listener) {
        this.manager = manager;
        this.slotId = slotId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd splashAd = CachedAdPicker.pickSplashAd(this.slotId, this.manager.splashLoaded);
            if (this.listener != null && splashAd != null && !this.manager.splashLoaded) {
                // Clears every pending callback and message on manager.splashHandler first. Nothing it
                // still had queued then runs after onLoad. A null result here gives no onTimeout.
                this.manager.splashHandler.removeCallbacksAndMessages(null);
                this.manager.splashLoaded = true;
                this.listener.onLoad(splashAd);
            }
        } catch (Exception e) {
        }
    }

}
