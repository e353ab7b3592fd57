/*
 * Exercises DownActivity, the install-task page, against TestServer. For an lb-channel task, the
 * page shows the ad's guide. On return from the app, it reports the task, and the server's
 * ShowDialogServer notice carries the install points. A second return gets the server's "already
 * reported" toast. An install.finish broadcast then closes the page with a finish2 broadcast
 * carrying its viewTag. For a mituo offer fetched from the server, the page shows a no-detail
 * toast. It closes only when a verify-success broadcast carries that offer's own id.
 */
package com.vellator.jh.wall.ui.downstate;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvilin.xiuxiu.TestServer;
import com.lb.lbsdkwall.entity.AdTaskApp;
import com.lb.lbsdkwall.service.ShowDialogServer;
import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.manager.JhWallManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mituo.plat.Ads;
import mituo.plat.util.MituoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownActivityTest {

    @Test
    public void lbTaskIsReportedOnceAfterUseAndFinishes() throws Exception {
        TestServer.get();
        JhWallManager.setCookie("DownActivityTest"); // the server pays a task once per user per run
        Application app = RuntimeEnvironment.getApplication();
        WallTasks.loadedWall(app);
        // Makes com.demo.puzzle resolve to a launcher activity, so the page treats it as
        // installed.
        WallTasks.install(app, "com.demo.puzzle");
        AdJhTaskApp task = new AdJhTaskApp();
        task.setChannelType((short) 14);
        task.setAdId(501);
        task.setName("Puzzle");
        task.setPackageName("com.demo.puzzle");
        task.setSetupTips("open once");
        // This value comes back in the notice's "point" extra formatted as a float: 120 becomes
        // "120.0".
        task.setInstallPoint(120);
        // The ad's guide "play it" is the text the page puts in view 100.
        task.setLbAd(new AdTaskApp(new JSONObject("{\"taskId\":501,\"guide\":\"play it\",\"pictures\":\"a;b\",\"tasteDays\":\"1\"}")));
        Intent intent = new Intent(app, DownActivity.class).putExtra("object", task).putExtra("viewTag", 7L)
                .putExtra("position", 3).putExtra("qudaoType", 14);
        ActivityController<DownActivity> controller = Robolectric.buildActivity(DownActivity.class, intent).setup();
        DownActivity page = controller.get();
        assertEquals("play it", ((TextView) page.findViewById(100)).getText().toString());

        // Back from the app after more than 5 s: one use counts, the task is reported and paid.
        backAfterUse(app, controller);
        // The report is answered asynchronously, so the test polls until a started service has
        // been recorded.
        TestServer.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent notice = shadowOf(app).getNextStartedService();
        assertEquals(ShowDialogServer.class.getName(), notice.getComponent().getClassName());
        assertEquals("120.0", notice.getStringExtra("point"));
        // The server pays a task once.
        backAfterUse(app, controller);
        TestServer.await(() -> "already reported".equals(ShadowToast.getTextOfLatestToast()));

        // Position 3 and the package match the page's intent, so its receiver acts on this
        // broadcast.
        page.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.install.finish")
                .putExtra("position", 3).putExtra("packageName", "com.demo.puzzle"));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent finish2 = sent.get(sent.size() - 1);
        assertEquals("jhsdk.broadcastreceiverregister.install.finish2", finish2.getAction());
        assertEquals(7L, finish2.getLongExtra("viewTag", 0));
    }

    @Test
    public void mituoTaskFinishesOnlyWhenItsOwnOfferIsVerified() throws Exception {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        WallTasks.loadedWall(app);
        // Takes the first offer the mituo connection fetches from the test server.
        Ads ads = MituoUtil.getMituoConnect(app).fetch().getTasks().get(0);
        Intent intent = new Intent(app, DownActivity.class).putExtra("ads", ads).putExtra("viewTag", 8L)
                .putExtra("position", 0).putExtra("qudaoType", 17);
        DownActivity page = Robolectric.buildActivity(DownActivity.class, intent).setup().get();
        // The server holds no detail for this offer: the page says so.
        TestServer.await(() -> ("no detail for " + ads.getId()).equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(5).performClick();

        // Addressed to this app's package; the same intent is reused below with different ids.
        Intent verified = new Intent("mituo.plat.intent.action.ADS.VERIFY.SUCCESS").setPackage(app.getPackageName());
        // A copy carrying a different offer's id (the offer's id plus one) must leave the page
        // open.
        page.sendBroadcast(new Intent(verified).putExtra("id", ads.getId() + 1));
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        // Mutates the shared intent to carry the page's own offer id, which must close it.
        page.sendBroadcast(verified.putExtra("id", ads.getId()));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The page's last broadcast echoes viewTag 8.
        assertEquals(8L, sent.get(sent.size() - 1).getLongExtra("viewTag", 0));
    }

    /** The user left for the task's app 6 s ago and comes back. */
    private static void backAfterUse(Application app, ActivityController<DownActivity> controller) {
        // The pause and resume replay leaving and coming back. The timestamp written in between,
        // stored under "appInstall" plus the package, sets the leave time 6000 ms before now.
        controller.pause();
        TaskCacheManager.getInstance(app).getDbHelper().putLong("appInstallcom.demo.puzzle", System.currentTimeMillis() - 6000);
        controller.resume();
    }
}
