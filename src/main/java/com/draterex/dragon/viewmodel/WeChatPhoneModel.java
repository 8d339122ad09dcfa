/*
 * Builds a contact dialog for a shop from the phone number, WeChat id, QR-code image URL and
 * mini-program name given to the constructor. initUi shows only the sections whose value is
 * non-empty and wires their buttons to copy, dial, download or open a mini-program page, logging a
 * statistics event for most taps. The notify button first asks the server for contact conditions
 * through getContactConditions, and its callback picks one of three outcomes: a prompt to complete
 * the profile, a prompt to invite a subscription, or a web page for notifying the merchant. The
 * dialog dismisses itself after the notify result is handled, after opening online chat, or on
 * cancel.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class WeChatPhoneModel extends BaseViewModel {

    /**
     * shopName is used only in the notify page URL, after URL encoding, and openIM both toggles
     * the online-chat entry and is reported with the notify statistics.
     */
    private final String shopName;
    private final String mMiniAppName;
    private final String mPhone;
    private final String mWeChat;
    private final String mQrCodeUrl;
    /**
     * mShopId feeds the mini-program path, the contact-conditions request, the notify URL and the
     * chat session, and is compared with the user's shop id to hide the notify row.
     */
    private final String mShopId;
    private final boolean openIM;
    /**
     * Same object passed to super, kept with its BaseActivity type for dialing and opening web
     * views.
     */
    private final BaseActivity mActivity;

    public WeChatPhoneModel(BaseActivity context, String phone, String weChat, String qrCodeUrl, String miniAppName, String shopId, String shopName, boolean openIM) {
        super(context);
        this.mActivity = context;
        this.mPhone = phone;
        this.mWeChat = weChat;
        this.mQrCodeUrl = qrCodeUrl;
        this.mMiniAppName = miniAppName;
        this.mShopId = shopId;
        this.openIM = openIM;
        this.shopName = shopName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bg_wechat_phone;
    }

    @Override
    public void initUi() {
        LinearLayout llQrCodeContainer = mViewHolder.getView(R.id.ll_qr_code_container);
        LinearLayout llPhoneContainer = mViewHolder.getView(R.id.ll_phone_container);
        LinearLayout llWechatContainer = mViewHolder.getView(R.id.ll_wechat_container);

        // TextUtils.isEmpty treats null and "" alike, so a null phone, WeChat id or QR URL simply
        // hides that row.
        boolean isQrCode = !TextUtils.isEmpty(mQrCodeUrl);
        boolean isPhoneNum = !TextUtils.isEmpty(mPhone);
        boolean isWechat = !TextUtils.isEmpty(mWeChat);
        llQrCodeContainer.setVisibility(isQrCode ? View.VISIBLE : View.GONE);
        llPhoneContainer.setVisibility(isPhoneNum ? View.VISIBLE : View.GONE);
        llWechatContainer.setVisibility(isWechat ? View.VISIBLE : View.GONE);

        // Listeners are attached only inside the visible sections, so buttons in hidden rows get
        // no handlers.
        if (isQrCode) {
            ImageLoadUtils.load(mContext, mQrCodeUrl, mViewHolder.getView(R.id.iv_qr_code));
            mViewHolder.getView(R.id.tv_save_img).setOnClickListener(v -> {
                // The toast appears only when the callback receives at least one result, and an
                // empty list gives no message; the statistic below is sent at once, not after the
                // download ends.
                DownloadManager.create().downloadSingle(mQrCodeUrl, false, new FileHandleCallback<DownloadResultModel>() {
                    @Override
                    public void callback(List<DownloadResultModel> downloadResultModels) {
                        if (downloadResultModels.size() != 0) {
                            ToastUtils.showShort("保存图片成功");
                        }
                    }
                });
                SaStatisticUpload.vip_chat_click("微信-下载");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mViewHolder.getView(R.id.tv_to_add_friend).setOnClickListener(v -> {
                // Opens the shop's follow page in the mini program with openContact=1, and the
                // shop id is appended to the path unchanged.
                Utils.startMiniApp(mContext, AppConfig.get_WX_APP_ID(), mMiniAppName, "/pages/follow_detail/index?shop_id=" + mShopId + "&openContact=1");
                SaStatisticUpload.vip_chat_click("微信-加好友");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (isPhoneNum) {
            ((TextView) mViewHolder.getView(R.id.tv_phone)).setText(mPhone);
            mViewHolder.getView(R.id.tv_phone_copy).setOnClickListener(v -> {
                WgApp.copyText(mPhone);
                ToastUtils.showShort("复制成功");
                SaStatisticUpload.vip_chat_click("手机号-复制");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mViewHolder.getView(R.id.tv_call_phone).setOnClickListener(v -> {
                Utils.diallPhone(mPhone, mActivity);
                SaStatisticUpload.vip_chat_click("手机号-拨打");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        if (isWechat) {
            ((TextView) mViewHolder.getView(R.id.tv_wechat)).setText(mWeChat);
            mViewHolder.getView(R.id.tv_wechat_copy).setOnClickListener(v -> {
                WgApp.copyText(mWeChat);
                ToastUtils.showShort("复制成功");
                SaStatisticUpload.vip_chat_click("微信-复制");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        mViewHolder.getView(R.id.notice_ta_tv).setOnClickListener(v -> {
            SaStatisticUpload.vip_chat_click("通知ta");
            // The result arrives asynchronously, and if the request fails the callback never runs,
            // so this dialog stays open.
            getContactConditions((personalInformationFlag, subscribeFlag) -> {
                // personalInformationFlag is checked first, so when both flags are true only the
                // profile prompt shows; when both are false the notify page opens directly.
                if (personalInformationFlag) {
                    // The four booleans report whether a phone, QR code and WeChat id are present
                    // and whether online chat is enabled.
                    SaStatisticUpload.vip_chat_view("通知Ta-提醒留资", !TextUtils.isEmpty(mPhone), !TextUtils.isEmpty(mQrCodeUrl), !TextUtils.isEmpty(mWeChat), openIM);

                    new WgDialog.Builder(mContext).setSubTitle("需填写微信才能发通知哦")
                            .setLeftBtnText("取消")
                            .setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                            .setRightBtnText("去完善")
                            .setRightBtnTextColor(mContext.getResources().getColor(R.color._49C167))
                            .setRightBtnClickListener((view, dialog) -> {
                                Utils.openURLByNewWebview(mActivity, UrlConfig.getPageUrl("#/profile"));
                                SaStatisticUpload.vip_chat_click("个人资料-去完善");
                            }).create().show();
                } else if (subscribeFlag) {
                    SaStatisticUpload.vip_chat_view("通知Ta-提醒订阅", !TextUtils.isEmpty(mPhone), !TextUtils.isEmpty(mQrCodeUrl), !TextUtils.isEmpty(mWeChat), openIM);

                    new WgDialog.Builder(mContext).setSubTitle("需要Ta订阅你后才能发通知哦")
                            .setLeftBtnText("取消")
                            .setLeftBtnTextColor(mContext.getResources().getColor(R.color._1E2028))
                            .setRightBtnText("邀请Ta订阅")
                            .setRightBtnTextColor(mContext.getResources().getColor(R.color._49C167))
                            .setRightBtnClickListener((view, dialog) -> {
                                Utils.openURLByNewWebview(mActivity, UrlConfig.getPageUrl("#/xway/wx/mass/guide1"));
                                SaStatisticUpload.vip_chat_click("邀请Ta订阅");
                            }).create().show();
                } else {
                    try {
                        // The shop name goes into a query string, so it is encoded as UTF-8, a
                        // charset Java always supports, which leaves the catch branch only
                        // logging.
                        String encode = URLEncoder.encode(shopName, "UTF-8");
                        Utils.openURLByNewWebview(mActivity, UrlConfig.getPageUrl("#/increase/notify-merchants?shopId=" + mShopId + "&shopName=" + encode));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Runs in every branch, right after a prompt is shown or the notify page is
                // opened.
                dismiss();

            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The notify row is hidden when the user's shop id from WgUser equals mShopId.
        mViewHolder.getView(R.id.notice_lay).setVisibility(WgUser.getUser().getShopId().equals(mShopId) ? View.GONE : View.VISIBLE);
        mViewHolder.getView(R.id.tall_online_tv).setVisibility(openIM ? View.VISIBLE : View.GONE);
        mViewHolder.getView(R.id.tall_online_tv).setOnClickListener(v -> {
            SaStatisticUpload.contactTa("在线聊天");
            SaStatisticUpload.vip_chat_click("在线聊天");
            // Opens the chat session for this shop, then closes the dialog.
            Shadow.getService(IRnService.class).openSessionDetail(mContext, mShopId);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mViewHolder.getView(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void show() {
    }


    /**
     * 获取个人资料状态
     *
     * @param callBack 回调
     */
    private void getContactConditions(IContactConditionsCallBack callBack) {
        // The progress dialog is shown before the request and hidden in both the failure and
        // success handlers; the cast requires mContext to be an Activity.
        CommonProgressDialog.showProgressDialog((Activity) mContext);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getContactConditions(mShopId), new HttpObserver<JSONObject>("/xway-push/api/v3/user/data/getUserContactConditions") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort("获取联系弹窗条件失败");
                CommonProgressDialog.hideProgressDialog();
            }

            @Override
            protected void onSuccess(JSONObject response) {
                CommonProgressDialog.hideProgressDialog();
                try {
                    // A missing result object throws into the catch, so the callback is skipped;
                    // optBoolean gives false for a missing flag, which leads to the notify page.
                    JSONObject jsonObject = response.getJSONObject("result");
                    boolean personalInformationFlag = jsonObject.optBoolean("personalInformationFlag");
                    boolean subscribeFlag = jsonObject.optBoolean("subscribeFlag");
                    if (callBack != null) {
                        callBack.onGetContactConditions(personalInformationFlag, subscribeFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the two flags parsed from the contact-conditions response.
     */
    private interface IContactConditionsCallBack {
        void onGetContactConditions(boolean personalInformationFlag, boolean subscribeFlag);

    }
}
