/*
 * Starts a LocalServer with the adx settings and inits AdTool, so DeviceCheck and
 * FileRecordObserver post their events to its /event path. Tests fake device state through
 * shadows, such as an emulator fingerprint, a running service, test-keys tags and ADB enabled.
 * They then read the reported fields back through events. A file created in a watched folder must
 * produce u_start_record.
 */
package com.lannevel.adx.sdk.utils;

import static com.lannevel.union.sdk.UnionTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;

import com.lannevel.adx.sdk.AdTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.LocalServer;

/** The device risk report and the screen-record watch, both reporting to the ad server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String settings;
        try (InputStream in = getClass().getResourceAsStream("/adx/settings.json")) {
            settings = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        server = LocalServer.start(settings);
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        AdTool.init(app, "app1", server.getAddress(), loaded::set);
        // Only waits for the listener's answer without asserting it; the tests need the event
        // address, not the settings outcome.
        waitFor(() -> loaded.get() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The params of the events named event that the server got. */
    private List<JSONObject> events(String event) throws Exception {
        // Matches are returned in the order the server received them.
        List<JSONObject> found = new ArrayList<>();
        for (LocalServer.Received r : server.received("/event")) {
            JSONObject body = new JSONObject(r.body);
            if (body.getString("event").equals(event)) {
                found.add(body.getJSONObject("params"));
            }
        }
        return found;
    }

    @Test
    public void reportStatusSendsFlagsAndServices() throws Exception {
        // An emulator-style fingerprint makes isEmulator report "true".
        ShadowBuild.setFingerprint("generic/sdk_phone/emu:13");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.clicker", "com.clicker.AutoService");
        // The single running service is reported as its short component name, with serviceCounts
        // "1".
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(service));
        // initChecks runs before reportStatus.
        DeviceCheck.initChecks(app);

        DeviceCheck.reportStatus(app);

        // reportStatus sends in the background, so the test polls for the post.
        waitFor(() -> !server.received("/event").isEmpty());
        JSONObject params = events("cheating_user_status").get(0);
        assertEquals("true", params.getString("isEmulator"));
        assertEquals("false", params.getString("isRunningInVirtualApk"));
        assertEquals("false", params.getString("isXposedExistAndDisableIt"));
        assertEquals("com.clicker/.AutoService", params.getString("serviceInfo"));
        assertEquals("1", params.getString("serviceCounts"));
        // These flags depend on the test environment, so only their presence is checked.
        for (String key : new String[] {"isRoot", "isHook", "isUserUsbDebug", "isWifiProxy", "isVPN", "isOpenDevelopmentSetting"}) {
            assertTrue(key, params.has(key));
        }
    }

    @Test
    public void buildReportGivesOneOrZeroPerCheck() throws Exception {
        // With these tags and ADB enabled, ir and io read "1", while ie and ids stay "0".
        ShadowBuild.setTags("release-keys,test-keys");
        // The check reads the key through Settings.Secure, which a device redirects to Global.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);

        // buildReport returns a JSON string whose nine keys each hold "1" or "0".
        JSONObject report = new JSONObject(DeviceCheck.buildReport(app));

        List<String> keys = new ArrayList<>();
        report.keys().forEachRemaining(keys::add);
        // Sorted because JSONObject gives no fixed key order.
        Collections.sort(keys);
        assertEquals(List.of("id", "ids", "ie", "ih", "io", "ir", "irv", "iw", "ix"), keys);
        assertEquals("1", report.getString("ir"));
        assertEquals("1", report.getString("io"));
        assertEquals("0", report.getString("ie"));
        assertEquals("0", report.getString("ids"));
    }

    @Test
    public void fileCreatedInWatchedFolderSendsStartRecord() throws Exception {
        File folder = new File(app.getCacheDir(), "ScreenRecord");
        folder.mkdirs();
        FileRecordObserver observer = new FileRecordObserver(folder.getPath());
        // Watching begins before the file is created, so the creation is seen.
        observer.startWatching();
        try {
            assertTrue(new File(folder, "record.mp4").createNewFile());
            waitFor(() -> !server.received("/event").isEmpty());
            // The path param holds only the file name, not the folder.
            assertEquals("record.mp4", events("u_start_record").get(0).getString("path"));
        } finally {
            // Stopped in finally so the watch ends even when an assertion fails.
            observer.stopWatching();
        }
    }
}
