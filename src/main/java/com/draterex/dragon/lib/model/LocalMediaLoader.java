/*
 * Queries the device MediaStore for images, videos or both on an IO thread. On the main thread it
 * turns the rows into LocalMedia items grouped into LocalMediaFolder albums and hands the folder
 * list to a LocalMediaLoadListener. In loadAllData, getImages and getVideos each add one cursor to
 * a shared list, and that list travels to the main thread inside a MediaCursor. There addData
 * walks every cursor into the folders and a flat list, and handleAllData orders the folders and
 * fills a leading folder with every accepted item, newest first. The type chosen at construction
 * decides which tables are queried, which rows enter the flat list and the leading folder's title.
 */
package com.draterex.dragon.lib.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.entity.LocalMediaFolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocalMediaLoader {
    /**
     * Appended directly to the MIME_TYPE column name, giving a clause that leaves GIF images out.
     */
    private final static String NOT_GIF = "!='image/gif'";

    private final static String NOT_VIDEO_IMAGE = "!='image/video'";

    /**
     * Two placeholders, filled by getImages with app directory prefixes so files under those
     * directories are excluded.
     */
    private static final String SELECTION =
            MediaStore.MediaColumns.DATA + " NOT LIKE ? AND " +
                    MediaStore.MediaColumns.DATA + " NOT LIKE ?";

    private static final String DURATION = "duration";

    /**
     * SELECTION plus the GIF exclusion; getImages picks it when isGif is false.
     */
    private static final String SELECTION_NOT_GIF = MediaStore.MediaColumns.MIME_TYPE + NOT_GIF + " AND "
            + MediaStore.MediaColumns.DATA + " NOT LIKE ? AND "
            + MediaStore.MediaColumns.DATA + " NOT LIKE ?";

    /**
     * Newest first by modification time, so within one cursor the first row seen for each album is
     * its most recently modified item.
     */
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    // 文件
    private final static Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private final static Uri QUERY_URI_INTERNAL = MediaStore.Files.getContentUri("internal");

    private static String[] PROJECTION_IMAGE = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED};

    private static String[] PROJECTION_VIDEO = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DURATION};
    public int index = 0;
    /**
     * When true, GIF images are kept in the image query.
     */
    public boolean isGif;
    /**
     * Upper bound used by getDurationCondition; 0 means no bound.
     */
    public long videoS = 0;
    private FragmentActivity activity;
    /**
     * 0 queries images and 1 videos; any other value queries both, and only 2 also accepts both
     * kinds into the flat list and picks the mixed title.
     */
    private int type;



    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif,long videoS) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
        this.videoS=videoS;
    }


    /**
     * Builds a clause requiring a positive SIZE, the given condition and three path exclusions, so
     * callers must bind exactly three NOT LIKE arguments.
     */
    private static String getSelectionArgsForSingleMediaCondition(String condition) {
        return MediaStore.MediaColumns.SIZE + ">0 AND " + condition + " AND " + MediaStore.MediaColumns.DATA
                + " NOT LIKE ? AND " + MediaStore.MediaColumns.DATA + " NOT LIKE ? AND "
                + MediaStore.MediaColumns.DATA + " NOT LIKE ?";
    }



    public void loadAllData(LocalMediaLoadListener imageLoadListener) {
        // The lock is held only while the chain is built and subscribed; the queries themselves
        // run later on the IO scheduler.
        synchronized (PhotoProvider.class) {  //此处为同步机制类
            try {
                // subscribeOn(Schedulers.io()) runs this subscribe body off the main thread, and
                // observeOn delivers the result to onNext on the main thread, where the listener
                // is also called.
                Observable.create(new ObservableOnSubscribe<MediaCursor>() {
                    @Override
                    public void subscribe(ObservableEmitter<MediaCursor> emitter) throws Exception {
                        // Cursors opened here are closed either in the catch below or in onNext
                        // after their rows are read.
                        ArrayList<Cursor> list = new ArrayList<>();
                        MediaCursor mediaCursor = new MediaCursor(list);
                        try {
                            ContentResolver contentResolver = DragonApplication
                                    .getInstance().getContentResolver();
                            switch (type) {
                                case 0:
                                    //获取图片
                                    getImages(contentResolver, list);
                                    break;
                                case 1:
                                    //获取视频
                                    getVideos(contentResolver, list);
                                    break;
                                default:
                                    //获取全部
                                    getImages(contentResolver, list);
                                    getVideos(contentResolver, list);
                                    break;
                            }
                            // A single value is emitted and onComplete is not signalled; the
                            // observer does all its work in onNext.
                            emitter.onNext(mediaCursor);
                        } catch (Exception e) {
                            NLog.e(LocalMediaLoader.class.getSimpleName(), "=========" + e.getMessage());
                            e.printStackTrace();
                            // When a query throws, nothing is emitted, so the listener is not
                            // called; cursors already opened are closed here.
                            if (mediaCursor.mList != null) {
                                for (int i = 0; i < mediaCursor.mList.size(); i++) {
                                    mediaCursor.mList.get(i).close();
                                }
                            }
                        }
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<MediaCursor>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(MediaCursor mediaCursor) {
                                // Folders are built fresh for each load; allImageFolder only
                                // gathers counts here and is filled and placed first in
                                // handleAllData.
                                ArrayList<LocalMediaFolder> imageFolders = new ArrayList<>();
                                LocalMediaFolder allImageFolder = new LocalMediaFolder();
                                ArrayList<LocalMedia> allMedia = new ArrayList<>();
                                if (mediaCursor.mList != null) {
                                    for (int i = 0; i < mediaCursor.mList.size(); i++) {
                                        addData(mediaCursor.mList.get(i), allMedia, imageFolders, allImageFolder);
                                    }
                                    // With two cursors their rows are appended one after the
                                    // other, each sorted on its own, so the merged list needs
                                    // sorting again.
                                    sort(allMedia);
                                }
                                handleAllData(imageFolders, allImageFolder, allMedia, imageLoadListener);
                                // Closed only after every row has been copied into LocalMedia
                                // objects.
                                if (mediaCursor.mList != null) {
                                    for (int i = 0; i < mediaCursor.mList.size(); i++) {
                                        mediaCursor.mList.get(i).close();
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                NLog.e(LocalMediaLoader.class.getSimpleName(), "=========" + e.getMessage());

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取视频
     */
    public void getVideos(ContentResolver contentResolver, ArrayList<Cursor> list) {
        String videoSelection = getVideoSelectionArgs();
        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // One prefix for each of the three NOT LIKE placeholders in getVideoSelectionArgs; the
        // trailing % turns each into a path-prefix match.
        String[] selectionArgs = {FileUtil.getAppDir(DirType.cacheVideo) + "%", FileUtil.getAppDir(DirType.downloadWSXC) + "%",FileUtil.getAppDir(DirType.tempUpload)+"%"};
        Cursor videos = getCursor(contentResolver, PROJECTION_VIDEO, videoSelection, selectionArgs,queryUri);
        list.add(videos);
    }


    /**
     * 获取图片
     */
    public void getImages(ContentResolver contentResolver, ArrayList<Cursor> list) {
        // Two path exclusions, matching the two placeholders in either selection.
        String any_selection = isGif ? SELECTION : SELECTION_NOT_GIF;
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] selectionArgs = {FileUtil.getAppDir(DirType.downloadWSXC) + "%", FileUtil.getAppDir(DirType.tempUpload)+"%"};
        Cursor allImage = getCursor(contentResolver, PROJECTION_IMAGE, any_selection, selectionArgs,images);
        list.add(allImage);
    }


    /**
     * 获取图片或视频
     */
    public Cursor getCursor(ContentResolver contentResolver, String[] PROJECTION, String selection, String[] selectionArgs,Uri uri) {
        // The PROJECTION argument is not passed on; a null projection returns every column, which
        // lets addData read BUCKET_DISPLAY_NAME and DURATION.
        return contentResolver.query(uri, null, selection, selectionArgs, ORDER_BY);
    }

    /**
     * 排序
     */
    public void sort(List<LocalMedia> allMedia) {
        Collections.sort(allMedia, new Comparator<LocalMedia>() {
            @Override
            public int compare(LocalMedia o1, LocalMedia o2) {
                // Arguments are reversed so larger timestamps come first.
                return Long.compare(o2.getLastUpdateAt(), o1.getLastUpdateAt());
            }
        });
    }

    /**
     * 处理所有分好组的图片数据
     */
    private void handleAllData(List<LocalMediaFolder> folders, LocalMediaFolder allImageFolder, List<LocalMedia> allMedia, LocalMediaLoadListener imageLoadListener) {
        try {
            // With no accepted media the folder list is delivered as built, unsorted and without
            // the leading folder.
            if (allMedia.size() > 0) {
                LocalMediaFolder allFolerdele = null;
                // folders is non-empty here because addData placed every item of allMedia in a
                // folder; the video folder, when present, sits at index 0 since getVideoFolder is
                // the only place that inserts at the front.
                if (folders.get(0).getName().equals("所有视频")) {
                    allFolerdele = folders.remove(0);
                }
                sortFolder(folders);
                // For [videos, A(3), B(5)] sorting gives [B, A] and the video folder returns to
                // the front, [videos, B, A]; for [videos, A] it is appended after the single
                // folder, giving [A, videos].
                if (allFolerdele != null) {
                    if (folders.size() > 1) {
                        folders.add(0, allFolerdele);
                    } else {
                        folders.add(allFolerdele);
                    }
                }
                // The folder holding every accepted item ends up first.
                folders.add(0, allImageFolder);
                String title = "";
                // A type outside 0 to 2 leaves the title empty.
                switch (type) {
                    case 0:
                        title = activity.getString(R.string.picture_lately_image);
                        break;
                    case 1:
                        title = activity.getString(R.string.picture_lately_video);
                        break;
                    case 2:
                        title = activity.getString(R.string.picture_lately_mix);
                        break;
                }
                // allMedia is sorted newest first, so index 0 gives the cover path and the
                // folder's type.
                allImageFolder.setFirstImagePath(allMedia.get(0).getPath());
                allImageFolder.setName(title);
                allImageFolder.setType(allMedia.get(0).getType());
                allImageFolder.setImages(allMedia);
            }
            // Runs on the main thread; an exception above skips this call.
            imageLoadListener.loadComplete(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes the album name from the item's bucket name, falling back to the parent directory name,
     * and compares names ignoring case, so Camera and camera share one folder. A new folder takes
     * the text before the last slash as its path and this item as cover, and is appended at the
     * end.
     */
    private LocalMediaFolder getImageFolder(LocalMedia media, List<LocalMediaFolder> imageFolders) {

        String localFloderName = media.getFolder();
        if (localFloderName == null) {
            localFloderName = new File(media.getPath()).getParentFile().getName();
        }
        for (LocalMediaFolder folder : imageFolders) {
            String name = folder.getName();
            if (name.toLowerCase().equals(localFloderName.toLowerCase())) {
                return folder;
            }
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(localFloderName);
        newFolder.setPath(media.getPath().substring(0, media.getPath().lastIndexOf("/")));
        newFolder.setFirstImagePath(media.getPath());
        imageFolders.add(newFolder);
        return newFolder;
    }

    /**
     * A video goes into two folders, the shared video folder and its own album, so setFolder
     * raises the leading folder's count by 2 for each video and by 1 for each image.
     */
    private void addData(List<LocalMediaFolder> imageFolders, LocalMediaFolder allImageFolder, LocalMedia media) {

        LocalMediaFolder imageRootFolder;
        int type = media.getType();
        if (media.getType() == 1) {
            // videos also go into the "all videos" folder
            setFolder(allImageFolder, media, getVideoFolder(media.getPath(), imageFolders), type);
            imageRootFolder = getImageFolder(media, imageFolders);
        } else {
            imageRootFolder = getImageFolder(media, imageFolders);
        }
        setFolder(allImageFolder, media, imageRootFolder, type);

    }

    /**
     * A null folder is skipped; the folder's type is overwritten by each added item, so it
     * reflects the last one added.
     */
    private void setFolder(LocalMediaFolder allImageFolder, LocalMedia media, LocalMediaFolder folder, int type) {
        if (folder != null) {
            folder.getImages().add(media);
            folder.setType(type);
            folder.setImageNum(folder.getImageNum() + 1);
            allImageFolder.setType(type);
            allImageFolder.setImageNum(allImageFolder.getImageNum() + 1);
        }
    }


    /**
     * 添加数据到图片文件夹
     */
    public void addData(Cursor cursor, List<LocalMedia> allMedia, List<LocalMediaFolder> imageFolders, LocalMediaFolder allImageFolder) {
        try {
            // Any exception, such as a null MIME type, ends the loop for this cursor; rows already
            // added stay.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // Rows with an empty path, or whose file no longer exists on disk, are skipped.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        String mimeType = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                        // Anything whose MIME type does not start with image is treated as a video
                        // and reads a duration.
                        boolean isImage = mimeType.toLowerCase().startsWith("image");
                        String folderName;
                        int duration = 0;
                        int type;
                        if (!isImage) {
                            folderName = cursor.getString(
                                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                            duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                            type = 1;
                        } else {
                            folderName = cursor.getString(
                                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                            type = 0;
                        }
                        long lastUpdateAt = cursor.getLong(
                                cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                        // reduce values longer than 10 digits (e.g. milliseconds) to seconds
                        int extraDigits = String.valueOf(lastUpdateAt).length() - 10;
                        // A 13-digit value such as 1234567890123 has 3 extra digits and becomes
                        // 1234567890; values of 10 digits or fewer stay unchanged.
                        if (extraDigits > 0) {
                            lastUpdateAt = (long) (lastUpdateAt / Math.pow(10, extraDigits));
                        }

                        LocalMedia m = new LocalMedia(path, lastUpdateAt, duration, type, folderName);
                        // Only the flat list is filtered by type; the folders receive every row.
                        // For a type outside 0 to 2 no row passes, so allMedia stays empty.
                        if (this.type == type || this.type == 2) {
                            allMedia.add(m);
                        }
                        addData(imageFolders, allImageFolder, m);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 图片文件夹按图片数量排序
     */
    private void sortFolder(List<LocalMediaFolder> imageFolders) {
        // Orders by imageNum, largest first: for counts 5 and 3 the comparator returns -1, so 5
        // comes ahead. A folder with a null image list compares equal to every other.
        Collections.sort(imageFolders, new Comparator<LocalMediaFolder>() {
            @Override
            public int compare(LocalMediaFolder lhs, LocalMediaFolder rhs) {
                List<LocalMedia> lhsImages = lhs.getImages();
                List<LocalMedia> rhsImages = rhs.getImages();
                if (lhsImages == null || rhsImages == null) {
                    return 0;
                }
                int lsize = lhs.getImageNum();
                int rsize = rhs.getImageNum();
                return lsize == rsize ? 0 : (lsize < rsize ? 1 : -1);
            }
        });
    }

    /**
     * Finds the folder named by this literal; when none exists it creates one with this video as
     * cover and places it at index 0, which both branches achieve.
     */
    private LocalMediaFolder getVideoFolder(String videoPath, List<LocalMediaFolder> imageFolders) {
        LocalMediaFolder videoFolder = null;
        for (LocalMediaFolder folder : imageFolders) {
            if (folder.getName().equals("所有视频")) {
                videoFolder = folder;
            }
        }
        if (videoFolder == null) {
            videoFolder = new LocalMediaFolder();
            videoFolder.setName("所有视频");
            videoFolder.setPath("所有视频");
            videoFolder.setFirstImagePath(videoPath);
            if (imageFolders.size() > 0) {
                imageFolders.add(0, videoFolder);
            } else {
                imageFolders.add(videoFolder);
            }

        }
        return videoFolder;

    }



    /**
     * The upper bound is videoS, or Long.MAX_VALUE when videoS is 0, lowered to satisfiedDuration
     * when that is non-zero. The lower bound is satisfiedSize clamped to 0, exclusive at 0 and
     * inclusive otherwise. With videoS 0, satisfiedDuration 60000 and satisfiedSize 1000 it yields
     * 1000 <= duration and duration <= 60000.
     */
    private String getDurationCondition(long satisfiedDuration, long satisfiedSize) {
        long maxS = videoS == 0 ? Long.MAX_VALUE : videoS;
        if (satisfiedDuration != 0) {
            maxS = Math.min(maxS, satisfiedDuration);
        }
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d",
                Math.max(satisfiedSize, 0),
                Math.max(satisfiedSize, 0) == 0 ? "" : "=",
                maxS);
    }

    /**
     * Three path exclusions; getVideos supplies one prefix per placeholder.
     */
    private static String getVideoSelectionArgs() {
        return MediaStore.MediaColumns.DATA + " NOT LIKE ? AND "
                + MediaStore.MediaColumns.DATA + " NOT LIKE ? AND "
                + MediaStore.MediaColumns.DATA + " NOT LIKE ?";
    }


    /**
     * Receives the ordered folder list on the main thread.
     */
    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    /**
     * Carries all cursors from the IO thread to onNext in one emission; whichever path ends the
     * flow closes them.
     */
    private class MediaCursor {
        List<Cursor> mList;

        public MediaCursor(List<Cursor> list) {
            this.mList = list;
        }
    }
}
