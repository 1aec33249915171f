package com.baidu.a.e;

import android.view.View;

class Ascaricide_2 implements View.OnClickListener {
    final /* synthetic */ a_2.Bacteriopurpurin_2 builder;
    final /* synthetic */ a_2 dialog;


    Ascaricide_2(a_2.Bacteriopurpurin_2 builder, a_2 dialog) {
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
