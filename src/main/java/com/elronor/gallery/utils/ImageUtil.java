package com.elronor.gallery.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draterex.base.utils.FileUtil;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides static image helpers for the gallery picker. They decode bitmaps from file paths or
 * content URIs, correct EXIF rotation and write the result as a file, and resolve an
 * "image_select" cache directory whose path prefix marks cropped images. Other helpers notify the
 * media scanner, load bitmaps through Glide, copy content URIs to files and normalise local paths.
 * Every method that needs a context other than the one passed in uses the application object from
 * WgApp.app.getApp().
 */
public class ImageUtil {
    static String FILE_PREFIX = "file://";

    /**
     * Does nothing for an angle of 0 or less. Otherwise it decodes the file at half resolution
     * (inSampleSize 2), rotates the bitmap and overwrites the same file; any exception is printed
     * and swallowed.
     */
    public static void rotateImage(final int angle, final File file) {
        if (angle > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                Bitmap tempBitmap = FileUtils.rotaingImageView(angle, bitmap);
                FileUtils.saveBitmapFile(tempBitmap, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the EXIF rotation of the source first. A rotated image is decoded at half size and
     * turned; an unrotated one is decoded at full size. Either bitmap is saved to the destination.
     * Returns the save result, or false if anything throws.
     */
    public static boolean rotateAndSaveImage(String sourceFilePath, String destinationFilePath) {
        boolean isHasSuccessSavePic = false;
        int angle = FileUtils.readPictureDegree(sourceFilePath);
        try {
            Bitmap newBitmap = null;
            if (angle > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap oldBitmap = BitmapFactory.decodeFile(sourceFilePath, options);
                newBitmap = FileUtils.rotaingImageView(angle, oldBitmap);
            } else {
                newBitmap = BitmapFactory.decodeFile(sourceFilePath);
            }
            isHasSuccessSavePic = FileUtils.saveBitmapFile(newBitmap, new File(destinationFilePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHasSuccessSavePic;
    }

    /**
     * Unlike rotateAndSaveImage, this writes the destination only when the source has a positive
     * EXIF angle, so false can mean either that no rotation was needed or that the save failed.
     */
    public static boolean isRotateAndSaveImage(String sourceFilePath, String destinationFilePath) {
        boolean isHasSuccessSavePic = false;
        int angle = FileUtils.readPictureDegree(sourceFilePath);
        if (angle > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap oldBitmap = BitmapFactory.decodeFile(sourceFilePath, options);
                Bitmap newBitmap = FileUtils.rotaingImageView(angle, oldBitmap);
                isHasSuccessSavePic = FileUtils.saveBitmapFile(newBitmap, new File(destinationFilePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isHasSuccessSavePic;
    }


    /**
     * Uses external storage when it is mounted or not removable: the app's Pictures directory on
     * Android Q and its external cache elsewhere. If that yields null, it falls back to internal
     * cache. isCutImage compares paths against the returned value, so both must resolve to the
     * same directory.
     */
    public static String getImageCacheDir() {
        File parentFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (VersionUtils.isAndroidQ()) {
                parentFile = WgApp.app.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                parentFile = WgApp.app.getApp().getExternalCacheDir();
            }
        }
        if (parentFile == null) {
            parentFile = WgApp.app.getApp().getCacheDir();
        }
        return parentFile.getPath() + File.separator + "image_select";
    }

    /**
     * Creates the parent directories if they are missing and writes a JPEG at quality 75 to
     * parentFilePath/fileName.jpg. Returns that full path, or "" if the file cannot be opened.
     */
    public static String saveImage(Bitmap bitmap, String parentFilePath, String fileName) {
        String fileRealPath = "";
        File parentFile = new File(parentFilePath);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        fileRealPath = parentFilePath + File.separator + fileName + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileRealPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileRealPath = "";
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileRealPath;
    }

    /**
     * Uses the smaller of the two ratios so the whole image fits inside the target and keeps its
     * aspect ratio. For example, 2000x1000 into 500x500 gives ratios 0.25 and 0.5; 0.25 is used,
     * so the result is 500x250.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        float scaleWidth = (float) destWidth / srcWidth;
        float scaleHeight = (float) destHeight / srcHeight;
        float scale = Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    public static Bitmap getBitmapFromUri(Uri uri, int reqWidth, int reqHeight) {
        return getBitmapFromUri(uri, getOptions(reqWidth, reqHeight));
    }

    public static Bitmap getBitmapFromUri(String path, int reqWidth, int reqHeight) {
        return getBitmapFromPath(path, getOptions(reqWidth, reqHeight));
    }

    /**
     * Builds reusable decode options whose inSampleSize comes from BitmapLoadUtils.
     * inJustDecodeBounds is reset to false so that callers get real pixels back.
     */
    private static BitmapFactory.Options getOptions(int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Opens the content URI read-only through the content resolver and decodes from its file
     * descriptor, then closes the descriptor. Any failure, including a null descriptor, yields
     * null.
     */
    public static Bitmap getBitmapFromUri(Uri uri, BitmapFactory.Options options) {
        Bitmap preBitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = WgApp.app.getApp().getContentResolver().openFileDescriptor(uri, "r");
            preBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            parcelFileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preBitmap;
    }

    public static Bitmap getBitmapFromPath(String path, BitmapFactory.Options options) {
        Bitmap preBitmap = null;
        try {
            preBitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preBitmap;
    }


    /**
     * Rotates about the origin with a matrix. createBitmap applies the transform, with filtering
     * turned on, to a new bitmap sized to fit the rotated image.
     */
    public static Bitmap rotateImageView(Bitmap bitmap, int orientationDegree) {
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }


    /**
     * Returns 1 unless both source dimensions exceed the request; otherwise it takes the larger
     * rounded ratio. For example, 4000x3000 with a 1000x1000 request gives round(4) = 4 and
     * round(3) = 3, so 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (width > reqWidth && height > reqHeight) {
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.max(halfWidth, halfHeight);
        }

        return inSampleSize;
    }

    /**
     * Only the image header is decoded, so no pixel memory is allocated. A positive width and
     * height means the decoder recognised the file as an image.
     */
    public static boolean isEffective(String imagePath) {
        boolean result = false;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        if (imageWidth > 0 && imageHeight > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Performs the same bounds-only check through a read-only file descriptor from the content
     * resolver; an IOException yields false.
     */
    public static boolean isEffective(Context context, Uri imageUri) {
        boolean result = false;
        try {
            FileDescriptor fd = context.getContentResolver().openFileDescriptor(imageUri, "r").getFileDescriptor();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, opts);
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            if (imageWidth > 0 && imageHeight > 0) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A path counts as cut when it begins with the current cache directory from getImageCacheDir.
     */
    public static boolean isCutImage(String imagePath) {
        return isCutImage(ImageUtil.getImageCacheDir(), imagePath);
    }

    public static boolean isCutImage(String imageCacheDir, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            return imagePath.startsWith(imageCacheDir);
        }
        return false;
    }


    /**
     * The media-store query runs on a new background thread so that the caller's thread is not
     * blocked. The scan broadcast for the uri is sent only when isNeedSavePicture finds no recent
     * enough entry.
     */
    public static void savePicture(Context context, Uri uri, long takePicTime) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isNeedSavePicture(context, takePicTime)) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
        }).start();
    }

    /**
     * Queries the single newest image with a positive size, ordered by _ID descending. If the
     * store is empty or the query returns null, the answer stays true.
     */
    private static boolean isNeedSavePicture(Context context, long takePicTime) {
        boolean isNeedSave = true;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build();

        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.SIZE},
                MediaStore.Images.ImageColumns.SIZE + ">0", null, MediaStore.Images.ImageColumns._ID + " DESC");
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // date_added may be stored in seconds; normalize to milliseconds
            if (String.valueOf(dateAdded).length() < 13) {
                dateAdded *= 1000;
            }
            cursor.close();
            // An entry added no more than one second before takePicTime means the picture is
            // already indexed. For example, if dateAdded is takePicTime minus 500 ms, then
            // dateAdded + 1000 >= takePicTime, so no scan is requested.
            if ((dateAdded + 1000L) >= takePicTime) {
                isNeedSave = false;
            }
        }
        return isNeedSave;
    }

    /**
     * Blocks the calling thread until Glide delivers a bitmap scaled to width by height, caching
     * the source data on disk. Any exception, including a null imageUrl, yields null.
     */
    public static Bitmap getGlideBitmap(String imageUrl, int width, int height) {
        Bitmap bitmap = null;
        try {
            // strip the local host prefix so the remaining path is loaded directly
            if (imageUrl.startsWith("http://local")) {
                imageUrl = imageUrl.replace("http://local", "");
            } else if (imageUrl.startsWith("https://local")) {
                imageUrl = imageUrl.replace("https://local", "");
            }
            bitmap = Glide.with(WgApp.app.getApp())
                    .asBitmap()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .into(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns sourcePath unchanged when it is empty. Below Android Q it is also returned unchanged
     * when the NodeConfig switch is off or the path lies under /storage/emulated/0. Otherwise the
     * path is parsed as a URI, read through the content resolver and written to targetFilePath.
     * The target path is returned on success and the source on any exception.
     */
    public static String copyMediaByPath(String sourcePath, String targetFilePath) {
        String result = sourcePath;
        if (TextUtils.isEmpty(sourcePath)) {
            return result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && (!NodeConfig.isCopyMediaByPathOpen() || sourcePath.startsWith("/storage/emulated/0"))) {
            return result;
        }
        try {
            Uri mediaUri = Uri.parse(sourcePath);
            InputStream inputStream = WgApp.app.getApp().getContentResolver().openInputStream(mediaUri);
            FileOutputStream outputStream = new FileOutputStream(targetFilePath);
            boolean success = FileUtil.writeFileFromIS(new File(targetFilePath), inputStream, false, i -> {
            });
            // When writeFileFromIS reports failure, the same input stream is copied to the target
            // with the platform FileUtils.copy.
            if (!success) {
                android.os.FileUtils.copy(inputStream, outputStream);
            }
            result = targetFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 实在获取不到真实的mimeType则获取默认值
     */
    public static String getLocalPathMimeType(String sourcePath) {
        String mimeType = "image/jpeg";
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            // outMimeType replaces the default whenever decodeFile returns without throwing, so
            // "image/jpeg" is kept only when an exception is thrown.
            mimeType = options.outMimeType;
        } catch (Exception e) {

        }
        return mimeType;
    }

    public static String getRealPath(String originalPath) {
        if (originalPath == null || originalPath.startsWith("http")) {
            return null;
        }
        if (originalPath.startsWith(FILE_PREFIX)) {
            originalPath = originalPath.replace(FILE_PREFIX, "");
        }
        return originalPath;
    }
}
