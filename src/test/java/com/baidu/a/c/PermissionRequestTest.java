/*
 * Drives PermissionManager.request under Robolectric with a fixed camera config and records the
 * callback's answer in result, as "granted" or as the denial code in text. When the permission is
 * already granted the answer comes at once and no activity starts. Otherwise each test builds the
 * activity from the intent the request started and clicks the dialog's buttons through
 * ShadowDialog. The tests pin the request code 8001 and the denial codes: -1 for the negative
 * button and -2 for negative after a denied system request.
 */
package com.baidu.a.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.baidu.a.e.CommonDialog;
import com.baidu.passbqt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the callback runs, so null shows that no answer was given yet.
     */
    private String result;

    private void request() {
        PermissionRequestConfig config = new PermissionRequestConfig();
        config.context = app;
        config.permissions = PERMISSIONS;
        config.title = "Camera";
        config.message = "To scan codes";
        config.positiveText = "Allow";
        config.negativeText = "No";
        PermissionManager.getInstance().request(config, new PermissionCallback() {
            @Override
            public void onGranted() {
                result = "granted";
            }

            @Override
            public void onDenied(int resultCode) {
                result = String.valueOf(resultCode);
            }
        });
    }

    /** Requests without the permission and starts the activity that the request launched. */
    private e start() {
        request();
        // Robolectric records started intents instead of launching them, so the test builds the
        // activity itself from that intent, and setup takes it through create, start and resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(e.class, intent).setup().get();
    }

    private static void click(int id) {
        // Clicks a button in the most recent dialog; a missing id fails the test with a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void allGrantedAnswersWithoutTheActivity() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        request();
        assertEquals("granted", result);
        // No recorded intent shows that the granted path never started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notGrantedShowsTheExplanationDialog() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        // The dialog's title and content views must show the config's title and message.
        assertEquals("Camera", ((TextView) dialog.findViewById(R.id.pass_base_ui_dialog_title)).getText().toString());
        assertEquals("To scan codes", ((TextView) dialog.findViewById(R.id.pass_base_ui_dialog_content)).getText().toString());
    }

    @Test
    public void positiveAsksThenGrantedResultAnswers() {
        e activity = start();
        click(R.id.positive_btn);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The positive button asks the system for exactly the configured permissions, with request
        // code 8001.
        assertEquals(8001, asked.requestCode);
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        // The shadow grants the permission before the result is delivered, so the granted state
        // and the result array agree.
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(8001, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", result);
        // After answering, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void negativeSendsMinusOne() {
        e activity = start();
        click(R.id.negative_btn);
        // Negative in the explanation dialog answers -1 without any system request.
        assertEquals("-1", result);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedDialogNegativeSendsMinusTwo() {
        e activity = start();
        click(R.id.positive_btn);
        activity.onRequestPermissionsResult(8001, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied system result alone does not answer the callback; it stays silent until a
        // button in the latest dialog is pressed.
        assertNull(result);
        click(R.id.negative_btn);
        // Negative after a denial answers -2, which tells it apart from declining the explanation.
        assertEquals("-2", result);
        assertTrue(activity.isFinishing());
    }
}
