/*
 * Static facade over local storage with three parts. Hawk holds single-process values. A
 * multi-process preference wrapper stores values as Gson JSON strings. DaoSession getters delegate
 * to WgStorageManager. init must run first to build Hawk and open the main database. put, get and
 * remove each recover from a Hawk exception by rebuilding Hawk and retrying once.
 */
package com.elronor.wgstorage;

import com.app.framework.log.NLog;
import com.app.framework.util.MutilProcessSp;
import com.orhanobut.hawk.Hawk;
import com.draterex.dao.DaoSession;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgcommon.WgApp;

public class WgStorage {
    private static final String TAG = "WgStorage";

    public static void init() {
        Hawk.init(WgApp.app.getApp()).build();
        NLog.i(TAG, "init: 初始化数据库");
        WgStorageManager.getInstance().initDatabase();
    }

    public static DaoSession getDaoInstant() {
        return WgStorageManager.getInstance().getDaoInstant();
    }

    public static DaoSession getUserDaoInstant() {
        return WgStorageManager.getInstance().getUserDaoInstant();
    }

    /**
     * Synchronized on the class so concurrent puts do not interleave during the rebuild-and-retry;
     * get and remove are not synchronized.
     */
    public static synchronized <T> void put(String key, T value) {
        try {
            Hawk.put(key, value);
        } catch (Exception e) {
            // Any exception is treated as Hawk not being built: it is rebuilt and the put retried
            // once, and a second exception propagates to the caller.
            Hawk.init(WgApp.app.getApp()).build();
            Hawk.put(key, value);
        }
    }

    public static <T> void multiProcessPut(String key, T value){
        // A null value is saved as an empty string instead of JSON text.
        if (value==null){
            MutilProcessSp.getInstance(WgApp.app.getApp()).savePrefString(key, "");
            return;
        }
        String json = GsonUtils.toJson(value);
        MutilProcessSp.getInstance(WgApp.app.getApp()).savePrefString(key, json);
    }

    public static <T> T multiProcessGet(String key, Class<T> clazz){
        // A missing key reads as an empty string, the same text that a stored null leaves.
        return GsonUtils.parseJSON(MutilProcessSp.getInstance(WgApp.app.getApp()).getString(key, ""), clazz);
    }

    public static <T> T get(String key) {
        try {
            return Hawk.get(key);
        } catch (Exception e) {
            Hawk.init(WgApp.app.getApp()).build();
            return Hawk.get(key);
        }
    }

    public static boolean remove(String key) {
        try {
            return Hawk.delete(key);
        } catch (Exception e) {
            Hawk.init(WgApp.app.getApp()).build();
            return Hawk.delete(key);
        }
    }

    public static boolean deleteAll() {
        // Unlike put, get and remove, this call has no rebuild-and-retry.
        return Hawk.deleteAll();
    }

}
