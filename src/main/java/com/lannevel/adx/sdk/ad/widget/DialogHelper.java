package com.lannevel.adx.sdk.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.entity.AdItem;

public final class DialogHelper {

    /**
     * Called by the confirm click handler after the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /** Shows a message with cancel and confirm buttons; only confirm calls the listener. */
    public static Dialog showConfirmDialog(Context context, CharSequence message, OnConfirmListener listener) {
        Dialog dialog = create(context, message);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogHelper$1(dialog, listener));
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new DialogHelper$2(dialog, listener));
        dialog.show();
        return dialog;
    }

    /** Shows a message with one close button. */
    public static Dialog showCloseDialog(Context context, CharSequence message) {
        Dialog dialog = create(context, message);
        dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        TextView close = dialog.findViewById(R.id.dialog_confirm);
        close.setText(R.string.dialog_close);
        close.setOnClickListener(new DialogHelper$3(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Asks whether to open the ad's app: open launches it (by url, or its launch intent when url
     * is empty) or toasts textRes when it is not installed.
     */
    public static Dialog showOpenAppDialog(Context context, String packageName, AdItem.Bid bid, String url, int textRes) {
        Dialog dialog = create(context, context.getText(R.string.open_app_message));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogHelper$3(dialog));
        TextView open = dialog.findViewById(R.id.dialog_confirm);
        open.setText(R.string.open_app);
        open.setOnClickListener(new DialogHelper$4(dialog, context, packageName, bid, url, textRes));
        dialog.show();
        return dialog;
    }

    private static Dialog create(Context context, CharSequence message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adx_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        return dialog;
    }
}
