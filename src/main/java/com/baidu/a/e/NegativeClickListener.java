/*
 * Click handler that build puts on the negative button. It runs the builder's negative listener
 * and then dismisses the dialog it was built with.
 */
package com.baidu.a.e;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final CommonDialog.Builder builder;
    final CommonDialog dialog;

    NegativeClickListener(CommonDialog.Builder builder, CommonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Same order as the positive button: listener first, then dismiss. A null negative listener
     * throws before dismissal.
     */
    public void onClick(View view) {
        // Read from the builder now rather than captured when the dialog was built.
        builder.negativeListener.onClick(view);
        this.dialog.dismiss();
    }
}
