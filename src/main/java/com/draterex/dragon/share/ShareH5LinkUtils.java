/*
 * Starts WeChat web-link sharing of albums and items, gated on the user's link permission. The
 * ShareData entry points first call the user fee status endpoint: a successful reply either opens
 * the bottom link-share dialog or, on the Moments path, closes a ShareActivity and shares at once
 * through shareWxWeb. On failure, error codes 10001 and 10005 lead to the open-link dialog or the
 * VIP shop web page, and any other code becomes a toast. shareWxWeb builds the title, cover, link
 * and description and hands them to ShareUtils.shareWxWeb, while the ShareBean entry points check
 * UserInfoUtil locally before showing the dialog.
 */
package com.draterex.dragon.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.bean.ShareBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.common.share.antifold.UserInfoUtil;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.share.dialog.ShareLinkViewModel;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.MiniAppItemOnClickListener;
import com.draterex.dragon.viewmodel.WXLinkShareViewModel;
import com.draterex.dragon.widget.CommonDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import org.json.JSONObject;

public class ShareH5LinkUtils {

    /**
     * Shows the share dialog only when the local permission check passes; otherwise the check
     * itself has already shown the open-link dialog.
     */
    public static void checkAndShareH5Link(Context context, ShareBean shareBean) {
        if (checkH5LinkPermission(context)) {
            shareH5Link(context, shareBean);
        }
    }

    /**
     * Returns false and shows the non-fold open-link dialog when UserInfoUtil reports no H5 link
     * permission, so callers only need to stop on false.
     */
    public static boolean checkH5LinkPermission(Context context) {
        boolean b = UserInfoUtil.hasH5LinkPermission();
        if (!b) {
            showOpenLinkVipDialog(context, false);
            return false;
        }
        return true;
    }

    public static void shareH5Link(Context context, ShareBean shareBean) {
        if (checkH5LinkPermission(context)) {
            // The dialog builds its view model from the captured ShareBean; the sheet sits at the
            // bottom, full width, with its height wrapping the content.
            BaseDialog<WXLinkShareViewModel> shareDialog = new BaseDialog<WXLinkShareViewModel>(context) {
                @Override
                public WXLinkShareViewModel initViewModel() {
                    return new WXLinkShareViewModel(mContext, shareBean);
                }
            };
            shareDialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM)
                    .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show();
        }
    }

    public static void shareH5Link2(Context mContext, ShareData mShareData) {
        shareH5LinkToWechatCycle(mContext, mShareData);
    }

    public static void shareH5LinkToWechatCycle(final Context mContext, final ShareData mShareData) {
        // The reply body is never read: success alone lets the user share, and on failure the
        // error code picks the fallback.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserFeeStatus(), new HttpObserver<JSONObject>("/album/api/v1/userCommonSetting/getUserFeeStatus") {
            @Override
            protected void onSuccess(JSONObject info) {

                // A ShareActivity caller is closed first, unless it is already finishing; any
                // other context stays open.
                if (mContext instanceof ShareActivity) {
                    ShareActivity shareActivity = (ShareActivity) mContext;
                    if (!shareActivity.isFinishing()) {
                        shareActivity.finish();
                    }
                }

                // isOpen true makes an empty link abort with a toast, and shareMoment true targets
                // Moments and drops the description.
                shareWxWeb(true, mShareData, true, mContext);
            }

            @Override
            protected void onFailure(ApiException e) {
                // Code 10001 shows the open-link dialog in fold mode; 10005 opens the VIP shop
                // page directly.
                if(e.getCode() == 10001){
                    showOpenLinkVipDialog(mContext, true);
                }else if(e.getCode() == 10005){
                    String host = UrlConfig.getH5Url("vip_shop_link");
                    // Inserts a referrer_title query parameter just before the #/vip_shop_link
                    // fragment, so it lands in the query part and not in the hash route.
                    host = host.replace("#/vip_shop_link","&referrer_title=防折叠链接分享#/vip_shop_link");
                    Utils.openURLByNewWebview(mContext, host);
                }else{
                    ToastUtils.showShort(e.getMsg());
                }
            }
        });
    }

    public static void shareH5Link(Context mContext, ShareData mShareData) {
        shareH5Link(mContext, mShareData, null);
    }

    public static void shareH5Link(final Context mContext, final ShareData mShareData, final MiniAppItemOnClickListener listener) {
        // Same status check as the Moments path, but success opens the link-share dialog and
        // passes the optional listener through to WXLinkShareViewModel.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserFeeStatus(), new HttpObserver<JSONObject>("/album/api/v1/userCommonSetting/getUserFeeStatus") {
            @Override
            protected void onSuccess(JSONObject info) {
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the user sees nothing in that case.
                try {
                    showLinkShareDialog(mContext, mShareData, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                if(e.getCode() == 10001){
                    // Unlike the Moments path, the dialog here is not in fold mode and the shop
                    // page opens without a referrer parameter.
                    showOpenLinkVipDialog(mContext, false);
                }else if(e.getCode() == 10005){
                    String host = UrlConfig.getH5Url("vip_shop_link");
                    Utils.openURLByNewWebview(mContext, host);
                }else{
                    ToastUtils.showShort(e.getMsg());
                }
            }
        });
    }

    /**
     * 显示开通链接权益弹框
     */
    private static void showOpenLinkVipDialog(Context context, boolean isFold) {
        System.out.println("showOpenLinkVipDialog -------");
        // isFold is passed to ShareLinkViewModel, which uses it for its statistics value and to
        // add the referrer parameter to the shop URL.
        BaseDialog<ShareLinkViewModel> shareDialog = new BaseDialog<ShareLinkViewModel>(context) {
            @Override
            public ShareLinkViewModel initViewModel() {
                return new ShareLinkViewModel(mContext, UrlConfig.getH5Url("vip_shop_link"), isFold);
            }
        };
        shareDialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM)
                .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .show();
    }

    /**
     * Shows the link-share bottom sheet directly, with no permission or fee check; the
     * status-checked path is shareH5Link.
     */
    public static void showLinkShareDialog(Context context, final ShareData mShareData, final MiniAppItemOnClickListener listener) {
        BaseDialog<WXLinkShareViewModel> shareDialog = new BaseDialog<WXLinkShareViewModel>(context) {
            @Override
            public WXLinkShareViewModel initViewModel() {
                return new WXLinkShareViewModel(mContext, mShareData, listener);
            }
        };
        shareDialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM)
                .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .show();
    }

    /**
     * 相册网址到期提醒
     */
    private static void showLinkVipRenewalDialog(Context mContext) {
        // Two-button renewal reminder: the confirm button opens the VIP shop page in a new web
        // view, and cancel only closes the dialog.
        CommonDialog dialog = new CommonDialog(mContext, "相册网址过期提醒", "相册网址已过期，请续费后继续使用","稍后","去续费");
        dialog.setOnDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onOKClick() {
                String url = UrlConfig.getH5Url("vip_shop_link");
                Utils.openURLByNewWebview(mContext, url);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * Builds the WeChat web share from ShareData. The title is the saved share title, or the plain
     * title when that is empty or the data has sources. The link is rebuilt from shop id, album
     * and item where possible, or else the server link is kept. The title is then cut at the
     * details marker and falls back to a generic text.
     */
    public static void shareWxWeb(boolean isOpen, ShareData mShareData, boolean shareMoment, Context mContext) {//是否是打开链接分享

        String text = "";
        // 如果有来源，不要在传过来的标题
        if (TextUtils.isEmpty(mShareData.saveShareTitle) || mShareData.hasSources()) {
            if(!TextUtils.isEmpty(mShareData.title)){
                text = mShareData.title;//给剪切版剪切的文字说明
            }
        } else {
            text = mShareData.saveShareTitle;
        }
        // The text is copied before any check, so it is copied even when the empty-link check
        // below returns early, and it may be empty.
        WgApp.copyText(text);
        String cover = "";
        //logo和标题
        String title;

        // Panel type 4 uses the saved album banner and name only when called from HomeActivity;
        // from any other context it takes the generic branch.
        if (mShareData.panelType == 4 && mContext instanceof HomeActivity) {
            cover = PrefsUtils.loadPrefString(mContext, Constants.TARGET_ALBUM_BANNER_URL);
            title = PrefsUtils.loadPrefString(mContext, Constants.TARGET_ALBUM_NAME);
        } else {
            //logo和标题
            title = !TextUtils.isEmpty(text) ? text : "";

            // Panel type 3 replaces whatever title came from the share data.
            if (mShareData.panelType == 3) {
                title = "【店长推荐】来逛逛我的相册，肯定有你喜欢的~";
            }

            //封面
            cover = mShareData.mSelectedImg != null && mShareData.mSelectedImg.size() > 0 ? mShareData.mSelectedImg.get(0) : "https://img.album.example/product/logo_share_link.jpg";
        }

        String host = UrlConfig.getHost();

        String link = mShareData.link;//服务器端的链接
        // The stored shop id decides whether a link is rebuilt; when it is empty, own albums keep
        // the server link and the last branch keeps the default host.
        String shopId = PrefsUtils.loadPrefString(WgApp.app.getApp(), "my_shop_id");
        if (mShareData.isMyAlbum) {
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(mShareData.item_id)) {
                // In release builds the www label of the fixed host is replaced by the shop id,
                // giving a per-shop subdomain; other builds keep UrlConfig's host. With album a1
                // and item i9 the link ends in static/index.html?#/theme_detail/a1/i9.
                host = AppConfig.RELEASE ? "https://www.album.example/".replace("www", shopId) : host;
                link = host + "static/index.html?#/theme_detail/" + mShareData.album_id + "/" + mShareData.item_id;
            }
        } else {
            // For other albums, a self goods id switches the link to the user's own shop id and
            // goods id.
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(mShareData.selfGoodsId)) {
                host = AppConfig.RELEASE ? "https://www.album.example/".replace("www", shopId) : host;
                link = host + "static/index.html?#/theme_detail/" + mShareData.selfShopId + "/" + mShareData.selfGoodsId;
            } else {
                // Otherwise a link is always built, using the user's shop id when album_id is
                // empty.
                String album_id = mShareData.album_id;
                if (TextUtils.isEmpty(album_id)) {
                    album_id = WgUser.getUser().getShopId();
                }
                // Blanks a null item_id on the caller's ShareData so the concatenation below does
                // not insert the text null.
                if (TextUtils.isEmpty(mShareData.item_id)) {
                    mShareData.item_id = "";
                }

                // In this branch only a release build with a stored shop id gets the per-shop
                // host.
                host = AppConfig.RELEASE && !TextUtils.isEmpty(shopId) ? "https://www.album.example/".replace("www", shopId) : host;
                link = host + "static/index.html?#/theme_detail/" + album_id + "/" + mShareData.item_id;
            }
        }

        // Only the server link can still be empty here, since every rebuilt link has a fixed path;
        // the toast and early return happen only when isOpen is set.
        if (TextUtils.isEmpty(link) && isOpen) {
            ToastUtils.showShort("未获取到分享链接，请稍后重试");
            return;
        }
        // Type 3 falls back to linkTitle only when no title has been found so far.
        if (mShareData.type == 3) {
            if (TextUtils.isEmpty(title)) {
                title = mShareData.linkTitle;
            }
        }
        // Everything from the details marker onward is dropped, so a title of Shoes followed by
        // the marker and a URL becomes just Shoes.
        String replaceString = "👉查看详情：";
        if(title.contains(replaceString)){
            int index = title.indexOf(replaceString);
            title = title.substring(0,index);
        }
        //标题
        if (TextUtils.isEmpty(title)) {
            title = "分享链接";
        }
        // Moments shares carry no description; chat shares get the shop-name line from
        // getLinkDesc.
        shareWxWeb(shareMoment, title, cover, link, shareMoment ? "" : getLinkDesc());
    }

    /**
     * 微信分享网页
     *
     * @param shareMoments 朋友圈和微信
     */
    public static void shareWxWeb(boolean shareMoments, ShareBean shareBean) {
        shareWxWeb(shareMoments, shareBean.getTitle(), shareBean.getCover(), shareBean.getLink(), shareBean.getDesc());
    }

    public static void shareWxWeb(boolean shareMoments, String title, String cover, String link, String desc) {
        // ShareUtils takes the target as an int: 1 for Moments, 0 otherwise.
        ShareUtils.shareWxWeb(shareMoments ? 1 : 0, title, cover, link, desc, null);
    }

    /**
     * 获取链接描述
     *
     * @return
     */
    public static String getLinkDesc() {
        // With shop name Demo Shop this returns 来自于【Demo Shop】的分享; with no shop name the
        // description is empty.
        String shopName = UserInfoUtil.getShopName();
        if (!TextUtils.isEmpty(shopName)) {
            return String.format("来自于【%s】的分享", shopName);
        }
        return "";
    }

}
