/*
 * Robolectric test for the download-offer screen. At open it reads cached home data to set each
 * wall channel's rate and user id, places the offer wall below a guide view and lists Eric tasks
 * in a grid. Taps open a task's install detail or the sign list. Completion broadcasts remove
 * tasks until the grid hides, and a refetch broadcast brings the tasks and rates back.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.util.UserInfo;
import com.jinran.ericwall.EricWallManager;
import com.jinran.ericwall.bean.WallDataBean;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.OffwallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DowloadAPPRedBagActivityTest {
    /** Dianle: ratio band [0,1000); Weijia: point band [0,100), default ratio 1.5; Eric (by mayPoint): point band [100,200). */
    private static final String HOME = "{\"data\":{\"userInfo\":{\"userId\":\"77\"},\"pointInfo\":{\"mayPoint\":150},\"channelRatioInfos\":["
            + "{\"type\":1,\"ratioInfos\":[{\"type\":0,\"startPoint\":0,\"endPoint\":1000,\"ratio\":2.5}],\"defaultRatioInfo\":{\"type\":0,\"ratio\":1}},"
            + "{\"type\":5,\"ratioInfos\":[{\"type\":1,\"startPoint\":0,\"endPoint\":100,\"point\":300}],\"defaultRatioInfo\":{\"type\":0,\"ratio\":1.5}},"
            + "{\"type\":7,\"ratioInfos\":[{\"type\":1,\"startPoint\":100,\"endPoint\":200,\"point\":500}],\"defaultRatioInfo\":{\"type\":0,\"ratio\":3}}]}}";

    @Test
    public void offersUnderTheGuideEricGridTapsAndChannelBands() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        EricWallManager.getInstance(app).destroyWall();
        UserInfo prefs = new UserInfo(app);
        prefs.setUserId("42");
        prefs.setBalancePoints(150);
        // The wallinit flag and the cached home data are set before the activity is built, because
        // the rates are applied from them at open.
        prefs.putBoolean("wallinit", true);
        prefs.putString("homeData", HOME);
        DowloadAPPRedBagActivity activity = Robolectric.buildActivity(DowloadAPPRedBagActivity.class).setup().get();
        // Dianle's id uses the home data's user 77, not the prefs' 42, and the 2.5 ratio of its
        // [0,1000) band, which holds the 150 balance.
        assertEquals("77-0-2.5", JhWallManager.getDianleUserId(app)); // the cached rates apply at open

        RelativeLayout wall = (RelativeLayout) activity.findViewById(R.id.adwall_container);
        GridView offers = (GridView) wall.findViewById(OffwallView.LISTVIEW_ID);
        // The offer grid must sit below the view with id 101.
        assertEquals(101, ((RelativeLayout.LayoutParams) offers.getLayoutParams()).getRule(RelativeLayout.BELOW));
        GridView grid = (GridView) activity.findViewById(R.id.sc_wall);
        TestServer.await(() -> grid.getAdapter().getCount() == 3 && offers.getAdapter().getCount() > 0);
        // mayPoint 150 falls in Eric's [100,200) point band, so each task shows 500 points as
        // +5.00.
        assertEquals("+5.00", amount(grid, 0)); // Eric point band by mayPoint 150, applied at open

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OwnInstallDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped first task, 801, is passed to the install detail as wallData.
        assertEquals(801, ((WallDataBean) opened.getSerializableExtra("wallData")).getTaskID());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(ApplicationSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.sendBroadcast(new Intent("com.eric.complete_task").putExtra("task_id", "801"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getAdapter().getCount());
        // The last task done hides the grid; the home data's refetch shows it again.
        for (int id : new int[]{((WallDataBean) grid.getAdapter().getItem(0)).getTaskID(), ((WallDataBean) grid.getAdapter().getItem(1)).getTaskID()}) {
            activity.sendBroadcast(new Intent("com.eric.complete_task").putExtra("task_id", String.valueOf(id)));
        }
        // Idling the main looper delivers the queued completions; with no tasks left, the grid is
        // gone.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, grid.getVisibility());
        activity.sendBroadcast(new Intent("com.xiuyixiu.qq"));
        TestServer.await(() -> grid.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // After the refetch the rates match those applied at open. Dianle gets 2.5 from its band,
        // and Weijia gets its default 1.5 because 150 is past its [0,100) band.
        assertEquals(2.5, JhWallManager.getDLPointRate(app), 1e-6);
        assertEquals("77-0-2.5", JhWallManager.getDianleUserId(app));
        assertEquals(1.5, JhWallManager.getWJPointRate(app), 1e-6);
        assertEquals("+5.00", amount(grid, 2)); // Eric point band by mayPoint 150: 500 each
    }

    private static String amount(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_app_point)).getText().toString();
    }
}
