/*
 * Stand-in for the LB wall SDK's local store (see manager.LbWallManager). The stand-in never
 * reports a finish itself: nothing writes the "install"/"sign" states, so getState reads "false".
 */
package com.lb.lbsdkwall.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LbDataManager {
    private static LbDataManager instance;

    private final Context context;
    private final SharedPreferences values;

    private LbDataManager(Context context) {
        this.context = context;
        values = context.getSharedPreferences("lbsdkwall", Context.MODE_PRIVATE);
    }

    public static synchronized LbDataManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LbDataManager(app);
        }
        return instance;
    }

    public LbDataManager getPreferences() {
        return this;
    }

    /** An "appBack0<id>"/"appBack1<id>" flag set true also counts one return from the app. */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = values.edit().putBoolean(key, value);
        if (value && key.startsWith("appBack")) {
            String id = key.substring("appBack".length() + 1);
            edit.putInt("back" + id, getBackCount(id) + 1);
        }
        edit.apply();
    }

    public int getBackCount(String appId) {
        return values.getInt("back" + appId, 0);
    }

    public String getState(String key) {
        return values.getString(key, "false");
    }

    public void clear() {
        values.edit().clear().apply();
    }
}
