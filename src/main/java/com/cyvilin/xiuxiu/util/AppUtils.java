/*
 * Static helpers that read app and device facts. They return the app's version name and code, the
 * device id, and whether the two messaging apps are installed. They also format dates and convert
 * dp to px. Each lookup catches its expected failure and returns a fallback value instead of
 * throwing.
 */
package com.cyvilin.xiuxiu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns "" when the app's own package info cannot be found.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 in that same case.
        return info == null ? 0 : info.versionCode;
    }

    /** The IMEI, "" where it can't be read. */
    @SuppressWarnings("MissingPermission")
    public static String getDeviceId(Context context) {
        // Returns "" both when the id comes back null and when the permission is missing.
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter is built on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel: dip 3 at density 1.5 gives 4.5 plus 0.5, which
        // is 5.0 and becomes 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True only when the package manager knows the package name.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
