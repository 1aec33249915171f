/*
 * Builds, without showing, a download confirm dialog from one layout: the app's name and icon come
 * from AdInfo, and each of its two buttons dismisses the dialog and then calls the matching
 * listener method.
 */
package com.lannevel.union.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.Preominate.AdInfo;
import com.lannevel.union.sdk.R;

/** The dialog that asks before a download ad downloads its app. */
public final class UnionSDKDialog {

    /** The buttons of the download confirm dialog; either one closes it. */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    private UnionSDKDialog() {
    }

    /** Builds the dialog for the ad's app (icon and name from the info); the caller shows it. */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                AdInfo adInfo) {
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_union_ui_download_sure, null);
        ImageView icon = view.findViewById(R.id.download_sure_icon);
        TextView appName = view.findViewById(R.id.download_sure_app_name);
        if (adInfo != null) {
            // An empty app name falls back to the ad title, so no app name with title "Game" shows
            // "Game"; with no AdInfo the layout's own text stays.
            appName.setText(TextUtils.isEmpty(adInfo.appName) ? adInfo.title : adInfo.appName);
            if (!TextUtils.isEmpty(adInfo.iconUrl)) {
                // Glide loads the icon asynchronously and sets it when ready; with no URL the
                // layout's image stays.
                Glide.with(context).load(adInfo.iconUrl).into(icon);
            }
        }
        view.findViewById(R.id.download_sure_cancel).setOnClickListener(v -> {
            // Dismiss comes first, so the listener runs with the dialog already closing; with a
            // null listener the button only closes it.
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        view.findViewById(R.id.download_sure_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDownload();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
