/*
 * Lists the installed activities that can handle a share Intent in a four-column grid, and
 * forwards the Intent to whichever one the user taps. getShareAppList queries the package manager
 * through getShareApps, skips a fixed set of package names and labels, and turns each remaining
 * ResolveInfo into an AppInfoBean. OnShareUpdateListViewUIListener binds each bean to a grid row.
 * On a tap it points the shared Intent at that activity, grants read access to its URIs, starts
 * it, dismisses the dialog, and finishes the top activity when that is one of three share screens.
 * The same Intent instance is mutated on every tap.
 */
package com.draterex.dragon.viewmodel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JigsawActivity;
import com.draterex.dragon.activity.LinkShareActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.AppInfoBean;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 系统分享界面
 */

public class SystemShareViewModel extends BaseViewModel {

    /**
     * The row listener receives this same object and sets its component and flags in place, so the
     * caller's Intent changes too.
     */
    private final Intent mIntent;
    /**
     * May be null. It is only read when the tapped package is com.tencent.mm or
     * com.tencent.wework.
     */
    private final ArrayList<Uri> mUris;

    public SystemShareViewModel(Context context, Intent intent, ArrayList<Uri> uris) {
        super(context);
        this.mIntent = intent;
        this.mUris = uris;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_system_share;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {
        mViewHolder.setOnClickListener(R.id.sharePopupWindow_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ArrayList<AppInfoBean> appInfoBean = getShareAppList(mIntent);
        RecyclerView recyclerView = mViewHolder.getView(R.id.recycler_view);
        // Four columns, laid out vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4,GridLayoutManager.VERTICAL,false));
        OnShareUpdateListViewUIListener listener = new OnShareUpdateListViewUIListener(mBaseDialog, mIntent,mUris);
        //添加数据源
        listener.setData(appInfoBean);
        recyclerView.setAdapter(new RecyclerViewBaseAdapter(mContext, listener));
    }

    public static ArrayList<AppInfoBean> getShareAppList(Intent intent) {
        ArrayList<AppInfoBean> appInfoBeans = new ArrayList<>();
        PackageManager packageManager = DragonApplication.getInstance().getPackageManager();
        List<ResolveInfo> activityList = getShareApps(intent);
        // A null query result is skipped, which gives an empty list and an empty grid.
        if (activityList != null) {
            for (ResolveInfo resolveInfo : activityList) {
                String packageName = resolveInfo.activityInfo.packageName;
                String name = resolveInfo.loadLabel(packageManager).toString();

                // An app is skipped if either its package name or its visible label matches. The
                // empty branch adds nothing.
                if (packageName.equals("com.wuma.teamphoto") ||
                        packageName.equals("com.fengnan.newzdzf") ||
                        packageName.equals("com.example.vxt") ||
                        name.equals("微销通") ||
                        name.equals("人人相册")) {
                } else {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setPkgName(packageName);
                    // The activity class name is kept so the tap handler can build an explicit
                    // ComponentName.
                    appInfoBean.setLaunchClassName(resolveInfo.activityInfo.name);
                    appInfoBean.setAppName(name);
                    appInfoBean.setAppIcon(resolveInfo.loadIcon(packageManager));
                    appInfoBeans.add(appInfoBean);
                }
            }
        }
        return appInfoBeans;
    }

    /**
     * 获取到当前可以分享的软件
     */
    public static List<ResolveInfo> getShareApps(Intent intent) {
        PackageManager packageManager = DragonApplication.getInstance().getPackageManager();
        // Flags of 0 add no MATCH_DEFAULT_ONLY restriction, so activities whose filters lack the
        // default category are returned as well.
        List<ResolveInfo> listCom = packageManager.queryIntentActivities(intent, 0);
        return listCom;
    }

    /**
     * Row binder for the grid. mList is filled through setData and read by getCount and
     * onUpdateUI.
     */
    static public class OnShareUpdateListViewUIListener extends OnUpdateListViewUIListener<AppInfoBean> {

        private final Intent mIntent;
        private final BaseDialog mBaseDialog;
        private final ArrayList<Uri> mUris;

        public OnShareUpdateListViewUIListener(BaseDialog baseDialog, Intent intent, ArrayList<Uri> uris) {
            this.mIntent = intent;
            this.mBaseDialog = baseDialog;
            this.mUris = uris;
        }

        @Override
        public void onUpdateUI(Context context, ViewHolder holder, int position) {
            AppInfoBean appInfo = mList.get(position);
            ((ImageView) holder.getView(R.id.appinfo_item_icon)).setImageDrawable(appInfo.getAppIcon());
            holder.setText(R.id.appinfo_item_name, appInfo.getAppName());
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (appInfo.getPkgName().equals("com.tencent.mm") || appInfo.getPkgName().equals("com.tencent.wework")) {
                            // With more than one URI, or an empty list, the whole list is attached
                            // as EXTRA_STREAM; three URIs go out as a three-item list. With
                            // exactly one URI the Intent is left as the caller built it.
                            if(mUris != null && mUris.size() != 1){
                                mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mUris);
                            }
                        }
                        // Making the Intent explicit sends it straight to the chosen activity.
                        mIntent.setComponent(new ComponentName(appInfo.getPkgName(), appInfo.getLaunchClassName()));
                        // Read-URI permission lets the target activity open content URIs carried
                        // in the Intent.
                        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // If startActivity throws, the catch below logs it and dismiss is never
                        // reached, so the dialog stays open.
                        context.startActivity(mIntent);
                        mBaseDialog.dismiss();
                        // Closes the screen that opened the dialog when it is ShareActivity,
                        // JigsawActivity or LinkShareActivity. Any other top activity stays open.
                        if(BaseActivity.topActivity().getClass() == ShareActivity.class || BaseActivity.topActivity().getClass() == JigsawActivity.class || BaseActivity.topActivity().getClass() == LinkShareActivity.class){
                            BaseActivity.topActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void setData(List<AppInfoBean> list) {
            this.mList = list;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row returns the item_appinfo layout id, so all rows share one view type.
            return R.layout.item_appinfo;
        }

        /**
         * Ignored. The count always comes from mList.
         */
        @Override
        public void setCount(int i) {

        }
    }
}
