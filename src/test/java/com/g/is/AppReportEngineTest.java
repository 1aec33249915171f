/*
 * Runs AppReportEngine against a LocalServer, checking the event lines it writes, how it caches
 * credentials fetched from the config path, when it fetches them again and what reaches the host's
 * failure callback. The anonymous UserInfo supplies fixed ids and queues each failure's code and
 * diagnostics so tests can poll for them with a timeout. setUp points the report domain at the
 * server and zeroes SlsTokenManager's static state, which would otherwise carry from one test to
 * the next. await idles the main looper between sleeps, so work posted there gets to run.
 */
package com.g.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.aliyun.sls.android.producer.LogProducerResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AppReportEngineTest {
    /**
     * Server path from which the credentials are fetched; tests count the requests to it.
     */
    private static final String CONFIG = "/confme/sls_config";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Blocking queues, so a test can wait for a failure reported later by using poll with a
     * timeout.
     */
    private final BlockingQueue<Integer> failures = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> debugJsons = new LinkedBlockingQueue<>();
    private LocalServer server;

    private final UserInfo userInfo = new UserInfo() {
        public String getOaid() {
            return "oaid-1";
        }

        public String getSmId() {
            return "sm-1";
        }

        public User getUser() {
            return new User("u1", "f", "2024", "y1", true, "30");
        }

        public void onSendFailed(int resultCode, int logBytes, String errorMessage, String debugJson) {
            failures.add(resultCode);
            debugJsons.add(debugJson);
        }
    };

    @Before
    public void setUp() {
        server = LocalServer.start("{}");
        // Every request of the engine goes to the local server.
        ReportConfig.Domain.DOMAIN = server.getAddress();
        // Static token state outlives each test, so it is reset here: no request in flight, retry
        // count 0, no expiry and zero times.
        SlsTokenManager.requesting = false;
        SlsTokenManager.setRetryCount(0);
        SlsTokenManager.tokenExpired = false;
        SlsTokenManager.serverCurrentTime = 0;
        SlsTokenManager.tokenExpireTime = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init() {
        AppReportEngine.init(context, new AppReportEngine.Builder().setProject("p").setLogStoreName("events")
                .setChannel("store").setSdkVersion("2.0").setUserInfo(userInfo));
    }

    private String cache() {
        // The credentials cache in shared preferences; an empty string means nothing has been
        // fetched yet.
        return context.getSharedPreferences("d_data", Context.MODE_PRIVATE).getString("report_sdk_sls_config", "");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private void initWithCredentials() throws InterruptedException {
        init();
        // init alone does not wait, so a non-empty cache is the sign that the credentials arrived.
        await(() -> !cache().isEmpty());
    }

    @Test
    public void trackWritesTheEventWithItsMapAndTheDeviceFields() throws Exception {
        initWithCredentials();
        AppReportEngine.getInstance().track("open", Map.of("page", "home"));

        // Reads the event back from log_data.dat in the files directory, where the last line is
        // the latest event.
        List<String> lines = Files.readAllLines(new File(context.getFilesDir(), "log_data.dat").toPath());
        JSONObject log = new JSONObject(lines.get(lines.size() - 1));
        assertEquals("open", log.getString("event_name"));
        assertEquals("home", log.getString("page"));
        assertEquals(Build.MODEL, log.getString("phone_model"));
        assertEquals(context.getPackageName(), log.getString("package_name"));
        assertEquals("store", log.getString("channel_name"));
        assertEquals("oaid-1", log.getString("oaid"));
        assertEquals("u1", log.getString("user_id"));
        // The user's boolean travel flag is written as the string "true".
        assertEquals("true", log.getString("is_travel"));

        // A channel set after init applies to later events, so the next line reads shop instead of
        // store; a null map is accepted by track.
        AppReportEngine.setChannel("shop");
        AppReportEngine.getInstance().track("open", null);
        lines = Files.readAllLines(new File(context.getFilesDir(), "log_data.dat").toPath());
        assertEquals("shop", new JSONObject(lines.get(lines.size() - 1)).getString("channel_name"));
    }

    @Test
    public void credentialsComeFromConfmeAreCachedAndASecondInitUsesTheCache() throws Exception {
        initWithCredentials();
        assertTrue(new JSONObject(cache()).getString("access_key_id").length() > 0);
        // Exactly one config request so far.
        assertEquals(1, server.received(CONFIG).size());

        init();
        AppReportEngine.getInstance().track("open", null);
        await(() -> ShadowLog.getLogsForTag("AppReportEngine").stream()
                .anyMatch(l -> l.msg.startsWith("resultCode: LOG_PRODUCER_OK")));
        // Still one request: the second init used the cached credentials, and the send succeeded,
        // as the OK log line shows.
        assertEquals(1, server.received(CONFIG).size());
        assertTrue(failures.isEmpty());

        // a pre-send failure hands the host the diagnostics, without the cached secret and token
        AppReportEngine.getInstance().trackWithErrorLog("", null);
        // -2 is the code the test expects for this failure before sending.
        assertEquals(-2, (int) failures.poll(5, TimeUnit.SECONDS));
        String debug = debugJsons.poll();
        JSONObject cached = new JSONObject(cache());
        assertFalse(debug.contains(cached.getString("access_key_secret")));
        assertFalse(debug.contains(cached.getString("token")));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnTrack() throws Exception {
        initWithCredentials();
        String first = new JSONObject(cache()).getString("access_key_id");
        // With the expire time left at 0 by setUp, a server time of 1 is past it, so the next
        // track must treat the token as expired.
        SlsTokenManager.serverCurrentTime = 1;

        AppReportEngine.getInstance().track("open", null);
        // Done once a second config request was made and the cache no longer holds the first key
        // id.
        await(() -> server.received(CONFIG).size() == 2 && !cache().contains(first));
    }

    @Test
    public void anUnauthorisedSendReachesTheHostCallback() throws Exception {
        // No wait after init, so the event goes out before credentials are cached; the test
        // expects an unauthorised code and the cache to fill afterwards.
        init();
        AppReportEngine.getInstance().track("open", null);

        Integer code = failures.poll(5, TimeUnit.SECONDS);
        // The callback receives the enum constant's ordinal as its result code.
        assertEquals(LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.ordinal(), (int) code);
        await(() -> !cache().isEmpty());
    }
}
