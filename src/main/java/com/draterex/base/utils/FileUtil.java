/*
 * Every path helper starts from root(), which takes the application context from WgApp, and
 * folders are created on demand so callers can write straight to the returned path. Byte streams
 * go through one buffered copy loop that can report progress; deletions recurse through folders;
 * media helpers read video metadata, load images through Glide, remove gallery entries through
 * MediaStore and hand files to other apps through a FileProvider. Most failures are logged and
 * turned into false, null, 0 or an empty string instead of being thrown.
 */
package com.draterex.base.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elronor.wgcommon.WgApp;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * Folders and files of the app. Everything the app keeps lives under one root folder (the app's
 * external files folder, or its internal one when there is no external storage), one sub-folder
 * per {@link DirType}; media for the gallery goes to DCIM (relative path, Android Q and up) or to
 * Pictures (absolute path, below Q).
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    /** Videos wider or taller than this (shorter side) are scaled down before upload. */
    private static final int MAX_VIDEO_SHORT_SIDE = 1080;

    /**
     * Display size of a video; both fields stay 0 when the metadata cannot be read.
     */
    public static class VideoInfo {
        public int width;
        public int height;
    }

    /**
     * Receives copy progress as a fraction from 0 to 1, after each chunk, only when the total size
     * is known.
     */
    public interface OnProgressUpdateListener {
        void onProgressUpdate(double progress);
    }

    /**
     * Application context held by WgApp; every path helper depends on it being set before the
     * first call.
     */
    private static Context context() {
        return WgApp.app.getApp();
    }

    private static File root() {
        Context context = context();
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is then used, so the root is never null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the folder tree when missing and returns the absolute path either way; a failure is
     * only logged, so the returned folder may not exist.
     */
    private static String mkdirs(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            NLog.e(TAG, "mkdirs failed: " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** The folder of a type, created when missing; DirType.root is the root itself. */
    public static String getAppDir(DirType type) {
        // A null type is treated like root.
        if (type == null || type == DirType.root) {
            return root().getAbsolutePath();
        }
        // The sub-folder is named by the type's toString().
        return mkdirs(new File(root(), type.toString()));
    }

    /** A folder by name directly under the root, created when missing. */
    public static File getSecondFolder(String name) {
        File dir = new File(root(), name);
        mkdirs(dir);
        return dir;
    }

    public static String getSecondFile(String dirName, String fileName) {
        return new File(getSecondFolder(dirName), fileName).getAbsolutePath();
    }

    public static String getPath(String dirName, String fileName) {
        return getSecondFile(dirName, fileName);
    }

    public static String getFileName(DirType type, String fileName) {
        return new File(getAppDir(type), fileName).getAbsolutePath();
    }

    public static String getTempFile(String fileName) {
        return getFileName(DirType.tempSave, fileName);
    }

    public static String getTempSave(String fileName) {
        return getFileName(DirType.newTempSave, fileName);
    }

    public static String getWsxcImageFile(String fileName) {
        return getFileName(DirType.wsxcImage, fileName);
    }

    public static String getWsxcVideoFile(String fileName) {
        return getFileName(DirType.wsxcVideo, fileName);
    }

    public static String getDownloadFile(String fileName) {
        return getFileName(DirType.downloadFile, fileName);
    }

    public static String getHtmlDownloadFile(String fileName) {
        return new File(getSecondFolder("download_html"), fileName).getAbsolutePath();
    }

    public static File getCacheVideo() {
        return new File(getAppDir(DirType.cacheVideo));
    }

    /** A new file for the camera: type 1 is a video (.mp4), any other type a picture (.jpg). */
    public static File getCameraFile(int type) {
        // Named by the current milliseconds, so two calls in the same millisecond return the same
        // file.
        String name = System.currentTimeMillis() + (type == 1 ? ".mp4" : ".jpg");
        return new File(getAppDir(DirType.camera), name);
    }

    /** pathDir/prefix: a file of the share settings, under the folder named pathDir. */
    public static String getSharePathDir(String pathDir, String fileName) {
        return new File(getSecondFolder(pathDir), fileName).getAbsolutePath();
    }

    /** Relative path under DCIM, for MediaStore.MediaColumns.RELATIVE_PATH. */
    public static String getDcimDir(String name) {
        // Only builds a string; nothing is created on disk here.
        return Environment.DIRECTORY_DCIM + File.separator + name;
    }

    /** Absolute folder under the public Pictures folder (below Android Q), created when missing. */
    public static String getPictureDir(String name) {
        // The public Pictures folder is written directly only below Q; getDir chooses this path
        // only there.
        return mkdirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name));
    }

    /** Where gallery media of a type goes: relative DCIM path from Q on, absolute folder before. */
    public static String getDir(DirType type) {
        // From Q on a type gives "DCIM/" plus its name as a relative path; below Q an absolute
        // folder under Pictures, created at once.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getDcimDir(type.toString()) : getPictureDir(type.toString());
    }

    /**
     * These two return the DCIM relative path on every Android version.
     */
    public static String getMediaImageDir() {
        return getDcimDir(DirType.wsxcImage.toString());
    }

    public static String getMediaVideoDir() {
        return getDcimDir(DirType.wsxcVideo.toString());
    }

    /** The path of the external storage, e.g. "/storage/emulated/0". */
    public static String getExternalStorageState() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean hasFilePermissions() {
        // From Q on the app's own folders and MediaStore inserts need no storage permission, so
        // the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True in the app's main process (the one named after the package). */
    public static boolean isMainApp() {
        Context context = context();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without process information the process is taken to be the main one.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // Secondary processes carry a suffix after the package name, so only the main
                // process matches exactly.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A folder's size is the sum of all files below it, found recursively; listFiles gives
        // null for an unreadable folder, which then adds 0.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long getFileSizeByPath(String path) {
        return TextUtils.isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    /** The last part of a path, e.g. "a.jpg" for "/x/y/a.jpg". */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only '/' counts as a separator; a path without one is returned whole.
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /** The file name with its suffix, without the folders. */
    public static String getFileNameWidthSuffix(String path) {
        return getFileName(path);
    }

    /** ".ext" for a MIME type, e.g. ".jpg" for "image/jpeg"; "" when unknown. */
    public static String getFileSuffix(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // The dot is added here because MimeTypeMap returns the bare extension.
        return TextUtils.isEmpty(ext) ? "" : "." + ext;
    }

    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // BigInteger drops leading zeros, so the hex string is padded back to the 32
            // characters of a 128-bit digest; a digest starting with byte 0x0a gives 31 digits
            // before padding.
            String md5 = new BigInteger(1, digest.digest()).toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    /** All files below dir (recursively), added to list, which is returned. */
    public static List<File> getFileList(String dir, List<File> list) {
        // listFiles is null for a missing or unreadable folder, and the list then comes back
        // unchanged; folders themselves are never added.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getFileList(file.getAbsolutePath(), list);
            } else {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * A base time for naming share copies: now, or later than the newest file already in the
     * share folder, so new copies sort after the old ones.
     */
    public static long getMaxFileModifyTime() {
        long max = System.currentTimeMillis();
        File[] files = new File(getAppDir(DirType.wsxcshare)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Each file pushes the base to one second past its modification time, e.g. a file
                // modified at now + 5000 ms gives now + 6000 ms; an empty folder leaves the
                // current time.
                max = Math.max(max, file.lastModified() + 1000);
            }
        }
        return max;
    }

    public static boolean copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File source = new File(src.replace("file://", ""));
        if (!source.isFile()) {
            return false;
        }
        File target = new File(dst);
        File parent = target.getParentFile();
        // Missing parent folders of the target are created; an existing target is overwritten.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // The total is passed without a listener, so no progress is reported.
            copy(in, out, source.length(), null);
            return true;
        } catch (IOException e) {
            NLog.printStackTrace(e);
            return false;
        }
    }

    public static boolean writeFileFromIS(File file, InputStream is, boolean append, OnProgressUpdateListener listener) {
        if (file == null || is == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            long total = -1;
            try {
                // available() only estimates the bytes readable without blocking; when it is 0, or
                // -1 because it failed, copy reports no progress.
                total = is.available();
            } catch (IOException ignored) {
            }
            copy(is, out, total, listener);
            return true;
        } catch (IOException e) {
            NLog.printStackTrace(e);
            return false;
        } finally {
            try {
                // The input stream is closed here whether the copy succeeds or fails, so callers
                // cannot reuse it.
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, OnProgressUpdateListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            done += len;
            if (listener != null && total > 0) {
                // Capped at 1 because the total may underestimate the stream, e.g. a total of 4096
                // on a 10000-byte stream would otherwise report 2.44.
                listener.onProgressUpdate(Math.min(1d, done / (double) total));
            }
        }
        out.flush();
    }

    public static boolean delFile(String path) {
        // False also when the file did not exist.
        return !TextUtils.isEmpty(path) && fileDelete(path);
    }

    public static boolean fileDelete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Deletes the folder with all it holds. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // Contents go first because File.delete fails on a non-empty folder; the children's
        // results are ignored, so the return value only tells whether the folder itself was
        // removed.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return deleteDir(dir);
    }

    /** Empties the folders of temporary files (the folders stay). */
    public static void deleteTempFileSyn() {
        // getAppDir creates each folder if missing before it is emptied.
        clearDir(new File(getAppDir(DirType.tempSave)));
        clearDir(new File(getAppDir(DirType.newTempSave)));
        clearDir(new File(getAppDir(DirType.tempUpload)));
    }

    /** Empties the folder of temporary watermark images. */
    public static void deleteWaterTemp() {
        clearDir(getSecondFolder("waterTemp"));
    }

    /**
     * Like deleteDir but keeps dir itself; a null listing (missing or unreadable folder) means
     * nothing to do.
     */
    private static void clearDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            } else {
                child.delete();
            }
        }
    }

    /**
     * Removes the gallery entry of a file (and the file). Returns the number of entries removed,
     * 1 on success.
     */
    public static int applySingleDeleteTempFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        ContentResolver resolver = context().getContentResolver();
        // Gallery entries are matched by their absolute file path in the DATA column.
        String where = MediaStore.MediaColumns.DATA + "=?";
        String[] args = new String[]{path};
        int count = 0;
        try {
            // Images are tried first, the video table only when no image entry matched.
            count = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
            if (count == 0) {
                count = resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, args);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        File file = new File(path);
        // When no gallery entry existed but the file itself was deleted, that counts as one
        // removal.
        if (file.exists() && file.delete() && count == 0) {
            count = 1;
        }
        return count;
    }

    public static String ReadTxtFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks become "\n" and a trailing one is always added, e.g. "a\r\nb" gives
                // "a\nb\n"; on a read error the text read so far is returned.
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            NLog.printStackTrace(e);
        }
        return sb.toString();
    }

    public static String fileToJsonString(String path) {
        // trim also removes the trailing newline that ReadTxtFile adds.
        return ReadTxtFile(path).trim();
    }

    /** Writes content as the whole text of the file at path. */
    public static void writeTxtToFile(String content, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // false means the file is overwritten; FileWriter uses the platform default charset, UTF-8
        // on Android, matching the reader above.
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(content == null ? "" : content);
        } catch (IOException e) {
            NLog.printStackTrace(e);
        }
    }

    public static ByteArrayInputStream getByteArrayInputStream(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Holds the whole file in memory; any read error, including a missing file, gives
            // null.
            copy(in, out, -1, null);
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    /** Copies the asset h5source/fileName into the "download_h5" folder. */
    public static void getAssetsFile(String fileName, AssetManager assetManager) {
        File target = new File(getSecondFolder("download_h5"), fileName);
        // Assets are opened relative to the assets root, so the file must sit under h5source
        // there.
        try (InputStream in = assetManager.open("h5source/" + fileName); OutputStream out = new FileOutputStream(target)) {
            copy(in, out, -1, null);
        } catch (IOException e) {
            NLog.printStackTrace(e);
            // A partly written copy is removed so no truncated file stays in the folder.
            target.delete();
        }
    }

    /** Loads an image through Glide (blocking) and returns it as JPEG bytes of the quality. */
    public static byte[] syncLoad(Context context, String url, int quality, DiskCacheStrategy strategy) {
        try {
            // submit().get() blocks until the image is ready; Glide refuses get() on the main
            // thread, and that exception ends in the catch and a null result.
            Bitmap bitmap = Glide.with(context).asBitmap().load(url).diskCacheStrategy(strategy).submit().get();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output is always JPEG, so transparency is lost; quality runs from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return out.toByteArray();
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    /** Width and height of a video as shown (rotation applied). */
    public static VideoInfo getViewRatio(String path) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A portrait phone video is often stored as 1920x1080 with rotation 90, so the sizes
            // are swapped to give 1080x1920.
            if (rotation == 90 || rotation == 270) {
                info.width = height;
                info.height = width;
            } else {
                info.width = width;
                info.height = height;
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            try {
                // release() can throw an IOException from Q on, so it is guarded to keep the size
                // already read.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /** True when the video's shorter side is above 1080 pixels. */
    public static boolean isNeedRatoCompress(String path) {
        VideoInfo info = getViewRatio(path);
        // e.g. 1920x1080 has a shorter side of 1080, not above the limit, so false; 3840x2160
        // gives 2160, so true; an unreadable video gives 0 and false.
        return Math.min(info.width, info.height) > MAX_VIDEO_SHORT_SIDE;
    }

    private static int parseInt(String value) {
        try {
            // Missing or non-numeric metadata counts as 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Opens the file with the app the system picks for its type ("apk" installs it). */
    public static void openFile(Context context, File file, String type) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed so a context that is not an activity can start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        String mime = "apk".equalsIgnoreCase(type) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        try {
            // When no app handles the type, the exception is caught and only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }
}
