/*
 * Trims and transcodes local video files with the Qiniu short-video SDK, and decides whether an
 * uploaded video should be compressed at all. compressAndCutVideo reads the duration and trims to
 * the limit when the clip is longer, then passes the trimmed file to compressVideoOnly.
 * compressVideoOnly and compressIOSVideo each start a two-minute timer that reports failure unless
 * a transcoder callback cancels it first. The static mTime is set by compressAndCutVideo and
 * shared by the elapsed-time logs of the trim and compress callbacks.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 统一处理视频的裁剪+压缩。增加压缩配置控制逻辑是否压缩
 */
public class CompressVideoUtils {
    private static final String TAG = "七牛-压缩==>视频:";
    /**
     * 120,000 ms; startTimer schedules the failure callback after this delay.
     */
    private static final int TRANSCODE_TIME_OUT = 1000 * 120;//视频压缩超时时间2分钟
    /**
     * Start time of the latest compressAndCutVideo call. cutVideoOnly and compressVideoOnly log
     * elapsed time against it, so they measure from that call, not from their own start.
     */
    private static long mTime;
    /**
     * Bitrate choices from 500,000 to 8,000,000, passed to the transcoder as the encoding bitrate.
     * Index 6 gives 2,500,000 and is the only level used here.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000
    };

    /**
     * 调用此方法进行视频压缩以及裁剪
     *
     * @param mContext            上下文
     * @param filepath            进行裁剪+压缩的文件的本地地址
     * @param dstPath             视频压缩输出路径目标╮(╯▽╰)╭，这边建议直接传出目标文件地址
     * @param maxDuration         要裁剪的时候真实时长 单位毫秒
     * @param plVideoSaveListener 回调接口
     */
    public static boolean compressAndCutVideo(Context mContext, String filepath, String dstPath, final int maxDuration, final PLVideoSaveListener plVideoSaveListener) {
        // Set before the empty-path check, so the timestamp is reset even when the call returns
        // false.
        mTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        NLog.e(TAG, "filepath:" + filepath);
        // The return value means only "started" or "rejected": true once the path is non-empty,
        // before any trim or transcode result arrives; results come only through the listener.
        try {
            //是否大于指定时长
            final long duration = getDuration(filepath);
            // If getDuration cannot read the file it returns 0, which is never above maxDuration,
            // so the clip goes straight to compression.
            if (duration > maxDuration) {//视频裁剪
                // The trim writes to dstPath plus ".cut", which keeps it apart from the final
                // output. That intermediate file is deleted after compression succeeds because
                // delSrcFile is passed as true.
                PLShortVideoTrimmer shortVideoTrimmer = new PLShortVideoTrimmer(mContext, filepath, dstPath + ".cut");
                shortVideoTrimmer.trim(0, maxDuration, new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String s) {
                        try {
                            if (s != null) {
                                NLog.e(TAG, "视频剪切完成:" + (System.currentTimeMillis() - mTime) + "," + s);
                                compressVideoOnly(mContext, s, dstPath, true, plVideoSaveListener);
                            } else {
                                plVideoSaveListener.onSaveVideoFailed(-1);
                            }
                        } catch (Exception e) {
                            plVideoSaveListener.onSaveVideoFailed(-1);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSaveVideoFailed(int i) {
                        NLog.e(TAG, "onSaveVideoFailed:" + i);
                        plVideoSaveListener.onSaveVideoFailed(i);
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        NLog.e(TAG, "onSaveVideoCanceled:");
                    }

                    @Override
                    public void onProgressUpdate(float v) {

                    }
                });
            } else {
                //视频不需要裁剪
                compressVideoOnly(mContext, filepath, dstPath, false, plVideoSaveListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception, the listener receives the untouched source path as a success
            // result.
            if (plVideoSaveListener != null)
                plVideoSaveListener.onSaveVideoSuccess(filepath);
        }
        return true;
    }

    /**
     * 获取指定文件的时长
     *
     * @param filePath
     */
    public static long getDuration(String filePath) {
        long duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(s)) {
                duration = Integer.valueOf(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }


    /**
     * 调用此方法进行视频裁剪
     *
     * @param context             上下文
     * @param filepath            进行裁剪的文件的本地地址
     * @param outputPath          裁剪输出路径 目标
     * @param maxDuration         要裁剪的时候真实时长
     * @param plVideoSaveListener 回调接口
     */
    public static boolean cutVideoOnly(Context context, String filepath, String outputPath, final int maxDuration, final PLVideoSaveListener plVideoSaveListener) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        PLShortVideoTrimmer mShortVideoTrimmer = new PLShortVideoTrimmer(context, filepath, outputPath);
        mShortVideoTrimmer.trim(0, maxDuration,
                new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String videoPath) {
                        // mTime is not set by this method, so this figure is the time since the
                        // last compressAndCutVideo call.
                        NLog.e(TAG, "视频剪切完成:" + (System.currentTimeMillis() - mTime) + "," + videoPath);
                        plVideoSaveListener.onSaveVideoSuccess(videoPath);
                    }

                    @Override
                    public void onSaveVideoFailed(int errorCode) {
                        NLog.e(TAG, "onSaveVideoFailed:" + errorCode);
                        plVideoSaveListener.onSaveVideoFailed(errorCode);
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        NLog.e(TAG, "onSaveVideoCanceled:");
                    }

                    @Override
                    public void onProgressUpdate(float percentage) {

                    }
                });
        return true;
    }


    /**
     * 调用此方法进行视频压缩
     *
     * @param context             上下文
     * @param filepath            进行压缩的文件的本地地址
     * @param outputPath          视频压缩输出路径 目标
     * @param plVideoSaveListener 回调接口
     */
    public static void compressVideoOnly(Context context, String filepath, String outputPath, final boolean delSrcFile, final PLVideoSaveListener plVideoSaveListener) {
        final PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(context, filepath, outputPath);
        FileUtil.VideoInfo info = FileUtil.getViewRatio(filepath);

        if (info == null || info.width == 0 || info.height == 0) {
            plVideoSaveListener.onSaveVideoFailed(-1);
            return;
        }

        long width;
        long height;
        width = info.width;
        height = info.height;
        //像素数超过1440*1440时按比例缩小分辨率
        if (info.width * info.height > 1440 * 1440) {
            double ratio = Math.sqrt(info.height * info.width * 1.0f / (1440 * 1440));
            double n = Math.round(ratio * 100) / 100.0;
            width = (long) (info.width / n);
            height = (long) (info.height / n);
        } else if (info.width > 1080) {//宽度超过1080时缩放到1080
            float ratio = info.width * 1.0f / 1080;
            width = (long) (info.width / ratio);
            height = (long) (info.height / ratio);
        }

        // The timer starts before transcode. If transcode throws, the catch reports 0, but the
        // timer still fires -1 later.
        final Timer timer = startTimer(plVideoSaveListener);

        NLog.e(TAG, "视频压缩开始 compressVideoOnly:" + filepath);

        try {
            mShortVideoTranscoder.transcode((int) width, (int) height, getEncodingBitrateLevel(6), new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String s) {
                    // null keeps the completed transcoder from being cancelled; only the timer is
                    // stopped.
                    cancelTimerAndTranscode(timer, null);
                    NLog.e(TAG, "视频压缩完成:" + (System.currentTimeMillis() - mTime) + "," + s);
                    if (delSrcFile) {
                        File file = new File(filepath);
                        if (file.exists()) file.delete();
                    }
                    plVideoSaveListener.onSaveVideoSuccess(s);
                }

                @Override
                public void onSaveVideoFailed(int errorCode) {
                    // Passing the transcoder also cancels it, which stops any remaining
                    // transcoding work after a failure.
                    cancelTimerAndTranscode(timer, mShortVideoTranscoder);
                    NLog.e(TAG, "onSaveVideoFailed:" + errorCode);
                    plVideoSaveListener.onSaveVideoFailed(errorCode);
                }

                @Override
                public void onSaveVideoCanceled() {
                    NLog.e(TAG, "onSaveVideoCanceled");
                }

                @Override
                public void onProgressUpdate(float v) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            plVideoSaveListener.onSaveVideoFailed(0);
        }
    }


    /**
     * 上传ios手机的视频，上传前需要进行压缩
     *
     * @param context             上下文
     * @param filepath            进行压缩的文件的本地地址
     * @param outputPath          视频压缩输出路径 目标
     * @param delSrcFile          是否删除源文件
     * @param plVideoSaveListener 回调接口
     */
    public static void compressIOSVideo(Context context, String filepath, String outputPath, final boolean delSrcFile, final PLVideoSaveListener plVideoSaveListener) {
        final PLShortVideoTranscoder mIOSShortVideoTranscoder = new PLShortVideoTranscoder(context, filepath, outputPath);
        FileUtil.VideoInfo info = FileUtil.getViewRatio(filepath);

        if (info == null || info.width == 0 || info.height == 0) {
            plVideoSaveListener.onSaveVideoFailed(-1);
            return;
        }


        long width;
        long height;
        width = info.width;
        height = info.height;

        //转码超时计时
        final Timer timer = startTimer(plVideoSaveListener);

        int videoBitrate;
        try {
            videoBitrate = new PLMediaFile(filepath).getVideoBitrate();
        } catch (Exception e) {
            e.printStackTrace();
            videoBitrate = 0;
        }
        // Covers both an exception from PLMediaFile and a reported bitrate of 0; both fall back to
        // level 6, which is 2,500,000.
        if (videoBitrate == 0) {
            videoBitrate = getEncodingBitrateLevel(6);
        }

        NLog.e(TAG, "视频压缩开始 compressIOSVideo:" + filepath);
        final long time1 = System.currentTimeMillis();
        mIOSShortVideoTranscoder.transcode((int) width, (int) height, videoBitrate, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                cancelTimerAndTranscode(timer, null);
                NLog.e(TAG, "视频压缩完成:" + (System.currentTimeMillis() - time1) + "," + s);
                if (delSrcFile) {
                    File file = new File(filepath);
                    if (file.exists()) file.delete();
                }
                plVideoSaveListener.onSaveVideoSuccess(s);
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                cancelTimerAndTranscode(timer, mIOSShortVideoTranscoder);
                NLog.e(TAG, "onSaveVideoFailed:" + errorCode);
                plVideoSaveListener.onSaveVideoFailed(errorCode);
            }

            @Override
            public void onSaveVideoCanceled() {
                NLog.e(TAG, "onSaveVideoCanceled");

            }

            @Override
            public void onProgressUpdate(float v) {

            }
        });
    }

    /**
     * 取消超时计时器，需要时同时取消转码
     *
     * @param timer
     */
    private static void cancelTimerAndTranscode(Timer timer, PLShortVideoTranscoder plShortVideoTranscoder) {
        timer.cancel();
        timer.purge();
        if (null != plShortVideoTranscoder) {
            plShortVideoTranscoder.cancelTranscode();
        }
    }

    /**
     * 开始计时器--判断转码是否超时
     *
     * @param plVideoSaveListener
     * @return
     */
    private static Timer startTimer(final PLVideoSaveListener plVideoSaveListener) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                plVideoSaveListener.onSaveVideoFailed(-1);
            }
        }, TRANSCODE_TIME_OUT);
        return timer;
    }

    /**
     * 获取默认的固定码率
     *
     * @param level
     * @return
     */
    private static int getEncodingBitrateLevel(int level) {
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    /**
     * 判断是否需要压缩视频
     *
     * @param url       源url
     * @param localPath 视频源
     * @return
     */
    public static boolean isNeedVideoCompress(String url, String localPath) {
        Activity activity = BaseActivity.topActivity();
        // The preference is read through the current top activity from BaseActivity and defaults
        // to false, so without a stored value the method returns false.
        boolean loadPrefBoolean = PrefsUtils.loadPrefBoolean(activity, "PREF_IS_IOS_VIDEO_COMPRESS", false);
        int index = url.lastIndexOf("/");
        boolean isNeed = false;
        if (-1 != index) {
            String str = url.substring(index + 1);
            //内部包含的域名地址，才参与压缩
            boolean containDomainList = CommonUtils.containDomainList(url);
            // Together the prefix tests accept any name not starting with "o", "a" or "m", because
            // names starting with "i" pass the first test. For example, ".../i123.mp4" and
            // ".../x.mp4" pass, while ".../a1.mp4" does not.
            if (containDomainList && (str.startsWith("i") ||
                    (!str.startsWith("o") && !str.startsWith("i")
                            && !str.startsWith("a") && !str.startsWith("m")))
                    && !str.endsWith("change.mp4")) {
                isNeed = true;
            }
        }
        long duration = getDuration(localPath);
        // 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size still qualifies.
        int maxSize = 10 * 1024 * 1024;//视频内存最大10M
        return (loadPrefBoolean && isNeed && duration != 0 && (new File(localPath).length() <= maxSize));
    }

}
