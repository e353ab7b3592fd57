/* Stand-in for the LB wall SDK's local store (see manager.LbWallManager). */
package com.lb.lbsdkwall.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LbDataManager {
    private static LbDataManager instance;

    private final SharedPreferences values;

    private LbDataManager(Context context) {
        values = context.getSharedPreferences("lbsdkwall", Context.MODE_PRIVATE);
    }

    public static synchronized LbDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new LbDataManager(context.getApplicationContext());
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
