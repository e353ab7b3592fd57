/*
 * Checks that MainActivity starts with a ViewPager whose adapter holds two tabs: a TwoFragment
 * first, then a ThreeFragment.
 */
package com.cyvilin.xiuxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.cyvilin.xiuxiu.adapter.TabFragmentPagerAdapter;
import com.cyvilin.xiuxiu.ui.fragment.ThreeFragment;
import com.cyvilin.xiuxiu.ui.fragment.TwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithPagerAndTheTabs() {
        // Starts the stub server first, so the properties that point base URLs at it are set
        // before the activity is built.
        TestServer.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertNotNull(pager);
        assertTrue(pager.getAdapter() instanceof TabFragmentPagerAdapter);
        TabFragmentPagerAdapter tabs = (TabFragmentPagerAdapter) pager.getAdapter();
        // getItem is called directly on the adapter, so the order asserted below is the tab order
        // by position.
        assertEquals(2, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof TwoFragment);
        assertTrue(tabs.getItem(1) instanceof ThreeFragment);
    }
}
