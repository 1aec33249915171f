/*
 * Builds small titleless dialogs from one shared layout and wires its two buttons to listener
 * classes. Each public method calls create() for the message view, relabels or hides the buttons,
 * attaches listeners, then shows the dialog and returns it. Every listener dismisses the dialog
 * first; the confirm variant then notifies the caller, and the open-app variant checks at click
 * time whether the package is installed, reports the jump to LiquidAdTracker, then launches the
 * app by URL or launch intent, or shows a toast.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.PackageUtils;

public final class DialogHelper {

    /**
     * Invoked after the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /** Shows a message with cancel and confirm buttons; only confirm calls the listener. */
    public static Dialog showConfirmDialog(Context context, CharSequence message, OnConfirmListener listener) {
        Dialog dialog = create(context, message);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new CancelClickListener(dialog, listener));
        dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new ConfirmClickListener(dialog, listener));
        dialog.show();
        return dialog;
    }

    /** Shows a message with one close button. */
    public static Dialog showCloseDialog(Context context, CharSequence message) {
        Dialog dialog = create(context, message);
        // GONE, not INVISIBLE, so the hidden button takes no space and the confirm button stands
        // alone as close.
        dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        TextView close = dialog.findViewById(R.id.dialog_confirm);
        close.setText(R.string.dialog_close);
        close.setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
        return dialog;
    }

    /**
     * Asks whether to open the ad's app: open launches it (by url, or its launch intent when url
     * is empty) or toasts textRes when it is not installed.
     */
    public static Dialog showOpenAppDialog(Context context, String packageName, AdItem.Bid bid, String url, int textRes) {
        Dialog dialog = create(context, context.getText(R.string.open_app_message));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new DismissClickListener(dialog));
        TextView open = dialog.findViewById(R.id.dialog_confirm);
        open.setText(R.string.open_app);
        open.setOnClickListener(new OpenAppClickListener(dialog, context, packageName, bid, url, textRes));
        dialog.show();
        return dialog;
    }

    /**
     * Does not show the dialog, so callers can attach listeners first; the layout must contain
     * dialog_message, dialog_cancel and dialog_confirm, or the lookups return null and throw.
     */
    private static Dialog create(Context context, CharSequence message) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, otherwise the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adx_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        return dialog;
    }

    public static final class CancelClickListener implements View.OnClickListener {
        final Dialog dialog;
        final OnConfirmListener listener;

        public CancelClickListener(Dialog dialog, OnConfirmListener onConfirmListener) {
            this.dialog = dialog;
            this.listener = onConfirmListener;
        }

        @Override
        public final void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    public static final class ConfirmClickListener implements View.OnClickListener {
        final Dialog dialog;
        final OnConfirmListener listener;

        public ConfirmClickListener(Dialog dialog, OnConfirmListener onConfirmListener) {
            this.dialog = dialog;
            this.listener = onConfirmListener;
        }

        @Override
        public final void onClick(View view) {
            // Dismissing before the callback leaves the dialog closed even if the listener opens
            // another dialog or throws.
            this.dialog.dismiss();
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        }
    }

    public static final class DismissClickListener implements View.OnClickListener {
        final Dialog dialog;

        public DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Holds everything captured when the dialog was built, while the install state is only read
     * when the button is pressed.
     */
    public static final class OpenAppClickListener implements View.OnClickListener {
        final Dialog dialog;
        final Context context;
        final AdItem.Bid bid;
        final String packageName;
        final String url;
        final int textRes;

        public OpenAppClickListener(Dialog dialog, Context context, String packageName, AdItem.Bid bid, String url, int textRes) {
            this.dialog = dialog;
            this.context = context;
            this.packageName = packageName;
            this.bid = bid;
            this.url = url;
            this.textRes = textRes;
        }

        @Override
        public final void onClick(View view) {
            this.dialog.dismiss();
            boolean installed = PackageUtils.isInstalled(this.context, this.packageName);
            // Reported before any launch, with 1 for installed and -1 otherwise, so the jump is
            // recorded even when nothing opens afterwards.
            LiquidAdTracker.jump(this.bid, "", this.url, 0L, installed ? 1 : -1);
            if (installed) {
                Intent intent;
                if (TextUtils.isEmpty(this.url)) {
                    intent = this.context.getPackageManager().getLaunchIntentForPackage(this.packageName);
                    // An installed package without a launcher activity has nothing to open.
                    if (intent == null) {
                        return;
                    }
                } else {
                    // Only the URI is set, not a package, so the system resolves the target from
                    // the URI.
                    intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(this.url));
                }
                // Added to both the launch intent and the URL intent before starting.
                intent.putExtra("com.morgoo.droidplugin_Shake_Off", "com.morgoo.droidplugin_The_Shackles");
                // An Activity context can start the intent within its own task.
                if (this.context instanceof Activity) {
                    this.context.startActivity(intent);
                } else {
                    // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent);
                }
            } else {
                // textRes is read as a string resource id.
                Toast.makeText(this.context, this.context.getText(this.textRes), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
