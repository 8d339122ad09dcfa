/*
 * Static data access for pending upload rows (UploadModel), cached uploaded files
 * (UploadFileDbBean) and upload tokens, all through the WgStorage DAOs. Upload rows are found by
 * group id, by local file path or by both, and are then updated or deleted. Most database calls
 * catch and print exceptions, so those queries return null on failure and those writes fail
 * silently; insertUploadAlbum and insertUploadFileDb let exceptions propagate. getUploadToken
 * loads the image and video tokens inside a task handed to AppExecutors.autoExecute and reports
 * them through one callback.
 */
package com.elronor.wgfile.upload.model;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dao.UploadFileDbBeanDao;
import com.draterex.dao.UploadModelDao;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.bean.UploadTokenBeanBase;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UploadFileDbBean;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.userProvider.GetUploadTokensProvider;
import com.draterex.dragon.userProvider.GetUploadVideoTokensProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgfile.save.model.UploadResultModel;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import wego.wgcommon.AppExecutors;

public class UploadRepository {
    private static final String TAG = UploadRepository.class.getSimpleName();

    public static UploadRepository create() {
        return new UploadRepository();
    }

    /**
     * 网络上传完成图片，提交服务器，需要使用此类
     */
    public static List<ThemeImageOnly> getThemeImageOnlies(List<UploadResultModel> successFileInfo) {
        // Returns null for null or empty input and skips null entries; each result becomes a
        // ThemeImageOnly whose album id is the current user's shop id.
        if (successFileInfo == null || successFileInfo.isEmpty()) {
            return null;
        }

        List<ThemeImageOnly> list = new ArrayList<>();
        for (UploadResultModel model : successFileInfo) {
            if (model == null) {
                continue;
            }
            ThemeImageOnly themeImageOnly = new ThemeImageOnly();
            themeImageOnly.setAlbum_id(Shadow.getService(IUserService.class).getShopId());
            themeImageOnly.setTheme_id(model.getTheme_id());

            themeImageOnly.setImg_type(model.getFile_type());
            themeImageOnly.setImg_url(model.getFile_url());
            themeImageOnly.setImg_url_qiniu(model.getFile_url_qiniu());
            list.add(themeImageOnly);
        }
        return list;
    }

    /**
     * 根据groupId和路径删除
     */
    public static void deleteUploadAlbum(String groupId, String album_path) {
        // Deletes only the first row matching both group id and path, whereas the path-only
        // overload deletes every match.
        List<UploadModel> list = queryUploadModelsByGroupIdAndPath(groupId, album_path);
        if (list == null || list.size() == 0) {
            return;
        }

        UploadModel model = list.get(0);
        deleteUploadAlbum(model);
    }

    /**
     * 根据路径删除
     */
    public static void deleteUploadAlbum(String album_path) {
        // Deletes every row whose file url equals album_path in one transaction; nothing happens
        // when none match or the query fails.
        List<UploadModel> list = queryUploadModelsByPath(album_path);
        if (list == null || list.size() == 0) {
            return;
        }
        deleteUploadList(list);
    }

    /**
     * 删除单个
     */
    public static void deleteUploadAlbum(UploadModel uploadModel) {
        // Exceptions are printed and swallowed, so callers cannot tell whether the row was
        // removed.
        try {
            WgStorage.getDaoInstant().getUploadModelDao().delete(uploadModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除集合
     */
    public static void deleteUploadList(List<UploadModel> list) {
        try {
            // Deletes the whole list in one transaction; a failure is printed and swallowed.
            WgStorage.getDaoInstant().getUploadModelDao().deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes back every field of an already loaded row; errors are printed and swallowed.
     */
    public static void updateUploadAlbum(UploadModel model) {
        try {
            WgStorage.getDaoInstant().getUploadModelDao().update(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新上传中图片的商品id
     */
    public static void updateUploadAlbumGoodsId(String groupId, String goodsId) {
        // Rewrites the theme id of every row in the group, with one update per row.
        List<UploadModel> list = queryUploadModelsByGroupId(groupId);
        if (list == null || list.size() == 0) {
            return;
        }
        for (UploadModel model : list) {
            model.setTheme_id(goodsId);
            updateUploadAlbum(model);
        }
    }

    public static List<UploadModel> queryUploadModelsByGroupId(String groupId) {
        List<UploadModel> list = null;
        try {
            // Returns the matching rows, or null if the query throws.
            list = WgStorage.getDaoInstant().getUploadModelDao().queryBuilder()
                    .where(UploadModelDao.Properties.Group_id.eq(groupId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新图片地址
     */
    public static void updateUploadAlbumQiniuUrl(String album_path, int width, int height, String mediaSize, String qiniuUrl,
                                                 String status) {
        // Every row with this local path gets the same online url, size, dimensions and status.
        List<UploadModel> list = queryUploadModelsByPath(album_path);
        if (list == null || list.size() == 0) {
            return;
        }
        for (UploadModel model : list) {
            model.setFile_url_qiniu(qiniuUrl);
            model.setWidth(width);
            model.setHeight(height);
            model.setSize(mediaSize);
            model.setStatus(status);
            updateUploadAlbum(model);
        }
    }

    /**
     * 更新压缩后的图片地址
     */
    public static void updateUploadAlbumCompress(String path, int isCompress, String compressUrl) {
        // Marks every row with this path as compressed or not and stores the compressed file's
        // path.
        List<UploadModel> list = queryUploadModelsByPath(path);
        if (list == null || list.size() == 0) {
            return;
        }
        for (UploadModel model : list) {
            model.setIsCompress(isCompress);
            model.setCompress_url(compressUrl);
            updateUploadAlbum(model);
        }
    }

    public static void updateUploadStatus(String groupId, String album_path, String status) {
        // Loads the whole group, then updates the status of only the first row whose file url
        // equals album_path; an empty path updates nothing.
        List<UploadModel> list = queryUploadModelsByGroupId(groupId);
        if (list == null || list.size() == 0) {
            return;
        }
        for (UploadModel model : list) {
            if (!TextUtils.isEmpty(album_path) && !TextUtils.isEmpty(model.getFile_url())
                    && album_path.equals(model.getFile_url())) {
                model.setStatus(status);
                updateUploadAlbum(model);
                break;
            }
        }
    }

    /**
     * 根据路径查询
     */
    public static List<UploadModel> queryUploadModelsByPath(String album_path) {
        List<UploadModel> list = null;
        try {
            // Exact match on the local file url; null if the query throws.
            list = WgStorage.getDaoInstant().getUploadModelDao().queryBuilder()
                    .where(UploadModelDao.Properties.File_url.eq(album_path))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<UploadModel> queryUploadModelsByGroupIdAndPath(String groupId, String album_path) {
        // Both conditions must hold; null if the query throws.
        List<UploadModel> list = null;
        try {
            list = WgStorage.getDaoInstant().getUploadModelDao().queryBuilder()
                    .where(UploadModelDao.Properties.Group_id.eq(groupId),
                            UploadModelDao.Properties.File_url.eq(album_path))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 插入数据库
     */
    public static void insertUploadAlbum(List<UploadModel> model) {
        // No try here: exceptions from the transactional insert reach the caller.
        WgStorage.getDaoInstant().getUploadModelDao().insertInTx(model);
    }


    /**
     * 查询所有uploadmodel
     */
    public static List<UploadModel> queryAllUploadModel() {
        List<UploadModel> modes = null;
        try {
            modes = WgStorage.getDaoInstant().getUploadModelDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modes;
    }

    /**
     * 查询需要返回的任务
     */
    public static List<UploadModel> querySourceListTaskOrderByReset() {
        List<UploadModel> modes = null;
        try {
            // Ascending upload_reset, so rows with the smallest value come first.
            modes = WgStorage.getDaoInstant()
                    .getUploadModelDao()
                    .queryBuilder()
                    .orderAsc(UploadModelDao.Properties.Upload_reset)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modes;
    }

    /**
     * 获取上传的token
     */
    public static void getUploadToken(GetUploadTokensProvider.Callback callback) {
        // Both token requests run one after the other with loadSync inside the task given to
        // AppExecutors.autoExecute, and the callback is called from that task.
        AppExecutors.autoExecute(() -> {
            //同步获取token
            Response response = GetUploadTokensProvider.getInstance().loadSync();
            Response uploadVideoTokenBean = GetUploadVideoTokensProvider.getInstance().loadSync();

            boolean noImgToken = false;
            boolean noVideoToken = false;
            try {
                if (response == null || !response.isSuccessful() || response.body() == null) {
                    noImgToken = true;
                }
                if (uploadVideoTokenBean == null || !uploadVideoTokenBean.isSuccessful() || uploadVideoTokenBean.body() == null) {
                    noVideoToken = true;
                }
                // A side counts as missing when its response is null, unsuccessful or has no body;
                // the callback gets (null, null) here only when both sides are missing.
                if (noImgToken && noVideoToken) {
                    NLog.e(TAG,
                            "getUploadToken 失败 response == null || !response.isSuccessful() || response.body() == null");
                    if (callback != null) {
                        callback.callback(null, null);
                    }
                    return;
                }

                // 只解析请求成功的一方，另一方可能为空
                UploadTokenBeanBase imgTokenBean = noImgToken ? null
                        : GsonUtils.parseJSON(response.body().string(), UploadTokenBeanBase.class);
                // Each body is read with string() only for a side whose request succeeded, so the
                // bean for a failed side stays null.
                UploadTokenBeanBase videoTokenBean = noVideoToken ? null
                        : GsonUtils.parseJSON(uploadVideoTokenBean.body().string(),
                                UploadTokenBeanBase.class);
                // A parsed bean is usable only with errcode 0; if neither side qualifies, the
                // callback gets (null, null).
                if ((imgTokenBean == null || imgTokenBean.errcode != 0)
                        && (videoTokenBean == null || videoTokenBean.errcode != 0)) {
                    NLog.e(TAG,
                            "getUploadToken errcode=" + (imgTokenBean == null ? null : imgTokenBean.errcode)
                                    + "----uploadVideoTokenBean " +
                                    "errcode=" + (videoTokenBean == null ? null : videoTokenBean.errcode));
                    if (callback != null) {
                        callback.callback(null, null);
                    }
                    return;
                }
                UploadTokenBean imgToken = null;
                UploadTokenBean videoToken = null;
                if (imgTokenBean != null && imgTokenBean.errcode == 0 && imgTokenBean.getResult() != null) {
                    imgToken = imgTokenBean.getResult();
                }
                if (videoTokenBean != null && videoTokenBean.errcode == 0 && videoTokenBean.getResult() != null) {
                    videoToken = videoTokenBean.getResult();
                }
                // Partial success is passed on: if the image request fails and the video bean has
                // errcode 0 and a result, the callback gets (null, videoToken).
                if (imgToken == null && videoToken == null) {
                    NLog.e(TAG, "getUploadToken token=null");
                    if (callback != null) {
                        callback.callback(null, null);
                    }
                    return;
                }

                if (callback != null) {
                    callback.callback(imgToken, videoToken);
                }
            } catch (Exception e) {
                // Any exception while reading or parsing also ends with callback(null, null).
                e.printStackTrace();
                if (callback != null) {
                    callback.callback(null, null);
                }
            }
        });
    }

    /**
     * 添加缓存到数据库
     */
    public static void insertUploadFileDb(UploadFileDbBean bean) {
        // Not wrapped in a try, so insert failures reach the caller.
        WgStorage.getDaoInstant().getUploadFileDbBeanDao().insert(bean);
    }

    /**
     * 根据md5查找已经上传过的文件
     */
    public static UploadFileDbBean queryUploadFileByMd5(String md5) {
        // Returns the first row with this md5, but returns null when that row lacks an online url
        // or a size, so a half-recorded entry is treated as never uploaded.
        try {
            List<UploadFileDbBean> list = WgStorage.getDaoInstant().getUploadFileDbBeanDao().queryBuilder()
                    .where(UploadFileDbBeanDao.Properties.FileMD5.eq(md5)).list();
            if (list == null || list.size() <= 0) {
                return null;
            }
            UploadFileDbBean bean = list.get(0);
            if (TextUtils.isEmpty(bean.getQnUrl()) || TextUtils.isEmpty(bean.getSize())) {
                return null;
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<UploadFileDbBean> queryUploadFileDb() {
        try {
            // All cached file rows, or null if the query throws.
            return WgStorage.getDaoInstant().getUploadFileDbBeanDao().queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearUploadFileDb() {
        try {
            // Removes every cached upload record; errors are printed and swallowed.
            WgStorage.getDaoInstant().getUploadFileDbBeanDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
