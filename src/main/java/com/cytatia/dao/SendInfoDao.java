/*
 * Keeps sent messages as info/time string pairs in the sendinfo table of Config.db. It offers
 * single insert, transactional batch insert, read-all and delete-all, each opening a database
 * through its SqliteOpenHelper and closing it before returning. Values are stored without any
 * check.
 */
package com.cytatia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SendInfoDao {
    private SqliteOpenHelper helper;

    public SendInfoDao(Context context) {
        helper = new SqliteOpenHelper(context);
    }

    /**
     * 增加
     */
    public long addSendInfo(String info, String time) {


        SQLiteDatabase db = helper.getWritableDatabase();


        ContentValues values = new ContentValues();

        values.put("info", info);
        values.put("time", time);

        // Returns the new row id, or -1 if SQLite rejects the insert.
        long id = db.insert("sendinfo", null, values);
        db.close();
        return id;
    }

    /**
     * 多数据添加,用事务实现
     */
    public long addSendInfoWithTransaction(List<SendInfo> LatLons) {
        long id = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();// 开启事务
        try {
            for (int i = 0; i < LatLons.size(); i++) {
                SendInfo mag = LatLons.get(i);

                ContentValues values = new ContentValues();
                values.put("info", mag.getInfo());
                values.put("time", mag.getTime());
                // The result is the sum of the inserted row ids: ids 3 and 4 give 7.
                id += db.insert("sendinfo", null, values);
            }


            db.setTransactionSuccessful();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            // With no setTransactionSuccessful call, endTransaction in finally rolls back all rows
            // written so far, and 0 is returned.
            return 0;
        } finally {
            db.endTransaction();// 结束事务
            db.close();
        }
    }

    // 查询所有的发送信息
    public List<SendInfo> getSendInfo() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<SendInfo> latlons = new ArrayList<SendInfo>();
        Cursor cursor = db.query("sendinfo", new String[] { "info", "time"},
                null, null, null, null, null);
        // Columns are looked up by name on each row. An empty table returns an empty list.
        while (cursor.moveToNext()) {
            String info = cursor.getString(cursor.getColumnIndex("info"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            SendInfo latlon = new SendInfo(info, time);
            latlons.add(latlon);
        }
        cursor.close();
        db.close();
        return latlons;
    }

    /**
     * 删除所有数据
     */
    public int deleteAllSendInfo() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause removes every row, and the count removed is returned.
        int number=db.delete("sendinfo", null, null);
        db.close();
        return number;
    }

}
