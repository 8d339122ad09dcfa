/*
 * Queries installed packages and handles app updates by downloading an APK into the app directory
 * and handing it to the system installer. There are two download paths. downloadApk uses
 * HttpCenter's download helper. downloadApkFile builds its own Retrofit client whose network
 * interceptor wraps the response body to report percent progress. On Android 8.0 and later,
 * downloadAndInstallApk first checks the unknown-sources install permission before calling
 * downloadApk. Download success and failure both call DownloadListener.onFinish, and a successful
 * download calls installApk, which chooses a FileProvider or file URI by SDK level.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.widget.CommonDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.api.ApiService;
import com.elronor.foundation.http.core.DownloadInfo;
import com.elronor.foundation.http.core.DownloadObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PackageUtils {
    /**
     * 取得当前应用版本号
     */
    public static String getAppVersion(Context context) {
        // Returns "" if the package lookup fails; otherwise, e.g. versionCode 12 and versionName
        // "1.2.0" give "12-1.2.0".
        String appVersion = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionCode + "-" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }


    /**
     * 判断是否安装某个包名的app
     */
    public static boolean isInstalledPackage(Context mContext, String packageName) {
        boolean flag = false;
        // Linear scan of every installed package, comparing names exactly; a null packageName
        // never matches.
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if ((packageInfos.get(i).packageName).equals(packageName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    // 启动别的app
    // packageName,包名,比如安装图标的包名
    public static void startApp(Context context, String packageName) {
        // Null when the package is not installed or has no launch activity, in which case nothing
        // starts.
        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(
                packageName);
        if (mainIntent != null) {
            // NEW_TASK lets the activity start from a context that is not an activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }

    public static void downloadAndInstallApk(Context context, String downloadUrl, String versionName, DownloadListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ permission to install apps from unknown sources.
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (b) {
                NLog.e("downloadApk==>", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                downloadApk(context, downloadUrl, versionName, listener);
            } else {
                CommonDialog commonDialog = new CommonDialog(context, "安装群输入法", "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", "取消", "开启");
                commonDialog.setOnDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onCancelClick() {
                        // Both buttons end the listener. "开启" only opens this app's
                        // unknown-sources settings screen and starts no download, so the user has
                        // to trigger the update again afterwards.
                        listener.onFinish();
                    }

                    @Override
                    public void onOKClick() {
                        listener.onFinish();
                        Uri packageURI = Uri.parse("package:" + WgApp.app.getApp().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        context.startActivity(intent);
                    }
                });
                commonDialog.show();
            }
        } else {
            downloadApk(context, downloadUrl, versionName, listener);
        }
    }


    public static void downloadApk(Context context, String downloadUrl, String versionName, DownloadListener listener) {
        // The file name is the version name, e.g. "2.3.1.apk".
        String apkName = versionName + ".apk";
        String apkPath = FileUtil.getAppDir(DirType.app);

        HttpCenter.getInstance().download(downloadUrl, apkPath, apkName, new DownloadObserver<DownloadInfo>() {
            @Override
            protected void onFailure(ApiException e) {
                listener.onFinish();
            }

            @Override
            protected void onSuccess(DownloadInfo apkFile) {
                listener.onFinish();
                // Here onFinish runs before the install intent; downloadApkFile calls them in the
                // opposite order.
                PackageUtils.installApk(context, apkFile.getFilePath());
            }
        });
    }

    /**
     * 下载最新apk
     */
    public static void downloadApkFile(Context mContext, String downloadUrl, String versionName, DownloadListener listener) {
        String apkName = versionName + ".apk";
        String apkPath = FileUtil.getAppDir(DirType.app);
        // 下载进度
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), (total, done) -> listener.onProgress((int) (done * 100L / total))))
                            .build();
                }).build();
        // This check runs after the client is built; an empty URL shows a toast and returns
        // without calling onFinish.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtils.showShort("安装包下载地址为空！");
            return;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(HttpCenter.getInstance().getHost())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        apiService.downloadFile(downloadUrl)
                .map(body -> {
                    DownloadInfo apkFile = new DownloadInfo();
                    apkFile.setUrl(downloadUrl);
                    apkFile.setTotal(body.contentLength());
                    File file = new File(apkPath + File.separator + apkName);
                    apkFile.setFilePath(file.getAbsolutePath());

                    // The old file is deleted first because the stream below opens in append mode,
                    // which would otherwise add to the earlier bytes.
                    if (file.exists()) {
                        //首先删除原先的文件
                        file.delete();
                    }
                    InputStream inputStream = body.byteStream();
                    //以追加方式写入文件
                    FileOutputStream outputStream = new FileOutputStream(file, true);
                    byte[] buffer = new byte[2048];

                    int progress;
                    // Copies the body to the file in chunks of up to 2 KB, writing only the bytes
                    // read each time.
                    while ((progress = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, progress);
                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    return apkFile;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver<DownloadInfo>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showShort("下载失败，请稍后重试");
                        listener.onFinish();
                    }

                    @Override
                    protected void onSuccess(DownloadInfo apkFile) {
                        // Records a statistics event before launching the installer.
                        SaStatisticUpload.srfButtonPress();
                        installApk(mContext, apkFile.getFilePath());
                        listener.onFinish();
                    }
                });
    }

    /**
     * 安装apk
     */
    public static void installApk(Context mContext, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //注意这里的authorities是"包名.provider",如检验不过可能是有空格，或者包名错误
            apkUri = FileProvider.getUriForFile(mContext, WgApp.app.getApp().getPackageName() + ".provider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Earlier versions pass the raw file URI to the installer.
            apkUri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }


    /**
     * onProgress receives 0–100 and is called only by downloadApkFile; downloadApk never calls it.
     */
    public interface DownloadListener {
        void onProgress(int progress);   // 下载进度
        void onFinish();  // 下载结束
    }
}
