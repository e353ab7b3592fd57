package com.cyvilin.xiuxiu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvilin.xiuxiu.MainActivity;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.ui.activity.AlertSignDialogActivity;
import com.jinran.ericwall.bean.WallDataBean;
import com.vellator.jh.wall.manager.JhWallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThreeFragmentTest {

    @Test
    public void signTabListsTasksOpensOneAndReloadsWithoutDuplicates() {
        TestServer.get();
        JhWallManager.setAppId(RuntimeEnvironment.getApplication(), "demo01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThreeFragment three = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThreeFragment) {
                three = (ThreeFragment) f;
            }
        }
        View tab = three.getView();
        ListView list = (ListView) tab.findViewById(R.id.lv_sign_wall);
        TestServer.await(() -> list.getAdapter().getCount() == 3
                && tab.findViewById(R.id.llprogress).getVisibility() == View.GONE);
        assertTrue(((TextView) tab.findViewById(R.id.tv_day)).getText().toString().endsWith(")  合计送1.00元"));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AlertSignDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(703, ((WallDataBean) opened.getSerializableExtra("sign_data")).getTaskID());

        // After a removal a reload shows the server's list once, and a list hides the empty view.
        main.sendBroadcast(new Intent("com.eric.complete_task").putExtra("task_id", "701"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        three.loadSignWall();
        TestServer.await(() -> list.getAdapter().getCount() >= 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_null_view).getVisibility());
    }
}
