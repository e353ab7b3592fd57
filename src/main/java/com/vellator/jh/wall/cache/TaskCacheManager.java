package com.vellator.jh.wall.cache;

import android.content.Context;

import com.vellator.jh.wall.db.AdCompensationDao;

/**
 * The offer wall's one store, per application: the key-value settings and the SQLite tables of
 * db/ behind one DbHelper, and the developer app.
 */
public class TaskCacheManager {
    private static TaskCacheManager instance;

    private final Context context;
    private final DbHelper dbHelper;
    private final DevAppStore devAppStore;
    private final AdCompensationDao adCompensationDao;

    private TaskCacheManager(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        devAppStore = new DevAppStore(dbHelper);
        adCompensationDao = new AdCompensationDao(dbHelper);
    }

    public static synchronized TaskCacheManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TaskCacheManager(app);
        }
        return instance;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public String getString(String key) {
        return dbHelper.getString(key);
    }

    public void putString(String key, String value) {
        dbHelper.putString(key, value);
    }

    public DevAppStore getDevAppStore() {
        return devAppStore;
    }

    /** Tasks the user ran, by state (adCompensation). */
    public AdCompensationDao getAdCompensationDao() {
        return adCompensationDao;
    }
}
