/*
 * Drives AlertDownActivity through a card task's life under Robolectric. The card opens with the
 * task's description and the "继续体验" label. An install-finish broadcast for its position and
 * package turns the label to "任务已完成", closes the card and sends a finish2 broadcast carrying the
 * card's viewTag. Reopened with the finished task, it closes at once, while a fresh task stays
 * open until view 7 is clicked.
 */
package com.vellator.jh.wall.ui.downstate;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.vellator.jh.wall.entity.AdJhTaskApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertDownActivityTest {

    @Test
    public void cardContinuesFinishesAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the wall's settings and grants usage-stats access, so the card starts as it would
        // on a device where the wall has loaded.
        WallTasks.loadedWall(app);
        // Gives com.demo.card a launcher activity, so the package manager resolves it as an
        // installed app.
        WallTasks.install(app, "com.demo.card");
        AdJhTaskApp task = new AdJhTaskApp();
        task.setChannelType((short) 18);
        task.setName("Card");
        task.setPackageName("com.demo.card");
        task.setDescription("try it");
        // The broadcast below must repeat this position and package, and finish2 must echo viewTag
        // 9.
        Intent intent = new Intent(app, AlertDownActivity.class).putExtra("object", task).putExtra("viewTag", 9L)
                .putExtra("position", 2);
        AlertDownActivity card = Robolectric.buildActivity(AlertDownActivity.class, intent).setup().get();
        // The check only requires the text to begin with the description.
        assertTrue(((TextView) card.findViewById(4)).getText().toString().startsWith("try it"));
        assertEquals("继续体验", ((TextView) card.findViewById(6)).getText().toString());

        card.sendBroadcast(new Intent("jhsdk.broadcastreceiverregister.install.finish")
                .putExtra("position", 2).putExtra("packageName", "com.demo.card"));
        // Runs the queued broadcast on the main looper, so the receiver has acted before the label
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("任务已完成", ((TextView) card.findViewById(6)).getText().toString());
        assertTrue(card.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is taken as the activity's reply, so it must come after the
        // test's own install.finish.
        Intent finish2 = sent.get(sent.size() - 1);
        assertEquals("jhsdk.broadcastreceiverregister.install.finish2", finish2.getAction());
        assertEquals(9L, finish2.getLongExtra("viewTag", 0));

        // The finished task (as the wall passes it back) closes at once; a fresh card closes on 7.
        assertTrue(Robolectric.buildActivity(AlertDownActivity.class, intent).setup().get().isFinishing());
        // A new task without name or description replaces the extra, so this card is not the one
        // already finished.
        task = new AdJhTaskApp();
        task.setChannelType((short) 18);
        task.setPackageName("com.demo.card");
        intent.putExtra("object", task);
        AlertDownActivity again = Robolectric.buildActivity(AlertDownActivity.class, intent).setup().get();
        assertFalse(again.isFinishing());
        again.findViewById(7).performClick();
        assertTrue(again.isFinishing());
    }
}
