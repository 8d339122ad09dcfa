/*
 * Collects the app's logs and sends them out in two ways once storage permission is granted.
 * shareLogFromWx zips the log folder, together with a copy of the newest crash file, on an IO
 * thread. On the main thread it then runs a callback and passes the zip to an external app's share
 * screen. The callback uploads copies of the logcat file and the newest crash file, plus the
 * batch-share log, under keys built from the user's token and a timestamp. The outcome of the
 * logcat upload is recorded in AppConfig.logUploadStatus.
 */
package com.draterex;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.app.framework.log.NLog;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.ZipUtil;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wguser.WgUser;
import com.wg.live.view.utils.CommCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogUploadTool {

    public static final String TAG = "LogUploadTool";


    /**
     * A null uploader is replaced by a new one. With token K and timestamp T, the uploads use keys
     * "K-T-log", "K-T-crash" and "K-T-batch".
     */
    public static void upload(Uploader uploader) {
        getAllApps();
        StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (result, permission) -> {
            if (result) {
                shareLogFromWx(callBackResult -> {
                    Uploader realUploader = initUploader(uploader);
                    // The pattern gives a 14-digit local time, accurate to the second.
                    String tokens = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String keys = getRealToken() + "-" + tokens;
                    uploadLog(realUploader, keys);
                    uploadCrash(realUploader, keys + "-crash");
                    WgWebViewOldBridgeImpl.uploadBatchShareLog(realUploader, keys + "-batch");
                });
            }
        });

    }

    /**
     * Uses the staff token embedded in the JWT only when both the staff id and the staff token are
     * non-empty; otherwise it returns the user's own token.
     */
    private static String getRealToken() {
        String token = WgUser.getUser().getToken();
        if (TextUtils.isEmpty(StringUtil.jwtTokenHasStaffId(token)))
            return token;
        String staffToken = StringUtil.jwtTokenStaffToken(token);
        if (TextUtils.isEmpty(staffToken))
            return token;
        return staffToken;
    }

    /**
     * Logs every installed package name, each followed by the literal "/n".
     */
    private static void getAllApps() {
        StringBuilder stringBuilder = new StringBuilder();
        PackageManager pm = DragonApplication.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : packageInfos) {
            stringBuilder.append(packageInfo.packageName);
            stringBuilder.append("/n");
        }
        NLog.e("getAllApps", stringBuilder.toString());
    }

    private static Uploader initUploader(Uploader uploader) {
        if (uploader == null)
            return new Uploader(true);
        return uploader;
    }

    /**
     * Does nothing if the log directory is unavailable. Otherwise it uploads a snapshot copy at
     * the log path plus "1", not the live file.
     */
    private static void uploadLog(Uploader uploader, String keys) {
        String logPath = getLogFilePath();
        if (logPath != null) {
            String logPath1 = logPath + "1";
            FileUtil.copyFile(logPath, logPath1);
            UploadTask task = UploadTask.create(logPath1)
                    .setKey(keys + "-" + "log")
                    .setListener(new UploadListener<String>() {
                        @Override
                        public void onUploadSuc(String s, String s1, String v, String s2) {
                            Log.e(TAG, "onUploadSuc: " + v);
                            // Success writes 3; failure and stop both write 1.
                            AppConfig.logUploadStatus = 3;
                            ToastUtils.showShort("上传Log日志完成");
                        }

                        @Override
                        public void onUploadFailed(String s, String s1, String s2) {
                            AppConfig.logUploadStatus = 1;
                        }

                        @Override
                        public void onStopUpload(String s, String s1) {
                            AppConfig.logUploadStatus = 1;
                        }

                        @Override
                        public String doBeforeUpload(String s) {
                            return s;
                        }
                    }).build();
            uploader.upload(task, true);
        }
    }


    /**
     * Uploads a copy, at its path plus "1", of the newest file in the crash directory, or does
     * nothing when there is none. Results are only logged and logUploadStatus is left unchanged.
     */
    private static void uploadCrash(Uploader uploader, String keys) {

        File crashLogPath = new File(FileUtil.getAppDir(DirType.crash));
        File file = FileTool.getLastestFile(crashLogPath);
        if (file != null && file.exists()) {
            String filePath = file.getAbsolutePath() + "1";
            String first = file.getAbsolutePath();
            FileUtil.copyFile(first,
                    filePath);
            UploadTask task = UploadTask.create(filePath)
                    .setKey(keys)
                    .setListener(new UploadListener<String>() {
                        @Override
                        public void onUploadSuc(String s, String s1, String v, String s2) {
                            Log.e(TAG, "onUploadSuc: " + v);
                            ToastUtils.showShort("上传崩溃日志完成");
                        }

                        @Override
                        public void onUploadFailed(String s, String s1, String s2) {
                            Log.e(TAG, "onUploadFailed: " + s1);
                        }

                        @Override
                        public void onStopUpload(String s, String s1) {
                        }

                        @Override
                        public String doBeforeUpload(String s) {
                            return s;
                        }
                    }).build();
            uploader.upload(task, true);
        }
    }

    private static String getLogFilePath() {
        String logDir;
        if (FileUtil.getAppDir(DirType.log) == null) {
            return null;
        }

        logDir = new StringBuffer(FileUtil.getAppDir(DirType.log))
                .append(File.separator).append("wsxc_logcat.log").toString();
        return logDir;
    }

    /**
     * Zipping runs on the IO scheduler and onNext on the main thread. If createShareFileUri
     * returns null, RxJava 2 turns the null onNext into an error that onError ignores, so neither
     * the callback nor the uploads run. The callback fires before the share intent, so the uploads
     * start even if that intent throws. The exception is caught and printed.
     */
    private static void shareLogFromWx(CommCallBack<Boolean> callBack) {
        Observable.create((ObservableOnSubscribe<Uri>) emitter -> {
            Uri shareUri = createShareFileUri();
            emitter.onNext(shareUri);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Uri>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Uri uri) {
                try {
                    if (callBack != null) {
                        callBack.result(true);
                    }
                    shareToWechatFile(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies the newest crash file into the log directory so that one zip holds both. It zips that
     * directory to a millisecond-named file in the temp-log directory, then deletes the copied
     * crash file. Returns null if no zip file exists or anything throws.
     */
    private static Uri createShareFileUri() {
        try {
            //压缩文件最终路径
            String zipPath = FileUtil.getAppDir(DirType.tempLog) + File.separator + System.currentTimeMillis() + ".zip";
            //需要压缩的文件
            String sourcePath = FileUtil.getAppDir(DirType.log);
            //拷贝崩溃日志到log文件路径
            File crashLogPath = new File(FileUtil.getAppDir(DirType.crash));
            String crashName = null;
            File file = FileTool.getLastestFile(crashLogPath);
            if (file != null) {
                crashName = sourcePath + File.separator + file.getName();
                copyFile(file.getAbsolutePath(), crashName);
            }

            ZipUtil.zipFolder(sourcePath, zipPath);
            File shareFile = new File(zipPath);
            if (!shareFile.exists()) {
                return null;
            }
            //删除崩溃log
            if (crashName != null) {
                File file1 = new File(crashName);
                if (shareFile.exists()) {
                    file1.delete();
                }
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = WgApp.app.getApp().getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(WgApp.app.getApp(), authority, shareFile);
            } else {
                uri = Uri.fromFile(shareFile);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns false only for a null uri. Otherwise it sends ACTION_SEND to a fixed component in
     * another package. setFlags sets the read grant first, and addFlags then adds NEW_TASK, which
     * starting from the application context requires. If that component is missing, startActivity
     * throws, and shareLogFromWx catches it.
     */
    public static boolean shareToWechatFile(Uri uri) {
        if (uri == null) {
            return false;
        }

        Intent intent = new Intent();
        ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(cop);
        intent.setAction(Intent.ACTION_SEND);
        // 对目标应用临时授权该Uri所代表的文件
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WgApp.app.getApp().startActivity(intent);
        return true;
    }

    public static Uri getResUri(String path) {
        Uri uri;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        String newPath = FileUtil.getAppDir(DirType.tempLog) + File.separator + f.getName();
        copyFile(path, newPath);
        uri = Uri.fromFile(new File(newPath));
        return uri;
    }

    /**
     * Copies in 1024-byte chunks. A missing source does nothing, and I/O errors are printed, not
     * thrown, so callers cannot tell whether the copy happened.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                fs.flush();
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }


}
