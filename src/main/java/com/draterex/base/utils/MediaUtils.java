/*
 * Registers local image and video files with Android's MediaStore, deletes entries from it, turns
 * content and document URIs back into file paths, and copies or decodes media. On Android Q and
 * later each insert sets RELATIVE_PATH and then copies the file's bytes into the new entry through
 * a ContentResolver output stream. Below Q, only the row, with its DATA path, is written. When
 * autoDelete is set, Q+ inserts go to the downloadWSXC directory, and file URIs are handed to
 * WgFileSave.saveDeleteUris. imageInsert chooses the batch insert or the per-item insert. Most
 * methods catch their exceptions and return null, a partial MediaResultBean or a default value
 * instead of throwing.
 */
package com.draterex.base.utils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import com.app.framework.log.NLog;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.common.share.PackageUtil;
import com.elronor.wgfile.WgFileSave;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

/**
 * Stateless static helpers. Every resolver call goes through the application instance or a Context
 * passed in by the caller, so no state is shared between calls.
 */
public class MediaUtils {
    /**
     * Only builds the delete operation; nothing runs until the caller adds it to a list and passes
     * that list to ContentResolver.applyBatch.
     */
    public static ContentProviderOperation applyBatchDelete(Uri uri, String where, String[] selectionArgs) {
        return ContentProviderOperation.newDelete(uri)
                .withSelection(where, selectionArgs)
                .build();
    }

    /**
     * On Q+ it streams the content at orgImageUri into a file at desPathUri and returns
     * desPathUri. Copy failures are only printed, so the same path comes back whether or not the
     * copy worked.
     */
    public static String copyMedia(Uri orgImageUri,String desPathUri) {
        String path=desPathUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver= DragonApplication.getInstance().getContentResolver();
            InputStream is=null;
            try {
                is=contentResolver.openInputStream(orgImageUri);
                FileOutputStream fos=new FileOutputStream(desPathUri);
                FileUtils.copy(is,fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            path = orgImageUri.toString();
        }
        return path;
    }

    /**
     * Asynchronous form of the copy above. With a null callback it returns at once without doing
     * any work. Otherwise the copy runs on AppExecutors.autoExecute and the path is posted back on
     * the main thread.
     */
    public static void copyMedia(Uri orgImageUri,String desPathUri,CopyFileCallback callback) {
        if(callback==null){
            return;
        }
        AppExecutors.autoExecute(() -> {
            String path=desPathUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver= DragonApplication.getInstance().getContentResolver();
                InputStream is=null;
                try {
                    is=contentResolver.openInputStream(orgImageUri);
                    FileOutputStream fos=new FileOutputStream(desPathUri);
                    FileUtils.copy(is,fos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                path = orgImageUri.toString();
            }
            // The lambda below may capture only an effectively final local, and path is reassigned
            // above, so it is copied into finalPath first.
            String finalPath = path;
            AppExecutors.mainThread().execute(()-> callback.onFile(finalPath));
        });
    }
    /**
     * Receives the resulting path or URI string on the main thread once the background copy has
     * finished or failed.
     */
    public interface CopyFileCallback{
        void onFile(String path);
    }
    /**
     * Removes every external Files row whose BUCKET_DISPLAY_NAME equals the downloadWSXC directory
     * name, which is the bucket that autoDelete inserts on Q+ go into.
     */
    public static ContentProviderResult[] applyBatchDeleteTempFile() {
        ContentProviderOperation providerOperation = ContentProviderOperation.newDelete(MediaStore.Files.getContentUri("external"))
                .withSelection(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME+" = ? ", new String[]{DirType.downloadWSXC.toString()})
                .build();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(providerOperation);

        ContentProviderResult[] result = null;
        try {
            // Any failure of the batch is printed and leaves result null, so callers must handle a
            // null array as well as per-operation counts.
            result = DragonApplication.getInstance().getContentResolver().applyBatch(MediaStore.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * FileUtil.isMainApp() picks the single-batch insert; otherwise items go in one at a time.
     * Each path is retried exactly once when isSuccess is false, and the retry's bean is returned
     * even if it also failed. tempFlag is passed on as autoDelete.
     */
    public static MediaResultBean imageInsert( List<Uri> imageFileUris, int mode, int latestImage, boolean tempFlag  ) {
        MediaResultBean resultBean;
        if(FileUtil.isMainApp()){
            resultBean = insert(imageFileUris, mode, latestImage, tempFlag);
            if(!resultBean.isSuccess) {
                resultBean = insert(imageFileUris, mode, latestImage, tempFlag);
            }
        }else {
            resultBean = singleInsert(imageFileUris, mode, latestImage, tempFlag);
            if(!resultBean.isSuccess) {
                resultBean = singleInsert(imageFileUris, mode, latestImage, tempFlag);
            }
        }
        return resultBean;
    }


    /**
     * The display name is the current time in milliseconds plus ".mp4"; lookup, insert and
     * autoDelete registration are all done by getVideoContentUri.
     */
    public static Uri getVideoUri(String filePath,boolean autoDelete){

        long time = System.currentTimeMillis();
        String videoName = time + ".mp4";
        Uri uri = getVideoContentUri(filePath, videoName,autoDelete);
        return uri;
    }

    /**
     * Inserts one image from a file path under the display name "<millis>.jpg". It returns the
     * content URI, or null if the resolver rejects the row or an exception is thrown before insert
     * returns.
     */
    public static Uri singleInsert(String imagePath,boolean autoDelete) {
        Uri uri = null;
        try {
            long time = System.currentTimeMillis();
            String imageFileName = time + ".jpg";
            ContentResolver contentResolver = DragonApplication.getInstance().getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_MODIFIED, time);
            values.put(MediaStore.Images.Media.DATE_ADDED, time);

            // DATA is left out only when RomProvider.isMeiZu() is true and the SDK is TIRAMISU or
            // newer; in every other combination the absolute source path is stored.
            if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                values.put(MediaStore.Images.Media.DATA, imagePath);
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/*");

            String saveDir = null;
            // The relative directory depends on autoDelete: downloadWSXC for entries to be removed
            // later, wsxcImage otherwise. saveDir stays null below Q, and the autoDelete branch
            // further down relies on that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (autoDelete) {
                    saveDir = FileUtil.getDcimDir(DirType.downloadWSXC.toString());
                } else {
                    saveDir = FileUtil.getDcimDir(DirType.wsxcImage.toString());
                }
                values.put(MediaStore.Images.Media.RELATIVE_PATH, saveDir);
            }
            // A null uri skips the byte copy, but the autoDelete registration below still runs.
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                //targetSdkVersion 29 及以上需要手动拷贝
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q+ the new entry has no content of its own, so the source file's bytes
                    // are written into it here.
                    FileInputStream oldFileInputStream = new FileInputStream(imagePath);
                    OutputStream outputStream = DragonApplication.getInstance().getContentResolver().openOutputStream(uri);
                    FileUtils.copy(oldFileInputStream, outputStream);
                    //关闭资源
                    oldFileInputStream.close();
                    outputStream.close();
                }
            }

            // On Q+ the registered URI is rebuilt as MAIN_APP_ROOT_NUM/saveDir/imageFileName, so
            // it names the copy under the MediaStore directory. Below Q it is simply the source
            // file.
            if (autoDelete) {
                ArrayList<Uri> list = new ArrayList<>();
                Uri attachUri;
                if (saveDir != null) {
                    attachUri = Uri.fromFile(new File(PackageUtil.MAIN_APP_ROOT_NUM + "/" + saveDir, imageFileName));
                } else {
                    attachUri = Uri.fromFile(new File(imagePath));
                }
                list.add(attachUri);
                WgFileSave.saveDeleteUris(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // uri is assigned before the copy, so if the copy throws, the already inserted content URI
        // is still returned.
        return uri;
    }


    /**
     * Performs the same insert as singleInsert(String, boolean) but returns a filesystem path
     * instead of the content URI, and never registers anything for deletion.
     */
    public static String getSingleInsertPath(String imagePath,boolean autoDelete) {
        String path=null;
        try{
            long time = System.currentTimeMillis();
            String imageFileName = time + ".jpg";
            ContentResolver contentResolver = DragonApplication.getInstance().getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_MODIFIED, time);
            values.put(MediaStore.Images.Media.DATE_ADDED, time);

            if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                values.put(MediaStore.Images.Media.DATA, imagePath);
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/*");

            String saveDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (autoDelete) {
                    saveDir = FileUtil.getDcimDir(DirType.downloadWSXC.toString());
                } else {
                    saveDir = FileUtil.getDcimDir(DirType.wsxcImage.toString());
                }
                values.put(MediaStore.Images.Media.RELATIVE_PATH, saveDir);
            }
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                //targetSdkVersion 29 及以上需要手动拷贝
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileInputStream oldFileInputStream = new FileInputStream(imagePath);
                    OutputStream outputStream = DragonApplication.getInstance().getContentResolver().openOutputStream(uri);
                    FileUtils.copy(oldFileInputStream, outputStream);
                    //关闭资源
                    oldFileInputStream.close();
                    outputStream.close();
                }
            }

            if (saveDir != null) {
                // The path is built from the external storage root, saveDir and the display name,
                // for example <root>/<saveDir>/<millis>.jpg. It is computed even when insert
                // returned null. The method returns null only when an exception occurs before this
                // point.
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + saveDir;
                path=path+ "/" + imageFileName;
            } else {
                path=imagePath;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 逐条插入图片到媒体库
     */
    public static MediaResultBean singleInsert(List<Uri> imageFileUris, int mode, int latestImage, boolean autoDelete) {
        // Only the first size minus latestImage URIs are processed. For example, 5 URIs with
        // latestImage 1 handle indexes 0 to 3 and skip the last one.
        MediaResultBean resultBean = new MediaResultBean();
        int count = imageFileUris.size();
        int success = 0;
        try {
            long currentTime = System.currentTimeMillis();

            ContentResolver contentResolver = DragonApplication.getInstance().getApplicationContext().getContentResolver();

            for (int i = 0; i < imageFileUris.size() - latestImage; i++) {
                String imagePath = imageFileUris.get(i).getPath();
                // saveTime is the start time plus the index plus mode. With start T and mode 2,
                // indexes 0 to 3 give T+2 to T+5, so names within one call differ by index.
                long saveTime = currentTime + i + mode;
                String imageFileName = saveTime + ".jpg";

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_MODIFIED, saveTime);
                values.put(MediaStore.Images.Media.DATE_ADDED, saveTime);

                if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    values.put(MediaStore.Images.Media.DATA, imagePath);
                }
                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

                String saveDir = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (autoDelete) {
                        saveDir = FileUtil.getDcimDir(DirType.downloadWSXC.toString());
                    } else {
                        saveDir = FileUtil.getDcimDir(DirType.wsxcImage.toString());
                    }

                    values.put(MediaStore.Images.Media.RELATIVE_PATH, saveDir);
                }

                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                NLog.e("MediaUtils", "singleInsert微信分享====插入数据库结果====="+i+uri);

                // Only entries the resolver accepted are added to uris and counted toward success.
                if (uri != null) {
                    resultBean.uris.add(uri);
                    success++;
                    //targetSdkVersion 29 及以上需要手动拷贝
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        FileInputStream oldFileInputStream = new FileInputStream(imageFileUris.get(i).getPath());
                        OutputStream outputStream = DragonApplication.getInstance().getContentResolver().openOutputStream(uri);
                        FileUtils.copy(oldFileInputStream, outputStream);
                        //关闭资源
                        oldFileInputStream.close();
                        outputStream.close();
                    }

                }

                // localUris gains an entry for every processed index, even when insert returned
                // null, so it can be longer than uris.
                Uri originUriByImgPath;
                if (saveDir != null) {
                    originUriByImgPath = Uri.fromFile(new File(PackageUtil.MAIN_APP_ROOT_NUM + "/" + saveDir, imageFileName));
                    resultBean.localUris.add(originUriByImgPath);
                } else {
                    originUriByImgPath = Uri.fromFile(new File(imageFileUris.get(i).getPath()));
                    resultBean.localUris.add(originUriByImgPath);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // isSuccess requires every processed item to have been inserted. With 5 URIs and
        // latestImage 1, success must equal 4. An empty list with latestImage 0 gives 0 == 0,
        // which is true.
        resultBean.isSuccess = success == (count - latestImage);
        //登记需要自动删除的uris
        if (autoDelete) {
            // Every processed local URI is registered, whether or not its insert succeeded.
            WgFileSave.saveDeleteUris(resultBean.localUris);
        }
        return resultBean;
    }

    /**
     * 批量插入图片到媒体库
     *
     * @param autoDelete    是否自动删除一直直接存储到媒体库的图片
     */
    public static MediaResultBean insert(List<Uri> imageFileUris, int mode, int latestImage, boolean autoDelete) {
        // Builds one insert operation per item and applies them all in a single applyBatch. A null
        // or empty list returns an empty bean with isSuccess false and registers nothing.
        MediaResultBean resultBean = new MediaResultBean();
        if (imageFileUris == null || imageFileUris.isEmpty()) {
            return resultBean;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // Dates here are in seconds; each row gets currentTime + i + mode. The display names below
        // use milliseconds instead.
        long currentTime = System.currentTimeMillis() / 1000;

        ContentResolver contentResolver = DragonApplication.getInstance().getApplicationContext().getContentResolver();
        int count = imageFileUris.size();
        int success = 0;
        ContentProviderResult[] insertResults = null;
        try {
            // As in singleInsert, the last latestImage entries are left out of the batch.
            for (int i = 0; i < imageFileUris.size() - latestImage; i++) {
                String imagePath = imageFileUris.get(i).getPath();
                if (latestImage == 1) {
                    System.out.println("applyBatchInsert微信分享====插入数据库======普通模式第" + i + "张" + imagePath);
                }

                System.out.println("applyBatchInsert微信分享====已经下载的图片=====" + i + imagePath + Thread.currentThread().getId());

                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                String saveDir = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (autoDelete) {
                        saveDir = FileUtil.getDcimDir(DirType.downloadWSXC.toString());
                    } else {
                        saveDir = FileUtil.getDcimDir(DirType.wsxcImage.toString());
                    }
                   // withValue is only used on Q+, so below Q the row carries no RELATIVE_PATH and
                   // saveDir stays null.
                   builder.withValue(MediaStore.Images.Media.RELATIVE_PATH, saveDir);
                }

                if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    builder.withValue(MediaStore.Images.Media.DATA, imagePath);
                }

                // The name is recomputed from the clock on each pass and offset by i and mode. The
                // same string is used for the row and for the local URI below, so the two stay
                // consistent.
                String imageFileName = (System.currentTimeMillis() + i + mode) + ".jpg";

                ContentProviderOperation ops_insert_url = builder
                        .withValue(MediaStore.Images.Media.DATE_MODIFIED, currentTime + i + mode)
                        .withValue(MediaStore.Images.Media.DATE_ADDED, currentTime + i + mode)
                        .withValue(MediaStore.Images.Media.DISPLAY_NAME, imageFileName)
                        .build();
                ops.add(ops_insert_url);

                Uri originUriByImgPath;
                if (saveDir != null) {
                    originUriByImgPath = Uri.fromFile(new File(PackageUtil.MAIN_APP_ROOT_NUM + "/" + saveDir, imageFileName));
                    resultBean.localUris.add(originUriByImgPath);
                } else {
                    originUriByImgPath = Uri.fromFile(new File(imageFileUris.get(i).getPath()));
                    resultBean.localUris.add(originUriByImgPath);
                }
            }
            // applyBatch returns one result per operation, in the same order, so insertResults[i]
            // corresponds to imageFileUris.get(i). The loop below depends on that.
            insertResults = contentResolver.applyBatch(MediaStore.AUTHORITY, ops);

            // For each accepted row, the bytes are copied on Q+ before the URI is counted. A copy
            // exception stops the loop, so later rows go uncounted even though they were inserted.
            for (int i = 0; i < insertResults.length; i++) {
                if(insertResults[i].uri != null) {
                    NLog.e("MediaUtils", "applyBatchInsert微信分享====插入数据库结果=====" + i + imageFileUris.get(i).getPath());
                    //targetSdkVersion 29 及以上需要手动拷贝
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        FileInputStream oldFileInputStream = new FileInputStream(imageFileUris.get(i).getPath());
                        OutputStream outputStream = DragonApplication.getInstance().getContentResolver().openOutputStream(insertResults[i].uri);
                        FileUtils.copy(oldFileInputStream, outputStream);
                        //关闭资源
                        oldFileInputStream.close();
                        outputStream.close();
                    }
                    resultBean.uris.add(insertResults[i].uri);
                    success++;
                } else {
                    NLog.e(MediaUtils.class.getSimpleName(), "insert:index" + i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If applyBatch threw, insertResults is still null and isSuccess keeps its default of
        // false.
        if (insertResults != null) {
            //全部插入成功
            resultBean.isSuccess = success == (count-latestImage);
        }
        //登记需要自动删除的uris
        if (autoDelete) {
            // Registration covers all local URIs built above, including those whose rows were not
            // created.
            WgFileSave.saveDeleteUris(resultBean.localUris);
        }
        return resultBean;
    }

    /**
     * Inserts every video in one batch into the video table and returns the raw results, or null
     * if building or applying the batch failed. URIs are appended to the caller's resultBean,
     * which may be null. Unlike insert, there is no latestImage cutoff and no success flag.
     */
    public static ContentProviderResult[] insertVideo(List<Uri> imageFileUris, boolean autoDelete, MediaResultBean resultBean) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        long currentTime = System.currentTimeMillis() / 1000;
        ContentResolver contentResolver = DragonApplication.getInstance().getApplicationContext().getContentResolver();
        ContentProviderResult[] insertResults = null;
        Uri originUriByImgPath = null;
        try {
            for (int i = 0; i < imageFileUris.size(); i++) {
                String imagePath = imageFileUris.get(i).getPath();

                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // The duration is read in milliseconds from the file's metadata and falls back to
                // 0 when it cannot be read.
                long duration = getDuration(imagePath);

                String saveDir = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (autoDelete) {
                        saveDir = FileUtil.getDcimDir(DirType.downloadWSXC.toString());
                    } else {
                        // Non-autoDelete videos use the wsxcVideo directory, not the image
                        // directory used by the image inserts.
                        saveDir = FileUtil.getDcimDir(DirType.wsxcVideo.toString());
                    }
                    builder.withValue(MediaStore.Video.Media.RELATIVE_PATH, saveDir);
                }


                // Names are the current milliseconds plus the index, for example T.mp4, T+1.mp4
                // and so on for a run started at T.
                String videoFileName = (System.currentTimeMillis() + i) + ".mp4";


                if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // Images.Media.DATA and Video.Media.DATA both resolve to the shared
                    // MediaColumns DATA column, so the path lands in the video row's DATA field.
                    builder.withValue(MediaStore.Images.Media.DATA, imagePath);
                }

                ContentProviderOperation ops_insert_url = builder
                        .withValue(MediaStore.Video.Media.DATE_MODIFIED, currentTime + i)
                        .withValue(MediaStore.Video.Media.DATE_ADDED, currentTime + i)
                        .withValue(MediaStore.Video.Media.DURATION, duration)
                        .withValue(MediaStore.Video.Media.MIME_TYPE, "video/*")
                        .withValue(MediaStore.Video.Media.DISPLAY_NAME, videoFileName)
                        .build();
                ops.add(ops_insert_url);
                // originUriByImgPath is overwritten on every pass, so after the loop it holds only
                // the last item's local URI.
                if (saveDir != null) {
                    originUriByImgPath = Uri.fromFile(new File(PackageUtil.MAIN_APP_ROOT_NUM + "/" + saveDir, videoFileName));
                    if (resultBean != null) {
                        resultBean.localUris.add(originUriByImgPath);
                    }

                } else {
                    originUriByImgPath = Uri.fromFile(new File(imageFileUris.get(i).getPath()));
                    if (resultBean != null) {
                        resultBean.localUris.add(originUriByImgPath);
                    }
                }


            }

            insertResults = contentResolver.applyBatch(MediaStore.AUTHORITY, ops);
            //targetSdkVersion 29 及以上需要手动拷贝
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (int i = 0; i < insertResults.length; i++) {
                    if(insertResults[i].uri != null) {
                        NLog.e("MediaUtils", "insertVideo微信分享====插入数据库结果=====" + i + insertResults[i].uri);
                        FileInputStream oldFileInputStream = new FileInputStream(imageFileUris.get(i).getPath());
                        OutputStream outputStream = DragonApplication.getInstance().getContentResolver().openOutputStream(insertResults[i].uri);
                        FileUtils.copy(oldFileInputStream, outputStream);
                        //关闭资源
                        oldFileInputStream.close();
                        outputStream.close();
                        if (resultBean != null) {
                            resultBean.uris.add(insertResults[i].uri);
                        }
                    }
                }
            }

            // When autoDelete is set, only the final item's local URI is passed to
            // WgFileSave.saveDeleteUris. With an empty list it is still null and nothing is
            // registered.
            if (originUriByImgPath != null) {
                if (autoDelete) {
                    ArrayList<Uri> list = new ArrayList<>();
                    list.add(originUriByImgPath);
                    NLog.e("", "doDelete -- applySingleDeleteTempFile-newFile---" + originUriByImgPath);
                    WgFileSave.saveDeleteUris(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertResults;
    }

    /**
     * 获取视频时长
     */
    public static long getDuration(String path) {
        // Returns METADATA_KEY_DURATION parsed as milliseconds. It returns 0 when the key is
        // missing or empty, when parsing fails, or when setDataSource throws for an unreadable
        // path.
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String temp = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(temp)) {
                duration = Long.parseLong(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Maps each URI's path to a MediaStore content URI. The output keeps the input's order and
     * size, and an entry is null where lookup and insert both failed. Names are time_index.jpg,
     * for example T_0.jpg, T_1.jpg. A lastModifyTime of 0 means no date columns are written.
     */
    public static ArrayList<Uri> batchUri2MediaUri(List<Uri> imageUris) {
        NLog.e("", "shareMutilImgCallBack -batchUri2MediaUri-work-" + Thread.currentThread().getId());
        ArrayList<Uri> newFileUris = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < imageUris.size(); i++) {
            String imageFileName = time + "_" + i + ".jpg";
            Uri newUri = getImageContentUri(imageUris.get(i).getPath(), imageFileName, 0);
            newFileUris.add(newUri);
        }

        return newFileUris;
    }

    /**
     * 根据图片路径获取Content Uri
     */
    public static Uri getImageContentUri(String path, String imageFileName, long lastModifyTime) {
        // First searches the images table for a row whose DATA equals path. A match is returned as
        // is; only when none is found is a new row inserted and, on Q+, filled with the file's
        // bytes.
        try {
            NLog.e("", "shareMutilImgCallBack -getImageContentUri-work-" + Thread.currentThread().getId());

            Context context = DragonApplication.getInstance();
            Uri uri = null;
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[]{path}, null);
            if (cursor != null) {
                // If several rows share the path, the loop leaves uri pointing at the last one the
                // cursor returned.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // The URI is built from the fixed external images base URI plus the row's _ID.
                    uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
                }
                cursor.close();
            }
            if (uri == null) {
                ContentValues values = new ContentValues();
                File imageFile = new File(path);
                // A non-positive lastModifyTime leaves both date columns unset.
                if (lastModifyTime > 0) {
                    values.put(MediaStore.Images.Media.DATE_MODIFIED, lastModifyTime);
                    values.put(MediaStore.Images.Media.DATE_ADDED, lastModifyTime);
                }

                if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    values.put(MediaStore.Images.Media.DATA, path);
                }
                values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // New rows use FileUtil.getMediaImageDir(), not the DCIM directories used by
                    // the insert methods.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, FileUtil.getMediaImageDir());
                }

                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // A rejected insert returns null straight away, so no copy is attempted.
                if (uri == null) {
                    return null;
                }

                //复制文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileInputStream oldFileInputStream = null;
                    try {
                        oldFileInputStream = new FileInputStream(imageFile);
                        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                        FileUtils.copy(oldFileInputStream, outputStream);
                        //关闭资源
                        oldFileInputStream.close();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a query exception, ends in the null below.
            NLog.e("", "shareMutilImgCallBack -getImageContentUri-work-" + e.getMessage());
    }
        return null;
    }


    /**
     * 根据视频路径获取Content Uri
     */
    public static Uri getVideoContentUri(String path, String videoFileName, boolean autoDelete) {

        // Video counterpart of getImageContentUri. It looks up an existing row by DATA in the
        // video table, otherwise inserts one with the file's duration and the getMediaVideoDir()
        // relative path, then copies the bytes on Q+.
        try {
            NLog.e("", "shareMutilImgCallBack -getVideoContentUri-work-" + Thread.currentThread().getId());
            Context context = DragonApplication.getInstance();
            Uri uri = null;
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ",
                    new String[]{path}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + id);
                }
                cursor.close();
            }
            if (uri == null) {
                ContentValues values = new ContentValues();
                File mp4File = new File(path);

                if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    values.put(MediaStore.Video.Media.DATA, path);
                }
                values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");

                values.put(MediaStore.Video.Media.DURATION, getDuration(path));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, FileUtil.getMediaVideoDir());
                }
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                //targetSdkVersion 29 及以上需要手动拷贝
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileInputStream oldFileInputStream = null;
                    try {
                        oldFileInputStream = new FileInputStream(mp4File);
                        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                        FileUtils.copy(oldFileInputStream, outputStream);
                        //关闭资源
                        oldFileInputStream.close();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Registration runs whether the row was found or newly inserted. On Q+ the file URI is
            // built from MAIN_APP_ROOT_NUM, a fixed DCIM subpath and videoFileName; below Q it is
            // the source path.
            if (autoDelete) {
                ArrayList<Uri> list = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri attachUri = Uri.fromFile(new File(PackageUtil.MAIN_APP_ROOT_NUM + "/DCIM/0wsxc/微购相册视频/", videoFileName));
                    list.add(attachUri);
                    NLog.e("", "doDelete -- applySingleDeleteTempFile-newFile---" + attachUri);
                } else {
                    Uri attachUri = Uri.fromFile(new File(path));
                    list.add(attachUri);
                    NLog.e("", "doDelete -- applySingleDeleteTempFile-newFile---" + attachUri);
                }
                WgFileSave.saveDeleteUris(list);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("", "shareMutilImgCallBack -getVideoContentUri-work-" + e.getMessage());
    }

    return null;
    }


    /**
     * 图片插入媒体库
     *
     * @param basePath   图片路径
     * @param time       大于0时作为添加/修改时间并用于文件名
     * @param autoDelete 是否登记为自动删除
     */
    public static Uri scan(String basePath, long time, boolean autoDelete) {
        // Inserts basePath as an image row, copies its bytes on Q+ and, if asked, registers it for
        // deletion. It returns the content URI or null. Unlike the other inserts, it lets an
        // insert exception propagate to the caller.
        NLog.e("", "shareMutilImgCallBack -scan-work-" + Thread.currentThread().getId());
        ContentValues values = new ContentValues();
        if (!RomProvider.isMeiZu() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            values.put(MediaStore.Images.Media.DATA, basePath);
        }
        // The display name is time followed by whatever FileUtil.getFileNameWidthSuffix returns
        // for basePath. It is computed even when time is not positive, because the autoDelete URI
        // below still uses it.
        String imageFileName = time + FileUtil.getFileNameWidthSuffix(basePath);

        // With time <= 0 no dates and no display name are written, so the resolver chooses its own
        // name.
        if (time > 0) {
            values.put(MediaStore.Images.Media.DATE_MODIFIED, time);
            values.put(MediaStore.Images.Media.DATE_ADDED, time);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName);
        }

        String saveDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (autoDelete) {
                saveDir = FileUtil.getDcimDir(DirType.downloadWSXC.toString());
            } else {
                saveDir = FileUtil.getDcimDir(DirType.wsxcImage.toString());
            }
            values.put(MediaStore.Images.Media.RELATIVE_PATH, saveDir);
        }
        // A null result skips the copy, but autoDelete registration below still runs.
        Uri uri = DragonApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            //targetSdkVersion 29 及以上需要手动拷贝
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    FileInputStream oldFileInputStream = new FileInputStream(basePath);
                    OutputStream outputStream = DragonApplication.getInstance().getContentResolver().openOutputStream(uri);
                    FileUtils.copy(oldFileInputStream, outputStream);
                    //关闭资源
                    oldFileInputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (autoDelete) {
            ArrayList<Uri> list = new ArrayList<>();
            Uri attachUri;
            if (saveDir != null) {
                // On Q+ the registered file URI points at MAIN_APP_ROOT_NUM/saveDir/imageFileName;
                // below Q it is basePath itself.
                attachUri = Uri.fromFile(new File(PackageUtil.MAIN_APP_ROOT_NUM + "/" + saveDir, imageFileName));
            } else {
                attachUri = Uri.fromFile(new File(basePath));
            }
            list.add(attachUri);
            NLog.e("longclickshare", "图片插入图库完成--" + attachUri);
            WgFileSave.saveDeleteUris(list);
        }
        return uri;
    }


    /**
     * Resolves a URI to a filesystem path. Media-provider document IDs of the form "type:id" are
     * split, so "image:42" yields 42, which is looked up as _ID in the images table. Downloads
     * document IDs are parsed as a number. Other document authorities give null. Plain content
     * URIs read their DATA column, and file URIs return their path.
     */
    public static String getRealPathFromUriAboveApi19(Activity activity, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // 通过:分割id
                String id = wholeID.split(":")[1];
                String sel = MediaStore.Images.Media._ID + "=?";
                // 根据Uri查询相应的ImagePath
                filePath = getDataColumn(
                        activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        sel, new String[]{id});
            } else if (isDownloadsDocument(uri)) {
                // Long.valueOf throws NumberFormatException for a non-numeric document id, and
                // nothing here catches it.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                filePath = getDataColumn(activity, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {//MediaStore (and general)
            filePath = getDataColumn(activity, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {//File
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Queries only the DATA column and returns the first row's value. It returns null when the
     * cursor is null or empty or the query throws, and the cursor is always closed in finally.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        String filePath = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                filePath = cursor.getString(index);
            }
        } catch (Exception ignored) {
            // 查询失败时返回null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 判断是否是Download文件类型
     */
    private static boolean isDownloadsDocument(Uri uri) {
        // Matches by authority only, so any other documents provider falls through to a null path.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 判断是否是媒体文件类型
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * Copies the descriptor's content into a new <millis>.mp4 file in the app's external Movies
     * directory and returns that file. It returns null on IOException. The descriptor is read but
     * not closed here.
     */
    public static File getVideoGalleryFile(Context context, ParcelFileDescriptor fileDescriptor) {

        String galleryDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
        File galleryDirs = new File(galleryDir);
        if (!galleryDirs.exists()) {
            // mkdir creates only the last path segment, and its result is not checked.
            galleryDirs.mkdir();
        }

        String path = System.currentTimeMillis() + ".mp4";
        File file = new File(galleryDirs, path);
        try {
            FileOutputStream os = new FileOutputStream(file);
            FileInputStream finput = new FileInputStream(fileDescriptor.getFileDescriptor());
            //把视频的文件流读进按照自己保存媒体的位置保存
            byte[] buf = new byte[1024];
            int read;
            while (true) {
                read = finput.read(buf);
                if (-1 == read) {
                    break;
                }
                os.write(buf, 0, read);
            }
            finput.close();
            os.flush();
            os.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 60 to a new <millis>.jpg in the app's external
     * Pictures directory. It returns the file only when compress reports success, and null
     * otherwise or on IOException.
     */
    public static File getImageGalleryFile(Context context, Bitmap bitmap) {

        String galleryDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File galleryDirs = new File(galleryDir);
        if (!galleryDirs.exists()) {
            galleryDirs.mkdir();
        }
        String path = System.currentTimeMillis() + ".jpg";
        File file = new File(galleryDirs, path);
        try {
            FileOutputStream os = new FileOutputStream(file);
            boolean isCompress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            os.flush();
            os.close();
            return isCompress ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据uri获取Bitmap
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Opens the URI read-only, decodes a full-size bitmap, then closes the descriptor.
        // BitmapFactory returns null for undecodable data, and any exception also gives null.
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 图片是否存在
     */
    public static boolean isFileExist(String path, Uri defaultUri) {
        //只判断路径
        if(!TextUtils.isEmpty(path) && new File(path).exists()){
            // True only for a non-empty path naming an existing file; an empty path gives false
            // without touching the filesystem.
            return true;
        }
        return false;

    }

    /**
     * 判断uri对应的文件是否存在
     */
    public static boolean isUriExist(Context context, Uri uri) {
        // Existence means the resolver can open the URI for reading. A missing file, a permission
        // error or any other exception counts as not existing, and the descriptor is closed in
        // finally either way.
        boolean exist = false;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            exist = parcelFileDescriptor != null;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            //关闭描述符
            if(null!= parcelFileDescriptor){
                try {
                    parcelFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return exist;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumbnail(Context context, Uri uri,String path, int width, int height ) throws IOException {
        // Creates a micro-kind thumbnail from the file path and scales it to width by height,
        // recycling the intermediate. On Q+ that result is replaced by loadThumbnail on the URI,
        // whose IOException reaches the caller.
        Bitmap thumbnail;
        thumbnail = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MICRO_KIND);
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
           thumbnail=context.getContentResolver().loadThumbnail(uri, new Size(width, height), null);
       }

        return thumbnail;
    }


    /**
     * 获取文件的真实路径,兼容所有安卓版本
     *
     * @param context Context
     * @param uri     Uri
     * @return String
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // KITKAT and above use the document-aware resolution; older versions only query the DATA
        // column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getRealPathFromUriAboveApi19(context, uri);
        } else {
            return getRealPathFromUriBelowAPI19(context, uri);
        }
    }

    /**
     * 通过uri获取文件的绝对路径
     *
     * @param context Context
     * @param uri     Uri
     * @return String
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 适配api19以上,根据uri获取图片的绝对路径
     *
     * @param context Context
     * @param uri     Uri
     * @return String
     */
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        // Same steps as the public Activity overload, but takes any Context. Callers that pass an
        // Activity from outside this class reach the public overload instead.
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // 通过:分割id
                String id = wholeID.split(":")[1];
                String sel = MediaStore.Images.Media._ID + "=?";
                // 根据Uri查询相应的ImagePath
                filePath = getDataColumn(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        sel, new String[]{id});
            } else if (isDownloadsDocument(uri)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {//MediaStore (and general)
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {//File
            filePath = uri.getPath();
        }
        return filePath;
    }

/**
 * Result of the image and video inserts. uris holds content URIs of rows that were created and, on
 * Q+, filled. localUris holds one file URI per processed item. isSuccess defaults to false and is
 * set only by the image inserts.
 */
public static class MediaResultBean {
    public boolean isSuccess;
    public ArrayList<Uri> uris=new ArrayList();
    public ArrayList<Uri> localUris=new ArrayList();
}


}
