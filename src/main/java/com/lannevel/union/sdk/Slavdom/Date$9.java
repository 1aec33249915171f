package com.lannevel.union.sdk.Slavdom;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// 开屏广告获取
final class Date$9 implements Runnable {
    /**
     * One Runnable per waterfall entry. index picks which entry of adList this run requests.
     */
    final /* synthetic */ UnionAdSlot baseSlot;
    final /* synthetic */ List adList;
    final /* synthetic */ AtomicInteger loadedCount;
    final /* synthetic */ UnionSplashAd.UnionSplashAdListener listener;
    final /* synthetic */ int adType;
    final /* synthetic */ long timeout;
    final UnionAdManagerImpl date;

    Date$9(final UnionAdManagerImpl date, final UnionAdSlot baseSlot, final List adList, final int index, final AtomicInteger loadedCount, final UnionSplashAd.UnionSplashAdListener listener, final int adType, final long timeout) {
        this.date = date;
        this.baseSlot = baseSlot;
        this.adList = adList;
        this.index = index;
        this.loadedCount = loadedCount;
        this.listener = listener;
        this.adType = adType;
        this.timeout = timeout;
    }

    final /* synthetic */ int index;
    @Override
    public final void run() {
        try {
            // Each request gets its own clone, which is also handed to the listener.
            final UnionAdSlot slot = this.baseSlot.clone();
            // If this throws, for example on an index past the end of adList, no listener is made
            // and loadedCount is not incremented for this entry.
            UnionAdManagerImpl.loadSplashBso(slot, (AdSetting.Data.As.Wf.Bso) this.adList.get(this.index), new Date$9$1(this, slot), this.timeout); // 开屏广告
        } catch (final Exception ex) {
        }
    }
}
