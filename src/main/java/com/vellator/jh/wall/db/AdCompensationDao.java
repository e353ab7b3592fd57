/*
 * Keeps a SQLite table of compensation task records and reads them back by state. The constructor
 * runs createTable, so a new instance can query straight away. findByState turns each matching row
 * into an AdJhTaskRecord, and mapByState re-indexes that list by name. Each method opens its own
 * database from the shared DbHelper and passes it to DbHelper.close in a finally block; exceptions
 * are printed rather than thrown.
 */
package com.vellator.jh.wall.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellator.jh.wall.cache.DbHelper;
import com.vellator.jh.wall.entity.AdJhTaskRecord;
import com.vellator.jh.wall.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位补偿表
 */
public class AdCompensationDao {
    /**
     * The name is read each time SQL is built, so createTable uses the value present at
     * construction; changing it later points queries at a table this instance never created.
     */
    public String tableName = "adCompensation";



    DbHelper dbHelper;

    public AdCompensationDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        createTable();
    }

    /**
     * IF NOT EXISTS makes the call repeatable, so every new instance can run it without touching
     * rows already stored.
     */
    public void createTable() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDb();
            String sql = "create TABLE IF NOT EXISTS " + tableName + " ( id  varchar(64) PRIMARY KEY," +
                    "name  varchar(64) " +
                    ",point   varchar(64) " +
                    ",state  int(11)" +
                    ",howdo  varchar(255)" +
                    ",pkg  varchar(255)" +
                    ",type  int(11)" +
                    ",taskId  int(11)" +
                    ",startTime  varchar(64)" +
                    ",isSend  int(11)" +
                    "  ) ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close(db, null);
        }

    }


    /**
     * Returns an empty list when nothing matches; if reading fails partway, the records built
     * before the failure are still returned. The state is bound to the query as a string argument.
     */
    public List<AdJhTaskRecord> findByState(int state) {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<AdJhTaskRecord> result = new ArrayList<AdJhTaskRecord>();
        try {
            db = dbHelper.getReadableDb();
            String sql = "select * from " + tableName + "   where state = ?";
            c = db.rawQuery(sql, new String[]{String.valueOf(state)});
            while (c.moveToNext()) {
                String id = c.getString(c
                        .getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String point  = c.getString(c
                        .getColumnIndex("point"));
                String howdo  = c.getString(c
                        .getColumnIndex("howdo"));
                String pkg  = c.getString(c
                        .getColumnIndex("pkg"));
                int type =  c.getInt(c
                        .getColumnIndex("type"));
                int isSend =  c.getInt(c
                        .getColumnIndex("isSend"));

                int taskId =  c.getInt(c
                        .getColumnIndex("taskId"));
                // startTime is stored as text, so it is converted to a long here through
                // StringUtil.toLong.
                long startTime = StringUtil.toLong(c.getString(c
                        .getColumnIndex("startTime")));
                AdJhTaskRecord item = new AdJhTaskRecord();
                item.setId(id);
                item.setName(name);
                item.setPoint(point);
                // The state comes from the argument, which equals the column value because the
                // query filters on it.
                item.setState(state);
                item.setHowdo(howdo);
                item.setPkg(pkg);
                item.setType(type);
                item.setTaskId(taskId);
                item.setStartTime(startTime);
                item.setIsSend(isSend);

                result.add(item);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close(db, c);
        }
        return result;
    }

    /**
     * name has no unique constraint, so when two records share a name, the one later in query
     * order replaces the earlier one in the map.
     */
    public Map<String, AdJhTaskRecord> mapByState(int state) {
        Map<String, AdJhTaskRecord> result = new HashMap<String, AdJhTaskRecord>();
        List<AdJhTaskRecord> records = findByState(state);
        for(AdJhTaskRecord record:records){
            result.put(record.getName(),record);
        }
        return result;
    }


}
