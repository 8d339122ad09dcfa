/*
 * Opens an SQLite file through SQLiteOpenHelper and builds its schema one version step at a time.
 * onCreate runs the same path as an upgrade from version 0, and onUpgrade applies upgradeTo once
 * for each version after the old one, up to and including the new one. Adding a version means
 * raising CUR_DATABASE_VERSION and adding a case, so fresh installs and upgrades run the same
 * steps.
 */
package com.draterex.dragon.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database shared by all users (not per account): cached H5 page resources.
 */
public class CommonDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wsxc_common.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on files created at a lower version.
     */
    private static final int CUR_DATABASE_VERSION = 1;

    public CommonDatabase(Context context) {
        super(context, DATABASE_NAME, null, CUR_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Treating a new file as version 0 makes a fresh install run every step in order.
        onUpgrade(db, 0, CUR_DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, oldVersion 1 and newVersion 3 run steps 2 and 3 only; step 1 is not
        // repeated, which matters because its CREATE TABLE would fail on a table that already
        // exists.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            upgradeTo(db, i);
        }
    }

    private void upgradeTo(SQLiteDatabase db, int toVersion) {
        switch (toVersion) {
            case 1:
                createHtmlTable(db);
                break;
            // A version with no case adds nothing to the schema.
            default:
                break;
        }
    }

    //H5资源缓存表
    private void createHtmlTable(SQLiteDatabase db) {
        // There is no IF NOT EXISTS here, so this must run only once per file; the step loop
        // guarantees that.
        db.execSQL("CREATE TABLE " + DBTables.HTML_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBColumns.HTML_FUNCTION_HASH + " TEXT,"
                + DBColumns.HTML_PAGE_NAME + " TEXT,"
                + DBColumns.HTML_PAGE_PATH + " TEXT,"
                + DBColumns.HTML_REMOTE_PATH + " TEXT,"
                + DBColumns.HTML_LOCAL_PATH + " TEXT,"
                + DBColumns.HTML_CREATE_TIME + " INTEGER,"
                + DBColumns.HTML_FILE_STATUS + " INTEGER,"
                + DBColumns.HTML_FUNCTION_NAME + " TEXT,"
                + DBColumns.HTML_FUNCTION_FULL_NAME + " TEXT,"
                + DBColumns.HTML_FILE_SIZE + " INTEGER,"
                + DBColumns.HTML_FILE_CURRENT_SIZE + " INTEGER,"
                + DBColumns.HTML_FILE_MIMETYPE + " TEXT);");
    }
}
