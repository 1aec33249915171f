package com.lannevel.union.sdk.Slavdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lannevel.union.sdk.Date.BannerAdLoader;
import com.lannevel.union.sdk.Preominate.UnionSplashAdImpl;
import com.lannevel.union.sdk.Preominate.UnionFeedAdImpl;
import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The manager's cache selection and preload listeners: bid pools without a waterfall list, the skipped splash, ads without info. */
@RunWith(RobolectricTestRunner.class)
public class CacheSelectionTest {
    private UnionTestHost host;

    @Before
    public void setUp() throws Exception {
        // Slots 4501 to 4503 have an average cpm of 10.
        host = UnionTestHost.start("/union/cache-selection.json");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static com.lannevel.union.sdk.Preominate.AdInfo info(String cpm) {
        com.lannevel.union.sdk.Preominate.AdInfo info = new com.lannevel.union.sdk.Preominate.AdInfo();
        info.source = "gdt";
        info.cpm = cpm;
        return info;
    }

    private static <T> List<T> listOf(T ad) {
        List<T> list = new ArrayList<>();
        list.add(ad);
        return list;
    }

    @Test
    public void aBidInterstitialWithNoWaterfallListMustBeatTheAveragePrice() {
        com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl bid = new com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl("gdt");
        bid.setAdInfo(info("9"));
        UnionAdManagerImpl.interactionWfCache.put(4501L, listOf((UnionInteractionAd) bid));
        assertNull(CachedAdPicker.pickInteractionAd(4501L));
        bid.getAdInfo().cpm = "11";
        assertSame(bid, CachedAdPicker.pickInteractionAd(4501L));
    }

    @Test
    public void aBidBannerWithNoWaterfallListMustBeatTheAveragePrice() {
        com.lannevel.union.sdk.Preominate.UnionBannerAdImpl bid = new com.lannevel.union.sdk.Preominate.UnionBannerAdImpl(UnionTestHost.slot(4502));
        bid.setAdInfo(info("9"));
        BannerAdLoader.bsoCache.put(4502L, listOf((UnionBannerAd) bid));
        assertNull(CachedAdPicker.pickBannerAd(4502L));
        bid.getAdInfo().cpm = "11";
        assertSame(bid, CachedAdPicker.pickBannerAd(4502L));
    }

    @Test
    public void aBidFeedAdWithNoWaterfallListMustBeatTheAveragePrice() {
        UnionFeedAdImpl bid = new UnionFeedAdImpl(UnionTestHost.slot(4503));
        bid.setAdInfo(info("9"));
        UnionAdManagerImpl.feedAsyncCache.put(4503L, listOf((UnionFeedAd) bid));
        assertNull(CachedAdPicker.pickFeedAd(4503L));
        bid.getAdInfo().cpm = "11";
        assertSame(bid, CachedAdPicker.pickFeedAd(4503L));
    }

    @Test
    public void skippingALoneSplashReportsARaisedPriceButKeepsItsOwn() {
        UnionSplashAdImpl splash = new UnionSplashAdImpl("gdt");
        splash.setAdInfo(info("10"));
        UnionAdManagerImpl.splashCache.put(4504L, listOf((UnionSplashAd) splash));
        assertNull(CachedAdPicker.pickSplashAd(4504L, true));
        assertNull(CachedAdPicker.pickSplashAd(4504L, true));
        assertEquals("10", splash.getAdInfo().cpm);
    }

    @Test
    public void aPreloadedRewardOrFullScreenAdWithoutInfoIsCached() {
        UnionRewardVideoAdImpl ad = new UnionRewardVideoAdImpl();
        RewardVideoPreloadTask task = new RewardVideoPreloadTask(UnionAdManagerImpl.getInstance(), List.of());
        new RewardVideoPreloadListener(task, UnionTestHost.slot(4505)).onLoad(ad);
        assertEquals(List.of(ad), UnionAdManagerImpl.rewardBiddingCache.get(4505L));
        com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullScreen = new com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl(null, "gdt");
        new FullScreenPreloadListener(task, UnionTestHost.slot(4505)).onLoad(fullScreen);
        assertEquals(List.of(fullScreen), UnionAdManagerImpl.fullScreenBiddingCache.get(4505L));
    }

    @Test
    public void aNullInterstitialListAddsNothing() {
        new InteractionAppendListener(null, UnionTestHost.slot(4506)).onLoad(null);
        assertFalse(UnionAdManagerImpl.interactionWfCache.containsKey(4506L));
    }
}
