package com.baidu.a.c;

import android.view.View;

class Slavdom implements View.OnClickListener {

    final /* synthetic */ e host;

    Slavdom(e abstractRequestDialogActivity) {
        this.host = abstractRequestDialogActivity;
    }

    /**
     * Sends result -2, which is distinct from the -1 that Date sends.
     */
    public void onClick(View view) {
        this.host.callback.onDenied(-2);
        this.host.finish();
    }
}
