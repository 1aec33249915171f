/*
 * Finds a tip view by its tag in the current activity's window and detaches it from its parent,
 * and does nothing when no activity is known or no view carries the tag.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Removes the tip views shown over a full-screen ad once its reward is granted. */
public final class ViewUtils {
    /** The tag of the "click the ad" tip. */
    public static final String CLICK_VIEW_TIPS = "union_click_view_tips";
    /** The tag of the full-screen countdown tip. */
    public static final String FULL_COUNTDOWN_VIEW_TIPS = "union_full_countdown_view_tips";

    private ViewUtils() {
    }

    public static void removeClickViewTips() {
        removeTagged(CLICK_VIEW_TIPS);
    }

    public static void removeFullCountdownViewTips() {
        removeTagged(FULL_COUNTDOWN_VIEW_TIPS);
    }

    private static void removeTagged(String tag) {
        // Takes the current activity, which may be an ad network's own, rather than the last host
        // activity.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        View tip = activity.getWindow().getDecorView().findViewWithTag(tag);
        // Only a view whose parent is a ViewGroup can be removed this way; any other view is left
        // where it is.
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }
}
