/*
 * Drives MyPushIntentService in the services package, whose custom field carries a type, an extra
 * flag and data. Broadcasts are observed through a receiver registered the way ThreeFragment
 * registers one. A type 1 push with the flag set adds task points to the stored total. A type 0
 * push with an invite nickname posts notification 16 and broadcasts without changing the points.
 */
package com.cyvilin.xiuxiu.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvilin.xiuxiu.util.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<String>();

    /** Listens as ThreeFragment does: a plain registerReceiver, so only a permission the app holds gets through. */
    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter("com.xiuyixiu.qq");
        filter.addAction("com.xiuyixiu.custom");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
    }

    private void push(int type, boolean extra, JSONObject data) throws Exception {
        String custom = new JSONObject().put("type", type).put("extra", extra).put("data", data).toString();
        Intent intent = new Intent(app, MyPushIntentService.class)
                .putExtra("body", new JSONObject().put("custom", custom).toString());
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
    }

    private String lastBroadcast() {
        // Registered receivers are delivered on the main looper, so it is idled before reading;
        // with nothing received, get throws and fails the test.
        ShadowLooper.idleMainLooper();
        return received.get(received.size() - 1);
    }

    @Test
    public void extraAndTaskPointsAddToTotal() throws Exception {
        UserInfo prefs = new UserInfo(app);
        prefs.setTotalPoint(100);
        push(1, true, new JSONObject().put("taskPoint", 30));
        // The stored 100 becomes 630: the push adds 530, more than the 30 task points alone, with
        // the rest coming while the extra flag is set.
        assertEquals(630, prefs.getTotalPoint());
        assertEquals("com.xiuyixiu.qq", lastBroadcast());
    }

    @Test
    public void inviteNotifiesAndBroadcasts() throws Exception {
        push(0, false, new JSONObject().put("inviteNickname", "amy"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(16);
        assertEquals("amy已成为你的好友", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.xiuyixiu.custom", lastBroadcast());
        // A fresh UserInfo reads the same stored points, which are still 0 after an invite.
        assertEquals(0, new UserInfo(app).getTotalPoint());
    }
}
