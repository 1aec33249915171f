/*
 * Shows how DeviceIdStore picks a device id: the live id from CrashRegistry wins unless it is
 * empty or "0", in which case the saved id is used, and with neither it answers "0".
 */
package com.bytedance.u.nr.Date;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.u.nr.CrashRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdStoreTest {
    @Test
    public void savedIdStandsInForEmptyOrZeroLiveId() {
        DeviceIdStore store = new DeviceIdStore(RuntimeEnvironment.getApplication());
        CrashRegistry.getCommonParams().setDeviceId("");
        assertEquals("0", store.getDeviceId());
        store.saveDeviceId("saved-7");
        assertEquals("saved-7", store.getDeviceId());
        // "0" counts as no live id, just like an empty string.
        CrashRegistry.getCommonParams().setDeviceId("0");
        assertEquals("saved-7", store.getDeviceId());
        CrashRegistry.getCommonParams().setDeviceId("live-9");
        assertEquals("live-9", store.getDeviceId());
    }
}
