/*
 * Opens the named database at the given version with the default cursor factory. onCreate makes
 * the one config table with an autoincrement key and a text column. onUpgrade drops and recreates
 * that table, so any version bump discards the stored config data.
 */
package com.telvono.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建表：tb_config_data 存 config/index 返回的配置数据
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again without failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_config_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_text TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tb_config_data");
		onCreate(db);
	}
}
