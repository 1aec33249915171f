/*
 * Shows DialogHelper dialogs over a started activity and clicks their buttons. The confirm dialog
 * dismisses on either button but calls its listener only on confirm. The open-app dialog starts
 * the package's launcher activity when the package is installed and toasts the given string
 * resource when it is missing. For an installed package with no launcher and no url, it only
 * dismisses.
 */
package com.lannevel.adx.sdk.ad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.entity.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmCallsListenerAndCancelOnlyDismisses() {
        AtomicInteger confirmed = new AtomicInteger();
        // The method reference counts how many times the listener runs.
        Dialog dialog = DialogHelper.showConfirmDialog(activity, "Download?", confirmed::incrementAndGet);
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, confirmed.get());

        // Each call shows a new dialog; the first was already dismissed by cancel.
        dialog = DialogHelper.showConfirmDialog(activity, "Download?", confirmed::incrementAndGet);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed.get());
    }

    @Test
    public void openAppLaunchesInstalledPackageOrToastsMissingOne() {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // The package, its Main activity and a MAIN/LAUNCHER filter are all registered, so a
        // launch intent for the package resolves to Main.
        packages.installPackage(info);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        // The last argument is the message resource shown when the package is missing.
        Dialog dialog = DialogHelper.showOpenAppDialog(activity, "com.example.game", new AdItem.Bid("b1"), "", R.string.app_not_installed);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns, so the later null checks see only
        // new starts.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

        dialog = DialogHelper.showOpenAppDialog(activity, "com.example.missing", new AdItem.Bid("b2"), "", R.string.app_not_installed);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Nothing is started for a missing package; the toast carries the resource text instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());

        // installed without a launcher activity and no url: nothing to open, no crash
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        // Installed with no activities at all, so no launch intent can be found.
        packages.installPackage(service);
        dialog = DialogHelper.showOpenAppDialog(activity, "com.example.service", new AdItem.Bid("b3"), "", R.string.app_not_installed);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
