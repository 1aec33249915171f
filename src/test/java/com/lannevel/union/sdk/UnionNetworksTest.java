/*
 * Robolectric tests that route reward, splash, feed, draw and full-screen loads through the
 * manager to the noah, smb, op and adx sources that /union/networks.json names in each slot's
 * waterfall. Host setup and teardown, the shared events list and the waitFor polling work as in
 * the gdt tests. showFeed and showFullScreen wrap the steps of setting a listener, attaching or
 * showing, and waiting. The last tests check bidding: win and loss notices land in the served ads'
 * notices lists, and a loss for the other bidder is posted to the server's /event.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannevel.union.sdk.Preominate.UnionRewardVideoAdImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The noah, smb, op and adx ads through the manager, from slots whose waterfall names them. */
@RunWith(RobolectricTestRunner.class)
public class UnionNetworksTest {
    private UnionTestHost host;
    private List<String> events;

    @Before
    public void setUp() throws Exception {
        // This host reads the networks settings file, so slot ids here refer to its waterfalls,
        // not to the gdt file's.
        host = UnionTestHost.start("/union/networks.json");
        events = host.events;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Loads the slot's feed and adds the first ad's view to the container; the events until it shows. */
    private List<String> showFeed(long slotId) {
        List<UnionFeedAd> loaded = new ArrayList<>();
        host.manager.loadFeedAdAsync(UnionTestHost.slot(slotId), new UnionFeedAd.UnionFeedAdListener() {
            public void onLoad(List<UnionFeedAd> ads) { loaded.addAll(ads); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        // Either outcome ends the wait, and the assertion after it makes a load error fail the
        // test before get(0) is reached.
        UnionTestHost.waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        loaded.get(0).setInteractionListener(new UnionFeedAd.InteractionListener() {
            public void onAdShow(View view) { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
        });
        // Adding the feed view to the container is what fires the show callback awaited below.
        host.container.addView(loaded.get(0).getFeedView());
        UnionTestHost.waitFor(() -> events.contains("show"));
        // The whole shared list is returned, so the caller sees every event recorded so far in the
        // test, not only this feed's.
        return events;
    }

    private List<String> showFullScreen(UnionFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            // The verify flag is kept in the string, so a tally that did not grant the reward
            // shows up as "reward false".
            public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward " + verify); }
            public void onAdClose() { events.add("close"); }
        });
        ad.showFullScreenVideoAd(host.activity);
        UnionTestHost.waitFor(() -> events.contains("close"));
        return events;
    }

    private String placeholderText() {
        // This assumes the container's first child is a TextView; a different first view would
        // fail the cast.
        return ((TextView) host.container.getChildAt(0)).getText().toString();
    }

    @Test
    public void noahRewardShowsAndRewards() {
        UnionRewardVideoAd ad = host.loadReward(5002);
        // source() names the network that actually served the slot's waterfall.
        assertEquals("noah", ad.source());
        assertEquals(List.of("show", "reward true", "complete", "close"), host.showReward(ad, Duration.ZERO));
    }

    @Test
    public void smbRewardShowsAndRewards() {
        UnionRewardVideoAd ad = host.loadReward(5012);
        assertEquals("smb", ad.source());
        assertEquals(List.of("show", "reward true", "complete", "close"), host.showReward(ad, Duration.ZERO));
    }

    @Test
    public void opRewardShowsAndRewards() {
        UnionRewardVideoAd ad = host.loadReward(5032);
        assertEquals("op", ad.source());
        assertEquals(List.of("show", "reward true", "complete", "close"), host.showReward(ad, Duration.ZERO));
    }

    @Test
    public void adxRewardFromTheAdServerRewardsOnceItsCountdownEnds() {
        UnionRewardVideoAd ad = host.loadReward(5042);
        assertEquals("adx", ad.source());
        // The first request the ad server received carries the slot's adx unit id.
        assertTrue(host.server.received("/ad").get(0).body.contains("\"unit_id\":\"adx_reward_1600\""));
        // Unlike the other networks, adx reports complete before the reward callback.
        assertEquals(List.of("show", "complete", "reward true", "close"), host.showReward(ad, Duration.ofSeconds(16)));
    }

    @Test
    public void noahSplashRendersIntoTheContainer() {
        assertEquals(List.of("show", "over"), host.renderSplash(host.loadSplash(5001), Duration.ZERO));
        assertEquals("noah ad", placeholderText());
    }

    @Test
    public void smbSplashRendersIntoTheContainer() {
        assertEquals(List.of("show", "over"), host.renderSplash(host.loadSplash(5011), Duration.ZERO));
        assertEquals("smb ad", placeholderText());
    }

    @Test
    public void adxSplashFromTheAdServerRendersAndTimesOut() {
        UnionSplashAd ad = host.loadSplash(5041);
        assertEquals("adx", ad.source());
        // The adx splash still ends with over after the six-second duration passed to
        // renderSplash.
        assertEquals(List.of("show", "over"), host.renderSplash(ad, Duration.ofSeconds(6)));
    }

    @Test
    public void noahFeedShowsOnceAttached() {
        assertEquals(List.of("show"), showFeed(5006));
    }

    @Test
    public void adxFeedPlaysOnceAttached() {
        assertEquals(List.of("show"), showFeed(5046));
    }

    @Test
    public void adxDrawRendersWithTheDrawLayoutAndPlays() {
        UnionDrawVideoAd ad = host.renderDraw(5047);
        // The draw layout holds the ad's title; its player plays the ad's video.
        VideoView player = ad.getDrawView().findViewById(com.lannevel.adx.sdk.R.id.video_player);
        UnionTestHost.waitFor(player::isPlaying);
        // Only "rendered" is recorded, because no interaction listener is set on this draw ad.
        assertEquals(List.of("rendered"), events);
        assertEquals(ad.getTitle(), ((TextView) ad.getDrawView().findViewById(com.lannevel.adx.sdk.R.id.detail_title)).getText().toString());
    }

    @Test
    public void smbFullScreenInterstitialShows() {
        List<UnionFullScreenVideoAd> loaded = new ArrayList<>();
        host.manager.loadFullScreenVideoAd(UnionTestHost.slot(5013), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            public void onLoad(UnionFullScreenVideoAd ad) { loaded.add(ad); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        UnionTestHost.waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        // Closed at once: shown too briefly for the reward.
        assertEquals(List.of("show", "complete", "reward false", "close"), showFullScreen(loaded.get(0)));
    }

    @Test
    public void smbFullScreenSplashPreloadedByTheWaterfallShows() {
        // The preload is given a mutable list holding slot 5023.
        host.manager.preLoadWfVideoAd(0, new ArrayList<>(List.of(5023L)), false);
        List<UnionFullScreenVideoAd> loaded = new ArrayList<>();
        // Each poll issues a new load, and errors are ignored until the preloaded ad can be
        // served; the first ad delivered is the one shown.
        UnionTestHost.waitFor(() -> {
            host.manager.loadFullScreenVideoAd(UnionTestHost.slot(5023), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                public void onLoad(UnionFullScreenVideoAd ad) { loaded.add(ad); }
                public void onError(int code, String message) { }
            });
            return !loaded.isEmpty();
        });
        assertEquals(List.of("show", "complete", "reward false", "close"), showFullScreen(loaded.get(0)));
        // The smb view is added to the activity's content view as its second child.
        assertEquals("smb ad", ((TextView) ((android.view.ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(1)).getText().toString());
    }

    @Test
    public void splashWaterfallMovesPastANoahNoFillToSmb() {
        assertEquals("smb", host.waterfallSplash(5051).source());
    }

    @Test
    public void splashBiddingSendsTheServedAdItsWinAndTheOtherItsLoss() {
        // Slot 5060 bids a noah splash (9.00) against an smb one (7.00).
        UnionSplashAd served = host.loadSplash(5060);
        assertEquals("noah", served.source());
        // The served noah ad recorded exactly one win notice.
        assertEquals(1, served.getNoahSplashAd().notices.wins.size());
        // The loss reaches the server asynchronously, so the test waits for an event that names
        // the smb source and carries a price.
        UnionTestHost.waitFor(() -> host.server.received("/event").stream().anyMatch(r ->
                r.body.contains("third_bidding_loss") && r.body.contains("\"source\":\"smb\"") && r.body.contains("\"price\"")));
    }

    @Test
    public void rewardNoticesReachTheNoahSmbAndOpAds() {
        UnionRewardVideoAdImpl noah = (UnionRewardVideoAdImpl) host.loadReward(5002);
        UnionRewardVideoAdImpl smb = (UnionRewardVideoAdImpl) host.loadReward(5012);
        UnionRewardVideoAdImpl op = (UnionRewardVideoAdImpl) host.loadReward(5032);
        // op (13) wins over noah (12); smb lost to op; noah's loss has no winner: the slot's average.
        com.lannevel.union.sdk.O00000o0.OpAdapter.sendWinNotice(5032, op, noah);
        com.lannevel.union.sdk.O00000o0.SmbAdapter.sendLossNotice(5012, op, smb);
        com.lannevel.union.sdk.O00000o0.NoahAdapter.sendLossNotice(5002, null, noah);
        assertEquals(List.of(1200), op.opRewardAd.notices.wins);
        // smb's loss records op's 13 as 1300, followed by 1.
        assertEquals(List.of(Arrays.asList(1300, 1)), smb.windRewardAd.notices.losses);
        // With no winner passed, noah's loss records 0, followed by 1.
        assertEquals(List.of(Arrays.asList(0, 1)), noah.noahRewardAd.notices.losses);
    }
}
