/*
 * Exercises CrashContextAssembly's singleton and the JSON it assembles for every CrashType. It
 * runs under Robolectric so that the battery broadcast and the main looper can be driven by hand.
 * The device id and custom data go into CrashRegistry, and the test checks they reappear in every
 * report's header.
 */
package com.bytedance.u.nr.Date.Bacteriopurpurin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.u.nr.Ascaricide.CrashReport;
import com.bytedance.u.nr.CrashRegistry;
import com.bytedance.u.nr.CrashType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CrashContextAssemblyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingleton() throws Exception {
        Field instance = CrashContextAssembly.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the private static instance by reflection before each test, so state from init
        // does not leak between tests and getInstance can be seen failing before init.
        instance.set(null, null);
        // Sets the device id that every header should carry.
        CrashRegistry.getCommonParams().setDeviceId("did-42");
    }

    @Test
    public void getInstanceBeforeInitThrows() {
        // Before init, getInstance throws IllegalArgumentException rather than returning null.
        assertThrows(IllegalArgumentException.class, CrashContextAssembly::getInstance);
    }

    @Test
    public void eachTypeAddsHeaderWithDeviceIdAndBattery() throws Exception {
        CrashContextAssembly.init(context);
        // A battery broadcast with level 1 out of scale 3, which is asserted below as 33.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 1).putExtra(BatteryManager.EXTRA_SCALE, 3));
        // Delivers the broadcast, which Robolectric queues on the main looper until it is idled.
        ShadowLooper.idleMainLooper();
        // Custom data put into CrashRegistry after init must still show up in the header.
        CrashRegistry.getCustomData().getMap().put("channel", "test");

        for (CrashType type : CrashType.values()) {
            JSONObject json = CrashContextAssembly.getInstance().assemble(type, new CrashReport()).getJson();
            assertEquals(33, json.getInt("battery"));
            JSONObject header = json.getJSONObject("header");
            assertEquals("did-42", header.getString("device_id"));
            assertEquals("test", header.getString("channel"));
            assertEquals(context.getPackageName(), header.getString("package"));
            // Only ANR reports carry process_name; every other type must not have it.
            assertEquals(type == CrashType.ANR, json.has("process_name"));
        }
        JSONObject anr = CrashContextAssembly.getInstance().assemble(CrashType.ANR, new CrashReport()).getJson();
        // The ANR process name must be filled in, and crash_type holds the type's name.
        assertFalse(anr.getString("process_name").isEmpty());
        assertEquals("ANR", anr.getString("crash_type"));
    }
}
