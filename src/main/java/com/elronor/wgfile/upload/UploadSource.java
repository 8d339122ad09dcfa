/*
 * Drives uploads of selected media per group, allowing at most MAX_GROUP_NUM groups in flight
 * through taskListMap, whose keys are group IDs and whose values are the batch in progress (an
 * empty list once a batch ends). upload either turns mSelectMedia into new database rows and
 * starts the first batch, or resumes a group from stored rows. postSourceToService picks each next
 * batch from the rows' statuses, and the TaskExecutor callback in toUpload loops back into it
 * until no start rows or retryable failures remain. A finished group leaves the map, its rows are
 * reported subject to the failure-rate rule, and uploadFromTaskList picks another waiting group;
 * per-file results gather in uploadResultMap.
 */
package com.elronor.wgfile.upload;

import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.db.drafts.UploadModel;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgfile.save.IFileTask;
import com.elronor.wgfile.save.TaskExecutor;
import com.elronor.wgfile.save.model.UploadResultModel;
import com.elronor.wgfile.upload.model.UploadDataProvider;
import com.elronor.wgfile.upload.model.UploadRepository;
import com.elronor.wgstorage.WgStorage;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 上传素材
 * 每个商品组每次最多上传6个文件，同时上传的商品组最多3个
 * 上传完成后如果失败率大于百分之20，则在开始上传一天后才将结果提交到服务端
 */
public class UploadSource {

    private final UploadDataProvider dataProvider = UploadDataProvider.create();
    /**
     * Overwritten by each database scan in querySourceListTask and uploadFromTaskList.
     */
    private List<UploadModel> allUploadModels = new ArrayList<>();
    private Map<String, UploadResultModel> uploadResultMap = new HashMap<>(); //图片上传的结果，key：图片的地址
    private List<LocalMedia> mSelectMedia;
    private boolean isNewGoods;

    private static final String TAG = "UploadTask";
    private static final int MAX_TASKS_NUM = 5;                 // 每次上传的最大下标（即最多6个）
    private static final int MAX_GROUP_NUM = 3;                 // 默认同时上传的商品组最大数
    /**
     * Multiplied by a row's upload_reset, so after 3 retries a row must wait more than 15 minutes
     * past its last upload_time.
     */
    private static final long RESET_INTERVAL_TIME = 1000 * 60 * 5; // 每次重试的间隔时间（5分钟）
    private static final int FIRST_RESET_NUM = 2;               // 失败后不等待间隔直接重试的次数
    private static final int MAX_RESET_NUM = 10;                // 失败后最多重试次数
    private static final long MAX_INTERVAL_TIME = 1000*60*60*24;// 图片上传开始 与 现在的时间差一天后，会将结果发送到后台
    /**
     * Set on the first scan that finds rows and kept until a scan finds no eligible group, so
     * eligibility across those scans is measured against one fixed moment, not the current time.
     */
    private long resetUploadTime = 0;                           // 失败后重新上传的开始时间
    /**
     * A group stays counted against MAX_GROUP_NUM while it is a key, even when its list is empty;
     * only postSourceToService's completion branch and the eviction in upload remove keys.
     */
    private Map<String,List<UploadModel>> taskListMap = new HashMap<>();

    private static class SingleTonHolder {
        private static final UploadSource INSTANCE = new UploadSource();
    }

    public static UploadSource getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private UploadSource() {}

    public void init(){
        // Replacing the map forgets every group currently in flight, freeing all slots.
        taskListMap = new HashMap<>();
        Log.e(TAG,String.format("init==>%s",taskListMap.size()));
    }

    public void setSelectMedia(List<LocalMedia> value) {
        mSelectMedia = value;
    }

    /**
     * 查询数据库中的上传任务放入allUploadModels，同时上传的商品组达到上限时返回null
     */
    public List<UploadModel> querySourceListTask() {
        // Returns null at the group cap, so callers must check for null before using the result.
        if(taskListMap !=null&& taskListMap.size()>=MAX_GROUP_NUM){
            return null;
        }
        allUploadModels = UploadRepository.querySourceListTaskOrderByReset();
        return allUploadModels;
    }

    /**
     * 执行上传任务
     * @param group_id 商品组ID，为空时从数据库中查找待上传的任务
     */
    public void upload(String group_id) {
        NLog.e(TAG, String.format("执行上传任务 groupId==>%s", group_id));
        if (TextUtils.isEmpty(group_id)) {
            // 从数据库中寻找待上传任务
            uploadFromTaskList("");
        } else {
            if (mSelectMedia != null) {
                // 限制同时上传的商品组大小
                if (taskListMap.size() >= MAX_GROUP_NUM) {
                    // The evicted group is whichever key the HashMap iterator yields first, which
                    // does not follow insertion order.
                    Iterator<String> iterator = taskListMap.keySet().iterator();
                    String nextGroupId = iterator.next();
                    taskListMap.remove(nextGroupId);
                }
                insertAndUpload(group_id);
            } else {
                // With no media selected, the named group is resumed from its stored rows.
                postSourceToService(group_id);
            }
        }
    }

    public void setIsNewGoods(boolean isNewGoods) {
        this.isNewGoods = isNewGoods;
        if (dataProvider != null) {
            dataProvider.setIsNewGoods(isNewGoods);
        }
    }

    /**
     * 从数据库中查询没上传完成的任务，重试次数在上限内且已到重试时间的，开始上传该商品组；
     * 如果没有需要上传的，就重新将resetUploadTime设置为0
     * @param excludeGroupId 排除的商品组
     */
    private void uploadFromTaskList(String excludeGroupId) {
        if(taskListMap !=null&&taskListMap.size()>=MAX_GROUP_NUM){
            NLog.e(TAG, "uploadFromTaskList: 同时上传的商品超过3个...");
            return;
        }
        allUploadModels = UploadRepository.querySourceListTaskOrderByReset();
        String groupId = "";
        if (allUploadModels == null || allUploadModels.isEmpty()) {
            NLog.e(TAG, "uploadFromTaskList: 数据库没有上传任务");
            return;
        }

        if (resetUploadTime == 0) {
            resetUploadTime = System.currentTimeMillis();
        }

        // Rows are checked in the order the repository returns them; the first qualifying row
        // decides the group.
        for (UploadModel item : allUploadModels) {
            if (item != null && !TextUtils.isEmpty(item.getTheme_id())) {
                groupId = item.getGroup_id();
                if (taskListMap == null) {
                    taskListMap = new HashMap<>();
                }
                if (!TextUtils.isEmpty(groupId) && !taskListMap.containsKey(groupId)) {   // 当前的商品组不在当前的上传队列中
                    // 符合以下逻辑的则会被选择重新上传
                    if (!(!TextUtils.isEmpty(item.getStatus()) && item.getStatus().equals("status_success")) &&   // 状态不是上传成功
                            (TextUtils.isEmpty(excludeGroupId) || !groupId.equals(excludeGroupId)) && // 和上次的排除的商品组不一样，如果有的话
                            item.getUpload_reset() < MAX_RESET_NUM &&   // 当前的重试次数没有到极限值
                            resetUploadTime - item.getUpload_time() > item.getUpload_reset() * RESET_INTERVAL_TIME    // 开始时间 - 上传时间 > 重试次数 * 间隔时间
                    ) {
                        // The break keeps groupId set; every other path through the loop clears it
                        // below, so a non-empty groupId after the loop always means a qualifying
                        // row was found.
                        break;
                    }
                }
            }
            groupId = "";
        }

        // 找到上传组 开始上传
        if (!TextUtils.isEmpty(groupId)) {
            postSourceToService(groupId);
        } else {  //初始化resetUploadTime
            // Clearing it makes the next scan that finds rows take a fresh timestamp.
            resetUploadTime = 0;
        }
    }

    private void postSourceToService(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        List<UploadModel> groupList = UploadRepository.queryUploadModelsByGroupId(groupId);

        if (groupList == null || groupList.size() <= 0) {
            return;
        }

        List<UploadModel> startList = new ArrayList<>();
        List<UploadModel> uploadingList = new ArrayList<>();
        List<UploadModel> failList = new ArrayList<>();
        List<UploadModel> galleryFailList = new ArrayList<>();

        // Order of precedence below: any uploading row blocks the group, otherwise start rows go
        // first, then retryable failures, and only when neither exists is the group treated as
        // finished.
        for (UploadModel model : groupList) {
            // A null or empty status counts as a fresh start.
            if (TextUtils.isEmpty(model.getStatus()) || model.getStatus().equals("status_start")) { //初始状态
                startList.add(model);
            } else if (model.getStatus().equals("status_uploading")) { //正在上传
                uploadingList.add(model);
            } else if (model.getStatus().equals("status_failure")) {
                if (model.getUpload_reset() < FIRST_RESET_NUM) { //重试次数较少时直接重试
                    failList.add(model);
                } else {
                    // Failures with upload_reset of FIRST_RESET_NUM or more are counted here even
                    // when also retried; a reset of 10 is never retried again and stays only here.
                    galleryFailList.add(model);
                    if (model.getUpload_reset() < MAX_RESET_NUM
                            && System.currentTimeMillis() - model.getUpload_time() > model.getUpload_reset() * RESET_INTERVAL_TIME) { //超过 重试次数 * 间隔时间 后重试
                        failList.add(model);
                    }
                }
            }
        }

        // Nothing new is started while a batch is running; the group keeps its slot.
        if (uploadingList.size() > 0) { //正在上传中
            NLog.e(TAG, String.format("任务上传中==>%s", uploadingList.size()));
        } else if (startList.size() > 0) {  //开始上传
            NLog.e(TAG, String.format("开始上传数==>%s", startList.size()));
            List<UploadModel> list = new ArrayList<>();
            for (int i = 0; i < startList.size(); i++) {
                UploadModel model = startList.get(i);
                // Only indexes 0 to 5 are sent; remaining start rows are picked up when the batch
                // callback calls this method again.
                if (i <= MAX_TASKS_NUM) { //最多6个
                    // The timestamp is stored so retry intervals and the row's place in later
                    // scans are measured from this attempt.
                    model.setUpload_time(System.currentTimeMillis());
                    list.add(model);
                    WgStorage.getDaoInstant().getUploadModelDao().update(model);
                }
            }
            if (list.size() > 0) {
                toUpload(list, list.get(0).getGroup_id());
            }
        } else if (failList.size() > 0) {  //失败重试
            NLog.e(TAG, String.format("上传失败数==>%s", failList.size()));
            List<UploadModel> list = new ArrayList<>();
            for (int i = 0; i < failList.size(); i++) {
                UploadModel model = failList.get(i);
                if (i <= MAX_TASKS_NUM) { //最多6个
                    // The counter is raised before the attempt, so the log below shows the number
                    // of the attempt now running.
                    model.setUpload_reset(model.getUpload_reset() + 1);
                    model.setUpload_time(System.currentTimeMillis());
                    list.add(model);
                    WgStorage.getDaoInstant().getUploadModelDao().update(model);
                }
            }
            if (list.size() > 0) {
                NLog.e(TAG, String.format("重试任务数==>%s, 第%s次重试, themeId==>%s", list.size(), list.get(0).getUpload_reset(), list.get(0).getTheme_id()));
                toUpload(list, list.get(0).getGroup_id());
            }
        } else { //上传完成
            // Reached also when failures are only waiting for their retry interval; the group
            // frees its slot and a later uploadFromTaskList scan can resume it once they are due.
            taskListMap.remove(groupId);
            NLog.e(TAG, String.format("上传完成，失败数==>%s", galleryFailList.size()));
            // Rows without a theme_id are not reported, and this early return also skips picking
            // the next group.
            if (TextUtils.isEmpty(groupList.get(0).getTheme_id())) {
                return;
            }
            // Integer percentage: 2 failures out of 9 rows gives 200/9 = 22, which delays the
            // report; 1 out of 5 gives exactly 20, which is reported. A result above 20 implies
            // galleryFailList is non-empty, so get(0) below has an element.
            if ((galleryFailList.size() * 100 / groupList.size() > 20)) { //失败率超过百分之20
                UploadModel tmp = galleryFailList.get(0);
                if (System.currentTimeMillis() - tmp.getStart_time() >= MAX_INTERVAL_TIME) { //图片上传开始 与 现在的时间差一天后，才将结果发送到后台
                    dataProvider.postSourceToService(groupList);
                } else {
                    NLog.e(TAG, String.format("上传%s次后失败率仍大于百分之20,等待下次重试==>%s", tmp.getUpload_reset() + 1, tmp.getTheme_id()));
                }
            } else { //失败率未超过百分之20
                dataProvider.postSourceToService(groupList);
            }
            // The finished group is excluded so the scan does not choose it again right away.
            uploadFromTaskList(groupId);
        }
    }


    private void insertAndUpload(String groupId) {
        // Only media whose file URL is not already stored for this group become new rows; if all
        // are known, nothing is inserted or started.
        List<UploadModel> uploadModels = getUploadModels(UploadRepository.queryUploadModelsByGroupId(groupId), groupId);
        if (uploadModels.isEmpty()) {
            return;
        }
        dataProvider.insertModelsToDB(uploadModels);

        List<UploadModel> list = new ArrayList<>();
        // All new rows are persisted, but only the first six start now; the rest stay in
        // status_start for the follow-up passes of postSourceToService.
        for (int i = 0; i < uploadModels.size(); i++) {
            if (i <= MAX_TASKS_NUM) {
                list.add(uploadModels.get(i));
            }
        }
        toUpload(list, groupId);
    }

    /**
     * Admission rules: a new group at the cap is dropped, a group whose list is non-empty already
     * has a batch running and is dropped, and a group with an empty list reuses its slot for this
     * batch.
     */
    private void toUpload(List<UploadModel> list, String groupId) {
        if (taskListMap == null) {
            taskListMap = new HashMap<>();
        }
        //同时上传的商品组已达上限且队列中不包含该任务组，则不处理
        if (taskListMap.size() >= MAX_GROUP_NUM && !taskListMap.containsKey(groupId)) {
            NLog.e(TAG, "toUpload: 同时上传的商品超过3个...");
            return;
        }

        if (taskListMap.containsKey(groupId)) {
            List<UploadModel> checkList = taskListMap.get(groupId);
            if (checkList != null && checkList.size() > 0) {
                NLog.e(TAG, "toUpload: 同一个商品有任务正在上传...");
                return;
            } else {
                taskListMap.put(groupId, list);
            }
        } else {
            taskListMap.put(groupId, list);
        }

        NLog.e(TAG, "toUpload: 添加上传任务队列: " + groupId);
        NLog.e(TAG, "toUpload: 同时上传的任务队列数: " + taskListMap.size());

        dataProvider.getUploadToken(list.size(), (tokenBean, secondTokenBean) -> {
            // Without any token every row in the batch is marked failed; the re-evaluation below
            // then retries rows still under FIRST_RESET_NUM retries at once, so a fresh row gets
            // two immediate retries before interval waiting starts.
            if (tokenBean == null && secondTokenBean == null) {
                if (taskListMap.containsKey(groupId)) {
                    // The list is emptied rather than removed, so the group keeps its slot while
                    // the next toUpload for it passes the in-progress check.
                    taskListMap.put(groupId, new ArrayList<>());
                }

                //更改图片上传状态
                if (list.size() > 0) {
                    for (UploadModel item : list) {
                        UploadRepository.updateUploadStatus(item.getGroup_id(), item.getFile_url(), "status_failure");
                    }
                }
                postSourceToService(groupId);
                NLog.e(TAG, "toUpload: 获取上传Token失败，删除上传任务队列");
                return;
            }
            List<IFileTask> uploadTasks = dataProvider.getUploadTasks(tokenBean, secondTokenBean, list);
            NLog.e(TAG, "toUpload: 当前上传的任务队任务数: " + uploadTasks.size());
            // No tasks could be built, so the slot is cleared and the group re-evaluated from its
            // stored statuses.
            if (uploadTasks.size() == 0) {
                if (taskListMap.containsKey(groupId)) {
                    taskListMap.put(groupId, new ArrayList<>());
                }
                postSourceToService(groupId);
                return;
            }
            TaskExecutor.<UploadResultModel>executeTask(uploadTasks, t -> {
                // The group is read from the first task; the empty check above guarantees one
                // exists.
                String currentGroupId = uploadTasks.get(0).getGroupId();
                if (taskListMap.containsKey(currentGroupId)) {
                    taskListMap.put(currentGroupId, new ArrayList<>());
                }
                NLog.e(TAG, "toUpload: 有任务队列执行完成，同时上传的任务队列数: " + taskListMap.size());
                // Results are merged before the re-evaluation so uploadResultMap already holds
                // this batch when the group may complete.
                if (t != null) {
                    updateSource(t);
                }
                postSourceToService(currentGroupId);
            });
        });
    }

    /**
     * A later result for the same file URL replaces the earlier one; null entries are skipped.
     */
    private void updateSource(List<UploadResultModel> list) {
        for (UploadResultModel item : list) {
            if (item == null) {
                continue;
            }
            uploadResultMap.put(item.getFileUrl(), item);
        }
    }

    /**
     * 查询当前的上传缓存，如果主题ID为空，会直接将该条缓存删除；
     * 如果主题ID不为空，将该条缓存状态status_uploading修改为status_start
     */
    public void uploadCache() {
        // Rows left uploading by an interrupted run would block their group in
        // postSourceToService, since any uploading row suppresses new batches; resetting them to
        // start lets the group continue.
        List<UploadModel> list = UploadRepository.queryAllUploadModel();
        if (list == null || list.size() == 0) {
            return;
        }

        for (UploadModel item : list) {
            if (item == null) {
                continue;
            }

            if (TextUtils.isEmpty(item.getTheme_id())) {
                //主题ID为空，删除该条缓存
                UploadRepository.deleteUploadAlbum(item);
            } else {
                //将正在上传的状态重置为开始
                if (item.getStatus().equals("status_uploading")) {
                    item.setStatus("status_start");
                    UploadRepository.updateUploadAlbum(item);
                }
            }
        }
    }

    /**
     * 将选中的媒体转换为待上传的模型，数据库中已有的文件会跳过；
     * content://形式的地址会先复制到临时目录
     *
     * @param allUploadModeles 数据库存储模型
     * @return 新的待上传模型
     */
    private List<UploadModel> getUploadModels(List<UploadModel> allUploadModeles, String groupId) {
        List<UploadModel> list = new ArrayList<>();
        for (LocalMedia media : mSelectMedia) {
            // Entries without a real path, or whose path is a remote http address, are skipped.
            if (TextUtils.isEmpty(media.getRealPath()) || (!TextUtils.isEmpty(media.getPath()) && media.getPath().startsWith("http"))) {
                continue;
            }
            // Media type 1 becomes file type 2, which the code below handles as video; everything
            // else becomes 0.
            int type = media.getType() == 1 ? 2 : 0;
            if (media.getRealPath().startsWith("content://")) {
                media.realPath = getRealPathFromUri(media.getRealPath(), type);
            }
            if(!media.getRealPath().startsWith("file://")){
                media.realPath = String.format("%s%s","file://",media.getRealPath());
            }
            long upload_start_time = System.currentTimeMillis();
            UploadModel model1 = hasModel(allUploadModeles, media.getRealPath());
            if (model1 == null) {
                UploadModel uploadModel = getUploadModel(groupId, media.getRealPath(), type, upload_start_time);
                list.add(uploadModel);
                NLog.e(TAG, "相册选图开始上传==>" + uploadModel.getFile_url());
            }

            if (type == 2) {    //是视频
                // A local video thumbnail becomes its own image row (type 0) that shares the
                // video's start time.
                if (!TextUtils.isEmpty(media.getVideoThumb()) && !media.getVideoThumb().startsWith("http")) {
                    if (media.getVideoThumb().startsWith("content://")) {
                        media.setVideoThumb(getRealPathFromUri(media.getVideoThumb(), 0));
                    }
                    if(!media.getVideoThumb().startsWith("file://")){
                        media.setVideoThumb(String.format("%s%s","file://",media.getVideoThumb()));
                    }

                    media.videoThumbRealPath = media.getVideoThumb();
                    UploadModel model2 = hasModel(allUploadModeles, media.getVideoThumb());
                    if (model2 == null) {
                        UploadModel uploadModel = getUploadModel(groupId, media.getVideoThumb(), 0, upload_start_time);
                        list.add(uploadModel);
                        NLog.e(TAG, "相册选图开始上传==>" + uploadModel.getFile_url());
                    }
                }
            }
        }
        return list;
    }


    /**
     * New rows start with an empty theme_id; while it stays empty they are skipped by
     * uploadFromTaskList, deleted by uploadCache and not reported when the group completes.
     */
    private UploadModel getUploadModel(String groupId, String path, int fileType, long uploadTime) {
        UploadModel uploadModel = new UploadModel();
        uploadModel.setTheme_id("");
        uploadModel.setGroup_id(groupId);
        uploadModel.setFile_url(path);
        uploadModel.setFile_type(fileType);
        uploadModel.setUpload_reset(0);
        uploadModel.setStatus("status_start");
        uploadModel.setStart_time(uploadTime);
        uploadModel.setUpload_time(uploadTime);
        return uploadModel;
    }

    /**
     * Matches by exact file_url string; returns null for a null or empty list.
     */
    private static UploadModel hasModel(List<UploadModel> allUploadModeles, String path) {
        if (allUploadModeles == null || allUploadModeles.size() == 0) {
            return null;
        }
        for (UploadModel model : allUploadModeles) {
            String oldUrl = model.getFile_url();
            if (oldUrl.equals(path)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 将content://形式的Uri复制到临时目录，返回file://形式的路径
     */
    private static String getRealPathFromUri(String url, int type) {
        long currentTime = System.currentTimeMillis();
        String extension = type == 2 ? ".mp4" : ".jpg";
        String tempPath = FileUtil.getFileName(DirType.tempSave, currentTime + extension);
        return "file://" + Shadow.getService(ICommonService.class)
                .copyMediaByUri(url, tempPath);
    }

    public void resetUploadResultMap() {
        // Replacing the map leaves any reference obtained earlier from getUploadResultMap holding
        // the old results.
        uploadResultMap = new HashMap<>();
    }

    /**
     * Returns the live map, so callers see results added later by updateSource.
     */
    public Map<String, UploadResultModel> getUploadResultMap() {
        return uploadResultMap;
    }
}
