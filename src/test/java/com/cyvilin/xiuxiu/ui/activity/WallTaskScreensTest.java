/*
 * Robolectric test that a WallDataBean passed in an intent drives both task screens. The install
 * detail must show the task name and the total reward, and the sign dialog must show the sign
 * description and the reward for one sign.
 */
package com.cyvilin.xiuxiu.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.jinran.ericwall.bean.WallDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallTaskScreensTest {

    @Test
    public void installDetailShowsTheTotalAndSignDialogTheSignReward() {
        WallDataBean task = new WallDataBean();
        task.setTaskName("Farm");
        task.setSignDes("open 3 min");
        task.setSignPoint(30);
        task.setTaskTotalPoint(300);
        Activity detail = Robolectric.buildActivity(OwnInstallDetailActivity.class,
                new Intent().putExtra("wallData", task)).setup().get();
        assertEquals("Farm", text(detail, R.id.tv_app_name));
        // The detail's sign-point view shows the task total: 300 points as +3.00.
        assertEquals("+3.00", text(detail, R.id.tv_app_sign_point));
        Activity sign = Robolectric.buildActivity(AlertSignDialogActivity.class,
                new Intent().putExtra("sign_data", task)).setup().get();
        assertEquals("open 3 min", text(sign, R.id.tv_app_des));
        // The sign dialog shows the sign point instead: 30 points as +0.30.
        assertEquals("+0.30", text(sign, R.id.tv_app_sign_point));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
