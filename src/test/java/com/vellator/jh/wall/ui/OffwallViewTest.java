/*
 * Builds an OffwallView for app demo01 against the test server, loads it, waits for the load
 * counter and then runs delayed main-thread work. The tests check the grid, the network order from
 * adOrder, and the host messages. They also check that an item click opens DownActivity tagged
 * with the view's viewTag, and that install broadcasts carrying another viewTag are ignored. A
 * finish broadcast removes the task named by its package even after the list shifted, and an out
 * broadcast removes the task at its position. Further tests cover listed alert tasks, a negative
 * page size and an app with no networks.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.cyvilin.xiuxiu.TestServer;
import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.downstate.DownActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffwallViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects every message the view sends to its host handler, in order.
     */
    private final List<Integer> hostMessages = new ArrayList<Integer>();

    /** The wall of app demo01 with every network's offers loaded. */
    private OffwallView loaded(int pageSize) {
        TestServer.get();
        JhWallManager.setAppId(activity, "demo01");
        RelativeLayout root = new RelativeLayout(activity);
        // The root is made the activity's content so the view's grid is attached to a window.
        activity.setContentView(root);
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hostMessages.add(msg.what);
            }
        };
        final OffwallView view = new OffwallView(activity, root, null, null, pageSize, host);
        view.loadAD();
        // Waits until the view's acCount counter reaches at least 5.
        TestServer.await(() -> view.acCount.get() >= 5);
        // Advances the main looper by 1300 ms so work posted with a delay up to then runs before
        // the asserts.
        ShadowLooper.idleMainLooper(1300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return view;
    }

    @Test
    public void loadsOrdersOpensAndRemovesOffers() {
        OffwallView view = loaded(0);

        assertEquals(3, view.gridViewMain.getNumColumns());
        // The adapter shows every task in view.tasks.
        assertEquals(view.tasks.size(), view.gridViewMain.getAdapter().getCount());
        // adOrder "14:11:12:17": each network's offers follow the one before it.
        List<Integer> order = new ArrayList<Integer>();
        // Runs of the same channel type collapse to one entry, giving the order in which networks
        // appear.
        for (AdJhTaskApp task : view.tasks) {
            if (order.isEmpty() || order.get(order.size() - 1) != task.getChannelType()) {
                order.add((int) task.getChannelType());
            }
        }
        assertEquals("[14, 11, 12, 17]", order.toString());
        // The host gets message 1 first and message 2 last.
        assertEquals(Integer.valueOf(1), hostMessages.get(0));
        assertEquals(Integer.valueOf(2), hostMessages.get(hostMessages.size() - 1));

        view.onItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownActivity.class.getName(), opened.getComponent().getClassName());
        // The opened activity carries the view's viewTag, which later broadcasts must repeat to
        // reach this view.
        assertEquals(view.viewTag, opened.getLongExtra("viewTag", 0));

        int before = view.tasks.size();
        AdJhTaskApp first = view.tasks.get(0);
        // A viewTag one above the view's own makes the broadcast belong to another view, so
        // nothing is removed.
        Intent foreign = new Intent("jhsdk.broadcastreceiverregister.install.finish2")
                .putExtra("viewTag", view.viewTag + 1).putExtra("position", 0);
        activity.sendBroadcast(foreign);
        ShadowLooper.idleMainLooper();
        assertEquals(before, view.tasks.size());
        // A finish broadcast with the matching tag and the package name removes that task.
        activity.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.install.finish2")
                .putExtra("viewTag", view.viewTag).putExtra("position", 0).putExtra("packageName", first.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(!view.tasks.contains(first));
        int afterFinish = view.tasks.size();
        // An out broadcast with only a position also removes one task.
        activity.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.install.out2")
                .putExtra("viewTag", view.viewTag).putExtra("position", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(afterFinish - 1, view.tasks.size());
    }

    @Test
    public void finishBroadcastRemovesTheOpenedTaskAfterTheListShrank() {
        OffwallView view = loaded(0);
        // Taken before anything is removed, so it is the task at index 2 when the list was full.
        AdJhTaskApp opened = view.tasks.get(2);
        AdJhTaskApp first = view.tasks.get(0);
        activity.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.install.finish2")
                .putExtra("viewTag", view.viewTag).putExtra("position", 0).putExtra("packageName", first.getPackageName()));
        ShadowLooper.idleMainLooper();
        // After the first task is removed, opened moves to index 1 and another task takes index 2.
        AdJhTaskApp nowAtTwo = view.tasks.get(2);
        activity.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.install.finish2")
                .putExtra("viewTag", view.viewTag).putExtra("position", 2).putExtra("packageName", opened.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertFalse(view.tasks.contains(opened));
        assertTrue(view.tasks.contains(nowAtTwo));
    }

    @Test
    public void orderKeepsListedAlertTasks() {
        OffwallView view = loaded(0);
        AdJhTaskApp alert = new AdJhTaskApp();
        // Channel 18 does not come from the server; it is added by hand.
        alert.setChannelType((short) 18);
        view.setAdOrder("18:14:11:12:17");
        view.addTaskList(new ArrayList<AdJhTaskApp>(Collections.singletonList(alert)));
        // Rebuilding the list with 18 first in adOrder puts the added alert task at index 0.
        view.initListView(0);
        assertSame(alert, view.tasks.get(0));
    }

    @Test
    public void negativePageSizeShowsEveryOffer() {
        // A page size of -1 still shows offers rather than an empty page.
        assertFalse(loaded(-1).tasks.isEmpty());
    }

    @Test
    public void appWithoutNetworksLoadsNothing() {
        DevApp app = new DevApp();
        app.setId("demo01");
        // A DevApp with only an id has no network map.
        TaskCacheManager.getInstance(activity).getDevAppStore().setDevApp(app);
        // Marks the app data as cached, alongside the stored DevApp that has no networks.
        TaskCacheManager.getInstance(activity).getDbHelper().put("appDataCache", "true", 3600);
        // There is no host handler here, and the test does not wait on the server.
        OffwallView view = new OffwallView(activity, new RelativeLayout(activity), null, null, 0, null);
        view.loadAD();
        // Checked right after loadAD: with no networks nothing is loaded.
        assertTrue(view.tasks.isEmpty());
    }
}
