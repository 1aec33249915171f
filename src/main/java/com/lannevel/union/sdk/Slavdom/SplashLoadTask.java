/*
 * Starts the load of one splash source. It clones the slot and passes the source at
 * settings[index] to UnionAdManagerImpl.loadSplashFromSo, along with a SplashLoadListener that
 * reports back through this task's counter, total and listener.
 */
package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SplashLoadTask implements Runnable {

    final List<AdSetting.Data.As.Wf.So> settings;
    final UnionSplashAd.UnionSplashAdListener listener;
    /**
     * 广告总数
     */
    final int total;
    /**
     * 回调计数
     */
    final AtomicInteger counter;
    /**
     * index selects one entry of settings. An out-of-range index makes get throw inside run, the
     * exception is swallowed, and no listener is created.
     */
    final int index;
    final UnionAdManagerImpl manager;
    final UnionAdSlot slot;
    /**
     * timeout is forwarded unchanged to loadSplashFromSo.
     */
    final long timeout;

    SplashLoadTask(UnionAdManagerImpl manager, UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> settings, int index, AtomicInteger counter, UnionSplashAd.UnionSplashAdListener listener, int total, long timeout) {
        this.manager = manager;
        this.slot = slot;
        this.settings = settings;
        this.index = index;
        this.counter = counter;
        this.listener = listener;
        this.total = total;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        try {
            // The listener is bound to the clone rather than to the task's slot.
            UnionAdSlot adSlot = this.slot.clone();
            UnionAdManagerImpl.loadSplashFromSo(adSlot, this.settings.get(this.index), new SplashLoadListener(this, adSlot), this.timeout);
        } catch (Exception e) {
        }
    }

}
