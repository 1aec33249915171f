/*
 * Checks that OTrackContext completes a TrackConfig built with only an app name: the package name
 * and version name are filled in from the running application, and the given app name is kept.
 */
package com.oplus.Bacteriopurpurin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OTrackContextTest {
    @Test
    public void emptyConfigIsFilledFromThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        // The version name is set in Robolectric's package info before the context is made, so 3.1
        // can only come from the package.
        shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1";

        TrackConfig config = OTrackContext.getInstance("fill", app,
                new TrackConfig.Builder().appName("Host").build()).getConfig();

        assertEquals(app.getPackageName(), config.getPackageName());
        assertEquals("3.1", config.getVersionName());
        assertEquals("Host", config.getAppName());
    }
}
