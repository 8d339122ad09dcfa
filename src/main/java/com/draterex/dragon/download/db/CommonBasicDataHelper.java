/*
 * Shares one lazily created CommonDatabase and its writable SQLiteDatabase across all subclass
 * instances through static fields, and gives subclasses typed cursor readers and a sqlite_master
 * table check. The first constructor call opens the database and later instances reuse it. close()
 * clears the shared handle, so the next getWritableDatabase() call asks NORMAL_DB for one again.
 */
package com.draterex.dragon.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elronor.wgcommon.WgApp;

public abstract class CommonBasicDataHelper{

	public static SQLiteDatabase writableDatabase;

	private static CommonDatabase NORMAL_DB;

	public CommonBasicDataHelper() {
		// Double-checked, so that only the first of several racing constructors creates the
		// database; the inner test runs under the class lock.
		if (NORMAL_DB == null) {
			synchronized (CommonDatabase.class) {
				if (NORMAL_DB == null) {
					NORMAL_DB = new CommonDatabase(WgApp.app.getApp());
					writableDatabase = NORMAL_DB.getWritableDatabase();
				}
			}
		}
	}

	public SQLiteDatabase getWritableDatabase() {
		// Reopens after close() has cleared the handle.
		if (writableDatabase == null) {
			writableDatabase = NORMAL_DB.getWritableDatabase();
		}
		return writableDatabase;
	}

	public void close() {
		writableDatabase = null;
		NORMAL_DB.close();
	}

	protected String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	protected int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndex(columnName));
	}

	protected boolean getBoolean(Cursor cursor, String columnName) {
		// Only a stored 1 reads as true; 0, 2 or any other value gives false.
		return cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
	}

	protected double getDouble(Cursor cursor, String columnName) {
		return cursor.getDouble(cursor.getColumnIndex(columnName));
	}

	protected long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndex(columnName));
	}

	protected boolean tableExists(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		boolean ret = false;
		try {
			// a name already given as a quoted literal is used as is
			if (tableName.startsWith("'")) {
				cursor = db.rawQuery("select [sql] from sqlite_master where [type] = 'table' and name = " + tableName, null);
			} else {
				cursor = db.rawQuery("select [sql] from sqlite_master where [type] = 'table' and name = ?", new String[]{tableName});
			}
			if (cursor != null) {
				// True when sqlite_master holds at least one table row with that name.
				ret = cursor.moveToNext();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
}
