/*
 * Attaches one global layout listener to the current activity's decor view and removes it again on
 * stop; the view and listener are kept so that removal targets the same observer and instance.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * While a full-screen ad shows, watches the current activity for the soft keyboard and hides it
 * when it comes up, so that it does not cover the ad.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();

    private View watched;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private SoftKeyboardUtil() {
    }

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void startCheckKeyboardStatus() {
        // Clearing any earlier watch first keeps at most one listener attached.
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // With no current activity nothing is watched; the earlier watch is already gone.
        if (activity == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect visible = new Rect();
            // Fills visible with the window area left uncovered; with a height of 2000 and a
            // bottom of 1200, the 800 gap beats 2000 / 4 = 500 and the keyboard is hidden, while a
            // 120 gap does not.
            root.getWindowVisibleDisplayFrame(visible);
            // The keyboard takes more than a quarter of the screen height.
            if (root.getHeight() - visible.bottom > root.getHeight() / 4) {
                InputMethodManager imm = (InputMethodManager) root.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        watched = root;
    }

    public synchronized void stopCheckKeyboardStatus() {
        if (watched != null && layoutListener != null) {
            watched.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        watched = null;
        layoutListener = null;
    }
}
