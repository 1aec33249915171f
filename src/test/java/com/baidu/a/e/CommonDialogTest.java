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
            a_2 dialog = new a_2.Bacteriopurpurin_2(activity)
                    .Bacteriopurpurin("Title")
                    .Bacteriopurpurin("Yes", view -> clicks.add("positive"))
                    .Ascaricide("No", view -> clicks.add("negative"))
                    .Bacteriopurpurin();
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("positive", "negative"), clicks);
    }
}
