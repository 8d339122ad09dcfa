/*
 * Looks up the newest non-GIF image or video in external media storage that was modified within
 * the last ten minutes and reports it through a callback. queryRecentFile calls getRecentUrl and
 * compares the found uri with the one saved under the caller's preference key. If they match it
 * reports null, so a file already recorded under that key is not offered again. Otherwise it saves
 * the uri (except for the two search keys), fills in type and path, and passes the bean on.
 * getInstance returns a new instance on every call; the object holds no state.
 */
package com.draterex.dragon.customizeInput.Service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FilesUtils;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.selectimage.loader.AlbumMediaLoader;
import com.draterex.selectimage.loader.MimeType;
import com.draterex.selectimage.model.AllAlbumMediaCollection;
import com.elronor.wgcommon.WgApp;

public class PhotoProvider {


    private PhotoProvider() {
    }

    public static PhotoProvider getInstance() {
        return new PhotoProvider();
    }

    public interface OnPhotoCallback {
        void onQueryRecentFile(RecentBean result);
    }

    /**
     *
     * @param type 图片流的标识，作为保存uri的偏好键
     * @param MINE_IMAGE 查询的媒体类型："image"、"video"，其他值查询全部
     * @param callback 查询结果回调
     */
    public void queryRecentFile(final String type, String MINE_IMAGE, final OnPhotoCallback callback) {
        // With no callback nothing is queried at all.
        if (callback == null) {
            return;
        }

        RecentBean recentBean = getRecentUrl(MINE_IMAGE);
        String saveUrl = PrefsUtils.loadPrefString(DragonApplication.getInstance(), type);
        if (recentBean != null && recentBean.uri != null && !TextUtils.isEmpty(recentBean.uri.toString())) {
            // A uri equal to the one saved under this key counts as already seen, and the callback
            // receives null.
            if (recentBean.uri.toString().equals(saveUrl)) {
                callback.onQueryRecentFile(null);
            } else {
                //自定义搜索和动态表情的上传不保存uri
                if (!type.equals("pref_input_search_file") && !type.equals("pref_dynamic_search_file")) {
                    PrefsUtils.savePrefString(DragonApplication.getInstance(), type, recentBean.uri.toString());
                }
                // Only a video MIME type gives "video"; every other type is reported as "image".
                // In both cases the path is resolved from the content uri.
                if (MimeType.isVideo(recentBean.mimeType)) {
                    recentBean.type = "video";
                    recentBean.path = FilesUtils.getPath(WgApp.app.getApp(), recentBean.uri);
                    callback.onQueryRecentFile(recentBean);
                } else {
                    recentBean.type = "image";
                    recentBean.path = FilesUtils.getPath(WgApp.app.getApp(), recentBean.uri);
                    callback.onQueryRecentFile(recentBean);
                }
            }
        } else {
            // Reached when getRecentUrl found nothing, so in practice the callback receives null.
            callback.onQueryRecentFile(recentBean);
        }
    }

    public RecentBean getRecentUrl(String MINE_IMAGE) {
        // Stays null when the storage check fails, the cursor is empty, the newest file is older
        // than ten minutes, the file no longer exists, or any exception is thrown.
        RecentBean recentBean = null;
        try {
            if (BaseActivity.checkStorage()) {
                Cursor imageCursor;
                Uri uri = MediaStore.Files.getContentUri("external");
                ContentResolver resolver = DragonApplication.getInstance().getContentResolver();
                // "image" and "video" each query one media type; any other value queries both
                // types with SELECTION_ALL_ARGS. Every query excludes zero-size rows, GIFs and
                // three buckets whose names come from the loader's selection args, and sorts by
                // _ID descending so the first row is the most recently added.
                if (TextUtils.equals(MINE_IMAGE, "image")) {
                    imageCursor = resolver.query(uri, null,
                            "media_type=? AND _size>0 AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ? AND mime_type!='image/gif'",
                            AlbumMediaLoader.getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), MediaStore.Files.FileColumns._ID + " DESC");
                } else if (TextUtils.equals(MINE_IMAGE, "video")) {
                    imageCursor = resolver.query(uri, null,
                            "media_type=? AND _size>0 AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ? AND mime_type!='image/gif'",
                            AlbumMediaLoader.getSelectionArgsForSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), MediaStore.Files.FileColumns._ID + " DESC");
                } else {
                    imageCursor = resolver.query(uri, null,
                            "(media_type=? OR media_type=?) AND _size>0 AND bucket_display_name != ? AND bucket_display_name != ? AND bucket_display_name != ? AND mime_type!='image/gif'",
                            AlbumMediaLoader.SELECTION_ALL_ARGS, MediaStore.Files.FileColumns._ID + " DESC");
                }


                if (imageCursor != null) {
                    // Only the first, newest row is examined; older rows are never considered even
                    // if they are recent.
                    if (imageCursor.moveToNext()) {
                        long date = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                        // Normalises DATE_MODIFIED to seconds by dividing away any digits beyond
                        // ten. For example, 1234567890123 has 13 digits, so lgh is 3 and the value
                        // becomes 1234567890.
                        int lgh = String.valueOf(date).length() - 10;
                        if (lgh > 0) {
                            date = (long) (date / Math.pow(10, lgh));
                        }

                        //距离现在10分钟以内
                        if (System.currentTimeMillis() / 1000 - date < 10 * 60) {
                            String imagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                            long id = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                            String imageMimeType = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                            Uri itemUri = AllAlbumMediaCollection.getUri(id, imageMimeType);
                            // A bean is created only when the file is confirmed to exist by its
                            // path or uri.
                            if (MediaUtils.isFileExist(imagePath, itemUri)) {
                                recentBean = new RecentBean();
                                recentBean.mimeType = imageMimeType;
                                recentBean.uri = itemUri;
                            }
                        }
                    }

                    if (!imageCursor.isClosed()) {
                        imageCursor.close();
                    }
                }
            }
        } catch (Exception other) {
            other.printStackTrace();
        }
        return recentBean;
    }

    /**
     * getRecentUrl fills in uri and mimeType; queryRecentFile adds type ("image" or "video") and
     * the resolved file path.
     */
    public static class RecentBean {
        public Uri uri;
        public String type;
        public String path;
        public String mimeType;
    }
}
