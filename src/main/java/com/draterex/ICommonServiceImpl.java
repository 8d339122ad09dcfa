/*
 * Implements the ICommonService contract so other modules can reach app-level features: the
 * activity stack, web view and offline H5 dialogs, WeChat mini-app and text sharing, image loading
 * and bitmap files, statistics, and network and device information. The class has no fields.
 * Almost every method converts or casts its arguments and delegates to a static helper or
 * singleton, reading shared state from the top activity, saved preferences, WgUser and NodeConfig.
 * Several methods route through each other: the offline dialog helpers look up ICommonService
 * through Shadow and call openWebViewDialog, copyGoodsTitle's buttons call
 * copyGoodsTitleWithMiniLinkShare, and both preImageLongClicked overloads end in the private
 * preImageLongClick dialog. Parameters typed Object are cast to app beans such as ShareData or
 * GoodsListBean without a check, so callers must pass those types.
 */
package com.draterex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.network.NetworkHelper;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.ContextUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.FilesUtils;
import com.draterex.base.utils.MediaUtils;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.base.utils.StringUtil;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.GlideApp;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.NetChangeRouteActivity;
import com.draterex.dragon.activity.NetCheckActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.WebViewDialogManager;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HoldThemeBean;
import com.draterex.dragon.bean.LogInfoBean;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.bean.ShareMiniAppLinkRequestBean;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.CustomerUtil;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.Service.bean.InputPhoneInfo;
import com.draterex.dragon.customizeInput.Service.bean.InputSettingUtils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.customizeInput.flowwindow.PermissionUtil;
import com.draterex.dragon.dialog.location.GoodsLocationDialog;
import com.draterex.dragon.examine.ExamineTool;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.preview.imageviewer.ImagePreviewViewPagerActivity;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.service.recent.OSUtils;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.GetAlbumDynamicProvider;
import com.draterex.dragon.userProvider.GetVipObjectProvider;
import com.draterex.dragon.userProvider.IGetVipCallback;
import com.draterex.dragon.userProvider.ShareAppProvider;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.BubbleShowManager;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.PackageUtils;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.utils.SystemUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.ImagePreViewViewModel;
import com.draterex.dragon.viewmodel.ImageWebviewViewModel;
import com.draterex.dragon.watermark.WatermarkDecoration;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.draterex.imageloader.ImageLoader;
import com.elronor.floatingwindow.FloatingViewToast;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.model.GalleryPublishedMediaRepository;
import com.elronor.gallery.utils.ImageUtil;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.home.R;
import com.elronor.home.model.DynamicRepo;
import com.elronor.home.view.TabMenuHelper;
import com.elronor.jigsaw.utils.ScreenUtils;
import com.elronor.router.center.WgRouterCenter;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.share.WgShare;
import com.elronor.video.view.activity.WgVideoPlayActivity;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.ILoadMainData;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.textselecthelper.SelectableTHelper;
import com.wg.live.view.WgLive;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ICommonServiceImpl implements ICommonService {


    @Override
    public boolean isGoodsEditActivity() {
        // Compares the exact runtime class, so a subclass of ShareActivity on top returns false. A
        // null top activity also returns false, because of the short-circuit before getClass().
        return topActivity() != null && topActivity().getClass() == ShareActivity.class;
    }

    @Override
    public boolean isHomeActivity(Context context) {
        return context instanceof HomeActivity;
    }

    @Override
    public String getShareActivityClassName() {
        return ShareActivity.class.getName();
    }

    @Override
    public Activity topActivity() {
        return BaseActivity.topActivity();
    }

    @Override
    public void finishActivityStack() {
        BaseActivity.finishActivityStack();
    }

    @Override
    public void finishActivity(Activity activity) {
        // A null activity is ignored, and a MainActivity is never finished through this path, so
        // the main host survives callers that finish whatever they are handed.
        if(activity == null) return;
        if (activity instanceof MainActivity) return;
        activity.finish();
    }

    @Override
    public void handleLongPressImageMenu(String result) {
        // Shows a bottom-anchored dialog, full width with wrapped height, on the current top
        // activity. Its view model is built from the long-press result string, and its window
        // animation is set to 5.
        new BaseDialog<ImageWebviewViewModel>(topActivity()){

            @Override
            public ImageWebviewViewModel initViewModel() {
                return new ImageWebviewViewModel(result,mContext);
            }
        }.setWindowAnimations(5)
                .setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show();
    }

    @Override
    public void showUpWebView(WebView webView) {
        SaStatisticUpload.showUpWebView(webView);
    }

    @Override
    public void showUpX5WebView(Object object) {
        // The parameter is cast to X5WebView, so passing any other type throws ClassCastException.
        SaStatisticUpload.showUpX5WebView((X5WebView)object);
    }


    @Override
    public List<LogInfoBean.SingleAtt> getLogInfoList() {
        // Builds the diagnostic list as labelled pairs in a fixed order: network status, OS
        // release with the Android version, app version, brand, device name, the saved WeChat
        // version (empty when never saved), cache size, whether a crash happened today, native
        // host, watermark state and share mode.
        List<LogInfoBean.SingleAtt> infoList = new ArrayList<>();

        infoList.add(new LogInfoBean.SingleAtt("网络类型", NetworkHelper.sharedHelper().getNetworkStatus().name()));
        infoList.add(new LogInfoBean.SingleAtt("SDK版本", Build.VERSION.RELEASE + "(" + SystemUtils.getAndroidVersion() + ")"));
        infoList.add(new LogInfoBean.SingleAtt("app版本", PackageUtils.getAppVersion(DragonApplication.getInstance())));
        infoList.add(new LogInfoBean.SingleAtt("厂商", Build.BRAND));
        infoList.add(new LogInfoBean.SingleAtt("设备名称", SystemUtils.getDeviceName()));
        infoList.add(new LogInfoBean.SingleAtt("微信版本", PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "")));
        infoList.add(new LogInfoBean.SingleAtt("缓存大小", SystemUtils.getCacheSize()));
        // Boolean facts are rendered as fixed display words rather than true or false, so the list
        // holds only strings.
        infoList.add(new LogInfoBean.SingleAtt("是否崩溃", SystemUtils.isCrashToday() ? "是" : "否"));

        infoList.add(new LogInfoBean.SingleAtt("域名", UrlConfig.getHostNative()));
        infoList.add(new LogInfoBean.SingleAtt("水印", Utils.isHasWatermark() ? "有" : "无"));
        infoList.add(new LogInfoBean.SingleAtt("分享方式", Utils.isOldShareWay() ? "OLD" : "NEW"));

        return infoList;
    }

    @Override
    public String getRecentClipData() {
        return Utils.getRecentClipData();
    }


    @Override
    public boolean isOpenWaterMark() {
        return WgFileSave.isOpenWaterMark();
    }

    @Override
    public boolean isWX7010Up() {
        return ServiceAppConfig.isWX7010Up();
    }


    @Override
    public void logout(Activity activity) {
        LogoutUtils.quitAccount(activity);
    }

    @Override
    public void startNetCheckActivity(Context context) {
        NetCheckActivity.startNetCheckActivity(context, "");
    }

    @Override
    public void showDynamicPublishPopNotice(Activity activity, View anchor, String message) {
        BubbleShowManager.showTips(activity, anchor, message);
    }

    @Override
    public void startNetErrorActivity(Context context) {
        // Opens a bundled asset page with a fixed title through the bridge, rather than through a
        // dedicated activity.
        WgBridge.createOption()
                .setTitle("解决方案")
                .setUrl("file:///android_asset/nonetwork_reason.html")
                .open(context);
    }

    @Override
    public void startNetChangeRouteActivity(Context context, String directUrl) {
        NetChangeRouteActivity.startNetChangeRouteActivity(context, directUrl);
    }

    @Override
    public void jumpToWebViewActivity(Context context, String url) {
        // Null contexts are ignored. The target URL travels under the extra key "url".
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("url", url);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开小程序
     */
    @Override
    public void startMiniApp(Context context, String userName, String path) {
        // Uses the app's own configured WeChat app id. The four-argument overload lets callers
        // supply a different id.
        Utils.startMiniApp(context, AppConfig.get_WX_APP_ID(), userName, path);
    }


    @Override
    public void startMiniApp(Context context, String appID, String userName, String path) {
        Utils.startMiniApp(context, appID, userName, path);
    }


    @Override
    public void shareMiniApp(String miniappName, String miniappPath, String title, String description, ArrayList<String> mSelectedImg, String link, int type, CallBack callback) {
        // Copies each argument into a fresh ShareData, with statistics upload switched on, before
        // handing it to ShareUtils.shareMiniApp.
        ShareData shareData = new ShareData();
        shareData.isSaStatisticUpload = true;
        shareData.description = description;
        shareData.mSelectedImg = mSelectedImg;
        shareData.type = type;
        shareData.link = link;
        shareData.miniappName = miniappName;
        shareData.miniappPath = miniappPath;
        shareData.title = title;

        ShareUtils.shareMiniApp(shareData, null);
    }

    @Override
    public void shareMiniApp(String miniappName, String miniappPath, String title, String description, ArrayList<String> mSelectedImg, String videoURL, String link, int type, String normalPrice, CallBack callback) {
        // Uses the same field mapping as the shorter overload, then adds a price switch and the
        // video URL.
        ShareData shareData = new ShareData();
        shareData.isSaStatisticUpload = true;
        shareData.description = description;
        shareData.mSelectedImg = mSelectedImg;
        shareData.type = type;
        shareData.link = link;
        shareData.miniappName = miniappName;
        shareData.miniappPath = miniappPath;
        shareData.title = title;



        // The price switch is offered only when a normal price is given, and it starts selected.
        // Its price rule comes from the saved preference "js_poster_price_rule", read through the
        // top activity, and defaults to "2" when unset.
        MarkingSwitchItemBean switchItemBean = new MarkingSwitchItemBean();
        switchItemBean.title = "展示价格";
        switchItemBean.type = "3";
        switchItemBean.isVisible = !TextUtils.isEmpty(normalPrice);
        switchItemBean.isSelected = true;
        switchItemBean.priceType = PrefsUtils.loadPrefString(topActivity(), "js_poster_price_rule", "2");
        switchItemBean.normalPrice = normalPrice;
        shareData.switchItemBean = switchItemBean;

        shareData.videoURL = videoURL;
        ShareUtils.shareMiniApp(shareData, null);
    }

    @Override
    public void showPreviewDialog(Object model, Activity activity, ViewImageBean imageBean) {
        // The model must be a GoodsListBean; anything else fails the cast.
        ImagePreViewViewModel.showImagePreViewDialog(activity, (GoodsListBean) model, imageBean);
    }

    @Override
    public void albumStartActivity(Context context, Intent intent, ArrayList<LocalMedia> selectList) {
        ShareActivity.albumStartActivity(context, intent, selectList);
    }

    @Override
    public void pictureConfigCallback(WeakReference<Activity> mContext, View view, int pos, ViewImageBean image, int... typesArray) {
        // Without a long-click callback registered on the PictureConfig singleton nothing happens,
        // so the type arrays below are built only when someone will receive them.
        if (PictureConfig.getInstance().mLongClickCallBack == null)
            return;

        // This is the default action type list, passed unchanged to the callback unless replaced
        // below.
        int[] types = new int[]{100, 101, 104, 102};

        // An image counts as a my-album collection only when its item id and shop id are both
        // non-empty and it is flagged as my album. That case, or position 3, selects the
        // five-entry list ending in 105.
        boolean isMyAlbumCollection = !TextUtils.isEmpty(image.getItemId()) && !TextUtils.isEmpty(image.getShopId()) && image.isMyAlbum();
        if (isMyAlbumCollection || pos == 3) {
            types = new int[]{100, 101, 104, 102, 105};
        }

        // A non-empty caller array wins over both defaults. A call with no varargs gives a
        // zero-length array and keeps the computed default; for example, pos 3 with no varargs
        // yields {100, 101, 104, 102, 105}.
        types = typesArray != null && typesArray.length != 0 ? typesArray : types;

        PictureConfig.getInstance().mLongClickCallBack.callBack(mContext, view, pos, image, types);
    }


    @Override
    public void getCacheMainData(String timeStamp, boolean autoPlayNext, ILoadMainData loadMainData) {
        // Reads any cached response for the album dynamic URL first.
        String json = WgWeb.getRequestCache(UrlConfig.getAlbumDynamic());
        // A network load runs when there is no cache or when autoPlayNext is false, so the cache
        // is used only when autoPlayNext is true. In that case the cached JSON goes to onLoad
        // directly on the calling thread.
        if ((TextUtils.isEmpty(json) || !autoPlayNext)) {
            GetAlbumDynamicProvider albumDynamicProvider = new GetAlbumDynamicProvider();
            albumDynamicProvider.setTimeStamps(timeStamp);
            // The timestamp and callback are set before load(), since load() starts the request
            // that reports through this callback.
            albumDynamicProvider.setCallback(loadMainData::onLoad);
            JsonLoader jsonLoader = new JsonLoader(albumDynamicProvider);
            jsonLoader.load();
        } else {
            loadMainData.onLoad(json);
        }
    }

    @Override
    public Bitmap genViewBitmap(View view, int width, int height) {
        return BitmapDecodeUtil.getBitmapByView(view, width, height);
    }

    @Override
    public String genViewBitmapUrl(View view, int width, int height) {
        // Renders the view into a bitmap, then reuses the Bitmap overload to write it out and
        // return its path.
        return genViewBitmapUrl(BitmapDecodeUtil.getBitmapByView(view, width, height), width, height);
    }

    @Override
    public String genViewBitmapUrl(Bitmap bitmap, int width, int height) {
        // The file name is the current millisecond count with a .jpg suffix, so successive calls
        // normally get distinct paths in the downloadWSXC directory.
        String path = FileUtil.getAppDir(DirType.downloadWSXC) + "/" + System.currentTimeMillis() + ".jpg";
        // The path is returned even when the bitmap is null; in that case nothing is written to
        // it.
        if (bitmap != null) {
            Utils.saveBitmapToFile(path, bitmap, Bitmap.CompressFormat.JPEG, 100);
        }
        return path;
    }

    @Override
    public IJsHandler getJsHandle(Context context) {
        // Each call creates a new JavascriptHandler with a new default CallBack instance.
        return new JavascriptHandler(context, new JavascriptHandler.CallBack());
    }

    @Override
    public void deleteDirWihtFile(File file) {
        FileTool.deleteDirWihtFile(file);
    }

    @Override
    public boolean isWeixinInstall() {
        // Asks the WeChat SDK first. If the SDK reports WeChat as not installed, the code falls
        // back to looking up the package name directly, so either check succeeding counts as
        // installed.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(WgApp.app.getApp(), AppConfig.get_WX_APP_ID());
        boolean isInstalled = iwxapi.isWXAppInstalled();
        if(isInstalled) return true;

        return PackageUtil.isAvilible("com.tencent.mm");
    }

    @Override
    public boolean RELEASE() {
        return AppConfig.RELEASE;
    }

    @Override
    public Map<String, String> getWebViewHeaders() {
        Map<String, String> stringMap = new HashMap<>();
        // Builds the headers attached to web view requests: current shop id, fixed platform and
        // version strings, and the download channel. The version literal matches getAppVersion(),
        // but the two are separate literals, so both must change together.
        stringMap.put("wego-albumID", WgUser.getUser().getShopId());
        stringMap.put("wego-channel", "android");
        stringMap.put("wego-version", "5011");
        // The channel is fetched through the Shadow service registry for ICommonService rather
        // than by calling this instance directly.
        stringMap.put("wego-staging", Shadow.getService(ICommonService.class).getChannelName());
        return stringMap;
    }


    @Override
    public Bitmap getGlideBitmap(String url, int reqWidth, int reqHeight) {
        return BitmapDecodeUtil.getGlideBitmap(url, reqWidth, reqHeight);
    }



    @Override
    public String getAppDir(com.draterex.base.utils.DirType dirType) {
        return FileUtil.getAppDir(dirType);
    }

    @Override
    public String getSharePathDir(String ext, String prefix) {
        return FileUtil.getSharePathDir(ext, prefix);
    }

    @Override
    public ContentProviderResult[] applyBatchDeleteTempFile() {
        return MediaUtils.applyBatchDeleteTempFile();
    }

    @Override
    public void updateGallery(String path) {
        Utils.updateGallery(WgApp.app.getApp(), path);
    }

    @Override
    public void getVideoThumb(String videoPath, int pos, OnBitmapToPathListener listener) {
        BitmapDecodeUtil.getVideoThumb(videoPath, pos, listener);
    }


    @Override
    public void getShareWaterBitmap(Bitmap realBitmap, List<Object> goodsWidgets, boolean isThumb) {
        // Every element of goodsWidgets is cast to WatermarkDecoration, so a list holding any
        // other type throws ClassCastException before anything is drawn.
        List<WatermarkDecoration> decorationList = new ArrayList<>();
        for (Object widget : goodsWidgets) {
            decorationList.add((WatermarkDecoration) widget);
        }
        BitmapDecodeUtil.getShareWaterBitmap(realBitmap, decorationList, true);
    }


    @Override
    public void showBubbleView(String pageName) {
        SaStatisticUpload.showBubbleView(pageName);
    }

    @Override
    public void onBubbleClick(String pageName, String clickId) {
        SaStatisticUpload.onBubbleClick(pageName, clickId);
    }


    @Override
    public void openNewWebView(String url) {
        // Opens with the application context, because no activity is passed in.
        WgBridge.createOption()
                .setUrl(url)
                .open(WgApp.app.getApp());
    }

    @Override
    public void openIme() {
        ModuleInterfaceServerTool.startSettingIme(BaseActivity.topActivity());
    }

    @Override
    public Dialog openWebViewDialog(Context context, String url, boolean real) {
        // Delegates with forbid set to false.
        return openWebViewDialogForbidStatusBarMask(context, url, real, false);
    }

    @Override
    public Dialog openWebViewDialogForbidStatusBarMask(Context context, String url, boolean real, boolean forbid) {
        // Relative URLs are resolved against UrlConfig.getHost(). Anything starting with "file:"
        // or "http" (which also covers https) is used as is.
        if (!url.startsWith("file:") && !url.startsWith("http")) {
            // Avoids a doubled slash: with a host ending in "/", the URL "/a/b" becomes host +
            // "a/b". A URL without a leading slash, such as "a/b", is appended unchanged.
            if (url.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                url = String.format("%s%s", UrlConfig.getHost(), url.substring(1));
            } else {
                url = String.format("%s%s", UrlConfig.getHost(), url);
            }
        }

        // A JavaScript callback is borrowed from MainActivity only when it is the top activity;
        // otherwise the manager receives null.
        JavascriptHandler.CallBack callBack = null;
        if (BaseActivity.topActivity() instanceof MainActivity) {
            callBack = ((MainActivity) BaseActivity.topActivity()).getCallBack(null);
        }

        // A new WebViewDialogManager is created on every call.
        WebViewDialogManager manager = WebViewDialogManager.create();
        return manager.showWebViewDialog(context, url, real, callBack, forbid);
    }

    @Override
    public Dialog openWebViewDialog(Context context, String url, boolean real, boolean forbid) {
        // Uses the same URL resolution and callback lookup as
        // openWebViewDialogForbidStatusBarMask. It differs only in the showWebViewDialog overload
        // it calls, which here takes forbid before the callback.
        if (!url.startsWith("file:") && !url.startsWith("http")) {
            if (url.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                url = String.format("%s%s", UrlConfig.getHost(), url.substring(1));
            } else {
                url = String.format("%s%s", UrlConfig.getHost(), url);
            }
        }

        JavascriptHandler.CallBack callBack = null;
        if (BaseActivity.topActivity() instanceof MainActivity) {
            callBack = ((MainActivity) BaseActivity.topActivity()).getCallBack(null);
        }

        WebViewDialogManager manager = WebViewDialogManager.create();
        return manager.showWebViewDialog(context, url, real, forbid, callBack);
    }

    @Override
    public Dialog openWebViewDialog(Context context, Object object, String url, boolean real) {
        // A caller-supplied WebViewDialogManager is reused. Any other object, including null, is
        // replaced by a new manager, so the cast at the end always succeeds.
        if (!(object instanceof WebViewDialogManager)) {
            object = WebViewDialogManager.create();
        }
        if (!url.startsWith("file:") && !url.startsWith("http")) {
            if (url.startsWith("/") && UrlConfig.getHost().endsWith("/")) {
                url = String.format("%s%s", UrlConfig.getHost(), url.substring(1));
            } else {
                url = String.format("%s%s", UrlConfig.getHost(), url);
            }
        }

        JavascriptHandler.CallBack callBack = null;
        if (BaseActivity.topActivity() instanceof MainActivity) {
            callBack = ((MainActivity) BaseActivity.topActivity()).getCallBack(null);
        }
        return ((WebViewDialogManager) object).showWebViewDialog(context, url, real, callBack);
    }

    @Override
    public void openNewUrlByNative(Context context, String url) {
        // isFinish records whether the URL carried "/ignore". That flag later makes the method
        // call BaseActivity.finishActivityBetween(HomeActivity.class) after starting HomeActivity.
        boolean isFinish = false;
        Intent intent = new Intent();
        // Example: ".../shop_detail/A1/ignore" loses "/ignore" here and sets isFinish.
        if (url.contains("shop_detail") && url.contains("/ignore")) {
            url = url.replace("/ignore", "");
            isFinish = true;
        }


        // Everything from the first "shop_detail" onward is split on "/". For example,
        // "x/shop_detail/A1/fans" gives the nodes {"shop_detail", "A1", "fans"}, the album id "A1"
        // and a fans flag of true.
        String subUrl = url.substring(url.indexOf("shop_detail"));
        String[] nodes = subUrl.split("/");
        // A URL with no segment after "shop_detail" produces a single node, so it is opened in a
        // new web view instead of HomeActivity.
        if (nodes.length > 1) {
            intent.putExtra("ACT_ALBUM_ID", nodes[1]);
            if (!TextUtils.isEmpty(subUrl)) {
                // 是否来自粉丝页面
                boolean isFromFans = subUrl.endsWith("fans");
                intent.putExtra("condition_is_from_fans", isFromFans);
            }
            intent.setClass(context, HomeActivity.class);
            // NEW_TASK is added only for non-Activity contexts, as Android requires.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // Runs after startActivity, so HomeActivity has already been requested when the
            // activities in between are finished.
            if (isFinish) {
                BaseActivity.finishActivityBetween(HomeActivity.class);
            }
        } else {
            Utils.openURLByNewWebview(context, url);
        }
    }

    @Override
    public void openURLByNewWebView(Context context, String url) {
        // Null contexts and empty URLs are dropped.
        if (context == null || TextUtils.isEmpty(url)) return;
        // Permission-denied and expired-account pages get extra gating; every other URL goes
        // straight to Utils.openURLByNewWebview.
        if (url.contains("#/team/permission/denied")
                || url.contains("team/account/expired")) {
            // For those pages, a fast repeat click is dropped, and so is a call when the user has
            // no token. These pages therefore open only on a logged-in user's non-repeated click.
            if (!Utils.isFastDoubleClick()) {
                if (TextUtils.isEmpty(WgUser.getUser().getToken())) return;
            } else {
                return;
            }

            // 在权限不足页面，需要屏蔽【没有权限页、您的账号已失效页】点击事件
            if (topActivity() instanceof BaseActivity) {
                // If the top BaseActivity's web view already shows one of these pages, the request
                // is dropped, so the page is not stacked on top of itself.
                String topWebViewUrl = ((BaseActivity) topActivity()).getWebViewPath();
                if (topWebViewUrl != null && !TextUtils.isEmpty(topWebViewUrl)) {
                    if (topWebViewUrl.contains("#/team/permission/denied")
                            || topWebViewUrl.contains("team/account/expired")) {
                        return;
                    }
                }
            }
        }
        Utils.openURLByNewWebview(context, url);
    }

    @Override
    public void saveRegisterToMainFlag(String activityUrl, String shopUrl) {
        // The saved enter URL is cleared only when the activity URL is the album registration page
        // and the shop URL is the album home page; any other pair leaves it untouched.
        if (CommonUtils.isAlbumRegPage(activityUrl) && CommonUtils.isAlbumHomePage(shopUrl)) {
            WgUser.getUser().setEnterUrl(null);
        }
    }

    @Override
    public String getChannelName() {
        // Reads the DOWNLOAD_CHANNEL meta-data entry of the application through ContextUtils.
        return ContextUtils.getMetaData(WgApp.app.getApp(), "DOWNLOAD_CHANNEL");
    }

    @Override
    public void shareWxWeb(String title, String thumbPath, String miniappId, String description) {
        // The argument order differs from this method's: ShareUtils takes miniappId before
        // description and the thumb path after it.
        ShareUtils.shareWxWeb(0, title, miniappId, description, thumbPath, null);
    }


    @Override
    public String getDrateRexHead() {
        return Constants.getDrateRexHead();
    }

    @Override
    public boolean isInstallDraterex() {
        return WebviewActivity.isInstallDraterex(DragonApplication.getInstance());
    }

    @Override
    public String addParamForURL(String url) {
        return Utils.addParamForURL(url);
    }

    @Override
    public boolean isInnerURL(String url) {
        return CommonUtils.isInnerURL(url);
    }

    @Override
    public InputPhoneInfo getInputPhoneInfo() {
        // Checks vendor systems in a fixed order and stops at the first match, so a device
        // matching more than one is classified by the earliest check. Unknown systems get the raw
        // brand and an empty UI version.
        InputPhoneInfo inputPhoneInfo = new InputPhoneInfo();
        inputPhoneInfo.systemVersion = Build.VERSION.RELEASE;
        if (OSUtils.isMIUI()) {
            inputPhoneInfo.phoneModel = "xiaomi";
            inputPhoneInfo.uiVersion = OSUtils.getMIUIVersion();
        } else if (OSUtils.isEMUI()) {
            inputPhoneInfo.phoneModel = "huawei";
            inputPhoneInfo.uiVersion = OSUtils.getEMUIVersion();
        } else if (OSUtils.isVIVO()) {
            inputPhoneInfo.phoneModel = "vivo";
            inputPhoneInfo.uiVersion = OSUtils.getVIVOVersion();
        } else if (OSUtils.isOppo()) {
            inputPhoneInfo.phoneModel = "oppo";
            inputPhoneInfo.uiVersion = OSUtils.getOppoVersion();
        } else if (OSUtils.isFlymeOS()) {
            inputPhoneInfo.phoneModel = "meizu";
            inputPhoneInfo.uiVersion = OSUtils.getFlymeOSVersion();
        } else {
            inputPhoneInfo.phoneModel = OSUtils.getDeviceBrand();
            inputPhoneInfo.uiVersion = "";
        }
        // Input-method enablement and the floating-window permission are read at call time, so
        // each call reflects the current settings.
        inputPhoneInfo.isInputSetting = InputSettingUtils.isInputEnable();
        inputPhoneInfo.isFlowWindowSetting = PermissionUtil.hasPermissionOnActivityResult(DragonApplication.getInstance());
        inputPhoneInfo.sdkVersion = Build.VERSION.SDK_INT;
        return inputPhoneInfo;
    }


    @Override
    public void getAntiFoldBitmap(Activity activity, Object shareData, OnSuccessListener successListener) {
        // shareData is cast to ShareData without a check, as it is in addTextToBitmapByPaths
        // below.
        AntiFoldHandler.getAntiFoldBitmap(activity, (ShareData) shareData, successListener);
    }

    @Override
    public void addTextToBitmapByPaths(Object shareData, ArrayList<String> contentPaths) {
        Utils.addTextToBitmapByPaths((ShareData) shareData, contentPaths);
    }


    @Override
    public boolean isWordToPic() {
        return AntiFoldUtils.isWordToPic();
    }

    @Override
    public boolean isAutoStart() {
        return ShareDataProvider.getInstance().isAutoStart;
    }

    @Override
    public Bitmap getCircleGlideBitmap(String url, int reqWidth, int reqHeight) {
        return BitmapDecodeUtil.getCircleGlideBitmap(url, reqWidth, reqHeight);
    }

    @Override
    public Bitmap getConnerGlideBitmap(String url, int reqWidth, int reqHeight, int radius) {
        return BitmapDecodeUtil.getConnerGlideBitmap(url, reqWidth, reqHeight, radius);
    }


    @Override
    public boolean isHttpDnsCloseService() {
        return NodeConfig.getAbTestConfig("switch_http_dns_close");
    }


    @Override
    public boolean isLoginIpConnect() {
        return NodeConfig.isLoginIpConnect();
    }

    @Override
    public void enableIpConnect(boolean enable) {
        NodeConfig.enableIpConnect(enable);
    }

    @Override
    public boolean isFastDoubleClick(View view) {
        return SingleClickUtil.isFastDoubleClick(view);
    }

    @Override
    public String getRegistrationID() {
        // A UUID is generated on first use and saved under "rn_login_uuid", so later calls return
        // the same id until that preference is cleared.
        String registrationID = PrefsUtils.loadPrefString(WgApp.app.getApp(), "rn_login_uuid");
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = StringUtil.getUUID();
            PrefsUtils.savePrefString(WgApp.app.getApp(), "rn_login_uuid", registrationID);
        }

        return registrationID;
    }


    @Override
    public void startAutoService() {
        Utils.checkAutoServiceAndStart(true);
    }


    @Override
    public void displayCircleImage(final Context context, final String imgUrl, final ImageView imageView) {
        // The image view's tag remembers the last URL requested for it, so asking again for the
        // same URL on the same view skips the reload. An empty URL is ignored and leaves the view
        // as it was.
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equals(imageView.getTag())) {
            ImageLoader.getInstance().displayCircleImage(context, imgUrl, imageView);
            // The tag is set right after the load is requested, so a later call with a different
            // URL replaces both the image and the tag.
            imageView.setTag(imgUrl);
        }
    }

    @Override
    public void displayRoundImage(final Context context, final String imgUrl, final ImageView imageView, final int round) {
        // There is no tag check here, so every call issues a new load.
        ImageLoader.getInstance().displayRoundImage(context, imgUrl, imageView, round);
    }

    @Override
    public void displayImage(final Context context, final String imgUrl, final ImageView imageView) {
        // Uses the same tag-based skip as displayCircleImage but without the empty check. It loads
        // through Glide with animation off, caching only the source data on disk.
        if (!imgUrl.equals(imageView.getTag())) {
            GlideApp.with(context).load(imgUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
            imageView.setTag(imgUrl);
        }
    }


    @Override
    public String getHeightPriceInSpace(String priceRange) {
        // Returns the upper end of a price range. "99~199" splits into {"99", "199"} and yields
        // "199"; a value without "~", such as "99", comes back as is; null or empty gives "".
        if (!TextUtils.isEmpty(priceRange)) {
            boolean hasSpace = priceRange.contains("~");
            if (hasSpace) {
                int position = 1;
                String[] priceItems = priceRange.split("~");
                return priceItems[position];
            } else {
                return priceRange;
            }
        } else {
            return "";
        }
    }


    @Override
    public void shareMiniApp(Object obj, String sharePoster, CallBack callback) {
        // obj must be a GoodsListBean. The poster string is parsed into ShareData, the price
        // switch is derived from the goods, and ShareHandler receives the callback.
        GoodsListBean data = (GoodsListBean) obj;
        ShareData shareData = ShareDataParseUtil.parseShareData(sharePoster);
        setMarkingSwitchItemBean(data,shareData);
        ShareHandler.shareMiniApp(shareData, callback);
    }

    /**
     * Chooses one price display mode in priority order: no price, activity type 101, activity type
     * 102, a new marketing activity, then plain price. The first matching branch wins, and its
     * bean replaces shareData.switchItemBean.
     */
    private void setMarkingSwitchItemBean(GoodsListBean data,ShareData shareData) {
        // A null main price becomes "", which selects the no-price mode.
        String price = data.getMainPriceWithoutW() != null ? data.getMainPriceWithoutW().toString() : "";
        MarkingSwitchItemBean markingSwitchItemBean = new MarkingSwitchItemBean();
        if (TextUtils.isEmpty(price)) {
            markingSwitchItemBean.title = "不展示价格";
            markingSwitchItemBean.type = "5";
        } else {
            if (data.optimaActivityPriceType == 101) {
                markingSwitchItemBean.title = "展示活动价";
                markingSwitchItemBean.type = "2";
                // The price string is parsed with Double.parseDouble, which throws
                // NumberFormatException for non-numeric text.
                markingSwitchItemBean.groupPrice = Double.parseDouble(price);

                // A group size already present in the poster data is kept. Only 0 triggers the
                // fallback to the saved "js_groupCampaignConfig" JSON, and an empty preference
                // leaves it at 0.
                if (shareData.groupPeopleNumber == 0) {
                    String savePrefString = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                    if (!TextUtils.isEmpty(savePrefString)) {
                        GroupCampaignConfig groupCampaignConfig = JSON.parseObject(savePrefString, GroupCampaignConfig.class);
                        shareData.groupPeopleNumber = groupCampaignConfig.peopleNumber;
                    }
                }
            } else if (data.optimaActivityPriceType == 102) {
                markingSwitchItemBean.title = "展示活动价";
                markingSwitchItemBean.type = "6";
                markingSwitchItemBean.secKillPrice = price;
                markingSwitchItemBean.secKillNotice = "数量有限！立即抢";
            }
            else if(shareData.newMarketingActivity != null && (shareData.newMarketingActivity.getCouponActivities() != null && shareData.newMarketingActivity.getCouponActivities().size() > 0 || shareData.newMarketingActivity.getMarketingActivityDetailForCommodities() != null && shareData.newMarketingActivity.getMarketingActivityDetailForCommodities().size() > 0)) {
                //有新营销活动、叠加到有原价上
                markingSwitchItemBean.title = "展示活动价";
                // Reached only when newMarketingActivity is non-null and has at least one coupon
                // activity or at least one commodity marketing detail; because && binds tighter
                // than ||, either non-empty list qualifies. This branch also marks
                // shareData.isActivity and stores the price as the original price.
                markingSwitchItemBean.type = "2";
                shareData.isActivity = true;
                markingSwitchItemBean.oriPrice = price;
            } else {
                markingSwitchItemBean.title = "展示价格";
                markingSwitchItemBean.type = "3";
                markingSwitchItemBean.normalPrice = price;
            }

        }
        // Assigned on every path, including the no-price one.
        shareData.switchItemBean = markingSwitchItemBean;
    }

    @Override
    public String getMiniAppLinkByUrl(String shopId, String goodsId) {
        // Builds the link by plain concatenation without URL-encoding. For example, shopId "s1"
        // and goodsId "g1" give host +
        // "static/index.html?type=goods&shop_id=s1&goods_id=g1#/url_link".
        return UrlConfig.getHost() + "static/index.html?type=goods&shop_id=" + shopId +
                "&goods_id=" + goodsId +
                "#/url_link";
    }

    @Override
    public void jumpToWXOpenCustomerService(String corpid, String url) {
        ShareUtils.jumpToWXOpenCustomerService(corpid, url);
    }

    @Override
    public void loginExpired() {
        LogoutUtils.loginExpired();
    }


    @Override
    public void liveTrackNetLog(String originUrl, String url) {
        WgLive.trackNetLog(originUrl, url);
    }

    @Override
    public List<String> getNetLogFilterUrls() {
        return WgLive.getNetLogFilterUrls();
    }


    @Override
    public void displayBlurImage(final Context context, final String imgUrl, final ImageView imageView, final int radius) {
        ImageLoader.getInstance().displayBlurImage(context, imgUrl, imageView, -1, radius);
    }

    @Override
    public void selectMediaSearch(Activity activity) {
        // Limits selection to one item, with the camera and preview enabled and cropping off; the
        // other numeric settings are passed to the picker as given.
        FunctionOptions options = new FunctionOptions.Builder()
                .setChannel(0)
                .setType(2)
                .setMaxSelectNum(1)
                .setSelectMode(2)
                .setVideoS(300L)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)//高清录制视频
                .setRecordVideoSecond(30)//录视频秒数
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .create();
        // init(options) is chained before openPhoto, so the picker opens with these options.
        PictureConfig.getInstance().init(options)
                .openPhoto(activity, new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(LocalMedia media) {
                        // On a single pick, the search page opens on the current top activity, not
                        // on the activity passed in, with image search enabled and the picked
                        // media attached.
                        SearchViewOption searchOption = SearchViewOption.build()
                                .setTabType(2)
                                .setOpenImageSearch(true)
                                .setLocalMedia(media);

                        SearchUtil.getInstance().openSearch(BaseActivity.topActivity(), searchOption);
                    }

                    @Override
                    public void onSelectSuccess(List<LocalMedia> result) {

                    }
                });
    }

    @Override
    public void openSearchPage(Activity activity) {
        // Uses the same search options as after a pick, minus the media, and again opens on the
        // top activity rather than the parameter.
        SearchViewOption searchOption = SearchViewOption.build()
                .setTabType(2)
                .setOpenImageSearch(true);

        SearchUtil.getInstance().openSearch(BaseActivity.topActivity(), searchOption);
    }

    @Override
    public void doShareAppProvider(boolean isFollowGzh, Object shareData, IShareProviderCallback callback) {
        // When the user follows the official account, success is reported at once with a null
        // result and no request is made.
        if (isFollowGzh) {
            callback.success(null);
        } else {
            doShareAppProvider(shareData,callback);
        }
    }

    @Override
    public void doShareAppProvider(Object shareData, IShareProviderCallback callback) {
        // shareData is cast to ShareData and changed in place on success, so afterwards the
        // caller's object carries the returned mini-app, code and id fields.
        ShareData data = (ShareData) shareData;
        ShareAppProvider provider = new ShareAppProvider(data,data.holdShareType);
        provider.setCallback(new ShareAppProvider.Callback() {
            @Override
            public void onSuccess(HoldThemeBean holdThemeBean) {
                // A non-zero errcode, or a missing result below, reports failure. callback may be
                // null, so every call into it is guarded.
                if (holdThemeBean.errcode != 0) {
                    if (callback != null) callback.fail();
                    return;
                }
                HoldThemeBean.ResultBean resultBean = holdThemeBean.getResult();
                if (resultBean != null) {
                    // The user tag is added only when sharing goods that are not from the user's
                    // own album.
                    if(!data.isMyAlbum()){
                        AddUserTagUtils.getInstance().addForwardOrEditGoodsTag();
                    }

                    // saveShareFlag
                    if (!TextUtils.isEmpty(resultBean.getMark_code())) {
                        // Codes are saved only when non-empty, so a response without them keeps
                        // the previously saved values.
                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "waterMarkCode", resultBean.getMark_code());
                    }
                    if (!TextUtils.isEmpty(resultBean.getMyAlbumMiniCode())) {
                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "shop_mini_code", resultBean.getMyAlbumMiniCode());
                    }
                    data.miniappName = resultBean.getMiniapp_name();
                    data.meMiniAppPath = resultBean.getMiniapp_path_mine();
                    data.digital_watermark = resultBean.getDigital_watermark();
                    data.minicode = resultBean.getItem_mini_code();
                    data.shopMinicode = resultBean.getMyAlbumMiniCode();
                    // Own-album shares take the shop and goods ids from the plain response fields;
                    // other shares take the self ids.
                    if (data.isMyAlbum()) {
                        data.selfShopId = resultBean.getShop_id();
                        data.selfGoodsId = resultBean.getGoods_id();
                    } else {
                        data.selfShopId = resultBean.getSelfShopId();
                        data.selfGoodsId = resultBean.getSelfGoodsId();
                    }

                    // The result is serialized once for the bus event and again for the provider
                    // update. Both happen before success is reported to the caller.
                    WgBus.post("TYPE_SYNC_SHARE_TIME", GsonFactory.getSingletonGson().toJson(resultBean));
                    provider.notifyGoodsUpdate(GsonFactory.getSingletonGson().toJson(resultBean));
                    if (callback != null) callback.success(resultBean);
                } else {
                    if (callback != null) callback.fail();
                }

            }

            @Override
            public void onFail() {
                if (callback != null) callback.fail();
            }
        });
        // load() runs after the callback is attached, so the response always has a receiver.
        provider.load();
    }


    @Override
    public int getAppVersion() {
        // The version code is hard-coded; getWebViewHeaders sends the same 5011 as a separate
        // string literal.
        return 5011;
    }

    @Override
    public String getAppVersionName() {
        return "v5.0.11.07101715";
    }

    @Override
    public boolean getDRATEREX_DEBUG() {
        return false;
    }


    @Override
    public String copyMediaByUri(String path, String cachePath) {
        // Below Android 10, the path is parsed as a content URI and resolved to a file path
        // through the MediaStore DATA column. From Android 10 on, the work goes to
        // ImageUtil.copyMediaByPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Cursor cursor = null;
            Uri uri = Uri.parse(path);
            try {
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                cursor = WgApp.app.getApp().getContentResolver().query(uri, projection, null, null, null);
                // When the query returns a cursor, the first row's DATA value is returned as the
                // file path.
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    return cursor.getString(column_index);
                } else {
                    // Without a cursor, the content is copied to cachePath. If that copy fails,
                    // the URI's own path component is returned instead.
                    if (FilesUtils.copy(WgApp.app.getApp(), uri, new File(cachePath))) {
                        return cachePath;
                    }
                    return uri.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the query, such as getColumnIndexOrThrow throwing for a missing
                // column, takes the same copy-then-path fallback.
                if (FilesUtils.copy(WgApp.app.getApp(), uri, new File(cachePath))) {
                    return cachePath;
                }
                return uri.getPath();
            } finally {
                // The finally block closes the cursor on every path, including the early returns
                // above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            return ImageUtil.copyMediaByPath(path, cachePath);
        }
    }


    @Override
    public void checkVip(IGetVipCallback getVipCallback) {
        // The loader wraps the provider, then the callback is set, and only then does load() start
        // the request.
        GetVipObjectProvider getVipObjectProvider = new GetVipObjectProvider(false);
        JsonLoader jsonLoader = new JsonLoader(getVipObjectProvider);
        getVipObjectProvider.setCallback(getVipCallback);
        jsonLoader.load();
    }

    @Override
    public int getNavBarHeight() {
        // Converts 44 dp to pixels, using the top activity as context.
        return ScreenUtils.dp2px(topActivity(), 44.0F);
    }

    @Override
    public void showLiveEnterBubble(ViewGroup group) {
        WgLive.showLiveEnterBubble(group);
    }

    @Override
    public void deleteShareConfig() {
        ShareDataProvider.getInstance().deleteShareConfig();
    }

    @Override
    public void trackCpuAbi() {
        SystemUtils.trackCpuAbi();
    }

    @Override
    public boolean getKeyboardSate() {
        return ModuleInterfaceServerTool.getKeyboardSate();
    }


    @Override
    public void copyGoodsTitleWithMiniLinkShare(int copyOrShare, String content, Object goods) {
        // The plain content is copied first, so the clipboard holds it even if the short-link
        // request below fails.
        WgApp.copyText(content);
        GoodsListBean data = (GoodsListBean) goods;
        String js_link_of_following_official_accounts = PrefsUtils.loadPrefString(topActivity(), "js_share_add_mini_app_link");
        // A short link is requested only when the preference "js_share_add_mini_app_link" equals
        // "1" and the goods belong to the user's own album. The isEmpty check keeps a null
        // preference away from equals.
        if (!TextUtils.isEmpty(js_link_of_following_official_accounts) && js_link_of_following_official_accounts.equals("1") && data.isIs_my_album()) {
            ShareMiniAppLinkRequestBean requestBody = new ShareMiniAppLinkRequestBean();
            requestBody.mpLinkType = "shortLink";
            requestBody.itemId = data.getGoods_id();
            requestBody.albumId = data.getSelfShopId();
            HttpCenter.getInstance()
                    .request(HttpCenter.getInstance().getApi().getMiniAppCommodityLink(requestBody), new HttpObserver<JSONObject>("album/api/v3/miniapp/getCommodityLink?client_type=android") {
                        @Override
                        protected void onFailure(ApiException e) {
                            // On failure the plain copy stands: copy mode 1 shows a toast, and any
                            // other mode shares the plain text.
                            if(copyOrShare == 1){
                                ToastUtils.showShort("复制成功");
                            }else{
                                ShareUtils.sendWxText(content);
                            }
                        }

                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            // A missing result leaves the link empty, so the content is copied and
                            // shared without a link.
                            String link = ""; // 短链
                            JSONObject result = jsonObject.optJSONObject("result");
                            if (result != null) {
                                link = result.optString("link");
                            }
                            // 加上短链
                            String finalContentText = String.format("%s%s", content, link);
                            // Copies again with the link appended, replacing the plain copy made
                            // earlier.
                            Utils.copyText(finalContentText);

                            if(copyOrShare == 1){
                                ToastUtils.showShort("复制成功");
                                return;
                            }
                            // 复制到粘贴板后再分享
                            String shareContentText = finalContentText;
                            // Shared text is capped at 1024 characters while the clipboard keeps
                            // the full text. For example, 1010 characters of content plus a
                            // 20-character link total 1030, so the content is cut to 1004 and the
                            // link kept. If the link alone is 1024 or longer, it is dropped and
                            // the content is cut only when it exceeds 1024.
                            if (finalContentText.length() > 1024) { // 控制：文案内容不能超过1024个字符
                                final int textLength = 1024 - link.length();
                                if (textLength > 0) { // 去掉文案末尾部分字符
                                    String text = StringUtil.getStringBySize(content, textLength);
                                    shareContentText = String.format("%s%s", text, link);
                                } else { // 去掉短链
                                    if (content.length() > 1024) {
                                        shareContentText = StringUtil.getStringBySize(content, 1024);
                                    } else {
                                        shareContentText = content;
                                    }
                                }
                            }

                            ShareUtils.sendWxText(shareContentText);
                        }
                    });

        }else{
            if(copyOrShare == 1){
                ToastUtils.showShort("复制成功");
            }else{
                ShareUtils.sendWxText(content);
            }
        }

    }


    @Override
    public void copyGoodsTitle(Context context, View copyView, boolean isCopyBtn, Object goods, String content, SelectableTHelper.CopySuccessCallback callback) {
        // 弹出长按复制和微信分享的布局
        View view = LayoutInflater.from(context).inflate(R.layout.bg_copy_and_share_pop, null);
        // Both buttons come from the copy-and-share popup layout, and each acts on whatever text
        // is selected at the moment of the click.
        TextView tvCopyTitle = view.findViewById(R.id.tv_copy_title);
        TextView tvShareWx = view.findViewById(R.id.tv_share_wx);

        SelectableTHelper helper = new SelectableTHelper(view);
        // copyView is cast to TextView, so callers must pass one.
        helper.showSelectView((TextView) copyView, content, true);

        // 复制
        tvCopyTitle.setOnClickListener(v -> {
            // With goods, copying goes through the short-link path in copy mode; without goods,
            // only the toast is shown here.
            if (goods != null) {
                copyGoodsTitleWithMiniLinkShare(1, helper.getSelectedText(), goods);
            } else {
                ToastUtils.showShort("复制成功");
            }
            // The callback receives the selected text whether or not goods were given, and it runs
            // before the helper is dismissed.
            if (callback != null) callback.onSuccess(helper.getSelectedText());
            helper.dismiss();
        });
        // 分享微信群
        tvShareWx.setOnClickListener(v -> {
            // With goods, share mode 0 may append a short link and cap the length; without goods,
            // the selected text is shared directly.
            if (goods != null) {
                copyGoodsTitleWithMiniLinkShare(0, helper.getSelectedText(), goods);
            } else {
                ShareUtils.sendWxText(helper.getSelectedText());
            }
            helper.dismiss();
        });
    }


    @Override
    public void copyGoodsTitleWithMiniLink(int copyOrShare, String content, Object goods) {
        // Copies the plain content and shows the copy toast, with no short-link lookup.
        ToastUtils.showShort("复制成功");
        Utils.copyText(content);
    }

    @Override
    public boolean isOpenBatchShare() {
        return NodeConfig.isBatchShare();
    }


    @Override
    public String getShopId() {
        return WgUser.getUser().getShopId();
    }

    @Override
    public String getOfflineUrl(String pathKey) {
        // Resolves a locally cached H5 page for pathKey, with the other two arguments empty.
        return H5ResourceManager.getInstance().jumpPopUpLocalUrl(pathKey, "", "");
    }


    @Override
    public boolean shareMutilImgCallBack(int type, Object shareDataParam, Map<String, String> headers, boolean isShare) {
        return Utils.shareMultiImgCallBack(type, (ShareData) shareDataParam, headers, isShare);
    }

    @Override
    public void downloadImage(Object shareDataParam, Handler mHandler, int arriveTime) {
        Utils.downloadImage((ShareData) shareDataParam, mHandler, arriveTime);
    }


    @Override
    public void preImageLongClicked(Object data, int position) {
        // data must be a GoodsListBean. For theme type 4, an extra view-image bean is put at index
        // 0 before handleGoods fills the list.
        GoodsListBean bean = (GoodsListBean) data;
        List<GoodsListBean> images = new ArrayList<>();
        if (bean.getThemeType() == 4) {
            images.add(BaseMyAlbumFragment.getViewImageBean(bean));
        }
        BaseMyAlbumFragment.handleGoods(bean, images);

        // Index mapping: for theme type 4, any position above 0 is shifted by one, so position 2
        // reads index 3 while position 0 reads index 0. Other theme types use the position
        // directly.
        preImageLongClick(images.get( ( position > 0 && bean.getThemeType() == 4 ) ? position + 1 : position));
    }

    @Override
    public void preImageLongClicked(Object data, int position, String shopId, String itemId) {
        GoodsListBean bean = (GoodsListBean) data;
        // Builds the bean for the given shop, item and position, then shows the same long-press
        // dialog.
        preImageLongClick(BaseMyAlbumFragment.getViewImageBean(bean,shopId,itemId,position));
    }

    private void preImageLongClick(GoodsListBean bean) {
        // A null bean shows nothing.
        if (null == bean) return;
        // Uses the same bottom-dialog window setup as handleLongPressImageMenu. The view model
        // receives the bean and routes item clicks to edit or delete.
        new BaseDialog<ImagePreViewViewModel>(topActivity()) {
            @Override
            public ImagePreViewViewModel initViewModel() {
                ImagePreViewViewModel viewModel = new ImagePreViewViewModel(bean, mContext);
                viewModel.setOnItemClickListener(new ImagePreViewViewModel.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        if (v.getId() == com.draterex.world.R.id.item_longclicked_edit) {
                            // Edit first asks for storage permission; only a grant opens the
                            // editor, and a denial shows a toast.
                            StorePermissionDialog.createAndShow(BaseActivity.topActivity(), (isGranted, allPermissions) -> {
                                if (isGranted) {
                                    Intent intent = new Intent();
                                    intent.putExtra("page_type", 1);
                                    String path = "";
                                    if (!TextUtils.isEmpty(bean.getOriUrl())) {
                                        String oriUrl = bean.getOriUrl();
                                        if (!oriUrl.startsWith("http") && !oriUrl.startsWith("file:")) {
                                            path = "file://" + oriUrl;
                                        } else {
                                            path = bean.getOriUrl();
                                        }
                                    }

                                    ViewImageBean viewImageBean = new ViewImageBean();
                                    viewImageBean.setType(0);
                                    viewImageBean.setOriUrl(path);
                                    viewImageBean.setShopId(bean.getShop_id());
                                    viewImageBean.setItemId(bean.getGoods_id());

                                    intent.putExtra("IMG_EDIT_IMAGE", viewImageBean);
                                    // The edited image goes to a new jpg in the camera directory,
                                    // named after the current millisecond count.
                                    intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(com.draterex.base.utils.DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                                    intent.setClass(mContext, IMGEditActivity.class);
                                    intent.putExtra("LocalMedia", bean);
                                    // Started from the top activity with request code 100, so the
                                    // result returns to that activity rather than to the dialog's
                                    // context.
                                    ICommonServiceImpl.this.topActivity().startActivityForResult(intent, 100);
                                } else {
                                    ToastUtils.showShort("请打开读写设备权限!");
                                }
                            });
                        } else if (v.getId() == com.draterex.world.R.id.item_longclicked_delete) {
                            // Delete acts only when the top activity is the image preview pager;
                            // elsewhere the click does nothing.
                            Activity activity = ICommonServiceImpl.this.topActivity();
                            if (activity instanceof ImagePreviewViewPagerActivity) {
                                ((ImagePreviewViewPagerActivity) activity).delete(bean);
                            }
                        }
                    }
                });
                return viewModel;
            }
        }.setWindowAnimations(5)
                .setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .show();
    }


    @Override
    public void track(String eventName, JSONObject properties) {
        SaStatisticImpl.getInstance().track(eventName, properties);
    }

    @Override
    public void uploadAppLog() {
        LogUploadTool.upload(null);
    }

    @Override
    public void openBatchForwarding(Context context, String fromUrl, long timestamp) {
        // fromUrl and timestamp are inserted without encoding, and the result then passes through
        // Utils.addParamForURL.
        String url = UrlConfig.getHostNative() + "static/index.html#/batch_forwarding/" + fromUrl + "?time=" + timestamp;
        url = Utils.addParamForURL(url);

        // The statistics event uses the activity title, so it is recorded only for Activity
        // contexts.
        if (context instanceof Activity) {
            SaStatisticUpload.forwardALot(((Activity) context).getTitle().toString());
        }
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void contact(Context context, String title, String goodsPrice, int isActive) {
        CustomerUtil.contact(context, title, goodsPrice, isActive);
    }


    @Override
    public boolean checkNetworkActive(Context context) {
        // A null context reports false rather than throwing.
        if (context == null) return false;
        return Utils.checkNetworkActive(context);
    }


    @Override
    public boolean checkNetworkWeak(Context context) {
        // A null context also reports false here.
        if (context == null) return false;
        return Utils.checkNetworkWeak(context);
    }

    @Override
    public boolean checkWebTitle(String title) {
        return WebUtil.checkTitle(title);
    }

    @Override
    public boolean getExamineState() {
        return ExamineTool.getExamineState();
    }

    @Override
    public void showGoodsLocationDialog(Activity activity, String shopId, String itemId, String shopName, String shopDetailAddress) {
        GoodsLocationDialog.showGoodsLocationDialog(activity, shopId, itemId, shopName, shopDetailAddress);
    }


    @Override
    public void initExamineState() {
        ExamineTool.initExamineState();
    }

    /**
     * 关注公众号pv数
     */
    @Override
    public void followGzhPv(String guideType) {
        SaStatisticUpload.followGzhPv(guideType);
    }


    @Override
    public void toastGuideShow(String type, String contentShow, String toastContent) {
        SaStatisticUpload.traceGuideToastShow(type, contentShow, toastContent);
    }


    @Override
    public void toastGuideClick(String type, String contentShow, String toastContent) {
        SaStatisticUpload.traceGuideToastClick(type, contentShow, toastContent);
    }



    @Override
    public void setStartMenu(View view, int showHot, String title, String desc, String url, String iconUrl, PermissionHelper.CommCallback callback) {
        TabMenuHelper.create().setStartMenu(view, showHot, title, desc, url, iconUrl, callback);
    }


    @Override
    public void checkUserType(CallBack callBack) {
        DynamicRepo repo = new DynamicRepo();
        // Reports true when the album's userType equals "b" in any letter case. A missing bean,
        // album or userType also reports true, so only a non-empty type other than "b" yields
        // false.
        repo.getGoodsListBean("", true, bean -> {
            if (bean != null && bean.album != null && !TextUtils.isEmpty((bean.album.userType))) {
                callBack.success(bean.album.userType.equalsIgnoreCase("b"), null);
            } else {
                callBack.success(true, null);
            }
        });
    }

    @Override
    public void shareWxText(String content) {
    }

    @Override
    public void shareWxImage(String content, String sharePath, String path, CallBack callBack) {
        ShareUtils.shareWxImage(content, sharePath, path, callBack);
    }

    @Override
    public boolean isSuperVip() {
        return WgShare.isSuperVip();
    }

    @Override
    public void openVideoPlayer(Context context, String videoUrl) {
        WgVideoPlayActivity.intentMe(context, videoUrl, 0, 0L, 0, false, null, 0, 0);
    }

    @Override
    public void openNativePage(Context context, String url, HashMap<String, Object> params) {
        WgRouterCenter.getInstance().link(url, params);
    }

    @Override
    public void openHomePage(Context context, int index) {
        // The tab index travels as the "index" extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }


    @Override
    public void openOfflineDialog(String path) {
        // Resolves the local page and opens it as a dialog through the Shadow service, with real
        // set to true; an empty result opens nothing.
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl(path, "", "");
        if (!TextUtils.isEmpty(url)) {
            ICommonService service = Shadow.getService(ICommonService.class);
            service.openWebViewDialog(BaseActivity.topActivity(), url, true);
        }
    }

    @Override
    public void openOfflineDialogWithParams(String path, String query) {
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl(path, "", "");
        // The query is appended directly, so a URL "L" and a query "?a=1" give "L?a=1".
        url = String.format("%s%s", url, query);
        if (!TextUtils.isEmpty(url)) {
            ICommonService service = Shadow.getService(ICommonService.class);
            service.openWebViewDialog(BaseActivity.topActivity(), url, true);
        }
    }

    @Override
    public Dialog openOfflineDialog(String path, String query) {
        // Defaults realDark to false.
        return openOfflineDialog(path, query, false);
    }

    @Override
    public Dialog openOfflineDialog(String path, String query, boolean realDark) {
        // Unlike the other offline helpers, this passes both the query and "/" + path + query to
        // the resource manager; path "p" and query "?x=1" give "/p?x=1".
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl(path, query, "/" + path + query);
        if (!TextUtils.isEmpty(url)) {
            ICommonService service = Shadow.getService(ICommonService.class);
            // When realDark is false, the plain dialog opens; when true, the variant that forbids
            // the status bar mask opens. Null is returned when no local URL was found.
            if (!realDark) {
                return service.openWebViewDialog(BaseActivity.topActivity(), url, true);
            } else {
                return service.openWebViewDialogForbidStatusBarMask(BaseActivity.topActivity(), url, true, realDark);
            }
        }
        return null;
    }

    @Override
    public void deletePublishedList(List<String> localIds) {
        GalleryPublishedMediaRepository.getInstance().deletePublishList(localIds);
    }

    @Override
    public boolean isLeakOperateOpen() {
        return NodeConfig.isLeakOperateOpen();
    }


    @Override
    public void showGoodsOperateToast(final int operateType,String simpleName) {
        Map<String, Object> reqMap = new HashMap<>();
        // Only types 1, 2 and 3 set operateType, so any other value sends an empty map. The
        // download type also sends two guide script toast counts, overall and for today.
        if (operateType == 1) {
            reqMap.put("operateType", "download");
            reqMap.put("guideScriptNum", ToastConfigBean.getToastNumByType("guideScript",false));
            reqMap.put("guideScriptNumToday", ToastConfigBean.getToastNumByType("guideScript",true));
        } else if (operateType == 2) {
            reqMap.put("operateType", "favorite");
        } else if (operateType == 3) {
            reqMap.put("operateType", "delete");
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().postGoodsOperateToast(reqMap), new HttpObserver<JSONObject>("/increase/api/v3/user/tip/getToastTip") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    // Only a non-null "result" object is parsed into the toast config; any other
                    // response shows nothing.
                    if (jsonObject != null && jsonObject.has("result")) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            ToastConfigBean bean = GsonUtils.parseJSON(result.toString(), ToastConfigBean.class);
                            // For delete with a class name, the toast waits 500 ms on the
                            // application handler and is shown on the activity that
                            // BaseActivity.topActivityWithoutClass(simpleName) returns. Otherwise
                            // it shows at once on the top activity.
                            if (operateType == 3&&!TextUtils.isEmpty(simpleName)) {
                                Handler handler = DragonApplication.sHandler;
                                handler.postDelayed(()->{
                                    FloatingViewToast.show(BaseActivity.topActivityWithoutClass(simpleName), bean);
                                },500);

                            } else {
                                FloatingViewToast.show(BaseActivity.topActivity(), bean);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing or display errors are printed and swallowed, so they do not escape
                    // onSuccess.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void toLoginTrack(String s, String s1) {
    }

}
