/*
 * Builds an app-update prompt and sends the user on to get the new version. Builder collects the
 * title, close-button flag, update way, fallback URL and listeners, then create inflates the
 * layout and wires three controls: the no-more-reminders text, the close icon and the update
 * button. The click handlers read the Builder's fields when they fire. For way 1 the update button
 * hands off to the download listener. Otherwise it looks for an installed app store from two
 * ordered package lists and opens this app's details page there, falling back to the listener or a
 * plain URL.
 */
package com.elronor.wgwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

/**
 * <pre>
 *     @Description: 最新版本更新弹窗
 * </pre>
 */
public class NewVersionUpdateDialog extends Dialog {

    /**
     * This is kept so that show can check whether the dialog belongs to a live Activity.
     */
    private Context mContext;

    public NewVersionUpdateDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public NewVersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected NewVersionUpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * This looks up the button in this dialog's own content, so a layout containing tv_update_btn
     * must already be set; otherwise findViewById returns null and setText throws.
     */
    public void setFinish() {
        TextView tvUpdateBtn = findViewById(R.id.tv_update_btn);
        tvUpdateBtn.setText("shuashua");
    }

    @Override
    public void show() {
        // The dialog is shown only for an Activity context that is not finishing. With any other
        // context, such as an application context, the call silently does nothing.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Both listeners are optional; every use checks them for null.
         */
        private CloseBtnListener mCloseBtnListener;
        /**
         * This is used directly when way is 1, and as the first fallback when no app store is
         * found.
         */
        private LocationDownloadListener downloadListener;
        /**
         * This stays null until create runs, and setBtnTitle depends on that.
         */
        private TextView mTvUpdateBtn;
        private String title;
        private String packageLink;
        /**
         * Only the value 1 is treated specially; any other value, including the default 0, takes
         * the app-store route.
         */
        private int way;
        private boolean showCloseBtn;
        /**
         * The store package lists are tried in order. The second list is consulted only when no
         * package in the first is installed.
         */
        private List<String> osMarkets = new ArrayList<>();
        private List<String> otherMarkets = new ArrayList<>();

        public Builder(Context context) {
            this.mContext = context;
            osMarkets.add("com.xiaomi.market");
            osMarkets.add("com.huawei.appmarket");
            osMarkets.add("com.oppo.market");
            osMarkets.add("com.bbk.appstore");
            osMarkets.add("com.sec.android.app.samsungapps");
            osMarkets.add("com.heytap.market");
            osMarkets.add("zte.com.market");
            osMarkets.add("com.coolapk.market");
            osMarkets.add("com.lenovo.leos.appstore");
            osMarkets.add("com.tencent.android.qqdownloader");

            otherMarkets.add("com.qihoo.appstore");
            otherMarkets.add("com.baidu.appsearch");
            otherMarkets.add("com.wandoujia.phoenix2");
            otherMarkets.add("com.taobao.appcenter");
            otherMarkets.add("com.lenovo.leos.appstore");
            otherMarkets.add("com.hiapk.marketpho");
            otherMarkets.add("cn.goapk.market");
            otherMarkets.add("com.android.vending");
        }

        /**
         * 设置新版本更新标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param show 是否展示关闭按钮
         * @return
         */
        public Builder showCloseBtn(boolean show) {
            this.showCloseBtn = show;
            return this;
        }

        /**
         * 设置更新渠道
         *
         * @param way 1 其他渠道
         * @return
         */
        public Builder setUpdateWay(int way) {
            this.way = way;
            return this;
        }

        /**
         * 设置更新地址
         *
         * @param url
         * @return
         */
        public Builder setUpdateUrl(String url) {
            this.packageLink = url;
            return this;
        }

        /**
         * @param downloadListener 定位下载监听 优先使用该下载方式
         * @return
         */
        public Builder setLocationDownload(LocationDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * 设置更新按钮的title
         *
         * @param title
         * @return
         */
        public Builder setBtnTitle(String title, boolean enable) {
            // This updates the live button of the dialog built by create. Called before create, it
            // does nothing, because mTvUpdateBtn is still null.
            if (mTvUpdateBtn != null) {
                mTvUpdateBtn.setText(title);
                mTvUpdateBtn.setEnabled(enable);
            }
            return this;
        }

        public Builder setBtnCloseListener(CloseBtnListener closeBtnListener) {
            this.mCloseBtnListener = closeBtnListener;
            return this;
        }

        /**
         * The lambdas below read way, downloadListener, showCloseBtn and packageLink at click
         * time, so setters called after create still change what a tap does. The title text and
         * close-icon visibility are fixed here, though.
         */
        public WgDialog create() {
            WgDialog loadingDialog = new WgDialog(mContext, R.style.CustomProgressDialog2);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截返回键，禁止通过返回键关闭更新弹窗
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            View loadingLayout = View.inflate(mContext, R.layout.dialog_new_version_update, null);
            EditText btnNoTips = loadingLayout.findViewById(R.id.tv_update_notice);
            TextView tvNoMoreReminders = loadingLayout.findViewById(R.id.tv_no_more_reminders);
            ImageView ivCloseBtn = loadingLayout.findViewById(R.id.iv_close_btn);
            tvNoMoreReminders.setOnClickListener(view -> {
                // The current time in milliseconds is stored under LAST_VERSION_REMINDERS_TIME
                // before closing.
                PrefsUtils.savePrefLong(mContext, "LAST_VERSION_REMINDERS_TIME", System.currentTimeMillis());
                if (mCloseBtnListener != null) {
                    mCloseBtnListener.close();
                }
                loadingDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            ivCloseBtn.setOnClickListener(v -> {
                // The close icon skips that timestamp but otherwise closes the same way.
                if (mCloseBtnListener != null) {
                    mCloseBtnListener.close();
                }
                loadingDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mTvUpdateBtn= loadingLayout.findViewById(R.id.tv_update_btn);
            btnNoTips.setText(title);
            // A null key listener makes the EditText reject typed input while it still shows the
            // title.
            btnNoTips.setKeyListener(null);
            if (showCloseBtn) {
                ivCloseBtn.setVisibility(View.VISIBLE);
            } else {
                ivCloseBtn.setVisibility(View.GONE);
            }
            mTvUpdateBtn.setOnClickListener(v -> {
                // With way 1 and no download listener, a tap starts nothing.
                if (way == 1) {
                    if (downloadListener != null) {
                        downloadListener.downLoading();
                    }
                } else {
                    //前往市场
                    downToMarket();
                }
                // Without a close button the dialog stays open after the tap, because back presses
                // and outside touches are also blocked.
                if (showCloseBtn) {
                    loadingDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            ViewClickEffect.setAlphaChange(tvNoMoreReminders);

            loadingDialog.setContentView(loadingLayout);
            return loadingDialog;
        }

        /**
         * Example of the lookup: if no package from the first list is installed and only the third
         * entry of the second list is, both loops end with that package as marketPackage. The
         * details page then opens in that store. If nothing is installed, the fallback below runs.
         */
        private void downToMarket() {
            AppExecutors.autoExecute(new Runnable() {
                @Override
                public void run() {
                    boolean isOSMarketInstalled = false;
                    String marketPackage = "";
                    for (int i = 0; i < osMarkets.size(); i++) {
                        String osMarketPackage = osMarkets.get(i);
                        isOSMarketInstalled = isAvilible(mContext, osMarketPackage);
                        if (isOSMarketInstalled) {
                            marketPackage = osMarketPackage;
                            break;
                        }
                    }
                    // This reaches the second list only when the first loop found nothing.
                    if (!isOSMarketInstalled) {
                        for (int i = 0; i < otherMarkets.size(); i++) {
                            String marketPackage1 = otherMarkets.get(i);
                            isOSMarketInstalled = isAvilible(mContext, marketPackage1);
                            if (isOSMarketInstalled) {
                                marketPackage = marketPackage1;
                                break;
                            }
                        }
                    }
                    // marketPackage is set only when a store was found, so this branch means no
                    // store package is installed at all.
                    if (!isOSMarketInstalled && TextUtils.isEmpty(marketPackage)) {
                        //跳转下载页
                        if (downloadListener != null) {
                            downloadListener.downLoading();
                        } else {
                            // With no listener and an empty link, the tap ends without any visible
                            // result.
                            if (!TextUtils.isEmpty(packageLink)) {
                                openUrl(mContext, packageLink);
                            }
                        }
                    }
                    if (isOSMarketInstalled) {
                        //跳转应用商店
                        launchAppDetail(mContext, WgApp.app.getApp().getPackageName(), marketPackage);
                    }
                }
            });
        }

    }

    public interface LocationDownloadListener {
        void downLoading();
    }

    /**
     * Returns true only when packageName exactly matches the name of a package returned by
     * getInstalledPackages. The full list is collected on every call, and a null result counts as
     * nothing installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public interface CloseBtnListener {
        void close();
    }

    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // With an empty app package there is no details page to open, so the method returns
            // without starting anything.
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Setting the package sends the intent to that one store. Left empty, the system picks
            // any handler of market URIs.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            // NEW_TASK is needed when the context is not an Activity, since starting an activity
            // from such a context requires it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike launchAppDetail, this has no catch, so a missing browser or a null url throws to the
     * caller. The caller checks the URL for emptiness first.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }
}
