package com.cytatia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class SqliteOpenHelper extends SQLiteOpenHelper {

	

	public SqliteOpenHelper(Context context) {
		// Version 1 of Config.db. If this number is raised, onUpgrade runs, and it currently
		// leaves the schema unchanged.
		super(context, "Config.db", null, 1);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when Config.db does not exist yet, so editing these statements has no
        // effect on databases already installed.
        db.execSQL("create table latlon (id integer primary key autoincrement, lat varchar(15) , lon varchar(15), time varchar(15))");
        db.execSQL("create table sendinfo (id integer primary key autoincrement, info text, time varchar(15))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
