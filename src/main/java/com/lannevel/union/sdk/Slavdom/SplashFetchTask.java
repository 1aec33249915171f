/*
 * Looks up a cached splash ad for the slot and hands it to the listener, setting
 * manager.splashLoaded so later deliveries see it as loaded. When the picker returns nothing, it
 * reports a timeout instead.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

final class SplashFetchTask implements Runnable {
    final UnionAdSlot slot;
    final UnionSplashAd.UnionSplashAdListener listener;
    final UnionAdManagerImpl manager;

    SplashFetchTask(UnionAdManagerImpl manager, UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener) {
        this.manager = manager;
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Exceptions from the picker or from the listener callbacks are swallowed.
        try {
            UnionSplashAd splashAd = CachedAdPicker.pickSplashAd(this.slot.getSlotId(), this.manager.splashLoaded);
            // A found ad is delivered only while manager.splashLoaded is false. If it is true, neither
            // onLoad nor onTimeout fires.
            if (this.listener != null && !this.manager.splashLoaded && splashAd != null) {
                this.manager.splashLoaded = true;
                this.listener.onLoad(splashAd);
            }
            // onTimeout is reached whenever a listener is present and the picker returned null.
            if (this.listener != null && splashAd == null) {
                this.listener.onTimeout();
            }
        } catch (Exception e) {
        }
    }

}
