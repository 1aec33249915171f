/*
 * Runs AdTool.init against a LocalServer that serves the adx settings resource, then inspects the
 * AdxManager built from that answer. The server records requests by path, so tests can check the
 * settings query and posted events. initWithSettings waits until the init listener reports and
 * asserts success. tearDown stops whichever server is still held in the field.
 */
package com.lannevel.adx.sdk;

import static com.lannevel.union.sdk.UnionTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.ReportHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdToolTest {
    /**
     * Held in a field so tearDown can stop it; set to null by a test that already stopped it.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Inits AdTool against the stand-in and waits for the settings listener's answer. */
    private AdxManager initWithSettings(String address) throws Exception {
        // Stays null until the listener fires, so waitFor can tell "no answer yet" apart from
        // false.
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AdTool.init(RuntimeEnvironment.getApplication(), "app1", address, loaded::set);
        waitFor(() -> loaded.get() != null);
        assertTrue(loaded.get());
        return AdTool.getAdTool().getAdxManager();
    }

    private String settingsJson() throws Exception {
        // The same resource feeds every test; it is read whole and decoded as UTF-8.
        try (InputStream in = getClass().getResourceAsStream("/adx/settings.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void initLoadsWaterfallAndBiddingControl() throws Exception {
        server = LocalServer.start(settingsJson());
        AdxManager manager = initWithSettings(server.getAddress());

        // Slot 1002's waterfall entries carry the unit id in getSi and the source id in getId.
        List<AdSetting.Data.As.Wf.So> so = manager.getWfSoList(1002);
        List<String> units = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        for (AdSetting.Data.As.Wf.So entry : so) {
            units.add(entry.getSi());
            sources.add(entry.getId());
        }
        // Listed tt, gdt, ks in the file; answered in descending cpm.
        assertEquals(List.of("gdt_reward_2000", "tt_reward_1500", "ks_reward_1000"), units);
        // Source ids come back in the same order as their units.
        assertEquals(List.of("gdt", "tt", "ks"), sources);
        // The app id given to init is the settings request's only query parameter.
        assertEquals("app_id=app1", server.received("/settings").get(0).query);

        AdSetting.Data.As.Brc brc = manager.getBiddingRequestControl();
        // The bidding control fields are compared in the order bbt, bst, brt, bmc against the
        // resource's 10, 5, 2, 3.
        assertEquals(List.of(10, 5, 2, 3), List.of(brc.getBbt(), brc.getBst(), brc.getBrt(), brc.getBmc()));
        assertEquals(manager.getBiddingSlotId(), brc.getSid());
        // Only slot 1002 ends up in the slot buffer.
        assertEquals(Collections.singletonList(1002L), manager.getSlotIdBuff());
    }

    @Test
    public void unknownSlotAndMissingSettingsAnswerNotConfigured() throws Exception {
        // Nothing listens at the address: the listener hears false and nothing is configured.
        server = LocalServer.start("{}");
        // The address is taken before the server stops, so init targets a port where nothing
        // answers.
        String address = server.getAddress();
        server.stop();
        // Cleared so tearDown does not stop this server a second time.
        server = null;
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // init is called directly because initWithSettings would assert true.
        AdTool.init(RuntimeEnvironment.getApplication(), "app1", address, loaded::set);
        waitFor(() -> loaded.get() != null);
        assertFalse(loaded.get());
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        // A negative other-slot id means nothing is configured.
        assertTrue(manager.getOtherAdSlotId() < 0);
        assertTrue(manager.getSlotIdBuff().isEmpty());

        // A second init after the failed one loads settings normally.
        server = LocalServer.start(settingsJson());
        manager = initWithSettings(server.getAddress());
        // An unknown slot gives empty lists and an empty source string, and chooseAdTypeInfo still
        // returns an object rather than null.
        assertTrue(manager.getWfSoList(9999).isEmpty());
        assertTrue(manager.getDsoList(9999).isEmpty());
        assertEquals("", manager.chooseAdSource(9999));
        assertEquals("", manager.chooseAdTypeInfo(9999).getSource());
    }

    @Test
    public void chooseAdTypeInfoPicksConfiguredSource() throws Exception {
        server = LocalServer.start(settingsJson());
        AdxManager manager = initWithSettings(server.getAddress());
        // Repeated because the pick can differ between calls; over 20 picks only tt or gdt may
        // come out, never ks, though ks is in slot 1002's waterfall.
        for (int i = 0; i < 20; i++) {
            AdTypeInfo info = manager.chooseAdTypeInfo(1002);
            assertTrue(info.getSource(), List.of("tt", "gdt").contains(info.getSource()));
            assertEquals(manager.getAdUnitId(1002, info.getSource()), info.getUnitId());
            // The unit id encodes the source and cpm × 100, for example gdt with cpm 20 gives
            // gdt_reward_2000.
            assertEquals(info.getSource() + "_reward_" + (int) (Double.parseDouble(info.getCpm()) * 100),
                    info.getUnitId());
        }
    }

    @Test
    public void eventReachesServer() throws Exception {
        server = LocalServer.start(settingsJson());
        initWithSettings(server.getAddress());
        // ReportHandler.onEvent posts to /event on the server that init was given; the post is
        // asynchronous, hence waitFor.
        ReportHandler.onEvent("ad_reward", Map.of("slot", "1002"));
        waitFor(() -> !server.received("/event").isEmpty());
        // The posted body carries the event name, the app id and the params object.
        JSONObject body = new JSONObject(server.received("/event").get(0).body);
        assertEquals("ad_reward", body.getString("event"));
        assertEquals("app1", body.getString("app_id"));
        assertEquals("1002", body.getJSONObject("params").getString("slot"));
    }
}
