/*
 * Opens the greenDAO database and handles schema version changes. The tables of the listed DAOs go
 * through MigrationHelper, which recreates the schema through the DaoMaster calls below. If that
 * fails, it falls back to greenDAO DevOpenHelper's own upgrade, which drops and recreates every
 * table.
 */
package com.draterex.dragon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.framework.log.NLog;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.draterex.dao.DaoMaster;
import com.draterex.dao.GoodsDetailTaskDao;
import com.draterex.dao.QQZoneThemeBeanDao;
import com.draterex.dao.ThemeImageOnlyDao;
import com.draterex.dao.TrashGoodsDBBeanDao;
import com.draterex.dao.UploadFileDbBeanDao;
import com.draterex.dao.UploadModelDao;
import com.draterex.dao.WGLogDao;
import com.draterex.dao.WsxcLogDao;

import org.greenrobot.greendao.database.Database;

public class SQLiteOpenHelper extends DaoMaster.DevOpenHelper {

    public static final String DB_NAME="wsxc_album.db";
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    // 做数据库的更新
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        NLog.e(SQLiteOpenHelper.class.getSimpleName(),"Upgrade from"+oldVersion+"to"+newVersion);
        // Only the tables of the DAOs listed here are carried across the recreate, so a new entity
        // class must be added to this list.
        try {
            // 多表
            //如果bean表经过修改就需要在这里添加
            MigrationHelper.migrate(db,
                    new MigrationHelper.ReCreateAllTableListener() {
                        // Recreating goes through DaoMaster, so every generated table is built,
                        // not only the listed ones.
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);
                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            // Drops every table known to DaoMaster, guarded by the ifExists flag
                            // the helper passes in.
                            DaoMaster.dropAllTables(db, ifExists);
                        }
                    }, GoodsDetailTaskDao.class,
                    QQZoneThemeBeanDao.class,
                    ThemeImageOnlyDao.class,
                    TrashGoodsDBBeanDao.class,
                    UploadModelDao.class,
                    UploadFileDbBeanDao.class,
                    WGLogDao.class,
                    WsxcLogDao.class);

        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when migration throws; the parent upgrade drops and recreates all
            // tables.
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * The empty body replaces the platform default, which throws on a downgrade. A database with a
     * newer version number therefore opens with its schema left as it is.
     */
    @Override
    public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
