package com.lannevel.union.sdk.O00000o0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.Slavdom.UnionAdManagerImpl;
import com.lannevel.union.sdk.UnionAdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.AdNetwork;

/**
 * The tt, ks and ssp adapters as a host reaches them: each slot of union/adapters-settings.json
 * has a waterfall of one network, a no-fill entry first, then a unit that fills at 15 yuan.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private UnionTestHost host;
    private Activity activity;
    private UnionAdManager manager;

    @Before
    public void setUp() throws Exception {
        host = UnionTestHost.start("/union/adapters-settings.json");
        activity = host.activity;
        manager = host.manager;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void waitFor(BooleanSupplier condition) {
        UnionTestHost.waitFor(condition);
    }

    private static UnionAdSlot slot(long slotId, int slotType) {
        return new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(slotType).setAdCount(1)
                .setExpressViewSize(300, 200).build();
    }

    private static void waitForCached(Map<Long, ? extends List<?>> cache, long slotId) {
        waitFor(() -> cache.get(slotId) != null && !cache.get(slotId).isEmpty());
    }

    /** The ad came from the waterfall's second entry, after its no-fill first. */
    private static void fromFilledEntry(com.lannevel.union.sdk.Preominate.AdInfo info, String source) {
        assertEquals(source, info.source);
        assertTrue(info.unitId, info.unitId.endsWith("_1500"));
    }

    /** The notices kept on the network's ad inside a union ad. */
    private static AdNetwork.Notices sdkNotices(Object ad) {
        if (ad instanceof com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl rewardAd = (com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl) ad;
            return rewardAd.ttRewardAd != null ? rewardAd.ttRewardAd.notices : rewardAd.ksRewardAd != null ? rewardAd.ksRewardAd.notices : rewardAd.bdRewardAd.notices;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl fullAd = (com.lannevel.union.sdk.Preominate.UnionFullScreenVideoAdImpl) ad;
            Object[] candidates = {fullAd.ttFullAd, fullAd.ttExpressAd, fullAd.ttSplashAd, fullAd.ksFullAd, fullAd.ksFeedAd, fullAd.ksSplashAd,
                    fullAd.bdFullAd, fullAd.bdExpressAd, fullAd.bdSplashAd};
            for (Object candidate : candidates) {
                if (candidate != null) {
                    return noticesOf(candidate);
                }
            }
        } else if (ad instanceof UnionSplashAd) {
            UnionSplashAd splashAd = (UnionSplashAd) ad;
            return splashAd.getTTSplashAd() != null ? splashAd.getTTSplashAd().notices
                    : splashAd.getKsSplashAd() != null ? splashAd.getKsSplashAd().notices : splashAd.getBdSplashAd().notices;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl interactionAd = (com.lannevel.union.sdk.Preominate.UnionInteractionAdImpl) ad;
            return interactionAd.ttInterstitialAd != null ? interactionAd.ttInterstitialAd.notices
                    : interactionAd.ksInterstitialAd != null ? interactionAd.ksInterstitialAd.notices : interactionAd.bdInterstitialAd.notices;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) {
            return ((com.lannevel.union.sdk.Preominate.UnionBannerAdImpl) ad).ttBannerAd.notices;
        } else if (ad instanceof com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) {
            com.lannevel.union.sdk.Preominate.UnionFeedAdImpl feedAd = (com.lannevel.union.sdk.Preominate.UnionFeedAdImpl) ad;
            return feedAd.ttFeedAd != null ? feedAd.ttFeedAd.notices : feedAd.ksFeedAd != null ? feedAd.ksFeedAd.notices : feedAd.bdExpressAd.notices;
        }
        return null;
    }

    private static AdNetwork.Notices noticesOf(Object sdkAd) {
        try {
            return (AdNetwork.Notices) sdkAd.getClass().getField("notices").get(sdkAd);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A win and a loss notice sent through the ad's adapter reach the network's ad. */
    private static void noticesReach(Object ad, String source) {
        long slotId = AdapterSupport.infoOf(ad).slotId;
        if ("tt".equals(source)) {
            TtAdapter.sendWinNotice(slotId, ad, null);
            TtAdapter.sendLossNotice(slotId, null, ad);
        } else if ("ks".equals(source)) {
            KsAdapter.sendWinNotice(slotId, ad, null);
            KsAdapter.sendLossNotice(slotId, null, ad);
        } else {
            SspAdapter.sendWinNotice(slotId, ad, null);
            SspAdapter.sendLossNotice(slotId, null, ad);
        }
        assertEquals(1, sdkNotices(ad).wins.size());
        assertEquals(1, sdkNotices(ad).losses.size());
    }

    private void show(View view) {
        host.container.addView(view);
    }

    /** Preloads the feed waterfall, takes the cached ad and shows it. */
    private UnionFeedAd feedShows(long slotId, int slotType, String source) {
        UnionAdSlot slot = slot(slotId, slotType);
        manager.preloadFeedWf(slot);
        waitForCached(UnionAdManagerImpl.feedCache, slotId);
        List<UnionFeedAd> got = new ArrayList<>();
        manager.loadFeedAdAsync(slot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                got.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> !got.isEmpty());
        UnionFeedAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        AtomicBoolean shown = new AtomicBoolean();
        ad.setInteractionListener(new UnionFeedAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                shown.set(true);
            }

            @Override
            public void onAdClick(View view) {
            }
        });
        show(ad.getFeedView());
        waitFor(shown::get);
        return ad;
    }


    private UnionSplashAd splashShows(long slotId, String source) {
        UnionAdSlot slot = slot(slotId, 0);
        manager.preloadSplashAdWf(slot, 3000);
        waitForCached(UnionAdManagerImpl.splashWfCache, slotId);
        List<UnionSplashAd> got = new ArrayList<>();
        manager.loadSplashAd(slot, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                got.add(ad);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public boolean isSupportZoomOut() {
                return false;
            }

            @Override
            public void onZoomOut() {
            }
        }, 3000);
        waitFor(() -> !got.isEmpty());
        UnionSplashAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdTimeOver() {
                events.add("over");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        show(container);
        assertTrue(ad.render(container));
        waitFor(() -> events.contains("over"));
        assertEquals("show", events.get(0));
        noticesReach(ad, source);
        return ad;
    }

    /** Preloads the slot's reward or full-screen waterfall. */
    private void preloadVideo(long slotId) {
        List<Long> slots = new ArrayList<>();
        slots.add(slotId);
        manager.preLoadWfVideoAd(0, slots, false);
    }

    private UnionRewardVideoAd rewardShows(long slotId, String source) {
        preloadVideo(slotId);
        waitForCached(UnionAdManagerImpl.rewardCache, slotId);
        List<UnionRewardVideoAd> got = new ArrayList<>();
        manager.loadUnionVideoAd(slot(slotId, 0), new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                got.add(ad);
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null);
        waitFor(() -> !got.isEmpty());
        UnionRewardVideoAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ad.setRewardAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardType, int rewardAmount, String rewardName) {
                events.add("reward " + rewardVerify);
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        ad.showRewardVideoAd(activity);
        waitFor(() -> events.contains("close"));
        assertTrue(events.toString(), events.contains("show") && events.contains("reward true") && events.contains("complete"));
        noticesReach(ad, source);
        return ad;
    }

    /**
     * A full-screen ad of the slot's variant shows and closes once; one that does not close itself
     * (the template ad, "frw", in the feed dialog) is closed by the dialog's back key, and refills.
     */
    private UnionFullScreenVideoAd fullShows(long slotId, String source, boolean closes) {
        preloadVideo(slotId);
        waitForCached(UnionAdManagerImpl.fullScreenCache, slotId);
        List<UnionFullScreenVideoAd> got = new ArrayList<>();
        manager.loadFullScreenVideoAd(slot(slotId, 0), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                got.add(ad);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> !got.isEmpty());
        UnionFullScreenVideoAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ad.setFullScreenVideoAdInteractionListener(new UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        ad.showFullScreenVideoAd(activity);
        if (!closes) {
            waitFor(() -> events.contains("show"));
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        waitFor(() -> events.contains("close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show", events.get(0));
        assertEquals(events.toString(), 1, Collections.frequency(events, "close"));
        if (!closes) {
            waitForCached(UnionAdManagerImpl.fullScreenCache, slotId);
        }
        noticesReach(ad, source);
        return ad;
    }

    private UnionInteractionAd interactionShows(long slotId, String source) {
        UnionAdSlot slot = slot(slotId, 0);
        manager.preloadInteractionAdWf(slot);
        waitForCached(UnionAdManagerImpl.interactionCache, slotId);
        List<UnionInteractionAd> got = new ArrayList<>();
        manager.loadInteractionExpressAdAsync(slot, new UnionInteractionAd.UnionInteractionAdListener() {
            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                got.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> !got.isEmpty());
        UnionInteractionAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ad.setInteractionListener(new UnionInteractionAd.InteractionListener() {
            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdClick(View view) {
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
            }
        });
        ad.showInteractionAd(activity);
        waitFor(() -> events.contains("close"));
        assertEquals("show", events.get(0));
        noticesReach(ad, source);
        return ad;
    }

    private UnionBannerAd bannerShows(long slotId, String source) {
        UnionAdSlot slot = slot(slotId, 0);
        manager.preloadBannerWf(slot);
        waitForCached(com.lannevel.union.sdk.Date.BannerAdLoader.wfCache, slotId);
        List<UnionBannerAd> got = new ArrayList<>();
        manager.fetchBannerAd(slot, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                got.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> !got.isEmpty());
        UnionBannerAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        AtomicBoolean shown = new AtomicBoolean();
        ad.setInteractionListener(new UnionBannerAd.InteractionListener() {
            @Override
            public void onAdShow() {
                shown.set(true);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }
        });
        show(ad.getBannerView());
        waitFor(shown::get);
        noticesReach(ad, source);
        return ad;
    }

    private UnionDrawVideoAd drawShows(long slotId, int slotType, String source) {
        UnionAdSlot slot = slot(slotId, slotType);
        manager.preloadDrawAdWf(slot);
        waitForCached(UnionAdManagerImpl.drawCache, slotId);
        List<UnionDrawVideoAd> got = new ArrayList<>();
        manager.loadDrawVideoAd(slot(slotId, slotType), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                got.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        waitFor(() -> !got.isEmpty());
        UnionDrawVideoAd ad = got.get(0);
        fromFilledEntry(ad.getAdInfo(), source);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onAdClick(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                events.add("show");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                events.add("rendered");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
            }
        });
        show(ad.getDrawView());
        ad.render();
        waitFor(() -> events.contains("show"));
        assertEquals("rendered", events.get(0));
        return ad;
    }

    // ---- tt (also the loader of any source without an adapter of its own)

    @Test
    public void ttSplash() {
        splashShows(3101, "tt");
    }

    @Test
    public void ttReward() {
        rewardShows(3102, "tt");
    }

    @Test
    public void ttFullScreenVideoAndItsTemplateAndSplashVariants() {
        fullShows(3103, "tt", true);
        fullShows(3113, "tt", false);
        fullShows(3123, "tt", true);
    }

    @Test
    public void ttInteraction() {
        interactionShows(3104, "tt");
    }

    @Test
    public void ttBanner() {
        bannerShows(3105, "tt");
    }

    @Test
    public void ttFeed() {
        feedShows(3106, 0, "tt");
    }

    @Test
    public void ttDrawSelfRenderedAndTemplate() {
        drawShows(3107, 1, "tt");
        drawShows(3117, 0, "tt");
    }

    /** A self-rendered draw ad released two seconds after render: its detail steps end quietly. */
    @Test
    public void ttDrawSelfRenderedReleasedSoonAfterRender() {
        UnionDrawVideoAd ad = drawShows(3107, 1, "tt");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ad.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    // ---- ks

    @Test
    public void ksSplash() {
        splashShows(3201, "ks");
    }

    @Test
    public void ksReward() {
        rewardShows(3202, "ks");
    }

    @Test
    public void ksFullScreenVideoAndItsTemplateAndSplashVariants() {
        fullShows(3203, "ks", true);
        fullShows(3213, "ks", false);
        fullShows(3223, "ks", true);
    }

    @Test
    public void ksInteraction() {
        interactionShows(3204, "ks");
    }

    @Test
    public void ksFeed() {
        feedShows(3206, 0, "ks");
    }

    @Test
    public void ksDraw() {
        drawShows(3207, 0, "ks");
    }

    // ---- ssp

    @Test
    public void sspSplash() {
        splashShows(3301, "ssp");
    }

    @Test
    public void sspReward() {
        rewardShows(3302, "ssp");
    }

    @Test
    public void sspFullScreenVideoAndItsTemplateAndSplashVariants() {
        fullShows(3303, "ssp", true);
        fullShows(3313, "ssp", false);
        fullShows(3323, "ssp", true);
    }

    @Test
    public void sspInteraction() {
        interactionShows(3304, "ssp");
    }

    @Test
    public void sspFeedSelfRenderedAndTemplate() {
        feedShows(3306, 1, "ssp");
        feedShows(3316, 0, "ssp");
    }

    // ---- bidding notices

    /** The winner's price a loss notice carries, in fen, whatever the network's form. */
    private static int lossPrice(Object notice) {
        List<?> args = (List<?>) notice;
        if (args.get(1) instanceof com.kwad.sdk.api.AdExposureFailedReason) {
            return ((com.kwad.sdk.api.AdExposureFailedReason) args.get(1)).winEcpm;
        } else if (args.get(1) instanceof Map) {
            return (Integer) ((Map<?, ?>) args.get(1)).get("ecpm");
        }
        return ((Double) args.get(0)).intValue();
    }

    /**
     * Each slot bids one ad of each network (30, 25 and 20 yuan) against a waterfall ad: taking
     * the feed ad sends the top bid its win notice with the runner-up's price, and the other bids
     * their loss notices with the winner's.
     */
    @Test
    public void biddingWinAndLossNoticesReachTheirAds() {
        for (long slotId = 3401; slotId <= 3403; slotId++) {
            long id = slotId;
            UnionAdSlot slot = slot(slotId, 0);
            manager.preloadFeedWf(slot);
            waitForCached(UnionAdManagerImpl.feedCache, slotId);
            waitFor(() -> UnionAdManagerImpl.feedAsyncCache.get(id) != null && UnionAdManagerImpl.feedAsyncCache.get(id).size() == 3);
            List<UnionFeedAd> bids = new ArrayList<>(UnionAdManagerImpl.feedAsyncCache.get(slotId));
            List<UnionFeedAd> got = new ArrayList<>();
            manager.loadFeedAdAsync(slot, new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> ads) {
                    got.addAll(ads);
                }

                @Override
                public void onError(int code, String message) {
                }
            });
            waitFor(() -> !got.isEmpty());
            assertEquals(bids.get(0), got.get(0));
            AdNetwork.Notices won = sdkNotices(bids.get(0));
            assertEquals(1, won.wins.size());
            assertTrue(won.wins.toString(), won.wins.toString().contains("2500"));
            assertTrue(won.losses.isEmpty());
            for (UnionFeedAd lost : bids.subList(1, 3)) {
                assertTrue(sdkNotices(lost).wins.isEmpty());
                assertEquals(1, sdkNotices(lost).losses.size());
                assertEquals(3000, lossPrice(sdkNotices(lost).losses.get(0)));
            }
        }
    }
}
