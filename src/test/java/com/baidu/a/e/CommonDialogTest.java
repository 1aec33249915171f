/*
 * Checks that each CommonDialog button runs its own listener once and then dismisses the dialog,
 * building a fresh dialog for each button on a Robolectric activity.
 */
package com.baidu.a.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.baidu.passbqt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    @Test
    public void buttonsCallTheirListenerThenDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        for (int button : new int[] {R.id.positive_btn, R.id.negative_btn}) {
            // A new dialog per loop round, since the previous one has already been dismissed.
            CommonDialog dialog = new CommonDialog.Builder(activity)
                    .setTitle("Title")
                    .setPositiveButton("Yes", view -> clicks.add("positive"))
                    .setNegativeButton("No", view -> clicks.add("negative"))
                    .build();
            dialog.show();
            dialog.findViewById(button).performClick();
            // Dismissal follows the click, so the dialog is no longer showing right after
            // performClick.
            assertFalse(dialog.isShowing());
        }
        // The list's order shows that each click reached only its own listener: positive first,
        // then negative, and nothing more.
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
