/*
 * Shows the app's main screen as a swipeable pager of two tab pages.
 */
package com.cyvilin.xiuxiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.cyvilin.xiuxiu.adapter.TabFragmentPagerAdapter;
import com.cyvilin.xiuxiu.ui.fragment.ThreeFragment;
import com.cyvilin.xiuxiu.ui.fragment.TwoFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order of this list is the order of the pages: index 0 is TwoFragment and index 1 is
        // ThreeFragment, so a new tab must be added here at the position it should appear.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TwoFragment());
        fragments.add(new ThreeFragment());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The support fragment manager is passed because the tabs are support-library fragments.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
