/*
 * Activity started by PermissionManager.request to run one permission request. onCreate takes the
 * stored config and callback, builds the asked-once key, and then shows either the explanation
 * dialog or, straight away, the denied dialog. The allow button asks the system with code 8001.
 * onRequestPermissionsResult then rechecks every permission and either answers granted or shows
 * the denied dialog. Both refusal paths answer with a negative code and finish.
 */
package com.baidu.a.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.baidu.a.Bacteriopurpurin.PermissionPreferences;
import com.baidu.a.e.CommonDialog;
import com.baidu.passbqt.R;

/**
 * Transparent activity that explains the permissions of PermissionManager's request in a dialog,
 * asks for them and answers the request's callback.
 */
public class e extends Activity {

    PermissionCallback callback;

    PermissionRequestConfig config;

    /**
     * The requested permissions in a row: the key of their "asked once" flag.
     */
    StringBuilder askedKey = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the getBoolean call below, which reads the preferences through this
        // context.
        PermissionPreferences.init(this);
        // Read from the singleton, not from the intent, so request must already have run.
        config = PermissionManager.getInstance().getConfig();
        callback = PermissionManager.getInstance().getCallback();
        for (String permission : config.permissions) {
            askedKey.append(permission);
        }
        // Asked once already and the system shows its prompt no more: only the settings can grant.
        if (PermissionPreferences.getBoolean(askedKey.toString()) && !canAsk()) {
            showDenied();
            return;
        }
        // Config texts: the title, the message and the two buttons.
        new CommonDialog.Builder(this)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.positiveText, new AllowClickListener(this))
                .setNegativeButton(config.negativeText, new RefuseClickListener(this))
                .build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 8001) {
            return;
        }
        // Rechecks through the manager instead of using grantResults, so every permission of the
        // config must be granted, not only those in this result.
        if (PermissionManager.getInstance().allGranted(config.permissions)) {
            callback.onGranted();
            finish();
        } else {
            showDenied();
        }
    }

    /**
     * Returns true if the system would still show its prompt for at least one permission.
     * shouldShowRequestPermissionRationale is false both before the first ask and after "don't ask
     * again", which is why onCreate pairs it with the asked flag.
     */
    private boolean canAsk() {
        for (String permission : config.permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "denied" dialog: its positive button opens this app's settings, and both buttons end
     * the request with -2.
     */
    private void showDenied() {
        // Shared by both buttons, so either one ends the request with -2 and finishes.
        final DeniedClickListener cancel = new DeniedClickListener(this);
        new CommonDialog.Builder(this)
                .setTitle(getString(R.string.pass_permission_denied_title))
                .setMessage(getString(R.string.pass_permission_denied_message))
                .setPositiveButton(getString(R.string.pass_permission_denied_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                        // Runs right after settings open, so the callback gets -2 and the activity
                        // finishes even if the user grants the permission in settings later.
                        cancel.onClick(view);
                    }
                })
                .setNegativeButton(getString(R.string.pass_permission_denied_cancel), cancel)
                .build().show();
    }
}
