/*
 * Negative button of the explanation dialog. It reports -1 to the callback and finishes activity e
 * without asking the system.
 */
package com.baidu.a.c;

import android.view.View;

class RefuseClickListener implements View.OnClickListener {

    final e host;

    RefuseClickListener(e activity) {
        this.host = activity;
    }

    /**
     * Sends result -1 before finishing. DeniedClickListener sends -2 the same way.
     */
    public void onClick(View view) {
        this.host.callback.onDenied(-1);
        this.host.finish();
    }
}
