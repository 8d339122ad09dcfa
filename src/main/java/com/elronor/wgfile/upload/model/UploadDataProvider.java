/*
 * Prepares, reports and cleans up uploads built from stored UploadModel rows. Callers fetch tokens
 * through getUploadToken and turn rows into tasks with getUploadTasks. After uploading, they
 * either post image results with postImageToService or post a whole item's materials with
 * postSourceToService, which sends the request, deletes rows once it succeeds and records timing
 * statistics. Database work goes to UploadRepository; the only state kept here is isNewGoods,
 * which must be set through setIsNewGoods before postSourceToService for its failure cleanup to
 * run.
 */
package com.elronor.wgfile.upload.model;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.UploadMediaInfo;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.GetUploadTokensProvider;
import com.draterex.dragon.userProvider.MotifyImgUrlProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.IFileTask;
import com.elronor.wgfile.save.SaveSourceManager;
import com.elronor.wgfile.save.model.IResultModel;
import com.elronor.wgfile.save.model.UploadResultModel;
import com.elronor.wgfile.upload.bean.PostSourceBean;
import com.elronor.wgfile.upload.task.UploadTask;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadDataProvider {

    /**
     * Read only in postSourceToService's failure handler; false until setIsNewGoods changes it.
     */
    private boolean isNewGoods;

    public UploadDataProvider() {
    }


    public static UploadDataProvider create() {
        return new UploadDataProvider();
    }

    /**
     * Returns null, not an empty list, when sourceList is null or empty; otherwise builds one
     * UploadTask per model, each given both tokens so the task can use whichever it needs.
     */
    public List<IFileTask> getUploadTasks(UploadTokenBean imgToken, UploadTokenBean videoToken, List<UploadModel> sourceList) {
        List<IFileTask> tasks = null;
        if (sourceList != null && !sourceList.isEmpty()) {
            //根据uploadModel组成可执行的task
            tasks = new ArrayList<>();
            for (UploadModel source : sourceList) {
                UploadTask imageTask = UploadTask.create(imgToken, videoToken, source);
                tasks.add(imageTask);
            }
        }
        return tasks;
    }

    /**
     * 获取上传的token
     */
    public void getUploadToken(int needVideoToken, GetUploadTokensProvider.Callback callback) {
        // Despite the name, zero skips both tokens: the callback gets (null, null) at once on the
        // calling thread. Any other value starts the repository's image and video token requests.
        if (needVideoToken == 0) {
            callback.callback(null, null);
        } else {
            UploadRepository.getUploadToken(callback);
        }
    }

    /**
     * 发帖
     */
    public void postImageToService(List<UploadResultModel> successFileInfo) {
        if (successFileInfo == null || successFileInfo.isEmpty()) {
            return;
        }
        List<ThemeImageOnly> list = UploadRepository.getThemeImageOnlies(successFileInfo);
        if (list == null || list.isEmpty()) {
            return;
        }
        // On reported success, deletes the stored record of every successful file by its local
        // path; on failure the records are kept.
        MotifyImgUrlProvider motifyImgUrlProvider = new MotifyImgUrlProvider(list, false);
        new JsonLoader(motifyImgUrlProvider).load();
        motifyImgUrlProvider.setCompleteListener(new CallBack() {
            @Override
            public void success(Object o, Object o2) {
                //删除本地上传成功的图片
                for (IResultModel model : successFileInfo) {
                    deleteUploadAlbum(model.getFileUrl());
                }
            }

            @Override
            public void failed(Object o, Object o2) {
            }
        });
    }

    public void postSourceToService(List<UploadModel> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return;
        }
        //开始统计文件大小
        PostSourceBean postSourceBean = new PostSourceBean();//组合参数
        // The item id and the start time come from the first model only, so the list is expected
        // to hold one item's materials.
        postSourceBean.setItemId(sourceList.get(0).getTheme_id());
        List<PostSourceBean.SourceParam> sourceParamList = new ArrayList<>();
        long startTime = sourceList.get(0).getStart_time();
        // 0：无，1：图片，2：文本，3：图片和文本
        int fileType = 0;
        int totalCount = 0;
        int imageCount = 0;
        int uploadTime = 0;
        // fileType merges material kinds: a text model followed by an image moves it from 0 to 2
        // and then to 3, and the reverse order ends at 3 too. Paths containing video change
        // neither fileType nor totalCount, while uploadTime keeps the largest upload_reset seen.
        for (UploadModel model : sourceList) {
            uploadTime = Math.max(model.getUpload_reset(), uploadTime);
            if (model.getFile_type() == 2) {
                totalCount++;//文本素材数+1
                if (fileType == 0) {
                    fileType = 2;
                } else if (fileType == 1) {
                    fileType = 3;
                }
            } else if (!model.getFile_url().contains("video")) {
                totalCount++;//图片+1
                if (fileType == 0) {
                    fileType = 1;
                } else if (fileType == 2) {
                    fileType = 3;
                }
            }
            if (!TextUtils.isEmpty(model.getFile_url_qiniu())) {//有七牛的地址再传
                PostSourceBean.SourceParam sourceParam = new PostSourceBean.SourceParam();//单个素材参数
                sourceParam.setLocalUrl(model.getFile_url());//设置本地地址
                sourceParam.setOnlineUrl(model.getFile_url_qiniu());//设置七牛云地址
                //判断是否时封面
                boolean isCover = !TextUtils.isEmpty(model.getFile_url()) && model.getFile_url().contains("video_");
                if (!TextUtils.isEmpty(model.getSize()) && !isCover) {//有媒体信息
                    UploadMediaInfo uploadMediaInfo = new UploadMediaInfo(model.getSize(), model.getWidth(), model.getHeight());
                    sourceParam.setMediaInfo(uploadMediaInfo);//界面素材分别时宽高字段
                }
                sourceParamList.add(sourceParam);
                // imageCount only counts non-video entries that have an online address, so it can
                // be smaller than totalCount.
                if (!model.getFile_url().contains("video")) {//所有图片+1
                    imageCount++;
                }
            }
        }

        //组合参数结束
        postSourceBean.setMaterialParamDTOS(sourceParamList);

        //提交服务器
        NLog.e("UploadTask", String.format("异步保存商品素材==>%s", GsonUtils.toJson(postSourceBean)));
        // The statistics below are reported with success true, whatever this request's outcome.
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().updateCommodityMaterials(postSourceBean),
                new HttpObserver<JSONObject>("/commodity/api/v3/update/updateCommodityMaterials") {

                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("UploadTask", String.format("异步保存商品素材失败==>%s", e.getMsg()));
                        // Only for a new item: collects the local paths of every entry that was
                        // sent and passes them to deletePublishedList; otherwise a failure is only
                        // logged.
                        if (isNewGoods) {
                            List<PostSourceBean.SourceParam> materialParamDTOS = postSourceBean.getMaterialParamDTOS();
                            if (materialParamDTOS != null && materialParamDTOS.size() != 0) {
                                List<String> filePaths = new ArrayList<>();
                                for (PostSourceBean.SourceParam source : materialParamDTOS) {
                                    filePaths.add(source.getLocalUrl());
                                }
                                if (filePaths.size() > 0) Shadow.getService(ICommonService.class).deletePublishedList(filePaths);
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(JSONObject bean) {
                        // After a 500 ms delay, broadcasts the posted bean. It then deletes the
                        // rows when the share activity is finished or when another group has
                        // become the current upload; rows of the group that is still current are
                        // kept.
                        WgApp.app.postDelayed(() -> {
                            //保存成功，清除数据库
                            //发布成功，延迟通知
                            WgBus.post("TYPE_ASYNC_UPLOAD_SUCCESS", postSourceBean);
                            //根据界面是否销毁，来删除素材
                            if (BaseActivity.checkActivityIsFinished(Shadow.getService(ICommonService.class).getShareActivityClassName())) {
                                UploadRepository.deleteUploadList(sourceList);
                            } else {//根据当前请求id,是否移除
                                if (sourceList.get(0).getGroup_id().equals(SaveSourceManager.getInstance().getCurUploadGroupId())) {
                                    //id一致，不删除，界面传递成功消息
                                } else {//id不一致，界面没有当前界面
                                    UploadRepository.deleteUploadList(sourceList);
                                }
                            }
                        }, 500);
                    }
                });

        //计算耗时
        double totalTime;
        try {
            // Elapsed minutes since the first model's start time, rounded half up to two places
            // with trailing zeros stripped: 90,000 ms gives 1.5, and 100,000 ms gives 1.666… which
            // becomes 1.67.
            double millisTime = (System.currentTimeMillis() - startTime) / 60000d;
            BigDecimal bigDecimal = new BigDecimal(millisTime);
            BigDecimal bigDecimal1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            totalTime = Double.parseDouble(bigDecimal1.stripTrailingZeros().toPlainString());
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps the unrounded minute value.
            totalTime = (System.currentTimeMillis() - startTime) / 60000f;
        }
        //统计分析消息

        SaStatisticUpload.uploadFile("", fileType, totalCount, imageCount, true, uploadTime,
                totalTime);
    }

    /**
     * 上传成功且发帖(非商品图片)成功,则删除即可
     */
    public void deleteUploadAlbum(String path) {
        // Removes every stored row whose file url equals path.
        UploadRepository.deleteUploadAlbum(path);
    }


    /**
     * 将model数据插入数据库
     */
    public void insertModelsToDB(List<UploadModel> temp) {
        if (temp == null || temp.isEmpty()) {
            return;
        }
        // Unlike most repository writes, this insert is not wrapped in a try, so database
        // exceptions reach the caller.
        UploadRepository.insertUploadAlbum(temp);
    }

    /**
     * 删除临时存储的文件
     * 数据库数据都没了，文件留着也没用
     */

    public void deleteTempFile() {
        // Deletes only the direct children of the temp directory; a missing directory gives a null
        // listing and is skipped.
        String tempFileDir = FileUtil.getAppDir(DirType.newTempSave);
        File dir = new File(tempFileDir);
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    FileUtil.delFile(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 根据UploadModel 获取UploadResultModel
     */
    public UploadResultModel getUploadResult(UploadModel uploadModel) {
        // Copies only the local url, online url, file type and theme id into a new result model.
        UploadResultModel model = new UploadResultModel();
        model.setFile_url_qiniu(uploadModel.getFile_url_qiniu());
        model.setFile_url(uploadModel.getFile_url());
        model.setFile_type(uploadModel.getFile_type());
        model.setTheme_id(uploadModel.getTheme_id());
        return model;
    }

    public void setIsNewGoods(boolean newGoods) {
        isNewGoods = newGoods;
    }

}
