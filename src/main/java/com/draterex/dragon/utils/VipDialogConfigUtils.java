/*
 * Decides how to show a membership-purchase prompt and builds referrer query parameters for it.
 * showVipDialog stores the activity, share data, VipObject and color, then asks H5ResourceManager
 * for a local popup URL. If it gets one, it appends referrer parameters and opens that URL in a
 * web view dialog. If not, it fetches the "wsxc-vip-modal" node config and shows either a web
 * dialog from the returned url or a native ConfirmDialog built from the VipObject. vipFrom, title
 * and functionType stay on the instance between calls, so getType only fills in those that are
 * still empty.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.WebViewDialogManager;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.widget.ConfirmDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.WgApp;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDialogConfigUtils {
    private int positiveBTextColor;
    private Activity mActivity;

    /**
     * Shows a dialog at once with no VipObject and no color, so if the remote fallback is reached,
     * the native dialog shows nothing.
     */
    public VipDialogConfigUtils(WeakReference<Activity> mActivity, ShareData shareData, String url){
        showVipDialog(mActivity,shareData, null,0,url,null );
    }
    public VipDialogConfigUtils(){

    }

    /**
     * Holds the start of the query string (for example "?vip_from=action_9"), which is appended
     * directly after the page URL before the "&referrer_..." parameters.
     */
    private String vipFrom = "";
    private String title = "";//会员购入入口页面名称
    private String functionType = "";//会员购入入口功能类型  保存时的来源（编辑图文/添加图文）
    private ShareData mShareData;
    private VipObject mVipObject;
    private static volatile VipDialogConfigUtils mInstance;
    private WeakReference<Activity> mActivityRef;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check stops two threads that both passed the first check from
     * creating two instances.
     */
    public static VipDialogConfigUtils getInstance() {
        if (mInstance == null) {
            synchronized (VipDialogConfigUtils.class) {
                if (mInstance == null) {
                    mInstance = new VipDialogConfigUtils();
                }
            }
        }
        return mInstance;
    }

    public void showVipDialog(WeakReference<Activity> mActivity, ShareData shareData, VipObject vipObject,int textColor, String localUrl,IJsHandler.ICallBack callBack) {
        showVipDialog(mActivity,shareData,vipObject,textColor, null, localUrl,callBack);
    }

    /**
     * When NodeConfig's leak switch is on, only the weak reference is read, so this can return
     * null once the activity is collected; otherwise it returns the strong field set in
     * showVipDialog.
     */
    private Activity getActivity(){
        return NodeConfig.isLeakOperateOpen()?mActivityRef.get():mActivity;
    }

    public void showVipDialog(WeakReference<Activity> mActivity, ShareData shareData, VipObject vipObject, int textColor, String content, String localUrl ,IJsHandler.ICallBack callBack) {
        mActivityRef = mActivity;
        // The strong copy is taken only when the leak switch is off, matching what getActivity
        // reads.
        if(!NodeConfig.isLeakOperateOpen()){
            this.mActivity = mActivityRef.get();
        }
        mShareData = shareData;
        mVipObject = vipObject;
        positiveBTextColor = textColor;
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl(localUrl, "", "");
        if(!TextUtils.isEmpty(url)) {
            // Decided before parameters are appended, from the bare URL returned by
            // H5ResourceManager.
            boolean isOffline = url.startsWith("file://");
            try {
                // Must run before the concatenation, because it fills vipFrom, title and
                // functionType. If encoding throws, the += never completes and the bare URL is
                // shown.
                getType();
                // A functionType carried by the share data replaces whatever getType chose.
                if (shareData != null && !TextUtils.isEmpty(shareData.functionType)) {
                    functionType = shareData.functionType;
                }
                url += vipFrom + "&referrer_title=" + URLEncoder.encode(title, "UTF-8") + "&referrer_function=" + URLEncoder.encode(functionType, "UTF-8") + (!TextUtils.isEmpty(content) ? "&content=" + URLEncoder.encode(content, "UTF-8") : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebViewDialogManager.create().showWebViewDialog(getActivity(), url, isOffline, callBack);
        }else {
            // No local popup URL is available, so the choice moves to the remote config; the
            // dialog appears later, from the network callback.
            getVipNodeConfig();
        }
    }

    /**
     * 根据节点化配置弹窗
     */
    public static final String SWITCH_WSXC_VIP_MODAL = "wsxc-vip-modal";

    private void getVipNodeConfig() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig(SWITCH_WSXC_VIP_MODAL), new HttpObserver<JSONObject>("napi/config/general/v1/get") {
          @Override
          protected void onSuccess(JSONObject object) {
              // A null body, a missing "url", an empty url, a JSONException and a request failure
              // all end in the native dialog.
              if (object == null) {
                  showVipDialogByNative();
                  return;
              }
              NLog.e("NodeConfig", "获取配置接口成功 -- " + object.toString());
              try {
                  // getJSONObject throws when "result" is absent, which the catch below turns into
                  // the native dialog.
                  JSONObject jsonObject = object.getJSONObject("result");
                  if(jsonObject.has("url")){
                      String hostUrl = jsonObject.getString("url");
                      if(!TextUtils.isEmpty(hostUrl)){
                          if (getActivity() instanceof HomeActivity){//如果是首页：个人主页
                              hostUrl = String.format("%s%sfunctionType=search", hostUrl,!hostUrl.contains("?")?"?":"&");
                          }else {
                              // "add" only when share data exists with an empty item_id; null
                              // share data gives "edit".
                              hostUrl = String.format("%s%sfunctionType=%s", hostUrl,!hostUrl.contains("?")?"?":"&", (mShareData != null && TextUtils.isEmpty(mShareData.item_id))?"add":"edit");
                          }
                          // A prefix check, so "https" also counts; anything else is treated as a
                          // path under the app's page domain.
                          boolean isProtocolUrl = hostUrl.startsWith("http");
                          String mVipWebUrl;
                          if(isProtocolUrl){//有http
                              mVipWebUrl = Utils.addParamForURL(hostUrl);
                          }else {//没有http--系统主域
                              mVipWebUrl = UrlConfig.getPageUrl(hostUrl);
                          }
                          showVipDialogByWeb(mVipWebUrl);
                      }else {
                          showVipDialogByNative();
                      }
                  }else {
                      showVipDialogByNative();
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
                  showVipDialogByNative();
              }
          }

          @Override
          protected void onFailure(ApiException ee) {
            showVipDialogByNative();
            NLog.e("NodeConfig", "获取配置接口失败 -- " + ee.getMessage());
          }
        });
    }

    /**原生弹窗处理*/
    private void showVipDialogByNative() {
        // Without a VipObject, neither the dialog nor the exposure event below happens.
        if (mVipObject == null) {
            return;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        builder.setTitle(mVipObject.title);
        builder.setdesc(mVipObject.desc);
        builder.setPositiveButton(mVipObject.rightBtnTxt, dialogButtonClickListener);
        builder.setNegativeButton(mVipObject.leftBtnTxt, dialogButtonClickListener);
        // Only whether textColor is non-zero matters; the color applied is the fixed constant.
        if(positiveBTextColor !=0 ){
            builder.setPositiveButtonTextColor(0xff285b9a);
        }
        builder.create().show();
        // Fills title and functionType so that the exposure event below carries them.
        getType();
        // A stored vipStatus of 2 or 4 is reported as a member; anything else, including the
        // default 0, is not.
        int isVip = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "vipStatus", 0);
        SaStatisticUpload.memberFunctionExposure(isVip == 2 || isVip == 4, title, "弹窗", functionType);
    }
    /**H5弹窗处理*/
    private void showVipDialogByWeb(String mVipWebUrl) {
        // Shares the 1500 ms throttle with every other caller of isFastDoubleClick, because
        // lastClickTime is static.
        if (isFastDoubleClick()) {
            return;
        }
        WebViewDialogManager mWebViewDialog = WebViewDialogManager.create();
        mWebViewDialog.showWebViewDialog(getActivity(), mVipWebUrl, new JavascriptHandler.CallBack() {
          @Override
          public void onHalfWindowDismiss() {
            super.onHalfWindowDismiss();
          }
        });
    }

    /**
     * One listener serves both buttons and reads mVipObject when clicked, so it uses whichever
     * VipObject the latest showVipDialog call stored.
     */
    private final DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    //跳转VIP购买页面
                    if (mVipObject != null) {
                        if (getActivity().getTitle() != null) {
                            try {
                                //附加会员购买入口来源参数
                                getType();
                                // The parameters are written back into the VipObject's link field
                                // before that field is opened.
                                mVipObject.rightBtnTxtLink += vipFrom + "&referrer_title=" + URLEncoder.encode(title, "UTF-8") + "&referrer_function=" + URLEncoder.encode(functionType, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Utils.openWithNewWebview(getActivity(), mVipObject.rightBtnTxtLink);
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    //关于会员页面
                    if (mVipObject != null) {
                        Utils.openWithNewWebview(getActivity(), mVipObject.leftBtnTxtLink);
                    }
                    break;
            }
          // Runs for every button, after the click has been handled.
          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    //防误点
    private static final long MIN_CLICK_DELAY_TIME = 1500;
    public static long lastClickTime;

    /**
     * Example: lastClickTime 1000 and now 2000 gives a difference of 1000 < 1500, so it returns
     * true and keeps 1000; at 2600 the difference is 1600, so it stores 2600 and returns false.
     */
    public boolean isFastDoubleClick() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    public void getType() {

        if (getActivity() instanceof HomeActivity) {
            // On HomeActivity, vipFrom is always overwritten, while title and functionType keep
            // any non-empty value.
            vipFrom = "?vip_from=imgsearch";
            title = TextUtils.isEmpty(title) ? "个人主页" : title;
            functionType = TextUtils.isEmpty(functionType) ? "以图搜图" : functionType;
        } else {
            // Elsewhere, each field is set only while empty, so the first derived or setTitle
            // value persists on the shared instance.
            if (TextUtils.isEmpty(vipFrom)) {
                if (mShareData != null && !TextUtils.isEmpty(mShareData.sourceUrl)) {
                    vipFrom = "?vip_from=action_9";
                } else {
                    vipFrom = "?vip_from=";
                }
            }
            // functionType is assigned only together with title here, so a preset title also
            // leaves functionType as it is.
            if(TextUtils.isEmpty(title)){
                if (mShareData != null && mShareData.catchImg == 1) {
                    title = "批量抓图";
                    functionType = "批量抓图";
                } else if (mShareData != null && mShareData.isFromBatchShareGoods) {//批量分享
                    title = "批量分享";
                    functionType = "批量分享";
                } else if (mShareData != null && TextUtils.isEmpty(mShareData.item_id)){
                    title = "添加图文";
                    functionType = "新增图文";
                }else {
                    title = "编辑图文";
                    functionType = "编辑图文";
                }
            }
        }

    }

    /**
     * Presets the three referrer values; getType later keeps those that are non-empty, except
     * vipFrom on HomeActivity.
     */
    public void setTitle(String title, String functionType, String vipFrom) {
        this.title = title;
        this.functionType = functionType;
        this.vipFrom = vipFrom;
    }
}
