/*
 * Robolectric tests that drive each ad kind (splash, reward, full-screen, interstitial, banner,
 * feed and draw) through the manager held by UnionTestHost, with gdt serving the slots that
 * /union/settings.json configures. Every test gets a fresh host in setUp and stops it in tearDown.
 * Listeners append short strings to the host's shared events list, and assertions compare that
 * list in order. Loads answer asynchronously, so each test polls with UnionTestHost.waitFor until
 * a callback has arrived before it asserts. sdkInits reads the requests the host's local server
 * received on /event to check what the SDK reported about its own initialisation.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.LocalServer;

/** Every ad kind through the manager from AdUnionTool, served by gdt (the stand-in SDK). */
@RunWith(RobolectricTestRunner.class)
public class UnionGdtTest {
    /**
     * A new host is built for every test, so no loaded ad, server request or container view
     * carries over between tests.
     */
    private UnionTestHost host;
    /**
     * This aliases host.events rather than copying it, so every listener in a test and the host's
     * helpers append to the one list the assertions read.
     */
    private List<String> events;

    @Before
    public void setUp() throws Exception {
        // Each start reads the gdt settings file, and setUp declares Exception because starting
        // the host may throw.
        host = UnionTestHost.start("/union/settings.json");
        events = host.events;
    }

    @After
    public void tearDown() {
        // Runs after failing tests too, so the host's server and state are released before the
        // next test starts its own.
        host.stop();
    }

    /** The "success" of each sdk_init event the ad server got with the adx app id, in order. */
    private List<String> sdkInits(String appId) {
        List<String> inits = new ArrayList<>();
        // Walks every body posted to /event in the order received; events of other kinds or other
        // app ids are skipped, so the result keeps only this app id's sdk_init answers.
        for (LocalServer.Received r : host.server.received("/event")) {
            try {
                JSONObject event = new JSONObject(r.body);
                // getString throws when "event" or "app_id" is absent, so a malformed event fails
                // the test instead of being silently skipped.
                if ("sdk_init".equals(event.getString("event")) && appId.equals(event.getString("app_id"))) {
                    inits.add(event.getJSONObject("params").getString("success"));
                }
            } catch (JSONException e) {
                // Wrapping the checked exception lets the lambdas given to waitFor call sdkInits.
                throw new IllegalStateException(e);
            }
        }
        return inits;
    }

    @Test
    public void initWithoutTheGdtAppIdLeavesGdtStarted() {
        // The host's init started gdt; the events of these inits carry the adx app id "again".
        Context context = RuntimeEnvironment.getApplication();
        // The first init names only the adx app id, and the second adds a gdt id, "gdt_b", that
        // differs from the one the host started gdt with.
        AdUnionTool.init(context, Map.of("adx", "again"), host.server.getAddress(), null, null);
        AdUnionTool.init(context, Map.of("adx", "again", "gdt", "gdt_b"), host.server.getAddress(), null, null);
        // The events reach the server asynchronously, so the test waits for a success before it
        // checks the full list.
        UnionTestHost.waitFor(() -> sdkInits("again").contains("1"));
        // Comparing with a one-element list, not contains, checks that the two inits together
        // reported exactly one sdk_init for "again", and that it succeeded.
        assertEquals(List.of("1"), sdkInits("again"));
    }

    @Test
    public void splashLoadsAndRendersIntoContainer() {
        // loadSplash blocks until slot 3001 loads, and the CPM comes back as the string "12".
        UnionSplashAd ad = host.loadSplash(3001);
        assertEquals("12", ad.getCpm());
        // The callbacks arrive in the order show, then over, when the splash is rendered with a
        // zero duration.
        assertEquals(List.of("show", "over"), host.renderSplash(ad, Duration.ZERO));
        // The rendered ad is the container's first child, a TextView whose text names the serving
        // network.
        assertEquals("gdt ad", ((TextView) host.container.getChildAt(0)).getText().toString());
    }
    @Test
    public void splashOfASlotTheSettingsLackAnswersOnce() {
        // No unit for slot 3999: error 60001 ends the load, and no network is asked.
        host.manager.loadSplashAd(UnionTestHost.slot(3999), new UnionSplashAd.UnionSplashAdListener() {
            public void onLoad(UnionSplashAd ad) { events.add("load"); }
            public void onError(int code, String message) { events.add("error " + code); }
            public void onTimeout() { events.add("timeout"); }
            public boolean isSupportZoomOut() { return false; }
            public void onZoomOut() { }
        }, 3000);
        // No callback can be waited for when the outcome must be a single error, so the test waits
        // a fixed 500 ms to let any late load or timeout callback arrive too.
        long end = System.currentTimeMillis() + 500;
        UnionTestHost.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(List.of("error 60001"), events);
    }

    @Test
    public void rewardLoadsShowsAndGrantsItsReward() {
        UnionRewardVideoAd ad = host.loadReward(3002);
        assertEquals("20", ad.getCpm());
        // For gdt reward the reward callback comes before complete, and its verify flag is true.
        assertEquals(List.of("show", "reward true", "complete", "close"), host.showReward(ad, Duration.ZERO));
    }
    @Test
    public void fullScreenLoadsAndShows() {
        // The list captures the ad from inside the anonymous listener, which cannot assign a local
        // variable.
        List<UnionFullScreenVideoAd> loaded = new ArrayList<>();
        host.manager.loadFullScreenVideoAd(UnionTestHost.slot(3003), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            public void onLoad(UnionFullScreenVideoAd ad) { loaded.add(ad); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        // Waiting for either outcome means an error ends the wait at once; the next assertion then
        // fails with the error code instead of a timeout.
        UnionTestHost.waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        // The interaction listener is set after the load and before the show, so every show-time
        // callback is recorded.
        loaded.get(0).setFullScreenVideoAdInteractionListener(new UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
        });
        loaded.get(0).showFullScreenVideoAd(host.activity);
        UnionTestHost.waitFor(() -> events.contains("close"));
        // The events list holds only show-time callbacks here, because the load listener records
        // nothing on success.
        assertEquals(List.of("show", "complete", "reward", "close"), events);
    }

    @Test
    public void fullScreenSplashAndTemplateVariantsShowTheirOwnWay() {
        // The gdt loads that a waterfall entry of video type "srw" or "frw" is sent to.
        List<UnionFullScreenVideoAd> loaded = new ArrayList<>();
        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            public void onLoad(UnionFullScreenVideoAd ad) { loaded.add(ad); }
            public void onError(int code, String message) { events.add("error " + code); }
        };
        UnionAdSlot srw = UnionTestHost.slot(3003);
        // The unit id picks the variant; both slots otherwise come from the same slot 3003.
        srw.setUnitId("gdt_full_splash_1600");
        // The manager is bypassed and the gdt adapter is called directly, with a load state that
        // carries the shared listener.
        com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenSplashAd(srw, com.lannevel.union.sdk.Preominate.VideoLoadState.create(false, null, listener, null, ""));
        UnionAdSlot frw = UnionTestHost.slot(3003);
        frw.setUnitId("gdt_full_template_1600");
        com.lannevel.union.sdk.O00000o0.GdtAdapter.loadFullScreenFeedAd(frw, com.lannevel.union.sdk.Preominate.VideoLoadState.create(false, null, listener, null, ""));
        // The wait ends once both loads have answered, whether with an ad or an error.
        UnionTestHost.waitFor(() -> loaded.size() + events.size() == 2);
        assertEquals(List.of(), events);
        for (UnionFullScreenVideoAd ad : loaded) {
            ad.setFullScreenVideoAdInteractionListener(new UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                public void onAdShow() { events.add("show"); }
                public void onAdVideoBarClick() { events.add("click"); }
                public void onVideoComplete() { events.add("complete"); }
                public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward"); }
                public void onAdClose() { events.add("close"); }
            });
            // Both ads are shown one after another on the same activity, so their events
            // interleave in the order asserted below.
            ad.showFullScreenVideoAd(host.activity);
        }
        // Four events are expected: three from the splash variant and one from the template
        // variant.
        UnionTestHost.waitFor(() -> events.size() == 4);
        // The splash shows, closes and rewards; the template view shows in the feed dialog.
        assertEquals(List.of("show", "close", "reward", "show"), events);
    }

    @Test
    public void interstitialLoadsAndShows() {
        List<UnionInteractionAd> loaded = new ArrayList<>();
        host.manager.loadInteractionExpressAdAsync(UnionTestHost.slot(3004), new UnionInteractionAd.UnionInteractionAdListener() {
            public void onLoad(List<UnionInteractionAd> ads) { loaded.addAll(ads); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        // Either a loaded ad or an error ends the wait.
        UnionTestHost.waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        loaded.get(0).setInteractionListener(new UnionInteractionAd.InteractionListener() {
            public void onAdShow(View view) { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRenderFail(View view, String message, int code) { events.add("fail"); }
        });
        // The close callback arrives without any explicit dismissal, and the wait below relies on
        // it.
        loaded.get(0).showInteractionAd(host.activity);
        UnionTestHost.waitFor(() -> events.contains("close"));
        assertEquals(List.of("show", "close"), events);

        // Received but not rendered: the load ends in an error.
        host.manager.loadInteractionExpressAdAsync(UnionTestHost.slot(3014), new UnionInteractionAd.UnionInteractionAdListener() {
            public void onLoad(List<UnionInteractionAd> ads) { events.add("loaded"); }
            public void onError(int code, String message) { events.add("error"); }
        });
        // After the two events of the first ad, waiting for a third waits for the single callback
        // of the slot 3014 load.
        UnionTestHost.waitFor(() -> events.size() == 3);
        // Index 2 is the callback of the second load, which must be the error rather than
        // "loaded".
        assertEquals("error", events.get(2));
    }

    @Test
    public void bannerFetchedAndLoadedShowsInContainer() {
        List<UnionBannerAd> fetched = new ArrayList<>();
        host.manager.fetchBannerAd(UnionTestHost.slot(3005), new UnionBannerAd.UnionBannerAdListener() {
            public void onLoad(List<UnionBannerAd> ads) { fetched.addAll(ads); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        UnionTestHost.waitFor(() -> !fetched.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        UnionBannerAd banner = fetched.get(0);
        banner.setInteractionListener(new UnionBannerAd.InteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        });
        // Attaching the banner view to the container is what makes the show callback fire.
        host.container.addView(banner.getBannerView());
        UnionTestHost.waitFor(() -> events.contains("show"));

        // The synchronous load answers from what its previous call loaded.
        UnionAdSlot slot = UnionTestHost.slot(3005);
        // A one-element array holds the result so the lambda can assign it; the first call's value
        // is overwritten on every poll.
        UnionBannerAd[] next = {host.manager.loadBannerAd(slot)};
        // Each poll calls loadBannerAd again until one call returns an ad.
        UnionTestHost.waitFor(() -> (next[0] = host.manager.loadBannerAd(slot)) != null);
        // The CPM of the banner for slot 3005 is reported as the string "5".
        assertEquals("5", next[0].getCpm());
    }

    @Test
    public void feedLoadedAndLoadedAsyncShowTheirViews() {
        // Slot type 0: gdt's template feed; the sync load answers from what its previous call loaded.
        UnionAdSlot slot = UnionTestHost.slot(3006);
        // The same array-and-poll pattern as the banner: loadFeedAd is repeated until it returns
        // an ad.
        UnionFeedAd[] express = {host.manager.loadFeedAd(slot)};
        UnionTestHost.waitFor(() -> (express[0] = host.manager.loadFeedAd(slot)) != null);
        // Slot type 1: gdt's self-rendered feed.
        List<UnionFeedAd> loaded = new ArrayList<>();
        // A slot built by hand picks the self-rendered path through slot type 1 and asks for one
        // ad.
        host.manager.loadFeedAdAsync(new UnionAdSlot.Builder().setSlotId(3016).setSlotType(1).setAdCount(1).build(),
                new UnionFeedAd.UnionFeedAdListener() {
                    public void onLoad(List<UnionFeedAd> ads) { loaded.addAll(ads); }
                    public void onError(int code, String message) { events.add("error " + code); }
                });
        UnionTestHost.waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        for (UnionFeedAd ad : List.of(express[0], loaded.get(0))) {
            ad.setInteractionListener(new UnionFeedAd.InteractionListener() {
                // Each show records whether that ad exposes a gdt feed object, which tells the two
                // feed paths apart in the events.
                public void onAdShow(View view) { events.add("show " + (ad.getGdtFeedAd() != null)); }
                public void onAdClick(View view) { events.add("click"); }
            });
            host.container.addView(ad.getFeedView());
        }
        UnionTestHost.waitFor(() -> events.size() == 2);
        // containsAll is used because the two views may show in either order; the message prints
        // the events on failure.
        assertTrue(events.toString(), events.containsAll(List.of("show false", "show true")));
    }

    @Test
    public void drawVideoRendersItsView() {
        // renderDraw itself records "rendered", and the show callback follows once the view is up.
        host.renderDraw(3007);
        UnionTestHost.waitFor(() -> events.contains("show"));
        assertEquals(List.of("rendered", "show"), events);
    }
    @Test
    public void waterfallMovesOnPastAHeadThatDoesNotFill() {
        // Slot 3011 has no direct sources: only its waterfall (nofill head, then 12) can serve it.
        assertEquals("gdt_splash_1200", host.waterfallSplash(3011).getId());
    }

    @Test
    public void slotTheSettingsLackAnswersOnError() {
        // Three loads of different kinds are issued for slot 9999, which the settings do not
        // contain.
        host.manager.loadRewardVideoAd(UnionTestHost.slot(9999), new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onLoad(UnionRewardVideoAd ad) { events.add("reward loaded"); }
            public void onError(int code, String message) { events.add("reward error"); }
        });
        host.manager.loadDrawVideoAd(UnionTestHost.slot(9999), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onLoad(List<UnionDrawVideoAd> ads) { events.add("draw loaded"); }
            public void onError(int code, String message) { events.add("draw error"); }
        });
        host.manager.loadFeedAdAsync(UnionTestHost.slot(9999), new UnionFeedAd.UnionFeedAdListener() {
            public void onLoad(List<UnionFeedAd> ads) { events.add("feed loaded"); }
            public void onError(int code, String message) { events.add("feed error"); }
        });
        UnionTestHost.waitFor(() -> events.size() == 3);
        // Each load answers with an error, and the errors arrive in the order the loads were made.
        assertEquals(List.of("reward error", "draw error", "feed error"), events);
    }
}
