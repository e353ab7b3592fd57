/*
 * Persists DevApp configuration rows keyed by id and returns the one saved most recently. save
 * stamps updateTime with the current time and writes by update-then-insert, so each id keeps one
 * row whose stamp moves forward on every save. findLatest sorts on that stamp and reads only the
 * first row. The table is created when the DAO is constructed. Each method opens and closes its
 * own database through DbHelper and prints errors instead of throwing them.
 */
package com.vellator.jh.wall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellator.jh.wall.cache.DbHelper;
import com.vellator.jh.wall.entity.DevApp;

/**
 * 聚合key表
 * */
public class DevAppDao {

    public String tableName = "devApp2";



    DbHelper dbHelper;

    public DevAppDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDb();
            // updateTime is declared varchar, which gives it text affinity in SQLite, so the
            // numeric stamp that save writes is kept as text.
            String sql = "create TABLE IF NOT EXISTS " + tableName + " ( id  varchar(64) PRIMARY KEY,pointRate  float(32)" +
                    ",name  varchar(255)" +
                    ",callType  int(11)" +

                    ",callUrl  varchar(255)" +
                    ",unit  varchar(64)" +
                    ",updateTime  varchar(64)" +
                    ",juheOrder  varchar(64)" +
                    ",jhPageSize  varchar(32)" +

                    ",blacklist  varchar(8000)" +
                    ",whitelist  varchar(8000) " +
                    ") ";

            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close(db, null);
        }

    }

    /**
     * Returns null when the table is empty or the query fails. The sort compares updateTime as
     * text, which matches numeric order while stamps have the same number of digits: for example
     * "1700000000000" sorts after "1699999999999", so the newer save comes first.
     */
    public DevApp findLatest() {
        DevApp pos = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getReadableDb();
            String sql = "select * from " + tableName + " order by  updateTime  desc";
            c = db.rawQuery(sql, null);
            // Only the first row is read, so when several ids are stored, only the most recently
            // saved one is returned.
            if(c.moveToFirst()){
                String recId = c.getString(c
                        .getColumnIndex("id"));
                float recpointRate = c.getFloat(c.getColumnIndex("pointRate"));
                String recname = c.getString(c
                        .getColumnIndex("name"));
                int reccallType = c.getInt(c
                        .getColumnIndex("callType"));
                String reccallUrl = c.getString(c
                        .getColumnIndex("callUrl"));
                String recunit = c.getString(c
                        .getColumnIndex("unit"));
                String recjuheOrder = c.getString(c
                        .getColumnIndex("juheOrder"));
                c.getString(c
                        .getColumnIndex("updateTime"));

                String jhPageSize= c.getString(c
                        .getColumnIndex("jhPageSize"));
                String blacklist= c.getString(c
                        .getColumnIndex("blacklist"));
                String whitelist= c.getString(c
                        .getColumnIndex("whitelist"));

                pos = new DevApp();

               pos.setId(recId);
                pos.setPointRate(recpointRate);
                pos.setName(recname);
                pos.setCallType(reccallType);
                pos.setCallUrl(reccallUrl);
                pos.setUnit(recunit);
                pos.setJuheOrder(recjuheOrder);
                pos.setJhPageSize(jhPageSize);
                pos.setBlacklist(blacklist);
                pos.setWhitelist(whitelist);
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close(db, c);
        }
        return pos;
    }

    /**
     * @return 1 when an existing row was updated, 2 when a row was inserted, 0 on error or null input
     */
    public int save(DevApp pos) {
        int ret = 0;
        if (pos != null) {

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDb();

                ContentValues values = new ContentValues();
                // The id comes from the record itself, unlike AdPositionDao, which derives its key
                // from other fields; saving a record with an existing id overwrites that stored
                // row.
                String recId =pos.getId();
                values.put("id", recId);
                values.put("name",pos.getName() );
                values.put("unit",pos.getUnit());
                values.put("callType", pos.getCallType());
                values.put("callUrl", pos.getCallUrl());
                values.put("pointRate", pos.getPointRate());
                values.put("unit", pos.getUnit());
                // Stamped on every save, so the row just written becomes the one findLatest
                // returns.
                values.put("updateTime",  System.currentTimeMillis());

                values.put("juheOrder",  pos.getJuheOrder());

                values.put("jhPageSize",  pos.getJhPageSize());
                values.put("blacklist",  pos.getBlacklist());
                values.put("whitelist",  pos.getWhitelist());


                ret = 1;
                // The id is matched as text; when no row has it, the same values are inserted and
                // the method returns 2.
                int updatedRows = db.update(tableName, values, "id = ?",
                        new String[] { String.valueOf(pos.getId()) });
                if (updatedRows == 0) {
                    db.insert(tableName, null, values);
                    ret = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = 0;
            } finally {
                dbHelper.close(db, null);
            }

        }
        return ret;
    }


}
