/*
 * AdSignTaskLoader posts one message per network to a main-looper handler, with what holding the
 * network code and obj its priced task list. The test sets caps, a rate and a fixed sign point,
 * waits for five codes and checks counts, states and points for each. Fixed points are static, so
 * the @Before step resets them first.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvilin.xiuxiu.TestServer;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdSignTaskLoaderTest {

    /**
     * Fixed install and sign points are static and set by other tests, so they are zeroed first.
     */
    @Before
    public void clearFixedPoints() {
        JhWallManagerTest.clearFixedPoints();
    }

    @Test
    public void signTasksArePricedAndPostedPerNetwork() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Map<Integer, List<AdJhTaskApp>> posted = new HashMap<Integer, List<AdJhTaskApp>>();
        // The handler runs on the main looper and keeps only the latest list for each network
        // code.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.put(msg.what, (List<AdJhTaskApp>) msg.obj);
            }
        };
        // The expected points below are computed with these caps, this rate and the fixed sign
        // point of 30 in place.
        JhWallManager.setDianleMax_POINT(activity, 0.4f);
        JhWallManager.setDMPointRate(activity, 2f);
        JhWallManager.setDuomengMax_POINT(activity, 10f);
        JhWallManager.setWeijiaMax_POINT(activity, 10f);
        JhWallManager.setMijifen_signPoint(30);

        // The DevApp comes from the server's getApp answer, so it carries the network settings the
        // loader reads.
        AdSignTaskLoader.loadSignTasks(activity, handler, JhWallManagerTest.devApp("demo01"));
        // Five codes are expected: 1001, 1002, 1004, 1005 and 1007, and 1005's list is posted even
        // though it is empty.
        TestServer.await(() -> posted.size() == 5);

        List<AdJhTaskApp> dianle = posted.get(1001);
        assertEquals(2, dianle.size());
        // The first Dianle task is already running and the second has not started; both carry
        // their own point value.
        assertEquals(AdJhTaskState.STATE_RUNNING, dianle.get(0).getState());
        assertEquals(40, dianle.get(0).getPoint(), 1e-9);
        assertEquals(AdJhTaskState.STATE_NOT_STARTED, dianle.get(1).getState());
        assertEquals(30, dianle.get(1).getPoint(), 1e-9);

        List<AdJhTaskApp> duomeng = posted.get(1002);
        assertEquals(1, duomeng.size());
        assertEquals("com.demo.racer", duomeng.get(0).getPackageName());
        assertEquals(80, duomeng.get(0).getPoint(), 1e-9);

        List<AdJhTaskApp> lb = posted.get(1004);
        assertEquals(2, lb.size());
        // Points are doubles, so they are compared within 1e-9.
        assertEquals(0.6, lb.get(0).getPoint(), 1e-9);

        assertEquals(0, posted.get(1005).size());
        List<AdJhTaskApp> mituo = posted.get(1007);
        assertEquals(1, mituo.size());
        // For 1007, the task's setup tips are passed through as the server gives them.
        assertEquals("open 2 min", mituo.get(0).getSetupTips());
        assertEquals(30, mituo.get(0).getPoint(), 1e-9);
    }
}
