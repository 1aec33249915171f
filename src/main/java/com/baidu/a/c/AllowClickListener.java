/*
 * Positive button of the explanation dialog. It records the permission set as asked and starts the
 * system request on the host activity e.
 */
package com.baidu.a.c;

import android.view.View;

import com.baidu.a.Bacteriopurpurin.PermissionPreferences;

class AllowClickListener implements View.OnClickListener {

    final e host;

    AllowClickListener(e activity) {
        this.host = activity;
    }

    public void onClick(View view) {
        // The flag is saved before the request so that a later run can tell this set was already
        // asked once.
        PermissionPreferences.putBoolean(this.host.askedKey.toString(), true);
        // 8001 is the request code, and the permission result callback must match it.
        this.host.requestPermissions(this.host.config.permissions, 8001);
    }
}
