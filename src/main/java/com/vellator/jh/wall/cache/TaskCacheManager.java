package com.vellator.jh.wall.cache;

import android.content.Context;

import com.vellator.jh.wall.db.AdCompensationDao;
import com.vellator.jh.wall.db.AdPositionDao;
import com.vellator.jh.wall.util.Toaster;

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
    private final AdPositionDao adPositionDao;
    public final Toaster toaster;

    private TaskCacheManager(Context context) {
        this.context = context;
        dbHelper = new DbHelper(context);
        devAppStore = new DevAppStore(dbHelper);
        adCompensationDao = new AdCompensationDao(dbHelper);
        adPositionDao = new AdPositionDao(dbHelper);
        toaster = new Toaster(context);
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

    /** Where each opened task sits in the wall (adPositiondb). */
    public AdPositionDao getAdPositionDao() {
        return adPositionDao;
    }
}
