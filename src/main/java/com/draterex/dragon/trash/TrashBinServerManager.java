/*
 * Keeps a local database of deleted goods in step with files fetched from a server, and answers
 * bridge queries from that database. getRecentDeleteFileA requests a record that points to an
 * index file and stores it in preferences under a per-shop key. It then downloads and unzips the
 * index and uses getChangeFileCosList to keep only entries newer than the stored fileCreateTime.
 * batchUnZipGoodsCosFile handles those entries five at a time: it downloads each goods zip through
 * downloadCosFile, parses its JSON, inserts or deletes database rows, and moves the stored record
 * forward after each file. loadState stops a second sync from starting while one runs, and
 * pauseStatus, set by reset, makes a running batch stop at its next check.
 */
package com.draterex.dragon.trash;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.trash.AFileInfoBean;
import com.draterex.dragon.bean.trash.AFilePathBean;
import com.draterex.dragon.bean.trash.TrashBinGoodsBean;
import com.draterex.dragon.db.TrashGoodsDBBean;
import com.draterex.dragon.db.TrashGoodsDbHelper;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ZipUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.callback.ICommListener;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorageManager;
import com.elronor.wguser.WgUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

/**
 * One process-wide instance, obtained through getInstance, whose fields are shared by the sync
 * thread, the network callbacks and the bridge handlers.
 */
public class TrashBinServerManager {

    private static final String TAG = "TrashBinProject";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile TrashBinServerManager INSTANCE;

    /**
     * Set from the server record during a sync, or loaded lazily from the "db_shop_id" preference
     * by getCosRecordPrefKey, so that each shop keeps its own stored record.
     */
    String shopId;
    /**
     * True while a sync is running. It is set before the first request, cleared on the failure and
     * completion paths of getRecentDeleteFileA, and cleared by reset.
     */
    public AtomicBoolean loadState = new AtomicBoolean(false);
    /**
     * Read by batchUnZipGoodsCosFile before each download and before each database write. When it
     * is true, the batch ends with remaining count 0 and result false.
     */
    public AtomicBoolean pauseStatus = new AtomicBoolean(false);
    private NotifyData notifyData;
    private OnBridgeCallback messageChannelOnCallback;
    /**
     * Number of goods files downloaded at the same time in one batch. The last batch takes the
     * remainder, so 12 changed entries run as batches of 5, 5 and 2.
     */
    private static final int BATCH_UNZIP_COUNT = 5;

    /**
     * Zips are written here. Both unzip folders below are nested under this folder by path, so the
     * directory removed at the end of a sync takes them with it.
     */
    private static final String DOWNLOAD_COS_DIR = "cos";
    private static final String DOWNLOAD_COS_A_UNZIP_DIR = DOWNLOAD_COS_DIR + File.separator + "a";
    private static final String DOWNLOAD_COS_GOODS_UNZIP_DIR = DOWNLOAD_COS_DIR + File.separator + "goods";

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static TrashBinServerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TrashBinServerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TrashBinServerManager();
                }
            }
        }
        return INSTANCE;
    }

    private TrashBinServerManager() {
    }


    /**
     * Runs one incremental sync on a background executor and returns at once if loadState already
     * shows a sync in progress. Order: fetch the record, store it, set up the shop's database,
     * download the index, pick the changed entries, then apply them in batches until none remain
     * or a batch stops.
     */
    public void getRecentDeleteFileA() {
        AppExecutors.autoExecute(() -> {
            NLog.w(TAG, "getRecentDeleteFileA 获取A文件:  loadState hashCode " + loadState.hashCode() + " loadState " + (loadState.get()));
            if (loadState.get()) {
                NLog.w(TAG, "getRecentDeleteFileA: 获取A文件 当前有任务正在加载中 ");
                return;
            }

            // Start time, used only for the elapsed-seconds log when the sync finishes.
            long l = System.currentTimeMillis();
            // Set before the request is sent, so a call made while the network is still answering
            // returns early.
            loadState.set(true);
            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getFileInfo(),
                    new HttpObserver<JSONObject>("/recyclebin/api/v3/recycle/queryFileInfo") {
                        @Override
                        protected void onFailure(ApiException apiException) {
                            NLog.e(TAG, " getRecentDeleteFileA onFailure: " + apiException.getMessage());
                            loadState.set(false);
                        }

                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            NLog.e(TAG, " getRecentDeleteFileA onSuccess: jsonObject " + jsonObject);

                            // An empty response ends the sync and releases loadState so that a
                            // later call can retry.
                            if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                                loadState.set(false);
                                return;
                            }

                            AFileInfoBean aFileInfoBean;
                            try {
                                // The record sits under "result". getString throws JSONException
                                // when it is missing, which is handled below by ending the sync.
                                String result = jsonObject.getString("result");
                                NLog.e(TAG, "onSuccess: a response " + result);
                                aFileInfoBean = GsonUtils.parseJSON(result, AFileInfoBean.class);
                                if (aFileInfoBean == null) {
                                    NLog.e(TAG, "getRecentDeleteFileA 解析 A 文件异常");
                                    loadState.set(false);
                                    return;
                                }
                                // Remembered here so that getCosRecordPrefKey builds the key for
                                // this shop in the steps that follow.
                                shopId = aFileInfoBean.getShopId();
                                //保存A 文件基础数据
                                String savedJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), getCosRecordPrefKey());
                                // The first sync stores the record as received. Later syncs keep
                                // the fileCreateTime already stored, so the change check still
                                // compares against the last applied file. Example: stored 20:00,
                                // server 21:00; the saved record keeps 20:00, and index entries
                                // after 20:00 still count as changed. If the old record cannot be
                                // parsed, nothing is saved.
                                if (TextUtils.isEmpty(savedJson)) {
                                    PrefsUtils.savePrefString(WgApp.app.getApp(), getCosRecordPrefKey(), result);
                                } else {
                                    AFileInfoBean oldA = GsonUtils.parseJSON(savedJson, AFileInfoBean.class);
                                    if (oldA != null) {
                                        aFileInfoBean.setFileCreateTime(oldA.getFileCreateTime());
                                        PrefsUtils.savePrefString(WgApp.app.getApp(), getCosRecordPrefKey(), GsonUtils.toJson(aFileInfoBean));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadState.set(false);
                                return;
                            }

                            // The user database is set up for the shop only when no shop id has
                            // been stored yet. The id is then written on every successful
                            // response.
                            String dbShopId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "db_shop_id", "");
                            if (TextUtils.isEmpty(dbShopId)) {
                                NLog.e(TAG, "getRecentDeleteFileA  本地未存储 shopId ");
                                //初始化数据库
                                WgStorageManager.getInstance().initUserDatabase(aFileInfoBean.getShopId());
                            }
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "db_shop_id", aFileInfoBean.getShopId());

                            // With no index path there is nothing to download, so the sync ends
                            // here.
                            if (TextUtils.isEmpty(aFileInfoBean.getFilePath())) {
                                loadState.set(false);
                                return;
                            }

                            //下载A文件的cos 文件
                            downloadCosFile(true, aFileInfoBean.getFilePath(), filePath -> {

                                if (filePath == null) {
                                    NLog.e(TAG, "  下载cos 失败 ");
                                    loadState.set(false);
                                    return;
                                }

                                //读取json 文件内容
                                String readJsonFileToString = readJsonFileToString(filePath);
                                Gson gson = new Gson();
                                // The index is a JSON array of entries, each carrying a goods file
                                // path and its create time.
                                AFilePathBean[] aFileInfoList = gson.fromJson(readJsonFileToString, AFilePathBean[].class);
                                NLog.e(TAG, "onContentCreate: aFileInfoList count " + aFileInfoList.length);

                                //查询变更数据
                                List<AFilePathBean> changeCosFileList = getChangeFileCosList(Arrays.asList(aFileInfoList));
                                if (changeCosFileList == null) {
                                    NLog.e(TAG, "onContentCreate: 没有变更文件数据 ");
                                    loadState.set(false);
                                    return;
                                }
                                NLog.e(TAG, "onContentCreate: 需要处理的变更数据 changeFileCosList size " + changeCosFileList.size());

                                //批量处理变更数据
                                AtomicInteger changeFileCount = new AtomicInteger(changeCosFileList.size());

                                AtomicBoolean isBatchFinish = new AtomicBoolean(false);
                                while (changeFileCount.get() > 0) {
                                    NLog.e(TAG, "onContentCreate: 批量处理 cos 数据 changeFileCount " + changeFileCount.get());
                                    // A new latch for each batch makes this thread wait for the
                                    // batch callback before the next window is computed, so
                                    // batches never overlap. Trace with 7 changes: window 0 to 5
                                    // leaves 2; window 5 to 7 leaves 0, and the loop ends.
                                    CountDownLatch downLatch = new CountDownLatch(1);
                                    batchUnZipGoodsCosFile(changeCosFileList
                                            , changeFileCount
                                            , isSuccess -> {
                                                downLatch.countDown();
                                                // Holds the result of the last batch that ran. A
                                                // stopped batch sets the count to 0, so a stop is
                                                // always the last result seen.
                                                isBatchFinish.set(isSuccess);
                                                NLog.e(TAG, "onSuccess: isFinish " + isSuccess);
                                            });
                                    try {
                                        downLatch.await();
                                        NLog.e(TAG, "onContentCreate: 当前 changeList size " + changeCosFileList.size());
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Status and time are saved even when the sync stopped early; the
                                // status is then false.
                                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "trash_bin_update_status", isBatchFinish.get());
                                //记录更新时间
                                PrefsUtils.savePrefLong(WgApp.app.getApp(), "trash_bin_update_time", System.currentTimeMillis());
                                loadState.set(false);
                                NLog.w(TAG, "getRecentDeleteFileA onContentCreate: 完成解析啦  一共花费 "
                                        + ((System.currentTimeMillis() - l) / 1000.0) + " 秒 ");

                                //解析完成后，清空本地使用文件夹
                                FileUtil.deleteDirectory(FileUtil.getSecondFolder(DOWNLOAD_COS_DIR));
                            });
                        }
                    });
            NLog.e(TAG, "getRecentDeleteFileA: A 文件线程结束");
        });
    }

    /**
     * Preference key for the stored record, suffixed with the shop id. The id falls back to the
     * "db_shop_id" preference when the field has not been set in this process.
     */
    public String getCosRecordPrefKey() {
        if (TextUtils.isEmpty(shopId)) {
            shopId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "db_shop_id", "");
        }
        return "stroage_cos_info" + shopId;
    }

    /**
     * 下载A 文件
     * 批量下载 cos文件
     */
    public void downloadCosFile(Boolean isDownloadAFile, String cosFilePath, ICommListener<String> callBack) {
        HttpCenter.getInstance().requestResponseNoFormat(HttpCenter.getInstance().getApi().downloadCosFile(cosFilePath),
                new HttpObserver<ResponseBody>("/recyclebin/api/v3/recycle/queryFileInfo") {
                    @Override
                    protected void onFailure(ApiException apiException) {
                        NLog.e(TAG, "onFailure:  cos 文件 请求失败" + apiException.getMessage());
                        callBack.onResult(null);
                    }

                    @Override
                    protected void onSuccess(ResponseBody responseBody) {
                        // The body is copied and unzipped on an executor thread, so the disk work
                        // does not run inside the observer callback.
                        AppExecutors.autoExecute(() -> {
                            InputStream inputStream = responseBody.byteStream();
                            NLog.e(TAG, "onSuccess: 文件长度 " + responseBody.contentLength());
                            String[] split = cosFilePath.split("/");
                            String fileName = split[split.length - 1];
                            String filePath = FileUtil.getSecondFile(DOWNLOAD_COS_DIR, fileName);
                            File zipFile = new File(filePath);

                            try (FileOutputStream fileOutputStream = new FileOutputStream(zipFile)) {
                                // Copies in 4 KB chunks until read returns -1, which marks the end
                                // of the stream.
                                byte[] buffer = new byte[1024 * 4];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, bytesRead);
                                }
                                fileOutputStream.flush();

                                String unZipFile;
                                if (isDownloadAFile) {
                                    // Every index download unzips into the same folder.
                                    unZipFile = getAFileDir();
                                } else {
                                    // replace removes each ".zip" in the name, so each goods file
                                    // gets its own subfolder.
                                    unZipFile = getGoodsFileDir() + File.separator + fileName.replace(".zip", "");
                                }

                                // Only the first extracted file is reported; any other files in
                                // the archive are ignored.
                                ZipUtils.UnZipFolder(zipFile.getAbsolutePath(), unZipFile, unZipFileList -> {
                                    if (unZipFileList != null && unZipFileList.size() > 0) {
                                        callBack.onResult(unZipFileList.get(0));
                                        return;
                                    }
                                    callBack.onResult(null);
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                callBack.onResult(null);
                            }
                        });
                    }
                });
    }

    /**
     * Absolute path of the folder the index zip is unzipped into.
     */
    public String getAFileDir() {
        File secondFolder = FileUtil.getSecondFolder(DOWNLOAD_COS_A_UNZIP_DIR);
        return secondFolder.getAbsolutePath();
    }

    /**
     * Absolute path of the parent folder for per-file goods unzip folders.
     */
    public String getGoodsFileDir() {
        File secondFolder = FileUtil.getSecondFolder(DOWNLOAD_COS_GOODS_UNZIP_DIR);
        return secondFolder.getAbsolutePath();
    }

    /**
     * 读取json 文件内容返回 json 字符串
     *
     * @param filePath 文件路径
     */
    public String readJsonFileToString(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        File file = new File(filePath);
        if (file.exists()) {
            try {
                //读取json文件中的内容
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append('\n');
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }else{
            NLog.e(TAG, "readJsonFileToString: 文件不存在 ");
        }
        return stringBuilder.toString();
    }

    /**
     * 遍历目录下面的所有文件
     *
     * @param directoryPath 目录路径
     */
    public List<String> scanFile(String directoryPath) {
        File directory = new File(directoryPath);
        List<String> fileList = new ArrayList<>();
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        System.out.println("文件名称: " + file.getName());
                        fileList.add(directoryPath + "/" + file.getName());
                    }
                }
            }
        } else {
            NLog.e(TAG, "scanFile:  目录不存在或不是一个目录 ");
        }
        return fileList;
    }

    /**
     * 比较本地缓存的数据变化数据
     *
     * @param aFileInfoBeanList A 文件cos 数据
     */
    public List<AFilePathBean> getChangeFileCosList(List<AFilePathBean> aFileInfoBeanList) {
        if (aFileInfoBeanList == null) {
            return null;
        }
        try {
            //按照时间升序排列
            Collections.sort(aFileInfoBeanList, (aFileInfoBean1, aFileInfoBean2) -> Long.compare(aFileInfoBean1.getFileCreateTime(), aFileInfoBean2.getFileCreateTime()));

            //获取本地记录文件
            String savedJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), getCosRecordPrefKey());
            NLog.e(TAG, "getChangeFileCosList: 本地记录文件 " + savedJson);
            if (TextUtils.isEmpty(savedJson)) {
                return aFileInfoBeanList;
            }

            //解析本地记录
            AFileInfoBean aFileInfoBean = GsonUtils.parseJSON(savedJson, AFileInfoBean.class);
            if (aFileInfoBean != null && aFileInfoBean.getFileCreateTime() != null) {

                NLog.e(TAG, "getChangeFileCosList: 本地 A 对象 " + aFileInfoBean);

                // 取第一个晚于本地 fileCreateTime 的文件及其之后的全部文件
                // 例如: 本地fileCreateTime 20:00:00
                // 服务器传回的列表[
                // 19:00:00
                // 20:01:00
                //  ]  --> 从 20:01:00 开始 subList
                // 服务器传回的列表[
                // 20:00:00
                // 20:00:12
                //  ]  --> 从 20:00:12 开始 subList
                // 服务器传回的列表[
                // 18:00:00
                //  ]  --> 无变更数据 return
                for (int i = 0; i < aFileInfoBeanList.size(); i++) {
                    // Only the first newer entry is checked for the sync flag. When it is set, the
                    // whole goods table is cleared before the tail is replayed on top of it.
                    if (aFileInfoBeanList.get(i).getFileCreateTime() > aFileInfoBean.getFileCreateTime()) {
                        //删除本地数据
                        if (aFileInfoBeanList.get(i).isSyncFlag()) {
                            NLog.e(TAG, "getChangeFileCosList: 基线清除本地数据");
                            clearGoodsDb();
                        }
                        // subList is a view of the sorted list, and the windows taken in
                        // batchUnZipGoodsCosFile index into this view.
                        return aFileInfoBeanList.subList(i, aFileInfoBeanList.size());
                    }
                }
                return null;
            }
            return aFileInfoBeanList;
        } catch (Exception e) {
            NLog.e(TAG, "getChangeFileCosList: e", e.getMessage());
        }
        return null;
    }

    /**
     * 处理bridge 请求删除元数据
     */
    public void queryDeleteGoodsMeta(OnBridgeCallback channelOnCallback, ICommListener<HashMap> callBack) {
        AppExecutors.autoExecute(() -> {
            //获取本地 cos 记录
            String savedJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), getCosRecordPrefKey());
            if (!TextUtils.isEmpty(savedJson)) {
                //查询本地数据库
                TrashGoodsDbHelper.queryGoodsMetaData(goodsDayBeanList -> {

                    //根据本地保存的基础信息返回结果
                    AFileInfoBean aFileInfoBean = GsonUtils.parseJSON(savedJson, AFileInfoBean.class);

                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    if (aFileInfoBean != null) {
                        objectHashMap.put("albumId", aFileInfoBean.getShopId());
                        objectHashMap.put("checkMaxCount", aFileInfoBean.getMaxSelectedCount());
                        objectHashMap.put("currTime", aFileInfoBean.getCurrentTime());
                        objectHashMap.put("storeDay", aFileInfoBean.getStoreDay());
                        // A null query result is replaced by an empty list, so "dayCounts" is
                        // always a list when the record parses.
                        if (goodsDayBeanList == null) {
                            objectHashMap.put("dayCounts", new ArrayList<>());
                        } else {
                            objectHashMap.put("dayCounts", goodsDayBeanList);
                        }
                    }

                    if (channelOnCallback != null) {
                        channelOnCallback.onBridgeResult(0, objectHashMap);
                    }
                    if (callBack != null) {
                        callBack.onResult(objectHashMap);
                    }
                });
            } else {
                NLog.e(TAG, "requestNativeCallback cos 记录文件为空 ");
                HashMap<String, Object> objectHashMap = new HashMap<>();
                objectHashMap.put("albumId", WgUser.getUser().getShopId());
                objectHashMap.put("checkMaxCount", 1000);
                objectHashMap.put("currTime", System.currentTimeMillis());
                objectHashMap.put("storeDay", 30);
                objectHashMap.put("dayCounts", new ArrayList<>());

                if (callBack != null) {
                    callBack.onResult(objectHashMap);
                }
                if (channelOnCallback != null) {
                    channelOnCallback.onBridgeResult(0, objectHashMap);
                }
            }
        });
    }

    /**
     * 分页查询商品数据
     *
     * @param params          分页参数
     * @param channelCallback bridge 回调
     */
    public void getDeleteGoodsList(String params, OnBridgeCallback channelCallback) {
        AppExecutors.autoExecute(() -> {
            long start = System.currentTimeMillis();
            TrashGoodsDbHelper.queryTrashGoodsData(params, trashGoodsDBBeanList -> {

                long queryEnd = System.currentTimeMillis();
                NLog.e(TAG, "getDeleteGoodsList: 分页查询本地数据：" + trashGoodsDBBeanList.size() + " 花费时间： " + ((queryEnd - start) / 1000.0) + " 秒 ");
                // The images column holds a JSON array string; the conversion turns it back into a
                // list.
                List<TrashBinGoodsBean.ItemListBean> itemListBeanList = toTrashGoodsBeanList(trashGoodsDBBeanList);

                List<HashMap<String, Object>> objectArrayList = new ArrayList<>();
                for (TrashBinGoodsBean.ItemListBean itemListBean : itemListBeanList) {
                    HashMap<String, Object> objectHashMap = new HashMap<>();
                    objectHashMap.put("itemId", itemListBean.getItemId());
                    objectHashMap.put("key", itemListBean.getKey());
                    objectHashMap.put("themeType", itemListBean.getThemeType());
                    objectHashMap.put("title", itemListBean.getTitle());
                    objectHashMap.put("subTitle", itemListBean.getSubTitle());
                    objectHashMap.put("linkTitle", itemListBean.getLinkTitle());
                    objectHashMap.put("goodsNum", itemListBean.getGoodsNum());
                    objectHashMap.put("markCode", itemListBean.getMarkCode());
                    objectHashMap.put("imgs", itemListBean.getImgs());
                    objectHashMap.put("imgCount", itemListBean.getImgCount());
                    objectHashMap.put("deleteTime", itemListBean.getDeleteTime());
                    objectHashMap.put("updateTime", itemListBean.getUpdateTime());
                    objectHashMap.put("subItemCount", itemListBean.getSubItemCount());
                    objectArrayList.add(objectHashMap);
                }
                // The fastjson TypeReference only supplies the generic map type to
                // GsonUtils.parseJSON. If params cannot be parsed, no reply is sent to the bridge.
                HashMap hashMap = GsonUtils.parseJSON(params, new TypeReference<HashMap<String, String>>() {
                }.getType());
                if (hashMap != null) {
                    HashMap<String, Object> result = new HashMap<>();
                    // loadComplete is true when the page came back short. With pageSize 20, 13
                    // rows give true, while exactly 20 rows give false even if no more rows exist.
                    result.put("loadComplete", trashGoodsDBBeanList.size() < Integer.valueOf(hashMap.get("pageSize").toString()));
                    result.put("list", objectArrayList);
                    channelCallback.onBridgeResult(0, result);
                }
            });
        });
    }

    /**
     * 删除差异数据
     *
     * @param params          删除数据
     * @param channelCallback bridge 回调
     */
    public void deleteLocalChangeGoodsList(String params, OnBridgeCallback channelCallback) {
        AppExecutors.autoExecute(() -> {
            TrashGoodsDbHelper.deleteTrashBinGoodsByCondition(params, rowCount -> {
                //请求元数据信息
                queryDeleteGoodsMeta(null, hashMap -> {
                    channelCallback.onBridgeResult(0, hashMap);
                });
            });
        });
    }

    /**
     * 批量解压 goods 文件
     *
     * @param changeFileList changeCosFileList
     */
    public void batchUnZipGoodsCosFile(List<AFilePathBean> changeFileList, AtomicInteger changeFileCount, ICommListener<Boolean> callBack) {
        //如果当前剩余文件小于 5 处理完剩余文件
        int batchCount = changeFileCount.get() < BATCH_UNZIP_COUNT ? changeFileCount.get() : BATCH_UNZIP_COUNT;
        int startIndex = changeFileList.size() - changeFileCount.get();
        int endIndex = startIndex + batchCount;

        if (startIndex < 0 && startIndex < endIndex && endIndex > changeFileList.size()) {
            changeFileCount.getAndSet(0);
            loadState.set(false);
            callBack.onResult(false);
            return;
        }

        List<AFilePathBean> changeCosFileList = changeFileList.subList(startIndex, endIndex);
        // One count per entry in the window. Entries without a path count down at once, so await
        // does not wait on a download that never starts.
        CountDownLatch countDownLatch = new CountDownLatch(changeCosFileList.size());
        // Maps each remote path to its local extracted file, or to null when its download failed.
        Map<String, String> dowmMap = new HashMap<>();

        for (int i = 0; i < changeCosFileList.size(); i++) {
            AFilePathBean aFileCosInfo = changeCosFileList.get(i);
            NLog.e(TAG, "onContentCreate: changeCosFile " + aFileCosInfo);

            String filePath = aFileCosInfo.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                countDownLatch.countDown();
                continue;
            }
            //下载
            if (pauseStatus.get()) {
                changeFileCount.getAndSet(0);
                callBack.onResult(false);
                NLog.e(TAG, " 暂停 下载 cos 文件 " + pauseStatus.get());
                return;
            }

            // The callback counts down on failure too, with a null path, so await always returns
            // once every started download has reported.
            downloadCosFile(false, filePath, cosFilePath -> {
                dowmMap.put(filePath, cosFilePath);
                countDownLatch.countDown();
            });
        }

        try {
            countDownLatch.await();

            // Applied in ascending time order, so the stored record's time moves forward file by
            // file.
            for (int i = 0; i < changeCosFileList.size(); i++) {
                AFilePathBean aFileCosInfo = changeCosFileList.get(i);
                String filePath = dowmMap.get(aFileCosInfo.getFilePath());
                // A failed download is skipped, yet the window still counts as done. A later file
                // in the window can move the record past the skipped file's time.
                if (TextUtils.isEmpty(filePath)) {
                    continue;
                }
                String content = readJsonFileToString(filePath);
                Gson gson = new Gson();
                TrashBinGoodsBean trashBinGoodsBean = gson.fromJson(content, TrashBinGoodsBean.class);
                // Missing or empty content parses to null and stops the whole sync with result
                // false, setting the remaining count to 0.
                if (trashBinGoodsBean == null) {
                    changeFileCount.getAndSet(0);
                    //解析报错
                    callBack.onResult(false);
                    NLog.w(TAG, "batchUnZipGoodsCosFile: 解析 TrashBinGoodsBean 报错 直接返回" + pauseStatus.get());
                    return;
                }
                NLog.i(TAG, "batchUnZipGoodsCosFile: " + pauseStatus);
                // Checked before each database write. Files applied earlier in this window are
                // already recorded, so the next sync picks up after them.
                if (pauseStatus.get()) {
                    changeFileCount.getAndSet(0);
                    callBack.onResult(false);
                    NLog.e(TAG, " 暂停 数据库插入 " + pauseStatus.get());
                    return;
                }
                operateTrashBinGoodsDb(trashBinGoodsBean);
                // Stores this file's time and path right after its rows are written, so a stop
                // keeps the progress made so far.
                updateRecordCosInfo(aFileCosInfo.getFileCreateTime(), aFileCosInfo.getFilePath());
            }
            NLog.e(TAG, "onContentCreate: 批量文件下载完成");
            // Lowers the remaining count by the window size, for example from 7 to 2, which moves
            // the next window forward.
            changeFileCount.getAndSet(changeFileCount.get() - batchCount);
            callBack.onResult(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂存 message channel 监听
     */
    public void setMessageChannelOnCallback(NotifyData notifyData, OnBridgeCallback channelCallback) {
        this.notifyData = notifyData;
        this.messageChannelOnCallback = channelCallback;
    }

    /**
     * 更新文件记录
     *
     * @param fileCreateTime A 文件记录时间
     */
    public void updateRecordCosInfo(long fileCreateTime, String cosFilePath) {
        String savedJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), getCosRecordPrefKey());
        if (!TextUtils.isEmpty(savedJson)) {
            AFileInfoBean aFileInfoBean = GsonUtils.parseJSON(savedJson, AFileInfoBean.class);
            if (aFileInfoBean != null) {
                aFileInfoBean.setFileCreateTime(fileCreateTime);
                aFileInfoBean.setFilePath(cosFilePath);
                //保存本地记录
                PrefsUtils.savePrefString(WgApp.app.getApp(), getCosRecordPrefKey(), GsonUtils.toJson(aFileInfoBean));
            }
        }
    }

    /**
     * Removes every goods row. getChangeFileCosList calls it when the first changed entry carries
     * the sync flag.
     */
    public void clearGoodsDb() {
        TrashGoodsDbHelper.clearAllGoodsDB();
    }

    /**
     * 根据 operateType 操作数据库
     */
    public void operateTrashBinGoodsDb(TrashBinGoodsBean trashBinGoodsBean) {
        if (trashBinGoodsBean == null) {
            return;
        }

        if (trashBinGoodsBean.getOperateType() == 1) {
            //更新本地数据
            List<TrashGoodsDBBean> trashGoodsBeanList = toTrashGoodsDBBeanList(trashBinGoodsBean.getItemList());
            TrashGoodsDbHelper.insertTrashBinGoodsList(trashGoodsBeanList);
        } else if (trashBinGoodsBean.getOperateType() == 2) {
            //删除本地数据
            List<String> trashGoodsBeansKeyList = toTrashGoodsBeansKeyList(trashBinGoodsBean.getItemList());
            TrashGoodsDbHelper.deleteTrashBinGoodsListByKeyList(trashGoodsBeansKeyList);
        }
    }

    /**
     * Collects item keys in list order for the delete by key list. itemList must not be null.
     */
    public List<String> toTrashGoodsBeansKeyList(List<TrashBinGoodsBean.ItemListBean> itemList) {
        List<String> trashGoodsDBBeanList = new ArrayList<>();
        for (TrashBinGoodsBean.ItemListBean itemListBean : itemList) {
            trashGoodsDBBeanList.add(itemListBean.getKey());
        }
        return trashGoodsDBBeanList;
    }

    /**
     * Copies database rows into item beans for the bridge. The images column is parsed from a JSON
     * array string, and an empty or null column becomes a null list.
     */
    public List<TrashBinGoodsBean.ItemListBean> toTrashGoodsBeanList(List<TrashGoodsDBBean> trashGoodsDBBeanList) {
        List<TrashBinGoodsBean.ItemListBean> trashGoodsDBBeansList = new ArrayList<>();
        for (TrashGoodsDBBean trashGoodsDBBean : trashGoodsDBBeanList) {
            TrashBinGoodsBean.ItemListBean itemListBean = new TrashBinGoodsBean.ItemListBean();
            itemListBean.setItemId(trashGoodsDBBean.getItemId());
            itemListBean.setGoodsNum(trashGoodsDBBean.getGoodsNum());
            itemListBean.setImgCount(trashGoodsDBBean.getImgCount());
            if (!TextUtils.isEmpty(trashGoodsDBBean.getImgs())) {
                String[] imgs = new Gson().fromJson(trashGoodsDBBean.getImgs(), String[].class);
                itemListBean.setImgs(Arrays.asList(imgs));
            } else {
                itemListBean.setImgs(null);
            }
            itemListBean.setKey(trashGoodsDBBean.getKey());
            itemListBean.setLinkTitle(trashGoodsDBBean.getLinkTitle());
            itemListBean.setMarkCode(trashGoodsDBBean.getMarkCode());
            itemListBean.setDeleteTime(trashGoodsDBBean.getDeleteTime());
            itemListBean.setDeleteTimeFormat(trashGoodsDBBean.getDeleteTimeFormat());
            itemListBean.setSubItemCount(trashGoodsDBBean.getSubItemCount());
            itemListBean.setSubTitle(trashGoodsDBBean.getSubTitle());
            itemListBean.setThemeType(trashGoodsDBBean.getThemeType());
            itemListBean.setTitle(trashGoodsDBBean.getTitle());
            itemListBean.setUpdateTime(trashGoodsDBBean.getUpdateTime());
            trashGoodsDBBeansList.add(itemListBean);
        }

        return trashGoodsDBBeansList;
    }

    /**
     * Copies item beans into database rows. The image list is stored as a JSON array string, and a
     * null list stays null.
     */
    public List<TrashGoodsDBBean> toTrashGoodsDBBeanList(List<TrashBinGoodsBean.ItemListBean> itemListBeanList) {

        List<TrashGoodsDBBean> trashGoodsDBBeanList = new ArrayList<>();
        for (TrashBinGoodsBean.ItemListBean itemListBean : itemListBeanList) {
            TrashGoodsDBBean trashGoodsDBBean = new TrashGoodsDBBean();
            trashGoodsDBBean.setItemId(itemListBean.getItemId());
            trashGoodsDBBean.setGoodsNum(itemListBean.getGoodsNum());
            trashGoodsDBBean.setImgCount(itemListBean.getImgCount());
            if (itemListBean.getImgs() == null) {
                trashGoodsDBBean.setImgs(null);
            } else {
                String imgsString = GsonUtils.toJson(itemListBean.getImgs());
                trashGoodsDBBean.setImgs(imgsString);
            }
            trashGoodsDBBean.setKey(itemListBean.getKey());
            trashGoodsDBBean.setLinkTitle(itemListBean.getLinkTitle());
            trashGoodsDBBean.setMarkCode(itemListBean.getMarkCode());
            trashGoodsDBBean.setDeleteTime(itemListBean.getDeleteTime());
            trashGoodsDBBean.setDeleteTimeFormat(itemListBean.getDeleteTimeFormat());
            trashGoodsDBBean.setSubItemCount(itemListBean.getSubItemCount());
            trashGoodsDBBean.setSubTitle(itemListBean.getSubTitle());
            trashGoodsDBBean.setThemeType(itemListBean.getThemeType());
            trashGoodsDBBean.setTitle(itemListBean.getTitle());
            trashGoodsDBBean.setUpdateTime(itemListBean.getUpdateTime());
            trashGoodsDBBeanList.add(trashGoodsDBBean);
        }
        return trashGoodsDBBeanList;
    }

    /**
     * Clears loadState so that a new sync may start, and sets pauseStatus so that a running batch
     * stops at its next download or write check.
     */
    public void reset() {
        loadState.set(false);
        pauseStatus.set(true);
    }
}
