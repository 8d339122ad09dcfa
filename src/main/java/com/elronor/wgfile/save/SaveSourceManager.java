/*
 * Process-wide singleton that links album saving to media upload. saveAndUpload saves through
 * SaveUtils. Once the saved album has both shop and goods ids, it stores the goods detail, points
 * the upload group at the new goods id and launches the upload service by class name. The other
 * methods hand upload state and queries to the UploadSource singleton and to UploadRepository.
 * curUploadGroupId is the only state held here.
 */
package com.elronor.wgfile.save;

import android.content.Intent;
import android.text.TextUtils;

import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.AddToAlbumProvider;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.model.SaveGoodsDetail;
import com.elronor.wgfile.save.model.UploadResultModel;
import com.elronor.wgfile.save.utils.SaveUtils;
import com.elronor.wgfile.upload.UploadSource;
import com.elronor.wgfile.upload.model.UploadRepository;
import com.yalantis.ucrop.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SaveSourceManager {

    public static final String GROUP = "G_";

    /**
     * Written only by setCurUploadGroupId, which also clears UploadSource's result map at the same
     * time.
     */
    private String curUploadGroupId;

    private SaveSourceManager() {
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingleTonHolder {
        private static final SaveSourceManager INSTANCE = new SaveSourceManager();
    }

    public static SaveSourceManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void init() {
        UploadSource.getInstance().init();
        UploadSource.getInstance().uploadCache();
    }

    public boolean saveAndUpload(ShareData data, boolean isJoin, AddToAlbumProvider.CallBack callBack) {
        return SaveUtils.saveAlbumFuncOnly(data, isJoin, status -> {
            // The caller's callback runs first, before any of the early returns below, so it sees
            // every status.
            if (callBack != null) {
                callBack.success(status);
            }

            // A non-null VIP object ends the flow here, with nothing stored or uploaded.
            if (status.mVipObject != null) {
                return;
            }

            // Without both self shop and goods ids there is nothing to attach the goods detail or
            // uploads to, so the flow stops.
            if (status.mAlbumInfo == null
                    || TextUtils.isEmpty(status.mAlbumInfo.selfShopId)
                    || TextUtils.isEmpty(status.mAlbumInfo.selfGoodsId)) {
                return;
            }

            if (!TextUtils.isEmpty(status.mAlbumInfo.goodsDetail)) {
                SaveGoodsDetail.saveGoodsDetailTask(status.mAlbumInfo.selfShopId, status.mAlbumInfo.selfGoodsId,
                        status.mAlbumInfo.goodsDetail, status.mAlbumInfo.copyItemIds);

                try {
                    // The service class is looked up by name and the intent is bound to that
                    // package; if the class is absent the exception is only printed, and the goods
                    // detail task already started stays in place.
                    Intent intent = new Intent(WgApp.app.getApp(), Class.forName("com.draterex.dragon.service.SaveThemesService"));
                    intent.setPackage("com.draterex.dragon");
                    WgApp.app.getApp().startService(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            String goodsId = status.mAlbumInfo.selfGoodsId;
            // The group's upload records are pointed at the saved goods id before upload starts;
            // upload then gets no selected media, only the group id and the new-goods flag.
            if (status.mAlbumInfo.needUpload()) {
                UploadRepository.updateUploadAlbumGoodsId(data.sourceGroupId, goodsId);
                upload(null, data.sourceGroupId, status.mAlbumInfo.isNewGoods);
            }
        });
    }

    public void upload(List<LocalMedia> selectList, String groupId, boolean isNewGoods) {
        // Selected media is stored on the UploadSource singleton, not in the intent, so only
        // groupId and isNewGoods travel as extras, and each call replaces the stored media.
        UploadSource.getInstance().setSelectMedia(selectList);

        try {
            Intent intent = new Intent(WgApp.app.getApp(), Class.forName("com.draterex.dragon.service.SaveSourceService"));
            intent.putExtra("groupId", groupId);
            intent.putExtra("isNewGoods", isNewGoods);
            intent.setPackage("com.draterex.dragon");
            WgApp.app.getApp().startService(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void upload(List<LocalMedia> selectList, String groupId) {
        upload(selectList, groupId, false);
    }

    /**
     * Runs on the RxJava io scheduler and never emits; errors are only printed. The group's
     * records are deleted first, and then each file is removed only when its path lies inside the
     * tempSave app directory.
     */
    private void deleteUploadAlbum(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            try {
                List<UploadModel> list = UploadRepository.queryUploadModelsByGroupId(groupId);
                if (list != null && !list.isEmpty()) {
                    UploadRepository.deleteUploadList(list);
                    for (UploadModel uploadModel : list) {
                        String filePath = uploadModel.getFile_url();
                        if (!TextUtils.isEmpty(filePath) && filePath.contains(FileUtil.getAppDir(DirType.tempSave))) {
                            if (filePath.startsWith(IFileTask.FILE_PREFIX)) {
                                filePath = filePath.replaceAll(IFileTask.FILE_PREFIX, "");
                            }
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public String getCurUploadGroupId() {
        return curUploadGroupId;
    }

    /**
     * Changing the current group always clears the upload result map, even when the id is
     * unchanged.
     */
    public void setCurUploadGroupId(String curUploadGroupId) {
        this.curUploadGroupId = curUploadGroupId;
        UploadSource.getInstance().resetUploadResultMap();
    }

    /**
     * Unlike the private one-argument overload, this one hands both ids straight to
     * UploadRepository.
     */
    public void deleteUploadAlbum(String groupId, String goodsId) {
        UploadRepository.deleteUploadAlbum(groupId, goodsId);
    }

    public List<UploadModel> querySourceListTask() {
        return UploadSource.getInstance().querySourceListTask();
    }

    public Map<String, UploadResultModel> getUploadResultMap() {
        return UploadSource.getInstance().getUploadResultMap();
    }

}
