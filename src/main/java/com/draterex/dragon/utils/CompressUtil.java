/*
 * Compresses bitmaps and picked media to JPEG files. javaCompress and nativeCompress lower quality
 * pass by pass, by 5 points or by 2 near the target, and ask checkCompress after each pass whether
 * to go on. javaCompress can also stop when a four-pass span shrinks the output too little. The
 * LocalMedia overloads run the CompressHandler singleton on an RxJava io thread and report to the
 * listener on the Android main thread: once per item, once per list, or with a video thumbnail.
 */
package com.draterex.dragon.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.compress.CompressHandler;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.yalantis.ucrop.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jni.NativeFun;

public class CompressUtil {


    /**
     * Every CompressHandler call in this class passes COMPRESS_TYPE_SEARCH.
     */
    public static final  long SEARCH_IMAGE_TARGET_SIZE = 1024;
    public static final int COMPRESS_TYPE_UPLOAD = 0;
    public static final int COMPRESS_TYPE_SHARE = 1;
    public static final int COMPRESS_TYPE_SEARCH = 2;


    /**
     * 存储图片
     */
    public static void saveImage(BitmapBean item, String fileName) {
        BufferedOutputStream bos = null;
        try {

            // The file is overwritten, not appended, and errors are only printed. Afterwards the
            // bitmap is recycled unless mIsGlide is set, so it cannot be drawn after this call.
            bos = new BufferedOutputStream(new FileOutputStream(fileName, false));
            item.mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bos) bos.close();
                if (!item.mIsGlide && null != item.mBitmap && !item.mBitmap.isRecycled()) {
                    item.mBitmap.recycle();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 保存图片、但是bitmap不回收
     */
    public static void saveImageNotRecycle(Bitmap bitmap, String fileName) {
        // Same JPEG quality-100 write as saveImage, but the caller keeps the bitmap.
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param bmp            原图
     * @param tagSize        需要压缩的大小 KB
     * @param saveFile       final保存图片路径文件
     * @param minPrecision   可接受的最小压缩质量
     * @param compressTypeSE 搜图还是分享图
     */
    public static void compressBmpToFile(BitmapBean bmp, File saveFile, long tagSize, int minPrecision, int compressTypeSE) {
        javaCompress(bmp, saveFile, tagSize, minPrecision, compressTypeSE);
    }

    public static void javaCompress(BitmapBean bmp, File saveFile, long tagSize, int minPrecision, int compressTypeSE) {
        byte[] bytes = null;
        // Quality starts at 90. sourceSize is the byte length of the latest pass, and
        // nextSourceSize the length saved at the last checkpoint. nextSourceSize starts at 0, so
        // the first checkpoint cannot stop the loop.
        int p = 90;
        int testC = 3;
        long sourceSize = 0;
        boolean skip = false;
        long nextSourceSize = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        do {
            // Each later pass clears the buffer and lowers quality by 5, or by 2 once the output
            // is under 100 thousand-byte units above tagSize. For tagSize 300, 800000 bytes step 5
            // (90 to 85) and 380000 bytes step 2. A step taking quality below 0 is undone.
            if (sourceSize != 0) {
                baos.reset();
                int sourceP = 2;
                int tagP = 5;
                int d = tagP;
                if ((sourceSize * 1.0f / 1000) - tagSize < 100) {
                    d = sourceP;
                }

                p -= d;
                if (p < 0) {
                    p += d;
                }

            }

            bmp.mBitmap.compress(Bitmap.CompressFormat.JPEG, p, baos);
            bytes = baos.toByteArray();
            sourceSize = bytes.length;

            // testC cycles 3, 0, 1, 2, so this checkpoint runs on passes 1, 5, 9 and so on. skip
            // turns true when the output has not grown and shrank by under 3000 bytes since the
            // previous checkpoint, e.g. 500000 then 498500 bytes.
            if (testC == 3) {
                if (nextSourceSize < sourceSize || (nextSourceSize - sourceSize) / 1000.0f >= 3.0f) {
                    skip = false;
                } else {
                    skip = true;
                }

                NLog.e("CompressUtil", "tagSize-sourceSize --" + ((sourceSize - sourceSize) / 1000.0f < 3.0f) + "--skip--" + skip);
                nextSourceSize = sourceSize;
            }

            if (testC < 3) {
                testC++;
            } else {
                testC = 0;
            }

        } while (!skip && checkCompress(tagSize, minPrecision, p, sourceSize));

        // The loop has ended through skip or checkCompress; the bytes of the last pass are the
        // ones written.
        NLog.e("CompressUtil", "targetSize:" + tagSize + " size:" + (sourceSize / 1024.0f) + " p:" + p);

        FileOutputStream fos = null;
        try {
            // Write failures are only printed. Afterwards the bitmap is recycled unless mIsGlide
            // is set, and the buffer is closed.
            fos = new FileOutputStream(saveFile);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) fos.close();
                if (!bmp.mIsGlide && !bmp.mBitmap.isRecycled()) bmp.mBitmap.recycle();
                baos.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 判断文件是否需要再次压缩
     *
     * @param tagSize      要压缩的大小 kb
     * @param minPrecision 可接受的最小压缩质量
     * @param p            压缩质量
     * @param sourceSize   压缩后图片的大小 byte
     */
    public static boolean checkCompress(long tagSize, int minPrecision, int p, long sourceSize) {
        // True means another pass is needed: the size in 1024-byte KB is at least tagSize, tagSize
        // is not -1 (which disables the check), and quality is above minPrecision. With tagSize
        // 300 and minPrecision 50, 310 KB at quality 60 continues; at quality 50 it stops.
        float size = sourceSize * 1.0f / 1024;
        NLog.e("longclickshare", "checkCompress--sourceSize--" + size + "-targetSize-" + tagSize + "-p-" + p + "-limitQuality-" + minPrecision);
        return size >= tagSize && tagSize != -1 && p > minPrecision;
    }

    /**
     * 利用C库压缩图片
     */
    public static void nativeCompress(File file, long tagSize, int minPrecision, BitmapBean bmp) {
        long sourceSize = 0;
        int p = 90;
        do {
            // Unlike javaCompress, each pass writes straight to file through NativeFun and
            // measures file.length(). The step drops from 5 to 2 when under 50 KB above tagSize,
            // there is no checkpoint, and the bitmap is not recycled.
            if (sourceSize != 0) {
                int sourceP = 2;
                int targetP = 5;
                int d = targetP;
                if (((file.length() * 1.0f / 1024) - tagSize) < 50) {
                    d = sourceP;
                }
                p -= d;
            }

            NativeFun.compressBitmap(bmp.mBitmap, p, file.getAbsolutePath());
            sourceSize = file.length();

            NLog.e("CompressUtil", "targetSize:" + tagSize + " size:" + (sourceSize * 1.0f / 1024) + " p:" + p);
        } while (checkCompress(tagSize, minPrecision, p, sourceSize));
    }


    /**
     * 单张图片压缩
     *
     * @param path    原图地址
     * @param maxSize 最大限制
     */
    public static void compress(String path, long maxSize, OnSuccessListener<String> onSuccessListener) {
        // The new LocalMedia carries only the path, so the branch taken below depends on
        // LocalMedia's default type.
        LocalMedia mLocalMedia = new LocalMedia();
        mLocalMedia.setPath(path);
        compress(mLocalMedia, maxSize, onSuccessListener);
    }

    /**
     * 单张图片压缩
     *
     * @param localMedia 原图
     */
    public static void compress(LocalMedia localMedia, OnSuccessListener<String> onSuccessListener) {
        compress(localMedia, 300, onSuccessListener);
    }


    /**
     * 单张图片压缩，视频则取缩略图
     *
     * @param localMedia 原图
     * @param maxSize    最大限制
     */
    public static void compress(LocalMedia localMedia, long maxSize, OnSuccessListener<String> onSuccessListener) {

        // Type 0 compresses on an io thread and type 1 yields a video thumbnail. For any other
        // type the listener is never called.
        if (localMedia.getType() == 0) {
            Observable<File> observable =
                    Observable.create(new ObservableOnSubscribe<File>() {
                        @Override
                        public void subscribe(ObservableEmitter<File> emitter) {
                            try {
                                // Only onNext or onError is emitted, never onComplete.
                                emitter.onNext(CompressHandler.getInstance()
                                        .compress(new File(localMedia.getPath()), false, maxSize,COMPRESS_TYPE_SEARCH).file);
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        }
                    });

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(File value) {
                            NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onSuccess==");
                            if (onSuccessListener != null)
                                onSuccessListener.onSuccess(value.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The message is logged and toasted, and the listener still gets
                            // onSuccess(""), so callers must treat an empty path as failure.
                            if (e != null) {
                                NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onError==:" + e.getMessage());
                                ToastUtils.showShort(e.getMessage());
                            } else {
                                NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onError==:");
                            }
                            if (onSuccessListener != null)
                                onSuccessListener.onSuccess("");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        } else if (localMedia.getType() == 1) {
            // An existing thumbnail is returned at once; otherwise ICommonService, found through
            // Shadow, makes one and its result is passed on as is.
            if (TextUtils.isEmpty(localMedia.getVideoThumb())) {
                Shadow.getService(ICommonService.class).getVideoThumb(localMedia.getPath(), COMPRESS_TYPE_SEARCH, it -> {
                    if (onSuccessListener != null)
                        onSuccessListener.onSuccess(it);
                });
            } else {
                if (onSuccessListener != null)
                    onSuccessListener.onSuccess(localMedia.getVideoThumb());
            }

        }

    }
    /**
     * 多张图片逐张压缩
     *
     * @param localMedia 原图
     */
    public static void compressUpload(List<LocalMedia> localMedia, OnSuccessListener<UploadBean> onSuccessListener) {
        compressUpload(localMedia, 300, onSuccessListener);
    }

    /**
     * Per-item result: source is the original path, dest the compressed file, index the 1-based
     * callback count.
     */
    public static class UploadBean {
        public String source;
        public String dest;
        public UploadBean(String source, String dest,int index) {
            this.source = source;
            this.dest = dest;
            this.index = index;
        }
        public int index;
    }
    /**
     * 多张图片逐张压缩，每张完成后回调一次
     *
     * @param localMedia 原图
     * @param maxSize    最大限制
     */
    public static void compressUpload(List<LocalMedia> localMedia, long maxSize, OnSuccessListener<UploadBean> onSuccessListener) {
        // A one-element array lets the anonymous classes share a counter. subscribeOn covers the
        // whole chain, and each inner Observable.create runs synchronously when flatMap subscribes
        // to it. Items are therefore compressed one after another in list order on one io thread,
        // and index follows that order.
        int []index = new int[1];
        index[0] = 0;
        Observable.fromIterable(localMedia).flatMap(new Function<LocalMedia, ObservableSource<UploadBean>>() {
            @Override
            public ObservableSource<UploadBean> apply(LocalMedia localMedia) throws Exception {
                return Observable.create(new ObservableOnSubscribe<UploadBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<UploadBean> emitter) {
                        try {

                            CompressHandler.FileInfo fileInfo = CompressHandler.getInstance()
                                    .compress(new File(localMedia.getPath()), false, maxSize,COMPRESS_TYPE_SEARCH);

                            index[0]++;
                            emitter.onNext(new UploadBean(localMedia.getPath(),fileInfo.file.getAbsolutePath(),index[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadBean value) {
                NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onSuccess==");
                if (onSuccessListener != null)
                    onSuccessListener.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the whole stream, so later items are never compressed. The
                // listener then gets one extra UploadBean with empty paths and the next index.
                if (e != null) {
                    NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onError==:" + e.getMessage());
                    ToastUtils.showShort(e.getMessage());
                } else {
                    NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onError==:");
                }
                if (onSuccessListener != null) {
                    index[0]++;
                    onSuccessListener.onSuccess(new UploadBean("","", index[0]));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
    public static void compress(List<LocalMedia> localMedia,OnSuccessListener<List<LocalMedia>> onSuccessListener){
        compress(localMedia, 300,onSuccessListener);
    }

    public static void compress(List<LocalMedia> localMedia, long maxSize, OnSuccessListener<List<LocalMedia>> onSuccessListener) {
        // Each item's path is replaced in place by its compressed file, and the same list is
        // emitted once. If an item fails, earlier items already hold new paths, the error is
        // logged and toasted, and the listener is not called.
        Observable.create( new ObservableOnSubscribe<List<LocalMedia>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalMedia>> emitter) {
                try {
                    for (int i = 0; i < localMedia.size(); i++) {
                        LocalMedia item = localMedia.get(i);
                        CompressHandler.FileInfo fileInfo = CompressHandler.getInstance()
                                .compress(new File(item.getPath()), false, maxSize,COMPRESS_TYPE_SEARCH);
                        item.setPath(fileInfo.file.getAbsolutePath());
                    }
                        emitter.onNext(localMedia);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMedia>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalMedia> value) {
                        NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onSuccess==");
                        if (onSuccessListener != null)
                            onSuccessListener.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onError==:" + e.getMessage());
                            ToastUtils.showShort(e.getMessage());
                        } else {
                            NLog.e("\u4ee5\u56fe\u641c\u56fe:==>", "compress====onError==:");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Compression callback in the form the uploaders use: success gets the compressed file path.
     */
    public static abstract class OnCompressListener implements OnSuccessListener<String> {
        /**
         * Usable wherever an OnSuccessListener<String> is taken, such as the single-item compress
         * overloads, so success also receives the empty string their image branch sends on
         * failure.
         */
        public abstract void success(String imgPath);

        @Override
        public void onSuccess(String imgPath) {
            success(imgPath);
        }
    }
}
