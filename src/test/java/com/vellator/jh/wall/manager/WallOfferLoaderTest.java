/*
 * WallOfferLoader.showOffer loads each network's offers, filters and prices them, and posts one
 * message per network code (11, 12, 14, 15, 17) to the handler. The OffwallView passed in decides
 * which networks load through its setLoad flags, and a network that is switched off is still
 * posted, with an empty list. The tests set rates, caps and fixed install points, then check the
 * resulting install, task and total points.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.cyvilin.xiuxiu.TestServer;
import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.ui.OffwallView;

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
public class WallOfferLoaderTest {
    /**
     * Filled by the handler and keyed by network code; the five-key wait depends on each code
     * being posted once.
     */
    private final Map<Integer, List<AdJhTaskApp>> posted = new HashMap<Integer, List<AdJhTaskApp>>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            posted.put(msg.what, (List<AdJhTaskApp>) msg.obj);
        }
    };
    /**
     * The view is used here only for its load flags.
     */
    private final OffwallView view = new OffwallView(activity, new RelativeLayout(activity), null, null, 0, handler);

    @Before
    public void clearFixedPoints() {
        JhWallManagerTest.clearFixedPoints();
    }

    @Test
    public void offersArePricedFilteredAndPostedPerNetwork() throws Exception {
        // Offer 104 version 1.0 was finished before.
        TaskCacheManager.getInstance(activity).getDbHelper().getWritableDb().execSQL(
                "insert into adCompensation (id, name, state) values (?, ?, ?)", new Object[]{"r1", "1041.0", 3});
        // Rate 2 and the Dianle cap of 3 shape the Dianle numbers asserted below.
        JhWallManager.setDLPointRate(activity, 2f);
        JhWallManager.setDianleMax_POINT(activity, 3f);
        JhWallManager.setWeijia_installPoint(50);
        JhWallManager.setMijifenMax_POINT(activity, 10f);
        // With Duomeng off, code 12 is still posted, but with an empty list.
        view.setLoadDuomeng(false);

        WallOfferLoader.showOffer(view, activity, handler, JhWallManagerTest.devApp("demo01"));
        TestServer.await(() -> posted.size() == 5);

        // Capped: number 4 > 3 takes 1 off the total 8.
        List<AdJhTaskApp> dianle = posted.get(11);
        assertEquals(1, dianle.size());
        assertEquals("Farm", dianle.get(0).getName());
        // Total is install plus task points: 600 + 800 = 1400.
        assertEquals(600, dianle.get(0).getInstallPoint(), 1e-9);
        assertEquals(1400, dianle.get(0).getTotalPoint(), 1e-9);
        assertEquals(800, dianle.get(0).getTaskPoint(), 1e-9);

        assertEquals(0, posted.get(12).size());

        // Fixed install point plus the task's sign points.
        List<AdJhTaskApp> lb = posted.get(14);
        assertEquals(1, lb.size());
        // 50 fixed install points plus 1.8 of sign points gives 51.8.
        assertEquals(50, lb.get(0).getInstallPoint(), 1e-9);
        assertEquals(51.8, lb.get(0).getTotalPoint(), 1e-9);

        assertEquals(0, posted.get(15).size());
        List<AdJhTaskApp> mituo = posted.get(17);
        assertEquals(1, mituo.size());
        assertEquals("Shop(vip)", mituo.get(0).getName());
        // 100 install points plus 150 of task points gives the total of 250.
        assertEquals(100, mituo.get(0).getInstallPoint(), 1e-9);
        assertEquals(250, mituo.get(0).getTotalPoint(), 1e-9);
    }

    @Test
    public void duomengTotalKeepsTheTaskShareOverAFixedInstallPoint() throws Exception {
        // Dianle is switched off here so this test looks only at Duomeng with a fixed install
        // point of 100.
        JhWallManager.setDuomeng_installPoint(100);
        view.setLoadDianle(false);

        WallOfferLoader.showOffer(view, activity, handler, JhWallManagerTest.devApp("demo01"));
        TestServer.await(() -> posted.size() == 5);

        List<AdJhTaskApp> duomeng = posted.get(12);
        assertEquals(1, duomeng.size());
        assertEquals(400, duomeng.get(0).getTaskPoint(), 1e-9);
        // The fixed install point is added to the task share rather than replacing it: 100 + 400 =
        // 500.
        assertEquals(500, duomeng.get(0).getTotalPoint(), 1e-9);
    }
}
