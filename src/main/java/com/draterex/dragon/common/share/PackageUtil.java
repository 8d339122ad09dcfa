/*
 * Static helpers that check whether other apps are installed, launch their activities, and keep
 * small UTF-8 properties files in directories supplied by the ICommonService from Shadow. Install
 * checks go through the package manager of WgApp.app.getApp(). isPackageExist and isPackageExist2
 * save each successful answer in PrefsUtils under the bare package name, and isPackageExist and
 * isPackageInstall read that flag back, defaulting to true, when a lookup throws. The per-app
 * isXxxInstall wrappers choose either that cached fallback or the variant that returns false on
 * failure. initOtherPath works out a storage path on an io thread and saves it as the otherPath
 * entry of other.properties, and getOtherPath reads the otherPath key from OTHER_PATH_PROPERTY.
 */
package com.draterex.dragon.common.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.DirType;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.List;
import java.util.Properties;

public class PackageUtil {

    /**
     * Package names used as targets for install checks and launches; the settings and
     * security-center names sit beside the sharing targets.
     */
    public static final String PACKAGE_MIUI_AUTO_START = "com.miui.securitycenter";
    public static final String PACKAGE_OPPO_AUTO_START = "com.coloros.safecenter";
    public static final String PACKAGE_OPPO_AUTO_START_7 = "com.coloros.phonemanager";
    public static final String PACKAGE_VIVO_AUTO_START = "com.vivo.permissionmanager";
    public static final String PACKAGE_VIVO_I_MAMAGER_AUTO_START = "com.iqoo.secure";
    public static final String PACKAGE_EMUI_AUTO_START = "com.huawei.systemmanager";
    public static final String PACKAGE_AUTO_START_DETAIL = "com.android.settings";
    public static final String PACKAGE_WE_CHAT = "com.tencent.mm";
    public static final String PACKAGE_WEI_BO = "com.sina.weibo";
    public static final String PACKAGE_DOU_YIN = "com.ss.android.ugc.aweme";
    public static final String PACKAGE_XIAO_HONG_SHU = "com.xingin.xhs";
    public static final String PACKAGE_KUAI_SHOU = "com.smile.gifmaker";
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_FACEBOOK_NEW = "com.facebook.katanq";
    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_XIAN_YU = "com.taobao.idlefish";
    public static final String PACKAGE_ZHUAN_ZHUAN = "com.wuba.zhuanzhuan";
    public static final String PACKAGE_WHATSAPP = "com.whatsapp";
    /**
     * Despite its prefix, this holds a fully qualified activity class inside PACKAGE_QQ, so it
     * fits the className argument of the launch methods rather than a package-name argument.
     */
    public static final String PACKAGE_QQ_LAUNCH = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_QQ_ZONE = "com.qzone";
    /**
     * Fully qualified activity class names, in the form the className parameter of startThirdApp
     * and startThirdAppDefault takes.
     */
    public static final String FACEBOOK_ACT = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
    public static final String INSTAGRAM_ACT_SEND = "com.instagram.share.handleractivity.ShareHandlerActivity";
    public static final String INSTAGRAM_ACT_SEND_MULTIPLE = "com.instagram.share.handleractivity.MultiStoryShareHandlerActivity";
    public static final String TWITTER_ACT = "com.twitter.composer.ComposerActivity";
    /**
     * These three paths are computed in the static initializer, so the ICommonService from Shadow
     * must be available before any static method of this class runs or any non-constant field is
     * read.
     */
    public static final String SHARE_DATA_PROPERTY =
            Shadow.getService(ICommonService.class).getSharePathDir(DirType.wsxcshare.toString(), "share");
    public static final String AUTO_START_PROPERTY =
            Shadow.getService(ICommonService.class).getSharePathDir(DirType.wsxcshare.toString(), "auto");
    public static final String OTHER_PATH_PROPERTY =
            Shadow.getService(ICommonService.class).getSharePathDir(DirType.appInfo.toString(), "other");
    /**
     * Prefix shared by all per-user emulated storage roots; initOtherPath uses it to decide
     * whether a path needs its user number rewritten.
     */
    public static final String MAIN_APP_ROOT = "/storage/emulated/";
    public static final String MAIN_APP_ROOT_NUM_OLD = "/storage/emulated/0";
    /**
     * Read once at class load from Environment, so it holds the external storage root of the user
     * running the process, which may differ from MAIN_APP_ROOT_NUM_OLD.
     */
    public static final String MAIN_APP_ROOT_NUM = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Property key under which initOtherPath stores the path and getOtherPath reads it back.
     */
    public static final String APP_ROOT_TYPE = "otherPath";

    /**
     * This will Look for the Package name and its corresponding Information.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            // GET_GIDS only adds group ids; the call is used here for its lookup, and any
            // exception makes the method return null.
            PackageInfo packageinfo = WgApp.app.getApp().getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            if (!(packageinfo == null)) {
                // Caches the version under the package name with "versionCode" appended, e.g.
                // "com.x.y" is stored as "com.x.yversionCode".
                PrefsUtils.savePrefInt(WgApp.app.getApp(), packageName + "versionCode", packageinfo.versionCode);
            }
            return packageinfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    /**
     * This can be used as a simple boolean method to check whether any application is installed on the Device or not
     */
    public static boolean isPackageExist(String packageName) {

        try {
            PackageInfo packageinfo = WgApp.app.getApp().getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            // Stores the answer under the bare package name, the same key that isPackageInstall
            // and this method's catch branch read back.
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), packageName, packageinfo != null);
            return packageinfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            // When the lookup throws, the answer comes from the flag saved by an earlier
            // successful call for this package, or true if none was ever saved.
            return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), packageName, true);
        }

    }

    /**
     * 判断是否安装APP，根据包别名
     */
    public static boolean isPackageInstall(String packageName){
        // Null or empty names return false before the package manager is asked.
        if (TextUtils.isEmpty(packageName)){
            return false;
        }
        try {

            // Tests for a launcher entry point rather than for the package itself, so an installed
            // app with no launcher activity counts as not installed here.
            Intent intent = WgApp.app.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
            NLog.e("isPackageInstall","----------00");
            if (intent != null){
                NLog.e("isPackageInstall","----------11");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as isPackageExist: the cached flag for this package name, true when
            // nothing was cached.
            return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), packageName, true);
        }
    }

    /**
     * This can be used as a simple boolean method to check whether any application is installed on the Device or not
     */
    public static boolean isPackageExist2(String packageName) {

        try {
            PackageInfo packageinfo = WgApp.app.getApp().getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), packageName, packageinfo != null);
            return packageinfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike isPackageExist, a failed lookup gives false here and the cached flag is not
            // consulted, though a successful lookup still updates it.
            return false;
        }

    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for the given component; exceptions from
     * startActivity are not caught here.
     */
    public static void startThirdApp(Context context, String packageName, String className) {
        Intent intent = new Intent();

        ComponentName comp = new ComponentName(packageName, className);
        intent.setComponent(comp);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK lets the activity start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PACKAGE_KUAI_SHOU.equals(packageName)||PACKAGE_ZHUAN_ZHUAN.equals(packageName)) {
            // Only the PACKAGE_KUAI_SHOU and PACKAGE_ZHUAN_ZHUAN targets also get CLEAR_TOP.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);

    }

    public static void startThirdApp(Context context, Intent intent, String packageName, String className) {
        // Mutates the caller's intent, so any extras the caller already put on it travel with the
        // launch.
        intent.setClassName(packageName, className);
        // The MAIN action and LAUNCHER category are added unless Build.BRAND equals the compared
        // literal exactly; the comparison is case-sensitive.
        if(!getDeviceBrand().equals("samsung")) {
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Keeps the caller's action and category untouched and only logs a failure to start.
     */
    public static void startThirdAppDefault(Context context, Intent intent, String packageName, String className) {
        try {
            intent.setClassName(packageName, className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getDeviceBrand() {

        return Build.BRAND;

    }

    public static void startLauncher(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry; that
            // case and any start failure end in the catch and are only logged.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            NLog.e("PackageUtil", e.getMessage());
        }

    }

    /**
     * These wrappers go through isAvilible, hence isPackageExist, so a throwing lookup falls back
     * to the cached flag or true.
     */
    public static boolean isWeiBoInstall(){
        return isAvilible(PACKAGE_WEI_BO);
    }

    public static boolean isDouYinInstall(){
        return isAvilible(PACKAGE_DOU_YIN);
    }

    public static boolean isXiaoHongShuInstall(){
        return isAvilible(PACKAGE_XIAO_HONG_SHU);
    }

    /**
     * Delegates entirely to ICommonService instead of the local package checks.
     */
    public static boolean isWeixinInstall(){
        return Shadow.getService(ICommonService.class).isWeixinInstall();
    }

    public static boolean isXianYuInstall(){
        return isAvilible(PACKAGE_XIAN_YU);
    }

    public static boolean isZhuanZhuanInstall(){
        return isAvilible(PACKAGE_ZHUAN_ZHUAN);
    }

    public static boolean isKuaiShouInstall(){
        return isAvilible(PACKAGE_KUAI_SHOU);
    }

    public static boolean isFaceBookInstall(){
        return isAvilible(PACKAGE_FACEBOOK);
    }

    public static boolean isTwritterInstall(){
        return isAvilible(PACKAGE_TWITTER);
    }

    public static boolean isInsgramInstall(){
        return isAvilible(PACKAGE_INSTAGRAM);
    }

    /**
     * These three use isPackageExist2, so a throwing lookup yields false instead of the cached
     * flag.
     */
    public static boolean isWhatsappInstall(){
        return isPackageExist2(PACKAGE_WHATSAPP);
    }

    public static boolean isQQZoneInstall(){
        return isPackageExist2(PACKAGE_QQ_ZONE);
    }

    public static boolean isQQInstall(){
        return isPackageExist2(PACKAGE_QQ);
    }

    public static List<PackageInfo> getPackageInfos() {
        List<PackageInfo> packageInfos = null;
        try {
            PackageManager packageManager = WgApp.app.getApp().getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists packages removed while keeping their data; the
            // method returns null when the call throws.
            packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfos;
    }

    public static boolean isAvilible(String packageName){
        return isPackageExist(packageName);
    }
    /**
     * Linear search over a list such as the one from getPackageInfos; a null list returns false
     * and null entries are skipped.
     */
    public static boolean isAvilible(List<PackageInfo> packageInfos, String packageName) {

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i) != null && packageInfos.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 保存properties到文件中
     */
    public synchronized static void writeProperties(String path,String id,String name){
        OutputStreamWriter writer = null;
        Reader reader = null;
        try {
            Properties props = new Properties();
            File file = new File(path);
            // Existing entries are loaded first so only the given key is added or replaced; the
            // file is read fully before the output stream below truncates it.
            if (file.exists()) {
                // 如果文件是一个文件夹 先删除
                if (file.isDirectory()) {
                    file.delete();
                }else {
                    reader = new InputStreamReader(new FileInputStream(path),"UTF-8");
                    props.load(reader);
                }
            }
            // Creates missing parent directories so opening the output stream can succeed on first
            // use.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
            props.setProperty(id, name);
            // The comment line written at the top of the file embeds the id, e.g. id "7" gives
            // "share7 name".
            props.store(writer, "share" + id + " name");
            writer.close();
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * One key/value pair that the array overload of writeProperties writes as one property entry.
     */
    public static class AppInfo {
        public String mKey; //otherPath
        public String mValue; //path

        public AppInfo(String key,String value) {
            mKey = key;
            mValue = value;
        }

    }

    /**
     * Returns the first element whose mKey equals key, or null when none matches.
     */
    public static AppInfo isAppExist(String key, AppInfo[] appInfos) {
        for(int i = 0; i < appInfos.length; i++) {
            if(appInfos[i].mKey.equals(key)) {
                return appInfos[i];
            }
        }
        return null;
    }

    /**
     * 保存properties到文件中
     */
    public synchronized static void writeProperties(String proFile,AppInfo[] appInfos){
        OutputStreamWriter fos = null;
        try {
            Properties props = new Properties();
            // Parent directories are not created here, so the directory must already exist.
            fos = new OutputStreamWriter(new FileOutputStream(proFile),"UTF-8");

            for(int i = 0; i < appInfos.length; i++) {
                props.setProperty(appInfos[i].mKey, appInfos[i].mValue);
            }
            props.store(fos, "AppInfo");
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载properties文件
     */
    public static String loadShareProperties(String path,String name){
        String property = null ;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // The delegate closes its reader, which closes this stream; the later close calls are
            // repeats.
            property = loadShareProperties(fis, name);

            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return property;
    }

    /**
     * 加载properties文件
     */
    public static String loadShareProperties(InputStream fis,String name) {
        String property = null ;
        InputStreamReader isr = null;
        try {
            Properties props = new Properties();
            isr = new InputStreamReader(fis,"UTF-8");
            props.load(isr);
            property = props.getProperty(name);

            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return property;
    }

    /**
     * 把外部存储目录变量存入文件
     */
    public static void initOtherPath() {
        // Both the path lookup and the file write run on io scheduler threads, so the caller
        // returns before the file exists.
        Observable.create(new ObservableOnSubscribe<AppInfo[]>(){
            @Override
            public void subscribe(ObservableEmitter<AppInfo[]> e) throws Exception {
                String otherPath = Shadow.getService(ICommonService.class).getAppDir(DirType.downloadWSXC);
                // A download directory under the primary user's root is stored as an empty string;
                // only a path on another user's root is kept.
                if (otherPath!=null&&otherPath.startsWith(MAIN_APP_ROOT_NUM_OLD)){
                    otherPath = "";
                }
                AppInfo[] appInfos = {
                        new AppInfo(APP_ROOT_TYPE, otherPath)

                };
                try {
                    // Each call emits exactly one single-entry array keyed by APP_ROOT_TYPE.
                    e.onNext(appInfos);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<AppInfo[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppInfo[] value) {
                        // The properties file goes into the appInfo directory, not the download
                        // directory emitted above.
                        String otherPath = Shadow.getService(ICommonService.class).getAppDir(DirType.appInfo);
                        if (otherPath!=null){
                            if (otherPath.startsWith(MAIN_APP_ROOT)){
                                if (!otherPath.startsWith(MAIN_APP_ROOT_NUM_OLD)){
                                    // Rewrites the user number to 0, e.g.
                                    // "/storage/emulated/999/a" becomes "/storage/emulated/0/a";
                                    // paths already under MAIN_APP_ROOT_NUM_OLD or outside
                                    // MAIN_APP_ROOT are left as they are.
                                    otherPath = otherPath.replaceAll("emulated/\\d+/","emulated/0/");
                                }
                            }
                            // A null appInfo directory skips the write altogether.
                            writeProperties(otherPath+"/"+"other.properties",value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 读取文件中的外部存储目录
     */
    public static String getOtherPath(){
        //读取properties文件
        String property = "";
        Properties properties = new Properties();
        File file = new File(PackageUtil.OTHER_PATH_PROPERTY);
        if (file.exists()) {
            InputStreamReader isr = null;
            try {
                isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
                properties.load(isr);
                property = properties.getProperty(APP_ROOT_TYPE);
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (isr!=null){
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return property;
    }

    /**
     * 是否是分身应用
     */
    public static boolean isSecondApp(){
        String primeExternal = Environment.getExternalStorageDirectory().getAbsolutePath();
        // MAIN_APP_ROOT+0 is "/storage/emulated/0"; an external storage root such as
        // "/storage/emulated/999" gives true, while the primary user's root gives false.
        return !primeExternal.startsWith(MAIN_APP_ROOT+0);
    }

    public static String getAppName(Context context) {

        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            // Reads the label of this app's own package; any failure is logged and the method
            // returns null.
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = pm.getApplicationLabel(info).toString();// 获取应用程序的Label
            return (String) pm.getApplicationLabel(info);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("GsonUtils", "Exception="+e.toString());
        }

        return null;
    }

}
