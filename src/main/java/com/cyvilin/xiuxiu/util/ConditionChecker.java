package com.cyvilin.xiuxiu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/** Checks of the device and its network; each answers true when it finds the condition. */
public class ConditionChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};
    private static final String[] HOOK_PREFIXES = {"de.robv.android.xposed.", "com.saurik.substrate."};

    /** Root: a build signed with test keys, or an su binary on the device. */
    public static boolean isDeviceRooted() {
        if (String.valueOf(Build.TAGS).contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** An emulator: the build values of the SDK, Genymotion and goldfish/ranchu images. */
    public static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /** A proxy set for HTTP. */
    public static boolean isUsingProxy(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** A connected VPN network. */
    public static boolean isUsingVpn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpn = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpn != null && vpn.isConnected();
    }

    /** A hooking framework (Xposed, Substrate) in the call stack or loaded. */
    public static boolean isHookInstalled() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            for (String prefix : HOOK_PREFIXES) {
                if (element.getClassName().startsWith(prefix)) {
                    return true;
                }
            }
        }
        try {
            Class.forName(HOOK_PREFIXES[0] + "XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
