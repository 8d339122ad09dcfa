/*
 * Loads an album's media from the external MediaStore Files table through CursorLoader, so the
 * query runs off the main thread. newInstance is the only way to build one: it picks a selection
 * string and a matching argument array from the album's id and select type. loadInBackground runs
 * that query and, when capture is enabled and a camera exists, puts a one-row dummy cursor in
 * front of the result. Content changes are ignored, so results refresh only when the loader is
 * restarted.
 */
package com.draterex.selectimage.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.selectimage.entity.Album;
import com.draterex.selectimage.entity.Item;
import com.draterex.selectimage.utils.MediaStoreCompat;

public class AlbumMediaLoader extends CursorLoader {

    /**
     * Appended directly to the MIME column to form "mime_type!='image/gif'", so each non-GIF
     * selection excludes GIFs without a bind argument.
     */
    private static final String NOT_GIF = "!='image/gif'";
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Column order matters: the dummy capture row in loadInBackground fills these positions one
     * for one, so adding or reordering a column must be mirrored there.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            "bucket_id"
    };
    public static final String COLUMN_BUCKET_DISPLAY_NAME = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;
    /**
     * Newest modified first; rows with equal dates fall back to the higher id first.
     */
    public static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC," + MediaStore.Files.FileColumns._ID + " DESC";

    /** 查询全部图片和视频 */
    public static final String SELECTION_ALL =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND " + MediaStore.MediaColumns.SIZE+ ">0" +  //过滤掉大小不大于0的文件
                    //排除三个指定的文件夹
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF;
    /**
     * Fills the five placeholders in order: image type, video type, then the three excluded folder
     * names.
     */
    public static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
            DirType.downloadWSXC.toString(),
            DirType.tempSave.toString(),
            DirType.cacheVideo.toString()
    };
    /**
     * Four placeholders: one media type, then the same three excluded folders.
     */
    public static final String SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE + ">0" +
                    //排除三个指定的文件夹
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF;

    /**
     * The mediaType here is a MediaStore constant; callers pass 1 for images and 3 for videos.
     */
    public static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        return new String[]{String.valueOf(mediaType),
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
    }

    /** 查询相册内容 */
    private static final String SELECTION_ALBUM =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                    + " AND "
                    + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE+ ">0" +
                    //排除三个指定的文件夹
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF;

    /**
     * Six arguments in placeholder order: both media types, the bucket id, then the three folders.
     */
    private static String[] getSelectionAlbumArgs(String albumId) {
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                albumId,
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
    }

    /**
     * Five placeholders: one media type, the bucket id and the three folders, filled by
     * getSelectionAlbumArgsForSingleMediaType.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE+ ">0" +
                    //排除三个指定的文件夹
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " != ?" +
                    " AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF;

    private static String[] getSelectionAlbumArgsForSingleMediaType(int mediaType, String albumId) {
        return new String[]{
                String.valueOf(mediaType),
                albumId,
                DirType.downloadWSXC.toString(),
                DirType.tempSave.toString(),
                DirType.cacheVideo.toString()};
    }

    /**
     * Pairs with SELECTION_ALL_FOR_GIF: two arguments, the type and the GIF MIME string.
     */
    private static String[] getSelectionArgsForGifType(int mediaType) {
        return new String[]{
                String.valueOf(mediaType),
                "image/gif"
        };
    }

    /**
     * Pairs with SELECTION_ALBUM_FOR_GIF: type, bucket id and MIME string, in that order.
     */
    private static String[] getSelectionAlbumArgsForGifType(int mediaType, String albumId) {
        return new String[]{
                String.valueOf(mediaType),
                albumId,
                "image/gif"
        };
    }

    /**
     * Unlike the other selections, the GIF selections keep GIFs and skip the folder exclusions.
     */
    private static final String SELECTION_ALL_FOR_GIF =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE+ ">0";
    private static final String SELECTION_ALBUM_FOR_GIF =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " AND "
                    + " " + MediaStore.Files.FileColumns.BUCKET_ID + "=?"
                    + " AND "
                    + MediaStore.MediaColumns.MIME_TYPE + "=?"
                    + " AND " + MediaStore.MediaColumns.SIZE+ ">0";

    private final boolean mEnableCapture;  //是否启用拍照功能

    /**
     * Selection and argument array must come as a matching pair, because their placeholder counts
     * differ. Example: album id "42" with select type 1 gives
     * SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE with {"3", "42", the three folders}. For the "all"
     * album with select type 2 the result is SELECTION_ALL and its five shared arguments.
     */
    public static CursorLoader newInstance(Context context, Album album, boolean enableCapture) {
        String selection;
        String[] selectionArgs;
        boolean enableCapture_;  //过滤拍照功能
        if (album.isAll()) {
            if (album.getSelectType() == 0) {  //只查询图片
                selection = SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE;
                selectionArgs = getSelectionArgsForSingleMediaType(1);
            } else if (album.getSelectType() == 1 || album.isVideo()) {
                selection = SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE;
                selectionArgs = getSelectionArgsForSingleMediaType(3);
            } else {
                selection = SELECTION_ALL;
                selectionArgs = SELECTION_ALL_ARGS;
            }
            // Only the "all" album passes the caller's capture flag through; all other albums
            // force it to false.
            enableCapture_ = enableCapture;
        } else {
            // The video pseudo-album queries every video across all buckets, with no bucket id
            // filter.
            if (album.isVideo()) {
                selection = SELECTION_ALL_FOR_SINGLE_MEDIA_TYPE;
                selectionArgs = getSelectionArgsForSingleMediaType(3);
            } else {  //查询相册
                if (album.getSelectType() == 0) {  //只查询图片
                    selection = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
                    selectionArgs = getSelectionAlbumArgsForSingleMediaType(1, album.getId());
                } else if (album.getSelectType() == 1) {
                    selection = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
                    selectionArgs = getSelectionAlbumArgsForSingleMediaType(3, album.getId());
                } else {
                    selection = SELECTION_ALBUM;
                    selectionArgs = getSelectionAlbumArgs(album.getId());
                }
            }
            enableCapture_ = false;
        }
        return new AlbumMediaLoader(context, selection, selectionArgs, enableCapture_);

    }

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs, boolean enableCapture) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, ORDER_BY);
        mEnableCapture = enableCapture;
    }

    /**
     * With no reload on change, new media appear only after the caller restarts the loader.
     */
    @Override
    public void onContentChanged() {
    //忽略内容变化，不自动重新加载
    }

    @Override
    public Cursor loadInBackground() {
        long t0 = System.currentTimeMillis();
        // The query time is logged at error level on every load.
        Cursor result = super.loadInBackground();
        NLog.e(AlbumMediaLoader.class.getSimpleName(), "loadInBackground time:" + (System.currentTimeMillis() - t0));
        // Without capture, or on a device with no camera, the plain query result is returned
        // unchanged.
        if (!mEnableCapture || !MediaStoreCompat.hasCameraFeature(getContext())) {
            return result;
        }
        // The dummy row has id -1, empty data, MIME type and bucket name, and size and duration 0.
        // Item.valueOf on it yields isCapture true. Its bucket id is the "all" sentinel.
        MatrixCursor dummy = new MatrixCursor(PROJECTION);
        dummy.addRow(new Object[]{
                Item.ITEM_ID_CAPTURE,
                "",
                Item.ITEM_DISPLAY_NAME_CAPTURE,
                "",
                "",
                0,
                0,
                Album.ALBUM_ID_ALL});
        // The dummy cursor comes first, so the capture entry sits at position 0 ahead of the
        // newest media.
        return new MergeCursor(new Cursor[]{dummy, result});
    }
}
