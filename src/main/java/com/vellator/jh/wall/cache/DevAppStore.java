package com.vellator.jh.wall.cache;

import com.alibaba.fastjson.JSON;
import com.vellator.jh.wall.db.DevAppDao;
import com.vellator.jh.wall.entity.DevApp;

/**
 * The developer app's settings. The devApp2 table keeps only some of the fields, so the whole
 * DevApp (network map included) is kept as JSON in the key-value store as well.
 */
public class DevAppStore {
    private static final String KEY = "jhwall_devApp";

    private final DbHelper dbHelper;
    private final DevAppDao devAppDao;

    DevAppStore(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.devAppDao = new DevAppDao(dbHelper);
    }

    public DevApp getDevApp() {
        String json = dbHelper.getString(KEY);
        return json == null ? null : DevApp.parse(json);
    }

    public void setDevApp(DevApp devApp) {
        devAppDao.save(devApp);
        dbHelper.putString(KEY, JSON.toJSONString(devApp));
    }
}
