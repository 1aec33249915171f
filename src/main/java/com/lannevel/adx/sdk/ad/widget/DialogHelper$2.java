package com.lannevel.adx.sdk.ad.widget;

import android.app.Dialog;
import android.view.View;

public final class DialogHelper$2 implements View.OnClickListener {
    final Dialog dialog;
    final DialogHelper.OnConfirmListener listener;

    public DialogHelper$2(Dialog dialog2, DialogHelper.OnConfirmListener onConfirmListener) {
        this.dialog = dialog2;
        this.listener = onConfirmListener;
    }

    @Override
    public final void onClick(View view) {
        // Dismissal comes first, so onConfirm runs with the dialog already closing; a null
        // listener just dismisses.
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onConfirm();
        }
    }
}
