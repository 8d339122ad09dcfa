/*
 * Keeps a per-shop record of media already published, stored through the WgStorage DAO and capped
 * at 5000 rows. addPublishedMedias turns each selected LocalMedia into a row through
 * createPublishMediaBean, which resolves the real path, hashes the file and rejects items whose
 * uri or path is already recorded. It then trims the oldest rows by insert time before inserting.
 * The read methods cover only the current shop id and fall back to empty results or false when a
 * query throws. saveLastImgInfo separately keeps the newest item and its time in preferences.
 */
package com.elronor.gallery.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dao.PublishedMediaBeanDao;
import com.draterex.dragon.db.PublishedMediaBean;
import com.draterex.dragon.share.ShareData;
import com.elronor.gallery.utils.ImageUtil;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgstorage.WgStorage;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

public class GalleryPublishedMediaRepository {
    private static final String TAG = "选图页优化";
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance without locking on every call.
     */
    private static volatile GalleryPublishedMediaRepository INSTANCE;
    /**
     * Upper bound on rows for one shop. addPublishedMedias deletes the oldest rows so that stored
     * plus new rows stay at or below it.
     */
    private int MAX_DB_STORAGE_COUNT = 5000;

    private GalleryPublishedMediaRepository(){
        MAX_DB_STORAGE_COUNT = 5000;
    }

    public static GalleryPublishedMediaRepository getInstance() {
        // The first null check avoids locking once the instance exists. The second, under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (GalleryPublishedMediaRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GalleryPublishedMediaRepository();
                }
            }
        }

        return INSTANCE;
    }

    public List<PublishedMediaBean> queryAllPublishedMedias(){
        try {
            String shopId = Shadow.getService(ICommonService.class).getShopId();
            List<PublishedMediaBean> result = WgStorage.getDaoInstant().getPublishedMediaBeanDao().queryBuilder()
                    .where(PublishedMediaBeanDao.Properties.ShopId.eq(shopId))
                    .list();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the query threw, so callers get an empty list instead of an exception.
        return new ArrayList<>();
    }

    public List<String> queryAllPublishMediasByUri() {
        List<PublishedMediaBean> all = queryAllPublishedMedias();

        if(all == null || all.size() == 0) {
            return new ArrayList<>();
        }

        List<String> result = new ArrayList<>();

        // One entry is added per row in query order, so duplicate and null uris are kept.
        for(PublishedMediaBean item : all) {
            result.add(item.getUri());
        }

        return result;
    }

    public List<String> queryAllPublishMediasByPath(){
        List<PublishedMediaBean> all = queryAllPublishedMedias();

        if(all == null || all.size() == 0) {
            return new ArrayList<>();
        }

        List<String> result = new ArrayList<>();

        for(PublishedMediaBean item : all) {
            result.add(item.getAbsolutePath());
        }

        return result;
    }


    public Boolean isExitByMd5(String md5){
        // An empty or null MD5 answers false without querying, and a failed query also answers
        // false.
        if(TextUtils.isEmpty(md5)) return false;

        List<PublishedMediaBean> list;
        try {
            String shopId = Shadow.getService(ICommonService.class).getShopId();
            list = WgStorage.getDaoInstant().getPublishedMediaBeanDao().queryBuilder()
                    .where(PublishedMediaBeanDao.Properties.FileMD5.eq(md5),
                            PublishedMediaBeanDao.Properties.ShopId.eq(shopId))
                    .build().list();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list != null && list.size() > 0;
    }

    public void addPublishedMedias(List<ShareData.Source> sources){
        if(sources == null || sources.size() == 0) return;

        // The work is handed to AppExecutors.autoExecute, and any exception inside it is only
        // printed, so the caller gets no result or error back.
        AppExecutors.autoExecute(() -> {
            try {
                List<PublishedMediaBean> pendingStoreList = new ArrayList<>();

                List<PublishedMediaBean> all = queryAllPublishedMedias();

                for (ShareData.Source source : sources) {
                    if(source == null || source.selectMedia == null || source.selectMedia.size() == 0) continue;
                    List<LocalMedia> selectMedia = source.selectMedia;
                    NLog.i(TAG, "addPublishedMedias: " + selectMedia.size());
                    for (int i = 0; i < selectMedia.size(); i++) {
                        LocalMedia item = selectMedia.get(i);
                        // realPath is resolved and hashed, while getUri supplies the value for the
                        // uri duplicate check. A null return means the item is skipped.
                        PublishedMediaBean created = createPublishMediaBean(item.realPath, item.getUri());
                        if(created != null){
                            pendingStoreList.add(created);
                        }
                    }
                }

                // Example: 4990 stored rows plus 20 pending exceed 5000 by 10, so the 10 rows for
                // this shop with the smallest InsertTime are deleted first.
                if(all.size() + pendingStoreList.size() > MAX_DB_STORAGE_COUNT){
                    NLog.d(TAG, "addPublishedMedias: 删除末端数据 " + pendingStoreList.size());
                    //末端删除，保证数据库数据在上限5000以下
                    int deleteCount = all.size() + pendingStoreList.size() - MAX_DB_STORAGE_COUNT;
                    String shopId = Shadow.getService(ICommonService.class).getShopId();
                    List<PublishedMediaBean> result = WgStorage.getDaoInstant().getPublishedMediaBeanDao().queryBuilder()
                            .orderAsc(PublishedMediaBeanDao.Properties.InsertTime)
                            .where(PublishedMediaBeanDao.Properties.ShopId.eq(shopId))
                            .limit(deleteCount)
                            .list();

                    if(result == null || result.size() == 0) return;
                    WgStorage.getDaoInstant().getPublishedMediaBeanDao().deleteInTx(result);
                }

                NLog.i(TAG,"addPublishedMedias===》: " + pendingStoreList.size());
                // insertInTx writes the whole batch in one transaction.
                WgStorage.getDaoInstant().getPublishedMediaBeanDao().insertInTx(pendingStoreList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns null for an empty path, a path ImageUtil cannot resolve, or a file with no MD5. It
     * also returns null when this shop already has a row with the same uri or the same resolved
     * path. The duplicate checks run only after hashing.
     */
    public PublishedMediaBean createPublishMediaBean(String absolutePath, String uri) {
        if(TextUtils.isEmpty(absolutePath)){
            return null;
        }

        String realPath = ImageUtil.getRealPath(absolutePath);

        if(TextUtils.isEmpty(realPath)) {
            return null;
        }

        String fileMD5 = FileUtil.getFileMD5(new File(realPath));

        if(TextUtils.isEmpty(fileMD5)){
            return null;
        }

        try {
            String shopId = Shadow.getService(ICommonService.class).getShopId();

            // An empty uri skips the uri check, leaving only the path check.
            if(!TextUtils.isEmpty(uri)){
                List<PublishedMediaBean> listByUri = WgStorage.getDaoInstant().getPublishedMediaBeanDao().queryBuilder()
                        .where(PublishedMediaBeanDao.Properties.Uri.eq(uri),
                                PublishedMediaBeanDao.Properties.ShopId.eq(shopId))
                        .list();
                if(listByUri != null && listByUri.size() > 0){
                    return null;
                }
            }

            List<PublishedMediaBean> list = WgStorage.getDaoInstant().getPublishedMediaBeanDao().queryBuilder()
                    .where(PublishedMediaBeanDao.Properties.AbsolutePath.eq(realPath),
                            PublishedMediaBeanDao.Properties.ShopId.eq(shopId))
                    .list();
            if(list != null && list.size() > 0){
                return null;
            }
        } catch (Exception e) {
            // If either duplicate check throws, the error is printed and a new bean is still
            // returned.
            e.printStackTrace();
        }

        // Insert time is the current time in milliseconds, which the trimming in
        // addPublishedMedias orders by.
        return new PublishedMediaBean(fileMD5, uri, realPath, System.currentTimeMillis());
    }

    public void saveLastImgInfo(Context context, List<ShareData.Source> sources) {
        NLog.i(TAG,"saveLastImgInfo: 保存最后一条发布的时间");

        try {
            // The time is saved before the sources are checked, so it is updated even when no
            // media record follows.
            PrefsUtils.savePrefLong(context,"KEY_SAVE_LAST_PUBLISHED_IMG_INFO_TIME" + Shadow.getService(ICommonService.class).getShopId(),System.currentTimeMillis());

            if(sources == null || sources.size() == 0) return;

            // Only the last media of the last source is recorded.
            ShareData.Source lastSource = sources.get(sources.size() - 1);


            if(lastSource == null || lastSource.selectMedia == null || lastSource.selectMedia.size() == 0) return;
            LocalMedia lastPublishedMedia = lastSource.selectMedia.get(lastSource.selectMedia.size() - 1);


            // Hashes getPath, not the resolved real path that createPublishMediaBean uses.
            String fileMD5 = FileUtil.getFileMD5(new File(lastPublishedMedia.getPath()));
            if(TextUtils.isEmpty(fileMD5)) return;
            PublishedMediaBean bean = new PublishedMediaBean(fileMD5,lastPublishedMedia.getUri(),lastPublishedMedia.getPath(),System.currentTimeMillis());

            //最后一张图片存入本地pref `KEY_SAVE_LAST_PUBLISHED_IMG_INFO`
            String beanStr = JSON.toJSONString(bean);
            // The same JSON is saved under two keys: this one is read by
            // DoubleCheckSwitches.hasPublishInfo, and the next is kept for the filter.
            PrefsUtils.savePrefString(context,  "KEY_SAVE_LAST_PUBLISHED_IMG_INFO" + Shadow.getService(ICommonService.class).getShopId(),beanStr);
            //filter使用的最新上传记录单独保存
            PrefsUtils.savePrefString(context,  "KEY_SAVE_FILTER_LAST_PUBLISHED_IMG" + Shadow.getService(ICommonService.class).getShopId(),beanStr);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Inside the AppExecutors task, gathers this shop's rows whose stored absolute path equals
     * each given path, then deletes them all in one deleteInTx call. A null list does nothing.
     */
    public void deletePublishList(List<String> pendingDeletePathList) {
        if(pendingDeletePathList == null) return;

        AppExecutors.autoExecute(() -> {
            try {
                List<PublishedMediaBean> finalResult = new ArrayList<>();
                String shopId = Shadow.getService(ICommonService.class).getShopId();
                for (String path : pendingDeletePathList) {
                    if(TextUtils.isEmpty(path)) return;
                    List<PublishedMediaBean> result = WgStorage.getDaoInstant().getPublishedMediaBeanDao().queryBuilder()
                            .where(PublishedMediaBeanDao.Properties.AbsolutePath.eq(path),
                                    PublishedMediaBeanDao.Properties.ShopId.eq(shopId))
                            .list();
                    finalResult.addAll(result);
                }

                if(finalResult.size() > 0){
                    WgStorage.getDaoInstant().getPublishedMediaBeanDao().deleteInTx(finalResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }
}
