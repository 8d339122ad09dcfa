/*
 * Declares file operations: measuring and clearing temporary share files, inserting media with the
 * result reported through IInsertMediaCallback, and managing an upload file database.
 */
package com.elronor.shadow.service;

import android.net.Uri;

import com.elronor.shadow.callback.IClearCacheTempFile;
import com.elronor.shadow.callback.IInsertMediaCallback;

import java.util.ArrayList;

public interface IFileSaveService {
    long getAllShareFileLength();

    /**
     * Completion is signalled through clearFinish on the listener.
     */
    void clearTempFile(IClearCacheTempFile listener);

    boolean isOpenWaterMark();

    void insertMedia(String url, Enum type, boolean toUri, IInsertMediaCallback photoCallBack);

    boolean hasUploadFileDb();

    void clearUploadFileDb();

    void requestPermissionSaStatistic(String permission, String path);

    void saveDeleteUris(ArrayList<Uri> deleteUris);
}
