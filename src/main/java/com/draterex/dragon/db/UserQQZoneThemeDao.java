/*
 * Static helpers over the QQZoneThemeBean table: insert a row, check whether an id is stored, and
 * prune the table down to a bounded set of rows.
 */
package com.draterex.dragon.db;

import com.draterex.dao.QQZoneThemeBeanDao;
import com.elronor.wgstorage.WgStorage;

import java.util.List;

public class UserQQZoneThemeDao {

  public static long insertQQZoneThemeBean(QQZoneThemeBean qqZoneThemeBean) {
    return WgStorage.getDaoInstant().getQQZoneThemeBeanDao().insert(qqZoneThemeBean);
  }

  /**
   * Keeps at most dataSize rows whose Qqzone_time is at or after currentTime. It loads them,
   * clears the table and reinserts them, so every other row is dropped.
   */
  public static void delOldData(int dataSize, long currentTime) {
    List<QQZoneThemeBean> qqZoneThemeBeans = WgStorage.getDaoInstant().getQQZoneThemeBeanDao().queryBuilder().list();
    List<QQZoneThemeBean> qqZoneThemeBeanLimit = WgStorage.getDaoInstant().getQQZoneThemeBeanDao().queryBuilder().where(QQZoneThemeBeanDao.Properties.Qqzone_time.ge(currentTime)).limit(dataSize).list();
    WgStorage.getDaoInstant().getQQZoneThemeBeanDao().deleteAll();
    WgStorage.getDaoInstant().getQQZoneThemeBeanDao().insertInTx(qqZoneThemeBeanLimit);
  }

  public static boolean queryData(String qqzoneId) {
    long count = WgStorage.getDaoInstant().getQQZoneThemeBeanDao().queryBuilder().where(QQZoneThemeBeanDao.Properties.Qqzone_id.eq(qqzoneId)).count();
    // True when at least one row carries this id.
    return count > 0;
  }
}
