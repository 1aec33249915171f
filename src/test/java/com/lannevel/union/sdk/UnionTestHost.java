package com.lannevel.union.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.LocalServer;

/**
 * Starts the union SDK for a test as a host app does: the ad server stand-in with a settings
 * resource, AdUnionTool's init against it (app ids for adx and gdt), and one host activity whose
 * content is {@link #container}. Call {@link #stop()} after the test.
 */
public final class UnionTestHost {
    public final LocalServer server;
    public final Activity activity;
    public final FrameLayout container;
    public final UnionAdManager manager;

    private UnionTestHost(LocalServer server) {
        this.server = server;
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AdUnionTool.init(RuntimeEnvironment.getApplication(), Map.of("adx", "app1", "gdt", "gdt_app"),
                server.getAddress(), null, loaded::set);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity tracking registers with the first test's application only.
        UnionActivityUtils.getInstance().onActivityResumed(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        waitFor(() -> loaded.get() != null);
        assertTrue("settings loaded", loaded.get());
        manager = AdUnionTool.getAdTool().getAdManager();
    }

    /** Starts everything with the settings JSON at the given class-path resource. */
    public static UnionTestHost start(String settingsResource) throws Exception {
        try (InputStream in = UnionTestHost.class.getResourceAsStream(settingsResource)) {
            return new UnionTestHost(LocalServer.start(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public void stop() {
        server.stop();
    }

    /** A host slot for the slot id. */
    public static UnionAdSlot slot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
