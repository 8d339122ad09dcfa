/*
 * Reads and maintains the per-user trash-bin goods table through greenDAO and raw SQL, and answers
 * through ICommListener callbacks invoked directly on the calling thread. The day-count query, the
 * paging query and the 30-day count share one cutoff from get30AgoTime, which takes its base time
 * from a per-shop preference when one is stored, so all three see the same window. Days are
 * compared as eight-digit yyyyMMdd strings in DeleteTimeFormat, and getDateByTime turns
 * millisecond timestamps from callers into that form before filtering or deleting. Writes use
 * insert-or-replace, deletion by key, deletion by day, or removal of the whole table.
 */
package com.draterex.dragon.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dao.TrashGoodsDBBeanDao;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.callback.ICommListener;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TrashGoodsDbHelper {

  private static final String TAG = "TrashBinProject ｜ TrashGoodsDbHelper";

  /**
   * 按删除日期分组查询近30天的商品数据个数
   */
  public static void queryGoodsMetaData(ICommListener<List<HashMap<String, Object>>> listener) {
    // Builds one row per deletion day at or after the cutoff, with that day's row count. The
    // cutoff is parsed to an int and the column is cast to INTEGER, so eight-digit days compare
    // numerically, and numeric order matches calendar order. DELETE_TIME is a bare column in a
    // grouped query, so SQLite takes it from one row of that day's group, and that value is
    // returned as the day's timestamp.
    String sql = "SELECT DELETE_TIME_FORMAT,DELETE_TIME, COUNT(*) as count FROM TRASH_GOODS_DBBEAN " + "WHERE  CAST(DELETE_TIME_FORMAT AS INTEGER) >= " + Integer.parseInt(get30AgoTime()) + " " + "GROUP BY DELETE_TIME_FORMAT ORDER BY DELETE_TIME_FORMAT ASC, DELETE_TIME ASC";
    long startTime = System.currentTimeMillis();
    Cursor cursor = WgStorage.getUserDaoInstant().getDatabase().rawQuery(sql, null);
    // A null cursor reaches the listener as null rather than an empty list; a cursor with no rows
    // yields an empty list.
    if (cursor == null) {
      listener.onResult(null);
      return;
    }
    List<HashMap<String, Object>> list = new ArrayList<>();
    while (cursor.moveToNext()) {
      Long timestamp = cursor.getLong(cursor.getColumnIndex("DELETE_TIME"));
      int dateCount = cursor.getInt(cursor.getColumnIndex("count"));
      HashMap<String, Object> mapData = new HashMap<>();
      mapData.put("timestamp", timestamp);
      mapData.put("count", dateCount);
      list.add(mapData);
    }
    long endTime = System.currentTimeMillis();
    NLog.e(TAG, "queryGoodsMetaData: 查询30数据花费   " + (( double ) (endTime - startTime) / 1000) + " 秒 ");
    listener.onResult(list);
  }

  /**
   * Returns the day 30 calendar days before a base time, formatted yyyyMMdd in the default time
   * zone. Calendar.add steps back across month and year boundaries, so the result is always a
   * valid day.
   */
  public static String get30AgoTime() {
    // The base time is read from a JSON preference whose key carries the stored shop id, so each
    // shop can have its own value.
    String shopID = PrefsUtils.loadPrefString(WgApp.app.getApp(), "db_shop_id", "");
    String spParamKey = "stroage_cos_info" + shopID;
    String cosInfo = PrefsUtils.loadPrefString(WgApp.app.getApp(), spParamKey);
    Long currentTime = 0L;
    // When that preference holds JSON, its currentTime field replaces the device clock, so the
    // 30-day window follows the stored time; otherwise the device clock is used.
    if (!TextUtils.isEmpty(cosInfo)) {
      JSONObject cosJsonObj = JSONObject.parseObject(cosInfo);
      currentTime = cosJsonObj.getLong("currentTime");
    } else {
      currentTime = System.currentTimeMillis();
    }

    Calendar Ancalendar = Calendar.getInstance();
    Ancalendar.setTimeInMillis(currentTime);
    Ancalendar.add(Calendar.DATE, -30);
    Date priviousDate = Ancalendar.getTime();
    //输出格式 yyyyMMdd
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    //一个月前时间=当前日期-30
    return sdf.format(priviousDate);
  }

  /**
   * 分页查询商品数据
   */
  public static void queryTrashGoodsData(String jsonParam, ICommListener<List<TrashGoodsDBBean>> listener) {
    // Expects a JSON object of string values: searchText, sortType, pageSize, and updateTime and
    // deleteTime, which are left empty for the first page. Input that cannot be parsed yields an
    // empty page.
    HashMap<String, String> mapData = ( HashMap<String, String> ) GsonUtils.parseJSON(jsonParam, new TypeReference<HashMap<String, String>>() {}.getType());
    if (mapData == null) {
      listener.onResult(new ArrayList<>());
      return;
    }
    //查询条件
    String searchText = mapData.get("searchText").toString();
    String sortType = mapData.get("sortType").toString();
    String pageSize = mapData.get("pageSize").toString();
    QueryBuilder<TrashGoodsDBBean> queryBuilder = WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().queryBuilder();
    // Keyset paging: updateTime and deleteTime describe the last row of the previous page, and
    // deleteTime is reduced to its yyyyMMdd day. Both must be non-empty for this cursor to apply;
    // otherwise the query starts from the first row. Conditions added by where accumulate and are
    // ANDed with the search filter below.
    if (!TextUtils.isEmpty(mapData.get("updateTime").toString()) && !TextUtils.isEmpty(mapData.get("deleteTime").toString())) {
      long updateTime = Long.parseLong(mapData.get("updateTime").toString());
      String deleteTime = getDateByTime(Long.parseLong(mapData.get("deleteTime").toString()));
      if (sortType.equalsIgnoreCase("DESC")) {
        // For descending pages, keeps rows on the cursor's day or earlier whose UpdateTime is
        // below the cursor's.
        queryBuilder.where(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat.le(deleteTime), TrashGoodsDBBeanDao.Properties.UpdateTime.lt(updateTime));
      } else {
        // For ascending pages, keeps every row on a later day, plus the rows on the cursor's day
        // that come after it under UpdateTime DESC. Example: with cursor day D and updateTime 500,
        // a row on D with 400 and any row on D+1 qualify, but a row on D with 600 does not.
        queryBuilder.whereOr(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat.gt(deleteTime), queryBuilder.and(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat.eq(deleteTime), TrashGoodsDBBeanDao.Properties.UpdateTime.lt(updateTime)));
      }
    }
    //排序方向直接拼入SQL，只允许 ASC / DESC
    String sortOrder = sortType.equalsIgnoreCase("DESC") ? "DESC" : "ASC";
    // Adds a substring title match and the 30-day cutoff. Orders by day in the requested direction
    // and then newest UpdateTime first within a day, which is the order the cursor conditions
    // assume, and returns at most pageSize rows. The offset stays 0 because the cursor moves the
    // page; a non-numeric pageSize throws NumberFormatException.
    List<TrashGoodsDBBean> listData = queryBuilder.where(TrashGoodsDBBeanDao.Properties.Title.like("%" + searchText + "%"), TrashGoodsDBBeanDao.Properties.DeleteTimeFormat.ge(get30AgoTime())).orderCustom(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat, sortOrder).orderCustom(TrashGoodsDBBeanDao.Properties.UpdateTime, "DESC").offset(0).limit(Integer.valueOf(pageSize)).list();
    listener.onResult(listData);
  }

  /**
   * Logs every row in the same day-then-UpdateTime order as the pages, without the title filter or
   * the 30-day cutoff.
   */
  private static void queryAllTrashBinData(String sortType) {
    NLog.e(TAG, "queryAllTrashBinData: ========================================= 查询本地所有数据 start =========================================");
    List<TrashGoodsDBBean> trashBinGoodsData = WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().queryBuilder().orderCustom(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat, sortType.toUpperCase()).orderCustom(TrashGoodsDBBeanDao.Properties.UpdateTime, "DESC").list();
    for (int i = 0; i < trashBinGoodsData.size(); i++) {
      TrashGoodsDBBean goodsItemBean = trashBinGoodsData.get(i);
      NLog.e(TAG, "getDeleteGoodsList: 查询的数据 title  " + goodsItemBean.getTitle() + "  getItemId " + goodsItemBean.getItemId() + "goodsItemBean.getDeleteTime()" + goodsItemBean.getDeleteTime() + "  getDeleteTimeFormat " + goodsItemBean.getDeleteTimeFormat() + " getUpdateTime  " + goodsItemBean.getUpdateTime() + " imgcount " + goodsItemBean.getImgCount());
    }
    NLog.e(TAG, "queryAllTrashBinData: ========================================= 查询本地所有数据完成 end =========================================");

  }

  /**
   * 获取回收站 goods db count
   */
  public static Long getTrashGoodsDBCount() {
    // Counts every row in the table, including rows older than the 30-day window.
    return WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().count();
  }

  public static long getTrashGoodsIn30Days() {
    // Counts only rows whose day is on or after the same cutoff that the paging query uses.
    return WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().queryBuilder().where(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat.ge(get30AgoTime())).count();
  }


  public static void insertTrashBinGoodsList(List<TrashGoodsDBBean> trashBinGoodsList) {
    long startTime = System.currentTimeMillis();
    // insertOrReplace overwrites a row that has the same key, so goods sent again update the
    // stored row instead of failing. The outer runInTx wraps the insert and the timing log in one
    // transaction.
    WgStorage.getUserDaoInstant().runInTx(() -> {
      WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().insertOrReplaceInTx(trashBinGoodsList);
      long endTime = System.currentTimeMillis();
      if (trashBinGoodsList != null) {
        NLog.e(TAG, "回收站 商品表: 插入  " + trashBinGoodsList.size() + " 条数据  花费 " + ((( double ) (endTime - startTime) / 1000)) + " 秒");
      }
    });
  }


  public static void deleteTrashBinGoodsListByKeyList(List<String> deleteStringKeyList) {
    long startTime = System.currentTimeMillis();
    // Keys that match no row change nothing; the elapsed time is logged in seconds.
    WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().deleteByKeyInTx(deleteStringKeyList);
    long endTime = System.currentTimeMillis();
    if (deleteStringKeyList != null) {
      NLog.e(TAG, "回收站 商品表: 删除  " + deleteStringKeyList.size() + " 条数据  花费 " + ((( double ) (endTime - startTime) / 1000)) + " 秒");
    }
  }

  public static void clearAllGoodsDB() {
    // Removes every row regardless of day; the check-all path below relies on it.
    WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().deleteAll();
  }

  /**
   * Converts a millisecond timestamp to the yyyyMMdd day string in the default time zone, the same
   * format get30AgoTime produces and DeleteTimeFormat is compared against.
   */
  public static String getDateByTime(Long longDate) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    Date date = new Date(longDate);
    String formatDate = sdf.format(date);
    return formatDate;
  }

  public static void deleteTrashBinGoodsByCondition(String jsonParam, ICommListener<Boolean> listener) {
    // Input that cannot be parsed counts as nothing to delete and still reports true.
    DeleteGoodsInfo deleteRecentBean = ( DeleteGoodsInfo ) GsonUtils.parseJSON(jsonParam, DeleteGoodsInfo.class);
    if (deleteRecentBean == null) {
      listener.onResult(true);
      return;
    }
    //清空所有数据
    if (deleteRecentBean.isCheckAll()) {
      // Check-all empties the whole table and returns at once, so any day or goods lists in the
      // same request are not processed.
      NLog.e(TAG, " requestRemoveRecentDeleteGoodsList: 删除本地所有商品数据");
      clearAllGoodsDB();
      listener.onResult(true);
      return;
    }
    //删除指定日期的数据
    List<Long> daysList = deleteRecentBean.getDayList();
    // Each day timestamp is reduced to its yyyyMMdd day, and every row on those days is loaded and
    // deleted in one transaction, whether or not it falls inside the 30-day window.
    if (daysList != null && daysList.size() > 0) {
      List<String> formatDateList = new ArrayList<>();
      for (Long long_value : daysList) {
        NLog.e(TAG, " requestRemoveRecentDeleteGoodsList: formatDate " + getDateByTime(long_value));
        formatDateList.add(getDateByTime(long_value));
      }
      List<TrashGoodsDBBean> trashGoodsDBBeanList = WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().queryBuilder().where(TrashGoodsDBBeanDao.Properties.DeleteTimeFormat.in(formatDateList)).list();
      WgStorage.getUserDaoInstant().getTrashGoodsDBBeanDao().deleteInTx(trashGoodsDBBeanList);
      NLog.e(TAG, " requestRemoveRecentDeleteGoodsList: 删除的数据 trashGoodsDBBeanList " + trashGoodsDBBeanList.size());
      NLog.e(TAG, " requestRemoveRecentDeleteGoodsList: 删除每天的时间戳大小 " + formatDateList.size());
    }
    //删除指定商品数据
    List<DeleteGoodsInfo.GoodsListBean> deleteGoodsList = deleteRecentBean.getGoodsList();
    // Goods keys are deleted after the day pass, so one request can carry both lists; a key
    // already removed by the day pass matches nothing.
    if (deleteGoodsList != null && deleteGoodsList.size() > 0) {
      List<String> deleteGoodKeys = new ArrayList<>();
      for (DeleteGoodsInfo.GoodsListBean deleteGoosInfo : deleteGoodsList) {
        deleteGoodKeys.add(deleteGoosInfo.getKey());
      }
      NLog.e(TAG, " requestRemoveRecentDeleteGoodsList: deleteGoodKeys 大小 " + deleteGoodKeys.size());
      //根据key删除本地数据库中的商品
      deleteTrashBinGoodsListByKeyList(deleteGoodKeys);
    }
    // Every path that returns normally reports true; exceptions from the DAO reach the caller
    // instead.
    listener.onResult(true);
  }


}
