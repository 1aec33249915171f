/*
 * Brings up the union SDK under Robolectric the way a host app would, then drives its ads for the
 * tests. The constructor starts AdUnionTool against the LocalServer address and builds one resumed
 * Activity whose content view is a FrameLayout. It then idles the main looper until the init
 * callback reports, and only after that takes the UnionAdManager. Load helpers ask for a one-ad
 * slot, wait for a load or an error, and fail on any error; show and render helpers attach
 * listeners, advance the looper clock and wait for a closing event. All listeners write to one
 * events list that is never cleared, so a load helper called after a show has logged events fails
 * its empty check.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.LocalServer;

/**
 * Starts the union SDK for a test as a host app does: the ad server stand-in with a settings
 * resource, AdUnionTool's init against it (app ids for adx and gdt), and one host activity whose
 * content is {@link #container}. Call {@link #stop()} after the test. Its helpers load and show ads
 * as a host does, and note what the ads' listeners hear in {@link #events}.
 */
public final class UnionTestHost {
    public final LocalServer server;
    public final Activity activity;
    public final FrameLayout container;
    /**
     * Read from the tool only after the settings have loaded, so it is set by the time the
     * constructor returns.
     */
    public final UnionAdManager manager;
    /** What the helpers' listeners heard, in order: "error 60001", "show", "reward true"... */
    public final List<String> events = new ArrayList<>();

    private UnionTestHost(LocalServer server) {
        this.server = server;
        // Stays null until init's last argument, the callback, hands it a Boolean; the waitFor
        // below polls for exactly that.
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AdUnionTool.init(RuntimeEnvironment.getApplication(), Map.of("adx", "app1", "gdt", "gdt_app"),
                server.getAddress(), null, loaded::set);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity tracking registers with the first test's application only.
        UnionActivityUtils.getInstance().onActivityResumed(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Idles the main looper until the callback has run, failing after 5 s; true means the
        // settings loaded, and false fails the next assertion.
        waitFor(() -> loaded.get() != null);
        assertTrue("settings loaded", loaded.get());
        manager = AdUnionTool.getAdTool().getAdManager();
    }

    /** Starts everything with the settings JSON at the given class-path resource. */
    public static UnionTestHost start(String settingsResource) throws Exception {
        // An absent resource gives a null stream and so a NullPointerException at readAllBytes;
        // the whole resource is passed to the server as UTF-8 text.
        try (InputStream in = UnionTestHost.class.getResourceAsStream(settingsResource)) {
            return new UnionTestHost(LocalServer.start(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public void stop() {
        server.stop();
    }

    /** A host slot for the slot id. */
    public static UnionAdSlot slot(long slotId) {
        // One ad per request, so each load listener is expected to get a single ad.
        return new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before any idling, so one that already holds returns at once
        // without running the looper.
        while (!condition.getAsBoolean()) {
            // The deadline is wall-clock time, not the looper's clock, so the idleFor in the show
            // helpers does not use it up.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs only the tasks due now; the 10 ms sleep gives work on other threads time to
            // post to the looper.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Loads the slot's reward video; it loads with no error. */
    public UnionRewardVideoAd loadReward(long slotId) {
        List<UnionRewardVideoAd> loaded = new ArrayList<>();
        manager.loadRewardVideoAd(slot(slotId), new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onLoad(UnionRewardVideoAd ad) { loaded.add(ad); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        // Stops on a load or on any error code; if events already holds entries from an earlier
        // helper, it stops at once.
        waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        return loaded.get(0);
    }

    /** Shows the reward video, lets wait pass on the main looper; the events until it closes. */
    public List<String> showReward(UnionRewardVideoAd ad, Duration wait) {
        ad.setRewardAdInteractionListener(new UnionRewardVideoAd.RewardAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onRewardVerify(boolean verify, int type, int amount, String name) { events.add("reward " + verify); }
            public void onAdClose() { events.add("close"); }
        });
        ad.showRewardVideoAd(activity);
        // Advances the main looper's clock by wait and runs the delayed tasks that fall due, such
        // as a video's timers; the real-time wait after it only covers what arrives later.
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        waitFor(() -> events.contains("close"));
        // Returns the shared list itself, so it also holds anything logged before this show.
        return events;
    }

    /** Loads the slot's splash; it loads with no error. */
    public UnionSplashAd loadSplash(long slotId) {
        List<UnionSplashAd> loaded = new ArrayList<>();
        manager.loadSplashAd(slot(slotId), new UnionSplashAd.UnionSplashAdListener() {
            public void onLoad(UnionSplashAd ad) { loaded.add(ad); }
            public void onError(int code, String message) { events.add("error " + code); }
            // A timeout logs an event too, so it fails the check below just as an error does.
            public void onTimeout() { events.add("timeout"); }
            public boolean isSupportZoomOut() { return false; }
            public void onZoomOut() { }
        }, 3000);
        waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        return loaded.get(0);
    }

    /** The splash of a slot that only its waterfall serves: preloads it and loads until it is there. */
    public UnionSplashAd waterfallSplash(long slotId) {
        manager.preloadSplashAdWf(slot(slotId), 3000);
        List<UnionSplashAd> loaded = new ArrayList<>();
        // The condition runs once per waitFor pass, so a new loadSplashAd is issued roughly every
        // 10 ms until one reaches onLoad.
        waitFor(() -> {
            manager.loadSplashAd(slot(slotId), new UnionSplashAd.UnionSplashAdListener() {
                public void onLoad(UnionSplashAd ad) { loaded.add(ad); }
                // Errors and timeouts are dropped rather than logged, so a load that fails before
                // the preload is ready only leads to another try.
                public void onError(int code, String message) { }
                public void onTimeout() { }
                public boolean isSupportZoomOut() { return false; }
                public void onZoomOut() { }
            }, 3000);
            return !loaded.isEmpty();
        });
        return loaded.get(0);
    }

    /** Renders the splash into the container, lets wait pass; the events until its time is over. */
    public List<String> renderSplash(UnionSplashAd ad, Duration wait) {
        ad.setInteractionListener(new UnionSplashAd.InteractionListener() {
            public void onAdClick(View view) { events.add("click"); }
            public void onAdShow(View view) { events.add("show"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { events.add("over"); }
        });
        // render reports whether the ad went into the container; false fails the test before any
        // waiting.
        assertTrue(ad.render(container));
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        // Waits for the time-over event only, so a splash that is skipped and never times over
        // fails after 5 s.
        waitFor(() -> events.contains("over"));
        return events;
    }

    /** Loads the slot's draw video (with no error), adds its view to the container and renders it. */
    public UnionDrawVideoAd renderDraw(long slotId) {
        List<UnionDrawVideoAd> loaded = new ArrayList<>();
        manager.loadDrawVideoAd(slot(slotId), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onLoad(List<UnionDrawVideoAd> ads) { loaded.addAll(ads); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        waitFor(() -> !loaded.isEmpty() || !events.isEmpty());
        assertEquals(List.of(), events);
        UnionDrawVideoAd ad = loaded.get(0);
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { events.add("click"); }
            public void onAdShow(View view, int type) { events.add("show"); }
            public void onRenderSuccess(View view, float width, float height) { events.add("rendered"); }
            public void onRenderFail(View view, String message, int code) { events.add("fail"); }
        });
        // The draw view is in the container before render is called; the outcome arrives later as
        // a rendered or fail event, and this method does not wait for it.
        container.addView(ad.getDrawView());
        ad.render();
        return ad;
    }
}
