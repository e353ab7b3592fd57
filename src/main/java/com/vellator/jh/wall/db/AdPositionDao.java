/*
 * Stores one ad-position TaskRecord for each combination of package name, qudao and serviceType,
 * and reads it back. save derives the primary key from those three values and tries an update
 * first, falling back to insert when no row has that key, so repeated saves replace the row
 * instead of adding new ones. findLatest rebuilds the same key to look the row up. Each call opens
 * its own database through DbHelper and closes it in finally; errors are printed, not thrown.
 */
package com.vellator.jh.wall.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellator.jh.wall.cache.DbHelper;
import com.vellator.jh.wall.entity.TaskRecord;

/**
 * 投递广告位数据库
 * */
public class AdPositionDao {

    public String tableName = "adPositiondb";



    DbHelper dbHelper;

    public AdPositionDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        createTable();
    }

    public void createTable() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDb();
            String sql = "create TABLE IF NOT EXISTS " + tableName + " ( id  varchar(125)  PRIMARY KEY," +
                    "adId  varchar(64)" +
                    ",packageName  varchar(64) " +
                    ",qudao   int(11) " +
                    ",serviceType  int(11)" +
                    ",position   int(11)" +
                    ",childPosition  int(11)" +
                    ",updateDate varchar(64)" +
                    "  ) ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close(db, null);
        }

    }


    /**
     * The key is built exactly as save builds it, so the two must change together. For example,
     * packageName "com.x", qudao 2 and serviceType 5 give id "com.x_2_5". Returns null when no row
     * matches or the query fails.
     */
    public TaskRecord findLatest(String packageName, int qudao, int serviceType) {
        TaskRecord pos = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // A null packageName becomes the text "null" in the key, so a record saved with a null
            // package name is found by passing null here.
            String id = packageName + "_" + qudao + "_" + serviceType;
            db = dbHelper.getReadableDb();
            // Because id is the primary key, at most one row matches, so the descending updateDate
            // order does not change which record comes back.
            String sql = "select * from " + tableName + "   where id = ? order by updateDate desc";
            c = db.rawQuery(sql, new String[]{id});
            // every row is read; the last one read is returned
            while (c.moveToNext()) {
                String recId = c.getString(c
                        .getColumnIndex("id"));
                String recadId = c.getString(c.getColumnIndex("adId"));
                String recpackageName = c.getString(c
                        .getColumnIndex("packageName"));
                int recqudao = c.getInt(c
                        .getColumnIndex("qudao"));
                int recserviceType = c.getInt(c
                        .getColumnIndex("serviceType"));
                int recposition = c.getInt(c
                        .getColumnIndex("position"));
                int recchildPosition = c.getInt(c
                        .getColumnIndex("childPosition"));
                c.getString(c.getColumnIndex("updateDate"));


                // pos is assigned only inside the loop, so it stays null for a key that has no
                // row.
                pos = new TaskRecord();

                pos.setId(recId);
                pos.setAdId(recadId);
                pos.setPackageName(recpackageName);
                pos.setQudao(recqudao);
                pos.setServiceType(recserviceType);
                pos.setPosition(recposition);
                pos.setChildPosition(recchildPosition);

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
    public int save(TaskRecord pos) {
        int ret = 0;
        if (pos != null) {

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDb();

                ContentValues values = new ContentValues();
                String recId = pos.getPackageName()+"_"+pos.getQudao()+"_"+pos.getServiceType();
                values.put("id", recId);
                values.put("adId",pos.getAdId() );
                values.put("packageName",pos.getPackageName());
                values.put("qudao", pos.getQudao());
                values.put("serviceType", pos.getServiceType());
                values.put("position", pos.getPosition());
                values.put("childPosition", pos.getChildPosition());
                // The timestamp is stored as decimal text of epoch milliseconds.
                values.put("updateDate",  String.valueOf(System.currentTimeMillis()));
                // Set before the update so that an update which matches a row reports 1; the catch
                // resets it to 0 if either database call throws.
                ret = 1;
                int updatedRows = db.update(tableName, values, "id = ? ",
                        new String[] { recId});
                // No row had this key yet, so the same values are inserted as a new row.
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
