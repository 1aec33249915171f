package com.baidu.a.e;

import android.view.View;

class Bacteriopurpurin_2 implements View.OnClickListener {
    final /* synthetic */ a_2.Bacteriopurpurin_2 builder;
    final /* synthetic */ a_2 dialog;

    Bacteriopurpurin_2(a_2.Bacteriopurpurin_2 builder, a_2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Same order as the positive button: listener first, then dismiss. A null negative listener
     * throws before dismissal.
     */
    public void onClick(View view) {
        builder.negativeListener.onClick(view);
        this.dialog.dismiss();
    }
}
