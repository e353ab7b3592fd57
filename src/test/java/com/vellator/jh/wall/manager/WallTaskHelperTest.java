/*
 * WallTaskHelper keeps a run time per task id in stored settings, and an unknown id reads 0.
 * isAppLaunchable is expected to be true only for a package that has a MAIN/LAUNCHER activity in
 * the shadow package manager, and false for an absent package or an empty name.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.vellator.jh.wall.entity.AdJhTaskApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallTaskHelperTest {

    @Test
    public void runTimeIsKeptPerTaskAndLaunchableAppsAreFound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Run times are kept per task id, so id 8 still reads 0 after id 7 is set.
        WallTaskHelper.setCurrentRunTime(activity, "7", 1234L);
        assertEquals(1234L, WallTaskHelper.getCurrentRunTime(activity, "7"));
        assertEquals(0L, WallTaskHelper.getCurrentRunTime(activity, "8"));

        ComponentName main = new ComponentName("com.demo.farm", "com.demo.farm.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is registered and also given a launcher filter, so a query for the
        // package's launch entry can resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        AdJhTaskApp task = new AdJhTaskApp();
        task.setPackageName("com.demo.farm");
        assertTrue(WallTaskHelper.isAppLaunchable(activity, task));
        // The package has no registered activity, so it is not launchable.
        task.setPackageName("com.demo.absent");
        assertFalse(WallTaskHelper.isAppLaunchable(activity, task));
        // An empty package name is also reported as not launchable.
        task.setPackageName("");
        assertFalse(WallTaskHelper.isAppLaunchable(activity, task));
    }
}
