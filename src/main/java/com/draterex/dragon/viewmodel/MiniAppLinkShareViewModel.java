/*
 * Shows a share menu for a mini-program link, with WeChat chat, timeline, favourite, copy and
 * cancel buttons. Each share button notifies the optional click listener, asks
 * ShareMiniAppLinkUtils for a link of the needed kind, and then dismisses the dialog. A non-empty
 * link is either sent to WeChat as a plain text message through sendWxText or copied to the
 * clipboard. An empty link only produces a failure toast.
 */
package com.draterex.dragon.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.share.ShareMiniAppLinkUtils;

import wego.wgcommon.AppExecutors;

public class MiniAppLinkShareViewModel extends BaseViewModel {

    /**
     * Optional. Each button that uses it checks it for null first.
     */
    private final MiniAppItemOnClickListener mClickItemListener;
    /**
     * Every share button reads this for the share type, the log report and the link request. It
     * must be non-null before a button is tapped, because shareType is dereferenced directly.
     */
    private ShareData mShareData;

    public MiniAppLinkShareViewModel(Context context, ShareData shareData, MiniAppItemOnClickListener mClickItemListener) {
        super(context);
        this.mShareData = shareData;
        this.mClickItemListener = mClickItemListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_link_share;
    }

    @Override
    public void show() {

    }

    @Override
    public void initUi() {

        // Scene 0 is the WeChat SDK's chat-session scene, and the log report is tagged "0" to
        // match.
        mViewHolder.setOnClickListener(R.id.dialog_wx, v -> {
            if (mClickItemListener != null) {
                mClickItemListener.onClick();
            }
            ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, "0");
            // The callback touches only captured values and static helpers. It therefore still
            // works if it runs after dismiss() below has closed the dialog.
            ShareMiniAppLinkUtils.getMiniAPPLink(BaseActivity.topActivity(), mShareData.shareType, "shortLink", mShareData, true, shortLink -> {
                if (!TextUtils.isEmpty(shortLink)) {
                    AppExecutors.autoExecute(() -> sendWxText(shortLink, 0));
                } else {
                    ToastUtils.showShort("生成小程序链接失败");
                }
            });
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.dialog_wx_circle, v -> {
            if (mClickItemListener != null) {
                mClickItemListener.onClick();
            }
            ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, "1");
            ShareMiniAppLinkUtils.getMiniAPPLink(BaseActivity.topActivity(), mShareData.shareType, "shortLink", mShareData, true, shortLink -> {
                if (!TextUtils.isEmpty(shortLink)) {
                    AppExecutors.autoExecute(() -> sendWxText(shortLink, 1));
                } else {
                    ToastUtils.showShort("生成小程序链接失败");
                }
            });
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.iv_icon_wx_favour, v -> {
            if (mClickItemListener != null) {
                mClickItemListener.onClick();
            }
            ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, null);
            ShareMiniAppLinkUtils.getMiniAPPLink(BaseActivity.topActivity(), mShareData.shareType, "shortLink", mShareData, true, shortLink -> {
                if (!TextUtils.isEmpty(shortLink)) {
                    AppExecutors.autoExecute(() -> sendWxText(shortLink, 2));
                } else {
                    ToastUtils.showShort("生成小程序链接失败");
                }
            });
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }).setOnClickListener(R.id.iv_icon_share_copy, v -> {
            if (mClickItemListener != null) {
                mClickItemListener.onClick();
            }
            ShareMiniAppLinkUtils.getMiniAPPLink(BaseActivity.topActivity(), mShareData.shareType, "urlLink", mShareData, true, shortLink -> {
                if (!TextUtils.isEmpty(shortLink)) {
                    AppExecutors.autoExecute(() -> {
                        Utils.copyText(shortLink);
                        ToastUtils.showShort("复制成功，可跨平台打开");
                    });
                } else {
                    ToastUtils.showShort("生成小程序链接失败");
                }
            });
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setOnClickListener(R.id.dialog_cancel, v -> {
            mBaseDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBaseDialog.setOnDismissListener(dialogInterface -> {

        });
    }

    /**
     * 向微信发送文本消息。
     */
    public static void sendWxText(String text, int scene) {
        // The same text is used as the text object's content and as the message description, and
        // the request goes to the given scene (0, 1 or 2 as used above).
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "link" followed by the current millis, so sends in different
        // milliseconds get distinct ids.
        req.transaction = buildTransaction("link");
        req.message = msg;
        req.scene = scene;
        // A new IWXAPI is created on every send from the application instance and the configured
        // app id. The third argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }

    /**
     * Appends the current time in millis to the type. With type "link" at millis 12345 the result
     * is "link12345", and a null type yields "12345" alone.
     */
    private static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
