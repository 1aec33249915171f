/*
 * Shows one feed ad view in a full-screen dialog kept in a static field, so a new show first
 * dismisses the old one and dismissFeedDialog can close it from any caller. showAgainDialog only
 * forwards a reward video's close to the host listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lannevel.union.sdk.Preominate.AdInfo;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.DailyCounter;

/**
 * The feed dialog: a full-screen dialog that shows one feed ad view, at most a few times a day
 * ({@link DailyCounter}). Closing the feed ad or the back key dismisses it, which tells onDismiss.
 */
public final class FeedDialogUtils {
    private static Dialog feedDialog;

    private FeedDialogUtils() {
    }

    /** Shows the ad view in the feed dialog over the activity and counts the show. */
    public static synchronized void showFeedDialog(Activity activity, View adView, DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || adView == null || activity.isFinishing()) {
            return;
        }
        // Dismissing the previous dialog runs that dialog's own onDismiss listener before the new
        // one appears.
        dismissFeedDialog();
        // A view can have only one parent, and setContentView with a view that still has one
        // throws IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        feedDialog = dialog;
        // Counted after show; DailyCounter.getCanShowAd is not consulted here.
        DailyCounter.getInstance().countShow();
    }

    /** Dismisses the feed dialog, if one shows. */
    public static synchronized void dismissFeedDialog() {
        if (feedDialog != null) {
            if (feedDialog.isShowing()) {
                feedDialog.dismiss();
            }
            // Cleared even when the dialog was already gone, such as after the back key, so a
            // later call finds nothing to dismiss.
            feedDialog = null;
        }
    }

    /** A reward video closed: the close goes on to the host's listener. */
    public static void showAgainDialog(UnionRewardVideoAd.RewardAdInteractionListener listener, AdInfo adInfo) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
