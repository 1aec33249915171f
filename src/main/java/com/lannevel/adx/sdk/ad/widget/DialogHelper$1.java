package com.lannevel.adx.sdk.ad.widget;

import android.app.Dialog;
import android.view.View;

public final class DialogHelper$1 implements View.OnClickListener {
    final Dialog dialog;
    final DialogHelper.OnConfirmListener listener;

    public DialogHelper$1(Dialog dialog2, DialogHelper.OnConfirmListener onConfirmListener) {
        this.dialog = dialog2;
        this.listener = onConfirmListener;
    }

    /**
     * Only dismisses; the stored listener is kept but never called here.
     */
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
