package com.vellator.jh.wall.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.vellator.jh.wall.entity.AdJhTaskApp;

/**
 * The usage-access permission the wall needs to see that a task's app was used. The settings
 * screen is opened with request code 2.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** True when the task can start; otherwise opens the usage-access settings and returns false. */
    public static boolean checkPermission(Activity activity, AdJhTaskApp task) {
        if (hasPermission(activity)) {
            return true;
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2);
        return false;
    }
}
