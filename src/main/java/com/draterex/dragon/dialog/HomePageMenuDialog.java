/*
 * A bottom-sheet menu for another user's profile page. It offers payment, profile details,
 * permissions, star, remark, auto-forward, refusing messages, unfollowing and removing a fan.
 * Builder.create builds the dialog and then calls init, setUserInfo, setStarSwitch,
 * setRefuseMsgSwitch and setDelFans, so views found in initView must already be bound by then.
 * init also starts a config request whose reply fills upDownSyncSwitch and nonOpenState. The
 * auto-forward click handler reads those two fields later. Most actions open a web page built from
 * the host and an album id, then close the sheet.
 */
package com.draterex.dragon.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.AlbumInfoBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.view.CustomSwitch;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.DelAlbumProvider;
import com.draterex.dragon.userProvider.DelFansProvider;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.userProvider.SetTopAlbumProvider;
import com.draterex.dragon.userProvider.ShieldProvider;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonCancelableProgressDialog;
import com.draterex.dragon.widget.ConfirmDialog;
import com.elronor.floatingwindow.FloatingViewToast;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePageMenuDialog extends BaseDialog {
    /**
     * Supplies the header avatar and name, and the id used by the permission, remark, star,
     * refuse-message, unfollow and fan actions. It may be null, so each of those checks it before
     * use.
     */
    private final AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum;

    private ImageView ivAvatar;
    private TextView tvName;

    private LinearLayout llPay;
    private LinearLayout llCancel;
    private RelativeLayout mItemInfo;
    private RelativeLayout mItemPermission;
    private RelativeLayout mItemStar;
    private RelativeLayout mItemRemark;
    private RelativeLayout mItemUnfollow;
    private RelativeLayout mItemRefuseMsg;

    private RelativeLayout mItemDelFans;

    private RelativeLayout mItemAutoForward;
    private TextView tvOpenAutoForward;
    private ImageView ivAutoForwardArrow;

    private CustomSwitch switchSetStar;
    private CustomSwitch switchRefuseMsg;

    /**
     * Auto-forward state taken from the config reply. It stays null until that request succeeds,
     * and a missing key arrives as "" because optString returns an empty string. The click handler
     * treats both cases as not loaded yet.
     */
    private String upDownSyncSwitch;
    /**
     * Read only when upDownSyncSwitch is "0". A value of 1 opens the settings page, 2 shows a
     * quota-full floating toast, and 3 or 4 shows a limit toast. It stays 0 until the config reply
     * arrives, and 0 does nothing on click.
     */
    private int nonOpenState;

    public HomePageMenuDialog(Context context, AlbumInfoBean.ResultBean.TargetAlbumBean infoBean) {
        super(context);
        this.targetAlbum = infoBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        llPay = findViewById(R.id.ll_pay);
        llCancel = findViewById(R.id.ll_cancel);
        mItemInfo = findViewById(R.id.item_info);
        mItemPermission = findViewById(R.id.item_permission);
        mItemStar = findViewById(R.id.item_star);
        mItemRemark = findViewById(R.id.item_remark);
        mItemAutoForward = findViewById(R.id.item_auto_forward);
        mItemRefuseMsg = findViewById(R.id.item_refuse_msg);
        mItemUnfollow = findViewById(R.id.item_unfollow);
        mItemDelFans = findViewById(R.id.item_del_fans);
        switchSetStar = findViewById(R.id.set_star_switch);
        switchRefuseMsg = findViewById(R.id.refuse_msg_switch);
        tvOpenAutoForward = findViewById(R.id.tv_open_auto_forward);
        ivAutoForwardArrow = findViewById(R.id.iv_auto_forward_arrow);
    }

    @Override
    public void show() {
        // Gravity and size are applied on every show, before super.show, so the sheet always
        // appears full width at the bottom.
        initLayout();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_page_menu;
    }

    private void initLayout() {
        try {
            // Any exception here is printed and swallowed so that show() still goes on to display
            // the dialog.
            setGravity(Gravity.BOTTOM);
            setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFromFans swaps the star, auto-forward and unfollow rows for the delete-fan row. The pay
     * row appears only when both purse flags from NodeConfig are on. This uses the bound views, so
     * it must run after initView.
     */
    private void init(String albumId, boolean isFromFans) {
        llPay.setVisibility(NodeConfig.isPurseOpen() && NodeConfig.isPurseBizOpen() ? View.VISIBLE : View.GONE);
        mItemStar.setVisibility(isFromFans ? View.GONE : View.VISIBLE);
        mItemAutoForward.setVisibility(isFromFans ? View.GONE : View.VISIBLE);
        mItemUnfollow.setVisibility(isFromFans ? View.GONE : View.VISIBLE);
        mItemDelFans.setVisibility(isFromFans ? View.VISIBLE : View.GONE);
        // The request runs asynchronously. Until it succeeds, the auto-forward label keeps its
        // layout text and clicks on that row only show a retry toast.
        getTargetAlbumConfig(albumId);
        llPay.setOnClickListener(v -> {
            // The current time in t makes each URL distinct, and albumId is passed as shopId so
            // the payment page targets this user.
            String url = UrlConfig.getHost() + "static/index.html?t="
                    + System.currentTimeMillis()
                    + "&navigatorType=2#/biz/payment_fast/pay?payScene=payment&shopId=" + albumId
                    + "&from=个人主页";
            url = Shadow.getService(ICommonService.class).addParamForURL(url);
            Shadow.getService(ICommonService.class).openURLByNewWebView(mContext, url);
            // Reports whether the target has payment open, as one of two fixed strings, alongside
            // the page and button names.
            SaStatisticUpload.trackPurseEnterClick("个人主页", "付款给Ta", targetAlbum != null && targetAlbum.isOpenPayment() ? "是" : "否");
        });

        llCancel.setOnClickListener(v -> dismiss());
        mItemInfo.setOnClickListener(v -> jumpSupplierDetail(albumId, isFromFans));
        mItemPermission.setOnClickListener(v -> jumpSetPermission());
        mItemRemark.setOnClickListener(v -> jumpSetRemark(isFromFans));
        mItemUnfollow.setOnClickListener(v -> setUnfollow());
        mItemAutoForward.setOnClickListener(v -> {
            // Empty means the config reply has not arrived, has failed, or had no upDownSyncSwitch
            // key, because onFailure leaves the field untouched.
            if(TextUtils.isEmpty(upDownSyncSwitch)){
                ToastUtils.showShort("网络有点堵，请稍后再试");
            }else{
                // For "2" nothing happens and the sheet stays open, which matches the hidden arrow
                // set in setAutoForwardState.
                if("2".equals(upDownSyncSwitch)){//不允许跟图
                    //不可跳转
                }else if("1".equals(upDownSyncSwitch)){//已开启
                    jumpSetAutoForward(albumId);
                }else if("0".equals(upDownSyncSwitch)){
                    if (nonOpenState == 1) {
                        jumpSetAutoForward(albumId);
                    } else if (nonOpenState == 2) {

                        //弹出toast
                        dismiss();
                        ToastConfigBean toastConfigBean = new ToastConfigBean("", "对方自动跟图名额已满");

                        toastConfigBean.setIcon(R.drawable.ic_info_white_24);
                        List<ToastConfigBean.ButtonBean> buttonBeanList = new ArrayList<>();

                        ToastConfigBean.ButtonBean buttonBean = new ToastConfigBean.ButtonBean();
                        buttonBean.setButtonTitle("联系Ta");
                        buttonBean.setButtonJumpMode("jump_post_wg_bus");
                        buttonBean.setButtonType("typeTitleButton");
                        buttonBeanList.add(buttonBean);

                        toastConfigBean.setButtons(buttonBeanList);
                        // The post message holds an event name with an empty payload and is
                        // attached to the toast together with its single button.
                        toastConfigBean.setPostMessage(new ToastConfigBean.PostMessage("EVENT_CONNECT_FRIENDS",""));
                        FloatingViewToast.show((Activity) mContext, toastConfigBean);

                    } else if (nonOpenState == 3 || nonOpenState == 4) {
                        ToastUtils.showShort("最多自动跟图100个供应商");
                    }
                }
            }
        });

        // Only the pay and cancel rows get the alpha press effect; the other rows are left
        // unchanged.
        ViewClickEffect.setAlphaChange(new View[]{llPay, llCancel});
    }

    /**
     * Success stores both state fields and refreshes the auto-forward label. Failure is ignored,
     * so the fields keep their defaults of null and 0.
     */
    private void getTargetAlbumConfig(String albumId) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getTargetAlbumConfig(albumId), new HttpObserver<JSONObject>("/xcommodity/api/v3/updown/getTargetAlbumConfig") {
            @Override
            protected void onSuccess(JSONObject object) {
                // A reply without "result", or with a non-object "result", leaves the fields
                // unchanged. A missing nonOpenState reads as 0 through optInt.
                if(object != null && object.has("result")) {
                    JSONObject jsonObject = object.optJSONObject("result");
                    if(jsonObject != null){
                        upDownSyncSwitch = jsonObject.optString("upDownSyncSwitch");
                        nonOpenState = jsonObject.optInt("nonOpenState");
                        setAutoForwardState(upDownSyncSwitch);
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Any value other than "0", "1" or "2" leaves the label and arrow as they already are.
     */
    private void setAutoForwardState(String state){
        if(TextUtils.isEmpty(state)) return;
        switch (state){
            case "0"://未开启
                tvOpenAutoForward.setText("去开启");
                tvOpenAutoForward.setTextColor(ContextCompat.getColor(mContext, R.color._969AA0));
                ivAutoForwardArrow.setVisibility(View.VISIBLE);
                break;
            case "1"://已开启
                tvOpenAutoForward.setText("已开启");
                tvOpenAutoForward.setTextColor(ContextCompat.getColor(mContext, R.color._1E2028));
                ivAutoForwardArrow.setVisibility(View.VISIBLE);
                break;
            case "2"://不允许跟图
                tvOpenAutoForward.setText("对方不允许跟图");
                tvOpenAutoForward.setTextColor(ContextCompat.getColor(mContext, R.color._969AA0));
                ivAutoForwardArrow.setVisibility(View.GONE);
                break;
        }
    }

    private void jumpSetAutoForward(String albumId){
        try {
            String url =
                    UrlConfig.getPageUrl(String.format("&navigatorType=2#/automatic_image_settings/%s?referrer_title=%s", albumId, URLEncoder.encode("个人主页", "UTF-8")));
            Utils.openURLByNewWebview(mContext, url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The sheet closes even if encoding throws, in which case no page is opened.
        dismiss();
    }

    /**
     * A missing album or empty icon falls back to the placeholder drawable, with the same circle
     * crop. An empty name leaves the layout's default text in place.
     */
    private void setUserInfo() {
        if (this.targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getIcon())) {
            Glide.with(mContext).load(targetAlbum.getIcon()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivAvatar);
        } else {
            Glide.with(mContext).load(R.drawable.ic_home_placeholder).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivAvatar);
        }

        if (this.targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getName())) {
            tvName.setText(targetAlbum.getName());
        }
    }

    private void jumpSupplierDetail(String albumId, boolean isFromFans) {
        // Fans get the fans-info page and everyone else gets the supplier-detail page. Both use
        // albumId from the Builder, not targetAlbum's id.
        String sjUrl = isFromFans ? UrlConfig.getPageUrl(String.format("#/fans_info/%s", albumId)) : UrlConfig.getPageUrl(String.format("#supplier_detail?businessId=%s", albumId));
        Utils.openURLByNewWebview(mContext, sjUrl);
        SaStatisticUpload.homePageClick("查看资料", false);
        dismiss();
    }

    private void jumpSetPermission() {
        // Without an album id nothing opens and the sheet stays open. The same rule applies to
        // jumpSetRemark.
        if (targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getId())) {
            String url = UrlConfig.getHost() + String.format("static/index.html?t=%s#/setting/%s", System.currentTimeMillis(), targetAlbum.getId());
            url = Utils.addParamForURL(url);
            Utils.openURLByNewWebview(mContext, url);
            dismiss();
        }
    }

    private void setStarSwitch(boolean isStar) {
        switchSetStar.setChecked(isStar);
        switchSetStar.setOnClickListener(v -> {
            if (targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getId())) {
                // The request carries the negation of the switch's checked state as read inside
                // the click handler. No local state here changes when the request finishes.
                SetTopAlbumProvider loader = new SetTopAlbumProvider(targetAlbum.getId(), !switchSetStar.isChecked());
                JsonLoader jsonLoader = new JsonLoader(loader);
                jsonLoader.load();
            }
        });
    }

    private void jumpSetRemark(boolean isFromFans) {
        if (targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getId())) {
            // A "/fans" suffix is appended for fans, so the remark page opens in its fans variant.
            // For example, id 42 from fans gives #/note_name/42/fans.
            String url = UrlConfig.getHost() + String.format("static/index.html?t=%s#/note_name/%s%s", System.currentTimeMillis(), targetAlbum.getId(), isFromFans ? "/fans" : "");
            url = Utils.addParamForURL(url);
            Utils.openURLByNewWebview(mContext, url);
            dismiss();
        }
    }

    private void setRefuseMsgSwitch(boolean isRefuseMsg, Handler handler) {
        switchRefuseMsg.setChecked(isRefuseMsg);
        switchRefuseMsg.setOnClickListener(v -> {
            if (targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getId())) {
                // The handler from the Builder goes to ShieldProvider, so whoever owns that
                // handler receives the outcome.
                ShieldProvider loader = new ShieldProvider(targetAlbum.getId(), handler);
                JsonLoader jsonLoader = new JsonLoader(loader);
                jsonLoader.load();
            }
        });
    }

    private void setUnfollow() {
        if (targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getId())) {
            // The menu closes first, and then a non-cancelable confirmation dialog appears. Only
            // its confirm button sends the unfollow request.
            dismiss();
            CommonCancelableProgressDialog dialog = new CommonCancelableProgressDialog(mContext, R.style.CustomProgressDialog);
            dialog.setCancelable(false);
            dialog.setTitle("提示");
            dialog.setMode(false);
            dialog.setMsg("是否确认取消关注？");
            dialog.setOnSureClickListener(R.color.btn_green, "确认", () -> {
                DelAlbumProvider loader = new DelAlbumProvider(targetAlbum.getId());
                JsonLoader jsonLoader = new JsonLoader(loader);
                jsonLoader.load();
                dialog.dismiss();
            });
            dialog.setOnCancelClickListener("取消", dialog::dismiss);
            dialog.show();
        }
    }

    /**
     * The listener is bound at create time. A missing id shows an error toast and keeps the sheet
     * open.
     */
    private void setDelFans(final ItemOnClickListener itemOnClickListener) {
        mItemDelFans.setOnClickListener(v -> {
            if (targetAlbum != null && !TextUtils.isEmpty(targetAlbum.getId())) {
                dismiss();
                delFans(itemOnClickListener);
            } else {
                ToastUtils.showShort("用户信息异常");
            }
        });
    }

    private void delFans(ItemOnClickListener itemOnClickListener) {
        // The first request checks for a distribution relation. If haveDistributionRelation is
        // true, the user must confirm. Otherwise the fan is deleted straight away. mContext must
        // be a ComponentActivity for the cast.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionFansDel(targetAlbum.getId()), (ComponentActivity) mContext, new HttpObserver<JSONObject>("commodity/api/v1/distribution/getDistributionAgentRelation") {
            @Override
            protected void onSuccess(JSONObject object) {
                try {
                    // getJSONObject throws when "result" is absent, and the catch below then only
                    // prints the error, so nothing is deleted.
                    JSONObject jsonObject = object.getJSONObject("result");
                    if (jsonObject.has("haveDistributionRelation") && jsonObject.getBoolean("haveDistributionRelation")) {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext, false);
                        builder.setdesc(Utils.getSpecialColorString(15, 19, "删除粉丝后，所有代理帮卖的商品自动清空，是否删除？", Color.parseColor("#F64B3E")));

                        builder.setPositiveButton("确定", (dialog1, which) -> {
                            // The confirm path calls the two-argument overload, which actually
                            // sends the deletion.
                            delFans(targetAlbum.getId(), itemOnClickListener);
                            dialog1.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog1,which);
                        });

                        builder.setNegativeButton("取消", (dialog12, which) -> {
                            dialog12.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog12,which);
                        });
                        builder.create().show();
                    } else {
                        delFans(targetAlbum.getId(), itemOnClickListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    private void delFans(String userId, ItemOnClickListener itemOnClickListener) {
        // Success shows a toast and publishes a finish_webview_for_url event tagged fans_info. It
        // then sets the js_fetch_data flag in preferences and notifies the caller's listener, if
        // one was set. Failure only shows a toast.
        DelFansProvider provider = new DelFansProvider(userId, new DelFansProvider.DelFansCallback() {
            @Override
            public void delSuccess() {
                ToastUtils.showShort("删除粉丝成功");

                ServiceStatus serviceStatus = new ServiceStatus();
                serviceStatus.url = "fans_info";
                NotificationCenter.defaultCenter().publish("finish_webview_for_url", serviceStatus);

                Context appContext = DragonApplication.getInstance();
                // The preference is written through the application context, so it does not depend
                // on this dialog's context.
                PrefsUtils.savePrefBoolean(appContext, "js_fetch_data", true);
                if (itemOnClickListener != null) {
                    itemOnClickListener.onDelFans();
                }
            }

            @Override
            public void delFailed() {
                ToastUtils.showShort("删除粉丝失败");
            }
        });

        JsonLoader jsonLoader = new JsonLoader(provider);
        jsonLoader.load();
    }

    /**
     * Lets the caller react after a fan has been removed successfully.
     */
    public interface ItemOnClickListener {
        void onDelFans();
    }

    /**
     * Collects options for create(). Flags not set stay false, and albumId, handler and the
     * listener stay null.
     */
    public static class Builder {
        private final Context mContext;
        private String albumId;
        private final AlbumInfoBean.ResultBean.TargetAlbumBean targetAlbum;
        private boolean isFromFans;
        private boolean isStar;
        private boolean isRefuseMsg;
        private Handler handler;
        private ItemOnClickListener itemOnClickListener;

        public Builder(Context context, final AlbumInfoBean.ResultBean.TargetAlbumBean infoBean) {
            this.mContext = context;
            this.targetAlbum = infoBean;
        }

        /**
         * init must run before the setters that follow, because they read or bind views while init
         * sets row visibility. Touching outside the sheet closes it.
         */
        public HomePageMenuDialog create() {
            HomePageMenuDialog dialog = new HomePageMenuDialog(mContext, targetAlbum);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setStyle(R.style.bottom_animation_2);

            dialog.init(albumId, isFromFans);
            dialog.setUserInfo();
            dialog.setStarSwitch(isStar);
            dialog.setRefuseMsgSwitch(isRefuseMsg, handler);
            dialog.setDelFans(itemOnClickListener);
            return dialog;
        }

        public Builder setAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setFromFans(boolean fromFans) {
            isFromFans = fromFans;
            return this;
        }

        public Builder setStar(boolean star) {
            isStar = star;
            return this;
        }

        /**
         * The refuse-message flag and its result handler are set together because
         * setRefuseMsgSwitch needs both.
         */
        public Builder setRefuseMsg(boolean refuseMsg, Handler handler) {
            isRefuseMsg = refuseMsg;
            this.handler = handler;
            return this;
        }

        public Builder setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
            this.itemOnClickListener = itemOnClickListener;
            return this;
        }
    }
}
