/*
 * Covers three helpers. MspBundleUtils.addCommonBundle nests a common bundle holding the SDK
 * version code, the calling package and the kit name taken from the client's data. System
 * properties are overridden to drive the OS version check and SystemPropertyReflect lookups.
 * SharedPreferencesHelper is driven through chained puts, apply, typed gets with defaults, and
 * remove.
 */
package com.heytap.mspsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.opos.process.bridge.client.BaseProviderClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MspUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addCommonBundleStampsTheClientBundle() {
        // The SDK is initialised with this context, whose package name the common bundle is
        // expected to carry as msp_sdk_calling_pkg.
        com.heytap.mspsdk.core.MspSdk.getInstance().init(context);
        BaseProviderClient client = new BaseProviderClient() { };
        // The kit name in the client's data is copied into the common bundle under the same key.
        client.getData().putString("msp_sdk_kit_name", "pay");

        // With null as the second argument a bundle is still returned, holding the common bundle
        // under msp_sdk_common_bundle.
        Bundle common = MspBundleUtils.addCommonBundle(client, null).getBundle("msp_sdk_common_bundle");

        assertEquals(2000112, common.getInt("msp_sdk_version_code"));
        assertEquals(context.getPackageName(), common.getString("msp_sdk_calling_pkg"));
        assertEquals("pay", common.getString("msp_sdk_kit_name"));
    }

    @Test
    public void osVersionAndSystemPropertiesAreRead() {
        ShadowSystemProperties.override("ro.build.version.oplus", "34");
        ShadowSystemProperties.override("msp.test.key", "on");

        // The version property is set to exactly 34, so the check passes at its boundary.
        assertTrue(ColorOsVersionUtils.isVersionAtLeast34());
        assertEquals("on", SystemPropertyReflect.getProperty("msp.test.key", "off"));
        // An unset key falls back to the given default.
        assertEquals("off", SystemPropertyReflect.getProperty("msp.test.absent", "off"));
    }

    @Test
    public void preferencesPutGetAndRemove() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(context, "msp", Context.MODE_PRIVATE);
        // put returns the helper, so calls chain; apply then commits the batch before the reads.
        prefs.put("n", 3).put("s", "x").put("b", true);
        prefs.apply();
        assertEquals(3, (int) prefs.get("n", 0));
        assertEquals("x", prefs.get("s", ""));
        assertTrue(prefs.get("b", false));

        prefs.remove("s");
        prefs.apply();
        // After remove and apply, get returns the default and getAll no longer lists the key.
        assertEquals("none", prefs.get("s", "none"));
        assertFalse(prefs.getAll().containsKey("s"));
    }
}
