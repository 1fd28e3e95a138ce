/*
 * Stores location fixes as latitude, longitude and time strings in the latlon table of Config.db,
 * using SqliteOpenHelper. A single fix is saved only if it passes a fixed coordinate-box check.
 * Each method opens its own database handle and closes it before returning, so calls never share
 * an open connection.
 */
package com.cytatia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *         需要检验经纬度再做存储
 *
 */

public class LatLonDao {

	private SqliteOpenHelper helper;

	public LatLonDao(Context context) {
		helper = new SqliteOpenHelper(context);
	}

    /**
     * 增加经纬度
     */
    public long addLatLon(String lat, String lon, String time) {
        // 0 also means "not stored". It is returned when a coordinate is out of range or is not a
        // number.
        long id=0;
        //存数据库之前判断经纬度的数值是否符合中国经纬度范围
        try{
            // Longitude must lie in [70, 140] and latitude in [3, 53], with the bounds included.
            // For example, lon "150.2" returns 0 before the database is opened.
            if(Double.parseDouble(lon)<70.0||Double.parseDouble(lon)>140.0){
                System.out.println("经度校验失败,决定不存储");
                return id;
            }else if(Double.parseDouble(lat)<3.0||Double.parseDouble(lat)>53.0){
                System.out.println("纬度校验失败,决定不存储");
                return id;
            }
        }catch(Exception e){
            // parseDouble throws on null or non-numeric text, which also skips storage and returns
            // 0.
            return id;
        }


		SQLiteDatabase db = helper.getWritableDatabase();


		ContentValues values = new ContentValues();

		values.put("lat", lat);
		values.put("lon", lon);
        values.put("time", time);

		// insert returns the new row id, or -1 on failure. The log line below prints that id.
		id = db.insert("latlon", null, values);
        db.close();
		System.out.println("数据库存储了"+id+"条数据");

		return id;
	}

	/**
	 * 多数据添加,用事务实现
	 */
	public long addLatLonWithTransaction(List<LatLon> LatLons) {
		long id = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();// 开启事务
		try {
			for (int i = 0; i < LatLons.size(); i++) {
				LatLon city = LatLons.get(i);

				ContentValues values = new ContentValues();
                values.put("lat", city.getLat());
                values.put("lon", city.getLon());
                values.put("time", city.getTime());
				// Adds up the row ids that insert returns: rows given ids 5 and 6 give 11, and a
				// failed insert adds -1. The range check from addLatLon is not applied here.
				id += db.insert("latlon", null, values);
			}


			db.setTransactionSuccessful();
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			// An exception skips setTransactionSuccessful, so endTransaction in finally rolls back
			// every insert of the batch and the caller gets 0.
			return 0;
		} finally {
			db.endTransaction();// 结束事务
			db.close();
		}
	}

	// 查询所有的位置
	public List<LatLon> getLatLon() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<LatLon> latlons = new ArrayList<LatLon>();
		Cursor cursor = db.query("latlon", new String[] { "lat", "lon", "time"},
				null, null, null, null, null);
		// The query has no ORDER BY, so rows come back in SQLite's own order. An empty table gives
		// an empty list.
		while (cursor.moveToNext()) {
			String lat = cursor.getString(cursor.getColumnIndex("lat"));
			String lon = cursor.getString(cursor.getColumnIndex("lon"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
            LatLon latlon = new LatLon(lat, lon, time);
			latlons.add(latlon);
		}
		cursor.close();
		db.close();
		return latlons;
	}

    /**
     * 删除所有数据
     */
    public int deleteAllLatLon() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row, and the number of rows removed is returned.
        int number=db.delete("latlon", null, null);
        db.close();
        return number;
    }

}
