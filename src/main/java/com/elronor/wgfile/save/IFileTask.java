/*
 * Common contract for upload and download tasks. Each task runs asynchronously and reports a
 * result string. It also exposes its path, time, group and media type, which TaskExecutor uses to
 * build result models. Static helpers classify paths as local and look up MIME types.
 */
package com.elronor.wgfile.save;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.draterex.dragon.common.share.PackageUtil;

import java.util.concurrent.Future;

public interface IFileTask {
    int TASK_UPLOAD_TYPE = 1;
    int TASK_DOWNLOAD_TYPE = 2;

    int IMAGE_TYPE = 0;
    int VIDEO_TYPE = 2;
    int SUB_TYPE = 1;

    String HTTP_PREFIX = "http";
    String CREATE_PREFIX = "create-";
    String FILE_PREFIX = "file://";
    String CONTENT_PREFIX = "content://";

    Future<String> execute();

    void execute(OnFinishCallback callback);

    String getPath();

    default String getUrl() {
        return "";
    }

    default boolean isShare() {
        return false;
    }

    long getTaskTime();

    default int index() {
        return 0;
    }

    int getType();

    String getGroupId();

    int taskType();

    default boolean isVideo() {
        return getType() == VIDEO_TYPE;
    }

    default boolean isUpload() {
        return taskType() == TASK_UPLOAD_TYPE;
    }

    static boolean isLocal(String path) {
        return path.startsWith(PackageUtil.MAIN_APP_ROOT_NUM) || path.startsWith(FILE_PREFIX);
    }

    /**
     * Returns null when the path has no extension; the extension is lowercased first, so photo.JPG
     * is looked up as jpg.
     */
    static String getFileMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return !TextUtils.isEmpty(extension) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
    }
}
