/*
 * Turns image files into share-ready files or bitmaps by decoding them through Glide, skipping
 * memory and disk caches, then optionally drawing watermark decorations through ICommonService and
 * re-encoding with CompressUtil. A lazily created single instance holds a lock for the heap check
 * and a fair one-permit semaphore that makes large decodes wait for each other. compress
 * re-encodes only files that are over a size limit or WebP. Every path catches exceptions and
 * falls back to the original file or, for the bitmap path, null.
 */
package com.draterex.dragon.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.BitmapUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.watermark.WatermarkCompleter;
import com.draterex.dragon.watermark.WatermarkDecoration;
import com.draterex.dragon.watermark.WatermarkDecorationFactory;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @function 分享图片压缩类 (压缩+加水印)
 */

public class CompressHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * Result of a compress call: the output file (the input file on fallback) and the decoded
     * width and height.
     */
    public static class FileInfo {
        public File file;
        public boolean isCompressSuccess;
        public int width;
        public int height;
    }

    private static CompressHandler compressHandler;
    private Lock lock;

    /**
     * Double-checked creation of the single shared instance under the class lock.
     */
    public static CompressHandler getInstance() {
        if (compressHandler == null) {
            synchronized (CompressHandler.class) {
                if (compressHandler == null) compressHandler = new CompressHandler();
            }

        }
        return compressHandler;
    }

    public final static int SEMAPHORE_PERMITS = 1;
    /**
     * Fair, with one permit, so decodes that fail the memory check run one at a time in arrival
     * order.
     */
    private final Semaphore mSemaphore = new Semaphore(SEMAPHORE_PERMITS, true); //semaphore  保证进入创建bitmap控制内存

    private CompressHandler() {
        lock = new ReentrantLock();
    }

    /**
     * Free heap is max minus total plus free. A 1000x800 ARGB bitmap needs 1000*800*4 = 3,200,000
     * bytes; with expand 2 the check passes only if more than 6,400,000 bytes remain.
     */
    public boolean memoryEnough(long memory, float expand) {
        Runtime runtime = Runtime.getRuntime();
        return memory * expand < (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory());
    }

    /**
     * 加水印和/或压缩分享图片，内存不足时通过信号量顺序执行
     */
    public FileInfo shareCompress(File file, boolean hasWaterMark, boolean needCompress, List<WatermarkDecoration> decorations, long maxSizeK) {
        FileInfo fileInfo = new FileInfo();
        try {
            fileInfo.file = file;
            // With no watermark to draw and no compression asked for, the original file is
            // returned untouched.
            if (!hasWaterMark || decorations == null || decorations.size() <= 0) {
                if (!needCompress) return fileInfo;
            }
            int[] optsSize = BitmapUtil.getBitmapOptions(file.getAbsolutePath());

            // Called with true, so it may change the decode size in optsSize; the memory check and
            // the fileInfo size use the values it leaves there.
            BitmapUtil.getBitmapSize(file, true, optsSize);

            lock.lock();
            boolean memoryEnough = memoryEnough(optsSize[0] * optsSize[1] * 4, 2f);
            lock.unlock();
            // Only decodes judged too large wait for the permit; others go on without it.
            if (!memoryEnough) mSemaphore.acquire();
            Bitmap bitmap = Glide.with(WgApp.app.getApp()).asBitmap().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(file).into(optsSize[0], optsSize[1]).get();
            if (hasWaterMark && decorations != null && decorations.size() > 0) {
                List<Object> list = new ArrayList<>();
                list.addAll(decorations);
                Shadow.getService(ICommonService.class).getShareWaterBitmap(bitmap, list, true);
            }
            // The output goes to the download directory under the input name plus ".t", so "a.jpg"
            // becomes "a.jpg.t"; fileInfo.file points at that path.
            String filePath = FileUtil.getAppDir(DirType.downloadWSXC) + File.separator + file.getName() + ".t";
            File outFile = new File(filePath);
            fileInfo.file = new File(filePath);
            CompressUtil.compressBmpToFile(new BitmapBean(bitmap, false), outFile, maxSizeK, 50, 1);

            fileInfo.width = optsSize[0];
            fileInfo.height = optsSize[1];
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets the original file back.
            fileInfo.file = file;
        } finally {
            //仅在许可被占用时释放
            if (mSemaphore.availablePermits() == 0) mSemaphore.release();
        }
        return fileInfo;
    }

    /**
     * Returns the watermarked bitmap, or null on any failure. optsSize is a requested size, kept
     * only when it is smaller than the image in at least one dimension.
     */
    public Bitmap shareCompress(String path, ShareData shareData, int[] optsSize) {
        Bitmap bitmap = null;
        try {
            if (path.startsWith("http://local")) {
                path = path.replace("http://local", "");
            } else if (path.startsWith("https://local")) {
                path = path.replace("https://local", "");
            }
            // Integer.MIN_VALUE is Glide's original-size marker, so the source is fetched at full
            // size; a null result gets one retry.
            File file = Glide.with(WgApp.app.getApp()).load(path).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (file == null) {
                file = Glide.with(WgApp.app.getApp()).load(path).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            }
            List<WatermarkBean> listWaterMark = new WatermarkCompleter(shareData, 102).get();
            List<WatermarkDecoration> decorations = null;
            if (listWaterMark != null) {
                decorations = WatermarkDecorationFactory.getInstance().createBitmapDecorations(listWaterMark);
            }
            int[] optsSize2 = BitmapUtil.getBitmapOptions(file.getAbsolutePath());
            BitmapUtil.getBitmapSize(file, true, optsSize2);
            // A requested {2000,2000} for a {1080,1920} image falls back to {1080,1920}; a
            // requested {720,1280} is kept.
            if (optsSize == null || optsSize[0] >= optsSize2[0] && optsSize[1] >= optsSize2[1]) {
                optsSize = optsSize2;
            }
            bitmap = Glide.with(WgApp.app.getApp()).asBitmap().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(file).into(optsSize[0], optsSize[1]).get();
            if (decorations != null && decorations.size() > 0) {
                List<Object> list = new ArrayList<>();
                list.addAll(decorations);
                Shadow.getService(ICommonService.class).getShareWaterBitmap(bitmap, list, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }



    public FileInfo compress(File file, boolean canCompress, long maxSizeK,int mode) {
        FileInfo fileInfo = new FileInfo();
        try {
            fileInfo.file = file;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the size and MIME type, with no pixel allocation.
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            int[] optsSize = new int[] {0, 0};
            optsSize[0] = opts.outWidth;
            optsSize[1] = opts.outHeight;
            String type = opts.outMimeType;
            boolean isWebp = type != null && type.equalsIgnoreCase("image/webp");//判断图片是否是webp格式
            fileInfo.width = optsSize[0];
            fileInfo.height = optsSize[1];
            // Re-encoding happens only above the limit or for WebP: with maxSizeK 500 that is
            // files over 512,000 bytes, while a WebP is always converted to a new .jpg.
            if (file.length() > maxSizeK * 1024f || isWebp) {
                BitmapUtil.getBitmapSize(file, canCompress, optsSize);
                Bitmap bitmap = Glide.with(WgApp.app.getApp()).asBitmap().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .load(file).into(optsSize[0], optsSize[1]).get();
                // The temp name is the current time in milliseconds, an underscore, four random
                // digits and ".jpg".
                fileInfo.file = new File(FileUtil.getTempSave(System.currentTimeMillis() + "_" + getRandomString(4) + ".jpg"));
                CompressUtil.compressBmpToFile(new BitmapBean(bitmap, false), fileInfo.file, maxSizeK, 50,mode);
                fileInfo.width = optsSize[0];
                fileInfo.height = optsSize[1];
            }
            // Also true when no re-encode happened, as long as the original file is non-empty.
            fileInfo.isCompressSuccess = fileInfo.file != null && fileInfo.file.length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            fileInfo.file = file;
            fileInfo.isCompressSuccess = false;
            NLog.e(TAG,"compress exception:" + e.getMessage() + " path:" + file.getAbsolutePath());
        }

        return fileInfo;
    }
    /**
     * Builds a string of the given length from random decimal digits only.
     */
    private static String getRandomString(int length){
        String str="0123456789";
        StringBuilder sb=new StringBuilder();
        Random random=new Random();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
