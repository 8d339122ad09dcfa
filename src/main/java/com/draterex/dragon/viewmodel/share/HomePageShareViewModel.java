/*
 * Shows a home-page share panel where the user switches between two share modes and picks a share
 * target from a four-column grid. The chosen mode is kept in shared preferences under
 * HOME_PAGE_SHARE_TYPE, loaded when the UI is built and saved on every switch by setType, so the
 * last choice comes back next time. A grid tap passes the chosen entry and the panel data to the
 * listener supplied through the Builder, then reports a statistics label built from the entry's
 * app id and the current mode. Instances are created only through Builder, whose setters each
 * return the builder for chaining.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.adapter.HomePageShareEntryAdapter;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;

import java.util.ArrayList;
import java.util.List;

public class HomePageShareViewModel extends BaseViewModel {
    public static final String SHARE_MINI_APP = "share_mini_app";
    public static final String SHARE_QR_CODE = "share_qr_code";
    /**
     * Current share mode, set by initUi through setType before any grid click reads it.
     */
    String type;
    Context mContext;
    String mData;
    ShareData mPanelData;
    SharePanelItemClickListener mClickListener; //分享图标点击事件

    private HomePageShareViewModel(Builder builder) {
        super(builder.context);
        this.mContext = builder.context;
        this.mData = builder.data;
        this.mPanelData = builder.panelData;
        this.mClickListener = builder.clickListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_home_page_share;
    }

    @Override
    public void initUi() {
        mViewHolder.setOnClickListener(R.id.view_bg, v -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mViewHolder.setOnClickListener(R.id.tv_close, v -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView tvDesc = mViewHolder.getView(R.id.tv_desc);
        TextView tvMiniApp = mViewHolder.getView(R.id.tv_mini_app);
        TextView qrCode = mViewHolder.getView(R.id.tv_qr_code);
        RecyclerView rvShareEntry = mViewHolder.getView(R.id.rv_share_entry);
        // Falls back to SHARE_MINI_APP when nothing has been saved yet.
        type = PrefsUtils.loadPrefString(mContext, "HOME_PAGE_SHARE_TYPE", SHARE_MINI_APP);
        setType(tvMiniApp, qrCode, tvDesc, type);
        List<AppShareBean> apps = new ArrayList<>();
        // The click handler looks entries up by position in this local list rather than asking the
        // adapter.
        HomePageShareEntryAdapter entryAdapter = new HomePageShareEntryAdapter(apps);
        rvShareEntry.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvShareEntry.setAdapter(entryAdapter);
        entryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // In QR-code mode panelType is set to 3 before the listener sees the data; mini-app
            // mode leaves it unchanged, so a value set by an earlier QR-code click stays on the
            // same ShareData.
            if (type.equals(SHARE_QR_CODE)) mPanelData.panelType = 3;
            mClickListener.onItemClick(apps.get(position), mPanelData, view);
            int appId = apps.get(position).getAppId();
            String appName = "";
            // Two ids get labels that depend on the mode, for example 107 in QR-code mode gives
            // "微信好友-相册码"; an id not listed leaves the label empty, and the empty label is still
            // reported.
            switch (appId) {
                case 123:
                    appName = "网址链接";
                    break;
                case 107:
                    appName = type.equals(SHARE_QR_CODE) ? "微信好友-相册码" : "微信好友-小程序码";
                    break;
                case 102:
                    appName = type.equals(SHARE_QR_CODE) ? "朋友圈-相册码" : "朋友圈-小程序码";
                    break;
                case 125:
                    appName = "小程序链接";
                    break;
            }
            SaStatisticUpload.shareContentHomePage(appName);
        });

        mViewHolder.setOnClickListener(R.id.tv_mini_app, v -> {
            setType(tvMiniApp, qrCode, tvDesc, SHARE_MINI_APP);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mViewHolder.setOnClickListener(R.id.tv_qr_code, v -> {
            setType(tvMiniApp, qrCode, tvDesc, SHARE_QR_CODE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Any value other than SHARE_MINI_APP is styled as QR-code mode; the active tab gets
     * bg_white_6 and the green text color, while the other gets resource 0, which clears its
     * background.
     */
    private void setType(TextView tvMiniApp, TextView qrCode, TextView tvDesc, String type) {
        this.type = type;
        tvMiniApp.setBackgroundResource(type.equals(SHARE_MINI_APP) ? R.drawable.bg_white_6 : 0);
        qrCode.setBackgroundResource(type.equals(SHARE_MINI_APP) ? 0 : R.drawable.bg_white_6);
        tvMiniApp.setTextColor(mContext.getResources().getColor(type.equals(SHARE_MINI_APP) ? R.color._49C167 : R.color._6E7382));
        qrCode.setTextColor(mContext.getResources().getColor(type.equals(SHARE_MINI_APP) ? R.color._6E7382 : R.color._49C167));
        tvDesc.setText(type.equals(SHARE_MINI_APP) ? "不下APP，微信立即看款选款" : "下游选款转图更方便");
        PrefsUtils.savePrefString(mContext, "HOME_PAGE_SHARE_TYPE", type);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void show() {

    }

    /**
     * build checks nothing, so context, panel data and listener are used later exactly as set,
     * including null.
     */
    public static class Builder {
        Context context;
        String data;
        ShareData panelData;
        SharePanelItemClickListener clickListener;

        public HomePageShareViewModel build() {
            return new HomePageShareViewModel(this);
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setPanelData(ShareData panelData) {
            this.panelData = panelData;
            return this;
        }

        public Builder setSharePanelItemClickListener(SharePanelItemClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
    }

    public interface SharePanelItemClickListener {
        void onItemClick(AppShareBean appShareBean, ShareData data, View view);
    }

    public interface SharePanelDismissListener {
        void dismiss();
    }
}
