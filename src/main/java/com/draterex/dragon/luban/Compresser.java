/*
 * Entry point for image compression. A lazily created singleton owns one CompressDispatcher and
 * turns paths and flags into CompressTask objects that it hands to the dispatcher.
 * compressSingleFileLimit chains up to two compressions through nested listeners, writing to
 * temporary files in an app directory. It reports through ICompressCallback with the original path
 * and the path the caller should use. compressSingleSync bypasses the dispatcher and runs a fresh
 * CompressCore on the given task.
 */
package com.draterex.dragon.luban;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.utils.BitmapUtil;
import com.draterex.dragon.watermark.WatermarkDecorater;

import java.io.File;
import java.util.List;

/**
 * 图片压缩工具类
 */
public class Compresser {
    /**
     * Declared volatile so that the double-checked locking in getInstance sees a fully constructed
     * instance when another thread created it.
     */
    private volatile static Compresser singleton;
    private CompressDispatcher mCompressDispatcher;
    private static String TAG = "图片压缩:==>";


    private Compresser() {
        mCompressDispatcher = new CompressDispatcher();
    }

    public static Compresser getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (singleton == null) {
            synchronized (Compresser.class) {
                if (singleton == null) {
                    singleton = new Compresser();
                }
            }
        }
        return singleton;
    }


    /**
     * Queues a full compression of pathFrom into pathUri with only-compress off; the second pass
     * of compressSingleFileLimit goes through this method.
     */
    public void compressSingleFile(String pathFrom, String pathUri, SimpleCompressListener listener) {
        CompressTask task = CompressTask.with(pathFrom, pathUri)
                .setOnlyCompress(false)
                .setIngnoreFormat(false)
                .setFocusAlpha(false)
                .setListener(listener)
                .build();
        mCompressDispatcher.addTask(task);
    }

    /**
     * Same as the method above, but with the only-compress, ignore-format and focus-alpha setters
     * given true.
     */
    public void compressSingleFileOnly(String pathFrom, String pathUri, SimpleCompressListener listener) {
        CompressTask task = CompressTask.with(pathFrom, pathUri)
                .setOnlyCompress(true)
                .setIngnoreFormat(true)
                .setFocusAlpha(true)
                .setListener(listener)
                .build();
        mCompressDispatcher.addTask(task);
    }

    public void compressSingleFile(CompressTask task) {
        mCompressDispatcher.addTask(task);
    }

    /**
     * Creates a new CompressCore for each call instead of going through the shared dispatcher.
     */
    public void compressSingleSync(CompressTask task) {
        new CompressCore().compressSync(task);
    }

    public interface ICompressCallback {
        void callBack(String oldPath, String newPath);
    }

    /**
     * 单一文件压缩，可按需进行第二次压缩
     */
    public void compressSingleFileLimit(String oldfilePath, List<Decoration> decorations, boolean isFilterCompress, boolean
            isCompress, final boolean isShareCompress, final ICompressCallback compressCallback) {
        try {
            final String filePath = oldfilePath.replace("file://", "");
            long fileSize = FileUtil.getFileSizeByPath(filePath);
            // A zero-byte file is reported at once with an empty new path, and no task is queued.
            if (fileSize == 0) {//避免压缩空图
                compressCallback.callBack(filePath, "");
                return;
            }
            // Temp names come from the last path segment. For /sdcard/a.jpg the first pass writes
            // a.jpg.t and the second writes a.jpg.t.t in the same app directory, so two sources
            // with the same file name share temp files.
            String name = oldfilePath.substring(oldfilePath.lastIndexOf("/") + 1, oldfilePath.length());
            String pathFirstTemp = FileUtil.getAppDir(DirType.downloadWSXC) + File.separator + name + ".t";
            final String pathSecondTemp = pathFirstTemp + ".t";

            NLog.e(TAG, pathFirstTemp + "开始第一次压缩");
            CompressTask.Builder builder = CompressTask.with(filePath, pathFirstTemp)
                    .setShareCompress(isShareCompress)
                    .setFilter(isFilterCompress)
                    .setListener(new SimpleCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            NLog.e(TAG, file.getAbsolutePath() + "第一次压缩成功");
                            // 分享模式为 1 时不做第二次压缩
                            if (isCompress && BitmapUtil.getImageShareMode() != 1) {
                                NLog.e(TAG, file.getAbsolutePath() + "开始第二次压缩");
                                // The second pass reads the first pass's output file, so it can
                                // only be started from inside this success callback.
                                getInstance().compressSingleFile(file.getAbsolutePath(), pathSecondTemp, new SimpleCompressListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        super.onSuccess(file);
                                        NLog.e(TAG, file.getAbsolutePath() + "第二次压缩成功");
                                        compressCallback.callBack(filePath, file.getAbsolutePath());

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        super.onError(throwable);
                                        NLog.e(TAG, file.getAbsolutePath() + "第二次压缩失败 onError:" + throwable.getMessage());
                                        // Here file is the first-pass output captured from the
                                        // enclosing onSuccess, so a failed second pass still hands
                                        // back the first result.
                                        compressCallback.callBack(filePath, file.getAbsolutePath());
                                    }
                                });
                            } else {//直接发
                                compressCallback.callBack(filePath, file.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            NLog.e(TAG, pathFirstTemp + "第一次压缩失败");
                            // When the first pass fails, the caller gets the original path as the
                            // new path.
                            compressCallback.callBack(filePath, filePath);
                        }
                    });
            // The watermark decorater is attached only when there is at least one decoration.
            if (decorations != null && decorations.size() > 0) {
                builder.setDecorater(new WatermarkDecorater()).addDecoration(decorations);
            }
            compressSingleFile(builder.build());
        } catch (Exception e) {
            // Any exception during setup, such as from a null oldfilePath, is only printed, and
            // the callback is not called.
            e.printStackTrace();
        }
    }

    public void compressSingleFileLimit(String oldfilePath, List<Decoration> decorations, boolean isFilterCompress, boolean isCompress, final ICompressCallback
            compressCallback) {
        // Passes false for isShareCompress.
        compressSingleFileLimit(oldfilePath, decorations, isFilterCompress, isCompress, false, compressCallback);
    }
}
