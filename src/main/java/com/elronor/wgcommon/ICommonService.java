/*
 * Declares a broad service that other modules obtain through Shadow.getService, as BaseServiceImpl
 * does for displayImage. It groups image and bitmap helpers, web view dialogs, sharing and mini
 * app entry points, network checks, login and account actions, activity navigation and tracking.
 * Results come back either as return values or through callback types such as ILoadMainData,
 * IShareProviderCallback, OnSuccessListener and CallBack. A caller must therefore know, for each
 * method, which way its answer arrives.
 */
package com.elronor.wgcommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.draterex.base.utils.DirType;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.dragon.bean.LogInfoBean;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.customizeInput.Service.bean.InputPhoneInfo;
import com.draterex.dragon.userProvider.IGetVipCallback;
import com.draterex.dragon.utils.PermissionHelper;
import com.elronor.wgwidget.textselecthelper.SelectableTHelper;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ICommonService {
    void followGzhPv(String url);

    boolean isInnerURL(String data);

    void enableIpConnect(boolean enable);

    boolean isLeakOperateOpen();

    boolean isGoodsEditActivity();

    void saveRegisterToMainFlag(String registrationID, String channelName);

    void addTextToBitmapByPaths(Object uriList, ArrayList<String> fileList);

    void showPreviewDialog(Object holderContext, Activity tempActivity, ViewImageBean mTempImageBean);

    Bitmap genViewBitmap(View view, int width, int height);

    /**
     * Two overloads: this one starts from a View plus width and height, and the next starts from a
     * Bitmap plus two ints; both return a String.
     */
    String genViewBitmapUrl(View view, int width, int height);
    String genViewBitmapUrl(Bitmap previewBm, int moreImageType, int i);

    /**
     * These three Bitmap getters return the Bitmap directly rather than through a callback; the
     * corner form adds an int type, and the circle form drops it.
     */
    Bitmap getGlideBitmap(String url, int width, int height);

    Bitmap getConnerGlideBitmap(String url, int width, int i, int type);

    Bitmap getCircleGlideBitmap(String url, int width, int i);

    int getNavBarHeight();

    /**
     * Unlike the getters above, this call hands its result to the caller only through
     * OnSuccessListener.
     */
    void getAntiFoldBitmap(Activity mContext, Object childData, OnSuccessListener listener);

    String getShopId();

    InputPhoneInfo getInputPhoneInfo();

    Map<String, String> getWebViewHeaders();
    boolean getKeyboardSate();

    /**
     * Data arrives through ILoadMainData.onLoad as a json String; isForce is passed together with
     * the url.
     */
    void getCacheMainData(String url, boolean isForce, ILoadMainData iLoad);

    void startNetCheckActivity(Context context);

    void startNetChangeRouteActivity(Context mcontext, String traceSwitch);

    void startNetErrorActivity(Context weakReference);
    boolean isHttpDnsCloseService();
    List<String> getNetLogFilterUrls();

    void liveTrackNetLog(String url, String code);

    void toLoginTrack(String traceSwitch, String traceSwitch1);

    IJsHandler getJsHandle(Context context);

    /**
     * CallBack is typed with Boolean and String, so the answer comes through the callback, not
     * through a return value.
     */
    void checkUserType(CallBack<Boolean, String> callBack);

    /**
     * shareMiniApp has three overloads: this one takes an Object activity and an appId, and the
     * other two take miniType, miniId, title and further fields with ArrayList data and a
     * CallBack.
     */
    void shareMiniApp(Object tempActivity, String appId, CallBack callBack);
    void shareMiniApp(String miniType, String miniId, String title, String miniPath, ArrayList<String> data, String miniExtra, int miniType1, CallBack callBack);

    /**
     * Takes an Object result list and a String map, and reports back as a boolean.
     */
    boolean shareMutilImgCallBack(int type, Object resultList, Map<String, String> map,boolean share);

    void getShareWaterBitmap(Bitmap bitmap, List<Object> result, boolean pro);

    void initExamineState();

    /**
     * downloadImageSize is a long, passed together with a Context and a timeline String.
     */
    void openBatchForwarding(Context context, String timeline,long downloadImageSize);

    boolean getExamineState();

    /**
     * The result is delivered through OnBitmapToPathListener rather than returned.
     */
    void getVideoThumb(String videoUrl, int frameTimeMicros, OnBitmapToPathListener onLoadBitmapListener);

    String copyMediaByUri(String str,String filePath);
    void showGoodsLocationDialog(Activity context, String name, String shareData, String importSaveLocId, String isCurrentLoc);

    void showGoodsOperateToast(int type, String message);
    int getAppVersion();
    String getAppVersionName();

    String getSharePathDir(String pathDir,String fileUrl);
    String getRegistrationID();
    String getChannelName();

    String getShareActivityClassName();

    String getDrateRexHead();

    void deletePublishedList(List<String> deleteList);

    void showUpWebView(WebView webView);
    void showUpX5WebView(Object x5WebView);
    void displayImage(Context context, String url, ImageView imageView);
    void displayCircleImage(Context context, String url, ImageView imageView);
    void displayBlurImage(Context context, String url, ImageView imageView,int blur);
        void displayRoundImage(Context context, String url, ImageView imageView, int radius);
    boolean checkNetworkWeak(Context context);
    void loginExpired();

    void logout(Activity mContext);
    void contact(Context mContext, String cid, String name,int account_type);
    /**
     * Takes a Handler and an int what, the pair Android uses to address a Message to that Handler.
     */
    void downloadImage(Object url, Handler handler, int what);
    boolean isLoginIpConnect();
    boolean isSuperVip();

    boolean isOpenBatchShare();

    boolean isOpenWaterMark();

    boolean isWeixinInstall();

    void showLiveEnterBubble(ViewGroup mRootView);

    boolean checkNetworkActive(Context context);
    /**
     * Two overloads: position only, or position plus url and type strings.
     */
    void preImageLongClicked(Object holderContext, int pos);
    void preImageLongClicked(Object holderContext, int pos, String url, String type);

    boolean isWordToPic();

    void deleteShareConfig();
    String getRecentClipData();

    void albumStartActivity(Context mContext, Intent intent2, ArrayList<LocalMedia> selectList);

    void openSearchPage(Activity context);

    String getHeightPriceInSpace(String string);

    void openNewUrlByNative(Context context, String url);

    /**
     * The copy outcome is reported through SelectableTHelper.CopySuccessCallback; shopData is an
     * untyped Object.
     */
    void copyGoodsTitle(Context mContext, View textView, boolean needMiniData, Object shopData, String copyData, SelectableTHelper.CopySuccessCallback success);

    List<LogInfoBean.SingleAtt> getLogInfoList();

    void openNewWebView(String url);

    void selectMediaSearch(Activity tempActivity);

    void jumpToWXOpenCustomerService(String wxId, String jumpUrl);

    void jumpToWebViewActivity(Context context, String url);

    String addParamForURL(String url);

    void startAutoService();

    boolean isAutoStart();

    void toastGuideShow(String content, String data, String videoList);
    void toastGuideClick(String intro, String url, String videoList);

    void showDynamicPublishPopNotice(Activity root, View anchor, String type);

    void finishActivityStack();

    Activity topActivity();

    boolean checkWebTitle(String title);

    boolean isInstallDraterex();
    void trackCpuAbi();

    /**
     * startMiniApp has two overloads; the later one adds miniPath after miniId.
     */
    void startMiniApp( Context context,String miniType, String miniId);

    void finishActivity(Activity activity);

    void showBubbleView(String title);

    boolean isWX7010Up();

    void setStartMenu(View rootLayout, int id, String shareLinkDesc, String start, String navText, String bulkOperationUrl, PermissionHelper.CommCallback onClickEvent);
    void startMiniApp(Context context, String miniType, String miniId, String miniPath);

    /**
     * The trailing int varargs ppsPazPccsPagPlus may be passed with zero values, which gives an
     * empty array.
     */
    void pictureConfigCallback(WeakReference<Activity> mCurActivity, View view, int mCurPos, ViewImageBean mTempImageBean, int... ppsPazPccsPagPlus);

    boolean isHomeActivity(Context context);

    void shareWxWeb(String title, String des,String url,String iconUrl);

    void shareWxImage(String name, String link, String shopId, CallBack callBack);

    void shareWxText(String intro);

    String getOfflineUrl(String suffix);

    void onBubbleClick(String carList, String businessLabel);

    /**
     * Three overloads; only this single-argument form returns void, while the other two return the
     * Dialog and the last adds isCancelable.
     */
    void openOfflineDialog(final String hybridUrl);
    Dialog openOfflineDialog(String hybridUrl,String newUrl);
    Dialog openOfflineDialog(String hybridUrl, String newUrl, boolean isCancelable);

    void openOfflineDialogWithParams(String hybridUrl, String params);

    void checkVip(IGetVipCallback callback);

    String getMiniAppLinkByUrl(String encodeUrl, String companyId);

    void shareMiniApp(String miniType, String miniId, String url, String title, ArrayList<String> data, String miniExtra, String iconUrl, int miniType1,String miniTitle, CallBack callBack);

    /**
     * Both overloads report through IShareProviderCallback; the second adds an isCallback flag
     * before the activity.
     */
    void doShareAppProvider(Object activity, IShareProviderCallback callback);
    void doShareAppProvider(boolean isCallback,Object activity, IShareProviderCallback callback);

    void copyGoodsTitleWithMiniLinkShare(int companyId, String name, Object shopData);
    void copyGoodsTitleWithMiniLink(int companyId,String miniId,Object shopData);
    /**
     * Returns an array of ContentProviderResult, the type that Android's
     * ContentResolver.applyBatch produces.
     */
    ContentProviderResult[] applyBatchDeleteTempFile();

    void deleteDirWihtFile(File dir);

    void openVideoPlayer(Context mContext, String videoUrl);

    /**
     * The parameter is named DIR_JPG but accepts any DirType value.
     */
    String getAppDir(DirType DIR_JPG);


    void updateGallery(String url);

    /**
     * RELEASE and getDRATEREX_DEBUG are methods, not constants, so each call asks the
     * implementation.
     */
    boolean RELEASE();

    /**
     * success carries an Object payload while fail carries nothing, so no failure reason is passed
     * back.
     */
    interface IShareProviderCallback{
        void success(Object data);
        void fail();
    }
    void uploadAppLog();

    Dialog openWebViewDialogForbidStatusBarMask(Context mContext, String url, boolean isMiniPath, boolean isBackHome);
    /**
     * openWebViewDialog has three overloads; all return Dialog, and the last takes url as an
     * Object together with a description.
     */
    Dialog openWebViewDialog(Context context, String url, boolean isMark, boolean isOffline);

    Dialog openWebViewDialog(final Context context, String url, boolean isMiniPath);

    Dialog openWebViewDialog(Context context, Object url, String description, boolean isMark);

    void handleLongPressImageMenu(String currentLongPressUrl);

    void openIme();

    void openHomePage(Context context,int position);

    boolean isFastDoubleClick(View view);

    void openNativePage(Context mContext, String target, HashMap<String, Object> params);

    void openURLByNewWebView(Context mContext, String url);

    boolean getDRATEREX_DEBUG();

    /**
     * Parameters are a description String paired with an org.json JSONObject.
     */
    void track(String description, JSONObject params);

}
