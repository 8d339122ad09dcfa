/*
 * Implements IFileSaveService by passing each call to WgFileSave (watermark flag, media insert,
 * delete list, share-file size, temp cleanup), to UploadRepository (upload-file table) or to
 * SaStatisticUpload (permission prompt statistic), and keeps no state of its own.
 */
package com.elronor.wgfile;

import android.net.Uri;

import com.draterex.base.utils.DirType;
import com.draterex.dragon.db.UploadFileDbBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.shadow.callback.IClearCacheTempFile;
import com.elronor.shadow.callback.IInsertMediaCallback;
import com.elronor.shadow.service.IFileSaveService;
import com.elronor.wgfile.upload.model.UploadRepository;

import java.util.ArrayList;
import java.util.List;

public class FileSaveServiceImpl implements IFileSaveService {


    @Override
    public boolean isOpenWaterMark() {
        return WgFileSave.isOpenWaterMark();
    }

    @Override
    public void insertMedia(String path, Enum type, boolean isLocal, IInsertMediaCallback iSaveAlbumCallback) {
        // type must be a DirType constant, because any other enum value makes this cast throw
        // ClassCastException before the insert is queued.
        WgFileSave.insertMedia(path, (DirType) type, isLocal, iSaveAlbumCallback);
    }

    @Override
    public void saveDeleteUris(ArrayList<Uri> saveUris) {
        WgFileSave.saveDeleteUris(saveUris);
    }

    @Override
    public long getAllShareFileLength() {
        return WgFileSave.getAllShareFileLength();
    }

    @Override
    public void requestPermissionSaStatistic(String requestPermissionPopFrom, String isAgree) {
        SaStatisticUpload.shareClick(requestPermissionPopFrom, isAgree);
    }

    @Override
    public boolean hasUploadFileDb() {
        List<UploadFileDbBean> uploadFileDbBeans = UploadRepository.queryUploadFileDb();
        // A null result and an empty list both count as having no stored upload records.
        return uploadFileDbBeans != null && uploadFileDbBeans.size() > 0;
    }

    @Override
    public void clearUploadFileDb() {
        UploadRepository.clearUploadFileDb();
    }

    @Override
    public void clearTempFile(IClearCacheTempFile iClearCacheTempFile) {
        WgFileSave.clearTempFile(iClearCacheTempFile);
    }
}
