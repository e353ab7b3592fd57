/*
 * Stores per-task state in the DbHelper that TaskCacheManager returns, keyed by task id: a running
 * time per task and a pair of finish entries. It also checks whether a task's package can be
 * launched. getCacheStore looks the store up on every call, so each method uses whatever DbHelper
 * TaskCacheManager currently returns.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vellator.jh.wall.cache.DbHelper;
import com.vellator.jh.wall.cache.TaskCacheManager;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.util.Md5Util;
import com.vellator.jh.wall.util.StringUtil;

import java.util.Map;

public class WallTaskHelper {
    public static DevApp currentApp = null;

    static Map<String, Boolean> finishCache = null;

    public static DbHelper getCacheStore(Context context) {
        return TaskCacheManager.getInstance(context).getDbHelper();
    }

    /**
     * Set current task's running time
     *
     * @param context
     * @param taskId
     * @param time
     */
    public static void setCurrentRunTime(Context context, String taskId, long time) {
        // The key is the task id formatted into the pattern, so taskId 42 gives
        // jh_wall_current_run_time42. getCurrentRunTime must build the same key to read it back.
        getCacheStore(context).putLong(StringUtil.format("jh_wall_current_run_time%s", taskId), time);
    }

    /**
     * Get current task's running time
     *
     * @param context
     * @param taskId
     */
    public static long getCurrentRunTime(Context context, String taskId) {
        return getCacheStore(context).getLong(StringUtil.format("jh_wall_current_run_time%s", taskId));
    }

    /***
     * app if is launchable
     *
     * @param context
     * @param task
     */
    public static boolean isAppLaunchable(Activity context, AdJhTaskApp task) {
        // An empty package name returns false without asking the PackageManager. Otherwise the app
        // counts as launchable when getLaunchIntentForPackage finds a launch intent, which it does
        // not for an uninstalled package.
        if (!StringUtil.isEmpty(task.getPackageName())) {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(task.getPackageName());
            return launchIntent != null;
        } else {
            return false;
        }
    }

    /***
     * Mark the task is finished;
     *
     * @param context context
     * @param taskId  task id
     */
    public static void markFinished(Context context, String taskId) {
        if (getCacheStore(context) != null) {
            // Two entries are written: the flag "true" and an MD5 of the id as text. For a null id
            // that text is "null", and both keys end in null.
            getCacheStore(context).putString(
                    "jh_wall_finish_" + taskId, "true");
            getCacheStore(context).putString(
                    "jh_wall_finish_md5_" + taskId, Md5Util.md5("" + taskId));
        }
    }
}
