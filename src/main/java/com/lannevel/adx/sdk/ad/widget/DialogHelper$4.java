package com.lannevel.adx.sdk.ad.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.PackageUtils;

/**
 * Click handler that opens an installed app, either by URL or launch intent, or shows a toast when
 * it is missing.
 */
public final class DialogHelper$4 implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final AdItem.Bid bid;
    final String packageName;
    final String url;
    final int textRes;

    public DialogHelper$4(Dialog dialog2, Context context2, String str, AdItem.Bid bid2, String str2, int i) {
        this.dialog = dialog2;
        this.context = context2;
        this.packageName = str;
        this.bid = bid2;
        this.url = str2;
        this.textRes = i;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // This one result decides both the tracked status and which branch runs.
        boolean installed = PackageUtils.isInstalled(this.context, this.packageName);
        // Tracked before any launch attempt: status 1 when installed, -1 otherwise.
        LiquidAdTracker.jump(this.bid, "", this.url, 0L, installed ? 1 : -1);
        if (installed) {
            Intent intent;
            // An empty or null URL falls back to the package's launch intent; otherwise the URL is
            // opened with ACTION_VIEW.
            if (TextUtils.isEmpty(this.url)) {
                intent = this.context.getPackageManager().getLaunchIntentForPackage(this.packageName);
                // An installed package without a launcher activity has nothing to open.
                if (intent == null) {
                    return;
                }
            } else {
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.url));
            }
            intent.putExtra("com.morgoo.droidplugin_Shake_Off", "com.morgoo.droidplugin_The_Shackles");
            Context context2 = this.context;
            if (context2 instanceof Activity) {
                context2.startActivity(intent);
            } else {
                // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(268435456);
                this.context.startActivity(intent);
            }
        } else {
            Context context3 = this.context;
            // Not installed: nothing is launched, only the textRes string is shown.
            Toast.makeText(context3, context3.getText(this.textRes), Toast.LENGTH_SHORT).show();
        }
    }
}
