/*
 * Wraps one SqliteHelper behind a lazily created shared instance and keeps a single config text in
 * table tb_config_data. insertConfigData empties the table through clearTableData before
 * inserting, so getConfigData reads back the one stored row. Writes run in transactions that roll
 * back when a swallowed exception skips setTransactionSuccessful.
 */
package com.telvono.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DBHelper {
	public static DBHelper mDBHelper;
	private static String DB_NAME = "ww_telvono.db";
	private static int DB_VERSION = 1;

	private SqliteHelper dbHelper;

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * argument.
	 */
	public static DBHelper getInstance(Context context) {
		if (mDBHelper == null)
			mDBHelper = new DBHelper(context);
		return mDBHelper;
	}

	private DBHelper(Context context) {
		dbHelper = new SqliteHelper(context, DB_NAME, DB_VERSION);
	}

	/**
	 * Builds a new helper only when the field is null; otherwise the call does nothing.
	 */
	public void initDBHelper(Context _context) {
		if (dbHelper == null)
			dbHelper = new SqliteHelper(_context, DB_NAME, DB_VERSION);
	};

	/**
	 * 获得SqliteHelper对象，进行数据库操作
	 */
	public SqliteHelper getSqliteHelperInstance() {
		return dbHelper;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.close();
		dbHelper.close();
	}

	/**
	 * 插入ConFigData数据
	 * */
	public void insertConfigData(String dataString) {
		// Null or empty text returns before the table is touched, so the stored row is kept.
		if (TextUtils.isEmpty(dataString)) return;

		// The delete commits in its own transaction before the insert opens a second one.
		clearTableData("tb_config_data");

		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.beginTransaction();

		try {
			ContentValues values = new ContentValues();
			values.put("data_text", dataString);
			database.insert("tb_config_data", null, values);
			database.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	/**
	 * 取出config包数据
	 * */
	public String getConfigData(){
		String dataText = null;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		database.beginTransaction();
		try {
			Cursor cursor = database.rawQuery("SELECT * FROM tb_config_data", null);
			if (cursor != null) {
				// Keeps the value of the last row read; null is returned when the table is empty
				// or the query throws.
				while (cursor.moveToNext()) 
					dataText = cursor.getString(cursor.getColumnIndex("data_text"));

				cursor.close();
			}
			//提交事务
			database.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}

		return dataText;
	}
	/**
	 * 清除表数据
	 */
	public void clearTableData(String TABLENAME) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			// The name is concatenated into the statement unquoted, so it must be a bare table
			// name.
			database.execSQL("delete from " + TABLENAME);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

}
