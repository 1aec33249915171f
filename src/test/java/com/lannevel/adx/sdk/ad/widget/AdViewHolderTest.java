/*
 * Inflates the draw-video ad layout inside a started activity and checks that AdViewHolder leaves
 * none of its public fields null, so each one found its view. getFields sees only public fields,
 * inherited ones included; non-public fields go unchecked.
 */
package com.lannevel.adx.sdk.ad.widget;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.lannevel.adx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdViewHolderTest {

    @Test
    public void bindsEveryViewOfTheDrawAdLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.adx_draw_video, null);

        AdViewHolder holder = new AdViewHolder(view);

        for (Field field : AdViewHolder.class.getFields()) {
            assertNotNull(field.getName(), field.get(holder));
        }
    }
}
