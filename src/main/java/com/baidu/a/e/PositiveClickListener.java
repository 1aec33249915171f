/*
 * Click handler that build puts on the positive button. It runs the builder's positive listener
 * and then dismisses the dialog.
 */
package com.baidu.a.e;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final CommonDialog.Builder builder;
    final CommonDialog dialog;


    PositiveClickListener(CommonDialog.Builder builder, CommonDialog dialog) {
        // Keeps the builder itself, so a listener set on it after build still applies.
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * The listener runs before dismiss, so a null positive listener throws and the dialog stays
     * open.
     */
    public void onClick(View view) {
        builder.positiveListener.onClick(view);
        this.dialog.dismiss();
    }
}
