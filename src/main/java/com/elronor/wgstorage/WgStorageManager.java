/*
 * Opens and caches two database sessions, one over a fixed shared file and one over a per-shop
 * file named after a shop id. Each getter opens its database on first use while its session is
 * still null. Calling initDatabase or initUserDatabase again replaces the cached session with a
 * new one.
 */
package com.elronor.wgstorage;

import android.database.sqlite.SQLiteDatabase;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dao.DaoMaster;
import com.draterex.dao.DaoSession;
import com.draterex.dragon.db.SQLiteOpenHelper;
import com.elronor.wgcommon.WgApp;

public class WgStorageManager {

    private DaoSession daoSession;
    private DaoSession userDaoSession;

    private WgStorageManager() {
    }

    private static class SingleTonHolder {
        private static final WgStorageManager INSTANCE = new WgStorageManager();
    }

    public static WgStorageManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void initDatabase() {
        SQLiteDatabase db = new SQLiteOpenHelper(WgApp.app.getApp(), "wsxc_album.db", null).getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // Only the session is kept; the helper, database and DaoMaster are reached through it
        // afterwards.
        daoSession = daoMaster.newSession();
    }

    public void initUserDatabase(String shopId) {
        NLog.e("TrashBinProject", "initUserDatabase: 初始化用户数据库");
        // The file name is the shop id plus .db, so each shop gets its own file; for example shop
        // id 123 opens 123.db.
        SQLiteDatabase db = new SQLiteOpenHelper(WgApp.app.getApp(), shopId + ".db", null).getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        userDaoSession = daoMaster.newSession();
    }

    public DaoSession getUserDaoInstant() {
        if(userDaoSession == null) {
            // Falls back to the shop id saved under db_shop_id in preferences. The session stays
            // cached even if that id later changes, until initUserDatabase is called again.
            initUserDatabase(
                    PrefsUtils.loadPrefString(
                            WgApp.app.getApp(),
                            "db_shop_id"
                    )
            );
        }
        return userDaoSession;
    }

    public DaoSession getDaoInstant() {
        if(daoSession == null) {
            initDatabase();
        }
        return daoSession;
    }

}
