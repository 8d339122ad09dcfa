/*
 * Bottom sheet that lists three fixed stream resolutions, 1080, 720 and 540, and marks one of them
 * as checked. initDataList builds the rows and attaches to each the LiveConfigImageQuality whose
 * resolution string matches the row's desc. init then overrides the default 720 check from
 * LiveCache and hands the list to a WgAdapter that uses a SetQualityItem provider. While the
 * dialog is registered on WgBus, MESSAGE_HELPER_CHANGE_QUALITY events move the check to the
 * matching row.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.base.BaseDialog;
import com.elronor.wgwidget.CustomToastUtils;
import com.wg.live.service.model.HelperChangeQuality;
import com.wg.live.service.model.LiveCache;
import com.wg.live.service.model.LiveConfigImageQuality;
import com.wg.live.view.databinding.DialogSetQualityBinding;
import com.wg.live.view.model.bean.SetQualityBean;
import com.wg.live.view.utils.LiveConfig;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.adapter.SetQualityItem;

import java.util.ArrayList;
import java.util.List;

public class SetQualityDialog extends BaseDialog<DialogSetQualityBinding, BaseViewModel> {
    private List<SetQualityBean> dataList;
    private WgMultiAdapter<SetQualityBean> adapter;
    /**
     * Passed to the SetQualityItem provider in init; the themed constructor leaves it false.
     */
    private boolean isStartPush;

    /**
     * The context must be an Activity, because it is cast to one and compared against each
     * destroyed activity in the lifecycle callback.
     */
    public SetQualityDialog(Context context, boolean isStartPush) {
        super(context);
        this.isStartPush = isStartPush;
        Activity target = (Activity) context;
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == target) {
                    WgBus.unRegisterObserver(this);
                    System.out.println("SetQualityDialog -onActivityDestroyed-");
                }
            }
        });
    }

    /**
     * Registers no lifecycle callback and leaves isStartPush false.
     */
    public SetQualityDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @EventObserver(event = "MESSAGE_HELPER_CHANGE_QUALITY")
    public void onSwitchQuality(HelperChangeQuality quality) {
        // Events that arrive before init has built the adapter are ignored.
        if (adapter==null) {
            return;
        }
        if (dataList!=null) {
            for (SetQualityBean bean : dataList) {
                // This is an exact match on the numeric quality, so an event carrying 540 checks
                // only the third row, and a value not in the list leaves every row unchecked.
                bean.isCheck=bean.quality==quality.quality;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void init() {
        WgBus.registerObserver(this);
        // Width comes from LiveUtils' screen width and height wraps the list.
        setWindowAnimations(5)
            .setGravity(Gravity.BOTTOM)
            .setLayoutParams(LiveUtils.getScreenWidth(mContext),ViewGroup.LayoutParams.WRAP_CONTENT);
        viewBinding.cancelBtn.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewBinding.qualityRuleBtn.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).openOfflineDialog("live_setting_window", "/livePackage/index.html");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initDataList();
        // A cached quality of zero or less keeps the 720 default. A positive one such as 1080
        // checks only the first row, and one missing from the list unchecks all rows.
        if (LiveCache.getQuality()>0) {
            for (SetQualityBean bean : dataList) {
                bean.isCheck=bean.quality==LiveCache.getQuality();
            }
        }
        SetQualityItem clickItem = new SetQualityItem();
        clickItem.setStartPush(isStartPush);
        // The adapter is created last, after the rows and their check state are final, and its
        // non-null value is what lets onSwitchQuality act.
        adapter = WgAdapter.with(viewBinding.qualityList)
                .addProvider(clickItem).adapter(dataList);

    }

    private void initDataList() {
        dataList = new ArrayList<>();
        SetQualityBean bean = new SetQualityBean();
        bean.isCheck=false;
        bean.title="超清";
        bean.quality=1080;
        bean.desc="1080P";
        dataList.add(bean);

        SetQualityBean bean1 = new SetQualityBean();
        bean1.isCheck=true;
        bean1.title="高清";
        bean1.quality=720;
        bean1.desc="720P";
        bean1.tip="（清晰度和视频号一样）";
        dataList.add(bean1);
        SetQualityBean bean2 = new SetQualityBean();
        bean2.isCheck=false;
        bean2.title="标清";
        bean2.quality=540;
        bean2.desc="540P";
        dataList.add(bean2);
        // Each row's desc, such as "720P", is compared with the config's resolution string. Rows
        // without a match keep a null imageQuality, and if several entries share a resolution the
        // last one wins.
        if (LiveConfig.imageQualityList != null && !LiveConfig.imageQualityList.isEmpty()) {
            for (SetQualityBean quality : dataList) {
                for (LiveConfigImageQuality configImageQuality : LiveConfig.imageQualityList) {
                    if (quality.desc.equals(configImageQuality.getResolution())) {
                        quality.imageQuality = configImageQuality;
                    }
                }
            }
        }
    }

    /**
     * Returns null without building anything when the activity is null; otherwise it shows the
     * dialog and returns it.
     */
    public static Dialog showDialog(Activity mContext, boolean isStartPush) {
        if (mContext == null) {
            return null;
        }
        SetQualityDialog dialog = new SetQualityDialog(mContext,isStartPush);
        dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        // A missing or empty config list only triggers a toast; the dialog still opens, and its
        // rows have no imageQuality attached.
        if (LiveConfig.imageQualityList==null || LiveConfig.imageQualityList.isEmpty()) {
            CustomToastUtils.showCusText("数据加载中,稍后再试！");
        }
        super.show();
        setDimBg();
    }
}
