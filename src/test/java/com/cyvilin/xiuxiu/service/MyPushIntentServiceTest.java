/*
 * Drives MyPushIntentService in the service package with push bodies, then checks the stored
 * points, notification 16 and the last broadcast action. Each push builds an intent with a "body"
 * extra and runs the service through create and one start command. body wraps type and data as a
 * JSON string inside the "custom" field. The tests cover invite pushes (type 2), task pushes (type
 * 1), types 3 and 5, notices (type 0), and bodies that are not JSON.
 */
package com.cyvilin.xiuxiu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvilin.xiuxiu.util.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UserInfo prefs = new UserInfo(app);

    private void push(String body) {
        Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body", body);
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
    }

    private static String body(int type, JSONObject data) throws Exception {
        // The type and data sit in a JSON string stored under custom, not in a nested object.
        return new JSONObject().put("custom",
                new JSONObject().put("type", type).put("data", data).toString()).toString();
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(16);
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Returns null when nothing was sent, so a test can assert that no broadcast happened.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void inviteRaisesIncomesNotifiesAndBroadcasts() throws Exception {
        prefs.setTotalPoint(100);
        push(body(2, new JSONObject().put("point", "150").put("inviteId", "7")));
        // The stored 100 plus the pushed 150 gives 250; today's income and invite income each take
        // only the 150.
        assertEquals(250, prefs.getTotalPoint());
        assertEquals(150, prefs.getTodayIncome());
        assertEquals(150, prefs.getInviteIncome());
        assertEquals("游客7已成为你的好友", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.xiuyixiu.custom", lastBroadcast());
    }

    @Test
    public void taskIncomeAndNoticeTypes() throws Exception {
        push(body(1, new JSONObject().put("taskPoint", "250").put("taskName", "t")));
        // The 250 task points read as 2.50 in the text, and a task push sends a different action
        // from an invite push.
        assertEquals("获得了+2.50元红包", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.xiuyixiu.qq", lastBroadcast());
        push(body(3, new JSONObject().put("point", "10")));
        assertEquals("com.xiuyixiu.custom1", lastBroadcast());
        push(body(5, new JSONObject().put("point", "20").put("title", "a").put("subTitle", "b")));
        assertEquals("com.xiuyixiu.custom1", lastBroadcast());
        // Starting from 0, the 250 task points plus 10 and 20 from types 3 and 5 give 280, both
        // for the total and for today's income.
        assertEquals(280, prefs.getTotalPoint());
        assertEquals(280, prefs.getTodayIncome());
        // Counting broadcasts before the notice push shows that type 0 posts a notification but
        // sends no broadcast.
        int sent = shadowOf(app).getBroadcastIntents().size();
        push(body(0, new JSONObject().put("title", "notice").put("subTitle", "s")));
        assertEquals("notice", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void malformedBodyIsIgnored() {
        push("{not json");
        // A null body is ignored too: nothing is stored, sent or posted.
        push(null);
        assertEquals(0, prefs.getTotalPoint());
        assertNull(lastBroadcast());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
