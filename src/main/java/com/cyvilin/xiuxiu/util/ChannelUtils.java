/*
 * Reads the distribution channel from the app's manifest meta-data.
 */
package com.cyvilin.xiuxiu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /** The distribution channel: manifest meta-data UMENG_CHANNEL, "" when absent. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application has no meta-data at all, and a channel stored
            // as a number is not a String, so it reads as null here.
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found also gives "".
            return "";
        }
    }
}
