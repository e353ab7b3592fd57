/*
 * Starts the shared test server, builds MainActivity, finds its ThreeFragment and waits until the
 * sign-wall list shows the server's three entries. It then forces the empty view visible and
 * reloads, checking that a reload neither duplicates rows nor leaves the empty view shown.
 */
package com.cyvilin.xiuxiu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.cyvilin.xiuxiu.MainActivity;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreeFragmentTest {

    @Test
    public void signTabInMainActivityReloadsWithoutDuplicatesAndHidesTheEmptyView() {
        // Obtained before the activity is built so the server is up before the fragment's first
        // request.
        TestServer.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThreeFragment three = null;
        // The loop keeps the last ThreeFragment found; if none is attached, three stays null and
        // getView on the next line fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThreeFragment) {
                three = (ThreeFragment) f;
            }
        }
        View tab = three.getView();
        ListView list = (ListView) tab.findViewById(R.id.lv_sign_wall);
        TestServer.await(() -> list.getAdapter().getCount() == 3);

        // A reload shows the server's list once, and a list hides the empty view.
        View empty = tab.findViewById(R.id.ll_null_view);
        // Making the empty view visible first means the wait below can only pass if loadSignWall
        // hides it again.
        empty.setVisibility(View.VISIBLE);
        three.loadSignWall();
        TestServer.await(() -> empty.getVisibility() == View.GONE);
        // The count is still 3 after the reload, so the reload replaced the rows instead of
        // appending the same three again.
        assertEquals(3, list.getAdapter().getCount());
    }
}
