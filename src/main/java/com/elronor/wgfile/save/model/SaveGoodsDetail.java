/*
 * Stores a goods-detail save as a local task plus one waiting upload row per image or video
 * resource, and later posts the detail to the server once uploads are done. saveGoodsDetailTask
 * replaces earlier data for the goods ID. setGoodsDetailResourceForUpload marks one task's rows as
 * pending for an uploader. runSaveGoodsDetailTaskIfNeed takes the first queued task and sends it
 * through saveGoodsDetailToService, which rewrites local media IDs to uploaded addresses. On
 * success the task and the rows sent are deleted, and on failure the task's fail count is updated;
 * getGoodsDetailIsForPostService forces a submit once a task passes the timeout.
 */
package com.elronor.wgfile.save.model;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.google.gson.Gson;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.bean.UploadMediaInfo;
import com.draterex.dragon.db.GoodsDetailTask;
import com.draterex.dragon.db.GoodsDetailTaskHelper;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情保存逻辑
 */
public class SaveGoodsDetail {

    /**
     * Log tag shared by the NLog calls in this class.
     */
    private static final String SAVE_DETAIL = "SAVE_DETAIL";
    /**
     * Compared in getGoodsDetailIsForPostService against the current time minus the task's stamp,
     * in milliseconds (180 000).
     */
    private static final long DETAIL_TASK_WAITING = 180 * 1000L;//无资源上传超时时间 默认3分钟

    /**
     * Builds one task row from the detail JSON: the commodityDetailList array is stored as JSON
     * text and commodityDetailId as the detail ID. Only the first entry of itemIdList becomes the
     * copy item ID; a null or empty list leaves it unset.
     */
    private static void insertGoodsDetailTask(String saveId, String goodsId, String goodsDetail, List<String> itemIdList) {
        JSONObject mJsonOBject = JsonUtils.getJSONObject(goodsDetail);
        String detailList = "";

        // If the array is absent, the exception is printed and the stored detail stays an empty
        // string.
        try {
            detailList = mJsonOBject.getJSONArray("commodityDetailList").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String detailId = JsonUtils.getString(goodsDetail, "commodityDetailId");
        GoodsDetailTask goodsDetailTask = new GoodsDetailTask();
        goodsDetailTask.setAlbumId(saveId);
        goodsDetailTask.setDetail(detailList);
        goodsDetailTask.setDetailId(detailId);
        goodsDetailTask.setGoodsId(goodsId);
        if (itemIdList != null && itemIdList.size() > 0) {
            goodsDetailTask.setCopyItemId(itemIdList.get(0));
        }
        // This creation time is what the timeout check in getGoodsDetailIsForPostService measures
        // from.
        goodsDetailTask.setStamp(System.currentTimeMillis());
        NLog.e(SAVE_DETAIL, "插入保存任务:" + goodsDetailTask.toString());
        GoodsDetailTaskHelper.insertGoodsDetailTask(goodsDetailTask);
    }

    /**
     * Builds the request body from the task and the given rows and posts it to the detail save
     * endpoint. An empty list sends the stored detail unchanged and no resource map.
     */
    public static void saveGoodsDetailToService(final GoodsDetailTask goodsDetailTask, final List<ThemeImageOnly> uploadDetailImageList) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("albumId", goodsDetailTask.getAlbumId());//相册
        mapData.put("itemId", goodsDetailTask.getGoodsId());//宝贝ID
        // copyItemId is sent only when set, so tasks saved without a copy item omit the key.
        if (!TextUtils.isEmpty(goodsDetailTask.getCopyItemId())) {
            mapData.put("copyItemId", goodsDetailTask.getCopyItemId());//同款宝贝ID
        }
        mapData.put("commodityDetailId", goodsDetailTask.getDetailId());//商品详情ID
        // The stored detail text is parsed back into beans so that matching entries can be
        // rewritten before sending.
        List<DetailBean.CommodityDetail> commodityDetailList = GsonUtils.jsonToArrayList(goodsDetailTask.getDetail(), DetailBean.CommodityDetail.class);

        JSONObject mapResource = new JSONObject();
        for (int i = 0; i < uploadDetailImageList.size(); i++) {
            try {
                ThemeImageOnly entryImage = uploadDetailImageList.get(i);
                String localPath = entryImage.getImg_url().replace("file://", "");
                String server = entryImage.getImg_url_qiniu();//服务返回图片地址
                // The resource map sent to the server pairs each local path with its uploaded
                // address.
                mapResource.put(localPath, server);
                for (DetailBean.CommodityDetail commodityDetail : commodityDetailList) {
                    if (commodityDetail != null && commodityDetail.getMediaId() != null) {
                        // Every entry whose media ID equals this path is marked non-local and
                        // given the server address as its description. Size, width and height are
                        // attached only when a size string is present.
                        if (commodityDetail.getMediaId().equals(localPath)) {
                            commodityDetail.setLocalPath(false);
                            commodityDetail.setDescription(server);
                            if (!TextUtils.isEmpty(entryImage.getSize())) {
                                UploadMediaInfo mediaInfo = new UploadMediaInfo(entryImage.getSize(), entryImage.getWidth(), entryImage.getHeight());
                                commodityDetail.setMediaInfo(mediaInfo);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mapData.put("commodityDetailList", commodityDetailList);//商品详情列表

        // The map is passed through Gson into a plain object so that it serialises as a map. It is
        // sent only when at least one row was passed.
        if (uploadDetailImageList.size() > 0) {
            mapData.put("resource", new Gson().fromJson(mapResource.toString(), Object.class));//需要上传图片信息
        }
        NLog.e(SAVE_DETAIL, "saveGoodsDetailToService:" + mapData.toString());
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().saveGoodsDetail(mapData), new HttpObserver<JSONObject>("/commodity/api/v1/commodityDetail/save") {
            @Override
            protected void onSuccess(JSONObject response) {
                // After a success event is posted, the task row and only the passed rows are
                // deleted; rows not passed in stay in the table.
                WgBus.post("save_goods_detail_success");
                NLog.e(SAVE_DETAIL, "repose" + response.toString());
                GoodsDetailTaskHelper.deleteGoodsDetailTask(goodsDetailTask.getId());
                NLog.e(SAVE_DETAIL, "删除任务：" + goodsDetailTask.toString());
                if (uploadDetailImageList.size() > 0) {
                    NLog.e(SAVE_DETAIL, "删除图片数量：" + uploadDetailImageList.size());
                    UserThemeImageOnlyDao.deleteThemeImageOnlyList(uploadDetailImageList);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e(SAVE_DETAIL, e.getMsg());
                // Failure keeps the task row and records the failed attempt through the helper.
                GoodsDetailTaskHelper.updateTaskForFailCount(goodsDetailTask);
            }
        });
    }


    /**
     * 保存商品详情任务及其资源到本地数据库
     *
     * @param saveId:               albumId
     * @param goodsId:              itemId
     * @param goodsDetail:          json
     * @param copyItemId:同款单品Id
     */
    public static void saveGoodsDetailTask(String saveId, String goodsId, String goodsDetail, List<String> copyItemId) {
        // Nothing is stored unless both the album ID and the goods ID are non-empty. Earlier tasks
        // and rows for the goods ID are removed first, so a new save replaces the previous one.
        if (!TextUtils.isEmpty(saveId) && !TextUtils.isEmpty(goodsId)) {
            NLog.e(SAVE_DETAIL, "saveGoodsDetailTask:" + goodsDetail);
            delGoodsDetailAndImage(goodsId);//删除图片及任务
            insertGoodsDetailTask(saveId, goodsId, goodsDetail, copyItemId);
            insertGoodsDetailResource(saveId, goodsId, goodsDetail);
        }
    }

    /**
     * Deletes every task for the goods ID and, only when at least one existed, the upload rows
     * linked to that goods ID.
     */
    public static void delGoodsDetailAndImage(String goodsId) {
        List<GoodsDetailTask> list = GoodsDetailTaskHelper.queryTaskByGoodsId(goodsId);
        if (list.size() > 0) {
            NLog.e(SAVE_DETAIL, "delGoodsDetailAndImage:" + goodsId);
            GoodsDetailTaskHelper.deleteGoodsDetailTasks(list);
            List<ThemeImageOnly> imageList = UserThemeImageOnlyDao.queryByGoodsDetailTask(goodsId);
            UserThemeImageOnlyDao.deleteThemeImageOnlyList(imageList);
        }
    }

    /**
     * 插入商品详情图片
     *
     * @param saveId   :   albumId
     * @param goodsId: itemId
     * @param detail:json
     */
    private static void insertGoodsDetailResource(String saveId, String goodsId, String detail) {
        // Creates one waiting upload row per key of the detail's resource object whose
        // resourceType is 1 or 2, tagged with the goods ID as theme and the album ID.
        List<ThemeImageOnly> imgList = new ArrayList<>();
        JSONObject mJsonObject;
        try {
            mJsonObject = JsonUtils.getJSONObject(JsonUtils.getJSONObject(detail), "resource");
        } catch (JSONException e) {
            e.printStackTrace();
            mJsonObject = null;
        }
        // A missing resource object means there is no media, so no rows are added.
        if (mJsonObject == null) {
            return;
        }
        Iterator<String> iterator = mJsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Stays 0 when the entry is not an object or reading it fails, so such entries are
            // skipped by the filter below.
            int resourceType = 0;
            try {
                JSONObject resource = JsonUtils.getJSONObject(mJsonObject, key);
                if (resource != null) {
                    resourceType = JsonUtils.getInt(resource, "resourceType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resourceType != 1 && resourceType != 2) {//仅上传图片，视频
                continue;
            }
            ThemeImageOnly themeImageOnly = new ThemeImageOnly();
            themeImageOnly.setTheme_id(goodsId);
            themeImageOnly.setAlbum_id(saveId);
            themeImageOnly.setUpload(ThemeImageOnly.TYPE_UPLOAD_DETAIL_WAITING);
            themeImageOnly.setFrom(ThemeImageOnly.FROM_TYPE_GOODS_DETAIL);
            if (key.startsWith("file://")) {
                themeImageOnly.setImg_url(key);
            } else {
                themeImageOnly.setImg_url("file://" + key);
            }
            // Resource type 1 becomes image type 0, and type 2 becomes image type 2.
            themeImageOnly.setImg_type(resourceType == 1 ? 0 : 2);//类型为图片或视频
            imgList.add(themeImageOnly);
            NLog.e(SAVE_DETAIL, "把资源插入数据库：" + key);
        }
        NLog.e(SAVE_DETAIL, "插入图片任务数量:" + imgList.size());
        if (imgList.size() > 0) {
            NLog.e(SAVE_DETAIL, "插入图片数量:" + imgList.get(0).toString());
            UserThemeImageOnlyDao.insertThemeImageOnlyList(imgList);
        }
    }

    /**
     * Counts resources of type 1 as images and type 2 as videos, ignoring other types. Empty JSON
     * or a missing resource object returns zero for both. For example, types 1, 1, 2 and 5 give
     * imageNum 2 and videoNum 1.
     */
    public static GoodsDetailResBean parseGoodsDetail(String json) {
        GoodsDetailResBean result = new GoodsDetailResBean();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        JSONObject resourceJson = null;
        try {
            JSONObject mJsonObject = JsonUtils.getJSONObject(json);
            resourceJson = JsonUtils.getJSONObject(mJsonObject, "resource");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resourceJson == null) {
            return result;
        }
        Iterator<String> iterator = resourceJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();

            int resourceType = 0;
            try {
                JSONObject resource = JsonUtils.getJSONObject(resourceJson, key);

                if (resource != null) {
                    resourceType = JsonUtils.getInt(resource, "resourceType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resourceType == 1) {
                result.imageNum++;
            } else if (resourceType == 2) {
                result.videoNum++;
            }
        }

        return result;
    }

    /**
     * 保存任务
     *
     * @param isImageTask 为true时需全部资源上传成功才提交
     */
    public static void runSaveGoodsDetailTaskIfNeed(boolean isImageTask) {
        // Handles only the first task that queryTask returns on each call.
        List<GoodsDetailTask> list = GoodsDetailTaskHelper.queryTask();
        if (list.size() == 0) {
            return;
        }
        final GoodsDetailTask goodsDetailTask = list.get(0);
        List<ThemeImageOnly> imageList = UserThemeImageOnlyDao.queryByGoodsDetailTask(goodsDetailTask.getGoodsId());
        NLog.e(SAVE_DETAIL, "查询详情" + goodsDetailTask.getGoodsId() + "要上传的图片数量：" + imageList.size());
        // With no upload rows, the detail is sent at once with an empty list.
        if (imageList.size() == 0) {
            saveGoodsDetailToService(goodsDetailTask, imageList);
            return;
        }
        boolean isAllImageSucess = true;
        List<ThemeImageOnly> tempList = new ArrayList<>();
        // Keeps only the rows whose upload reached the success state; only these are ever sent.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getUpload() == ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS) {//七牛上传成功
                tempList.add(imageList.get(i));
            }
        }
        if (tempList.size() == imageList.size()) {
            isAllImageSucess = true;
        } else {
            isAllImageSucess = false;
        }
        // With isImageTask true, the detail is sent only when every row succeeded: for example, 3
        // of 4 done sends nothing. With false, those 3 are sent now. If none succeeded, nothing is
        // sent in either mode.
        if (tempList.size() > 0) {//有七牛上传成功图片.选择一起上传还是分批上传
            if (isImageTask && isAllImageSucess) {
                saveGoodsDetailToService(goodsDetailTask, tempList);
            } else if (!isImageTask) {
                saveGoodsDetailToService(goodsDetailTask, tempList);
            }
        }
    }

    /**
     * 图片上传
     * 获取急需要上传的图片
     */
    public static List<ThemeImageOnly> setGoodsDetailResourceForUpload() {
        // Walks tasks in queryAllTask order, takes the upload rows of the first task that has any,
        // marks them pending and saves that state. Returns an empty list when no task has such
        // rows.
        List<ThemeImageOnly> allImageList = new ArrayList<>();
        List<GoodsDetailTask> list = GoodsDetailTaskHelper.queryAllTask();
        for (int i = 0; i < list.size(); i++) {
            List<ThemeImageOnly> entryImageList = UserThemeImageOnlyDao.queryByGoodsDetailTaskForUpload(list.get(i).getGoodsId());
            for (int j = 0; j < entryImageList.size(); j++) {//改为准备上传
                entryImageList.get(j).setUpload(ThemeImageOnly.TYPE_UPLOAD_PENDDING);
            }
            if (entryImageList.size() > 0) {
                allImageList.addAll(entryImageList);
                UserThemeImageOnlyDao.updateImageList(entryImageList);
                // Stops at the first task with rows, so one call returns rows for a single goods
                // ID.
                break;
            }
        }
        return allImageList;
    }

    /**
     * 查询该商品是否存在待提交的详情任务，任务超时(3分钟)则立即提交并清除
     */
    public static boolean getGoodsDetailIsForPostService(String goodsId) {
        // Returns true when a task exists for the goods ID. Returns false when none exists or the
        // first task has no stamp.
        List<GoodsDetailTask> list = GoodsDetailTaskHelper.queryTaskByGoodsId(goodsId);
        if (list.size() > 0) {
            if (list.get(0).getStamp() == null) {
                return false;
            }
            long stamp = System.currentTimeMillis() - list.get(0).getStamp();
            // Once the first task is at least 180 000 ms old, the first queued task is submitted
            // in partial mode, this goods ID's tasks and rows are deleted locally, and true is
            // returned.
            if (stamp >= DETAIL_TASK_WAITING) {//已经超时
                runSaveGoodsDetailTaskIfNeed(false);
                delGoodsDetailAndImage(goodsId);
                return true;
            }
        }
        return !list.isEmpty();
    }

    /**
     * Result of parseGoodsDetail: counts of image and video resources.
     */
    public static class GoodsDetailResBean {
        public int imageNum;
        public int videoNum;

    }
}
