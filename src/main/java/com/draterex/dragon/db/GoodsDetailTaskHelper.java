/*
 * Static helpers over the greenDAO GoodsDetailTask DAO, taken from WgStorage's session on every
 * call. Tasks are read in ascending Stamp order, so queryTask gives the oldest task. A failed
 * attempt raises the task's count until it reaches FAIL_TIMES_MAX; the next failure after that
 * deletes the row.
 */
package com.draterex.dragon.db;

import com.app.framework.log.NLog;
import com.draterex.dao.GoodsDetailTaskDao;
import com.elronor.wgstorage.WgStorage;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GoodsDetailTaskHelper {

    /**
     * A task at count 2 is raised to 3; its next failure sees 3 >= 3, and the task is deleted.
     */
    public static final int FAIL_TIMES_MAX = 3;
    // region 添加任务
    public static long insertGoodsDetailTask(GoodsDetailTask goodsDetailTask) {
        // Returns the row id that the insert assigns.
        return WgStorage.getDaoInstant().getGoodsDetailTaskDao().insert(goodsDetailTask);
    }
    // endregion

    // region 删除任务
    public static void deleteGoodsDetailTask(Long id) {
        WgStorage.getDaoInstant().getGoodsDetailTaskDao().deleteByKey(id);
    }

    public static void deleteGoodsDetailTasks(List<GoodsDetailTask> goodsDetailTaskList) {
        // All rows are deleted in one transaction.
        WgStorage.getDaoInstant().getGoodsDetailTaskDao().deleteInTx(goodsDetailTaskList);
    }

    // endregion

    // region 查询任务
    //取出一个最早任务
    public static List<GoodsDetailTask> queryTask() {
        // Returns at most one task; the list is empty when the table is empty.
        QueryBuilder<GoodsDetailTask> builder = WgStorage.getDaoInstant().getGoodsDetailTaskDao().queryBuilder();
        builder.orderAsc(GoodsDetailTaskDao.Properties.Stamp);
        return builder.limit(1).list();
    }

    //取出所有任务
    public static List<GoodsDetailTask> queryAllTask() {
        QueryBuilder<GoodsDetailTask> builder = WgStorage.getDaoInstant().getGoodsDetailTaskDao().queryBuilder();
        builder.orderAsc(GoodsDetailTaskDao.Properties.Stamp);
        return builder.list();
    }

    public static List<GoodsDetailTask> queryTaskByGoodsId(String goodsId) {
        QueryBuilder<GoodsDetailTask> builder = WgStorage.getDaoInstant().getGoodsDetailTaskDao().queryBuilder();
        // An exact match on GoodsId; several tasks can share one goods id.
        builder.where(GoodsDetailTaskDao.Properties.GoodsId.eq(goodsId));
        return builder.list();
    }

    // endregion

    // region 更新任务
    public static void updateTask(GoodsDetailTask goodsDetailTask) {
        // Finds the row by primary key, so the task must already hold its id.
        WgStorage.getDaoInstant().getGoodsDetailTaskDao().update(goodsDetailTask);
    }

    //更新失败次数
    //return true 代表次数到达最大值
    // false 加一成功
    public static boolean updateTaskForFailCount(GoodsDetailTask goodsDetailTask) {
        NLog.e("SAVE_DETAIL","updateTaskForFailCount");
        // Returns true once the row has been deleted, and false after the count was raised by one.
        if (goodsDetailTask.getCount() >= FAIL_TIMES_MAX) {
            NLog.e("SAVE_DETAIL","updateTaskForFailCount删除任务");
            deleteGoodsDetailTask(goodsDetailTask.getId());
            return true;
        } else {
            goodsDetailTask.setCount(goodsDetailTask.getCount() + 1);
            // Saves the new count; the caller's object is also changed in place.
            WgStorage.getDaoInstant().getGoodsDetailTaskDao().update(goodsDetailTask);
            return false;
        }

    }
    // endregion

}
