/*
 * Ends a permission request from the denied dialog: it tells the callback -2 and finishes the host
 * activity.
 */
package com.baidu.a.c;

import android.view.View;

class DeniedClickListener implements View.OnClickListener {

    final e host;

    DeniedClickListener(e activity) {
        this.host = activity;
    }

    /**
     * Sends result -2, which is distinct from the -1 that RefuseClickListener sends.
     */
    public void onClick(View view) {
        this.host.callback.onDenied(-2);
        this.host.finish();
    }
}
