/*
 * Builds mini-program share links and drives the dialogs and share statistics around them.
 * showShareMiniAppLinkPanel shows a guide dialog once, remembered through a preference flag,
 * before checkAppLink asks the server whether a link of the chosen kind can be issued. A positive
 * answer opens the link share dialog, and a request failure is routed by error code to a dialog,
 * toast or alert in checkMiniAppLinkStatus. getMiniAPPLink derives a request bean from ShareData
 * through getMiniAppLinkType and the regex helpers, calls the endpoint for that bean's type and
 * hands the resulting text to a GetMiniAPPLinkListener. The remaining methods fetch share-panel
 * banners and open the matching page, or report share and fan-forward statistics; several of them
 * write results back into the ShareData they are given.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.bean.AppShareBean;
import com.draterex.dragon.bean.ShareBannerBean;
import com.draterex.dragon.bean.ShareMiniAppLinkRequestBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.dialog.ShareMiniAppLinkGuideViewModel;
import com.draterex.dragon.share.dialog.ShareMiniAppLinkNotOpenedViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.MiniAppItemOnClickListener;
import com.draterex.dragon.viewmodel.MiniAppLinkShareViewModel;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.widget.alert.WgAlertDialog;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers with no fields of their own besides two string constants; all state they touch
 * lives in the ShareData passed in, in preferences, or in the signed-in user.
 */
public class ShareMiniAppLinkUtils {

    public static final String TYPE_URL_LINK = "urlLink";
    public static final String TYPE_SHORT_LINK = "shortLink";

    /**
     * 显示分享面板
     * @param mContext
     * @param mShareData
     */
    public static void showShareMiniAppLinkPanel(final Context mContext, final ShareData mShareData, final MiniAppItemOnClickListener itemOnClickListener) {
        // The flag defaults to false, so the first call on a device shows the guide; it is set to
        // true as soon as the guide is shown, so later calls go straight to checkAppLink.
        final boolean shareMiniAppLinkGuide = PrefsUtils.loadPrefBoolean(mContext, Constants.SHARE_MINI_APP_LINK_GUIDE, false);
        if (!shareMiniAppLinkGuide) {
            BaseDialog<ShareMiniAppLinkGuideViewModel> dialog = new BaseDialog<ShareMiniAppLinkGuideViewModel>(mContext) {
                @Override
                public ShareMiniAppLinkGuideViewModel initViewModel() {
                    // Closing the guide does nothing further; only the copy button continues to
                    // checkAppLink, so a first-time user who closes the guide gets no link check
                    // on that call.
                    return new ShareMiniAppLinkGuideViewModel(mContext, new ShareMiniAppLinkGuideViewModel.DialogClickListener() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onCopy() {
                            checkAppLink(mContext, mShareData, itemOnClickListener);
                        }
                    });
                }
            }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(-1, -2);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Written right after show, not on a button press, so the guide is not shown again
            // even if it was dismissed by touching outside.
            PrefsUtils.savePrefBoolean(mContext, Constants.SHARE_MINI_APP_LINK_GUIDE, true);
        } else {
            checkAppLink(mContext, mShareData, itemOnClickListener);
        }

    }

    /**
     * Fills a request bean from ShareData, calls one of five link endpoints chosen by the bean's
     * type, and reports the copy text to the listener; on failure the listener receives an empty
     * string.
     */
    public static void getMiniAPPLink(final Context mContext, final int actionType, String mpLinkType, final ShareData mShareData, boolean shareMiniAppLinkScene, final GetMiniAPPLinkListener listener) {
        Observable<ResponseBody> result = null;
        String path = null;
        // getMiniAppLinkType tests mShareData.webPath for emptiness but parses its path argument,
        // so both are the same string here.
        ShareMiniAppLinkRequestBean linkTypeBean = getMiniAppLinkType(mShareData.webPath, mShareData);
        // The caller's mpLinkType always overwrites whatever getMiniAppLinkType set.
        linkTypeBean.mpLinkType = mpLinkType;
        if (!TextUtils.isEmpty(mShareData.materialId)) {
            linkTypeBean.materialId = mShareData.materialId;
        }
        // Album id precedence is selfShopId, then album_id, then the signed-in user's shop id;
        // with both fields empty the user's own shop is sent.
        if (TextUtils.isEmpty(mShareData.selfShopId)) {
            linkTypeBean.albumId = TextUtils.isEmpty(mShareData.album_id) ? WgUser.getUser().getShopId() : mShareData.album_id;
        } else {
            linkTypeBean.albumId = mShareData.selfShopId;
        }
        // Only commodity links carry itemId and the grayscale entrance; selfGoodsId takes
        // precedence over item_id.
        if (linkTypeBean.type == 1) {
            if (TextUtils.isEmpty(mShareData.selfGoodsId)) {
                linkTypeBean.itemId = mShareData.item_id;
            } else {
                linkTypeBean.itemId = mShareData.selfGoodsId;
            }
            // A result of 0 leaves the bean field at its default, and panel type 2 never sends it.
            // E.g. shareType 138 gives 3; shareType 102 with holdShareType 1005 gives 3.
            int gray = getGrayscaleEntrance(mShareData);
            if (gray != 0 && mShareData.panelType != 2) {
                linkTypeBean.grayscaleEntrance = gray;
            }
            // Each branch pairs an endpoint path for the observer with the API call of the same
            // link type.
            path = "album/api/v3/miniapp/getCommodityLink?client_type=android";
            result = HttpCenter.getInstance().getApi().getMiniAppCommodityLink(linkTypeBean);
        } else if (linkTypeBean.type == 2) {
            path = "album/api/v3/miniapp/getShopUrl?client_type=android";
            result = HttpCenter.getInstance().getApi().getMiniAppShopLink(linkTypeBean);
        } else if (linkTypeBean.type == 3) {
            path = "album/api/v3/miniapp/getTagLink?client_type=android";
            result = HttpCenter.getInstance().getApi().getMiniAppTagLink(linkTypeBean);
        } else if (linkTypeBean.type == 4) {
            path = "album/api/v3/miniapp/getTagGroupLink?client_type=android";
            result = HttpCenter.getInstance().getApi().getMiniAppTagGroupLink(linkTypeBean);
        } else if (linkTypeBean.type == 5) {
            path = "album/api/v3/miniapp/getTimeLink?client_type=android";
            result = HttpCenter.getInstance().getApi().getMiniAppTimeLink(linkTypeBean);
        }

        HttpCenter.getInstance().request(result, new HttpObserver<JSONObject>(path) {
            @Override
            protected void onFailure(ApiException e) {
                if (null != listener) {
                    listener.onFinish("");
                }
            }

            @Override
            protected void onSuccess(JSONObject data) {
                // A missing result object leaves copystr empty, so the listener gets the same
                // empty string as on failure.
                JSONObject result = data.optJSONObject("result");
                String copystr = "";
                if (null != result) {
                    String link = result.optString("link");
                    String extraText = result.optString("extraText");
                    String text = result.optString("text");
                    // Default copy text is text followed directly by link, e.g. text "A" and link
                    // "B" give "AB"; this is what the listener receives for actionType 125 or a
                    // mini-app-link scene.
                    copystr = String.format("%s%s", text, link);
                    // 非小程序链接分享场景且有链接时，把链接拼到标题后并复制
                    if (actionType != 125 && !shareMiniAppLinkScene && !TextUtils.isEmpty(link)) {
                        // With an empty title the appended part starts directly with extraText;
                        // otherwise two newlines separate it from the title. E.g. title "Shoes",
                        // extraText "See: ", link "L" make the title "Shoes\n\nSee: L".
                        if (TextUtils.isEmpty(mShareData.title)){
                            copystr = String.format("%s%s", extraText, link);
                        }else {
                            copystr = String.format("\n\n%s%s", extraText, link);
                        }
                        // Only the appended part, without the title, is stored; the title itself
                        // is changed in place on ShareData, so a second successful call appends
                        // the link again.
                        PrefsUtils.savePrefString(mContext, "share_mini_app_link", copystr);
                        mShareData.title = String.format("%s%s", mShareData.title, copystr);
                        Utils.copyText(mShareData.title);
                    }
                }
                // The listener receives copystr whether or not the title was changed and the
                // clipboard written.
                if (null != listener) {
                    listener.onFinish(copystr);
                }
                if (data != null) {
                    NLog.e("ShareMiniAppLinkUtils", data.toString());
                }
            }
        });
    }

    /**
     * 判断分享哪个面板 里打开的小程序专享分享
     * @param path
     * @param mShareData
     * @return
     */
    public static ShareMiniAppLinkRequestBean getMiniAppLinkType(String path, ShareData mShareData) {

        // Starts from the type already on ShareData; the path checks below can replace it with 3,
        // 4 or 5, never with 1 or 2.
        ShareMiniAppLinkRequestBean bean = new ShareMiniAppLinkRequestBean();
        //商品：type=1，itemID；店铺：type=2；标签：type=3，tagList标签数组；标签组：type=4，tagGroupId标签组id；时间：type=5， startDate开始日期，精确到日。
        bean.type = mShareData.shareMiniAppLinkType;

        // An empty webPath returns that preset type with no date, group or tag fields filled.
        if (TextUtils.isEmpty(mShareData.webPath)) {
            return bean;
        }

        // The checks run in this order, so a path with a timestamp is always a time link (type 5),
        // even if it also has group_id or tag_id. group_id likewise beats tag_id. The timestamp
        // must sit between two "&" separators, as in "&timestamp=123&". Only the yyyy-MM-dd day
        // reaches the request.
        if (path.contains("&timestamp")) {
            // getMatcherNumber keeps the first signed integer inside the match, e.g.
            // "x&timestamp=456&y" yields "456".
            String time = getMatcherNumber("&timestamp=-?\\d+&", path);
            String date = Utils.getDateToString(Long.parseLong(time), "yyyy-MM-dd");
            bean.startDate = date;
            bean.type = 5;
        } else if (path.contains("group_id")) {
            // The greedy ".+" runs to the last "&" in the path, but only the first integer inside
            // that match is kept, e.g. "&group_id=42&x=7&" yields 42.
            String tagGroupId = getMatcherNumber("&group_id=.+&", path);
            bean.tagGroupId = Long.parseLong(tagGroupId);
            bean.type = 4;
        } else if (path.contains("tag_id")) {
            // Tag ids are read from a bracketed list in the match, e.g. "&tag_id=[3, 5]&" yields 3
            // and 5.
            ArrayList<Long> tagList = getMatcherArr("&tag_id=.+&", path);
            bean.tagList = tagList;
            bean.type = 3;
        }
        return bean;
    }


    /**
     * Returns the first optionally signed digit run inside the first match of regex, or an empty
     * string when regex does not match or the match has no digits; the loop returns on its first
     * hit, so it acts as a single check. E.g. "&group_id=.+&" on "a&group_id=12&t=3&" matches
     * "&group_id=12&t=3&" and returns "12".
     */
    public static String getMatcherNumber(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            String arr = m.group();
            Pattern pattern1 = Pattern.compile("-?\\d+");
            Matcher m1 = pattern1.matcher(arr);
            while (m1.find()) {
                return m1.group();
            }
        }
        return "";
    }

    /**
     * 匹配标签
     *
     * @param regex
     * @param text
     * @return
     */
    private static ArrayList<Long> getMatcherArr(String regex, String text) {
        // Returns an empty list when either pattern misses. The greedy bracket pattern spans from
        // the first "[" to the last "]" of the match and every bracket is then removed, so "[1,2]"
        // and "[1, 2]" both give 1 and 2, and a value with no comma gives a single element.
        ArrayList<Long> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        if (m.find()) {
            String arr = m.group();
            Pattern pattern1 = Pattern.compile("\\[.+\\]");
            Matcher m1 = pattern1.matcher(arr);
            if (m1.find()) {
                arr = m1.group().replace("[", "").replace("]", "");
                if (arr.contains(",")) {
                    String[] temp = arr.split(",");
                    for (int i = 0; i < temp.length; i++) {
                        list.add(Long.parseLong(temp[i].trim()));
                    }
                } else {
                    list.add(Long.parseLong(arr.trim()));
                }
            }
        }
        return list;
    }

    /**
     * Chooses the album and link kind to check, then asks the server; a true success flag opens
     * the link share dialog, a false one shows nothing, and a failed request is handled by error
     * code.
     */
    public static void checkAppLink(final Context mContext, final ShareData mShareData, final MiniAppItemOnClickListener itemOnClickListener) {
        // Same fallback as elsewhere: album_id, or the signed-in user's shop id when it is empty.
        String albumId = TextUtils.isEmpty(mShareData.album_id) ? WgUser.getUser().getShopId() : mShareData.album_id;
        String linkType = "shopLink";
        // For another user's album, a commodity check on panel 1 or 6 with an item id uses the
        // signed-in user's shop instead of the viewed album; panel 4 outside HomeActivity checks a
        // tag link; everything else is a shop link.
        if(!mShareData.isMyAlbum()){
            if ((mShareData.panelType == 1 || mShareData.panelType ==6) && mShareData.item_id != null){
                linkType = "commodityLink";
                albumId = WgUser.getUser().getShopId();
            }else if(mShareData.panelType == 4 && !(mContext instanceof HomeActivity)){
                linkType = "tagLink";
            }else{
                linkType = "shopLink";
            }

        }else{
            linkType = "shopLink";
        }

        //链接类型：店铺：shopLink; 商品：commodityLink; 标签：tagLink
        if (mShareData.isMyAlbum() && mShareData.panelType == 4 && !(mContext instanceof HomeActivity)){
            linkType = "tagLink";
        }
        Observable<ResponseBody> observable = HttpCenter.getInstance().getApi().getMiniAppEwmpLink(albumId,
                linkType);

        HttpCenter.getInstance().request(observable, new HttpObserver<JSONObject>("album/api/v3/album/ewmp/checkEwmpStatus") {
            @Override
            protected void onFailure(ApiException e) {
                checkMiniAppLinkStatus(mContext, e.getCode(), mShareData);
            }

            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    // getBoolean throws when success is absent or not boolean; the exception is
                    // only printed, so no dialog appears.
                    if (data.getBoolean("success")) {
                        BaseDialog<MiniAppLinkShareViewModel> dialog = new BaseDialog<MiniAppLinkShareViewModel>(mContext) {
                            @Override
                            public MiniAppLinkShareViewModel initViewModel() {
                                // The dialog's click only forwards to the caller's listener,
                                // skipping it when null.
                                return new MiniAppLinkShareViewModel(mContext, mShareData, new MiniAppItemOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        if (null != itemOnClickListener) {
                                            itemOnClickListener.onClick();
                                        }
                                    }
                                });
                            }
                        }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(-1, -2);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监测小程序链接开通情况
     *
     * @param mContext
     * @param code
     */
    private static void checkMiniAppLinkStatus(final Context mContext, int code, ShareData shareData) {
        // Two codes open a not-opened dialog pointing at an H5 page; three others show a toast or
        // an alert; any other code shows nothing.
        if (code == 140107 || code == 140102) {
            BaseDialog<ShareMiniAppLinkNotOpenedViewModel> dialog = new BaseDialog<ShareMiniAppLinkNotOpenedViewModel>(mContext) {
                @Override
                public ShareMiniAppLinkNotOpenedViewModel initViewModel() {
                    return new ShareMiniAppLinkNotOpenedViewModel(mContext, UrlConfig.getH5Url("ewmp/ewmp_widget?EwmpAccess=1"), false);
                }
            }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(-1, -2);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (code == 140110) {
            ToastUtils.showShort("暂不支持个人小程序");
        } else if (code == 14031) {
            ToastUtils.showShort("复制链接已达上限");
        } else if (code == 140109) {
            // The alert cannot be dismissed by touching outside; both buttons report the click to
            // Sensors tracking and only the positive one opens the authorisation page in the inner
            // web view.
            new WgAlertDialog(mContext).builder(WgAlertDialog.Type.NORMAL).setTitle("温馨提示").setMsg("您的企业专享小程序未开启链接管理权限，请先开启权限之后再进行操作").setPositiveButton("去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openInnerWebview(mContext, UrlConfig.getH5Url("album/guide_auth"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).setCanceledOnTouchOutside(false).show();
        }
    }

    /**
     * Receives getMiniAPPLink's copy text: text plus link, extraText plus link, or an empty string
     * when the request fails or the response has no result.
     */
    public static interface GetMiniAPPLinkListener {
        void onFinish(String text);
    }

    /**
     * 设置小程序类型
     *
     * @param miniType
     */
    private static void setMiniAppType(String miniType) {
        // Sends the chosen type as the miniType field; only success shows a toast asking the user
        // to share again, and failures are silent.
        Map<String, Object> params = new HashMap<>();
        params.put("miniType", miniType);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().setMiniAppType(params), new HttpObserver<JSONObject>("/miniapp/switching/setMiniType") {
            @Override
            protected void onSuccess(JSONObject data) {
                ToastUtils.showShort("切换成功，请重新分享");
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }


    /**
     * 获取分享面板的铺货渠道 banner，找到与 exhibitType 匹配的一项后跳转
     * @param mContext
     * @param type
     * @param mShareData
     */
    public static void getShareBanners(final Context mContext, final int type, final ShareData mShareData) {
        // Goods id precedence matches getMiniAPPLink: selfGoodsId over item_id.
        String itemId = TextUtils.isEmpty(mShareData.selfGoodsId) ? mShareData.item_id : mShareData.selfGoodsId;
        Observable<ResponseBody> observable = HttpCenter.getInstance().getApi().getShareAdEntry(itemId);
        HttpCenter.getInstance().request(observable, new HttpObserver<JSONObject>("xway/api/v3/share/banner") {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    // The response is serialised back to text and parsed into ShareBannerBean; a
                    // null bean, result or banner list ends quietly.
                    if (data != null && !TextUtils.isEmpty(data.toString())) {
                        ShareBannerBean bean = GsonUtils.parseJSON(data.toString(), ShareBannerBean.class);
                        if (bean == null || bean.getResult() == null || bean.getResult().getBanners() == null) {
                            return;
                        }
                        // Only the first banner whose xway type equals exhibitType is opened, and
                        // none is opened when nothing matches; any exception, parsing included, is
                        // caught and printed.
                        for (ShareBannerBean.Banner banner : bean.getResult().getBanners()) {
                            if (banner.getXwayType() == mShareData.exhibitType) {
                                JumpByUrl(banner, mContext, mShareData);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("获取分享面板铺货渠道失败==>", e.getMsg());
            }
        });
    }

    /**
     * 打开 banner 对应的页面
     *
     * @param banner
     */
    private static void JumpByUrl(ShareBannerBean.Banner banner, Context context, ShareData mShareData) {
        // Adds refer=share_panel with "&" when a query already exists, otherwise with "?", e.g.
        // "page?a=1" becomes "page?a=1&refer=share_panel".
        String productLocation = banner.getProductLocation();
        if (banner.getProductLocation().contains("?")) {
            productLocation += "&refer=share_panel";
        } else {
            productLocation += "?refer=share_panel";
        }
        Intent intent = new Intent();
        // Locations starting with "http" go through Utils.addParamForURL; anything else is
        // resolved as a page path by UrlConfig.getPageUrl.
        intent.putExtra("url", productLocation.startsWith("http") ? Utils.addParamForURL(productLocation) : UrlConfig.getPageUrl(productLocation));
        intent.setClass(context, WebviewActivity.class);
        context.startActivity(intent);
        // Reported after the web view is started, using the share fields already on ShareData.
        SaStatisticUpload.shareContent(mShareData.share_method, mShareData.share_content, mShareData.trackPanelType, mShareData.trackShareType, mShareData.isFastShare);
    }

    /**
     * Sets share_method, fills share_content when empty, derives item type and status labels, then
     * sends them all; because share_content is stored on ShareData, a later call keeps the label
     * from the first.
     */
    public static void shareSaStatisticUpload(ShareData mShareData, AppShareBean appShareBean, Context context) {
        mShareData.share_method = appShareBean.getShareName();
        if (TextUtils.isEmpty(mShareData.share_content)) {
            // On panel 4, HomeActivity means an album home page, own or another's; elsewhere
            // fragments of webPath decide, and a path matching none leaves share_content empty.
            if (mShareData.panelType == 4) {
                if ((context instanceof HomeActivity)) {
                    mShareData.share_content = mShareData.isMyAlbum()? "相册主页-自己" : "相册主页-他人";
                } else {
                    String webPath = mShareData.webPath;

                    if (!TextUtils.isEmpty(webPath) && webPath.contains("#/shop_qrcode")) {
                        mShareData.share_content = "相册二维码";
                    } else if (!TextUtils.isEmpty(webPath) && webPath.contains("#/shop_minicode")) {
                        mShareData.share_content = "小程序码";
                    } else if (!TextUtils.isEmpty(webPath) && webPath.contains("#/theme_detail")) {
                        mShareData.share_content = "动态详情页";
                    } else if(!TextUtils.isEmpty(webPath) && webPath.contains("goods_list")){
                        // A "&" is appended so a time parameter at the very end still meets the
                        // trailing "&" of the pattern, e.g. "goods_list?time=5" becomes
                        // "goods_list?time=5&" and is labelled a time page.
                        if(!TextUtils.isEmpty(ShareMiniAppLinkUtils.getMatcherNumber("time=-?\\d+&", webPath + "&"))){
                            mShareData.share_content = "时间单页";
                        }else{
                            mShareData.share_content = "商品分类页";
                        }
                    }
                }
            } else {
                // Type 0 counts as images only with at least one selected image; otherwise the
                // chain falls through to the text check, and an empty title leaves an empty label.
                StringBuilder shareContent = new StringBuilder();
                if ((mShareData.type == 0) && mShareData.mSelectedImg.size() > 0) {
                    shareContent.append("图片");
                } else if (mShareData.type == 1) {
                    shareContent.append("视频");
                } else if (mShareData.type == 3) {
                    shareContent.append("链接");
                } else if (mShareData.type == 4) {
                    shareContent.append("图片和视频");
                } else if (!TextUtils.isEmpty(mShareData.title)) {
                    shareContent.append("文字");
                }
                mShareData.share_content = shareContent.toString();
            }
        }

        // Starts as normal goods only inside ShareActivity; with an item id, a distribution type
        // wins over the agent mark, which wins over a group price above zero. Without an item id
        // outside ShareActivity the label stays empty.
        String item_type = "";
        if ((context instanceof ShareActivity)) item_type = "普通商品";
        if (!TextUtils.isEmpty(mShareData.item_id)) {
            if (mShareData.distributionConfig != null && mShareData.distributionConfig.distributionType != null) {
                // 供分销商品
                item_type = "供-分销商品";
            } else {
                if (mShareData.distributionAgentMark) {
                    // 代-帮卖商品
                    item_type = "代-帮卖商品";
                } else if (mShareData.mGroupPriceBean != null && mShareData.mGroupPriceBean.getPrice() > 0) {
                    item_type = "活动商品";
                } else {
                    item_type = "普通商品";
                }
            }
        }

        String item_status;
        // The switch preference defaults to true, so the status is closed only once it has been
        // stored as false; otherwise the switch item's title is used, with "其他" when it or its
        // title is missing.
        if (!PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true)) {
            item_status = "已关闭";
        } else if (mShareData.switchItemBean != null) {
            if (TextUtils.isEmpty(mShareData.switchItemBean.title)) {
                item_status = "其他";
            } else {
                item_status = mShareData.switchItemBean.title;
            }
        } else {
            item_status = "其他";
        }

        // These two share types replace the share_method set from the app bean at the start.
        if (140 == mShareData.shareType) {
            mShareData.share_method = "朋友圈海报";
        } else if (99 == mShareData.shareType) {
            mShareData.share_method = "SVIP入口";
        }

        SaStatisticUpload.shareContent4(mShareData.share_method, mShareData.share_content, item_type, item_status, mShareData.trackPanelType, mShareData.trackShareType, mShareData.isFastShare);
    }

    /**
     * 相册粉丝统计
     * mShareData album_id 被转发相册id
     * mShareData item_id 被转发的商品id
     *
     * @param mContext
     * @param mShareData
     */
    public static void shareLogTrackReport(Context mContext, ShareData mShareData, String mImStatus) {
        int fansSource = 1;//商品转发：1；相册转发：0
        String pageActs = "";
        // Panel 4 from HomeActivity and panels 3 and 8 count as album forwards and add
        // shop_achv_act only when album_id equals the signed-in user's shop id; panel 4 elsewhere
        // uses source 2 and always both actions.
        if (mShareData.panelType == 4) {
            if ((mContext instanceof HomeActivity)) {
                fansSource = 0;//相册转发
                pageActs = !TextUtils.isEmpty(mShareData.album_id) && WgUser.getUser().getShopId().equals(mShareData.album_id) ? "shop_achv_act|shop_fans_act" : "shop_fans_act";
            } else {
                fansSource = 2;
                pageActs = "shop_achv_act|shop_fans_act";
            }
        } else if (mShareData.panelType == 3 || mShareData.panelType == 8) {
            fansSource = 0;//相册转发
            pageActs = !TextUtils.isEmpty(mShareData.album_id) && WgUser.getUser().getShopId().equals(mShareData.album_id) ? "shop_achv_act|shop_fans_act" : "shop_fans_act";
        } else {
            pageActs = "shop_achv_act";
        }

        // Only item forwards report the user's own shop; album forwards report album_id.
        String shopId = (fansSource == 1) ? WgUser.getUser().getShopId() : mShareData.album_id;
        String itemId = mShareData.item_id;
        String shopAdminId = WgUser.getUser().getShopId();
        int handoverStatus = 99;
        // mImStatus, when not empty, must be a numeric string, because it is parsed before the
        // share type is checked.
        if (TextUtils.isEmpty(mImStatus)) {
            handoverStatus = 99;
        } else {
            handoverStatus = Integer.parseInt(mImStatus);
        }
        // The first group of share types forces 1 and the second forces 0 whatever mImStatus says;
        // the third sends no report at all when mImStatus is empty. E.g. shareType 125 with
        // mImStatus "3" reports 3.
        if ((mShareData.shareType == 102 ||
                mShareData.shareType == 137 ||
                mShareData.shareType == 136 ||
                mShareData.shareType == 138 ||
                mShareData.shareType == 141 ||
                mShareData.shareType == 139)) {
            handoverStatus = 1;
        } else if (mShareData.shareType == 101 ||
                mShareData.shareType == 107) {
            handoverStatus = 0;
        } else if (mShareData.shareType == 125 ||
                mShareData.shareType == 123 ||
                mShareData.shareType == 112 ||
                mShareData.shareType == 111) {
            if (TextUtils.isEmpty(mImStatus)) {
                return;
            }
        }
        LogTrackReportUtils.getInstance().fansForward(shopId, itemId, shopAdminId, fansSource, handoverStatus, 1, pageActs);
    }

    /**
     * 获取灰度入口类型
     *
     * @param mShareData
     * @return
     */
    private static int getGrayscaleEntrance(ShareData mShareData) {
        // Unlisted share types return 0, which getMiniAPPLink treats as not sending the field; 102
        // defers to holdShareType and so never yields 0.
        int grayscaleEntrance = 0;
        switch (mShareData.shareType) {
            case 139:
                grayscaleEntrance = 2;
                break;
            case 138:
                grayscaleEntrance = 3;
                break;
            case 137:
                grayscaleEntrance = 4;
                break;
            case 136:
                grayscaleEntrance = 5;
                break;
            case 102:
                grayscaleEntrance = getByHoldShareType(mShareData.holdShareType);
                break;
        }
        return grayscaleEntrance;
    }


    /**
     * 获取码匹配类型跟灰度入口
     * @param holdShareType
     * @return
     */
    public static int getByHoldShareType(int holdShareType) {
        // Unlisted values fall to 1, the same as 2 and 25, so a result of 1 does not tell an
        // unmapped value apart. E.g. 1006 gives 2 and 26 gives 6.
        int type;
        switch(holdShareType) {
            case 2:
            case 25:
                type = 1;
                break;
            case 26:
                type = 6;
                break;
            case 1003:
                type = 5;
                break;
            case 1005:
                type = 3;
                break;
            case 1006:
                type = 2;
                break;
            default:
                type = 1;
        }
        return type;
    }
}
