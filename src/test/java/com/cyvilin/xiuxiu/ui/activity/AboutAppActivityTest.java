/*
 * Robolectric tests for two simple screens. The about page must show its title and its app name
 * with version, and a tap on the back view must finish it. The ad page only has to get through
 * setup with a content view in place.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyvilin.xiuxiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {
    @Test
    public void showsNameAndVersionAndAnyClickFinishes() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("咻咻红包V1.0", ((TextView) about.findViewById(R.id.tv_appnameversion)).getText().toString());
        // Finishing is checked right after the click, so the back handler must finish the activity
        // synchronously.
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void gdtPageOpens() {
        AdGDTActivity gdt = Robolectric.buildActivity(AdGDTActivity.class).setup().get();
        assertNotNull(gdt.getWindow().getDecorView().findViewById(android.R.id.content));
    }
}
