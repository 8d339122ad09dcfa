/*
 * Static helpers over the ThemeImageOnly table: they insert a theme's images, record the result
 * once an upload finishes, and select rows by Upload status, source and theme id for upload and
 * posting work. The Upload column holds the state: rows at 0 are read as not uploaded,
 * updateImageURL writes 1, and several queries filter on the named TYPE_UPLOAD constants. Deletion
 * works by key, by theme id or by source URL.
 */
package com.draterex.dragon.db;

import com.app.framework.log.NLog;
import com.draterex.dao.ThemeImageOnlyDao;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserThemeImageOnlyDao {

    /**
     * insertOrReplace overwrites a row with the same key, unlike insertThemeImageOnlyList, whose
     * plain insertInTx fails on a key that already exists.
     */
    public static long insertThemeImageOnly(ThemeImageOnly themeImageOnly) {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().insertOrReplace(themeImageOnly);
    }

    public static void insertThemeImageOnlyList(List<ThemeImageOnly> themImageOnlyList) {
        WgStorage.getDaoInstant().getThemeImageOnlyDao().insertInTx(themImageOnlyList);
    }

    /**
     * Skips each image whose URL, ignoring case, is already stored under the same theme id, then
     * inserts the rest in one transaction. Only stored rows are checked, so two equal URLs in the
     * input list are both inserted; each input item costs one query.
     */
    public static void insertThemeImageOnlyListByItemID(List<ThemeImageOnly> themImageOnlyList) {
        List<ThemeImageOnly> sucessList = new ArrayList<>();
        for (int index = 0; index < themImageOnlyList.size(); index++) {
            List<ThemeImageOnly> quaryList =
                UserThemeImageOnlyDao.queryThemeImageOnlyByThemeID(themImageOnlyList.get(index).getTheme_id());
            boolean isEqual = false;
            for (int j = 0; j < quaryList.size(); j++) {
                if (quaryList.get(j).getImg_url().equalsIgnoreCase(themImageOnlyList.get(index).getImg_url())) {
                    isEqual = true;
                    break;
                }
            }
            if (!isEqual) {
                sucessList.add(themImageOnlyList.get(index));
            }
        }
        WgStorage.getDaoInstant().getThemeImageOnlyDao().insertInTx(sucessList);
    }

    public static void deleteThemeImageOnly(Long id) {
        WgStorage.getDaoInstant().getThemeImageOnlyDao().deleteByKey(id);
    }

    public static void deleteThemeImageOnlyList(List<ThemeImageOnly> deleteList) {
        WgStorage.getDaoInstant().getThemeImageOnlyDao().deleteInTx(deleteList);
    }

    private static List<ThemeImageOnly> queryThemeImageOnly(Long id) {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Id.eq(id)).list();
    }

    public static void updateImage(ThemeImageOnly themeImageOnly) {
        WgStorage.getDaoInstant().getThemeImageOnlyDao().update(themeImageOnly);
    }

    public static void updateImageList(List<ThemeImageOnly> modifyList) {
        WgStorage.getDaoInstant().getThemeImageOnlyDao().updateInTx(modifyList);
    }

    /**
     * Loads the row by primary key and, when one is found, records the upload result on it. Upload
     * is set to 1, the dimensions, size and uploaded URL are stored, and WaterMakeSuccess becomes
     * 1 or 0 from isQnModify. Returns the updated entity, or null for a null id or a missing row.
     */
    public static ThemeImageOnly updateImageURL(Long id, int width, int height, String size, String imageUrl,
        boolean isQnModify) {
        if (id == null) {
            return null;
        }
        List<ThemeImageOnly> quaryList = queryThemeImageOnly(id);
        if (quaryList.size() > 0) {
            ThemeImageOnly audio = quaryList.get(0);
            audio.setUpload(1);
            audio.setWidth(width);
            audio.setHeight(height);
            audio.setSize(size);
            audio.setImg_url_qiniu(imageUrl);
            audio.setWaterMakeSuccess(isQnModify ? 1 : 0);
            updateImage(audio);
            return audio;
        }
        return null;
    }

    public static List<ThemeImageOnly> queryThemeImageOnlyByThemeID(String themeId) {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Theme_id.eq(themeId)).list();
    }

    public static List<ThemeImageOnly> queryThemeImageOnlyBySrcURL(String url) {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Img_url.eq(url)).list();
    }

    public static void delThemeImageOnlyByThemeID(String themeId) {
        List<ThemeImageOnly> quaryList = queryThemeImageOnlyByThemeID(themeId);
        // The empty check skips the delete transaction when no row matches.
        if (quaryList.size() > 0) {
            WgStorage.getDaoInstant().getThemeImageOnlyDao().deleteInTx(quaryList);
        }
    }

    public static void delThemeImageOnlyByURL(String url) {
        List<ThemeImageOnly> quaryList = queryThemeImageOnlyBySrcURL(url);
        if (quaryList.size() > 0) {
            WgStorage.getDaoInstant().getThemeImageOnlyDao().deleteInTx(quaryList);
        }
    }

    public static List<ThemeImageOnly> queryAll() {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().loadAll();
    }

    public static List<ThemeImageOnly> queryThemeImageOnlyByUpload(int upload) {
        try {
            // Status 0 returns at most one row; any other status returns every match. A query
            // exception is logged and yields an empty list.
            if (upload == 0) {
                return WgStorage.getDaoInstant().getThemeImageOnlyDao()
                    .queryBuilder()
                    .where(ThemeImageOnlyDao.Properties.Upload.eq(upload))
                    .limit(1)
                    .list();
            } else {
                return WgStorage.getDaoInstant().getThemeImageOnlyDao()
                    .queryBuilder()
                    .where(ThemeImageOnlyDao.Properties.Upload.eq(upload))
                    .list();
            }
        } catch (Exception e) {
            NLog.e("queryThemeImageOnlyByUpload", e.getMessage());
            return new ArrayList<>();
        }
    }

    public static List<ThemeImageOnly> queryThemeImageForPostService() {
        // Rows at TYPE_UPLOAD_QINIU_SUCCESS, leaving out those that came from the goods-detail
        // source.
        List<ThemeImageOnly> list = WgStorage.getDaoInstant().getThemeImageOnlyDao()
            .queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Upload.eq(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS),
                ThemeImageOnlyDao.Properties.From.notEq(ThemeImageOnly.FROM_TYPE_GOODS_DETAIL))
            .list();
        return list;
    }

    /**
     * 查询上传至七牛成功的资源
     */
    public static List<ThemeImageOnly> queryQiNiuSuccess() {
        // limit(1) returns at most one row, so this serves as a check or a single pick rather than
        // a full list.
        return WgStorage.getDaoInstant().getThemeImageOnlyDao()
            .queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Upload.eq(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS))
            .limit(1)
            .list();
    }

    /**
     * 查询没有上传的资源
     */
    public static List<ThemeImageOnly> queryUnUploadData() {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao()
            .queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Upload.eq(0))
            .list();
    }

    /**
     * 查询正在处理的数据-处在上传更新的操作
     */
    public static List<ThemeImageOnly> queryMainData() {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().queryBuilder().where(ThemeImageOnlyDao.Properties.Upload.eq(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS), ThemeImageOnlyDao.Properties.Upload.eq(ThemeImageOnly.TYPE_UPLOAD_UPDATE_RUNNING)).list();
    }

    /**
     * 非七牛上传成功且 Img_type 不为 2 的资源
     */
    public static List<ThemeImageOnly> queryUnUploadVideo() {
        return WgStorage.getDaoInstant().getThemeImageOnlyDao().queryBuilder().where(ThemeImageOnlyDao.Properties.Upload.notEq(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS), ThemeImageOnlyDao.Properties.Img_type.notEq(2)).list();
    }

    public static List<ThemeImageOnly> queryByGoodsDetailTask(String taskNetId) {
        // Rows for one task id that came from the goods-detail source, at any upload status.
        return WgStorage.getDaoInstant().getThemeImageOnlyDao()
            .queryBuilder()
            .where(ThemeImageOnlyDao.Properties.Theme_id.eq(taskNetId),
                ThemeImageOnlyDao.Properties.From.eq(ThemeImageOnly.FROM_TYPE_GOODS_DETAIL))
            .list();
    }

    public static List<ThemeImageOnly> queryByGoodsDetailTaskForUpload(String taskNetId) {
        QueryBuilder<ThemeImageOnly> queryBuilder = WgStorage.getDaoInstant().getThemeImageOnlyDao().queryBuilder();
        queryBuilder.where(ThemeImageOnlyDao.Properties.Theme_id.eq(taskNetId));
        queryBuilder.or(ThemeImageOnlyDao.Properties.Upload.eq(ThemeImageOnly.TYPE_UPLOAD_DETAIL_WAITING),
            ThemeImageOnlyDao.Properties.Upload.eq(ThemeImageOnly.TYPE_UPLOAD_RUNNING));
        return queryBuilder.list();
    }
}
