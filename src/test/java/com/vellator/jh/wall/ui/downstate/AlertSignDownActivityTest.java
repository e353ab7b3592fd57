/*
 * Checks AlertSignDownActivity, the sign-task dialog. Clicking view 5 sets JhWallManager's
 * download flag only when the task is STATE_RUNNING; otherwise it shows a "not started" toast. A
 * sign.finish broadcast with matching group, child and package closes the dialog and sends
 * sign.finish2 carrying the group position. The second test expects setup and destroy to complete
 * when the wall settings are absent or the intent has no task. The open helper builds every dialog
 * from the same task, varying only its state.
 */
package com.vellator.jh.wall.ui.downstate;

import android.app.Application;
import android.content.Intent;

import com.lb.lbsdkwall.entity.AdTaskSignData;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertSignDownActivityTest {

    @Test
    public void signStartsOnlyWhileRunningAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallTasks.loadedWall(app);
        AlertSignDownActivity waiting = open(app, AdJhTaskState.STATE_NOT_STARTED).get();
        // Clears the shared static download flag, so the assertFalse below reflects only this
        // click.
        JhWallManager.setDownLoad(false);
        waiting.findViewById(5).performClick();
        assertEquals("任务还没有开始哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(JhWallManager.isDownLoad());

        // Same task and intent as above; only the state differs.
        AlertSignDownActivity running = open(app, AdJhTaskState.STATE_RUNNING).get();
        running.findViewById(5).performClick();
        assertTrue(JhWallManager.isDownLoad());

        // Group 1, child 0 and the package match what open put into the dialog's intent.
        running.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.sign.finish")
                .putExtra("groupPosition", 1).putExtra("childPosition", 0).putExtra("packageName", "com.demo.puzzle"));
        // Delivers the queued broadcast before the dialog's finishing state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(running.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The most recent broadcast must be the dialog's reply to the one sent above.
        Intent finish2 = sent.get(sent.size() - 1);
        assertEquals("jhsdk.broadcastreceiverregister.sign.finish2", finish2.getAction());
        assertEquals(1, finish2.getIntExtra("groupPosition", -1));
    }

    @Test
    public void closesWithoutTheWallSettingsOrATask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app, AdJhTaskState.STATE_RUNNING).destroy(); // the wall's settings haven't loaded
        // Carries only qudaoType, with no "object" extra at all.
        Intent noTask = new Intent(app, AlertSignDownActivity.class).putExtra("qudaoType", 14);
        Robolectric.buildActivity(AlertSignDownActivity.class, noTask).setup().destroy();
    }

    /**
     * Builds a sign task in the given state and runs the dialog through setup. It returns the
     * controller, so a caller can either take the activity or destroy it.
     */
    private static ActivityController<AlertSignDownActivity> open(Application app, int state) throws Exception {
        AdJhTaskApp task = new AdJhTaskApp();
        task.setChannelType((short) 14);
        task.setAdId(601);
        task.setName("Puzzle");
        task.setPackageName("com.demo.puzzle");
        task.setSetupTips("open 1 min");
        task.setState(state);
        // The sign data's taskId 601 matches the task's adId.
        task.setLbTask(new AdTaskSignData(new JSONObject("{\"taskId\":601,\"appId\":\"501\"}")));
        Intent intent = new Intent(app, AlertSignDownActivity.class).putExtra("object", task)
                .putExtra("groupPosition", 1).putExtra("childPosition", 0).putExtra("qudaoType", 14);
        return Robolectric.buildActivity(AlertSignDownActivity.class, intent).setup();
    }
}
