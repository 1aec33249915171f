/*
 * Tests the Instant request, preload and stat paths against InstantPlatform, whose content
 * provider is registered at InstantRouter.AUTHORITY before each test. A request starts an
 * activity, which Robolectric records instead of running, so the helper hands that intent to
 * LaunchActivity itself. The response then reaches the Callback, possibly on another thread.
 * Preload answers are checked without any waiting. Failed responses are also reported to a static
 * stat listener, which is reset after each test.
 */
package com.oplus.instant.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oplus.instant.router.Date.InstantRouter;
import com.oplus.instant.router.callback.Callback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.InstantPlatform;

@RunWith(RobolectricTestRunner.class)
public class InstantTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installPlatform() {
        Robolectric.setupContentProvider(InstantPlatform.class, InstantRouter.AUTHORITY);
    }

    @After
    public void clearStatListener() {
        // The listener is static, so without this reset it would still receive the next test's
        // reports.
        Instant.setStatListener(null);
    }

    /** Sends the request and lets the platform stand-in answer the launch it gets. */
    private Intent request(String url, Callback callback) {
        Instant.createRequest().url(url).callback(callback).build().request(app);
        Intent launch = shadowOf(app).getNextStartedActivity();
        // Creating the activity with the launch intent plays the platform's part and makes
        // InstantPlatform answer.
        Robolectric.buildActivity(InstantPlatform.LaunchActivity.class, launch).create();
        return launch;
    }

    @Test
    public void requestLaunchesThePlatformAndGetsItsResponseOnce() throws Exception {
        List<Callback.Response> responses = new CopyOnWriteArrayList<>();
        // An array, so the callback, which may run on another thread, can store the looper it ran
        // on.
        Looper[] looper = new Looper[1];
        CountDownLatch answered = new CountDownLatch(1);
        Intent launch = request("hap://app/com.example.game", new Callback() {
            @Override
            public void onResponse(Response response) {
                responses.add(response);
                looper[0] = Looper.myLooper();
                answered.countDown();
            }
        });
        // A real-time wait, since nothing here idles a looper for the answer.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("hap://app/com.example.game", launch.getDataString());

        // Answers the same launch a second time, and idling the callback's looper runs anything
        // still queued; the count below stays 1, so one request gets one response.
        Robolectric.buildActivity(InstantPlatform.LaunchActivity.class, launch).create();
        shadowOf(looper[0]).idle();

        assertEquals(1, responses.size());
        assertEquals(1, responses.get(0).getCode());
        assertEquals("opened app", responses.get(0).getMsg());
    }

    @Test
    public void preloadGetsEachUrlsAnswerToItsCallback() {
        List<Callback.Response> found = new CopyOnWriteArrayList<>();
        List<Callback.Response> missing = new CopyOnWriteArrayList<>();
        Instant.createRequest().url("hap://app/com.example.game").callback(new Callback() {
            @Override
            public void onResponse(Response response) {
                found.add(response);
            }
        }).build().preload(app);
        Instant.createRequest().url("nothing").callback(new Callback() {
            @Override
            public void onResponse(Response response) {
                missing.add(response);
            }
        }).build().preload(app);

        // Checked without any waiting, so preload has answered by the time it returns.
        assertEquals(1, found.size());
        assertEquals("opened app", found.get(0).getMsg());
        assertEquals(1, missing.size());
        assertEquals("app not found: nothing", missing.get(0).getMsg());
    }

    @Test
    public void failedResponseReportsFailMsgToTheStatListener() throws Exception {
        List<Map<String, String>> stats = new CopyOnWriteArrayList<>();
        CountDownLatch reported = new CountDownLatch(1);
        Instant.setStatListener(stat -> {
            stats.add(stat);
            reported.countDown();
        });
        // No callback is given; the failure for an unknown url still reaches the stat listener, as
        // a map holding only failMsg.
        request("nothing", null);
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals(Map.of("failMsg", "app not found: nothing"), stats.get(0));
    }

    @Test
    public void fromBuilderBuildsJsonWithSceneAndTraceId() throws Exception {
        JSONObject json = new JSONObject(Instant.createFromBuilder()
                .set("channel", "feed").setScene("launcher").setTraceId("t-1").build());
        // setScene and setTraceId are stored under the keys m and t, alongside keys given with
        // set, in the JSON text that build returns.
        assertEquals("launcher", json.getString("m"));
        assertEquals("t-1", json.getString("t"));
        assertEquals("feed", json.getString("channel"));
    }
}
