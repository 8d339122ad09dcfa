/*
 * Adds a numeric watermark to image files and reads it back through NativeFun, and reports the
 * outcome as integer codes through listener callbacks. enWm checks the preference switch and calls
 * getPath, on an RxJava io thread if the caller is on the main thread and inline otherwise.
 * getPath picks a temp output and calls handleEnWm, which rejects images under 640 px on either
 * side. handleEnWm then passes a JPEG to the native code directly, or first downscales it through
 * Glide into a temp file. Static timing fields shared by every call track one share session, which
 * initWaterSaStatistic starts. In share mode, calls made after a preference time limit has passed
 * return EW_ERROR_TIME_OUT.
 */
package jni;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.ThreadUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class WaterMakeHandler {
    /**
     * Minimum width and height in pixels. handleEnWm returns EW_ERROR_WH_LIMIT for anything
     * smaller, and getDeWm returns 0.
     */
    public final static int LIMIT = 640;

    /**
     * The codes from 0 down to -3 are never assigned by Java code here; they only arrive as the
     * return value of NativeFun.enWm. Codes 100 and above are set by this class.
     */
    public static final int EW_ERROR_INPUT_FILE = -1;
    public static final int EW_ERROR_OUT_FILE = -2;
    public static final int EW_ERROR_ADD_FAILED = -3;
    public static final int EW_ERROR_ADD_SUCCESS = 0;
    public static final int EW_ERROR_TIME_OUT = 100;
    public static final int EW_ERROR_EXCEPTION = 101;
    public static final int EW_ERROR_NOT_ALLOW = 102;
    public static final int EW_ERROR_WH_LIMIT = 103;

    /**
     * 单次水印总时间
     */
    public static long waterMakeTotalTime = 0;

    /**
     * 分享点击时间
     */
    public static long shareEnWmTime = 0;

    /**
     * 生成水印的开始时间
     */
    public static long deltEnWmTime = 0;

    /**
     * 数字水印总次数
     */
    public static long waterMakeCount = 0;

    /**
     * 数字水印超时次数
     */
    public static long waterTimeOutFiled = 0;

    /**
     * initWaterSaStatistic sets this flag, and the first handleEnWm that runs afterwards clears
     * it. That call stamps deltEnWmTime, so the start time is taken once per session.
     */
    public static boolean isDownloadFinish = false;

    public static void updateShareTime() {
        shareEnWmTime = System.currentTimeMillis();
        // Each share click starts a fresh measurement, so counters and elapsed time from earlier
        // shares do not carry over.
        clearTestData();
    }

    public static void clearTestData() {
        deltEnWmTime = 0;
        waterMakeCount = 0;
        waterMakeTotalTime = 0;
        waterTimeOutFiled = 0;
        isDownloadFinish = false;
    }

    public static long handleTotalFailed() {
        return 0;
    }

    /**
     * Passes isLimited as false, so checkLimitTime never reports a timeout for calls made through
     * this overload.
     */
    public static void enWm(String path, long waterMark, boolean isShare, OnGetFileListener onGetFileListener) {
        enWm(path, waterMark, isShare, false, onGetFileListener);
    }

    /**
     * 加水印异步
     *
     * @param path          需要生成水印的图片路径
     * @param waterMark     需要生成的水印值
     * @param isShare       是否是预览分享
     * @param isLimited     是否限制加水印时间
     * @param onGetFileListener 回调
     */
    public static void enWm(final String path, final long waterMark, final boolean isShare, final boolean isLimited, final OnGetFileListener onGetFileListener) {
        // A zero watermark value or a disabled switch reports the original path with
        // EW_ERROR_NOT_ALLOW at once, on the caller's thread, without any thread hop.
        if (!isAddWaterMark() || waterMark == 0) {
            handleTotalFailed();
            onGetFileListener.onGetFile(path, EW_ERROR_NOT_ALLOW);
            return;
        }
        // From the main thread, the work runs on Schedulers.io() and the callback is delivered
        // back on the main thread. Any other thread runs the work inline and gets the callback on
        // that same thread.
        if (ThreadUtil.isMainThread()) {
            Observable.create(new ObservableOnSubscribe<WaterMakeStatus>() {
                @Override
                public void subscribe(ObservableEmitter<WaterMakeStatus> emitter) throws Exception {
                    try {
                        WaterMakeStatus result = getPath(path, waterMark, isShare, isLimited);
                        emitter.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<WaterMakeStatus>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(WaterMakeStatus status) {
                            if (onGetFileListener != null) {
                                if (status.status != EW_ERROR_ADD_SUCCESS) {
                                    handleTotalFailed();
                                }
                                // On success, url is the watermarked temp file; on any other
                                // status it is the input path, as getPath sets it.
                                onGetFileListener.onGetFile(status.url, status.status);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (onGetFileListener != null) {
                                handleTotalFailed();
                                // A thrown exception reaches the listener as the original path
                                // with EW_ERROR_EXCEPTION.
                                onGetFileListener.onGetFile(path, EW_ERROR_EXCEPTION);
                            }
                            NLog.e("数字水印WaterMakeHandler==>:", "加水印 Exception" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            WaterMakeStatus status = null;
            try {
                status = getPath(path, waterMark, isShare, isLimited);
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e("数字水印WaterMakeHandler==>:", "加水印 Exception" + e.getMessage());
            }
            // getPath threw, so a fresh status carrying the original path is reported instead.
            if (status == null) {
                status = new WaterMakeStatus();
                status.url = path;
            }

            if (onGetFileListener != null) {
                if (status.status != EW_ERROR_ADD_SUCCESS) {
                    handleTotalFailed();
                }
                onGetFileListener.onGetFile(status.url, status.status);
            }
        }
    }

    public static class WaterMakeStatus {
        public int status;
        public String url;
    }

    public interface OnGetFileListener {
        void onGetFile(String path, int errorCode);
    }

    public static WaterMakeStatus getPath(String path, long waterMark, boolean isShare, boolean isLimited) {
        // The output name comes from the input file name's hashCode plus "_water.jpg". The same
        // file name therefore always maps to the same temp file, which is overwritten each time.
        String destFilePath = FileUtil.getTempFile(new File(path).getName().hashCode() + "_water.jpg");
        WaterMakeStatus status = new WaterMakeStatus();
        int errorCode = handleEnWm(path, destFilePath, waterMark, isShare, isLimited);
        status.status = errorCode;
        status.url = errorCode == EW_ERROR_ADD_SUCCESS ? destFilePath : path;
        return status;
    }

    /**
     * 加水印同步
     *
     * @param path      需要生成水印的图片路径
     * @param destPath  目标地址
     * @param waterMark 需要生成的水印值
     * @return 生成水印的错误码
     */
    public static int saveEnWm(String path, String destPath, long waterMark) {
        // The result stays EW_ERROR_NOT_ALLOW unless the watermark is non-zero and the switch is
        // on. Passing isShare and isLimited as false means no time limit applies and any
        // downscaling goes through BitmapUtil.computeSize.
        int errorCode = EW_ERROR_NOT_ALLOW;
        if (waterMark != 0 && isAddWaterMark()) {
            errorCode = handleEnWm(path, destPath, waterMark, false, false);
        }
        if (errorCode != EW_ERROR_ADD_SUCCESS) {
            handleTotalFailed();
        }
        return errorCode;
    }

    /**
     * 生成水印
     *
     * @param path          需要生成水印的图片路径
     * @param destPath      目标地址
     * @param waterMark     需要生成的水印值
     * @param isShare       是否是分享请求
     * @param isLimited     是否是限制时间
     * @return 生成水印的错误码
     */
    private static int handleEnWm(String path, String destPath, long waterMark, boolean isShare, boolean isLimited) {
        // This default is returned when the size check rejects the image, because neither branch
        // below replaces it in that case.
        int errorCode = EW_ERROR_WH_LIMIT;
        // 下载完成后首次加水印时记录开始时间
        synchronized (Object.class) {
            if (deltEnWmTime == 0 && isDownloadFinish) {
                isDownloadFinish = false;
                deltEnWmTime = System.currentTimeMillis();
            }
        }

        BitmapFactory.Options options = BitmapUtil.getBitmapOptions();
        // The decode is used for filling outMimeType, outWidth and outHeight. For a missing or
        // undecodable file Android sets outWidth to -1, which falls into the size-limit branch.
        BitmapFactory.decodeFile(path, options);
        if (TextUtils.equals(options.outMimeType, "image/jpeg")) {
            if (options.outWidth < LIMIT || options.outHeight < LIMIT) {
                NLog.e("数字水印WaterMakeHandler==>:", "jpeg enWm isShare:" + isShare + " path:" + destPath + " width:" + options.outWidth + " height" + options.outHeight + " waterMark:" + waterMark);
            } else {
                errorCode = getShareBitmap(isShare, path, destPath, waterMark, options, isLimited);
            }
        } else {
            // Non-JPEG images always go through saveBitmap and are re-encoded. The boolean from
            // getBitmapTargetSize is ignored here, so this happens even when the size is not
            // reduced.
            if (options.outWidth < LIMIT || options.outHeight < LIMIT) {
                NLog.e("数字水印WaterMakeHandler==>:", "png enWm isShare:" + isShare + " path:" + destPath + " width:" + options.outWidth + " height" + options.outHeight + " waterMark:" + waterMark);
            } else {
                int[] resSize = new int[]{options.outWidth, options.outHeight};
                getBitmapTargetSize(path, isShare, resSize);
                errorCode = saveBitmap(path, destPath, waterMark, resSize, isShare, isLimited);
            }
        }

        NLog.e("数字水印WaterMakeHandler==>:result", String.valueOf(errorCode));
        return errorCode;
    }

    /**
     * 获取图片长宽
     *
     * @param ed2k      图片路径
     * @param isShare   是否是分享
     * @param resSize   原始长宽
     * @return isLimit
     */
    private static boolean getBitmapTargetSize(String ed2k, boolean isShare, int[] resSize) {
        // Returns true only when resSize was changed in place, meaning the image has to be decoded
        // and re-saved at the new size.
        if (isShare) {
            Application app = WgApp.app.getApp();
            int limit = PrefsUtils.loadPrefInt(app, "PREF_WATERMARK_DISPLAY_SIZE", 1080);
            // A preference of -1 or below turns off share downscaling completely.
            if (limit <= -1) {
                return false;
            }

            int mLimit = limit;
            // Out-of-range values fall back to 1080. For example, a stored 500 or 3000 both become
            // 1080.
            if (limit < 640 || limit > 2048) {
                mLimit = 1080;
            }

            // Example: a 4000x3000 image with a limit of 1080 has a shorter side above 1080, so
            // resSize becomes {1080, 1080}, a square bound passed to Glide. A 1000x3000 image
            // keeps its size.
            if (Math.min(resSize[0], resSize[1]) <= mLimit) {
                return false;
            }
            resSize[0] = mLimit;
            resSize[1] = mLimit;
        } else {
            // Example: 4000x3000 with a sample of 2 gives 2000x1500. A sample of 1, or one that
            // would make a side 0, leaves the size untouched and returns false.
            int sample = BitmapUtil.computeSize(new File(ed2k), resSize);
            boolean isLimit = sample > 1 && resSize[0] / sample != 0 && resSize[1] / sample != 0;
            if (!isLimit) {
                return false;
            }
            resSize[0] /= sample;
            resSize[1] /= sample;
        }
        return true;
    }

    /**
     * 压缩图片,并加水印
     *
     * @param path        需要压缩的图片
     * @param destPath    目标地址
     * @param waterMark   需要生成的水印值
     * @param resSize     长宽
     * @param isShare     是否是分享请求
     * @param isLimited   是否是限制时间
     * @return 生成水印的错误码
     */
    private static int saveBitmap(String path, String destPath, long waterMark, int[] resSize, boolean isShare, boolean isLimited) {
        int errorCode;
        try {
            // Glide's blocking get() must not run on the main thread. When enWm is called from the
            // main thread, its io hop keeps this call off it.
            Bitmap bitmap = Glide.with(WgApp.app.getApp())
                    .asBitmap()
                    .load(path)
                    .into(resSize[0], resSize[1])
                    .get();
            // The current time plus the path hash gives each call its own intermediate file. The
            // native call reads this resized copy, not the original.
            String destFilePath = FileUtil.getTempFile(System.currentTimeMillis() + String.valueOf(path.hashCode()));
            CompressUtil.saveImage(new BitmapBean(bitmap, true), destFilePath);

            // The time limit is checked only after decoding and saving, so the resize work is
            // already done even when the call then times out.
            if (checkLimitTime(path, isShare, isLimited)) {
                errorCode = EW_ERROR_TIME_OUT;
                synchronized (Object.class) {
                    waterTimeOutFiled++;
                }
            } else {
                // The native call writes the watermarked image to destPath, and the session timing
                // is updated right after it.
                errorCode = NativeFun.enWm(destFilePath, destPath, waterMark);
                saveTotalShareTime(isShare);
                NLog.e("数字水印WaterMakeHandler==>:", "enWm isShare:" + isShare + " path:" + destPath + " width:" + bitmap.getWidth() + " height" + bitmap.getHeight() + " waterMark:" + waterMark);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in Glide loading, saving the intermediate file or the native call
            // becomes EW_ERROR_EXCEPTION.
            errorCode = EW_ERROR_EXCEPTION;
        }
        return errorCode;
    }

    private static void saveTotalShareTime(boolean isShare) {
        // isShare is not used here, so every native watermark call updates the statistics.
        waterMakeStatistics();
    }

    /**
     * 检查数据水印加载时间
     *
     * @param path          path
     * @param isShare       是否是预览分享，
     * @param isLimited     是否设置限制时间
     * @return 是否超时
     */
    private static boolean checkLimitTime(String path, boolean isShare, boolean isLimited) {
        // Only share calls with isLimited set can time out. They do so when the elapsed session
        // time is over the preference limit, which defaults to 1500 ms; for example, 1600 ms
        // elapsed against 1500 is a timeout. waterMakeTotalTime is only updated after a native
        // call, and clearTestData resets it to 0. So the first call of a session always passes.
        if (isShare){
            long limitTime = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "water_mark_limit_time", 1500);
            boolean result = isLimited && waterMakeTotalTime > limitTime;
            return result;
        }else {
            NLog.e("数字水印WaterMakeHandler==>:time", "inputPath:" + path + " checkLimitTime result:false isLimited:" + isLimited);
            return false;
        }
    }

    /**
     * 获取分享图片的长宽和图片
     *
     * @param isShare       是否是预览发送
     * @param path          path
     * @param destPath      destPath
     * @param waterMark     waterMark
     * @param options       options
     * @param isLimited     是否设置限制时间
     * @return 生成水印的错误码
     */
    private static int getShareBitmap(boolean isShare, String path, String destPath, long waterMark, BitmapFactory.Options options, boolean isLimited) {
        // A JPEG that needs no downscaling goes to the native code as is. One that does is
        // re-encoded through saveBitmap, and that path copies no EXIF data.
        int[] resSize = new int[]{options.outWidth, options.outHeight};
        boolean isLimit = getBitmapTargetSize(path, isShare, resSize);

        final int errorCode;
        if (isLimit) {
            errorCode = saveBitmap(path, destPath, waterMark, resSize, isShare, isLimited);
        } else {
            // Checked before the native call, so a timeout returns early and writes no output
            // file.
            if (checkLimitTime(path, isShare, isLimited)) {
                synchronized (Object.class) {
                    waterTimeOutFiled++;
                }
                return EW_ERROR_TIME_OUT;
            }

            errorCode = NativeFun.enWm(path, destPath, waterMark);
            saveTotalShareTime(isShare);
            NLog.e("数字水印WaterMakeHandler==>:", "enWm isShare:" + isShare + " path:" + destPath + " width:" + resSize[0] + " height" + resSize[1] + " waterMark:" + waterMark);

            if (errorCode == EW_ERROR_ADD_SUCCESS) {
                // Only after success: the orientation read from the source is written into the new
                // file.
                copyExif(path, destPath);
            }
        }

        return errorCode;
    }

    public static void waterMakeStatistics() {
        // Counts every native watermark call. Total time is measured from the session start stamp,
        // not summed per call; for example, a start at T and a call at T+900 gives 900. It stays
        // unchanged until a start time has been stamped.
        waterMakeCount++;
        if (deltEnWmTime != 0) {
            waterMakeTotalTime = System.currentTimeMillis() - deltEnWmTime;
        }
    }

    /**
     * Builds text such as "name成功width:1080height:720" from the two-element size array that
     * BitmapUtil returns for the path.
     */
    public static StringBuilder getStringBuilder(String path, String name, boolean isSuccess) {
        StringBuilder builder = new StringBuilder();
        int[] size = BitmapUtil.getBitmapOptions(path);
        builder.append(name);
        if (isSuccess) {
            builder.append("成功");
        } else {
            builder.append("失败");
        }
        builder.append("width:")
                .append(size[0])
                .append("height:")
                .append(size[1]);
        return builder;
    }

    /**
     * 解水印
     */
    public static void deWm(final String path, final OnGetWaterMakeListener onGetWaterMakeListener) {
        NLog.e("数字水印WaterMakeHandler==>:", "解水印 path:" + path);
        // With decoding turned off, 0 is reported at once. Exceptions and rejected images also
        // report 0, so the value alone does not tell these cases apart.
        if (!isDecodeWaterMark()) {
            onGetWaterMakeListener.onGetWater(0);
            return;
        }
        // Uses the same threading as enWm: an io thread with a main-thread callback when called
        // from the main thread, otherwise inline.
        if (ThreadUtil.isMainThread()) {
            Observable.create(new ObservableOnSubscribe<Long>() {
                @Override
                public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                    try {
                        long result = getDeWm(path);
                        NLog.e("数字水印WaterMakeHandler==>:", "解水印 result:" + result);
                        emitter.onNext(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (onGetWaterMakeListener != null) {
                                onGetWaterMakeListener.onGetWater(aLong);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (onGetWaterMakeListener != null) {
                                // Any error reaches the listener as the value 0.
                                onGetWaterMakeListener.onGetWater(0);
                            }
                            NLog.e("数字水印WaterMakeHandler==>:", "解水印 Exception" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            long result = 0;
            try {
                result = getDeWm(path);
                NLog.e("数字水印WaterMakeHandler==>:", "解水印 result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e("数字水印WaterMakeHandler==>:", "解水印 Exception" + e.getMessage());
            }
            if (onGetWaterMakeListener != null) {
                onGetWaterMakeListener.onGetWater(result);
            }
        }
    }

    public static long getDeWm(String path) {
        long result = 0;
        // An empty path, a non-JPEG file, or a side under 640 px returns 0 without calling native
        // code. Only large-enough JPEGs reach NativeFun.deWm.
        if (TextUtils.isEmpty(path)) {
            return result;
        }
        BitmapFactory.Options options = BitmapUtil.getBitmapOptions();
        BitmapFactory.decodeFile(path, options);
        if (!TextUtils.equals(options.outMimeType, "image/jpeg")) {
            return result;
        }
        if (options.outWidth < LIMIT || options.outHeight < LIMIT) {
            return result;
        }


        return NativeFun.deWm(path);
    }

    public interface OnGetWaterMakeListener {
        void onGetWater(long value);
    }

    /**
     * 是否加水印
     */
    public static boolean isAddWaterMark() {
        String value = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_search_acceleration");
        // Only the exact string "1" turns watermarking on. A missing value or any other value
        // leaves it off.
        boolean result = "1".equals(value);
        NLog.e("数字水印WaterMakeHandler==>:", "key:js_search_acceleration value:" + result);
        return result;
    }

    /**
     * 是否解水印
     */
    public static boolean isDecodeWaterMark() {
        // Defaults to true, and reads the preference using BaseActivity.topActivity() as the
        // context.
        boolean result = PrefsUtils.loadPrefBoolean(BaseActivity.topActivity(), "is_decode_watermark", true);
        return result;
    }

    public static void logAddWater(int errorCode, String desc) {
    }

    public static void handleWaterMakeFinish() {
        if (WgApp.app.isShare()) {
            long limitTime = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "water_mark_limit_time", 1500);
            // Session figures are logged only while the share flag is set; the flag is then always
            // cleared.
            NLog.e("数字水印WaterMakeHandler==>:time", "当前打水印次数：" + waterMakeCount + " 本次水印总时间：" + waterMakeTotalTime + " 水印限制时间：" + limitTime);
        }
        WgApp.app.setShare(false);
    }

    /**
     * Exceptions are swallowed. A failed copy leaves the destination without the orientation tag,
     * but the caller's success code is not changed.
     */
    public static void copyExif(String src, String dst) {
        try {
            ExifInterface ef1 = new ExifInterface(src);
            ExifInterface ef2 = new ExifInterface(dst);

            int degree = BitmapUtil.readPictureDegree(ef1);
            ef2.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(degree));
            ef2.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saStatisticWater(int errorCode, String keywordUrl, long detailStartValue, String path) {
        logAddWater(errorCode, keywordUrl);

        boolean success = false;
        boolean failed = false;
        boolean timeout = false;
        boolean error = false;
        boolean isSizeLimit = false;
        boolean isNotAllow = false;
        boolean isException = false;
        StringBuilder builder = new StringBuilder();
        // With the switch off, the report marks only "not allowed", whatever errorCode says.
        if (!isAddWaterMark()) {
            // 水印开关关闭
            isNotAllow = true;
        } else {
            switch (errorCode) {
                case EW_ERROR_ADD_SUCCESS:
                    success = true;
                    break;
                case EW_ERROR_ADD_FAILED:
                    failed = true;
                    break;
                case WaterMakeHandler.EW_ERROR_TIME_OUT:
                    timeout = true;
                    break;
                case WaterMakeHandler.EW_ERROR_EXCEPTION:
                    isException = true;
                    break;
                case WaterMakeHandler.EW_ERROR_WH_LIMIT:
                    isSizeLimit = true;
                    break;
                // Codes -1, -2, 102 and any other unlisted value are counted as a generic error.
                default:
                    error = true;
            }

            // The keyword URL goes into the detail text only for failed, exception and
            // generic-error results. For example, errorCode -1 with the switch on sends error=1
            // and that URL.
            if (failed || isException || error) {
                builder.append(keywordUrl);
            }
        }

        // The elapsed time is measured from the last share click, and the final boolean is true
        // for any non-zero detailStartValue.
        SaStatisticUpload.digitalWatermarkAdd(path, 1,
                success ? 1 : 0,
                timeout ? 1 : 0,
                isException ? 1 : 0,
                isSizeLimit ? 1 : 0,
                failed ? 1 : 0,
                error ? 1 : 0,
                isNotAllow ? 1 : 0,
                System.currentTimeMillis() - shareEnWmTime,
                waterMakeTotalTime,
                builder.toString(),
                detailStartValue != 0);
    }

    public static void initWaterSaStatistic() {
        WaterMakeHandler.updateShareTime();
        // Must run after updateShareTime, because clearTestData inside it resets this flag to
        // false.
        WaterMakeHandler.isDownloadFinish = true;
    }

    /**
     * Any code without a case, including 0, gives an empty string.
     */
    public static String getDesc(int errorCode) {
        String desc = "";
        switch (errorCode){
            case EW_ERROR_ADD_FAILED:
                desc = "加水印失败";
                break;
            case EW_ERROR_INPUT_FILE:
                desc = "无法打开图片";
                break;
            case EW_ERROR_OUT_FILE:
                desc = "无法生成图片";
                break;
            case EW_ERROR_TIME_OUT:
                desc = "加水印超时";
                break;
            case EW_ERROR_EXCEPTION:
                desc = "加水印出错";
                break;
            case EW_ERROR_NOT_ALLOW:
                desc = "开关未开启";
                break;
            case EW_ERROR_WH_LIMIT:
                desc = "宽高小于640";
                break;
        }
        return desc;
    }

}
