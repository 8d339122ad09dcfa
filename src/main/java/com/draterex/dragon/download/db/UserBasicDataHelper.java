/*
 * Base for helpers that share one process-wide SQLite database per user. Building any subclass
 * opens the database for the current user id. When a later call brings a different id, the old
 * helper and its connection are closed and reopened for the new one, and every helper sees the new
 * file through the static writableDatabase. Subclasses read rows with the cursor helpers and can
 * test for a table with tableExists.
 */
package com.draterex.dragon.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.framework.log.NLog;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.WgApp;

public abstract class UserBasicDataHelper {
    /**
     * Shared by every instance and replaced when the user changes, so a reference kept from
     * earlier may point at a closed database.
     */
    public static SQLiteDatabase writableDatabase;
    private static UserDatabase user_db;

    public UserBasicDataHelper() {
        initDB(Shadow.getService(IUserService.class).getUid());
    }

    private void initDB(String uid) {
        // Double-checked creation: the outer test skips the lock once a database exists, and the
        // inner one keeps two threads from both opening it.
        if (user_db == null) {
            synchronized (UserBasicDataHelper.class) {
                if (user_db == null) {
                    user_db = new UserDatabase(WgApp.app.getApp(),uid);
                    writableDatabase = user_db.getWritableDatabase();
                }
            }
        } else if (!user_db.getChatId().equals(uid)) {
            synchronized (UserBasicDataHelper.class) {
                if (!user_db.getChatId().equals(uid)) {
                    NLog.i("user_db", "----UserDatabase:----user_db.close()"+ user_db );
                    if (writableDatabase.isOpen()) {
                        writableDatabase.close();
                    }
                    user_db.close();
                    user_db = new UserDatabase(WgApp.app.getApp(),uid);
                    writableDatabase = user_db.getWritableDatabase();
                    NLog.i("user_db", "----UserDatabase:----"+user_db );
                }
            }
        }
    }

    protected void setUserDb(String uid){
        initDB(uid);
    }

    public SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }

    /**
     * Clears the shared handle and closes the helper; user_db stays set, so initDB reopens only
     * when the uid differs.
     */
    public void close() {
        writableDatabase = null;
        user_db.close();
    }

    /**
     * getColumnIndex returns -1 for an unknown column, so each reader needs the column in the
     * query's projection.
     */
    protected String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    protected int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**
     * Stored as INTEGER; only 1 reads as true, and 0 or any other value reads as false.
     */
    protected boolean getBoolean(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
    }

    protected double getDouble(Cursor cursor, String columnName) {
        return cursor.getDouble(cursor.getColumnIndex(columnName));
    }

    protected long getLong(Cursor cursor, String columnName) {
        return cursor.getLong(cursor.getColumnIndex(columnName));
    }

    protected boolean tableExists(SQLiteDatabase database, String tableName) {
        Cursor cursor = null;
        try {
            // A name already wrapped in quotes is used as a literal
            if (tableName.startsWith("'")) {
                cursor = database.rawQuery("select [sql] from sqlite_master where [type] = 'table' and name = " + tableName, null);
            } else {
                // Other names are bound as a parameter, so quotes inside them need no escaping.
                cursor = database.rawQuery("select [sql] from sqlite_master where [type] = 'table' and name = ?", new String[]{tableName});
            }

            if (cursor != null) {
                // True when a row matched, meaning a table with that name exists.
                return cursor.moveToNext();
            }

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
