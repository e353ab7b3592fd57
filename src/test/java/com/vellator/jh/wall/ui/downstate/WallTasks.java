/*
 * Prepares what the task screens expect from the device in Robolectric. loadedWall stores a parsed
 * DevApp in TaskCacheManager's settings store and grants this app usage-stats access through the
 * AppOps shadow. install registers a launcher activity for a package, so the package manager
 * resolves it like an installed app. The tests call these before building an activity.
 */
package com.vellator.jh.wall.ui.downstate;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.DevApp;

import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadow.api.Shadow;

import static org.robolectric.Shadows.shadowOf;

/** What the task screens find on a device where the wall has loaded. */
final class WallTasks {
    private WallTasks() {
    }

    static void loadedWall(Context context) {
        // The settings carry an id, an empty unit and an sdkMap with one entry, under key "14".
        DevApp devApp = DevApp.parse("{\"id\":\"demo01\",\"unit\":\"\",\"sdkMap\":{\"14\":10}}");
        TaskCacheManager.getInstance(context).getDevAppStore().setDevApp(devApp);
        // Sets OPSTR_GET_USAGE_STATS to MODE_ALLOWED for this process's uid and package on the
        // shadow, as a user grant would.
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ((ShadowAppOpsManager) Shadow.extract(ops)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    static void install(Context context, String packageName) {
        // Matches the launcher query that getLaunchIntentForPackage makes: MAIN with LAUNCHER,
        // limited to the package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The activity name is made up as the package plus ".Main".
        info.activityInfo.name = packageName + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch, info);
    }
}
