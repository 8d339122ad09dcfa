/*
 * Drives a developer dialog whose rows switch the backend host, set a test token, flip a
 * statistics flag and the mini-program environment, and show offline-package and push diagnostics.
 * initUi puts the user-added hosts loaded from preferences ahead of the built-in rows from
 * getData. It then binds each row through an anonymous adapter that colors the active choice green
 * and dispatches clicks by the DebugBean type code. Host changes write the dev_host_url
 * preference, log the account out and pass the host to ModuleInterfaceServerTool, in that order.
 * showSetUserHost is the shared input dialog, and its OnConfirmClickListener hands the trimmed
 * input, name and checkbox state back to each caller.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DebugJumpH5Dialog;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.ExperienceWebViewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.PackageUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonDialog;
import com.elronor.home.view.activity.ComponentsTestActivity;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgpush.jpush.JPushManager;
import com.elronor.wgpush.umpush.UMPushManager;
import com.elronor.wsxc.wgim.IMConst;
import com.elronor.wsxc.wgim.WgIM;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugTestViewModel extends BaseViewModel {
    /**
     * Preference key under which toggleImAppId stores IMConst.APP_ID.
     */
    public static final String IM_APP_ID = "IM_APP_ID";
    /**
     * Selects which label toggleImAppId shows; it starts true, so the first toggle moves to the
     * release label.
     */
    private boolean isDebug = true;

    public DebugTestViewModel(Context context) {
        super(context);
    }

    /**
     * One dialog row: desc is the shown label, type selects the click action and highlight rule,
     * and url is the host compared against the saved one. Gson maps it by field name when
     * user-added hosts are saved and reloaded, so renaming a field leaves old cached entries
     * without that value.
     */
    private static class DebugBean implements Serializable {
        public DebugBean(String desc, int type, String url) {
            this.type = type;
            this.desc = desc;
            this.url = url;
        }

        /**
         * Codes used here: -1 user-added host, 0 production host, 1 custom host, 2 webview debug
         * page, 3 and 4 statistics flag on and off, 5 and 6 mini-program test and production, 7
         * test token, 8 and up resource-defined hosts, and -100 to -202 tool rows.
         */
        public int type;
        public String desc;
        public String url;
    }

    /**
     * Reads the user-added hosts that the add button saved as a JSON array under dev_host_urls;
     * with nothing stored it returns a new empty list.
     */
    private List<DebugBean> loadCache() {
        List<DebugBean> list = new ArrayList<>();
        String str = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "dev_host_urls", "");
        if (!TextUtils.isEmpty(str)) {
            list = GsonFactory.getSingletonGson().fromJson(str, new TypeToken<List<DebugBean>>() {
            }.getType());
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_debug_choose;
    }

    @Override
    public void show() {
    }

    @Override
    public void initUi() {
        RecyclerView recyclerView = (RecyclerView) mViewHolder.getView(R.id.recycler_view);
        List<DebugBean> list = getData();
        List<DebugBean> debugBeans = loadCache();
        // Cached user-added hosts go in front of the built-in rows, newest first, because the add
        // handler also inserts at index 0.
        if (debugBeans != null && debugBeans.size() > 0) {
            list.addAll(0, debugBeans);
        }
        mViewHolder.setOnClickListener(R.id.sharePopupWindow_close, view -> {
            mBaseDialog.dismiss();
        });
        mViewHolder.setOnClickListener(R.id.test, view -> {
            // Screens are started from topActivity rather than mContext, and this dialog is
            // dismissed afterwards.
            BaseActivity.topActivity().startActivity(new Intent(BaseActivity.topActivity(), ComponentsTestActivity.class));
            dismiss();
        });
        mViewHolder.setOnClickListener(R.id.experience, view -> {
            Intent intent = new Intent(BaseActivity.topActivity(), ExperienceWebViewActivity.class);
            intent.putExtra("url", "https://www.vendor-one.example/static/index.html#/download/download_iteration");
            BaseActivity.topActivity().startActivity(intent);
            dismiss();
        });
        mViewHolder.setOnClickListener(R.id.add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the input dialog with the name field and checkbox shown; the hint text
                // contains (网址), so showSetUserHost sets it as a hint instead of prefilling it.
                showSetUserHost("http(s)://(网址)/", "添加新地址", true, new OnConfirmClickListener() {
                    @Override
                    public void onClick(String result, String desc, boolean isAutoAddHttp) {
                        String url = result;
                        // 自动添加http(s)
                        if (!isAutoAddHttp) {
                            if (!result.startsWith("https://")) {
                                url = "https://" + result;
                            }
                        } else {
                            if (!result.startsWith("http://")) {
                                url = "http://" + result;
                            }
                        }
                        // The trailing-slash test reads the raw input, which ends the same way as
                        // url because the scheme is only added at the front.
                        if (!result.endsWith("/")) {
                            url = url + "/";
                        }
                        DebugBean debugBean = new DebugBean(desc, -1, url);
                        // Only the cached list is saved back, so the built-in rows from getData
                        // are never written to dev_host_urls; the new host also becomes the active
                        // one.
                        debugBeans.add(0, debugBean);
                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "dev_host_url", debugBean.url);
                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "dev_host_urls", GsonFactory.getSingletonGson().toJson(debugBeans));
                        // Both preferences already hold the new host before the dialog closes and
                        // the logout and host sync run.
                        mBaseDialog.dismiss();
                        // 注销
                        LogoutUtils.quitAccount(BaseActivity.topActivity());
                        ModuleInterfaceServerTool.synServerHost(debugBean.url);
                    }
                });
            }
        });
        // Snapshot of the active host, read once per initUi; rows compare against this value, so a
        // change made here only shows when the dialog is built again.
        String url = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "dev_host_url", "https://www.vendor-three.example/");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new RecyclerViewBaseAdapter(mContext, new OnUpdateListViewUIListener() {
            @Override
            public void onUpdateUI(Context context, ViewHolder holder, int position) {
                DebugBean debugBean = list.get(position);
                // The check uses contains rather than equals, so a row whose url is any substring
                // of the saved host also matches. An empty url matches every host, but rows with
                // empty urls fall outside the type set below.
                if (url.contains(debugBean.url)) {
                    // Only host rows (-1, 0, 1, and 8 and up) turn green from a host match; types
                    // 3 to 6 are recolored by their own checks below.
                    if (debugBean.type >= 8 || debugBean.type == -1 || debugBean.type == 1 || debugBean.type == 0) {
                        holder.setTextColor(R.id.item_name, 0xff0abb07);
                    } else {
                        holder.setTextColor(R.id.item_name, 0x8a000000);
                    }
                } else {
                    holder.setTextColor(R.id.item_name, 0x8a000000);
                }
                // Read on every bind with a default of true, the same flag that the type 3 and 4
                // clicks write.
                boolean sastaticTestFlag = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "test_sastatistic", true);
                if (debugBean.type == 3) {
                    if (sastaticTestFlag) {
                        holder.setTextColor(R.id.item_name, 0xff0abb07);
                    } else {
                        holder.setTextColor(R.id.item_name, 0x8a000000);
                    }
                } else if (debugBean.type == 4) {
                    if (!sastaticTestFlag) {
                        holder.setTextColor(R.id.item_name, 0xff0abb07);
                    } else {
                        holder.setTextColor(R.id.item_name, 0x8a000000);
                    }
                } else if (debugBean.type == 5) {
                    // miniprogramType is the static field set by the type 5 and 6 clicks: 2 marks
                    // the test row and 0 the production row.
                    if (ShareUtils.miniprogramType == 2) {
                        holder.setTextColor(R.id.item_name, 0xff0abb07);
                    } else {
                        holder.setTextColor(R.id.item_name, 0x8a000000);
                    }
                } else if (debugBean.type == 6) {
                    if (ShareUtils.miniprogramType == 0) {
                        holder.setTextColor(R.id.item_name, 0xff0abb07);
                    } else {
                        holder.setTextColor(R.id.item_name, 0x8a000000);
                    }
                }
                holder.setText(R.id.item_name, debugBean.desc);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Host rows switch the backend: save the row url as active, log out, then
                        // sync the host. mContext must be an Activity here, or the cast throws
                        // ClassCastException.
                        if (debugBean.type >= 8 || debugBean.type == 0 || debugBean.type == -1) {
                            PrefsUtils.savePrefString(DragonApplication.getInstance(), "dev_host_url", debugBean.url);
                            LogoutUtils.quitAccount((Activity) mContext);
                            ModuleInterfaceServerTool.synServerHost(debugBean.url);
                        } else if (debugBean.type == 1) {
                            // The custom row's url is its label, so the dialog is prefilled with
                            // the last custom host unless the label is still the placeholder,
                            // which becomes a hint.
                            showSetUserHost(debugBean.url, "设置ip", false, new OnConfirmClickListener() {
                                @Override
                                public void onClick(String result, String desc, boolean isAutoAddHttp) {
                                    String host = result;
                                    if (!result.startsWith("http")) {
                                        host = "https://" + result;
                                    }
                                    if (!result.endsWith("/")) {
                                        host = host + "/";
                                    }
                                    if (!TextUtils.isEmpty(host)) {
                                        // dev_host_user_url keeps the custom host so getData can
                                        // relabel the type 1 row next time; dev_host_url makes it
                                        // the active host.
                                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "dev_host_user_url", host);
                                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "dev_host_url", host);
                                        LogoutUtils.quitAccount(BaseActivity.topActivity());
                                        ModuleInterfaceServerTool.synServerHost(host);
                                    }
                                }
                            });
                        } else if (debugBean.type == 2) {
                            // Opens a fixed debug page in a new webview.
                            Utils.openURLByNewWebview(mContext, "http://debugx5.qq.com");
                        } else if (debugBean.type == 3) {
                            // Stores the flag, tells the user to restart, and kills the process
                            // 3000 ms later on the application handler, which leaves the toast
                            // time to appear.
                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "test_sastatistic", true);
                            ToastUtils.showShort("3秒后退出app,请重新启动");
                            DragonApplication.sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Process.killProcess(Process.myPid());
                                }
                            }, 3000);
                        } else if (debugBean.type == 4) {
                            // Same as type 3, but stores false.
                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "test_sastatistic", false);
                            ToastUtils.showShort("3秒后退出app,请重新启动");
                            DragonApplication.sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Process.killProcess(Process.myPid());
                                }
                            }, 3000);
                        } else if (debugBean.type == 7) {
                            showSetUserHost(debugBean.desc, "设置环境", false, new OnConfirmClickListener() {
                                @Override
                                public void onClick(String result, String desc, boolean isAutoAddHttp) {
                                    // The raw input is saved even when empty; IS_TEST_TOKEN is set
                                    // only for non-empty input that is not the placeholder text.
                                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "test_token", result);
                                    LogoutUtils.quitAccount(BaseActivity.topActivity());
                                    AppConfig.TEST_TOKEN = result;

                                    if (!TextUtils.isEmpty(result) && !result.equals("输入token"))
                                        AppConfig.IS_TEST_TOKEN = true;
                                    else
                                        AppConfig.IS_TEST_TOKEN = false;
                                }
                            });
                        } else if (debugBean.type == 5) {
                            // Only the in-memory static changes, so the choice reverts to the
                            // field's initial value when the process restarts.
                            ShareUtils.miniprogramType = 2;
                        } else if (debugBean.type == 6) {
                            ShareUtils.miniprogramType = 0;
                        } else if (debugBean.type == -100) {
                            //自定义h5跳转
                            DebugJumpH5Dialog.createAndShow(BaseActivity.topActivity());
                        } else if (debugBean.type == -200) {   // 离线包设置
                            // Builds a read-only report of the offline switch state, current host,
                            // per-package versions, last check time, H5 folder path and app
                            // version.
                            StringBuffer sb = new StringBuffer();

                            boolean switchStatus = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "h5_offline_switch", false);
                            sb.append("启用离线包：" + switchStatus).append("\n");
                            sb.append("域名：" + UrlConfig.getHost()).append("\n");
                            String offlineListJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "offline_pkgs", "");
                            Map<String, String> map = new HashMap<>();
                            List<String> mDatas = new ArrayList<>();
                            // Package names come from the saved offline_pkgs JSON array, or from
                            // the file names in the h5source assets folder when that value is
                            // empty or parses to null.
                            if (!TextUtils.isEmpty(offlineListJson) && JSON.parseArray(offlineListJson, String.class) != null) {
                                mDatas.addAll(JSON.parseArray(offlineListJson, String.class));
                            } else {
                                AssetManager assetManager = WgApp.app.getApp().getAssets();
                                try {
                                    String[] fileNames = assetManager.list("h5source");
                                    if (fileNames != null && fileNames.length > 0) {
                                        mDatas.addAll(Arrays.asList(fileNames));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            for (int i = 0; i < mDatas.size(); i++) {
                                String killHeadUrl = mDatas.get(i);
                                // An entry needs both a slash and a dash: its last path segment is
                                // split on the dash, and the first part is the preference key
                                // holding that package's version. For example, a/pkg-2.zip gives
                                // the key pkg, and plain names without a slash are skipped.
                                if (!TextUtils.isEmpty(killHeadUrl) && killHeadUrl.contains("/") && killHeadUrl.contains("-")) {
                                    killHeadUrl = killHeadUrl.substring(killHeadUrl.lastIndexOf("/") + 1);
                                    String[] split = killHeadUrl.split("-");
                                    if (split.length >= 2) {
                                        String v = PrefsUtils.loadPrefString(WgApp.app.getApp(), split[0]);
                                        // Duplicate keys overwrite each other, so each package
                                        // appears once in the report.
                                        map.put(split[0], v);
                                    }
                                }
                            }
                            sb.append("版本：" + map.toString()).append("\n");
                            // With no saved time, the default 0 formats as the epoch in the device
                            // time zone.
                            long saveTime = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "h5_offline_save_time", 0);
                            String dateTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(saveTime));
                            sb.append("最新检查时间：" + dateTime).append("\n");
                            sb.append("H5 路径：" + FileUtil.getSecondFolder("download_h5_new").getAbsolutePath()).append("\n");
                            sb.append("App 版本：" + PackageUtils.getAppVersion(DragonApplication.getInstance()));
                            CommonDialog commonDialog = new CommonDialog(mContext, "离线包设置", sb.toString(), "取消", "确认");
                            commonDialog.show();
                        } else if (debugBean.type == -201) {   // 推送配置
                            StringBuffer sb = new StringBuffer();
                            // Shows both push registration IDs, and the content is made selectable
                            // so they can be copied.
                            sb.append("极光推送ID：").append("\n").append(JPushManager.getInstance().getRegistrationID());
                            sb.append("\n\n");
                            sb.append("友盟推送ID：").append("\n").append(UMPushManager.getInstance().getRegistrationId());
                            CommonDialog commonDialog = new CommonDialog(mContext, "推送配置", sb.toString(), "取消", "确认");
                            commonDialog.setContentIsSelectable(true);
                            commonDialog.show();
                        } else if (debugBean.type == -202) {   // 闪退测试
                        }

                        // Runs after every branch; the input dialog from showSetUserHost is a
                        // separate Dialog and stays open.
                        mBaseDialog.dismiss();
                    }
                });
            }

            @Override
            public int getCount() {
                // Row count follows the merged list built at the start of initUi.
                return list.size();
            }

            @Override
            public void setCount(int count) {

            }

            @Override
            public void setData(List list) {

            }

            @Override
            public int getItemViewType(int position) {
                // Every row returns the same layout id as its view type.
                return R.layout.item_debug;
            }
        }));
    }

    /**
     * Flips isDebug, shows the matching label with the current APP_ID, stores that id under
     * IM_APP_ID, then calls WgIM.init once the id is set and stored.
     */
    private void toggleImAppId(TextView tv, View view) {
        if (isDebug) {
            IMConst.APP_ID = 0;
            isDebug = false;
            tv.setText("release: IM APP ID " + IMConst.APP_ID);
        } else {
            isDebug = true;
            IMConst.APP_ID = 0;
            tv.setText("debug: IM APP ID " + IMConst.APP_ID);
        }
        PrefsUtils.savePrefInt(WgApp.app.getApp(), IM_APP_ID, IMConst.APP_ID);
        WgIM.init();
    }

    /**
     * Builds the fixed rows in display order: tool rows, the production host, one row per
     * resource-defined host, then the custom host and toggle rows.
     */
    public List<DebugBean> getData() {
        List<DebugBean> list = new ArrayList<>();
        String userUrl = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "dev_host_user_url", "");
        String name = "自定义";
        if (!TextUtils.isEmpty(userUrl)) {
            name = userUrl.replace("http://", "").replace("/", "");
        }
        String test_token = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "test_token", "");
        if (TextUtils.isEmpty(test_token)) {
            // The placeholder doubles as the row label and is recognized again in showSetUserHost
            // and in the type 7 handler.
            test_token = "输入token";
        }
        list.add(new DebugBean("自定义H5跳转", -100, ""));
        list.add(new DebugBean(test_token, 7, ""));
        list.add(new DebugBean("现网\nhttps://www.vendor-two.example/", 0, "https://www.vendor-two.example/"));
        // The two arrays are paired by index, so domain_name needs at least as many items as
        // domain_address, or the loop throws ArrayIndexOutOfBoundsException.
        String[] domainAddress = DragonApplication.getInstance().getResources().getStringArray(R.array.domain_address);
        String[] domainName = DragonApplication.getInstance().getResources().getStringArray(R.array.domain_name);
        for (int i = 0; i < domainAddress.length; i++) {
            // Types start at 8 (i = 0 gives 8), which is why type >= 8 means a resource-defined
            // host in the click and highlight code.
            list.add(new DebugBean(domainName[i] + "\n" + domainAddress[i], (i + 8), domainAddress[i]));
        }
        list.add(new DebugBean(name, 1, name));
        list.add(new DebugBean("x5 debug", 2, ""));
        list.add(new DebugBean("神策测试", 3, ""));
        list.add(new DebugBean("神策正式", 4, ""));
        list.add(new DebugBean("小程序测试环境", 5, ""));
        list.add(new DebugBean("小程序正式环境", 6, ""));
        list.add(new DebugBean("离线包设置", -200, ""));
        list.add(new DebugBean("推送配置", -201, ""));
        list.add(new DebugBean("闪退测试", -202, ""));
        return list;
    }

    /**
     * Callback from showSetUserHost: result is the trimmed main input, desc the trimmed name
     * field, and isAutoAddHttp the checkbox state.
     */
    public interface OnConfirmClickListener {
        void onClick(String result, String desc, boolean isAutoAddHttp);
    }

    /**
     * Shows the input dialog. withName reveals the name field and checkbox; otherwise they keep
     * the layout's default visibility but are still read on confirm.
     */
    private void showSetUserHost(String content, String title, boolean withName, OnConfirmClickListener onConfirmClickListener) {
        final Dialog typeSelectDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_format, null);
        final EditText nameEt = (EditText) view.findViewById(R.id.et_format_name);
        final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);

        if (withName) {
            nameEt.setVisibility(View.VISIBLE);
            view.findViewById(R.id.checkbox_container).setVisibility(View.VISIBLE);
        }
        final TextView title_tv = (TextView) view.findViewById(R.id.tv_title);
        title_tv.setText(title);
        final EditText et = (EditText) view.findViewById(R.id.et_format_add);
        final View btn_sure = view.findViewById(R.id.btn_sure);
        final View btn_cancel = view.findViewById(R.id.btn_cancel);
        // Placeholder values are set as hints, so confirming without typing returns an empty
        // string rather than the placeholder.
        if (content.equals("自定义") || content.equals("输入token") || content.contains("(网址)")) {
            et.setHint(content);
        } else {
            et.setText(content);
        }

        // 设置监听
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    // The callback runs before this dialog is dismissed.
                    onConfirmClickListener.onClick(et.getText().toString().trim(), nameEt.getText().toString().trim(), checkbox.isChecked());
                }
                typeSelectDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(v -> typeSelectDialog.dismiss());

        // 设置显示
        typeSelectDialog.setContentView(view);
        // Layout params come from the hosting Activity's window, so mContext must be an Activity,
        // or this cast throws.
        WindowManager.LayoutParams wlp = ((Activity) mContext).getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        typeSelectDialog.show();
    }

}
