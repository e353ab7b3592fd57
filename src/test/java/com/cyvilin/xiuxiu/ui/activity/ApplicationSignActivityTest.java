/*
 * Robolectric tests for the sign-in task list, where each task's reward depends on the channel
 * ratio bands cached under radio_info and on the user's balance. Setup clears the Eric wall and
 * seeds a user id, a 150-point balance and the bands. The first test checks the dated day header,
 * opening a task, removing one on a completion broadcast and reapplying rates on a refetch
 * broadcast. The second test drives applyRatioConfig and loadSignList at the band edges.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.TestServer;
import com.cyvilin.xiuxiu.bean.netResponse.RadioInfoResponse;
import com.cyvilin.xiuxiu.util.AppUtils;
import com.cyvilin.xiuxiu.util.UserInfo;
import com.jinran.ericwall.EricWallManager;
import com.jinran.ericwall.bean.WallDataBean;
import com.vellator.jh.wall.manager.JhWallManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSignActivityTest {
    /** Weijia: ratio band [0,100), default 300 points; Eric: ratio band [0,100), point band [100,500), default ratio 20. */
    static final String RADIO = "{\"data\":["
            + "{\"type\":5,\"ratioInfos\":[{\"type\":0,\"startPoint\":0,\"endPoint\":100,\"ratio\":15}],\"defaultRatioInfo\":{\"type\":1,\"point\":300}},"
            + "{\"type\":7,\"ratioInfos\":[{\"type\":0,\"startPoint\":0,\"endPoint\":100,\"ratio\":15},"
            + "{\"type\":1,\"startPoint\":100,\"endPoint\":500,\"point\":300}],\"defaultRatioInfo\":{\"type\":0,\"ratio\":20}}]}";
    private Application app;
    private UserInfo prefs;

    @Before
    public void prefs() {
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
        EricWallManager.getInstance(app).destroyWall();
        prefs = new UserInfo(app);
        prefs.setUserId("42");
        prefs.setBalancePoints(150);
        prefs.putString("radio_info", RADIO);
    }

    @Test
    public void listsSignTasksUnderTheDayHeaderOpensRemovesAndReapplies() {
        // A three-day time offset makes the header show the date three days before today.
        prefs.put("time_offset", 3 * 86400000L);
        ApplicationSignActivity activity = Robolectric.buildActivity(ApplicationSignActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_sign_wall);
        TestServer.await(() -> list.getAdapter().getCount() == 3
                && activity.findViewById(R.id.llprogress).getVisibility() == View.GONE);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -3);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes this
        // weekday string; a Sunday gives substring(0, 1).
        String week = "日一二三四五六".substring(day.get(Calendar.DAY_OF_WEEK) - 1, day.get(Calendar.DAY_OF_WEEK));
        assertEquals(AppUtils.formatDate(day.getTimeInMillis(), "yyyy-MM-dd") + "(星期" + week + ")  合计送1.00元",
                ((TextView) activity.findViewById(R.id.tv_day)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertSignDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(701, ((WallDataBean) opened.getSerializableExtra("sign_data")).getTaskID());

        activity.sendBroadcast(new Intent("com.eric.complete_task").putExtra("task_id", "702"));
        // Broadcasts are delivered on the main looper, so it is idled before the test checks that
        // task 702 has gone and task 703 has moved to index 1.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(703, ((WallDataBean) list.getAdapter().getItem(1)).getTaskID());

        // This broadcast refetches the list. Balance 150 then falls in Eric's [100,500) point
        // band, so three tasks at 300 points make 900, shown as 9.00.
        activity.sendBroadcast(new Intent("com.xiuyixiu.qq"));
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("合计送9.00元", total(activity)); // Eric point band: 300 per task
    }

    @Test
    public void bandsTakeStartButNotEndElseTheDefault() {
        // Only create() is run; each case below applies the bands and loads the list itself.
        ApplicationSignActivity activity = Robolectric.buildActivity(ApplicationSignActivity.class).create().get();
        java.util.List<RadioInfoResponse.DataBean> radio = JSON.parseObject(RADIO, RadioInfoResponse.class).getData();

        prefs.setBalancePoints(99);
        // Balance 99 is in Eric's [0,100) ratio band, where ratio 15 acts as 1.5. Tasks worth 30,
        // 20 and 50 total 100 points, which becomes 150, shown as 1.50. Weijia's band gives rate
        // 1.5 and no install points.
        activity.applyRatioConfig(radio);
        activity.loadSignList();
        TestServer.await(() -> total(activity).equals("合计送1.50元")); // 30+20+50 at ratio 1.5
        assertEquals(1.5, JhWallManager.getWJPointRate(app), 1e-6);
        assertEquals(0, JhWallManager.getWeijia_installPoint(), 0);

        // Band ends are exclusive, so at 100 Eric's ratio band has ended and the [100,500) point
        // band gives 300 per task. Weijia has no band that holds 100, so its default of 300 points
        // becomes install point 3.
        prefs.setBalancePoints(100);
        activity.applyRatioConfig(radio);
        activity.loadSignList();
        TestServer.await(() -> total(activity).equals("合计送9.00元"));
        assertEquals(3, JhWallManager.getWeijia_installPoint(), 0);

        // At 500 both of Eric's bands have ended, so the default ratio 20, read as 2.0, turns 100
        // points into 200, shown as 2.00.
        prefs.setBalancePoints(500);
        activity.applyRatioConfig(radio);
        activity.loadSignList();
        TestServer.await(() -> total(activity).equals("合计送2.00元")); // default ratio 20/10
    }

    private static String total(ApplicationSignActivity activity) {
        String day = ((TextView) activity.findViewById(R.id.tv_day)).getText().toString();
        return day.substring(day.indexOf("合计送"));
    }
}
