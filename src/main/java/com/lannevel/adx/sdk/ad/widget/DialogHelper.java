package com.lannevel.adx.sdk.ad.widget;

public final class DialogHelper {

    /**
     * Called by the confirm click handler after the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
