/*
 * On a package broadcast, takes the package name from the intent's data URI and stores it as
 * "startPackageName", replacing any earlier value.
 */
package com.vellator.jh.wall.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellator.jh.wall.cache.TaskCacheManager;

/**
 * Registered by the task screens for PACKAGE_ADDED: keeps the installed package as
 * "startPackageName".
 */
public class ReplaceBroadcastReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ReplaceBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a data URI there is no package name to record.
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        // getInstance maps the activity to its application context, so the store is the same one
        // the rest of the wall uses.
        TaskCacheManager.getInstance(activity).putString("startPackageName", packageName);
    }
}
