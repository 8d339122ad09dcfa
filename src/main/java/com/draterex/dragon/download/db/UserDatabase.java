/*
 * Opens a per-user SQLite file named by putting the user id in front of a fixed base name, and
 * builds its schema one version step at a time. onCreate runs the upgrade path from version 0, so
 * a new file and an upgraded one go through the same upgradeTo steps. At version 1 the step
 * creates the download record table.
 */
package com.draterex.dragon.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.framework.log.NLog;

public class UserDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wsxc_user.db";
    private static final int CUR_DATABASE_VERSION = 1;
    /**
     * Kept so UserBasicDataHelper can tell whether this database belongs to the requested user.
     */
    private String chatId;

    public String getChatId() {
        return chatId;
    }

    public UserDatabase(Context context,String chatId) {
        // For example, the id "42" gives the file "42wsxc_user.db".
        this(context,chatId+DATABASE_NAME, null, CUR_DATABASE_VERSION);
        NLog.i("UserDatabase","-------chatId + DATABASE_NAME-------:"+chatId + DATABASE_NAME);
        this.chatId = chatId;

    }

    public UserDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new file counts as version 0, so it gets every step up to the current version.
        onUpgrade(db, 0, CUR_DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each version step in order; going from 0 to 1 runs only step 1, and a new
        // version needs both a case in upgradeTo and a higher CUR_DATABASE_VERSION.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            NLog.i("UserDatabase", "-------init-------:");
            upgradeTo(db, i);
        }
    }

    private void upgradeTo(SQLiteDatabase db, int toVersion) {
        switch (toVersion) {
            case 1:
                createDownloadFileTable(db);
                break;
        }
    }

    private void createUploadFileTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE uploadFileTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,uploadFileName TEXT,uploadRemotePath TEXT,uploadLocalPath TEXT,uploadCreateTime INTEGER,uploadFileStatus INTEGER,uploadFileType INTEGER,uploadMimeType TEXT,uploadFileSize INTEGER); ");
    }

    //下载记录表
    private void createDownloadFileTable(SQLiteDatabase db) {
        // Each row holds one download's name, remote and local path, creation time, status, type,
        // current byte count, MIME type and total size.
        db.execSQL("CREATE TABLE downloadInfoTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,downloadFileName TEXT,downloadRemotePath TEXT,downloadLocalPath TEXT,downloadCreateTime INTEGER,downloadFileStatus INTEGER,downloadFileType INTEGER," +
                "currentFileSize INTEGER,downloadMimeType TEXT,downloadFileSize INTEGER); ");
    }
    //保存记录表
    private void createSaveFileTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE saveInfoTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,downloadFileName TEXT,downloadRemotePath TEXT,downloadLocalPath TEXT,downloadCreateTime INTEGER,downloadFileStatus INTEGER,downloadFileType INTEGER," +
                "currentFileSize INTEGER,downloadMimeType TEXT,downloadFileSize INTEGER); ");
    }

    private void createUserTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userInfoTable(uid TEXT PRIMARY KEY,nick_name TEXT,avatar TEXT,hasPrivateFolder INTEGER,vip INTEGER); ");
    }
}
