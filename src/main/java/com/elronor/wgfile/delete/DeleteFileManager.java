/*
 * Keeps a persisted list of file URI strings marked for later deletion, stored in WgStorage under
 * DeleteTask.TEMP_URI, and starts DeleteTask runs that remove those files and other temporary
 * files. Callers add URIs with saveDeleteUris and read their total size with
 * getAllShareFileLength. The three delete methods start DeleteTask runs of type DEL_ALL, DEL_TEMP
 * or DEL_SHARE, and only clearTempFile passes a finish callback.
 */
package com.elronor.wgfile.delete;

import android.net.Uri;

import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.download.model.DownloadDataProvider;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除文件管理类
 */
public class DeleteFileManager {


    public static DeleteFileManager getInstance() {
        // Holder-class idiom: the instance is built on the first call, and class initialisation
        // makes that creation thread-safe.
        return SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private final static DeleteFileManager INSTANCE = new DeleteFileManager();
    }

    private DeleteFileManager() {
    }

    /**
     * 清除缓存的水印文件
     **/
    public void clearTempFile(DeleteTask.IRunFinishCallback iRunFinishCallback) {
        DeleteTask.create(DeleteTask.DEL_ALL).execute(iRunFinishCallback);
    }

    /**
     * 删除临时文件（水印等）
     */
    public synchronized void deleteTempFile() {
        DeleteTask.create(DeleteTask.DEL_TEMP).execute(null);
    }

    /**
     * 删除ShareData 产生的临时文件，删除视频和证书图片
     */
    public void deleteShareFile() {
        DeleteTask.create(DeleteTask.DEL_SHARE).execute(null);
    }

    /**
     * 保存删除图片的地址
     */
    public void saveDeleteUris(Uri saveUri) {
        ArrayList<Uri> list = new ArrayList<>();
        list.add(saveUri);
        toSaveUris(list);
    }

    /**
     * 保存删除图片的地址
     */
    public void saveDeleteUris(ArrayList<Uri> saveUris) {
        // Only this list form runs scanFileFilterMode before storing, and the single-URI form
        // above skips it.
        DownloadDataProvider.scanFileFilterMode(saveUris);
        toSaveUris(saveUris);
    }

    private void toSaveUris(ArrayList<Uri> saveUris) {
        if (saveUris == null || saveUris.isEmpty()) {
            return;
        }
        List<String> uris = new ArrayList<>();
        for (Uri uri : saveUris) {
            uris.add(uri.toString());
        }
        // Read-modify-write of the stored list with the new URIs placed in front: stored [a] plus
        // [b, c] becomes [b, c, a]. Duplicates are kept.
        List<String> delete = (List<String>) WgStorage.get(DeleteTask.TEMP_URI);
        if (delete == null) {
            delete = new ArrayList<>();
        }
        if (delete.isEmpty()) {
            delete.addAll(uris);
        } else {
            delete.addAll(0, uris);
        }
        WgStorage.put(DeleteTask.TEMP_URI, delete);
    }

    /**
     * 获取分类共享文件大小
     */
    public long getAllShareFileLength() {
        List<String> tempUris = (List<String>) WgStorage.get(DeleteTask.TEMP_URI);
        if (tempUris != null && !tempUris.isEmpty()) {
            long length = 0;
            for (String tempUri : tempUris) {
                Uri uri = Uri.parse(tempUri);
                try {
                    // A URI that can't be opened throws, is logged and adds nothing to the sum.
                    // Each stream adds whatever available() reports for it.
                    length += WgApp.app.getApp().getContentResolver().openInputStream(uri).available();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return length;
        }
        return 0;
    }
}
