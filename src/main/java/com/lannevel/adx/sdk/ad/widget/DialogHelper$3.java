package com.lannevel.adx.sdk.ad.widget;

import android.app.Dialog;
import android.view.View;

public final class DialogHelper$3 implements View.OnClickListener {
    final Dialog dialog;

    public DialogHelper$3(Dialog dialog2) {
        this.dialog = dialog2;
    }

    /**
     * Plain dismiss handler; it holds no listener at all.
     */
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
