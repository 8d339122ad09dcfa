/*
 * Shows a bottom sheet where the user picks how long a private goods share stays valid, then
 * checks VIP status and opens a mini app page carrying the chosen expiry. The static showDialog
 * methods store the ShareData in a static field and create a new instance, whose show() builds
 * five duration rows through initData, restoring the last choice from preferences. A row tap goes
 * through onItemClick and updateTime, which stamps an end timestamp on that row. The button
 * dismisses, runs getVipStatus, and then either offers VIP signup or saves the choice, launches
 * the mini app and reports a statistics event; the tip row instead loads the goods detail and
 * opens the goods editor.
 */
package com.draterex.dragon.dialog.privateshare;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsDetailBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.CustomerUtil;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.dialog.BaseDialog;
import com.draterex.dragon.dialog.privacy.PrivacyBeanDialog;
import com.draterex.dragon.dialog.privacy.PrivacyBeanDialogType;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.GetGoodsDetailProvider;
import com.draterex.dragon.userProvider.PrivacyBean;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Dialog whose behaviour depends on the static shareData being set before show, so instances are
 * created through the static showDialog methods.
 */
public class PrivacyShareDialog extends BaseDialog {

    public PrivacyShareDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyShareDialog(@NonNull Context context, int themeResId, boolean newFlag, boolean isRemoveUtb) {
        super(context, themeResId, newFlag, isRemoveUtb);
    }

    private View privacy_btn;
    private RecyclerView content_recycler;
    private View privacy_tip_ll;
    private TextView privacy_tip_tv_1;
    private TextView privacy_tip_tv_2;

    private List<PrivacyBeanDialog> dataList = new ArrayList<>();
    private PrivacyShareContentAdapter privacyShareContentAdapter;

    /**
     * Row last tapped; stays null until onItemClick, in which case openMiniApp falls back to the
     * first checked row in dataList.
     */
    private PrivacyBeanDialog privacyBeanDialog;

    /**
     * Preference key for the chosen timeType (1 to 5); read back by initData to preselect a row.
     */
    public static final String KEY_PRIVACY_SHARE_TYPE = "KEY_PRIVACY_SHARE_TYPE";
    /**
     * Preference key for the chosen end time as a millisecond string; getSaveTime clears it once
     * it lies in the past.
     */
    public static final String KEY_PRIVACY_SHARE_TIME = "KEY_PRIVACY_SHARE_TIME";

    /**
     * Static, so it is shared by every instance and outlives them; showDialog and
     * showDialogLifeCycle overwrite it, and initView, openEdit, openMiniApp and tack read it.
     */
    private static ShareData shareData;

    @Override
    public void initView() {
        setStyle(R.style.bottom_animation_2);

        privacy_btn = findViewById(R.id.privacy_btn);
        content_recycler = findViewById(R.id.content_recycler);
        privacy_tip_ll = findViewById(R.id.privacy_tip_ll);
        privacy_tip_tv_1 = findViewById(R.id.privacy_tip_tv_1);
        privacy_tip_tv_2 = findViewById(R.id.privacy_tip_tv_2);

        privacyShareContentAdapter = new PrivacyShareContentAdapter(mContext, dataList);
        privacyShareContentAdapter.setOnTimeItemClickListener(this::onItemClick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        content_recycler.setLayoutManager(linearLayoutManager);
        content_recycler.setAdapter(privacyShareContentAdapter);
        // Full width, 508dp tall, anchored to the bottom edge.
        setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(mContext, 508));
        setGravity(Gravity.BOTTOM);

        // Dismiss runs before the request, which also clears the static dialog reference; the
        // request itself is bound to mContext.
        privacy_btn.setOnClickListener(v -> {
            dismiss();
            try {
                getVipStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // personal == 1 marks an already private goods item, the same test tack uses to report the
        // share as private.
        if (shareData != null && shareData.personal == 1) {
            privacy_tip_tv_1.setText("此商品仅自己可见,");
            privacy_tip_tv_2.setText("更多设置");
        } else {
            privacy_tip_tv_1.setText("此商品已关注粉丝可见,");
            privacy_tip_tv_2.setText("可设置不可见");
        }
        privacy_tip_ll.setOnClickListener(v -> {
            // The callback dismisses this dialog once the detail request ends, whether it
            // succeeded or failed.
            openEdit(data -> dismiss());
        });
    }

    /**
     * Fetches the goods detail for the current shop and shareData.selfGoodsId, flags the item as
     * coming from this dialog and hands it to GoodsHelper.editGoods; commCallback is told true and
     * the progress dialog hidden on both success and failure.
     */
    private void openEdit(CustomerUtil.CommCallback<Boolean> commCallback) {
        if (shareData == null) {
            return;
        }
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        new GetGoodsDetailProvider(WgUser.getUser().getShopId(), shareData.selfGoodsId).setCallBack(new CallBack<GoodsDetailBean, Integer>() {
            @Override
            public void success(GoodsDetailBean result, Integer id) {
                // These early returns skip both the callback and hiding the progress dialog.
                if (result == null) {
                    return;
                }
                GoodsListBean item = result.getResult().getCommodity();
                if (item == null) {
                    return;
                }
                GoodsHelper helper = new GoodsHelper(DragonApplication.getInstance(), new JavascriptHandler.CallBack());
                item.setFormPrivateDialog(true);
                helper.editGoods(item);

                if (commCallback != null) {
                    commCallback.onResult(true);
                }
                CommonProgressDialog.hideProgressDialog();
            }

            @Override
            public void failed(GoodsDetailBean result, Integer id) {
                if (commCallback != null) {
                    commCallback.onResult(true);
                }
                CommonProgressDialog.hideProgressDialog();
            }
        }).load();
    }


    /**
     * Nothing happens without a miniappName. The choice is saved so the next initData preselects
     * it, then updateTime recomputes the end time from today before it is put into the page query.
     */
    private void openMiniApp() {
        if (shareData != null && !TextUtils.isEmpty(shareData.miniappName)) {

            if (privacyBeanDialog == null) {
                for (PrivacyBeanDialog beanDialog : dataList) {
                    if (beanDialog.isChecked()) {
                        privacyBeanDialog = beanDialog;
                        break;
                    }
                }
            }
            // For a row that was never tapped, types 1 to 4 have no operateTime yet, so the time
            // key is left as it was and updateTime fills the value in just below.
            PrefsUtils.savePrefInt(mContext, KEY_PRIVACY_SHARE_TYPE, privacyBeanDialog.getTimeType());
            if (!TextUtils.isEmpty(privacyBeanDialog.getOperateTime())) {
                PrefsUtils.savePrefString(mContext, KEY_PRIVACY_SHARE_TIME, privacyBeanDialog.getOperateTime());
            }

            updateTime(privacyBeanDialog);

            String shopId = WgUser.getUser().getShopId();
            String selfGoodsId = shareData.selfGoodsId;
            String operateTime = privacyBeanDialog.getOperateTime();
            // shareTime is the millisecond end of day, or "-1" for the permanent option.
            Utils.startMiniApp(mContext, AppConfig.get_WX_APP_ID(),
                    shareData.miniappName,
                    "/package-shop/pages/private_sharing/index" + "?shopId=" + shopId
                            + "&goodsId=" + selfGoodsId
                            + "&shareTime=" + operateTime);
            tack();
        }
    }

    /**
     * Requests the user's SVIP info, with mContext cast to ComponentActivity; a reply without a
     * "result" object only hides the progress dialog.
     */
    private void getVipStatus() {
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserSvipInfoData(), (ComponentActivity) mContext, new HttpObserver<JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    CommonProgressDialog.hideProgressDialog();
                    JSONObject result = data.optJSONObject("result");
                    if (result != null) {
                        // optInt yields 0 when vipStatus is missing, and that value goes to
                        // WgUser.isVip and the statistics property alike.
                        int vipStatus = result.optInt("vipStatus");
                        SaStatisticImpl.getInstance().setCommonProperty(WgUser.isVip(vipStatus), vipStatus);
                        if (!WgUser.isVip(vipStatus)) {
                            showVipDialog();
                        } else {
                            openMiniApp();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                CommonProgressDialog.hideProgressDialog();
                NLog.e("", e.toString());
            }
        });
    }

    /**
     * Offers VIP membership: the left button opens an intro page, the right one opens the VIP H5
     * page with this feature as referrer.
     */
    private void showVipDialog() {
        new WgDialog.Builder(mContext)
                .setTitle("会员特权")
                .setSubTitle("亲，成为会员才可以私密分享哦～")
                .setLeftBtnText("了解详情")
                .setLeftBtnTextColor(ContextCompat.getColor(mContext, R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    Utils.openURLByNewWebview(mContext, "https://mp.weixin.qq.com/s/EASXY2InpWCp3FdRcQ86Og");
                })
                .setRightBtnText("去开通")
                .setRightBtnClickListener((view, dialog) -> {
                    try {
                        String referrerFunction = "私密分享";
                        // URL-encoded as UTF-8 so the Chinese label survives as a query parameter
                        // value.
                        referrerFunction = URLEncoder.encode(referrerFunction, "utf-8");
                        String url = UrlConfig.getH5ParamsUrl("?link_type=vip&referrer_function=" + referrerFunction, "vip");
                        Utils.openURLByNewWebview(mContext, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds the share statistics event. Goods type is set only when item_id is present, checked
     * in order: distribution config with a type, agent mark, group price above zero, otherwise
     * ordinary goods.
     */
    private void tack() {
        String itemType = "";
        if (!TextUtils.isEmpty(shareData.item_id)) {
            if (shareData.distributionConfig != null && shareData.distributionConfig.distributionType != null) {
                itemType = "供-分销商品";
            } else if (shareData.distributionAgentMark) {
                itemType = "代-帮卖商品";
            } else if (shareData.mGroupPriceBean != null && shareData.mGroupPriceBean.getPrice() > 0) {
                itemType = "活动商品";
            } else {
                itemType = "普通商品";
            }
        }
        String shareBusinessLabelStatus = "";
        // The marking switch defaults to on when never saved; when on, the label is the switch
        // item's title, or a fixed fallback when that is blank.
        if (!PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true)) {
            shareBusinessLabelStatus = "已关闭";
        } else {
            if (shareData.switchItemBean != null && !TextUtils.isEmpty(shareData.switchItemBean.title)) {
                shareBusinessLabelStatus = shareData.switchItemBean.title;
            } else {
                shareBusinessLabelStatus = "其他";
            }
        }

        SaStatisticUpload.shareContent4(
                "去私密分享",
                shareData.share_content,
                itemType, shareBusinessLabelStatus,
                getTackTime(),
                shareData.personal == 1 ? "私密" : "公开",
                shareData.trackPanelType,
                shareData.trackShareType,
                shareData.isFastShare);
    }

    /**
     * Maps the chosen duration to a day count string: type 1 gives "1", 2 gives "7", 3 gives "30",
     * 4 gives "0"; any other type counts days inclusively from today to the custom end date, and
     * "" is returned when operateTime does not parse.
     */
    private String getTackTime() {
        if (privacyBeanDialog.getTimeType() == 1) {
            return "1";
        } else if (privacyBeanDialog.getTimeType() == 2) {
            return "7";
        } else if (privacyBeanDialog.getTimeType() == 3) {
            return "30";
        } else if (privacyBeanDialog.getTimeType() == 4) {
            return "0";
        } else {
            try {
                Calendar startC = Calendar.getInstance();
                startC.setTime(new Date());
                startC.set(Calendar.HOUR_OF_DAY, 0);
                startC.set(Calendar.MINUTE, 0);
                startC.set(Calendar.SECOND, 0);
                startC.set(Calendar.MILLISECOND, 0);

                Calendar endC = Calendar.getInstance();
                endC.setTimeInMillis(Long.parseLong(privacyBeanDialog.getOperateTime()));
                endC.set(Calendar.HOUR_OF_DAY, 0);
                endC.set(Calendar.MINUTE, 0);
                endC.set(Calendar.SECOND, 0);
                endC.set(Calendar.MILLISECOND, 0);
                // Both ends are cut to local midnight before subtracting, so only calendar days
                // count; today Monday and an end on Wednesday 23:59:59 give 2, returned as "3".
                long time = (endC.getTimeInMillis() - startC.getTimeInMillis()) / 1000 / 60 / 60 / 24;
                return String.valueOf((int) (time + 1));
            } catch (NumberFormatException ignored) {
                ignored.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Takes the tapped row as the selection, refreshes its end time and redraws the list; any
     * exception, including a failed cast, is only printed.
     */
    public void onItemClick(PrivacyBean bean) {
        try {
            privacyBeanDialog = (PrivacyBeanDialog) bean;
            updateTime(privacyBeanDialog);
            privacyShareContentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 or lower ends today, 2 ends on the sixth day after today (seven days counting today),
     * 3 after thirty days, 4 stores "-1", and 5 keeps the custom time already on the bean.
     */
    private void updateTime(PrivacyBeanDialog bean) {
        if (bean.getTimeType() <= 1) {
            bean.setOperateTime(getTime(1));
            return;
        }

        if (bean.getTimeType() == 2) {
            bean.setOperateTime(getTime(7));
            return;
        }

        if (bean.getTimeType() == 3) {
            bean.setOperateTime(getTime(30));
            return;
        }

        if (bean.getTimeType() == 4) {
            bean.setOperateTime("-1");
            return;
        }

        if (bean.getTimeType() == 5) {
            bean.setOperateTime(bean.getOperateTime());
            return;
        }
    }

    /**
     * Moves forward day - 1 days and sets 23:59:59.000 in local time; day 7 called on the 10th
     * gives the 16th at 23:59:59 in milliseconds.
     */
    private String getTime(int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DAY_OF_MONTH, day - 1);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        long time = c.getTimeInMillis();
        return String.valueOf(time);
    }

    /**
     * getSaveTime runs before the type is read because it may reset an expired type to 1. Each
     * fixed row is checked when the saved type matches, and row 1 also catches type 1 or lower.
     */
    private void initData() {
        String saveTime = getSaveTime();
        int saveTimType = PrefsUtils.loadPrefInt(mContext, KEY_PRIVACY_SHARE_TYPE, 1);

        PrivacyBeanDialog type_beanDialog1 = new PrivacyBeanDialogType();
        type_beanDialog1.setTimeType(1);
        type_beanDialog1.setTitle("今天有效");
        if (saveTimType <= 1) {
            type_beanDialog1.setChecked(true);
        }
        dataList.add(type_beanDialog1);

        PrivacyBeanDialog type_beanDialog2 = new PrivacyBeanDialogType();
        type_beanDialog2.setTimeType(2);
        type_beanDialog2.setTitle("7 天有效");
        if (saveTimType == 2) {
            type_beanDialog2.setChecked(true);
        }
        dataList.add(type_beanDialog2);

        PrivacyBeanDialog type_beanDialog3 = new PrivacyBeanDialogType();
        type_beanDialog3.setTimeType(3);
        type_beanDialog3.setTitle("30 天有效");
        if (saveTimType == 3) {
            type_beanDialog3.setChecked(true);
        }
        dataList.add(type_beanDialog3);

        PrivacyBeanDialog type_beanDialog4 = new PrivacyBeanDialogType();
        type_beanDialog4.setTimeType(4);
        type_beanDialog4.setTitle("永久有效");
        if (saveTimType == 4) {
            type_beanDialog4.setChecked(true);
        }
        dataList.add(type_beanDialog4);

        // The custom row shows the saved date as its title whenever one survives, but is checked
        // only when type 5 was the saved choice; without a saved date it gets a generic title.
        PrivacyBeanDialog type_beanDialog5 = new PrivacyBeanDialogType();
        type_beanDialog5.setTimeType(5);
        if (saveTimType == 5 && !TextUtils.isEmpty(saveTime)) {
            type_beanDialog5.setOperateTime(saveTime);
            type_beanDialog5.setChecked(true);
            type_beanDialog5.setTitle(PrivacyShareContentAdapter.formatTime(saveTime));
        } else if (!TextUtils.isEmpty(saveTime)) {
            type_beanDialog5.setOperateTime(saveTime);
            type_beanDialog5.setTitle(PrivacyShareContentAdapter.formatTime(saveTime));
        } else {
            type_beanDialog5.setTitle("自定义日期");
        }
        dataList.add(type_beanDialog5);
        privacyShareContentAdapter.setDataList(dataList);
        privacyShareContentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the saved end time, or "" when none is saved or it is earlier than now; in the
     * latter case both preferences are cleared and reset.
     */
    private String getSaveTime() {
        String saveTime = PrefsUtils.loadPrefString(mContext, KEY_PRIVACY_SHARE_TIME, "");
        if (!TextUtils.isEmpty(saveTime)) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Long.parseLong assumes the stored value is numeric; a stored "-1" from the permanent
            // option is always earlier than now and is cleared here.
            long difference = c.getTimeInMillis() - Long.parseLong(saveTime);
            if (difference > 0) {
                saveTime = "";
                PrefsUtils.savePrefString(mContext, KEY_PRIVACY_SHARE_TIME, saveTime);
                // 还原默认最近一天
                PrefsUtils.savePrefInt(mContext, KEY_PRIVACY_SHARE_TYPE, 1);
            }
        }
        return saveTime;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_share_layout;
    }

    @Override
    public void show() {
        // Rows are built just before the base show, so every instance is filled with data only
        // when it is first shown.
        initData();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static handle so showDialog does not try to dismiss a closed instance.
        dialog = null;
    }


    /**
     * The single instance managed by showDialog; a new call dismisses the one still showing.
     */
    private static PrivacyShareDialog dialog;


    public static void showDialog(ShareData shareData) {
        showDialog(shareData, null);
    }

    /**
     * Unregisters the lifecycle callback first so a deferred show from showDialogLifeCycle fires
     * only once. Falls back to the top activity when none is given.
     */
    public static void showDialog(ShareData shareData, @Nullable Activity activity) {
        WgApp.app.getApp().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        PrivacyShareDialog.shareData = shareData;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PrivacyShareDialog(activity == null ? BaseActivity.topActivity() : activity);
        dialog.show();
    }

    /**
     * Defers the dialog: the next activity resume calls showDialog, which unregisters this
     * callback again.
     */
    public static void showDialogLifeCycle(ShareData shareData) {
        PrivacyShareDialog.shareData = shareData;
        WgApp.app.getApp().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * onActivityResumed is the only callback with any effect; it shows the dialog on the resumed
     * activity with the stored shareData.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            PrivacyShareDialog.showDialog(shareData, activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
