/*
 * SignWallView loads sign tasks for app demo01 from the test server and groups them by date in an
 * expandable adapter. The test waits for host message 1, then checks that dates strictly increase,
 * that only index 0 is flagged first, and that a child click opens AlertSignDownActivity for a
 * result. A sign.finish2 broadcast on a group with a single child removes the whole group. A
 * second test shows that an app with no networks yields no groups, without waiting on the server.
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
import com.vellator.jh.wall.entity.AdJhSignGroup;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignWallViewTest {

    @Test
    public void groupsSignTasksByDateOpensAndRemoves() {
        TestServer.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app id selects demo01, so the wall loads that app's networks from the server.
        JhWallManager.setAppId(activity, "demo01");
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        final List<Integer> hostMessages = new ArrayList<Integer>();
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hostMessages.add(msg.what);
            }
        };
        final SignWallView view = new SignWallView(activity, root, host);
        view.loadAd();
        // Message 1 to the host marks the wall as loaded.
        TestServer.await(() -> hostMessages.contains(1));

        List<AdJhSignGroup> groups = view.adapter.listGroup;
        // At least two groups are needed for the order check to mean anything.
        assertTrue(groups.size() > 1);
        for (int i = 1; i < groups.size(); i++) {
            // The check is strict, so no two groups share a date.
            assertTrue(groups.get(i - 1).getDate().compareTo(groups.get(i).getDate()) < 0);
        }
        assertTrue(groups.get(0).isFirst());

        // The view arguments are null; group 0, child 0 is opened.
        view.onChildClick(null, null, 0, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlertSignDownActivity.class.getName(), opened.getComponent().getClassName());
        // The group position is passed along so the result or a later broadcast can find the group
        // again.
        assertEquals(0, opened.getIntExtra("groupPosition", -1));

        // A group with one child goes with it; the next becomes the first.
        int lone = -1;
        // Keeps the last group with exactly one child; the test data must hold one, or lone stays
        // -1.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getList().size() == 1) {
                lone = i;
            }
        }
        int groupCount = groups.size();
        activity.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.sign.finish2")
                .putExtra("groupPosition", lone).putExtra("childPosition", 0));
        ShadowLooper.idleMainLooper();
        // Removing that group's only child removes the group, so one group fewer remains.
        assertEquals(groupCount - 1, view.adapter.getGroupCount());
        assertTrue(view.adapter.listGroup.get(0).isFirst());
    }

    @Test
    public void appWithoutNetworksLoadsAnEmptyWall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DevApp app = new DevApp();
        app.setId("demo01");
        TaskCacheManager.getInstance(activity).getDevAppStore().setDevApp(app);
        // Marks the app data as cached, alongside the stored DevApp that has no networks.
        TaskCacheManager.getInstance(activity).getDbHelper().put("appDataCache", "true", 3600);
        SignWallView view = new SignWallView(activity, new RelativeLayout(activity), null);
        view.loadAd();
        // The adapter exists right after loadAd and holds no groups.
        assertEquals(0, view.adapter.getGroupCount());
    }
}
