package com.draterex.dragon.activity;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.EventObserver;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.AlbumAdapter;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.EditGoodsDetailUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.draterex.dragon.viewmodel.share.ShareDataUtils;
import com.draterex.dragon.widget.BubbleView;
import com.draterex.dragon.widget.MyScrollView;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.save.SaveSourceManager;
import com.elronor.wglog.WgEventLog;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.QuickAddPriceView;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.drakeet.materialdialog.MaterialDialog;
import android.content.Intent;
import android.os.Bundle;
import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.efs.sdk.launch.LaunchManager;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.AddSourceFromGoodsBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.SkuSettingBean;
import com.draterex.dragon.utils.EditGoodsUtil;
import com.draterex.dragon.utils.GsonUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgbridge.bean.service.GoodsDetail;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgstorage.WgStorage;
import android.text.Editable;
import android.util.Log;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.goods_config.DisTitlePriceBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.KeyBoardUtils;
import com.draterex.dragon.utils.SingleClickUtil;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.widget.CommonDialog;
import com.draterex.dragon.widget.CustomEditText;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.gallery.model.bean.SelectMediaBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgfile.save.model.SaveGoodsDetail;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.dialog.privacy.PrivacyDialog;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.JSCommissionConfig;
import com.draterex.dragon.userProvider.PrivacyBean;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.ConfirmDialog;
import com.elronor.gallery.model.GalleryPublishedMediaRepository;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.goods_config.DistributionPriceArrBean;
import com.draterex.dragon.goods_config.HistoryManager;
import com.draterex.dragon.goods_config.HistoryProvider;
import com.draterex.dragon.statistic.SaStatisticGoods;
import com.draterex.dragon.userProvider.GetDigitalWatermarkProvider;
import android.graphics.Color;
import android.text.SpannableString;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.bean.FansGroupBean;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsNameConfig;
import com.draterex.dragon.goods_config.GoodsNumConfig;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.ToggleData;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.userProvider.GetAllFansGroupProvider;
import com.draterex.dragon.userProvider.GetShopMiniCodeProvider;
import com.elronor.wgwidget.WgBottomDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.dragon.bean.AlbumTagBean;
import com.draterex.dragon.bean.GoodsTitleBean;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.PopNoticeManager;
import com.elronor.foundation.http.HttpCenter;
import java.io.File;
import android.util.TypedValue;
import com.draterex.dragon.activity.base.RecommendShare;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.viewmodel.share.ShareGoodsLinkIndsiteUtils;
import com.draterex.dragon.viewmodel.share.ShareMiniAppLinkUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.share.IShareService;
import com.elronor.share.batch.log.ShareTrack;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.download.model.DownloadResultModel;
import android.os.Message;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.elronor.share.WgShare;
import android.content.ComponentName;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.dialog.privacy.PrivacyDTO;
import com.draterex.dragon.common.SoftInputUtil;
import com.draterex.dragon.goods_config.ExpressTypeBean;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PermissionBean;
import com.draterex.dragon.goods_config.PostageTemplateBean;
import com.elronor.foundation.widget.alert.WgAlertDialog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.view.WindowManager;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.SkusBeanCopy;
import com.draterex.dragon.goods_config.GoodsConfig;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.home.model.bean.EditSkusBean;
import com.elronor.home.utils.HomeUtils;
import com.elronor.wgwidget.TabMenuView;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MenuItem;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import java.util.Objects;
import androidx.activity.ComponentActivity;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.elronor.wgdetail.utils.DynamicDetailManager;
import com.draterex.base.uploader.UploadTask;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetWaterMarkCodeProvider;
import com.umeng.socialize.UMShareAPI;
import com.wg.live.view.utils.CommCallBack;
import java.util.Random;
import java.util.Set;
import com.draterex.base.utils.StringUtil;
import com.elronor.shadow.callback.HttpResultCallback;
import java.math.BigDecimal;
import android.app.Dialog;
import android.os.Build;
import com.draterex.dragon.bean.QueryRuleBean;

/**
 * Goods editing screen. It holds the sources of a share item (at most 10), its config list, and
 * the tag and "from" labels, and it reapplies results from web pages each time it resumes.
 */
public class ShareActivity extends BaseTitleActivity {

  private static final String TAG = ShareActivity.class.getSimpleName();
  public final static String SER_KEY = "serial_key";
  public final static String SER_KEY_BAK = "serial_key_bak";
  public static final int START_WATERMARK_SETTING_REQUESTCODE = 100;

  public final static String IMG_DATA = "img_data";
  public static final int MSG_SHOW_TOAST_THROTTLE = 3750;
  private static final int TYPE_H5_FORMAT_SETTING = 1 ;
  private static final int TYPE_H5_TITLE_SETTING = 2 ;
  private static final int TYPE_H5_PRICE_SETTING = 3 ;
  private static final int TYPE_H5_GOODS_NUMBER = 4 ;

  private static final int PRICE_TEMP = 100;
  private static final int CONTENT_TEMP = 200;

  private static final int TYPE_H5_HIDE_PRICE_SETTING = 0 ;
  private static final int TYPE_H5_DEFAULT_SETTING = -1 ;
  private static final int MAX_REMARK_CONTENT = 10;
  public static final int MAX_VIDEO_NUM = 4;
  public static final int MAX_IMAGE_NUM = 36;
  public static final int MAX_SELECT_NUM = 37;
  private ShareData mShareData;
  private ShareData mShareDataBak; // 分享数据备份
  //私密气泡
  private View mBubblePrivate;
  /**
   * 图片选择结果对象集合
   */
  private List<LocalMedia> selectMedia = new ArrayList<>();
  private Uploader mUploader;
  private Context mContext;
  private boolean isRequest = false; //是否正在请求上传
  /**
   *  本次分享方式
   */
  private int mShareType = 0;
  private WgDialog mQuitEditDialog;
  private ClipboardManager mCm;
  private LinearLayout mLlAddSource, mLlAddWatermark, mLlToDetail, mLlEditDetail;
  private TextView mWatermarkTv, mTvAddWatermark, mTvDetailMore;
  private ImageView mIvAddWatermark;
  private Handler mHandler;
  private HashMap<String, Integer> mHashMap;
  private QuickPublishingPanel quickPublishingPanel;
  private QuickAddPriceView addPriceView;
  private boolean is_photograph;//是否拍摄
  private boolean mIsSaveOnly = false;
  private String setTagURL = "";
  private RelativeLayout llTags, llPersonal;
  private ImageView ivPersonal, from_arrow;
  private RelativeLayout rl_from, mRlWatermark; // 保存水印
  private TextView tvPersonal, tvTags, tvFrom;
  private BubbleView mTagBubble;
  //私密气泡下的文字
  private TextView mTvPrivateBubble;
  private String setFromURL = "";
  private int mWatermarkType = 1;
  /**
   * Says which web-page result onResume should apply. -1 means none, and onResume resets it to
   * -1 after one use.
   */
  /**
   * -1 until a click opens one of the tracked H5 pages.
   */
  private int h5TypeStatus = -1; // 0:价格配置 1：多sku价格配置

  private Subscriber<AddToAlbumStatus> mAddToAlbumSubscriber = new Subscriber<AddToAlbumStatus>() {

    @Override
    public void onEvent(AddToAlbumStatus addToAlbumStatus) {
      // Only action type 3 is handled; any other type just hides progress and returns, before
      // mIsSaveOnly is cleared at the end.
      if (addToAlbumStatus.mActionType != 3) {
        hideProgress();
        return;
      }

      mShareImage.setEnabled(true);
      setMenuEnable(true, R.color.white);
      if (addToAlbumStatus.mSubscriberStatus == 1) {

        if (addToAlbumStatus.mVipObject != null) {
          //已经是topActivity
          if(BaseActivity.topActivity() instanceof ShareGoodsDetailActivity){
            return;
          }
          // The utility gets a WeakReference, so holding the dialog request does not keep this
          // activity reachable by itself.
          VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>(ShareActivity.this), mShareData,
            addToAlbumStatus.mVipObject, 0, "send_image_text_window", null);
          hideProgress();
        } else {
          handleShareData(addToAlbumStatus);
          //已经是topActivity
          if (BaseActivity.topActivity() instanceof ShareGoodsDetailActivity) {
            commodityDetailIsChange = false;
            mGoodsConfigManager.generateBackShareData();
            return;
          }

          // Price, tags and the "js_fetch_data" preference are written only on this success path,
          // not when the detail screen is on top.
          WgFileSave.savePriceAndTags(addToAlbumStatus.mAlbumInfo);

          PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "js_fetch_data", true);
          if (mIsSaveOnly) {
            hideProgress();
            ContextUtils.hideImeKeyBoard(ShareActivity.this);
            // If the fresh-user dialog is shown, the activity stack check is skipped.
            if (showFreshUserShareDialog()) {
              return;
            }
            checkActivityStack();

          } else {
            // For these four share types with sources, the activity finishes first and the batch
            // share runs 500 ms later on the application handler, outside this activity's
            // lifetime.
            if (mShareData.hasSources() && (102 == mShareType
              || 139 == mShareType
              || 141 == mShareType
              || 99 == mShareType)) {
              hideProgress();
              finish();
              DragonApplication.sHandler.postDelayed(() -> {
                ShareDataUtils.batchShare(mShareData, mShareType);
              }, 500);
            }
            else {
              // shareFlag is false for exactly the listed types; it is passed on to
              // shareMultiImgCallBack.
              boolean shareFlag = mShareType != 112 && mShareType != 111
                      && mShareType != 102 && mShareType != 137
                      && mShareType != 136 && mShareType != 124
                      && mShareType != 125 && mShareType != 150;
              // Type 125 also rebuilds the back share data before the share call.
              if (mShareType == 125) {
                commodityDetailIsChange = false;
                mGoodsConfigManager.generateBackShareData();
              }
              // The anti-fold path needs word-to-pic enabled, one of these five types, and a share
              // data type other than 1; the share then runs in the callback, and the bitmap
              // argument is not used there.
              if (AntiFoldUtils.isWordToPic()
                      && (mShareType == 102 || mShareType == 124
                      || mShareType == 136 || mShareType == 137
                      || mShareType == 138) && (mShareData.type != 1)) {
                AntiFoldHandler.getAntiFoldBitmap(ShareActivity.this, mShareData, (antiFoldBitmap) -> {
                  Utils.shareMultiImgCallBack(mShareType, mShareData,
                          downImgHashMap, shareFlag);
                });
              } else if (mShareType == 123) {
                hideProgress();
                ShareH5LinkUtils.shareH5Link(mContext, mShareData);
              } else {
                Utils.shareMultiImgCallBack(mShareType, mShareData,
                        downImgHashMap, shareFlag);
              }
            }

          }
          // distributionType is a boxed number, so both null checks must come before the > 0
          // comparison.
          if (mShareData.distributionConfig != null
            && mShareData.distributionConfig.distributionType != null
            && mShareData.distributionConfig.distributionType > 0) {
            AddUserTagUtils.getInstance().addBMTag();
          }
          AddUserTagUtils.getInstance().addForwardOrEditGoodsTag();
        }
      } else if (addToAlbumStatus.mErrCode == 1038) {
        hideProgress();
        showOverSourceMaxDialog(addToAlbumStatus.itemId);
      } else {
        hideProgress();
        ToastUtils.showShort(addToAlbumStatus.mErrMsg);
        WgEventLog.getInstance().saveGoodsError(addToAlbumStatus.mErrCode, addToAlbumStatus.mErrMsg);
      }

      // Reached by every path except the early returns above.
      mIsSaveOnly = false;
    }
  };
  private boolean isClickSave = false;
  private LinearLayout mLlAddSourcePopup;
  private LinearLayout llAttributePopup;
  private MaterialDialog mGotoWxDlg;
  private boolean isFromLongClick = false; //长按进入时默认聚焦标题

  // 隐私设置
  private String[] mPersonalType = {"公开：所有粉丝可见", "私密：仅自己可见", "", "除去  "};
  /**
   * Index 0 is the public label and index 1 is the private one, matching personal 0 and 1.
   */
  private String[] mGoodPersonalType = {"公开：所有粉丝可见", "私密：仅自己可见"};
  private boolean isSoftKeyBoard; // 标记是否是软件盘
  private ShareIntentData mIntentData;
  private TopicSubscriber<List<String>> mImgsSelectSubscriber = new TopicSubscriber<List<String>>() {
    @Override
    public void onEvent(String s, List<String> list) {
      // The selection is replaced wholesale: selectMedia is cleared before it is rebuilt, and
      // sourceList ends up with one source that holds the same selectMedia list object.
      mShareData.mSelectedImg.clear();
      mShareData.mSelectedImg.addAll(list);
      selectMedia.clear();
      addSelectMediaBySelectImages(false);
      mShareData.sourceList.clear();
      ShareData.Source source = new ShareData.Source();
      source.selectMedia = selectMedia;
      addSourceList(source);
    }
  };

  private MyScrollView mSv;
  private int mSvY = 0;
  private int mSvHeight = 0;
  /**
   * Position of the price item in the config data. Case 3 of onResume uses it.
   */
  private int pricePosition;
  private int curSourcePosition;
  private boolean commodityDetailIsChange = false;
  // 详情请求状态
  private boolean isRequestDetailLoading = false;
  //待应用的标签
  private String noSelfTags;
  private boolean mRecommendSharePop;
  private boolean mDisOpenPayment; // 是否开启收款
  private String mDisOpenPayType; // 开通收款的类型
  //规格界面：开通在线收款详情页
  private String mDisApplyPayUrl; // 申请收款的链接
  //规格界面：提示用户开通在线收款的弹窗
  private WgDialog mOpenPaymentDialog;
  private boolean mShowDistributionEntrance = true; // 分销入口展示
  //设置界面适配器
  private EditConfigRecyclerAdapter mEditConfigAdapter;
  private EditConfigRecyclerAdapter.RemarkPriceAndGroupPriceChangeListener mRemarkPriceAndGroupPriceChangeListener;
  private RecyclerView mRvGoodsConfig;
  // 信息配置
  //配置管理类
  private GoodsConfigManager mGoodsConfigManager;
  private RecyclerView mRvAlbum;
  private AlbumAdapter albumAdapter;
  private TextView mShareImage;
  private RelativeLayout rlDetail;
  private DetailBean commodityDetail;
  private WebViewDialogManager webViewDialogManagerStock; //库存编辑器
  int registerUserShareType;
  private TopicSubscriber<ServiceStatus> mGetVipObjSubscriber = new TopicSubscriber<ServiceStatus>() {

    @Override
    public void onEvent(String topic, ServiceStatus serviceStatus) {
      //已经是topActivity
      if(BaseActivity.topActivity() instanceof ShareGoodsDetailActivity){
        // The VIP dialog is skipped while the detail screen is on top, and otherwise shown only to
        // non-VIP users.
        return;
      }
      if(WgUser.isNotVip()){
        VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>(ShareActivity.this), mShareData,
          serviceStatus.mVipObject, 0, "send_image_text_window", null);
      }
    }
  };
  private WebViewDialogManager webViewDialogManager;
  /**
   * 退出
   */
  private TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {

    @Override
    public void onEvent(String topic, ServiceStatus serviceStatus) {
      checkActivityStack();
    }
  };
  /**
   * Sale unit type mapped to pieces per unit. TreeMap keeps the keys sorted.
   */
  TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
  private int insertSourceIndex;
  Map<String, String> downImgHashMap;
  boolean isPostRecommendShare = true;
  private boolean handleSmartDeleteConfirm;
  private WgDialog checkGoodsNumDialog;
  private View goodsNumEtView;
  private Thread checkShareThread;
  private TopicSubscriber<ViewImageBean> mChangeSingleSubscriber = new TopicSubscriber<ViewImageBean>() {
    @Override
    public void onEvent(String topic, ViewImageBean bean) {
      // 替换被编辑图片的路径，并重新上传其所在的素材
      ShareData.Source changedSource = null;
      // The break leaves only the inner loop, so the scan still covers every source; if several
      // sources match, the last one is uploaded. Media match on either realPath or path.
      for (int i = 0; i < mShareData.sourceList.size(); i++) {
        ShareData.Source item = mShareData.sourceList.get(i);
        if (item.selectMedia != null && item.selectMedia.size() > 0) {
          for (LocalMedia media : item.selectMedia) {
            if (!TextUtils.equals(media.getRealPath(), bean.getOriUrl())
              && !TextUtils.equals(media.getPath(), bean.getOriUrl())) {
              continue;
            }
            media.realPath = bean.getNewUrl();
            media.setPath(bean.getNewUrl());
            changedSource = item;
            break;
          }
        }
      }
      // The adapter is refreshed even when no media matched.
      albumAdapter.notifyDataSetChanged();
      if (changedSource != null) {
        SaveSourceManager.getInstance().upload(changedSource.selectMedia, mShareData.sourceGroupId);
      }
    }
  };
  private UploadListener<String> mUploadListener = new UploadListener<String>() {
    @Override
    public void onUploadSuc(String id, String path, String fileKey, String baseUrl) {
      // videoImg changes only for keys starting with "vimage", but message 105 goes out whenever
      // videoImg already holds an http URL, including one set by an earlier upload.
      if (!TextUtils.isEmpty(fileKey)) {
        if (fileKey.startsWith("vimage")) {
          mShareData.videoImg = baseUrl + fileKey;
        }
        if (mShareData.videoImg.startsWith("http")) {
          mHandler.sendEmptyMessage(105);
        }
      }
    }

    @Override
    public void onUploadFailed(String id, String path, String error) {
      hideProgress();
      ToastUtils.showShort("上传失败!");
    }

    @Override
    public String doBeforeUpload(String path) {
      // Paths are uploaded unchanged.
      return path;
    }

    @Override
    public void onStopUpload(String id, String path) {}
  };
  private TopicSubscriber<AddToAlbumStatus> mHoldThemeOnly = new TopicSubscriber<AddToAlbumStatus>() {
    private boolean watermarkCodeReady = false;
    private boolean shopMiniCodeReady = false;

    @Override
    public void onEvent(String topic, AddToAlbumStatus evtObj) {
      if (evtObj.mActionType != 3) {
        return;
      }

      // The event goes on only while neither flag is set.
      if (watermarkCodeReady || shopMiniCodeReady) {
        return;
      }

      watermarkCodeReady = false;
      shopMiniCodeReady = false;

      mShareImage.setEnabled(true);
      // Unlike mAddToAlbumSubscriber, every path past the checks hides progress and clears
      // mIsSaveOnly.
      if (evtObj.mSubscriberStatus == 1) {
        if (mIsSaveOnly) {
          ContextUtils.hideImeKeyBoard(ShareActivity.this);
          checkActivityStack();
        } else {
          Utils.shareMultiImgCallBack(mShareType, mShareData, downImgHashMap, true);
        }
      } else {
        ToastUtils.showShort(evtObj.mErrMsg);
      }

      hideProgress();
      mIsSaveOnly = false;
    }
  };
  EditGoodsDetailUtil.OnCommodityDetailListener listener = new EditGoodsDetailUtil.OnCommodityDetailListener() {
    @Override
    public void onShowDetail(int detailSize) {
      // The loading flag is cleared before the detail is shown.
      isRequestDetailLoading = false;
      showDetail(detailSize);
      // The adapter may not exist yet when the detail arrives.
      if(albumAdapter != null){
        albumAdapter.notifyDataSetChanged();
      }
    }

    @Override
    public void onShowDetailAdd() {
      showAddDetail(View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void onShowDetailText(String detailText) {
      showAddDetail(View.VISIBLE, View.GONE, View.GONE);
      TextView tvDetail = (TextView) findViewById(R.id.tv_detail);
      tvDetail.setText(detailText);
    }

    @Override
    public void onShowDetailImages(List<DetailBean.CommodityDetail> detailText) {
      showAddDetail(View.GONE, View.VISIBLE, View.GONE);
      EditGoodsDetailUtil.getInstance().showPic(ShareActivity.this, (RelativeLayout) findViewById(R.id.rl_pic), detailText);
    }

    @Override
    public void onGetDetailSuccess(String goodsDetail, DetailBean detailBean) {
      mShareData.hasDetail = true;
      isRequestDetailLoading = false;

      // goodsDetail is filled only when it is empty, the incoming text is non-empty and
      // detailItemId is set; existing text is never overwritten.
      if (TextUtils.isEmpty(mShareData.goodsDetail)) {
        if (!TextUtils.isEmpty(goodsDetail)) {
          if (!TextUtils.isEmpty(mShareData.detailItemId)) {
            mShareData.goodsDetail = goodsDetail;
          }
        }
      }
      commodityDetail = detailBean;
      // The clone keeps the received detail in oldCommodityDetail apart from later changes to
      // commodityDetail.
      oldCommodityDetail = DetailBean.clone(commodityDetail);
    }
  };
  private DetailBean oldCommodityDetail;
  private boolean showPrivateDialog;
  public View  focusView;
  private boolean getPriceOnLoseFocus =false;
  private BaseDialog slectShareDlg;
  private boolean isRequestMarkCode;

  public GoodsConfigManager getmGoodsConfigManager() {
    return mGoodsConfigManager;
  }

  /**
   * The menu is re-enabled with the same white color used on the save-success path.
   */
  @EventObserver(event = "reset_menu_enable")
  public void resetMenuEnable() {
    setMenuEnable(true, R.color.white);
  }


    // 处理 H5 发来的通知事件
    @EventObserver(event = "event_data")
    public void receiveDetailNotify(NotifyData notifyData) {
        // 获取商品详情数据
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("goodsDetailDataNotify")) {
            if (!TextUtils.isEmpty(notifyData.data)) {
                DetailBean detailBean = GsonUtils.parseJSON(notifyData.data, DetailBean.class);

                if (oldCommodityDetail != null) {
                    // The new detail is compared with the previous one, so the flag can go back to
                    // false. In the else branch the flag is only ever set to true, never cleared.
                    commodityDetailIsChange = !oldCommodityDetail.equals(detailBean);
                }  else {
                    // 原先的商品详情为null，而新数据中有自定义详情，则自定义详情属于新增数据，开启标识
                    if (detailBean != null && detailBean.getCommodityDetailList() != null) {
                        commodityDetailIsChange = true;
                    }
                }

                // This is replaced even when parsing gave null, and the previous detail is passed
                // on for comparison.
                commodityDetail = detailBean;
                EditGoodsDetailUtil.getInstance().showCommodityDetail(detailBean, oldCommodityDetail, listener);
            }
        }

        // 自定义规格相关数据更新
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("updateSkuMutilPrice")) {
            if (!TextUtils.isEmpty(notifyData.data)) {
                refreshSkuData(GsonUtils.parseJSON(notifyData.data, SkuSettingBean.class));
                // 刷新自定义规格的编辑弹窗
                if (webViewDialogManager != null)
                    webViewDialogManager.webViewReloadNew();
            }
        }

        // 库存编辑弹窗在调用库存编辑页面后
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("openMultiStockEditDialog")) {
            // 刷新库存编辑添加页面
            if (webViewDialogManagerStock != null)
                webViewDialogManagerStock.webViewReloadNew();
        }

        // 从我的商品勾选的数据
        if (!TextUtils.isEmpty(notifyData.eventName) && notifyData.eventName.equals("selectGoodsDataNotify")) {
            if (!TextUtils.isEmpty(notifyData.data)) {
                AddSourceFromGoodsBean addSourceFromGoodsBean = GsonUtils.parseJSON(notifyData.data, AddSourceFromGoodsBean.class);
                if (addSourceFromGoodsBean != null && addSourceFromGoodsBean.getSourceList() != null) {
                    // This is set whenever the payload parses with a source list, even an empty
                    // one.
                    mShareData.isMergeGoods = true;     // 标识为合并商品
                    // Use a local counter so sources from one notification go in consecutive slots
                    // and keep their list order. insertSourceIndex itself is not moved.
                    int insertIndex = insertSourceIndex;
                    for (GoodsSource source : addSourceFromGoodsBean.getSourceList()) {
                        ShareData.Source data = new ShareData.Source();
                        data.title = source.getTitle();
                        List<LocalMedia> medias = new ArrayList<>();
                        if (source.getMedias() != null && source.getMedias().size() > 0) {
                            for (GoodsSourceMedia media : source.getMedias()) {
                                if (media.getType().equals("VIDEO")) {
                                    // Each video is inserted at index 0, so videos come before
                                    // images. With several videos, the last one read ends up
                                    // first. Images keep their order.
                                    medias.add(0, Utils.createLocalMedialVideo(media.getUrl(), media.getCover(), mShareData.duration, is_photograph));
                                } else {
                                    medias.add(Utils.createReplaceableMedialImg(media.getUrl(), mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph));
                                }
                            }
                        }
                        data.selectMedia = medias;
                        addSourceList(data, insertIndex);
                        insertIndex++;
                    }
                }

                // 保存goodIds
                if (addSourceFromGoodsBean != null && addSourceFromGoodsBean.getGoodsIdList() != null) {
                    // Created on first use. Later notifications append, so an id sent twice is
                    // stored twice.
                    if (mShareData.mergeAndRemoveIds == null) {
                        mShareData.mergeAndRemoveIds = new ArrayList<>();
                    }
                    mShareData.mergeAndRemoveIds.addAll(addSourceFromGoodsBean.getGoodsIdList());
                }

                // 保存copyitemIds
                if (addSourceFromGoodsBean != null && addSourceFromGoodsBean.getCopyGoodsIdList() != null) {
                    if (mShareData.copyItemIds == null) {
                        mShareData.copyItemIds = new ArrayList<>();
                    }
                    mShareData.copyItemIds.addAll(addSourceFromGoodsBean.getCopyGoodsIdList());
                }
            }
        }

        // This runs for every event on this channel, even unmatched event names, so H5 always
        // receives the current data.
        if (quickPublishingPanel != null) {
            quickPublishingPanel.updateDataCallH5();
        }
    }

    // 保存商品详情
    @EventObserver(event = "save_goods_detail")
    public void saveGoodsDetail(GoodsDetail goodsDetail) {
        NLog.e("SAVE_DETAIL", "saveGoodsDetail:" + goodsDetail.toString());
        Map<String, Object> params = goodsDetail.getParams();
        // Params are stored as a JSON string, and hasDetail marks that a detail now exists.
        mShareData.goodsDetail = JSON.toJSONString(params);
        mShareData.hasDetail = true;
    }

    // 保存商品详情成功
    @EventObserver(event = "save_goods_detail_success")
    public void saveGoodsDetailSuccess() {
        // Mark loading before the request starts, so the listener can tell this detail fetch
        // apart.
        isRequestDetailLoading = true;
        EditGoodsDetailUtil.getInstance().getCommodityDetail(mShareData, listener);
    }

    /**
     * 更新编辑的分享数据
     */
    @EventObserver(event = "update_change_share_data")
    public void updateChangeShareData() {
        EditGoodsUtil.getInstance().updateShareData(mShareData, mIntentData, mHashMap, mShareDataBak, selectMedia);
    }
    /**
     * 主数据源发送本地数据源数据到分享页
     */
    @EventObserver(event = "ADD_SOURCE_FORM_MAIN")
    public void addSourceFormMain(List<LocalMedia> selectMedia) {
        // The helper edits mShareData.sourceList in place, so the adapter must be refreshed
        // afterwards.
        EditGoodsUtil.getInstance().addSourceFormMain(selectMedia, mShareData, curSourcePosition, insertSourceIndex);
        albumAdapter.notifyDataSetChanged();
        // Ten or more sources hides both add entries. Nothing here shows them again if the count
        // drops.
        if (mShareData.sourceList.size() >= 10) {
            mLlAddSource.setVisibility(View.GONE);
            mLlAddSourcePopup.setVisibility(View.GONE);
        }

        // Editing the detail is offered only when there are at least two sources.
        mLlEditDetail.setVisibility(mShareData.sourceList.size() >= 2 ? View.VISIBLE : View.GONE);
        showRecommendShare();
    }

    /**
     * 启动分享页面
     */
    public static void intentMe(Context starter, Intent intent) {
        // setClass replaces any component already in the intent. The cast below needs starter to
        // be an Activity, or it throws ClassCastException. startActivity must come first so the
        // transition applies to this launch.
        intent.setClass(starter, ShareActivity.class);
        starter.startActivity(intent);
        ((Activity) starter).overridePendingTransition(R.anim.anim_bottom_enter, R.anim.anim_bottom_exit);
    }

    /**
     * 启动编辑分享页
     */
    public static void albumStartActivity(Context starter, ArrayList<LocalMedia> data, String tabName) {
        Intent intent = new Intent();
        intent.putExtra("ACT_SHARE_REFERRER_TITLE", tabName);
        handleStartIntent(starter, intent, data);
    }

    /**
     * 启动编辑分享页
     */
    public static void albumStartActivity(Context starter, ArrayList<LocalMedia> data) {
        Intent intent = new Intent();
        handleStartIntent(starter, intent, data);
    }

    public static void albumStartActivity(Context starter, Intent intent, ArrayList<LocalMedia> data) {
        intent.putExtra("selectEdit", true);
        intent.putExtra("ACT_SHARE_REFERRER_TITLE", "图片预览页");
        handleStartIntent(starter, intent, data);
    }

    public static void handleStartIntent(Context starter, Intent intent, ArrayList<LocalMedia> data) {
        // The launch happens only in the callback, with the intent that setIntent prepared, not
        // directly here.
        EditGoodsUtil.getInstance().setIntent(intent, data, (t -> {
            intentMe(starter, t);
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so it is included, and ends after the auth check
        // and the pref reset.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        EditGoodsUtil.getInstance().checkPageAuth(this, "page_commodity_edit_android");
        // Each new page starts with the quick-publish flag off.
        PrefsUtils.savePrefBoolean(this, "SHARE_ACTIVITY_IS_QUICK_PUBLISH", false);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View categoryView) {
        // Entry time is stored in milliseconds since the epoch.
        WgStorage.put("goods_edit_view_in_time", System.currentTimeMillis());
        DistributionDataHelper.isFirstLoadConfigCheck = true;
        // The handlers above dereference mShareData, which is only assigned on the next line.
        WgBus.registerObserver( this);
        mShareData = new ShareData();
        mShareDataBak = new ShareData();
        mIntentData = new ShareIntentData();
        initImmersionBar();
        // Clear cached H5 values so data from an earlier session is not reused.
        PrefsUtils.savePrefString(ShareActivity.this, "getSkuMutilPrice","");
        PrefsUtils.savePrefString(ShareActivity.this, "js_app_goods_title_data","");
        String open = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_high_definition", "");
        mCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        TextUtils.isEmpty(open);


        mContext = this;
        mUploader = new Uploader(false);
        // 初始化vip
        Utils.initVipObject(false);
        initHandler();
        getDistributionDataFromNet();
        initView(categoryView);
        intNotification();
        initData(getIntent());
        showRecommendShare();
        initQuitEditDlg();
    }









    private void initView(View view) {
        mSv = view.findViewById(R.id.sv);
        // sv触摸事件
        mSv.setOnTouchListener((v, event) -> {
            DistributionDataHelper.isFirstLoadConfigCheck = false;
            albumAdapter.clearFocus();
            // 隐藏软键盘
            if (focusView != null && focusView.getParent() != null && focusView.getParent() instanceof X5WebView) {
                KeyBoardUtils.hideInputForce(ShareActivity.this);
                clearFocus();
            }
            return false;
        });
        mRvAlbum = findViewById(R.id.rv_album);
        mLlAddSource = findViewById(R.id.ll_add_source);
        mLlAddWatermark = findViewById(R.id.ll_add_watermark);
        mIvAddWatermark = findViewById(R.id.iv_watermark_icon);
        mTvAddWatermark = findViewById(R.id.tv_watermark_text);
        mLlEditDetail = findViewById(R.id.ll_edit_detail);
        mLlAddSourcePopup = findViewById(R.id.ll_add_source_popup);
        // 标签
        llTags = view.findViewById(R.id.ll_tags);
        tvTags = view.findViewById(R.id.tv_tags);
        mTagBubble = findViewById(R.id.bubble_history_tags);
        // 详情
        rlDetail = view.findViewById(R.id.rl_detail);

        mLlToDetail = findViewById(R.id.ll_to_detail);
        mTvDetailMore = findViewById(R.id.tv_detail_more);
        // 水印
        mRlWatermark = findViewById(R.id.ll_watermark);
        mWatermarkTv = view.findViewById(R.id.tv_watermark);
        // 谁可以看
        llPersonal = view.findViewById(R.id.rl_personal);
        ivPersonal = view.findViewById(R.id.iv_personal);
        tvPersonal = view.findViewById(R.id.tv_personal);
        // 谁可以看气泡
        mBubblePrivate = findViewById(R.id.bubble_private);
        mTvPrivateBubble = findViewById(R.id.tv_private_bubble);

        // 从哪来
        rl_from = view.findViewById(R.id.rl_from);
        tvFrom = view.findViewById(R.id.tv_from);
        from_arrow = view.findViewById(R.id.from_arrow);

        // 加价
        addPriceView = view.findViewById(R.id.add_price_view);
        // 保存按钮
        mShareImage = view.findViewById(R.id.share_mul);

        // "添加一组"点击事件
        mLlAddSource.setOnClickListener(v -> {
            if (addSourceCheckIsNotVip()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Passing the current size as the position appends the new group at the end.
            addSource(null, null, mShareData.sourceList.size(), mShareData.sourceList.size());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // "添加一组"长按事件：
        mLlAddSource.setOnLongClickListener(v -> {
            if (addSourceCheckIsNotVip()) {
                // Returning true consumes the long press, so no click follows it.
                return true;
            }

            // 长按添加组数据
            addSourceList(new ShareData.Source("", new ArrayList<>()));

            return true;
        });

        // "编辑详情"点击事件
        mLlEditDetail.setOnClickListener(v -> {
            // The timestamp gives each opening a distinct URL.
            Utils.openURLByNewWebview(this, UrlConfig.getPageUrl(String.format("?t=%s#/album/decorate/commodity_detail_edit", System.currentTimeMillis())));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // "添加一组"气泡点击事件
        mLlAddSourcePopup.setOnClickListener(v -> {
            mLlAddSourcePopup.setVisibility(View.GONE);
            // The dismissal is recorded under this key.
            PrefsUtils.savePrefBoolean(this, "SHOW_ADD_SOURCE_POPUP", true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // "标签"点击事件
        llTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑点击埋点
                EditTrackUtils.getInstance().editClick(mShareData, "标签");
                //选标签时记录
                SaStatisticUpload.selectTag(getTitle());
                Intent intent = new Intent();
                intent.putExtra(Constants.ACT_TAG_IDS, mShareData.tags);
                intent.putExtra("act_tag_groups", PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_groups"));
                intent.setClass(ShareActivity.this, TagActivity.class);
                clearFocus();
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 详情点击
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取商品详情
                EditGoodsDetailUtil.getInstance().getGoodsDetail(mShareData, commodityDetail);

                // 无商品id时打开空白详情编辑
                if (TextUtils.isEmpty(mShareData.item_id) && TextUtils.isEmpty(mShareData.detailItemId)) {
                    WgBridge.createOption()
                            .setTitle("详情")
                            .setUrl(UrlConfig.getH5Url("detail_edit?from=native"))
                            .open(mContext);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 详情通过服务上传中时不能编辑
                if (SaveGoodsDetail.getGoodsDetailIsForPostService(mShareData.item_id)) {
                    CommonDialog commonDialog = new CommonDialog(mContext, "", "详情上传中，请稍后进行编辑", "", "确定");
                    commonDialog.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 上次请求详情请求中，不再执行点击事件
                if (isRequestDetailLoading) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 详情detailId不为空才携带参数打开详情
                if (commodityDetail != null && !TextUtils.isEmpty(commodityDetail.getCommodityDetailId())) {
                    WgBridge.createOption()
                            .setTitle("详情")
                            .setUrl(UrlConfig.getH5Url("detail_edit/" + commodityDetail.getCommodityDetailId() + "?from=native"))
                            .open(mContext);
                } else {
                    WgBridge.createOption()
                            .setTitle("详情")
                            .setUrl(UrlConfig.getH5Url("detail_edit?from=native"))
                            .open(mContext);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 谁可以看
        llPersonal.setOnClickListener(v -> {
            //谁可以看点击埋点
            EditTrackUtils.getInstance().editClick(mShareData, "谁可以看");
            // 点击隐私弹框
            showPrivacyDialog(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 点击标签气泡
        mTagBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标签气泡点击埋点
                EditTrackUtils.getInstance().editClick(mShareData, "标签气泡");
                // Pending tags are applied once and then cleared, so the next tap falls back to
                // the history tags.
                if (TextUtils.isEmpty(noSelfTags)) {
                    String historyTags = PrefsUtils.loadPrefString(WgApp.app.getApp(), "history_tags", "");
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", historyTags);
                    mShareData.tags = historyTags;
                } else {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", noSelfTags);
                    mShareData.tags = noSelfTags;
                    noSelfTags = "";
                }
                Gson gson = GsonFactory.getSingletonGson();
                setTagContent(mShareData.tags, gson);
                mTagBubble.setVisibility(View.GONE);

                tvTags.setTextColor(getResources().getColor(R.color._1E2028));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // 点击私密气泡，应用历史的谁可以看设置
        mBubblePrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String ids = PrefsUtils.loadPrefString(WgApp.app.getApp(), "history_goods_private_ids", "");
                    int type = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "history_goods_private_type", 0);
                    if (!TextUtils.isEmpty(ids)) {
                        JSONArray arrayObj = JsonUtils.getJSONArray(ids);
                        List<Long> groupIds = new ArrayList<>();
                        if (JsonUtils.checkArray(arrayObj)) {
                            for (int i = 0; i < arrayObj.length(); i++) {
                                // Each element goes through its string form into a Long. A
                                // non-numeric entry throws, the catch below skips the remaining
                                // steps, and the bubble stays visible with tagIds unchanged.
                                long l = Long.valueOf(String.valueOf(arrayObj.get(i)));
                                groupIds.add(l);
                            }
                        }
                        mShareData.tagIds = groupIds;
                    } else {
                        // With no stored ids, tagIds is cleared rather than left from before.
                        mShareData.tagIds = null;
                    }
                    mBubblePrivate.setVisibility(View.GONE);
                    updatePersonal(type, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //保存
        mShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the double-click check, so a throttled tap still marks a
                // save attempt.
                isClickSave = true;
                if (SingleClickUtil.isFastDoubleClick(mShareImage)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                EditTrackUtils.getInstance().editClick(mShareData, "保存");
                if (quickPublishingPanel != null) {
                    // When the quick publishing panel exists, its save completes first and
                    // handleSave runs from its callback. The callback arguments are ignored.
                    getImgTransmitPopup((isFederated) -> quickPublishingPanel.save(isShowSuccess -> handleSave()));
                } else {
                    getImgTransmitPopup((isFederated -> handleSave()));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // 生成组id
        mShareData.sourceGroupId = "G_" + System.currentTimeMillis();

        // 初始化列表数据
        mShareData.sourceList = new ArrayList<>();
        albumAdapter = new AlbumAdapter(this, view, mRvAlbum, addPriceView, mShareData);

        mRvAlbum.setLayoutManager(new LinearLayoutManager(this));
        mRvAlbum.setAdapter(albumAdapter);

        albumAdapter.setObserveListener(new AlbumAdapter.ObserveListener() {
            @Override
            public void onCheckCanPublish() {
                checkCanPublish();
            }

            @Override
            public SelectMediaBean onExceedSelectMax(List<LocalMedia> medias) {
                return isExceedSelectMax(medias);
            }

            @Override
            public void onAddSource(List<LocalMedia> medias, AlbumAdapter.ItemOnAddPicListener onAddPicClickListener, int pos) {
                addSource(medias, onAddPicClickListener, pos, mShareData.sourceList.size());
            }

            @Override
            public void onSetShareTitle(String newTitle) {
                setShareTitle(newTitle);
            }

            @Override
            public void onInitQuickPublishingPanel(QuickPublishingPanel quickPublishingPanel) {
                ShareActivity.this.quickPublishingPanel = quickPublishingPanel;
                initQuickPublishingPanel();
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus, int titlePosition) {
                // 键盘显示时记录新焦点并更新底部栏
                if (titlePosition == 0 && isSoftKeyBoard && focusView != null && !(focusView instanceof CustomEditText)) {
                    if (hasFocus) {
                        focusView = view;
                    }
                    updateBottomBar();
                }

                titlePriceGuide(view, hasFocus, titlePosition);
            }

            @Override
            public void onInsertItem(int dataPosition, boolean isNewGroup) {
                // 非会员不能添加
                if (addSourceCheckIsNotVip()) {
                    return;
                }

                // 判断列表长度，超出最大长度直接return
                if (mShareData.sourceList.size() >= 10) {
                    ToastUtils.showShort("最多添加10组");
                    return;
                }

                if (isNewGroup) {
                    // dataPosition + 1 places the new group right after the item that requested
                    // it.
                    addSourceList(new ShareData.Source("", new ArrayList<>()), dataPosition + 1);
                } else {
                    addSource(null, null, mShareData.sourceList.size(), dataPosition + 1);
                }
            }
        });

        // 复用池
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of type 0, the same number as the group cap.
        recycledViewPool.setMaxRecycledViews(0, 10);
        mRvAlbum.setRecycledViewPool(recycledViewPool);
        // With nested scrolling off, the list scrolls together with the outer MyScrollView.
        mRvAlbum.setNestedScrollingEnabled(false);// 关闭嵌套滑动

        try {
            // The listener is built first and then registered statically. Failures are swallowed,
            // so the screen still works without keyboard tracking.
            new SoftKeyBoardListener(this);
            SoftKeyBoardListener.setListener(ShareActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

                @Override
                public void keyBoardShow(int height) {
                    isSoftKeyBoard = true;
                    // INVISIBLE is used as a marker so that keyBoardHide restores only a bar this
                    // method hid. A bar that was GONE stays GONE.
                    if (mLlToDetail.getVisibility() == View.VISIBLE) {
                        mLlToDetail.setVisibility(View.INVISIBLE);
                    }
                    Log.d(TAG, "键盘显示 高度" + height);
                    // The focus is re-read from the window each time the keyboard appears.
                    focusView = getWindow().getDecorView().findFocus();

                    if (focusView == null) {
                        return;
                    }

                    // 如果处于图片编辑的文本中
                    if (albumAdapter != null && focusView == albumAdapter.focusView) {
                        // 加价浮窗未显示时显示
                        if (addPriceView != null && addPriceView.getVisibility() == View.GONE) {
                            // This assumes the adapter's focused view is a CustomEditText.
                            albumAdapter.changeQuickAddPriceStatus(true, (CustomEditText) focusView, true);
                        }
                    }
                }

                @Override
                public void keyBoardHide(int height) {
                    isSoftKeyBoard = false;

                    if (mLlToDetail.getVisibility() == View.INVISIBLE) {
                        mLlToDetail.setVisibility(View.VISIBLE);
                        // This resets the entry text, replacing any recognized-price message shown
                        // there.
                        mTvDetailMore.setText("更多属性");
                    }

                    if (addPriceView != null) {
                        // The add-price overlay is always hidden together with the keyboard.
                        addPriceView.setVisibility(View.GONE);
                    }

                    Log.d(TAG, "键盘隐藏 高度" + height);

                    // 键盘隐藏的时候将焦点消除
                    clearFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void titlePriceGuide(View view, boolean hasFocus, int titlePosition) {
        try {
            // Any focus change hides the attribute popup, including the cases that return early
            // below.
            hideAttributePopup();
            //弹窗显示中
            boolean isShown= mLlRightBtnPopup.getVisibility() == View.VISIBLE
                    || mLlRightTextPopup.getVisibility() == View.VISIBLE;
            // Recognition only runs when a CustomEditText loses focus, no earlier result exists
            // and neither right-side popup is showing.
            if(hasFocus||!(view instanceof CustomEditText) ||getPriceOnLoseFocus||isShown) return;
            if(!mShareData.isMyAlbum()) return;//只有自己的作品进行识别
            int titlePriceGuideNum = EditGoodsUtil.getInstance().getGuideNum("EDIT_GET_TITLE_PRICE", false);
            if (titlePriceGuideNum >= 2) {//显示超过2次后不再显示
                return;
            }
            CustomEditText titleEditText = (CustomEditText) view;
            Editable text = titleEditText.getText();
            String currentTitle = text != null ? text.toString() : "";
            if (mShareData.remarkPrice != null && mShareData.remarkPrice.size() > 0) {
                for (GoodsRemarkPriceBean server : mShareData.remarkPrice) {
                     //已有价格时不再识别
                     if(server!=null && (server.getPrice() != 0.0 ? server.getPrice() : server.getValue()) > 0.0) return;
                }
            }
            getTitlePriceOnFocusChange(currentTitle,titlePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *文本框失焦时进行价格识别。
     */
    private void getTitlePriceOnFocusChange(String currentTitle, int titlePosition) {
        // An empty title never sends a request.
        if (!TextUtils.isEmpty(currentTitle)) {
            DisTitlePriceBean titlePriceBean = new DisTitlePriceBean();
            List<String> titleList = new ArrayList<>();
            titleList.add(currentTitle);
            titlePriceBean.titleList = titleList;
            getTitlesPrice(titlePriceBean, new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                @Override
                protected void onFailure(ApiException apiException) {
                    NLog.e(TAG, apiException.toString());
                }

                @Override
                protected void onSuccess(JSONObject data) {
                    try {
                        // The price is first matched in its decimal form, e.g. 25.0 becomes
                        // "25.0"; if the title lacks that text, the integer part "25" is tried
                        // instead. A value like 25.5 therefore falls back to "25" when "25.5" is
                        // absent.
                        double priceDouble = data.getJSONObject("result").getDouble("price");
                        String price = priceDouble + "";
                        //文案中不含小数形式时按整数匹配
                        if (!currentTitle.contains(price)) {
                            price = (int) priceDouble + "";
                        }
                        // Only the first occurrence is marked. For the title "T恤 ¥25", price "25"
                        // gives start 4 and end 6.
                        int start = currentTitle.indexOf(price);
                        if (start < 0) {
                            return;
                        }
                        int end = start + price.length();
                        if (end > currentTitle.length()) {
                            return;
                        }
                        // Once set, titlePriceGuide returns early on every later focus loss, so a
                        // successful recognition happens at most once for this screen.
                        getPriceOnLoseFocus = true;
                        if (albumAdapter != null) {
                            albumAdapter.setTitlePrice(price,start,end,titlePosition,true);
                            albumAdapter.notifyDataSetChanged();
                        }
                        String titlePriceStr = String.format("识别到¥%s，完善更多属性", price);
                        //底部入口可见时显示在入口上，否则弹出提示
                        if(mLlToDetail.getVisibility() == View.VISIBLE){
                            mTvDetailMore.setText(titlePriceStr);
                        }else {
                            showAttributePopup(titlePriceStr);
                        }
                        //记录引导展示
                        Shadow.getService(ICommonService.class).toastGuideShow("文案价",getPageStyle(),"");
                        // The count is only raised after a price is found and shown, which feeds
                        // the cap of 2 in titlePriceGuide.
                        EditGoodsUtil.getInstance().saveGuideNum("EDIT_GET_TITLE_PRICE");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }





    private void showAttributePopup(String tips) {
        try {
            View view = null;
            // The popup lives in the first config holder. If that holder is not bound yet, nothing
            // is shown.
            if (null != mEditConfigAdapter && null != mEditConfigAdapter.getHolder(0)) {
                view = mEditConfigAdapter.getHolder(0).itemView;
            }
            if (view != null) {
                llAttributePopup = view.findViewById(R.id.ll_attribute_popup);
                TextView tvAttributePopup = view.findViewById(R.id.tv_attribute_popup);
                tvAttributePopup.setText(tips);
                llAttributePopup.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mRvGoodsConfig.getLayoutParams()).topMargin = -CommonUtils.dip2px(WgApp.app.getApp(), 18);
                mRvGoodsConfig.requestLayout();
                llAttributePopup.setOnClickListener(v -> {
                    expandConfig(false, 0);
                    ICommonService mCommonProvider = Shadow.getService(ICommonService.class);
                    mCommonProvider.toastGuideClick("文案价", getPageStyle(), "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAttributePopup() {
        try {
            if (llAttributePopup != null) {
                llAttributePopup.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mRvGoodsConfig.getLayoutParams()).topMargin = CommonUtils.dip2px(WgApp.app.getApp(), 0);
                mRvGoodsConfig.requestLayout();
                // Nulling the reference makes a second hide a no-op, and showSharePopup then
                // treats the popup as gone.
                llAttributePopup = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPageStyle() {
        // Three page styles: editing the user's own album, forwarding when an item_id exists, and
        // otherwise a fresh publish.
        return mShareData.isMyAlbumWithoutNewEdit() ? "编辑" : (!TextUtils.isEmpty(mShareData.item_id) ? "转发" : "发布");
    }

    /**
     * operateType 2 maps to private (personal 1), and any other value to public. A null bean
     * leaves everything unchanged.
     */
    private void updatePersonal(PrivacyBean mPrivacyBean, boolean showToast) {
        if (mPrivacyBean == null) return;
        if (showToast) {
            // With showToast set and a scheduled time present, timeType 3 is set before the bean
            // is stored.
            if (!TextUtils.isEmpty(mPrivacyBean.getOperateTime())) {
                mPrivacyBean.setTimeType(3);
            }
        }
        mShareData.scheduleConfigStr = mPrivacyBean;
        mShareData.personal = mPrivacyBean.getOperateType() == 2 ? 1 : 0;
        ivPersonal.setImageResource(mPrivacyBean.getOperateType() == 2 ? R.drawable.ic_private_20 : R.drawable.ic_public_20);
        tvPersonal.setTextColor(getResources().getColor(R.color._1E2028));
        if (TextUtils.isEmpty(mPrivacyBean.getOperateTime())) {
            tvPersonal.setText(mPrivacyBean.getOperateType() == 2 ? mGoodPersonalType[1] : mGoodPersonalType[0]);
        } else {
            String time = PrivacyDialog.formatTime(mPrivacyBean.getOperateType(), mPrivacyBean.getOperateTime());
            tvPersonal.setText(mPrivacyBean.getOperateType() == 2 ? "私密：" + time : "公开：" + time);
        }
    }

    /**
     * The reverse mapping: personal 1 gives operateType 2, and anything else gives 1. Without
     * showToast only the data changes and the views are left as they are.
     */
    private void updatePersonal(int personal, boolean showToast) {
        mShareData.personal = personal;
        PrivacyBean mPrivacyBean = new PrivacyBean();
        mPrivacyBean.setOperateType(personal == 1 ? 2 : 1);
        mShareData.scheduleConfigStr = mPrivacyBean;
        if (!showToast) return;
        ivPersonal.setImageResource(mShareData.personal == 1 ? R.drawable.ic_private_20 : R.drawable.ic_public_20);
        tvPersonal.setText(mGoodPersonalType[mShareData.personal == 1 ? 1 : 0]);
    }

    private void intNotification() {
        NotificationCenter.defaultCenter().subscriber(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().subscriber("img_data", mImgsSelectSubscriber);
        NotificationCenter.defaultCenter().subscriber("getvipobject", mGetVipObjSubscriber);
        NotificationCenter.defaultCenter().subscriber("quit_share_act", mQuitSubscriber);
        NotificationCenter.defaultCenter().subscriber("NOTIF_HOLD_THEME_ONLY", mHoldThemeOnly);
        NotificationCenter.defaultCenter().subscriber("notif_change_single_image", mChangeSingleSubscriber);
    }

    /**
     * The title is written to both the saved and the live field, then the publish state is
     * recomputed.
     */
    public void setShareTitle(String titleText) {
        if (mEditConfigAdapter != null){
            mEditConfigAdapter.setTitle(titleText);
        }
        mShareData.saveShareTitle = titleText;
        mShareData.title = titleText;
        checkCanPublish();
    }

    /**
     * The current title and video are copied into the save fields before the data check runs.
     */
    private void handleSave() {
        setMainImgList();
        mShareData.saveShareTitle = mShareData.title;
        mShareData.saveShareVideoImg = mShareData.videoImg;
        mShareData.saveShareVideoURL = mShareData.videoURL;
        mShareData.mJoinTheme = mIntentData.mJoinTheme;

        // save runs only when the data check reports true.
        saveAndCheckData(result -> {
            if (!result) return;
            save();
        });
    }

    private void save() {
        // The share data is updated before the distribution check, so the check reads the edited
        // values.
        EditGoodsUtil.getInstance().updateShareData(mShareData, mIntentData, mHashMap, mShareDataBak, selectMedia);
        mShareData.saveType = mShareData.type;
        distributionRuleIntercept(() -> {
            if (mShareData.type == 0) {
                // Type 0 needs at least one selected image or a non-blank title. Other types need
                // a video URL or a non-blank title.
                if ((mShareData.mSelectedImg == null || mShareData.mSelectedImg.size() == 0) &&
                        (TextUtils.isEmpty(mShareData.title) || !isMatchWord())) {
                    ToastUtils.showShort("描述与图片必须录入一项");
                    return;
                }
            } else if (TextUtils.isEmpty(mShareData.videoURL) &&
                    (TextUtils.isEmpty(mShareData.title) || !isMatchWord())) {
                ToastUtils.showShort("描述与图片必须录入一项");
                return;
            }

            mShareType = 0;
            // The title is reset only after validation, so the check above sees the raw text.
            mShareData.title = AntiFoldHandler.resetContent(mShareData.title);

            if (mRemarkPriceAndGroupPriceChangeListener != null) {
                mRemarkPriceAndGroupPriceChangeListener.priceChange(false);
            }
            CommonProgressDialog.showProgressDialog(this, "保存中");
            // Only a fresh publish, neither editing the user's own album nor forwarding an item,
            // records its media in the gallery repository.
            if (getPageStyle().equals("发布")) {
                GalleryPublishedMediaRepository.getInstance().addPublishedMedias(mShareData.sourceList);
                GalleryPublishedMediaRepository.getInstance().saveLastImgInfo(mContext, mShareData.sourceList);
            }
            // On success the progress dialog is left open and only the save-only flag is set. On
            // failure it is hidden here.
            if (WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme)) {
                // The session sale map is persisted only when it has entries, so an empty map
                // leaves the stored value untouched.
                if (stringStringTreeMap.size() != 0) {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_sessionSaleSet", JSON.toJSONString(stringStringTreeMap));
                }
                mIsSaveOnly = true;
            } else {
                hideProgress();
                checkActivityStack();
            }
        });
    }


    public void checkCanPublish() {
        try {
            boolean canPublish = mShareData.hasMediaOrText();
            mShareImage.setEnabled(canPublish);
            setMenuEnable(canPublish, R.color.white);
            // The add-source bar is only ever revealed here, never hidden. It needs a non-type-3
            // share with fewer than 10 sources, and either two or more sources or one source with
            // selected media.
            if ((mLlAddSource.getVisibility() != View.VISIBLE) && (rlDetail.getVisibility() != View.VISIBLE)
                    && (mShareData.type != 3) && (mShareData.sourceList.size() < 10)
            ) {
                if (mShareData.sourceList.size() > 1) {
                    mLlAddSource.setVisibility(View.VISIBLE);
                    showAddSourcePopup();
                } else if (mShareData.sourceList.size() > 0) {
                    ShareData.Source source = mShareData.sourceList.get(0);
                    if (source.selectMedia != null && source.selectMedia.size() > 0) {
                        mLlAddSource.setVisibility(View.VISIBLE);
                        showAddSourcePopup();
                    }
                }
            }

            showSharePopup();

            showAddWatermark();

            // The edit-detail row appears only with two or more sources.
            mLlEditDetail.setVisibility((mShareData.sourceList.size() < 2) ? View.GONE : View.VISIBLE);
            showRecommendShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSharePopup() {
        boolean hasPopup = llAttributePopup != null && llAttributePopup.getVisibility() == View.VISIBLE;
        // The share hint is held back while the attribute popup is shown or the price animation
        // has not been dismissed.
        boolean isShowAnimate = showPriceAnimate() && !albumAdapter.pricePopupIsDismiss;
        if ((mShareData.sourceListHasTitle && (mShareData.sourceListHasImage || mShareData.sourceListHasVideo))
                && !hasPopup && !isShowAnimate) {
            boolean instantShare = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_SHARE_POPUP", false);
            boolean fastShare = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_FAST_SHARE_POPUP", false);
            // The first hint shows until the instant-share flag is set, and the one-tap hint until
            // the fast-share flag is set. Neither flag is written here.
            if (!instantShare) {
                setRightTextPopup("分享即发布,立即引流", this::toShare);
                Shadow.getService(ICommonService.class).toastGuideShow("分享", getPageStyle(), "");
            } else if (!fastShare) {
                setRightBtnPopup("试试一键分享", this::toRecommendShare);
                Shadow.getService(ICommonService.class).toastGuideShow("快捷分享", getPageStyle(), "");
            }
        }
    }

    private void showAddWatermark() {
        // The watermark row stays whenever images exist. It is hidden only when there are no
        // images and the watermark text is null or "无".
        if ((mLlAddWatermark.getVisibility() != View.VISIBLE) && mShareData.sourceListHasImage) {
            mLlAddWatermark.setVisibility(View.VISIBLE);
        } else {
            boolean hasTextWatermark = mWatermarkTv.getText() != null && !TextUtils.equals(mWatermarkTv.getText(), "无");
            if (!hasTextWatermark && !mShareData.sourceListHasImage) {
                mLlAddWatermark.setVisibility(View.GONE);
            }
        }
    }

    interface DistributionRuleInterceptCallback {
        void confirm();
    }

    /**
     * Callback of the remark price and content dialogs: the edited item and its position.
     */
    public interface OnClickListenerRemark<T> {
        boolean onClick(T t, int position);
    }

    private void distributionRuleIntercept(DistributionRuleInterceptCallback callback) {

        String mFirstDistributionStr = mEditConfigAdapter.mFirstDistributionStr;
        TextView tvDistributionConfig = findViewById(R.id.tv_distribution_config);
        RelativeLayout rlDistributionContainer = findViewById(R.id.rl_distribution_container);
        // Without the distribution row in this layout there is nothing to compare, so the save
        // goes ahead unchecked.
        if (tvDistributionConfig == null) {
            callback.confirm();
            return;
        }
        String curDistributionStr = tvDistributionConfig.getText().toString();
        // The item was marked for distribution, and the rule was set at first but now reads "设置"
        // or its row is hidden. Saving would drop the rule, so ask first; on confirm the stored
        // distribution config is cleared.
        if (mShareData.myItemDistributionMark && (
                ((!mFirstDistributionStr.equals("设置") && "设置".equals(curDistributionStr))) || rlDistributionContainer.getVisibility() == View.GONE)
        ) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this, false);
            builder.setdesc("帮卖规则失效，所有代理帮卖的商品自动删除，是否继续保存？");
            builder.setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", "");
                callback.confirm();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.create().show();
        } else {
            // The config checks below run only when a distribution type is set and the goods are
            // the user's own or carry no selfGoodsId, or when the adapter asked for a reset.
            boolean isWGOneItemDropshipping = mGoodsConfigManager.getDistributionBean() != null && mGoodsConfigManager.getDistributionBean().distributionType != null && (mIntentData.isMyGoods || mShareData.selfGoodsId == null);
            if (isWGOneItemDropshipping || mEditConfigAdapter.resetDistributionConfig) {
                // This merge writes the commission config before any dialog shows, so it is stored
                // even if the user cancels below.
                saveJSCommissionConfig();
                if ("已开启".equals(curDistributionStr)) {
                    callback.confirm();
                } else if ((!"设置".equals(mFirstDistributionStr) && "设置".equals(curDistributionStr)) || rlDistributionContainer.getVisibility() == View.GONE) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this, false);
                    builder.setdesc("帮卖规则失效，所有代理帮卖的商品自动删除，是否继续保存？");
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", "");
                        callback.confirm();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.create().show();
                } else if (TextUtils.isEmpty(mFirstDistributionStr)) {
                    callback.confirm();
                } else {
                    boolean isRulePrice = DistributionDataHelper.getMatchPriceRule();
                    String first = "";
                    String second = "";
                    // When the first label has neither " | " nor a line break, first and second
                    // stay empty, and every string contains "", so the check further down passes
                    // and the save goes ahead without the price dialog.
                    if (mFirstDistributionStr.contains(" | ")) {
                        String[] distributionTipSplit = mFirstDistributionStr.split("\\|");
                        first = distributionTipSplit[0].trim();
                        second = distributionTipSplit[1].trim();
                    } else if (mFirstDistributionStr.contains("\n")) {
                        String[] distributionTipSplit = mFirstDistributionStr.split("\n");
                        first = distributionTipSplit[0].trim();
                        second = distributionTipSplit[1].trim();
                    }
                    // A price-rule mismatch only shows a toast and never calls confirm, so the
                    // save stops here with no dialog.
                    if (!isRulePrice) {
                        String toast = DistributionDataHelper.getMatchPriceToast();
                        if (!TextUtils.isEmpty(toast)) {
                            ToastUtils.showLong(toast);
                        }
                    } else if (curDistributionStr.contains(first) && curDistributionStr.contains(second)) {
                        callback.confirm();
                    } else {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this, false);
                        builder.setdesc("价格修改后，所有代理帮卖的商品价格也会自动更新，是否修改价格？");
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            dialog.dismiss();
                            callback.confirm();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.create().show();
                    }
                }
            } else {
                // Neither a distribution item nor a reset, so no rule can be lost.
                callback.confirm();
            }
        }
    }

    /**
     * Merges the stored distribution config into the stored commission config and writes the
     * result back. Nothing is written when the distribution config is empty. Fixed-rebate fields
     * are copied only when fixedRebatePriceTypes is non-empty, and free-add fields only when
     * freeAddPriceTypes is non-empty. A null field keeps its earlier commission value.
     */
    private void saveJSCommissionConfig() {
        String jsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig", "");
        String jsCommissionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_commissionConfig", "");
        JSCommissionConfig mCommissionConfig;
        if (!TextUtils.isEmpty(jsCommissionConfig)) {
            mCommissionConfig = JSON.parseObject(jsCommissionConfig, JSCommissionConfig.class);
        } else {
            mCommissionConfig = new JSCommissionConfig();
        }
        if (!TextUtils.isEmpty(jsDistributionConfig)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(jsDistributionConfig, DistributionConfigBean.class);
            mCommissionConfig.distributionType = distributionConfigBean.distributionType;
            if (distributionConfigBean.fixedRebatePriceTypes != null && distributionConfigBean.fixedRebatePriceTypes.length > 0) {
                mCommissionConfig.fixedRebatePriceTypes = distributionConfigBean.fixedRebatePriceTypes;
                mCommissionConfig.fixedRebateAmountType = distributionConfigBean.fixedRebateAmountType != null ? distributionConfigBean.fixedRebateAmountType : mCommissionConfig.fixedRebateAmountType;
                mCommissionConfig.fixedRebateValue = distributionConfigBean.fixedRebateValue != null ? distributionConfigBean.fixedRebateValue : mCommissionConfig.fixedRebateValue;
                mCommissionConfig.fixedRebateRate = distributionConfigBean.fixedRebateRate != null ? distributionConfigBean.fixedRebateRate : mCommissionConfig.fixedRebateRate;
            }
            if (distributionConfigBean.freeAddPriceTypes != null && distributionConfigBean.freeAddPriceTypes.length > 0) {
                mCommissionConfig.freeAddPriceTypes = distributionConfigBean.freeAddPriceTypes;
                mCommissionConfig.freeAddPriceAmountType = distributionConfigBean.freeAddPriceAmountType != null ? distributionConfigBean.freeAddPriceAmountType : mCommissionConfig.freeAddPriceAmountType;
                mCommissionConfig.freeAddPriceValue = distributionConfigBean.freeAddPriceValue != null ? distributionConfigBean.freeAddPriceValue : mCommissionConfig.freeAddPriceValue;
                mCommissionConfig.freeAddPriceRate = distributionConfigBean.freeAddPriceRate != null ? distributionConfigBean.freeAddPriceRate : mCommissionConfig.freeAddPriceRate;
            }
            PrefsUtils.savePrefString(this,"js_commissionConfig",JSON.toJSONString(mCommissionConfig));
        }
    }

    /**
     * True when the title has at least one non-whitespace character, e.g. "  \n" gives false and "
     * a" gives true. Callers test isEmpty first, so the title is non-null here.
     */
    private boolean isMatchWord() {
        Pattern p = Pattern.compile("\\S");
        Matcher m = p.matcher(mShareData.title);
        return m.find();
    }







    private void initData(Intent intent) {
        NLog.e(TAG, "========initData==========");

        SaveSourceManager.getInstance().setCurUploadGroupId(mShareData.sourceGroupId);
        initIntent(intent);
        // A nonzero price position keeps the goods config expanded. Price field 2 is focused after
        // 1500 ms.
        if (intent.getIntExtra("ACT_POSITION_PRICE", 0) != 0) {
            ServiceAppConfig.saveExpandGoodsConfig(true);
            mHandler.postDelayed(() -> focusPrice(2), 1500);
        }

        // Tags are stored only for my own album; otherwise an empty string is saved.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", mShareData.isMyAlbum() ? mShareData.tags : "");
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_from", mShareData.from);
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_groups", mShareData.groups);

        String itemId = mShareData.item_id;
        // When item_id is empty, or the goods is being joined to a theme, both URLs below point at
        // goods id "0" rather than the real item.
        if (TextUtils.isEmpty(mShareData.item_id) || mIntentData.mJoinTheme) {
            itemId = "0";
        }
        this.mShareData.isJoinTheme = this.mIntentData.mJoinTheme;
        mShareData.mJoinTheme = this.mIntentData.mJoinTheme;
        // The t parameter is the current time, so each call builds a URL string that differs from
        // earlier ones.
        setTagURL = UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/tags/goods/" + itemId;
        setFromURL = UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/from/goods/" + itemId;

        if (mShareData.detail_imgs == null) {
            mShareData.detail_imgs = new ArrayList<>();
        }

        setViewData(mShareData, intent);

        // The mini code is fetched unless this is my goods and a code is already present.
        if (!mIntentData.isMyGoods || TextUtils.isEmpty(mShareData.shopMinicode))
            getShopMiniCode();

        // The returned id is written back into mShareData. On failure the id stays 0.
        if (mShareData.digital_watermark == 0L) {//水印id为0时，请求设置
            GetDigitalWatermarkProvider.getInstance()
                    .setParams(mShareData.item_id, mShareData.album_id)
                    .setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                        @Override
                        public void success(DigitalWatermarkBean digitalWatermarkBean, Integer code) {
                            mShareData.digital_watermark = digitalWatermarkBean.digital_watermark;
                        }

                        @Override
                        public void failed(DigitalWatermarkBean digitalWatermarkBean, Integer code) {

                        }
                    }).load();
        }
        // Each selected image is paired with the watermark at the same index. Images beyond the
        // end of addedWatermarks, or all images when it is null, get 0. For example, 3 images and
        // 2 watermarks give the third image 0. A repeated image key keeps the value of its last
        // occurrence.
        mHashMap = new HashMap<>();
        if (mShareData.mSelectedImg != null) {
            for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
                if (mShareData.addedWatermarks != null && mShareData.addedWatermarks.size() > i) {
                    mHashMap.put(mShareData.mSelectedImg.get(i), mShareData.addedWatermarks.get(i));
                } else {
                    mHashMap.put(mShareData.mSelectedImg.get(i), 0);
                }
            }
        }

        if (mShareData.type == 3) {
            //type 为 3 时隐藏拼接入口
            mLlAddSource.setVisibility(View.GONE);
            mLlAddSourcePopup.setVisibility(View.GONE);
        }

        // A missing preference defaults to 1, which means the detail section is shown.
        int switchOpen = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "goods_detail_switch", 1);
        if (mShareData.type == 3 || switchOpen == 0) {
            //type 为 3 或详情开关关闭时不展示商品详情
            showDetail(View.GONE);
        } else {
            // Set before the request starts, so the loading state is already true while the call
            // is in flight.
            isRequestDetailLoading = true;
            //请求商品详情
            EditGoodsDetailUtil.getInstance().getCommodityDetail(mShareData, listener);
        }

        getWholePriceInfo();
        // Title and price are looked up only for someone else's album, and only when both ids are
        // present.
        if (!mShareData.isMyAlbum() && !TextUtils.isEmpty(mShareData.item_id) && !TextUtils.isEmpty(mShareData.album_id)) {
            findTitlePrice();
        }
        //查询配送信息
        queryShippingTemplate();
        //查询文案解析规则
        queryRule();
        // Without a referrer title the event is recorded as "其他".
        SaStatisticGoods.viewEditGoods(getPageStyle(), intent.hasExtra("ACT_SHARE_REFERRER_TITLE") ? intent.getStringExtra("ACT_SHARE_REFERRER_TITLE") : "其他");
        if (showPrivateDialog) {
            showPrivacyDialog(true);
        }
        // The detail item id is appended on every call. The list is created only when it is still
        // null.
        if (!TextUtils.isEmpty(mShareData.detailItemId)) {
            if (mShareData.copyItemIds == null) {
                mShareData.copyItemIds = new ArrayList<>();
            }
            mShareData.copyItemIds.add(mShareData.detailItemId);
        }
    }

    private void showPrivacyDialog(boolean isShow) {
        if (!isShow) return;
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnTimeItemClickListener(data -> updatePersonal(data, false));
        // Without a schedule config the dialog opens with zeros and a null time.
        if (mShareData.scheduleConfigStr != null) {
            dialog.show(mShareData.scheduleConfigStr.getOperateType(),
                    mShareData.scheduleConfigStr.getTimeType(),
                    mShareData.scheduleConfigStr.getOperateTime());
        } else {
            dialog.show(0, 0, null);
        }
    }


    /**
     * A null, empty or unparsable source list falls back to a single source built from the title
     * and selectMedia.
     */
    private void initSourceList() {
        List<GoodsSource> sourceList = null;
        try {
            if (!TextUtils.isEmpty(mIntentData.sourceListJson)) {
                sourceList = GsonUtils.jsonToArrayList(mIntentData.sourceListJson, GoodsSource.class);
            }
            if (sourceList == null || sourceList.size() == 0) { //当前拼接列表为空
                ShareData.Source source = new ShareData.Source();
                source.title = mShareData.title;
                source.selectMedia = selectMedia;
                addSourceList(source);
            } else {
                for (GoodsSource sourceData : sourceList) {
                    //拼接列表中有数据，需要转换为ShareData的拼接数据结构
                    ShareData.Source tmpSource = new ShareData.Source();
                    tmpSource.sourceId = sourceData.getSourceId();
                    tmpSource.title = sourceData.getTitle();
                    tmpSource.shareTime = sourceData.getShareTime();
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    if (sourceData.getMedias() != null && sourceData.getMedias().size() > 0) {
                        List<GoodsSourceMedia> mediasList = sourceData.getMedias();
                        for (GoodsSourceMedia media : mediasList) {
                            //转换媒体信息
                            if (media.getType().equals("VIDEO")) {
                                localMediaList.add(Utils.createLocalMedialVideo(media.getUrl()
                                        , media.getThumbnail()
                                        , mShareData.duration, is_photograph));
                            } else {
                                localMediaList.add(Utils.createReplaceableMedialImg(media.getUrl(),
                                        mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph));
                            }
                        }
                    }
                    tmpSource.selectMedia = localMediaList;
                    addSourceList(tmpSource);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareData.Source source = new ShareData.Source();
            source.title = mShareData.title;
            source.selectMedia = selectMedia;
            addSourceList(source);
        }
        if (isFromLongClick) {
            //长按进入时聚焦标题
            showSoftInputFromLongClick();
        }
    }

    /**
     * This waits for a layout pass so that item 0 of the album list exists before it is focused.
     */
    private void showSoftInputFromLongClick() {
        //布局加载完成后聚焦到标题
        mRvAlbum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    RecyclerView.LayoutManager layoutManager = mRvAlbum.getLayoutManager();
                    if (layoutManager != null) {
                        View view = layoutManager.findViewByPosition(0);
                        // Returning here leaves the listener attached, so the next layout pass
                        // tries again. The listener is removed only once the code gets past this
                        // point.
                        if (view == null) return;
                        CustomEditText mEtTitle = view.findViewById(R.id.et_title);
                        if (mEtTitle != null) {
                            mEtTitle.setFocusable(true);
                            mEtTitle.setFocusableInTouchMode(true);
                            mEtTitle.requestFocus();
                            // The keyboard is shown 200 ms after focus is requested.
                            mEtTitle.postDelayed(() -> {
                                InputMethodManager imm
                                        = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.showSoftInput(mEtTitle, 0);
                                }

                            }, 200);

                        }
                    }
                    mRvAlbum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The status bar is white with dark icons, and the navigation bar is transparent with dark
     * icons.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)             // 顶部状态栏的颜色
                .fitsSystemWindows(false)
                .transparentNavigationBar()
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true, 0.3f)                //状态栏字体为深色
                .init();
    }

    private void initIntent(Intent intent) {
        EditGoodsUtil.getInstance().getIntent(this, intent, mShareData, mHandler, mIntentData);
        noSelfTags = mIntentData.noSelfTags;
        // The watermark code is taken from the intent only for my own goods that carry it.
        // Otherwise it is requested at most once per activity.
        if (mIntentData.isMyGoods && intent.hasExtra("waterMarkCode")) {
            mIntentData.mMarkCode = intent.getStringExtra("waterMarkCode");
            PrefsUtils.savePrefString(this, "waterMarkCode", mIntentData.mMarkCode);
        } else {
            if (!isRequestMarkCode) {
                if (WgFileSave.isOpenWaterMark()) {//水印开关打开时才请求水印码
                    getWaterMarkCode(mShareData);
                }
                // The flag is set even when the watermark switch is off, so a later call will not
                // request the code either.
                isRequestMarkCode = true;
            }
        }
        // 长按进入的标记，直接聚焦标题
        this.isFromLongClick = intent.getBooleanExtra("isFromLongClick", false);
        // 是否显示隐私设置弹窗
        this.showPrivateDialog = intent.getBooleanExtra("showPrivateDialog", false);
    }

    private void initGoodsConfig() {
        // An existing manager is reused, but its history manager is replaced on every call.
        if (mGoodsConfigManager == null) {
            mGoodsConfigManager = new GoodsConfigManager(mShareData);
        }
        mGoodsConfigManager.setHistoryManager(new HistoryManager());
        mRvGoodsConfig = findViewById(R.id.goods_config_rv);
        mEditConfigAdapter = new EditConfigRecyclerAdapter(null, mShareData.isMyAlbum());
        // Edits are forwarded to the quick publishing panel only when one exists.
        mEditConfigAdapter.setUpdateInputCallback(isUpdate -> {
            if (this.quickPublishingPanel != null)
                this.quickPublishingPanel.updateDataCallH5Delay(isUpdate);
        });
        mEditConfigAdapter.setActivityPriceOnFocusChangeListener(hasFocus -> {
            if (hasFocus) {
                checkActivityEnable();
            }
        });
        mEditConfigAdapter.setGoodsConfigManager(mGoodsConfigManager);
        mEditConfigAdapter.setOnFocusChangeListener((view, hasFocus, title) -> {
            boolean isGoodsNoTitle;
            // Only the "货号" field counts as the goods number, and only for my own album or when
            // item_id or album_id is missing.
            isGoodsNoTitle = !TextUtils.isEmpty(title) && "货号".equals(title);
            isGoodsNoTitle = isGoodsNoTitle
                    && (mShareData.isMyAlbum()
                    || TextUtils.isEmpty(mShareData.item_id)
                    || TextUtils.isEmpty(mShareData.album_id));
            if (isGoodsNoTitle) {
                goodsNumEtView = view;
            }
            //1.给标题聚焦  2.给货号失焦
            if (hasFocus) {
                focusView = view; //标记聚焦的输入框
                if(!TextUtils.isEmpty(title)){
                    EditTrackUtils.getInstance().editClick(mShareData, title);// 埋点，编辑页点击
                }
            } else if (isGoodsNoTitle) {
                // The text is captured at blur time. The check then runs 300 ms later and is
                // skipped if isClickSave has become true within that window.
                String beforeNum = ((EditText) view).getText().toString();
                DragonApplication.sHandler.postDelayed(() -> {
                    //失焦校验
                    if (!isClickSave) {
                        goodsNumEtView = null;
                        checkGoodsNumExist(view, beforeNum, null);
                    }
                }, 300);
            }
            updateBottomBar();
        });

        mEditConfigAdapter.setTitle(mShareData.title);
        mEditConfigAdapter.bindToRecyclerView(mRvGoodsConfig);

        mEditConfigAdapter.setHistoryProvider(new HistoryProvider() {

            @Override
            public String getTagsName() {
                return mGoodsConfigManager.getTagHistoryNamesIfDiff();
            }

            @Override
            public String getPriceHistoryName(int parentPos) {
                return mGoodsConfigManager.getPriceHistoryNameIfDiff(parentPos);
            }

            @Override
            public String getContentHistoryNmaes() {
                return mGoodsConfigManager.getConetntHistoryName();
            }
        });
        mEditConfigAdapter.setRemarkPriceAndGroupPriceChangeListener(
                mRemarkPriceAndGroupPriceChangeListener = checked -> {
                    // Returns early until the distribution bean and its type are available.
                    if (mGoodsConfigManager.getDistributionBean() == null ||
                            mGoodsConfigManager.getDistributionBean().distributionType == null) {
                        return;
                    }
                    List<DistributionPriceArrBean> beanList = mGoodsConfigManager.getDistributionPriceBeanArr();
                    DistributionConfigBean distributionConfig = mShareData.distributionConfig;
                    String[] configPriceTypes;
                    if (distributionConfig.distributionType == 1) {
                        configPriceTypes = distributionConfig.fixedRebatePriceTypes;
                    } else {
                        configPriceTypes = distributionConfig.freeAddPriceTypes;
                    }
                    // Keeps only the price types listed in both the bean list and the config, in
                    // bean-list order. For example, beans [1,2,3] and config ["3","1"] give
                    // ["1","3"]. A type repeated in the config is added once per repeat.
                    List<DistributionPriceArrBean> filterArr = new ArrayList<>();
                    for (int i = 0; i < beanList.size(); i++) {
                        DistributionPriceArrBean bean = beanList.get(i);
                        for (int j = 0; j < configPriceTypes.length; j++) {
                            String type = configPriceTypes[j];
                            if (type.equals(String.valueOf(bean.priceType))) {
                                filterArr.add(bean);
                            }
                        }
                    }
                    String[] news = new String[filterArr.size()];
                    for (int i = 0; i < news.length; i++) {
                        news[i] = String.valueOf(filterArr.get(i).priceType);
                    }
                    // The filtered list replaces the array that was read above, then the whole
                    // config is persisted as JSON.
                    if (distributionConfig.distributionType == 1) {
                        distributionConfig.fixedRebatePriceTypes = news;
                    } else {
                        distributionConfig.freeAddPriceTypes = news;
                    }
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", JSON.
                            toJSONString(distributionConfig));
                });
        mRvGoodsConfig.setNestedScrollingEnabled(false);
        setGoodsConfigEvent();
        // 首次进来展示悬浮icon
        DragonApplication.sHandler.postDelayed(ShareActivity.this::showCommodityAttributeGuideBtn, 500);
        mSv.setOnScrollListener(scrollY -> showCommodityAttributeGuideBtn());
        llTags.getViewTreeObserver().addOnScrollChangedListener(() -> {
            showCommodityAttributeGuideBtn();
        });
    }

    // 展示商品属性引导按钮
    private void showCommodityAttributeGuideBtn() {
        try {
            Rect scrollBounds = new Rect();
            // Falls back to the whole config list when holder 0 is not bound.
            View recyclerItemView = mRvGoodsConfig;
            if (mEditConfigAdapter != null && mEditConfigAdapter.getHolder(0) != null) {
                recyclerItemView = mEditConfigAdapter.getHolder(0).itemView.findViewById(R.id.ll_attribute);
            }
            if (recyclerItemView == null) return;
            boolean visible = recyclerItemView.getLocalVisibleRect(scrollBounds);
            Log.i(TAG, "onScrolled: " + visible + scrollBounds.top + "   " + scrollBounds.bottom);
            // A positive top with no visible part means the block is above the visible area.
            if (!visible && scrollBounds.top > 0) {
                if (mLlToDetail.getVisibility() == View.GONE && !isSoftKeyBoard) {
                    mLlToDetail.setVisibility(View.VISIBLE);
                    mTvDetailMore.setText("更多属性");
                    // The button fades in over 400 ms while shifting 8 px down.
                    ObjectAnimator moveIn = ObjectAnimator.ofFloat(mLlToDetail, "translationY", 0f, 8f);
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mLlToDetail, "alpha", 0f, 1f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    //设置动画时间
                    animatorSet.setDuration(400);
                    animatorSet.playTogether(animatorAlpha, moveIn);
                    animatorSet.start();
                }
            } else {
                mLlToDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click listener is reassigned on every call, so only the latest one is active.
        mLlToDetail.setOnClickListener(v -> {
            //点击列表tag：更多属性
            EditTrackUtils.getInstance().editClick(mShareData, "更多属性");// 埋点，编辑页点击
            if (ServiceAppConfig.isExpandGoodsConfig()) {
                // Scrolls so the config list sits 12 dp below the top edge.
                mSv.smoothScrollTo(0, mRvGoodsConfig.getTop() - CommonUtils.dip2px(WgApp.app.getApp(), 12.0F));
            } else {
                // The first group is expanded first. The scroll waits 100 ms so it uses the list
                // position after expanding.
                mEditConfigAdapter.expand(0, false);
                new Handler().postDelayed(() -> mSv.smoothScrollTo(0, mRvGoodsConfig.getTop() - CommonUtils.dip2px(WgApp.app.getApp(), 12.0F)), 100);
            }
            // The extra guide callback fires only when the label is something other than "更多属性".
            if (mTvDetailMore != null && !"更多属性".equals(mTvDetailMore.getText().toString())) {
                String pageStyle = getPageStyle();
                Shadow.getService(ICommonService.class).toastGuideClick("文案价", pageStyle, "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * initGoodsConfig must run first, because it creates the manager that initData is called on.
     */
    private void fetchGoodsConfigEntry() {
        initGoodsConfig();
        mGoodsConfigManager.initData(mIntentData.isCopy);
        List<MultiItemEntity> list = mGoodsConfigManager.getData();
        mEditConfigAdapter.setNewData(list);

        // 商品属性列表是否默认展开
        if (ServiceAppConfig.isExpandGoodsConfig()) {
            mEditConfigAdapter.expandAll();
        }
        requestFansData(null);
    }










    interface GetAllFansListener {
        void success();
    }

    /**
     * On success, the tag list is replaced, and a failed parse gives an empty list. The listener
     * runs only on success. Failure and error show a toast and do not call it.
     */
    private void requestFansData(GetAllFansListener listener) {
        GetAllFansGroupProvider mCallback = new GetAllFansGroupProvider(new GetAllFansGroupProvider.GetAllFansGroupCallback() {
            @Override
            public void getSuccess(String json) {
                FansGroupBean.ResultBean bean = GsonUtils.parseJSON(json, FansGroupBean.ResultBean.class);
                List<FansGroupBean.ResultBean.TagsBean> list = new ArrayList<>();
                if (bean != null && bean.getTags() != null) {
                    list.addAll(bean.getTags());
                }
                mGoodsConfigManager.setTagInfos(list);
                mEditConfigAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void getFailed() {
                ToastUtils.showShort("获取粉丝信息失败,检查网络");
            }

            @Override
            public void getError() {
                ToastUtils.showShort("获取粉丝信息失败,检查网络");
            }
        });
        JsonLoader mLoader = new JsonLoader(mCallback);
        mLoader.load();
    }

    /**
     * An index past the end of mPersonalType falls back to the public label and icon. A negative
     * index leaves the views unchanged.
     */
    private void setPersonalText(String str, int personalSettingType) {
        if (!(personalSettingType < mPersonalType.length)) {
            tvPersonal.setText(mPersonalType[0]);
            ivPersonal.setImageResource(R.drawable.ic_public_20);
            return;
        }

        if (personalSettingType < 0 || !(personalSettingType < mPersonalType.length)) {
            return;
        }

        // Type 3 appends str to its label and colors the first two characters red. Only type 1
        // gets the private icon.
        if (personalSettingType == 3) {
            SpannableString ss = Utils.getSpecialColorString(0, 2, mPersonalType[personalSettingType] + str, Color.parseColor("#FF3333"));
            tvPersonal.setText(ss);
        } else {
            tvPersonal.setText(mPersonalType[personalSettingType] + str);
        }
        ivPersonal.setImageResource(personalSettingType == 1 ? R.drawable.ic_private_20 : R.drawable.ic_public_20);
    }

    private void getShopMiniCode() {
        GetShopMiniCodeProvider mCallback = new GetShopMiniCodeProvider();
        new JsonLoader(mCallback).load();
    }

    /**
     * Resets the source and tag labels. Saves the current tags and source to preferences so they
     * can be restored later.
     */
    private void refreshOnNewIntent() {
        tvFrom.setText("无");
        tvTags.setText("选择图文分类");

        mIntentData.formShopName = null;
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", mShareData.tags);
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_from", mShareData.from);
    }

    /**
     * setIntent makes later getIntent() calls see the new intent. Unless "selectEdit" is set,
     * editing restarts with empty share data and a new group id made from "G_" plus the current
     * millis.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!getIntent().getBooleanExtra("selectEdit", false)) {
            mShareData = new ShareData();
            mShareDataBak = new ShareData();
            mShareData.sourceGroupId = "G_" + System.currentTimeMillis();
            mShareData.sourceList = new ArrayList<>();
        }
        initData(intent);
    }

    private void initWatermarkClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos (type 1) cannot take a watermark, and at least one image is needed. The
                // first image's small thumbnail is sent as the preview.
                EditTrackUtils.getInstance().editClick(mShareData, "添加水印");
                setMainImgList();
                if (mShareData.type == 1) {
                    ToastUtils.showShort("视频无法添加水印");
                } else if (mShareData.sourceListImages != null && mShareData.sourceListImages.size() > 0) {
                    String path = mShareData.sourceListImages.get(0);
                    Gson gson = GsonFactory.getSingletonGson();
                    Intent intent = new Intent(ShareActivity.this, WaterMarkSettingActivity.class);
                    intent.putExtra("img_path", PreviewUtils.getPath(CommonUtils.getThumbnail_small(path)));
                    intent.putExtra("watermark_setting", mIntentData.mWatermarkSetting);
                    intent.putExtra("watermark_type", mWatermarkType);
                    intent.putExtra(WaterMarkSettingActivity.IS_FROM_SHARE, true);
                    intent.putExtra("is_new_add", mIntentData.mNewAddFlag);
                    intent.putExtra("ACT_ITEM_GOODS_ID", mShareData.item_id);
                    intent.putExtra("ACT_ITEM_GOODS_ID", mShareData.album_id);
                    // For the user's own goods, the share data's mini code is used when present,
                    // with the saved shop code as fallback. Other goods always use the saved shop
                    // code.
                    String miniCode = mIntentData.isMyGoods
                            ? (TextUtils.isEmpty(mShareData.shopMinicode)
                            ? PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_mini_code")
                            : mShareData.shopMinicode)
                            : PrefsUtils.loadPrefString(WgApp.app.getApp(), "shop_mini_code");
                    intent.putExtra("ACT_ITEM_SHOP_MINICODE", miniCode);
                    // Assumes the first adapter item is a ToggleData. Its sub-items supply goods
                    // number, name, format, stock and the remark lists.
                    List item = ((ToggleData) mEditConfigAdapter.getData().get(0)).getSubItems();
                    List<GoodsRemarkPriceBean> goodsRemarkPriceBeans = new ArrayList<>();
                    List<GoodsRemarkContentBean> goodsRemarkContentBeans = new ArrayList<>();
                    for (int i = 0; i < item.size(); ++i) {
                        if (item.get(i) instanceof GoodsNumConfig) {
                            GoodsNumConfig goodsNumConfig = (GoodsNumConfig) item.get(i);
                            if (!TextUtils.isEmpty(goodsNumConfig.getNum())) {
                                intent.putExtra("ACT_ITEM_GOODS_NO", "货号:" + goodsNumConfig.getNum());
                            }
                        } else if (item.get(i) instanceof GoodsNameConfig) {
                            GoodsNameConfig nameConfig = (GoodsNameConfig) item.get(i);
                            if (!TextUtils.isEmpty(nameConfig.getName())) {
                                intent.putExtra("ACT_ITEM_GOODS_NAME", nameConfig.getName());
                            }
                        } else if (item.get(i) instanceof GoodsRemarkPriceBean) {
                            goodsRemarkPriceBeans.add((GoodsRemarkPriceBean) item.get(i));
                        } else if (item.get(i) instanceof GoodsFormatConfig) {
                            intent.putExtra("ACT_SHARE_FORMATS", ((GoodsFormatConfig) item.get(i)).getFormatColor());
                        } else if (item.get(i) instanceof GoodsTotalStockConfig) {
                            Integer totalStock = ((GoodsTotalStockConfig) item.get(i)).getTotalStock();
                            if (totalStock != null) {
                                intent.putExtra("ACT_SHARE_STOCK", totalStock.intValue());
                            }
                        } else if (item.get(i) instanceof GoodsRemarkContentBean) {
                            goodsRemarkContentBeans.add((GoodsRemarkContentBean) item.get(i));
                        }
                    }
                    // Both remark lists are always sent as JSON, as "[]" when empty.
                    intent.putExtra("ACT_ITEM_REMARK_PRICE", gson.toJson(goodsRemarkPriceBeans));
                    intent.putExtra("ACT_ITEM_REMARK_CONTENT", gson.toJson(goodsRemarkContentBeans));

                    // Focus is cleared before leaving the screen. The result comes back under
                    // request code 100.
                    clearFocus();
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtils.showShort("请先添加图片");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void clearFocus() {
        if (focusView != null) focusView.clearFocus();
    }

    /**
     * Matches URLs ignoring case. Returns false when there is no source list.
     */
    private boolean checkSourFile(String url) {
        if (mShareData.goods_imgs_source != null) {
            for (String sourceUrl : mShareData.goods_imgs_source) {
                if (sourceUrl.equalsIgnoreCase(url)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Hides the add-source popup and saves that it was shown. For non-VIP users, shows the VIP
     * dialog and returns true so the caller stops. functionType is set only for that dialog call,
     * then cleared.
     */
    private boolean addSourceCheckIsNotVip() {
        EditTrackUtils.getInstance().editClick(mShareData, "加详情");
        mLlAddSourcePopup.setVisibility(View.GONE);
        PrefsUtils.savePrefBoolean(ShareActivity.this, "SHOW_ADD_SOURCE_POPUP", true);
        if (!WgUser.isVip()) {
            mShareData.functionType = "添加多素材";
            VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>(ShareActivity.this), mShareData, null, 0,
                    "send_image_text_window",null);
            mShareData.functionType = "";
            return true;
        }
        return false;
    }

    /**
     * A pos equal to sourceList.size() means the add is after the last group, which counts as
     * adding from goods. sourceList must be non-empty because group 0 is read directly.
     */
    public void addSource(List<LocalMedia> selectResult, AlbumAdapter.ItemOnAddPicListener onAddPicListener, int pos, int insertIndex) {
        curSourcePosition = pos;
        insertSourceIndex = insertIndex;
        boolean addSourceFromGoods = curSourcePosition == mShareData.sourceList.size();
        ShareData.Source mainSource = mShareData.sourceList.get(0);
        // Opens the album straight away when the first group has fewer than 10 items, or has
        // exactly 10 with a video first. Otherwise a chooser dialog is shown.
        if (mainSource.selectMedia == null || (mainSource.selectMedia.size() < 10) || (mainSource.selectMedia.size() == 10
                && mainSource.selectMedia.get(0).getType() == 1)) {
            addSourceFromAlbum(selectResult, insertIndex, addSourceFromGoods, onAddPicListener);
            return;
        }
        WgBottomDialog.Builder builder = new WgBottomDialog.Builder(ShareActivity.this);
        builder.addItem("从手机相册选择");
        builder.addItem("从第一组移入");
        // The "existing posts" option is offered only when adding after the last group.
        if (addSourceFromGoods)
            builder.addItem("从已有图文选择");
        // The dialog does not close on click. A handler that returns true returns before
        // dismiss(), so the dialog stays open after its toast.
        builder.addItemOnClickListener((v, position) -> {
            if (position == 0) {
                if (addSourceFromAlbum(selectResult, insertIndex, addSourceFromGoods, onAddPicListener)) {
                    return;
                }
            } else if (position == 1) {
                if (addSourceFromMainList(selectResult)) return;
            } else if (position == 2) {
                SelectMediaBean selectMediaBean = isExceedSelectMax(selectResult);
                selectMediaBean.setGoodsId(mShareData.isMyAlbum() ? mShareData.item_id : "");
                selectMediaBean.setAddSourceFromGoods(addSourceFromGoods);
                selectMediaBean.setSourceGroupNum(mShareData.sourceList.size());
                String webUrl = String.format("%s?goodsId=%s&videoNum=%s&imageNum=%s&groupNum=%s",
                        UrlConfig.getPageUrl("#/add_from_image_text"),
                        !TextUtils.isEmpty(selectMediaBean.getGoodsId()) ? selectMediaBean.getGoodsId() : "",
                        selectMediaBean.getSelectedVideoNum(),
                        selectMediaBean.getSelectedImageNum(),
                        selectMediaBean.getSourceGroupNum());
                WgBridge.createOption().setUrl(webUrl).open(ShareActivity.this);
            }
            builder.getDialog().dismiss();
        }, false);// 点击后是否消失
        builder.create().show();
    }

    /**
     * Returns true when nothing can be picked, so the caller keeps its dialog open. Returns false
     * once the pick is handed off. With a listener, the listener receives the limits. Without one,
     * a new empty source is opened at insertIndex.
     */
    private boolean addSourceFromAlbum(List<LocalMedia> selectResult, int insertIndex, boolean addSourceFromGoods, AlbumAdapter.ItemOnAddPicListener onAddPicListener) {
        EditTrackUtils.getInstance().editClick(mShareData, "手机相册选择");
        SelectMediaBean selectMediaBean = isExceedSelectMax(selectResult);
        // Limits are used up, and nothing in the current selection frees a slot.
        if (selectMediaBean.isExceedSelectMax() && selectMediaBean.getSelectNum() == 0) {
            ToastUtils.showShort("单个商品最多上传36图4视频");
            return true;
        }
        if (selectMediaBean.getSelectNum() == 0) {
            ToastUtils.showShort("单个商品最多选择36图");
            return true;
        } else {
            if (onAddPicListener != null) {
                onAddPicListener.onAddPic(selectMediaBean);
            } else {
                ShareData.Source source = new ShareData.Source();
                source.selectMedia = new ArrayList<>();
                selectMediaBean.setGoodsId(mShareData.isMyAlbum() ? mShareData.item_id : "");
                selectMediaBean.setAddSourceFromGoods(addSourceFromGoods);
                selectMediaBean.setSourceGroupNum(mShareData.sourceList.size());
                enterSelectMedia(selectMediaBean, source, insertIndex);
            }
        }
        return false;
    }

    /**
     * Offers a copy of the first group's media, so the first group's own list is not changed here.
     * Returns true when it stops with a toast.
     */
    private boolean addSourceFromMainList(List<LocalMedia> selectResult) {
        EditTrackUtils.getInstance().editClick(mShareData, "从主图文移入");

        ShareData.Source mainSource = mShareData.sourceList.get(0);
        List<LocalMedia> selectImages = new ArrayList<>();
        if (mainSource.selectMedia != null && mainSource.selectMedia.size() != 0) {
            selectImages = new ArrayList<>(mainSource.selectMedia);
        }
        int selectedLen = 0;
        if (selectResult != null && selectResult.size() > 0) {
            selectedLen = selectResult.size();
            // 已选视频,剪切选择列表中的视频
            boolean hasVideo = false;
            for (LocalMedia media : selectResult) {
                if (media.getType() == 1) {
                    hasVideo = true;
                    break;
                }
            }
            // When the current selection already holds a video, the first video is removed from
            // the offered list so a second one cannot be moved in.
            if (hasVideo) {
                // 检查是否有视频
                if (selectImages.size() > 0) {
                    LocalMedia video = null;
                    for (LocalMedia in : selectImages) {
                        if (in.getType() == 1) {
                            video = in;
                            break;
                        }
                    }
                    if (video != null) {
                        selectImages.remove(video);
                    }
                }
            }
        }

        // 已选数量达到上限
        if (selectedLen == 37) {
            ToastUtils.showShort("单组最多选择36图1视频");
            return true;
        }
        List<LocalMedia> selectImage = selectImages;

        // Checked after the video is removed, so a first group holding only a video also counts as
        // empty.
        if (selectImages.size() == 0) {
            ToastUtils.showShort("第一组中暂无图片");
            return true;
        }
        SelectMainSourceActivity.intentMe(ShareActivity.this, selectImage, 0);
        return false;
    }

    /**
     * Computes how many more items the picker may take. Limits depend on whether rlDetail is
     * visible: 10 total (9 images, 1 video) when it is, otherwise 37 total (36 images, 4 videos).
     * Media already in every source group count against these limits.
     */
    public SelectMediaBean isExceedSelectMax(List<LocalMedia> selectResult) {
        int maxTotalSize = rlDetail.getVisibility() == View.VISIBLE ? 10 : 37;
        int maxImageSize = rlDetail.getVisibility() == View.VISIBLE ? 9 : 36;
        int maxVideoSize = rlDetail.getVisibility() == View.VISIBLE ? 1 : 4;
        // 详单图        主图
        // 9 + 1 = 10   36 + 1 = 37
        if (mShareData.sourceList == null || mShareData.sourceList.size() == 0) {
            // With no source groups, nothing has been used yet, so the full total is allowed with
            // mixed type 2 and exceedMax false.
            return new SelectMediaBean(2, maxTotalSize, false, 0, 0);
        }
        int selectImageNum = 0;
        int selectVideoNum = 0;
        for (ShareData.Source source : mShareData.sourceList) {
            if (source.selectMedia == null || source.selectMedia.size() <= 0) {
                continue;
            }
            for (LocalMedia media : source.selectMedia) {
                if (media.getType() == 1) {
                    selectVideoNum++;
                } else {
                    selectImageNum++;
                }
            }
        }
        // 当前还可以选择的最大数
        int maxSelectImage = maxImageSize - selectImageNum;
        int maxSelectVideo = maxVideoSize - selectVideoNum;
        // True only when both remaining counts are exactly zero.
        boolean exceedMax = maxSelectImage == 0 && maxSelectVideo == 0;

        int urlImageNum = 0;
        int urlVideoNum = 0;
        // Items in selectResult that are remote do not use a local slot. An item is remote when
        // its path starts with "http" and its real path is empty or also remote. Each local item
        // raises the remaining count by one. For example, with the detail hidden, 30 images in
        // groups and 2 local images in selectResult, the remaining image count is 36 - 30 + 2 = 8.
        if (selectResult != null && selectResult.size() != 0) {
            for (LocalMedia media : selectResult) {
                if (media.getType() == 1) {
                    if (media.getPath().startsWith("http") && (TextUtils.isEmpty(media.getRealPath()) || media.getRealPath().startsWith("http"))) {
                        urlVideoNum++;
                        // A remote video already in the selection leaves no room for another local
                        // video.
                        maxSelectVideo = 0;
                    } else {
                        maxSelectVideo++;
                    }
                } else {
                    if (media.getPath().startsWith("http") && (TextUtils.isEmpty(media.getRealPath()) || media.getRealPath().startsWith("http"))) {
                        urlImageNum++;
                    } else {
                        maxSelectImage++;
                    }
                }
            }
        }
        // Whatever room is left, at most one video is offered per pick.
        if (maxSelectVideo > 0) {
            maxSelectVideo = 1;
        }

        // selectType is 2 for images and video, 0 for images only, and 1 for video only. If
        // neither has room, it stays 2 with selectNum 0. For example, 8 image slots, 1 remote
        // image and 1 video slot give type 2 and selectNum 8 + 1 + 1 = 10.
        int selectType = 2;
        int selectNum = 0;
        if (maxSelectImage > 0 && maxSelectVideo > 0) {
            selectNum = maxSelectImage + urlImageNum + maxSelectVideo;
            selectType = 2;
        } else if (maxSelectImage > 0) {
            selectNum = maxSelectImage + urlImageNum + urlVideoNum;
            selectType = 0;
        } else if (maxSelectVideo > 0) {
            selectNum = urlImageNum + maxSelectVideo;
            selectType = 1;
        }
        return new SelectMediaBean(selectType, selectNum, exceedMax, selectImageNum, selectVideoNum);
    }








    /**
     * Opens the picker for one source. Media already chosen in every source is passed as added
     * media, so the picker can show it as taken. The result replaces this source's media.
     */
    private void enterSelectMedia(SelectMediaBean selectBean, ShareData.Source source, int index) {
        List<LocalMedia> selected = new ArrayList<>();
        for (int i = 0; i < mShareData.sourceList.size(); i++) {
            ShareData.Source source1 = mShareData.sourceList.get(i);
            if (source1.selectMedia != null && source1.selectMedia.size() > 0) {
                selected.addAll(source1.selectMedia);
            }
        }
        String checkedNumStyle = getPageStyle();

        FunctionOptions options = new FunctionOptions.Builder()
                .setSelectMediaBean(selectBean)
                .setStyle(checkedNumStyle)
                .setChannel(1)
                .setType(selectBean.getMediaType())
                .setMaxSelectNum(selectBean.getSelectNum())
                .setSelectMode(1)
                .setVideoS(300L)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNoNeedCopy(true)
                .setAddedMedias(selected)
                .setNumComplete(false)
                .create();
        SaStatisticUpload.localGalleryView("商品编辑页");
        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // The list that comes back replaces the source's media instead of adding to it.
                source.selectMedia.clear();
                source.selectMedia.addAll(resultList);
                String result = source.selectMedia.size() + "";
                NLog.e("callBack_result", result);
                if (source.selectMedia != null) {
                    // Only the first video found gets a thumbnail and is moved. Other videos stay
                    // where they were.
                    LocalMedia videoMedia = null;
                    for (int i = 0; i < source.selectMedia.size(); i++) {
                        if (source.selectMedia.get(i).getType() == 1) {
                            videoMedia = source.selectMedia.get(i);
                            break;
                        }
                    }
                    // The video is taken out first and put back at index 0 once its thumbnail is
                    // ready, so a video always leads the source. addSourceList runs only after
                    // that, which may be later.
                    if (videoMedia != null) {
                        source.selectMedia.remove(videoMedia);
                        setVideoMedia(videoMedia, new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object result) {
                                // Both branches put the video first. add(0, x) on an empty list
                                // gives the same result as add(x).
                                if (source.selectMedia.size() > 0) {
                                    source.selectMedia.add(0, (LocalMedia) result);
                                } else {
                                    source.selectMedia.add((LocalMedia) result);
                                }
                                addSourceList(source, index);
                            }
                        });
                    } else {
                        addSourceList(source, index);
                    }
                }

            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
                if (media.getType() == 1) {
                    source.selectMedia.clear();
                    setVideoMedia(media, new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            source.selectMedia.add((LocalMedia) result);
                            addSourceList(source, index);
                        }
                    });
                }
            }
        });
    }

    private void setVideoMedia(LocalMedia media, OnSuccessListener onSuccessListener) {
        if (TextUtils.isEmpty(media.getVideoThumb())) {
            BitmapDecodeUtil.getVideoThumb(media.getRealPath(), 0, new BitmapDecodeUtil.OnLoadSuccess() {
                @Override
                public void idLoadSuccess(String thumbPath) {
                    if (new File(thumbPath).exists()) {
                        media.setVideoThumb("file://" + thumbPath);
                    } else {
                        media.setVideoThumb("");
                    }
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(media);
                    }

                }
            });
        } else {
            if (!(media.getVideoThumb().startsWith("http") || media.getVideoThumb().startsWith("file://"))) {
                media.setVideoThumb("file://" + media.getVideoThumb());
            }
            if (onSuccessListener != null) {
                onSuccessListener.onSuccess(media);
            }
        }
    }

    private void addSourceList(ShareData.Source source) {
        addSourceList(source, mShareData.sourceList.size());
    }

    /**
     * Inserts at index only when 0 < index < size. Index 0, negative or past the end appends.
     * Nothing is added once there are 10 sources.
     */
    private void addSourceList(ShareData.Source source, int index) {
        try {
            if (mShareData.sourceList.size() >= 10) {
                return;
            }
            if (index > 0 && index < mShareData.sourceList.size()) {
                mShareData.sourceList.add(index, source);
            } else {
                mShareData.sourceList.add(source);
            }
            albumAdapter.notifyDataSetChanged();
            checkCanPublish();
            // When the tenth source arrives, both add-source entries are hidden.
            if (mShareData.sourceList.size() >= 10) {
                mLlAddSource.setVisibility(View.GONE);
                mLlAddSourcePopup.setVisibility(View.GONE);
            }
            // Detail editing only appears when there are at least two sources.
            mLlEditDetail.setVisibility(mShareData.sourceList.size() >= 2 ? View.VISIBLE : View.GONE);
            // Sources with no media are added to the list but not uploaded.
            if (source.selectMedia != null && source.selectMedia.size() > 0) {
                SaveSourceManager.getInstance().upload(source.selectMedia, mShareData.sourceGroupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        // Each case takes in the result left behind by the web page that was opened last.
        switch (h5TypeStatus) {
            case 0:
                if (GoodsDataUtils.isHidePriceSave()) {
                    requestFansData(() -> {
                        GoodsHidePriceBean goodsHidePriceBean = mGoodsConfigManager.getGoodsHidePriceBean();
                        if (goodsHidePriceBean != null) {
                            // Price items are removed from the top level and from the children of
                            // item 0, then re-added from the hidden-price settings. This assumes
                            // item 0 is a ToggleData.
                            mGoodsConfigManager.removePrice(mEditConfigAdapter.getData().iterator());
                            mGoodsConfigManager.removePrice(((ToggleData) mEditConfigAdapter.getData().get(0)).getSubItems().iterator());
                            mGoodsConfigManager.addRemarkPrice(
                                    ((ToggleData) mEditConfigAdapter.getData().get(0)).getSubItems(), goodsHidePriceBean, true, false);
                            mGoodsConfigManager.addRemarkPrice(mEditConfigAdapter.getData(), goodsHidePriceBean, true, false);
                            mEditConfigAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case 2:
                String resultTitleData = PrefsUtils.loadPrefString(this, "js_app_goods_title_data");
                if (!TextUtils.isEmpty(resultTitleData)) {
                    GoodsTitleBean goodsTitleBean = GsonUtils.parseJSON(resultTitleData, GoodsTitleBean.class);
                    mGoodsConfigManager.setShareDataGoodsName(goodsTitleBean.title);
                    mEditConfigAdapter.notifyDataSetChanged();
                    // The title is cleared after reading, so a later resume does not apply it
                    // again.
                    PrefsUtils.savePrefString(this, "js_app_goods_title_data", "");
                }
                break;
            case 3:
                String json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_app_permission_view");
                try {
                    JSONObject jsonObject = JsonUtils.getJSONObject(json);
                    int permission = JsonUtils.getInt(jsonObject, "permission");
                    // This assumes the item at pricePosition is still a price item (type 2).
                    // Otherwise nothing changes.
                    MultiItemEntity itemEntity = (MultiItemEntity) mGoodsConfigManager.getData().get(pricePosition);
                    if (itemEntity != null && itemEntity.getItemType() == 2) {
                        GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) itemEntity;
                        goodsRemarkPriceBean.setPermission(permission);

                        ArrayList<FansGroupBean.ResultBean.TagsBean> tagsBeans = GsonUtils.jsonToArrayList(
                                JsonUtils.getString(jsonObject, "all_groups"), FansGroupBean.ResultBean.TagsBean.class);
                        mGoodsConfigManager.setTagInfos(tagsBeans);
                        JSONArray tagIdsJsonArray = JsonUtils.getJSONArray(jsonObject, "select_groups");
                        if (tagIdsJsonArray != null) {
                            ArrayList<Long> tagIds = new ArrayList<>();
                            for (int i = 0; i < tagIdsJsonArray.length(); i++) {
                                tagIds.add(tagIdsJsonArray.getLong(i));
                            }
                            goodsRemarkPriceBean.setTagIds(tagIds);
                            goodsRemarkPriceBean.setFansNames(mGoodsConfigManager.getNames(tagIds));
                        }

                        goodsRemarkPriceBean.priceType = JsonUtils.getInt(jsonObject, "priceType");
                        // Price type 3 is the only one that carries sale-unit fields.
                        if (goodsRemarkPriceBean.priceType == 3) {
                            goodsRemarkPriceBean.miniSaleQty = JsonUtils.getString(jsonObject, "miniSaleQty");
                            goodsRemarkPriceBean.saleUnitName = JsonUtils.getString(jsonObject, "saleUnitName");
                            goodsRemarkPriceBean.saleUnitPieceQty = JsonUtils.getString(jsonObject, "saleUnitPieceQty");
                            goodsRemarkPriceBean.saleUnitType = JsonUtils.getString(jsonObject, "saleUnitType");
                            goodsRemarkPriceBean.mixedMark = JsonUtils.getBoolean(jsonObject, "mixedMark");
                        }
                        saveUnitSession(goodsRemarkPriceBean);

                        // permission 4 drops the price item, otherwise it is refreshed in place
                        if (goodsRemarkPriceBean.getPermission() == 4) {
                            mEditConfigAdapter.remove(pricePosition);
                        } else {
                            mEditConfigAdapter.notifyItemChanged(pricePosition);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                queryRule();
                break;
        }

        // Reset so the same result is not applied again on the next resume.
        h5TypeStatus = -1;
        initWatermarkType();
        initWatermarkClick(mLlAddWatermark);

        // Tags and groups are read again on every resume, so changes made in web pages show up.
        String js_save_theme_tags = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_tags", "");
        mShareData.tags = js_save_theme_tags;
        mShareData.groups = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_groups", "");
        Gson gson = GsonFactory.getSingletonGson();
        setTagContent(js_save_theme_tags, gson);
        // When the intent gives a parent, the source is fixed: the arrow is hidden and no click
        // handler is set here.
        if (!TextUtils.isEmpty(mIntentData.formParent)) {
            from_arrow.setVisibility(View.GONE);
            tvFrom.setText(mIntentData.formParent);
            tvFrom.setTextColor(Color.parseColor("#1E2028"));
        } else {
            rl_from.setOnClickListener(v -> {
                EditTrackUtils.getInstance().editClick(mShareData, "来源");
                Utils.openWithNewWebview(ShareActivity.this, setFromURL);
            });

            // from
            String js_save_theme_from2222 = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_save_theme_from", "");
            mShareData.from = js_save_theme_from2222;
            List<AlbumTagBean> js_save_theme_from = null;
            try {
                js_save_theme_from = gson.fromJson(js_save_theme_from2222, new TypeToken<List<AlbumTagBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Tag names are joined with commas, e.g. [A, B] gives "A,B". Bad JSON or no entries
            // shows "无" in grey.
            StringBuilder stringBuilder2 = new StringBuilder();
            if (js_save_theme_from != null) {
                for (int i = 0; i < js_save_theme_from.size(); i++) {
                    stringBuilder2.append(i == 0 ? "" : ",").append(js_save_theme_from.get(i).getTagName());
                }
            }
            if (TextUtils.isEmpty(stringBuilder2.toString())) {
                tvFrom.setText("无");
                tvFrom.setTextColor(Color.parseColor("#969AA0"));
                tvFrom.setGravity(Gravity.RIGHT);
            } else {
                tvFrom.setGravity(Gravity.RIGHT);
                tvFrom.setTextColor(Color.parseColor("#1E2028"));
                tvFrom.setText(stringBuilder2.toString());
            }
        }


        getWxPayStatus();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Copies each stored price (map key 2) onto the SKU with the same id. Empty prices are
     * skipped. A non-numeric price throws NumberFormatException.
     */
    private void refreshSkusPrice() {
        for (Map.Entry<String, HashMap<Integer, String>> entry : mShareData.skuPriceMap.entrySet()) {
            String key = entry.getKey();
            String price = entry.getValue().get(2);
            for (int i = 0; i < mShareData.skus.size(); i++) {
                SkusBean skusBean = mShareData.skus.get(i);
                if (!TextUtils.isEmpty(price) && key.equals(skusBean.getId())) {
                    skusBean.setPrice(Double.parseDouble(price));
                }
            }
        }
    }

    /**
     * 获取微信开通支付状态
     */
    private void getWxPayStatus() {
        // The payment flag is only cached in prefs here. A missing "openPayment" is read as false.
        HttpCenter.getInstance()
                .request(HttpCenter.getInstance().getApi().getWXPay(), this, new HttpObserver<JSONObject>("album/api/v1/userCommonSetting/getOpenPayment") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // The error code and message are joined with no separator.
                        Toast.makeText(DragonApplication.getInstance(), e.getCode() + e.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(JSONObject result) {
                        try {
                            JSONObject mData = result.getJSONObject("result");
                            boolean openPayment = mData.optBoolean("openPayment");
                            PrefsUtils.savePrefBoolean(ShareActivity.this, "openPayment", openPayment);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Shows the tag names joined by commas, or a grey placeholder. Empty JSON parses to null and
     * so shows the placeholder. On a parse error the label is left as it was.
     */
    private void setTagContent(String js_save_theme_tags, Gson gson) {
        try {
            List<AlbumTagBean> js_save_theme_tags2 = gson.fromJson(js_save_theme_tags,new TypeToken<List<AlbumTagBean>>() {
                    }.getType());
            StringBuilder stringBuilder = new StringBuilder();
            if (js_save_theme_tags2 != null) {
                for (int i = 0; i < js_save_theme_tags2.size(); i++) {
                    stringBuilder.append(i == 0 ? "" : ",").append(js_save_theme_tags2.get(i).getTagName());
                }
            }
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                tvTags.setText("选择图文分类");
                tvTags.setGravity(Gravity.RIGHT);
                tvTags.setTextColor(Color.parseColor("#969AA0"));
            } else {
                tvTags.setGravity(Gravity.RIGHT);
                tvTags.setText(stringBuilder.toString());
                tvTags.setTextColor(Color.parseColor("#1E2028"));
            }
            // The bubble is only shown when at least one tag name exists.
            setTagBubble(!TextUtils.isEmpty(stringBuilder.toString()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    private void initQuitEditDlg() {
        SpannableString subSpanTitle;
        if (mShareData.isMyAlbum() && TextUtils.isEmpty(mShareData.item_id)) {
            subSpanTitle = new SpannableString("保存方便后续查看分享\n或去搬好友的图文");
            // The span covers characters 12 to 18, the last seven of the second line. The end 19
            // equals the string length.
            subSpanTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._285B9A)), 12, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            subSpanTitle = new SpannableString("保存方便后续查看分享");
        }

        mQuitEditDialog = new WgDialog.Builder(this)
                .setTitle("是否保存图文？")
                .setSubSpanTitle(subSpanTitle)
                .setLeftBtnText("不保存")
                .setDialogSubTitleClickListener((view, dialog) -> {
                    checkActivityStack();
                    EditGoodsUtil.getInstance().finishWithOfflinePopUp();
                })
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    // An existing item outside a theme exits directly. Otherwise the reminder is
                    // tried first, and the exit happens only if it does not show.
                    if ((!TextUtils.isEmpty(mShareData.item_id) && !mIntentData.mJoinTheme)
                            || !showFreshUserShareReindDialog()) {
                        checkActivityStack();
                        if (mShareData.isMyAlbum() && TextUtils.isEmpty(mShareData.item_id)) {
                            EditGoodsUtil.getInstance().finishWithToast(getPageStyle());
                        }
                    }
                })
                .setRightBtnText("保存并返回")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    handleSave();
                })
                .create();
    }


    /**
     * Back leaves at once only when nothing changed and the item already exists or type is -1.
     * Otherwise the save dialog is shown.
     */
    @Override
    protected void goBack() {
        boolean isShowPop = false;
        // Without share data there is nothing to save, so the screen just closes.
        if (mShareData == null) {
            checkActivityStack();
        } else {
            onBackPressCheckData();
            if (mShareData.mJoinTheme) {
                // In theme mode, an active ten-day notice always brings up the save dialog.
                PopNoticeItemBean mBean = PopNoticeManager.popIsShow(PopNoticeManager.tenDayFlag);
                if (mBean != null && mBean.isTipFlag()) {
                    mQuitEditDialog.show();
                    isShowPop = true;
                } else if (!mGoodsConfigManager.isChanged() && (!TextUtils.isEmpty(mShareData.item_id) || mShareData.type == -1) && !commodityDetailIsChange) {
                    checkActivityStack();
                } else {
                    mQuitEditDialog.show();
                    isShowPop = true;
                }
            } else {
                if (!mGoodsConfigManager.isChanged() && (!TextUtils.isEmpty(mShareData.item_id) || mShareData.type == -1) && !commodityDetailIsChange) {
                    checkActivityStack();
                } else {
                    mQuitEditDialog.show();
                    isShowPop = true;
                }
            }
        }
        // The tracked label gets a suffix when the dialog was shown.
        EditTrackUtils.getInstance().editClick(mShareData, "叉叉" + (isShowPop ? "（有弹窗）" : ""));
    }

    private void checkActivityStack() {
        finish();
        // This must come right after finish() for the bottom-out exit animation to apply.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }


    /**
     * Loads the stored unit map from prefs, then records this bean's unit type and piece count.
     */
    private void saveUnitSession(GoodsRemarkPriceBean goodsRemarkPriceBean) {
        String stringStringMap = PrefsUtils.loadPrefString(mContext, "js_sessionSaleSet");
        // When the pref is empty, the map already in the field is kept.
        if (!TextUtils.isEmpty(stringStringMap)) {
            stringStringTreeMap = JSON.parseObject(stringStringMap, new TypeReference<TreeMap<String, String>>() {
            });
        }
        // The pair is only recorded when both unit type and piece count are present.
        if (goodsRemarkPriceBean.saleUnitType != null && goodsRemarkPriceBean.saleUnitPieceQty != null) {
            stringStringTreeMap.put(goodsRemarkPriceBean.saleUnitType, goodsRemarkPriceBean.saleUnitPieceQty);
        }
    }



    /**
     * Copies the stored distribution config onto mShareData only when it parses and has a
     * distributionType. Otherwise the config already on mShareData is kept. Rebate amounts are
     * recomputed only when a goods config manager and a typed config are both present.
     */
    private void saveDistributionRebateAmounts() {
        String distributionConfigStr = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
        if (!TextUtils.isEmpty(distributionConfigStr)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(distributionConfigStr, DistributionConfigBean.class);
            if (distributionConfigBean != null && distributionConfigBean.distributionType != null) {
                mShareData.distributionConfig = distributionConfigBean;
            }
        }
        // distributionType is null-checked before the "== 1" test, because unboxing a null value
        // would throw.
        if (mGoodsConfigManager != null && mShareData.distributionConfig != null
                && mShareData.distributionConfig.distributionType != null) {
            List<DistributionPriceArrBean> distributionPriceArrBeans = mGoodsConfigManager.getDistributionPriceBeanArr();
            // Type 1 uses the fixed-rebate fields. Every other type uses the free add-price
            // fields.
            if (mShareData.distributionConfig.distributionType == 1) {
                mShareData.distributionRebateAmounts = mGoodsConfigManager.setDistributionRebateAmounts(distributionPriceArrBeans,
                        mShareData.distributionConfig.distributionType, mShareData.distributionConfig.fixedRebatePriceTypes, mShareData.distributionConfig.fixedRebateAmountType,
                        mShareData.distributionConfig.fixedRebateRate, mShareData.distributionConfig.fixedRebateValue);
            } else {
                mShareData.distributionRebateAmounts = mGoodsConfigManager.setDistributionRebateAmounts(distributionPriceArrBeans,
                        mShareData.distributionConfig.distributionType, mShareData.distributionConfig.freeAddPriceTypes, mShareData.distributionConfig.freeAddPriceAmountType,
                        mShareData.distributionConfig.freeAddPriceRate, mShareData.distributionConfig.freeAddPriceValue);
            }
        }

    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        right_text.setBackgroundResource(R.drawable.bg_btn_share_activity_save);
        right_text.setTextColor(getResources().getColor(R.color.white));
        right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int px16 = CommonUtils.dip2px(WgApp.app.getApp(), 16f);
        int px6 = CommonUtils.dip2px(WgApp.app.getApp(), 6f);
        right_text.setPadding(px16, px6, px16, px6);
        setBgColor(getResources().getColor(R.color.white), getResources().getColor(R.color.trans));
        enableMenu("分享", view -> toShare(view));
        enableClose(true, R.drawable.ic_close_black_24);
    }

    private void toShare(View view) {
        // This is set before the double-click check, so an ignored click still marks it.
        isClickSave = true;
        if (SingleClickUtil.isFastDoubleClick(view)) {
            // Every exit records the click for auto-tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The guide popup is hidden once and the dismissal is persisted.
        if (mLlRightTextPopup.getVisibility() == View.VISIBLE) {
            mLlRightTextPopup.setVisibility(View.GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_SHARE_POPUP", true);
            Shadow.getService(ICommonService.class).toastGuideClick("分享", getPageStyle(), "");
        }

        EditTrackUtils.getInstance().editClick(mShareData, "分享");
        setMainImgList();
        mShareData.title = AntiFoldHandler.resetContent(mShareData.title);
        NLog.e(TAG, "==========handleShare=========:0000000000000");
        // Sharing is blocked while content still comes from a temp file.
        if (isFromTempFile()) {
            ToastUtils.showShort("请保存上传成功后，再分享！");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        saveDistributionRebateAmounts();
        // Order matters here. The image popup comes first, then the storage permission, then a
        // successful save, then validation, and only then the panel built by handleShare is shown.
        getImgTransmitPopup(result -> {
            StorePermissionDialog.createAndShow(this, (granted, deniedNeverAsk) -> {
                if (granted) {
                    saveAndCheckData(saveResult -> {
                        if (!saveResult) {
                            return;
                        }
                        if (toHandleShare()) {
                            return;
                        }
                        handleShare();
                        if (slectShareDlg != null) {
                            slectShareDlg.showSharePanelCustomWidth();
                        }
                    });
                }
            });
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Derives the share type from the first source that has media or a title. Example: a source
     * holding [image, video] gives type 4, the image path in the list, and the video's thumb and
     * path in videoImg and videoURL. A single video gives type 1 with its thumb as the only image.
     */
    private void setMainImgList() {
        // Type 3 survives only if no source qualifies, because the loop below overwrites type.
        if (!TextUtils.isEmpty(mShareData.linkHref)) {
            mShareData.type = 3;
        }
        for (ShareData.Source source : mShareData.sourceList) {
            if (source != null && ((source.selectMedia != null && source.selectMedia.size() != 0) || !TextUtils.isEmpty(source.title))) {
                List<String> list = new ArrayList<>();
                List<LocalMedia> selectMedia = source.selectMedia != null ? source.selectMedia : new ArrayList<>();
                boolean hasVideo = false;
                // 0 means the source has media and 2 means title only. A video found in the loop
                // changes it to 1 or 4.
                mShareData.type = selectMedia.size() > 0 ? 0 : 2;
                for (int j = 0; j < selectMedia.size(); j++) {
                    LocalMedia lm = selectMedia.get(j);
                    if (!lm.isVideo()) {
                        list.add(lm.getRealPath());
                    } else {
                        if (selectMedia.size() > 1) {
                            mShareData.type = 4;
                        } else {
                            list.add(lm.getVideoThumb());
                            mShareData.type = 1;
                        }
                        hasVideo = true;
                        // With several videos, the last one sets videoImg and videoURL.
                        mShareData.videoImg = lm.getVideoThumb();
                        mShareData.videoURL = lm.getRealPath();
                    }
                }
                if (!hasVideo) {
                    mShareData.videoImg = "";
                    mShareData.videoURL = "";
                }

                mShareData.title = source.title;
                mShareData.saveShareSelectedImg = list;
                mShareData.mSelectedImg = list;
                // Later sources are ignored. If none qualifies, title and the image lists keep
                // their previous values.
                break;//只需要第一个
            }
        }
        mShareData.isChangeTitle = mGoodsConfigManager.isTitleChanged();
    }

    private void showRecommendShare() {
        if (mTitleBar == null) {
            return;
        }

        // Posting runs the setup later on the UI thread, after the title bar's pending work.
        mTitleBar.post(() -> {
            enableRecommendShare();
        });
    }

    private void enableRecommendShare() {
        int shareIcon = RecommendShare.getInstance().getShareIcon(mShareData.hasSources());
        // A value of -1 means no icon, so no button is added.
        if (shareIcon != -1) {
            enableRightBtn(shareIcon, view -> toRecommendShare(view));
        }
    }

    private void toRecommendShare(View view) {
        isClickSave = true;
        if (SingleClickUtil.isFastDoubleClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (mLlRightBtnPopup.getVisibility() == View.VISIBLE) {
            mLlRightBtnPopup.setVisibility(View.GONE);
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "EDIT_IS_SHOW_FAST_SHARE_POPUP", true);
            Shadow.getService(ICommonService.class).toastGuideClick("快捷分享", getPageStyle(), "");
        }

        mShareData.title = AntiFoldHandler.resetContent(mShareData.title);
        ShareDataProvider.getInstance().shareChannel = "快捷分享朋友圈";
        ShareTrack.autoShareAppChannel("快捷分享朋友圈");
        getImgTransmitPopup(imgTransmitSwitch -> {
            saveAndCheckData(saveResult -> {
                if (!saveResult) {
                    return;
                }

                // For overseas share types, the share waits for the indsite status callback. The
                // status itself is not used.
                if (NodeConfig.isIndsite104Open() && ShareGoodsLinkIndsiteUtils.INSTANCE.isOverseaApp(
                        RecommendShare.getInstance().getCacheShareType(mShareData.hasSources()))) {
                    ShareGoodsLinkIndsiteUtils.INSTANCE.getIndsiteStatus(WgUser.getUser().getShopId(), status -> {
                        doRecommendShare();
                    });
                } else {
                    doRecommendShare();
                }
            });
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * setMainImgList must run before toHandleShare, which validates the fields it fills.
     * handleShare only builds the panel here and does not show it.
     */
    private void doRecommendShare() {
        setMainImgList();
        // This is false when the share comes from the fresh-user event.
        isPostRecommendShare = true;
        if (toHandleShare()) {
            return;
        }
        if (!mShareData.isMyAlbumWithoutNewEdit()) {
            if (!TextUtils.isEmpty(mShareData.item_id)) {
                PopNoticeManager.saveEditFastShareBtnClickFlag(true);
            } else {
                PopNoticeManager.saveEditFastForwardBtnClickFlag(true);
            }
        }
        saveDistributionRebateAmounts();
        handleShare();
        StorePermissionDialog.createAndShow(this, (granted, deniedNeverAsk) -> {
            if (granted) {
                int shareType = RecommendShare.getInstance().getCacheShareType(mShareData.hasSources());
                try {
                    // Any exception leaves the entry name empty.
                    mShareData.shareEntryName = RecommendShare.getInstance().getShareName(mShareData.hasSources()).replace("快捷分享", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    mShareData.shareEntryName = "";
                }

                mShareData.isFastShare = true;
                String markingSwitchItemStr = PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_ITEM, "");
                // For type 107 with a marking bean already set, the stored marking item is skipped
                // so that bean stays.
                if (shareType == 107 && mShareData.switchItemBean != null) {
                    markingSwitchItemStr = null;
                }
                if (!TextUtils.isEmpty(markingSwitchItemStr)) {
                    mShareData.switchItemBean = JSON.parseObject(markingSwitchItemStr, MarkingSwitchItemBean.class);
                }
                // Type 141 needs VIP. Returning here leaves the lambda, so the edit-click tracking
                // below is skipped too.
                if (shareType == 141 && !WgUser.isVip()) {
                    VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>(BaseActivity.topActivity()),
                            mShareData, null, 0, "亲，成为会员才可以批量分享哦～",
                            "member_tips_window", null);
                    return;
                }

                Utils.doRecommonShare(shareType, mShareData, this, (type, shareData) -> {
                    doShareByType(type);
                    // The log report is skipped only when there are sources and the type is 102,
                    // 141 or 139.
                    if (!shareData.hasSources() || (shareType != 102 && shareType != 141 && shareType != 139)) {
                        ShareMiniAppLinkUtils.shareLogTrackReport(mContext, mShareData, null);
                    }
                });
                SaStatisticUpload.shareEventName("share_priority_way","");
            } else {
                ToastUtils.showShort("请先申请存储权限");
            }
            EditTrackUtils.getInstance().editClick(mShareData, "快捷分享");
        });
    }

    /**
     * Shown at most once: the flag is saved before opening. If the URL is empty, nothing is saved
     * and the check repeats next time.
     */
    private boolean showFreshUserShareReindDialog() {
        boolean shouldShow = false;
        boolean isShowTip = PrefsUtils.loadPrefBoolean(this, "SHOW_REGISTER_USER_SHARE_REMIND", false);
        if (isShowTip) {
            return shouldShow;
        }

        PopNoticeItemBean itemDialogConfig = PopNoticeManager.popIsShow(PopNoticeManager.imageTextSavePopup);
        if (itemDialogConfig != null && itemDialogConfig.isTipFlag()) {
            String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("fastest_share_tip_window", "", "");
            if (!TextUtils.isEmpty(url)) {
                shouldShow = true;
                PrefsUtils.savePrefBoolean(this, "SHOW_REGISTER_USER_SHARE_REMIND", true);
                Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), url, true);
                SaStatisticUpload.shareGuideView("保存未成功分享引导");
            }
        }
        return shouldShow;
    }

    /**
     * Same one-time rule as the remind dialog, but the flag is saved after opening.
     */
    private boolean showFreshUserShareDialog() {
        boolean shouldShow = false;
        boolean isShowTip = PrefsUtils.loadPrefBoolean(this, "SHOW_REGISTER_USER_SHARE", false);
        if (isShowTip) {
            return shouldShow;
        }

        PopNoticeItemBean itemDialogConfig = PopNoticeManager.popIsShow(PopNoticeManager.imageTextSavePopup);
        if (itemDialogConfig != null && itemDialogConfig.isTipFlag()) {
            String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("new_user_guide_window", "", "");
            if (!TextUtils.isEmpty(url)) {
                shouldShow = true;
                Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), url, true);
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHOW_REGISTER_USER_SHARE", true);
                SaStatisticUpload.shareGuideView("保存成功分享引导");
            }
        }
        return shouldShow;
    }


    /**
     * Share types 0, 1 and 2 map to share types 107, 140 and 102. Any other value does nothing
     * after permission, but the two fields above are still updated.
     */
    @EventObserver(event = "imageTextShare")
    void handleFreshUserShare(int shareType) {
        isPostRecommendShare = false;
        registerUserShareType = shareType;
        StorePermissionDialog.createAndShow(this, (granted, deniedNeverAsk) -> {
            if (granted) {
                switch (shareType) {
                    case 0:
                        shareWxCircleAndMiniApp(107);
                        break;
                    case 1://朋友圈海报
                        mShareData.shareType = 140;
                        Utils.shareDirectWXCirclePoster(mShareData);
                        break;
                    case 2:
                        // Type 102 needs the accessibility service. Without it, the settings
                        // dialog opens instead of sharing.
                        boolean serviceSatus = Shadow.getService(IBaseActivityService.class).isAccessibilitySettingsOn(this);
                        if (!serviceSatus) {
                            Shadow.getService(IBaseActivityService.class).openAccessibilityDialog(this, mShareData);
                        } else {
                            String jsvalue = PrefsUtils.loadPrefString(this, "js_share_add_mini_app_link");
                            // A value of "1" fetches the mini-app link before sharing.
                            if ("1".equals(jsvalue)) {
                                Shadow.getService(IShareService.class).getMiniAPPLink(mShareData, ret -> shareWxCircleAndMiniApp(102));
                            } else {
                                shareWxCircleAndMiniApp(102);
                            }
                        }
                        break;
                }
            } else {
                ToastUtils.showShort("请先申请存储权限");
            }
        });
    }

    private void shareWxCircleAndMiniApp(int fromType) {
        mShareData.shareType = fromType;
        String markingSwitchItemStr = PrefsUtils.loadPrefString(mContext, Constants.SHARE_MARKING_ITEM, "");
        if (!TextUtils.isEmpty(markingSwitchItemStr)) {
            mShareData.switchItemBean = JSON.parseObject(markingSwitchItemStr, MarkingSwitchItemBean.class);
        }
        WgFileSave.deleteShareFile();
        // With no images and no video, the share goes straight through with an empty path map.
        // Otherwise files are downloaded first.
        if (mShareData.mSelectedImg.isEmpty() && TextUtils.isEmpty(mShareData.videoURL)) {
            Utils.shareMultiImg(fromType, mShareData, new HashMap<>(), true, null);
        } else {
            WgFileSave.batchDownload(this, mShareData, downloadResultModels -> {
                Map<String, String> imgMap = new HashMap<>();
                for (DownloadResultModel result : downloadResultModels) {
                    if (result == null) {
                        continue;
                    }
                    // Null results are skipped. A repeated source URL keeps the last local path.
                    imgMap.put(result.getSrcUrl(), result.getMediaPath());
                }
                Utils.shareMultiImg(fromType, mShareData, imgMap, true, null);
            });
        }
    }

    private void handleShare() {
        mShareData.detailBean = commodityDetail;
        mShareData.mJoinTheme = mIntentData.mJoinTheme;
        slectShareDlg = Utils.showShareSelectDlg(this, mHandler, true, mShareData.type == 0, (sharetype, shareData) -> doShareByType(sharetype), false, mShareData, null, true);
    }


    /**
     * Returns true to stop the share. It stops when data or the top activity is missing, when the
     * share panel is already showing (so a second one is never opened), or when neither content
     * nor a description is present.
     */
    private boolean toHandleShare() {
        NLog.e(TAG, "==========handleShare=========:2222222222222");
        if (mShareData == null || BaseActivity.topActivity() == null || (slectShareDlg != null && slectShareDlg.isShowing())) {
            NLog.e(TAG, "==========handleShare=========:333333333333");
            return true;
        }

        // Only type 0 checks the image list. Every other type requires a video URL or a title.
        if (mShareData.type == 0) {
            if ((mShareData.mSelectedImg == null || mShareData.mSelectedImg.size() == 0) && TextUtils.isEmpty(mShareData.title)) {
                NLog.e(TAG, "==========handleShare=========:444444444444444");
                ToastUtils.showShort("描述与图片必须录入一项");
                return true;
            }
        } else {
            if (TextUtils.isEmpty(mShareData.videoURL) && TextUtils.isEmpty(mShareData.title)) {
                NLog.e(TAG, "==========handleShare=========:5555555555555555");
                ToastUtils.showShort("描述与图片必须录入一项");
                return true;
            }
        }
        NLog.e(TAG, "==========handleShare=========:66666666666666");
        return false;
    }

    private void doShareByType(int sharetype) {
        // Type 4 (a video among several media) closes the panel for the listed channels. Types 102
        // and 141 with sources share directly. The others first run BaseShare and record its
        // isHandle result.
        if (mShareData.type == 4) {
            if (sharetype == 101
                    || sharetype == 102
                    || sharetype == 124
                    || sharetype == 141
                    || sharetype == 137
                    || sharetype == 138) {
                if (slectShareDlg != null) {
                    slectShareDlg.dismiss();
                }
                if (mShareData.hasSources() && (102 == sharetype || 141 == sharetype)) {
                    shareByType(sharetype);
                } else {
                    BaseShare share = new BaseShare(this);
                    share.share(mShareData, isHandle -> {
                        mShareData.isHandle = isHandle;
                        shareByType(sharetype);
                    });
                }
                return;
            }
        }

        shareByType(sharetype);
    }



    private void shareByType(int shareType) {
        // Share data must be refreshed from the intent data, the backup and the selected media
        // before anything below reads mShareData.
        EditGoodsUtil.getInstance().updateShareData(mShareData, mIntentData, mHashMap,
            mShareDataBak, selectMedia);

        mShareType = shareType;
        RecommendShare.getInstance().cacheShareType(shareType, mShareData.hasSources());

        shareDialogDismiss();

        // Sources are filtered only on the first pass, while mSelectedSources is still null. A
        // source is kept if it has a title or at least one media item. Each kept source gets its
        // 1-based position in sourceList, so skipped ones leave gaps: keeping sources 0 and 2
        // gives indexes "1" and "3", and materialIdList becomes ["1", "3"].
        if (mShareData.hasSources() && mShareData.mSelectedSources == null) {
            List<String> newList = new ArrayList<>();
            mShareData.mSelectedSources = new ArrayList<>();
            for (int i = 0; i < mShareData.sourceList.size(); i++) {
                ShareData.Source tmp = mShareData.sourceList.get(i);
                if (!TextUtils.isEmpty(tmp.title)
                    || (tmp.selectMedia != null && tmp.selectMedia.size() != 0)) {
                    tmp.index = "" + (i + 1);
                    newList.add(tmp.index);
                    mShareData.mSelectedSources.add(tmp);
                }
            }
            mShareData.materialIdList = newList;
        }
        // 除 102/141 外只保留第一个素材
        if ((mShareType != 102 && mShareType != 141) &&
            (mShareData.materialIdList != null && mShareData.materialIdList.size() != 0)) {
            List<String> tempList = new ArrayList<>();
            tempList.add(mShareData.materialIdList.get(0));
            mShareData.materialIdList = tempList;
        }
        // With sources, 102, 139, 141 and 99 all save through the intent's join theme. So a 139
        // with sources never reaches the 139 branch below, which checks the H5 link permission and
        // uses mShareData.mJoinTheme.
        if (mShareData.hasSources() && (102 == shareType
            || 139 == shareType
            || 141 == shareType
            || 99 == shareType)) {
            showProgress();
            mShareData.shareType = shareType;
            mShareData.newShareType = shareType;
            WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme);
        } else if (shareType != 123) {
            if (shareType == 150) {
                mShareData.shareType = shareType;
                // A missing flag counts as a first show. The flag is written only after the mini
                // app is started, so the entry click reports a first show only once.
                Boolean show = (Boolean)WgStorage.get("ZHONGCAO_FIRST_SHOW");
                SaStatisticUpload.recommend_entry_click("商品编辑页", show == null || !show,
                    "商品分享面板");
                startZhongcaoMiniApp();
                WgStorage.put("ZHONGCAO_FIRST_SHOW", true);
            } else if (shareType == 122) {
                // The activity is finished first and the album share is hosted by
                // bottomActivity(), so the share does not rely on this screen staying open.
                finish();
                BaseShare.shareAlbum(BaseActivity.bottomActivity(), mShareData,
                    mIntentData.flag, mIntentData.formParent, mIntentData.formShopName);
            } else if (shareType == 107 && !mShareData.miniapp_share) {
                WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme);
            } else if (shareType == 125) {
                WgFileSave.saveAlbumFuncOnly(mShareData, mIntentData.mJoinTheme);
            } else if (shareType == 139) {
                setMenuEnable(true, R.color.white);
                if (ShareH5LinkUtils.checkH5LinkPermission(this)) {
                    showProgress();
                    WgFileSave.saveAlbumFuncOnly(mShareData, mShareData.mJoinTheme);
                }
            } else if (shareType == 142) {
                showProgress();
                mShareData.shareType = shareType;
                // handleShareData runs on the upload result before the WeCom share reads
                // mShareData.
                WgFileSave.saveAndUpload(mShareData, vipOrAlbumObject ->
                    {
                        handleShareData(vipOrAlbumObject);
                        WgShare.shareWeCom(mShareData);
                    }
                );
            } else if (140 == shareType) {
                showProgress();
                mShareData.shareType = shareType;
                WgFileSave.saveAndUpload(mShareData, (vipOrAlbumObject) ->
                    Utils.shareDirectWXCirclePoster(mShareData));
            } else {
                dealShareTypeConfirm(mShareType, mShareData);
            }
        } else {
            setMenuEnable(true, R.color.white);
            if (ShareH5LinkUtils.checkH5LinkPermission(this)){
                showProgress();
                WgFileSave.saveAlbumFuncOnly(mShareData, mShareData.mJoinTheme);
            }
        }
    }

    private void startZhongcaoMiniApp() {
        // 保存上传后打开种草小程序
        WgFileSave.saveAndUpload(mShareData, (vipOrAlbumObject) -> {
            // When a VIP object comes back, the mini app is not opened and this activity stays
            // open.
            if (vipOrAlbumObject.mVipObject != null) {
                return;
            }
            GoodsListDataHelper.startZhongcaoMiniApp(
                "商品分享面板", null,
                WgUser.getUser().getShopId(), vipOrAlbumObject.mAlbumInfo.selfGoodsId);
            finish();
        });
    }
    private void requestMarkCoderResult(String error) {
        // Two messages are sent to the same handler, 107 with the error text and then 108 with
        // arg1 8, so they are handled in that order.
        Message msg = mHandler.obtainMessage();
        msg.what = 107;
        msg.obj = "获取水印编码异常:" + error;
        mHandler.sendMessage(msg);
        msg = mHandler.obtainMessage();
        msg.what = 108;
        msg.arg1 = 8;
        mHandler.sendMessage(msg);
    }
    /**
     * Each case either posts handler messages and marks the dialog for display, or shows a toast
     * and re-enables the menu.
     */
    private void dealShareTypeConfirm(int shareType, ShareData shareData) {
        Message msg;
        boolean showShareDialog = false;
        String name = "";
        switch (shareType) {
            case 131:
                mHandler.sendEmptyMessage(102);
                ToastUtils.showShort("获取数据中...");
                break;
            case 151:
            case 107:
                Utils.shareToWechatFriendsAndSave(107, shareData, mShareDataBak, mIntentData.mJoinTheme, null);
                // This returns before the dialog check and the 101 message, unlike the cases that
                // break.
                return;
            case 106:
            case 101:
            case 128:
            case 129:
            case 135:
                mHandler.sendEmptyMessage(102);
                showShareDialog = true;
                break;
            case 100:
                if (shareData.type == 3) {
                    ToastUtils.showShort("暂不支持分享链接到微博");
                    showShareDialog = true;
                } else if (Utils.isInstallWeBo(getApplicationContext())) {
                    name = getResources().getString(R.string.share_weibo);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort("请安装新浪微博APP");
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 103:
                if (mShareData.hasSources()) {
                    ShareDataUtils.downloadGoods(this, mShareData);
                } else {
                    if (NodeConfig.getAbTestConfig("switch_download_model")) {
                        WgFileSave.batchDownload(mShareData);
                    } else {
                        mHandler.sendEmptyMessage(102);
                    }
                }
                showShareDialog = true;
                break;
            case 111:
                if (mShareData.hasSources()) {
                    ShareDataUtils.resetShareDataForImage(mShareData);
                    if (shareData.type == 2) {
                        ToastUtils.showShort("请选择有图/视频的图文");
                        // Returning here also skips dismissing the dialog and the 101 message.
                        return;
                    }
                }
                mHandler.sendEmptyMessage(102);
                showShareDialog = true;
                break;
            case 112:
                if (mShareData.hasSources()) {
                    ShareDataUtils.resetShareDataForImage(mShareData);
                    if (shareData.type == 2) {
                        ToastUtils.showShort("请选择有图/视频的图文");
                        return;
                    }
                    mHandler.sendEmptyMessage(102);
                } else if (shareData.type != 0 && shareData.type != 4 && shareData.type != 1) {
                    ToastUtils.showShort("拼图分享只支持图片和视频");
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                showShareDialog = true;
                break;
            case 113:
                showShareDialog = true;
                if (mShareData.hasSources()) {
                    ShareDataUtils.resetShareDataForVideo(shareData);
                    if (shareData.type != 1) {
                        ToastUtils.showShort("请选择有视频的图文");
                        // This break leaves the switch with showShareDialog already true, so the
                        // 101 message below is still sent when a title is set.
                        break;
                    }
                }
                mHandler.sendEmptyMessage(102);
                break;
            case 136:
            case 137:
                // 136 and 137 force type 0 before falling into the 102 group, so the video branch
                // below never runs for them.
                mShareData.type = 0;
                // fall through
            case 102:
            case 124:
            case 138:
                if (!TextUtils.isEmpty(mShareData.title) && !ServiceAppConfig.isWX665Down()) {
                    mHandler.sendEmptyMessage(101);
                }
                if (mShareData.type == 1 && !ServiceAppConfig.isUserAutoSelectVideo()) {
                    // For type 1, videoImg is read without a null check. A value starting with
                    // "http" sends 105; anything else sends 104.
                    if (mShareData.videoImg.startsWith("http")) {
                        mHandler.sendEmptyMessage(105);
                    } else {
                        mHandler.sendEmptyMessage(104);
                    }
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                showShareDialog = true;
                break;
            case 139:
                checkActivityStack();
                ShareH5LinkUtils.shareH5Link2(mContext, shareData);
                showShareDialog = true;
                break;
            case 114:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.douyin);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 115:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.kuaishou);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 116:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.xianyu);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 117:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.xiaohongshu);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 118:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.zhuanzhuan);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            case 134:
                if (BaseShare.isImageMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.douyin);
                    mHandler.sendEmptyMessage(102);
                    shareDialogDismiss();
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_only_pic));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;

            case 119:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.facebook);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;

            case 120:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.twitter);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                    ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;

            case 121:
                if (BaseShare.isMediaShare(shareData)) {
                    name = WgApp.app.getApp().getString(R.string.instagram);
                    mHandler.sendEmptyMessage(102);
                    showShareDialog = true;
                } else {
                ToastUtils.showShort(mContext.getString(R.string.share_text_limit));
                    setMenuEnable(true, R.color.white);
                    hideProgress();
                }
                break;
            default:
                showShareDialog = true;
                break;
        }

        // The selection dialog is closed if it is still showing before the final message is
        // posted.
        if (null != slectShareDlg
                && slectShareDlg.isShowing()) {
            shareDialogDismiss();
        }

        // For 100 with type 3, showShareDialog is set but this check stops the 101 message, so
        // only the toast is shown.
        if (showShareDialog && (shareData.type != 3
                || shareType != 100)) {
            if (!TextUtils.isEmpty(mShareData.title)
                    && (shareType != 102)) {
                msg = new Message();
                msg.obj = name;
                msg.what = 101;
                mHandler.sendMessage(msg);
            }
        }
    }

    private void shareDialogDismiss() {
        if (null != slectShareDlg) {
            slectShareDlg.dismiss();
        }
    }



    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 108:
                        // arg1 0 shows progress and 4 leaves it unchanged; any other value hides
                        // it.
                        if (msg.arg1 == 0) {
                            showProgress();
                        } else if (msg.arg1 != 4) {
                            hideProgress();
                        }

                        break;
                    case 107:
                        String message = msg.obj.toString();
                        ToastUtils.showShort(message);
                        break;
                    case 100:
                        //下载图片
                        Utils.saveImage(ShareActivity.this, mShareData, downImgHashMap, mHandler, msg, mShareType, checkShareThread, false, new JavascriptHandler.CallBack() {
                            @Override
                            public void openWxDlg() {
                                showGotoWx();
                            }

                            @Override
                            public void end() {
                                hideProgress();
                            }

                            @Override
                            public void saveImageFinish() {
                                super.saveImageFinish();
                                setMenuEnable(true, R.color.white);

                                //分享和保存到相册
                                boolean continueShare = Utils.shareToWechatFriendsAndSave(mShareType, mShareData, mShareDataBak, mIntentData.mJoinTheme, downImgHashMap);
                                // When sharing continues, the share button stays disabled until
                                // the next step; otherwise progress is hidden here.
                                if (continueShare) {
                                    mShareImage.setEnabled(false);
                                } else {
                                    //保存到相册
                                    hideProgress();
                                    // mShareType 103 is a share type, not the 103 timeout message;
                                    // only that type offers the jump dialog after saving.
                                    if (mShareType == 103) {
                                        showGotoWx();
                                    }
                                }
                            }
                        });
                        break;
                    case 105:
                        //发送图片
                        boolean continueShare = Utils.shareToWechatFriendsAndSave(mShareType, mShareData, mShareDataBak, mIntentData.mJoinTheme, downImgHashMap);
                        if (continueShare) {
                            mShareImage.setEnabled(false);
                        } else {
                            hideProgress();
                        }
                        break;
                    case 101:
                        //复制文字
                        if (!TextUtils.isEmpty(mShareData.title)) {
                            Utils.copyText(mShareData.title);
                        }
                        // The title is copied in every case; the toast is shown only when the
                        // accessibility service is off.
                        if (!Utils.isAccessibilitySettingsOn(WgApp.app.getApp())) {
                            if (msg.obj != null && msg.obj instanceof String && !TextUtils.isEmpty(((String) msg.obj))) {
                                String obj = (String) msg.obj;
                                ToastUtils.showShort(WgApp.app.getApp().getString(R.string.copy_text_tips, obj));
                            } else {
                                String shareNameSimple = RecommendShare.getInstance().getShareName(mShareData.hasSources());
                                // "def" suppresses the toast. A leading "快捷" is stripped, so "快捷X"
                                // shows as "X".
                                if (!"def".equals(shareNameSimple)) {
                                    ToastUtils.showShort("文字已复制，" + (shareNameSimple.startsWith("快捷") ? shareNameSimple.replace("快捷", "") : shareNameSimple) + "时请粘贴");
                                }
                            }
                        }
                        break;
                    case 102:
                        checkShareThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Watchdog for the download: after 60000 ms for type 1,
                                    // otherwise 3600 * 10 = 36000 ms, it sends 103, which
                                    // re-enables the menu, hides progress and shows the network
                                    // toast.
                                    Thread.sleep(mShareData.type == 1 ? 60000 : 3600 * 10);
                                    NLog.e(TAG, "sleep++++++++");
                                    checkShareThread = null;
                                    mHandler.sendEmptyMessage(103);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    System.out.println("thread error...");
                                }
                            }
                        });
                        checkShareThread.start();
                        // A fresh map for every share, so results from an earlier download are not
                        // carried into this one.
                        downImgHashMap = new HashMap<>();
                        showProgress();
                        Utils.downloadImage(mShareData, mHandler, mShareType);
                        break;
                    case 103:
                        setMenuEnable(true, R.color.white);
                        hideProgress();
                        ToastUtils.showShort("网络信号不好，请稍候重试");
                        break;
                    case 104:
                        showProgress();
                        uploadVideoToQiniu();
                        break;
                    case 3750:
                        String toastText = (String) msg.obj;
                        ToastUtils.showShort(toastText);
                        break;
                    case 3000:
                        mIntentData.mMarkCode = PrefsUtils.loadPrefString(ShareActivity.this, "waterMarkCode");
                        String markCodeLabel = getMarkCodeLabel();
                        // msg.obj is a JSON list of WatermarkBean. An empty string and an empty
                        // list both fall back to main code or none, depending on whether the
                        // watermark switch is on.
                        if (!TextUtils.isEmpty(((String) msg.obj))) {
                            mIntentData.mDefaultWatermark = GsonUtils.jsonToArrayList((String) msg.obj, WatermarkBean.class);
                            if (mIntentData.mDefaultWatermark.size() == 0) {
                                if (WgFileSave.isOpenWaterMark()) {
                                    mWatermarkType = 1;//主码
                                    mWatermarkTv.setText(markCodeLabel);
                                } else {
                                    mWatermarkType = 0;//无水印
                                    mWatermarkTv.setText("无");
                                }
                            } else {
                                mWatermarkType = 2;//默认
                                // Only a non-empty default list is copied into the share data.
                                mShareData.defaultWatermark = mIntentData.mDefaultWatermark;
                                mWatermarkTv.setText((WgFileSave.isOpenWaterMark() ? markCodeLabel + "," : "") + "默认");
                            }
                        } else {
                            if (WgFileSave.isOpenWaterMark()) {
                                mWatermarkType = 1;//主码
                                mWatermarkTv.setText(markCodeLabel);
                            } else {
                                mWatermarkType = 0;//无水印
                                mWatermarkTv.setText("无");
                            }
                        }
                        setWatermark();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initWatermarkType() {
        String markCodeLabel = getMarkCodeLabel();
        // "NULL" marks that no custom setting was passed. Types are 0 none, 1 main code, 2
        // default, 3 custom.
        if (TextUtils.equals(mIntentData.mWatermarkSetting, "NULL")) {
            if (mIntentData.mDefaultWatermark != null && mIntentData.mDefaultWatermark.size() != 0) {
                mWatermarkType = 2;//默认
                mWatermarkTv.setText(String.format("%s默认", WgFileSave.isOpenWaterMark() ? markCodeLabel + "," : ""));
            } else {
                mWatermarkType = WgFileSave.isOpenWaterMark() ? 1 : 0; //主码,无
                mWatermarkTv.setText(mWatermarkType == 1 ? markCodeLabel : "无");
            }
        } else {
            // Any value other than "NULL" selects custom, even an empty string or "[]". In that
            // case the label falls back to the main code or "无".
            mWatermarkType = 3;//自定义
            if (!TextUtils.isEmpty(mIntentData.mWatermarkSetting) && !TextUtils.equals("[]", mIntentData.mWatermarkSetting)) {
                mWatermarkTv.setText(String.format("%s自定义", WgFileSave.isOpenWaterMark() ? markCodeLabel + "," : ""));
            } else {
                mWatermarkTv.setText(WgFileSave.isOpenWaterMark() ? markCodeLabel : "无");
            }
        }
        // Grey text only for the "无" (none) label; any watermark label gets the dark colour.
        mWatermarkTv.setTextColor(Color.parseColor(mWatermarkTv.getText() == "无" ? "#969AA0" : "#1E2028"));
        setWatermark();
    }

    private void setWatermark() {
        boolean hasWatermark = (mWatermarkTv.getText() != null && mWatermarkTv.getText() != "无");//原本是否有水印
        //mLlAddWatermark原本是否可见
        boolean invisibility = mLlAddWatermark.getVisibility() == View.VISIBLE ? false : true;
        //如果没有水印 则不显示布局
        mLlAddWatermark.setVisibility((!hasWatermark && invisibility) ? View.GONE : View.VISIBLE);
        mIvAddWatermark.setImageResource(hasWatermark ? R.drawable.ic_watermark_16 : R.drawable.ic_add_gray_16);//布局图标状态
        mTvAddWatermark.setText(hasWatermark ? mWatermarkTv.getText() : "加水印");//底部加水印文字
        mTvAddWatermark.setTextColor(getResources().getColor(hasWatermark ? R.color._1E2028 : R.color._6E7382));//底部加水印文字状态
        // Copies the chosen type into the share data, so mWatermarkType must be set before this
        // runs.
        mShareData.watermarkType = mWatermarkType;
    }

    public void showGotoWx() {
        // A new dialog is built on every call on the top activity, and the field always refers to
        // the latest one.
        mGotoWxDlg = new MaterialDialog(BaseActivity.topActivity())
                .setTitle(R.string.wx_share_title)
                .setMessage(R.string.wx_share_content)
                .setPositiveButton(R.string.goto_wx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGotoWxDlg.dismiss();
                        Intent intent = new Intent();
                        // An explicit component with MAIN/LAUNCHER opens that app's home screen.
                        // NEW_TASK is added because the activity starts in another app's task.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        clearFocus();
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGotoWxDlg.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        mGotoWxDlg.show();
    }

    private void setViewData(ShareData shareData, Intent intent) {
        String buttonText = mShareData.isMyAlbumWithoutNewEdit() ? "保存" : !TextUtils.isEmpty(mShareData.item_id) ? "转发至我的主页" : "发布";
        mShareImage.setText(buttonText);
        // Joining a theme always opens as a new post, even when item_id is set.
        if (!TextUtils.isEmpty(shareData.item_id) && !mIntentData.mJoinTheme) {
            setTitleText("编辑图文");
        } else {
            setTitleText("添加图文");
            albumAdapter.setIsNew(true);
        }
        mTitleText.setVisibility(View.INVISIBLE);
        this.mShareData = shareData;
        selectMedia.clear();

        updatePersonal(this.mShareData.personal, true);

        boolean aBoolean = intent.getBooleanExtra("ACT_FORM_PRIVATE_DIALOG", false);
        // Personal settings are applied twice: first from local data, then again when the async
        // privacy query returns.
        PrivacyDTO.queryScheduleConfig(mShareData.item_id, privacyBean -> {
            updatePersonal(privacyBean, true);
            showPrivacyDialog(aBoolean);
        });

        // A new list, so later selection changes do not alter goods_imgs_source.
        mShareData.mSelectedImg = new ArrayList<>();
        mShareData.mSelectedImg.addAll(mShareData.goods_imgs_source);
        is_photograph = this.getIntent().getBooleanExtra("is_photograph", false);

        //新营销，作为是否开启开关控制
        mShareData.newMarketingActivity = GsonUtils.parseJSON(getIntent().getStringExtra(Constants.NEW_MARKETING_ACTIVITY), GoodsListBean.Active.class);

        // Type 4 with a passed media list: media of type 1 is moved to the front and its thumb
        // becomes the cover. If several are passed, the last one ends up first and its thumb wins.
        // Other items keep their order.
        if (mShareData.type == 4) { //视频
            if (getIntent().hasExtra("act_item_media_list")) {
                ArrayList<LocalMedia> dataMedias = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("act_item_media_list");
                for (int i = 0; i < dataMedias.size(); i++) {
                    LocalMedia itemMedia = dataMedias.get(i);
                    itemMedia.setIs_photograph(is_photograph);
                    if (itemMedia.getType() == 1) {
                        if (selectMedia.size() > 0) {
                            selectMedia.add(0, itemMedia);
                        } else {
                            selectMedia.add(itemMedia);
                        }
                        mShareData.videoImg = itemMedia.getVideoThumb();

                    } else {
                        selectMedia.add(itemMedia);
                    }
                }
            } else {
                // Cover lookup tries "videoImg" first, then "videoThumbImg". A local path whose
                // file is missing is cleared, while http paths are kept unchecked.
                if (TextUtils.isEmpty(mShareData.videoImg)) {//视频封面兼容
                    String videoImg = getIntent().getStringExtra("videoImg");
                    if (videoImg == null) {
                        videoImg = getIntent().getStringExtra("videoThumbImg");
                    }
                    String path = videoImg == null ? "" : PreviewUtils.getPath(videoImg);//获取封面本地
                    if (!TextUtils.isEmpty(path)) {
                        if (!path.startsWith("http") && !(new File(path).exists())) {
                            path = "";
                        }
                    }
                    mShareData.videoImg = path;
                }
                // The video entry is always first, followed by the selected images.
                selectMedia.add(Utils.createLocalMedialVideo(mShareData.videoURL, mShareData.videoImg, mShareData.duration, is_photograph));
                //将已选中的图片转为本地图片对象 添加到mSelectMedia
                addSelectMediaBySelectImages(is_photograph);

            }

        } else if (mShareData.type == 1) {
            String imgRealPath = "";
            if (mShareData.goods_imgs_source.size() > 0) {
                imgRealPath = mShareData.goods_imgs_source.get(0);
            }
            // The first source image is the cover. If there is none, the existing videoImg is
            // kept; otherwise videoImg is overwritten, possibly with an empty string.
            if (TextUtils.isEmpty(imgRealPath) && !TextUtils.isEmpty(mShareData.videoImg)) {
                imgRealPath = mShareData.videoImg;
            } else {
                mShareData.videoImg = imgRealPath;
            }
            LocalMedia videoLocalMedia = Utils.createLocalMedialVideo(mShareData.videoURL, imgRealPath, mShareData.duration, is_photograph);
            if (getIntent().hasExtra("act_item_media_list")) {
                ArrayList<LocalMedia> dataMedias = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("act_item_media_list");
                // Only the uri of the first passed media is taken. A null or empty first entry
                // leaves the uri unset.
                if (dataMedias.size() > 0) {
                    LocalMedia localMedia = dataMedias.get(0);
                    if (localMedia != null) {
                        videoLocalMedia.setUri(localMedia.getUri());//替换视频接口需要用到uri 移动端上传视频时需要用到path
                    }
                }
            }
            selectMedia.add(videoLocalMedia);
        } else {
            if (getIntent().hasExtra("act_item_media_list")) {
                ArrayList<LocalMedia> dataMedias = (ArrayList<LocalMedia>) getIntent().getSerializableExtra("act_item_media_list");
                // A null or empty media list falls back to the selected image paths.
                if (dataMedias == null || dataMedias.isEmpty()) {
                    //重新选图 合并
                    addSelectMediaBySelectImages(is_photograph);
                } else {
                    for (LocalMedia localMedia : dataMedias) {
                        selectMedia.add(Utils.createReplaceableMedialImg(localMedia.getRealPath(), mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph, localMedia.getNum(), localMedia.getUri()));
                    }
                }

            } else {
                //重新选图 合并
                addSelectMediaBySelectImages(is_photograph);

            }

        }
        initSourceList();
        fetchGoodsConfigEntry();
        // The backup is taken after all setup. It is passed along with the current data when
        // sharing, unless notCloneToBak is set.
        if (!mIntentData.notCloneToBak) {
            mShareDataBak = ShareData.clone(mShareData);
        }
    }

    /**
     * 将已选中的图片转为本地图片对象 添加到mSelectMedia
     */
    private void addSelectMediaBySelectImages(boolean is_photograph) {
        for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
            LocalMedia localMedia = Utils.createReplaceableMedialImg(mShareData.mSelectedImg.get(i), mShareData.album_id, mShareData.item_id, mShareData.isMyAlbum, is_photograph);
            selectMedia.add(localMedia);
        }
    }

    private boolean isFromTempFile() {
        if (!TextUtils.isEmpty(mShareData.add_img_method)) {
            // True only for that add method, and only if a selected image (types 0 and 4) or the
            // video URL (type 1) lies under the downloadWSXC app dir. Other types always return
            // false.
            if (mShareData.add_img_method.equals("其他应用分享到微购相册") && mShareData.mSelectedImg != null && mShareData.mSelectedImg.size() > 0) {
                if (mShareData.type == 0 || mShareData.type == 4) {
                    for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
                        if (mShareData.mSelectedImg.get(i).contains(FileUtil.getAppDir(DirType.downloadWSXC))) {
                            return true;
                        }
                    }
                } else if (mShareData.type == 1) {
                    return mShareData.videoURL.contains(FileUtil.getAppDir(DirType.downloadWSXC));
                }
            }
        }
        return false;
    }




    /**
     * Wires every child click in the config list to its action. Branches cast the row model to the
     * type their view id belongs to, so a view id reused in a row of another type would throw
     * ClassCastException.
     */
    private void setGoodsConfigEvent() {
        mEditConfigAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Returns before any state changes, so a click on a null row leaves the edit data and
            // the first-load flag untouched.
            Object model = adapter.getData().get(position);
            if (model == null){
                return;
            }
            // Runs before every branch, so each action below works on the data after
            // updateDataByEditText has run.
            mEditConfigAdapter.updateDataByEditText();
            // Every handled click clears this flag, including clicks whose branch later returns
            // early.
            DistributionDataHelper.isFirstLoadConfigCheck = false;
            switch (view1.getId()) {
                case R.id.bubble_history: //点击回复上次价格
                    List<MultiItemEntity> tempList = mGoodsConfigManager.getData();
                    // The position comes from the adapter's list but indexes the manager's list,
                    // so it is bounds-checked against the manager's size.
                    if (position >= 0 && position < tempList.size()) {
                        MultiItemEntity priceItem = tempList.get(position);
                        if (priceItem != null && priceItem.getItemType() == 2) {
                            GoodsRemarkPriceBean bubbleBean = (GoodsRemarkPriceBean) priceItem;
                            mGoodsConfigManager.updatePricePrivate(bubbleBean.getPriceType());

                            mEditConfigAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case R.id.item_content: //库存
                case R.id.tv_des:
                    EditTrackUtils.getInstance().editClick(mShareData, "库存");
                    GoodsTotalStockConfig goodsTotalStockItem = (GoodsTotalStockConfig) model;
                    editStock(goodsTotalStockItem);
                    break;
                case R.id.format_container_btn: //规格
                case R.id.tv_format_info:
                    EditTrackUtils.getInstance().editClick(mShareData, "规格");
                    gotoSkuSetting(view1, false);
                    break;
                case R.id.iv_remark_menu: //备注下拉菜单点击
                case R.id.tv_remark_content:
                    GoodsRemarkContentBean remarkContentItem = (GoodsRemarkContentBean) model;
                    // Both ids share one case. The menu icon on an already added remark deletes
                    // it; any other click opens the remark editor.
                    boolean isDeleteAction = view1.getId() == R.id.iv_remark_menu;

                    //删除备注
                    if (isDeleteAction && remarkContentItem.isAdded()) {
                        EditTrackUtils.getInstance().editClick(mShareData, "删除备注");
                        mGoodsConfigManager.removeItem(position);
                        mEditConfigAdapter.notifyDataSetChanged();
                    } else {
                        //添加备注/增加备注
                        EditTrackUtils.getInstance().editClick(mShareData, "添加备注");
                        // The limit only blocks new remarks. An existing remark can still be
                        // edited when the list is full.
                        if (!remarkContentItem.isAdded() && !mGoodsConfigManager.isEnableToAddContents()) {
                            ToastUtils.showShort("最多添加10条备注");
                        } else {
                            goToContentSetting(remarkContentItem, position);
                        }
                    }
                    // Checked after a possible removal, so deleting the last remark row drops the
                    // list padding.
                    boolean hasContent = false;
                    for (int i = 0; i < mGoodsConfigManager.getData().size(); i++) {
                        if (mGoodsConfigManager.getData().get(i) instanceof GoodsRemarkContentBean) {
                            hasContent = true;
                            break;
                        }
                    }
                    if (!hasContent) {
                        //没有备注时移除padding
                        mRvGoodsConfig.setPadding(0, 0, 0, 0);
                    }
                    break;
                case R.id.item_scale_content: //重量
                    EditTrackUtils.getInstance().editClick(mShareData, "重量");
                    GoodsScaleBean scaleItem = (GoodsScaleBean) model;
                    if (scaleItem.isEditable()) {
                        gotoSkuSetting(view1, true);
                    }
                    break;

                // The tag holds a saved format set. Its formats and colors replace the current
                // ones, and every entry is flagged for checking.
                case R.id.tv_last_save: //规格气泡
                    EditTrackUtils.getInstance().editClick(mShareData, "规格气泡");
                    if (view1.getTag() != null) {
                        GoodsFormatConfig temp = (GoodsFormatConfig) view1.getTag();
                        boolean needUpdate = false;
                        GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
                        goodsFormatConfig.setFormats(temp.getFormats());
                        goodsFormatConfig.setColors(temp.getColors());
                        if (goodsFormatConfig.getFormats() != null) {
                            needUpdate = true;
                            for (int i = 0; i < goodsFormatConfig.getFormats().size(); i++) {
                                goodsFormatConfig.getFormats().get(i).setNeedCheck(true);
                            }
                        }
                        if (goodsFormatConfig.getColors() != null) {
                            needUpdate = true;
                            for (int i = 0; i < goodsFormatConfig.getColors().size(); i++) {
                                goodsFormatConfig.getColors().get(i).setNeedCheck(true);
                            }
                        }
                        // Stock and weight are recalculated only when at least one list is
                        // non-null. The quick publishing panel is notified either way.
                        if (needUpdate) {
                            mGoodsConfigManager.updateTotalStock(false, true);
                            mGoodsConfigManager.updateScale("", true);
                            mEditConfigAdapter.notifyDataSetChanged();
                        }

                        if (quickPublishingPanel != null) {
                            quickPublishingPanel.updateDataCallH5();
                        }
                    }
                    break;
                case R.id.distribution_container_btn:
                case R.id.rl_distribution_container: {//stat
                    EditTrackUtils.getInstance().editClick(mShareData, "帮卖分销");
                    TextView tvTabTitle = findViewById(R.id.tv_distribution_config);
                    tvTabTitle.setFocusable(true);
                    tvTabTitle.setFocusableInTouchMode(true);
                    tvTabTitle.requestFocus();
                    RelativeLayout configRl = (RelativeLayout) findViewById(R.id.rl_distribution_container);
                    // The guide dialog is shown while this preference is still "0", its default.
                    // The container is disabled and the permission check below is skipped for this
                    // click.
                    String isFirstClickDistribution = PrefsUtils.loadPrefString(WgApp.app.getApp(), "help_sale_distribution_guide_first", "0");
                    if ("0".equals(isFirstClickDistribution)) {
                        configRl.setEnabled(false);

                        new WgAlertDialog(mContext).builder(R.layout.view_alert_distribution)
                                .setCancelable(false)
                                .setImageUrl("https://img.example/product/bangmai.jpg")
                                .setCustomButton(new DistributionGuideButtonListener(configRl, view1)).show();
                        this.hideProgress();
                        return;
                    }

                    // useDistribution returns false after showing its own dialog when there is no
                    // permission, so nothing else runs.
                    if (!useDistribution(view1)) {
                        //没有权限的时候处理完弹窗直接返回
                        return;
                    }

                    // The row is refreshed only while the container is hidden. The lookup compares
                    // simple class names, so subclasses do not match. If no row matches, index 0
                    // is refreshed.
                    if (configRl.getVisibility() == View.GONE) {
                        DistributionDataHelper.setShowDistributionEntry(true);
                        int distributionIndex = 0;
                        List<MultiItemEntity> dataList = mEditConfigAdapter.getData();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getClass().getSimpleName().equals(DistributionConfigBean.class.getSimpleName())) {
                                distributionIndex = i;
                                break;
                            }
                        }
                        mEditConfigAdapter.notifyItemChanged(distributionIndex);
                        this.hideProgress();
                    }
                    break;
                }

                case R.id.rl_activity_setting_btn:
                    EditTrackUtils.getInstance().editClick(mShareData, "添加活动");
                    ContextUtils.hideImeKeyBoard(ShareActivity.this);

                    // -1 means no activity is chosen yet, so the type menu is shown instead of an
                    // activity page.
                    int activityTypeTmp = -1;
                    if (mShareData.mGroupPriceBean != null) {
                        activityTypeTmp = mShareData.mGroupPriceBean.getActivityType();
                    }
                    //跳h5.未选择活动时，显示弹窗选择活动类型
                    if (activityTypeTmp == -1) {
                        showActivityMenuPop(view1);
                    } else//已选择活动类型，跳转对应活动页
                    {
                        jumpToActivityPage(activityTypeTmp, view1);
                    }
                    break;

                case R.id.tv_price_private_container:
                    EditTrackUtils.getInstance().editClick(mShareData, "设置活动价");
                    jumpToActivityPage(((GroupPriceBean) model).getActivityType(), view1);
                    break;
                case R.id.ll_weight:
                    showWeightChoicePop(view1);
                    break;
                case R.id.ll_add_content:
                    EditTrackUtils.getInstance().editClick(mShareData, "添加备注");
                    if (!mGoodsConfigManager.isEnableToAddContents()) {
                        ToastUtils.showShort("最多添加10条备注");
                    } else {
                        goToContentSetting(null, -1);
                    }
                    break;
                case R.id.me_price:
                    GoodsRemarkPriceBean priceItem = (GoodsRemarkPriceBean) model;
                    EditTrackUtils.getInstance().editClick(mShareData, "输入" + ((GoodsRemarkPriceBean) model).getPriceName());
                    if (priceItem.isSkuPrice()) {
                        gotoSkuSetting(view1, true);
                    }
                    break;
                case R.id.price_bubble: //秒杀气泡
                    List<MultiItemEntity> tempData = mGoodsConfigManager.getData();
                    if (tempData != null && tempData.size() > 0) {
                        MultiItemEntity multiItemEntity = tempData.get(position);
                        if (multiItemEntity != null && multiItemEntity.getItemType() == 7) {
                            GroupPriceBean groupBeanTmp = (GroupPriceBean) multiItemEntity;
                            // Only the first entry with activityType 102 takes the config from the
                            // stored seckill history. If no history is stored, or it has no
                            // activity, that entry keeps its own config.
                            if (groupBeanTmp.priceActivity.size() > 0) {
                                for (int j = 0; j < groupBeanTmp.priceActivity.size(); j++) {
                                    GroupPriceBean.PriceActivityBean activityBeanTmp = groupBeanTmp.priceActivity.get(j);
                                    if (activityBeanTmp.activityType == 102) {
                                        String objStr = PrefsUtils.loadPrefString(this, "seckill_history_price", "");
                                        GroupPriceBean groupPriceBean = JSON.parseObject(objStr, GroupPriceBean.class);
                                        if (groupPriceBean != null && groupPriceBean.priceActivity != null && groupPriceBean.priceActivity.size() > 0) {
                                            activityBeanTmp.config = groupPriceBean.priceActivity.get(0).config;
                                        }
                                        break;
                                    }
                                }
                            }
                            // Both bubble flags are set even when no 102 entry was found.
                            mEditConfigAdapter.isSecKillBubbleClick = true;
                            mEditConfigAdapter.isSecKillBubbleShow = true;
                            mEditConfigAdapter.notifyItemChanged(position);
                        }
                    }
                    break;
                case R.id.group_price: //活动价/活动进货价点中超值活动
                    EditTrackUtils.getInstance().editClick(mShareData, "输入活动价");
                    // The activity check runs before the SKU page can open. That page opens only
                    // when per-SKU activity prices exist.
                    if (!checkActivityEnable()) {
                        return;
                    }
                    if (((GroupPriceBean) model).skuPriceActivityMap.size() > 0) {
                        gotoSkuSetting(view1, true);
                    }
                    break;
                case R.id.ll_toggle_expand://分类展开
                    EditTrackUtils.getInstance().editClick(mShareData, "商品属性(价格)");
                    ToggleData toggleData = (ToggleData) model;
                    expandConfig(toggleData.isExpanded(), position);
                    break;
                case R.id.ll_activity_container: //添加活动
                    EditTrackUtils.getInstance().editClick(mShareData, "添加活动");
                    ContextUtils.hideImeKeyBoard(ShareActivity.this);
                    showActivityChoicePop(view1);
                    break;
                case R.id.hide_price_text: //隐私价格按钮点击
                    EditTrackUtils.getInstance().editClick(mShareData, "更多价格");
                    jumpHidePriceConfigPage();
                    break;
                case R.id.tv_price_private: //隐私价格按钮点击
                    GoodsRemarkPriceBean pricePrivateBean = (GoodsRemarkPriceBean) model;
                    // Type 1 is the purchase price, which the toast describes as visible only to
                    // the owner and not editable.
                    if (pricePrivateBean.getPriceType() == 1) {
                        ToastUtils.showShort("拿货价为您的采购进货价仅您自己可见，不支持修改");
                    } else {
                        String openH5page = "";
                        int priceType = pricePrivateBean.getPriceType();
                        // Types 2 to 5 map to the label used for tracking. Any other type leaves
                        // it empty, so the tracked name is just "设置".
                        switch (priceType) //STAT: 点击设置
                        {
                            case 2:
                                openH5page = "售价";
                                break;
                            case 3:
                                openH5page = "批发价";
                                break;
                            case 4:
                                openH5page = "打包价";
                                break;
                            case 5:
                                openH5page = "代发价";
                                break;
                        }
                        EditTrackUtils.getInstance().editClick(mShareData, String.format("设置%s", openH5page));
                        SaStatisticUpload.whoCanSee(getTitle(), openH5page);

                        // Records which H5 page was opened and which price row it belongs to. The
                        // values are 2 for the short title, 3 for price permissions and 4 for the
                        // numbering rule.
                        h5TypeStatus = 3;
                        //判断当前点击选择价的位置
                        pricePosition = position;
                        //跳转h5的 app_permission_view, 进入企业客户设置
                        PermissionBean bean = new PermissionBean();
                        bean.permission = pricePrivateBean.getPermission();
                        bean.all_groups = mGoodsConfigManager.getAllTagInfos();//全局标签，选择客户
                        bean.select_groups = pricePrivateBean.getTagIds();//原已选择的客户标签
                        bean.priceType = pricePrivateBean.getPriceType();//当前价格类型
                        // Wholesale price also stores its sale-unit fields under a separate key.
                        // Both preferences are written before the webview opens.
                        if (bean.priceType == 3) { //批发价新增
                            bean.miniSaleQty = pricePrivateBean.miniSaleQty;//最小起售量
                            bean.saleUnitName = pricePrivateBean.saleUnitName; //销售单位
                            bean.saleUnitPieceQty = pricePrivateBean.saleUnitPieceQty; //每份数量
                            bean.saleUnitType = pricePrivateBean.saleUnitType; //商品进销存单位
                            bean.mixedMark = pricePrivateBean.mixedMark; //是否拼箱
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "APP_SALE_UNIT_CONFIG", GsonFactory.getSingletonGson().toJson(bean));
                        }
                        String shareString = GsonFactory.getSingletonGson().toJson(bean);
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_app_permission_view", shareString);
                        //保存单位信息
                        saveUnitSession(pricePrivateBean);
                        clearFocus();//展示newWebview的时候需要清除焦点
                        Utils.openURLByNewWebview(ShareActivity.this, UrlConfig.getH5Url("app_permission_view"));
                    }
                    break;

                case R.id.auto_create: //自动生成下拉菜单点击
                    try {
                        String title = URLEncoder.encode("发布图文", "UTF-8");
                        // The timestamp makes every opened URL different. h5TypeStatus is set only
                        // after encoding succeeds, and UTF-8 is always supported in Java.
                        String permissionUrl = UrlConfig.getPageUrl("navigatorType=2&t=" + System.currentTimeMillis() + "&referrer_title=" + title + "#/album/goods_num_rule");
                        Utils.openURLByNewWebview(ShareActivity.this, permissionUrl);
                        h5TypeStatus = 4;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.express_container: {
                    // The current express types go through preferences to the H5 dialog and are
                    // read back when it closes. An empty result clears the list.
                    PrefsUtils.savePrefString(ShareActivity.this, "js_goods_edit_expressType", GsonUtils.toJson(mShareData.expressType));
                    String openUrl = UrlConfig.getPageUrl("#/goods/app_express_type");
                    Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(),
                            openUrl, false, true).setOnDismissListener(dialog -> {
                        String result = PrefsUtils.loadPrefString(ShareActivity.this, "js_goods_edit_expressType");
                        ArrayList<ExpressTypeBean.ExpressType> list;
                        if (TextUtils.isEmpty(result)) {
                            list = new ArrayList<>();
                        } else {
                            list = GsonUtils.jsonToArrayList(result, ExpressTypeBean.ExpressType.class);
                        }
                        List<MultiItemEntity> datas = mGoodsConfigManager.getData();
                        // Position and row type are checked again on dismiss, because the list may
                        // change while the dialog is open. Otherwise the result is dropped.
                        if (position >= 0 && position < datas.size()) {
                            MultiItemEntity itemEntity = datas.get(position);
                            if (itemEntity instanceof ExpressTypeBean) {
                                ((ExpressTypeBean) itemEntity).setExpressType(list);
                                mShareData.expressType = list;
                                mEditConfigAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    break;
                }
                case R.id.postage_container: {
                    PrefsUtils.savePrefString(ShareActivity.this, "js_goods_edit_postageTemplate", GsonUtils.toJson(mShareData.mPostageTemplate));
                    String openUrl = UrlConfig.getPageUrl("#/goods/app_postage_template");
                    Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(),
                            openUrl, false, true).setOnDismissListener(dialog -> {
                        String result = PrefsUtils.loadPrefString(ShareActivity.this, "js_goods_edit_postageTemplate");
                        // An empty result keeps the current template, unlike the express dialog
                        // which clears on empty.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }

                        String templateId = JsonUtils.getString(result, "templateId");
                        String templateName = JsonUtils.getString(result, "templateName");
                        List<MultiItemEntity> datas = mGoodsConfigManager.getData();
                        if (position >= 0 && position < datas.size()) {
                            MultiItemEntity itemEntity = datas.get(position);
                            if (itemEntity instanceof PostageTemplateBean) {
                                PostageTemplateBean bean = ((PostageTemplateBean) itemEntity);
                                bean.setTemplateId(templateId);
                                bean.setTemplateName(templateName);
                                // mShareData now holds the row's own bean, not a separate object.
                                mShareData.mPostageTemplate = bean;
                                mEditConfigAdapter.notifyItemChanged(position);
                            }
                        }
                    });
                    break;
                }
                case R.id.short_name_entrance: {//stat
                    EditTrackUtils.getInstance().editClick(mShareData, "从标题获取");
                    String shortTitle = "";
                    if (mShareData.sourceList != null) {
                        // Only the first source's title is used. An empty title sends an empty
                        // query value.
                        if (mShareData.sourceList.get(0) != null && !TextUtils.isEmpty(mShareData.sourceList.get(0).title)) {
                            shortTitle = mShareData.sourceList.get(0).title;
                        }
                    }
                    try {
                        clearFocus();
                        // URLEncoder turns spaces into "+", which are rewritten as "%20". For
                        // example, "a b" becomes "a+b", then "a%20b".
                        Utils.openURLByNewWebview(ShareActivity.this, UrlConfig.getH5Url(String.format("order/split_words?title=%s", URLEncoder.encode(shortTitle, "UTF-8").replace("+", "%20"))));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Set even when encoding fails and no page opens.
                    h5TypeStatus = 2;
                    break;
                }
            }
        });
    }


    /**
     * currentExpand is the state before the click, so a collapsed group expands and an expanded
     * one collapses. The expand state is saved in both cases.
     */
    private void expandConfig(boolean currentExpand, int position) {
        if (!currentExpand) {
            SaStatisticUpload.expandProductCharacter(getTitle(), true);
            mEditConfigAdapter.expand(position, false);
            // One-shot listener that removes itself first, so it reads the distribution tab title
            // only once, after the expanded rows are laid out. The title view may not exist, so
            // null is skipped.
            mRvGoodsConfig.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRvGoodsConfig.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TextView tabTitle = findViewById(R.id.tv_distribution_config);
                    if (tabTitle != null) {
                        mEditConfigAdapter.mFirstDistributionStr = tabTitle.getText().toString();
                    }
                }
            });
        } else {
            SaStatisticUpload.expandProductCharacter(getTitle(), false);
            mEditConfigAdapter.collapse(position, false);
            // The keyboard is hidden only when it is showing, since collapsing removes rows that
            // may hold input fields.
            if (mIsShowKeyboard) {
                SoftInputUtil.hideInputMethod(this);
            }
        }
        mGoodsConfigManager.saveExpandState();
        hideAttributePopup();
    }



    //库存设置界面：获取数据，利于页面跳转后界面初始化
    private void getStockSettingData(boolean isRefreshTotalStock) {
        EditSkusBean editSkusBean = new EditSkusBean();
        editSkusBean.setGoods_id(mShareData.item_id);
        editSkusBean.setShop_id(mShareData.album_id);
        // SKUs already held in mShareData take precedence: when non-empty they are passed through
        // as-is and the format config is not read.
        if (mShareData.skus == null || mShareData.skus.size() == 0) {
            GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
            // With no format config, or with both color and format lists null, only the total
            // stock from mShareData is sent and no SKU list is set.
            if (goodsFormatConfig == null || (goodsFormatConfig.getFormats() == null && goodsFormatConfig.getColors() == null)) {
                editSkusBean.setTotalStock(mShareData.totalStock != null ? String.valueOf(mShareData.totalStock) : null);
            } else {
                //库存设置规格数据
                List<SkusBean> skus = new ArrayList<>();
                SkusBean skusBean;
                if (goodsFormatConfig.getColors() != null && goodsFormatConfig.getColors().size() > 0) {
                    if (goodsFormatConfig.getFormats() != null && goodsFormatConfig.getFormats().size() > 0) {
                        for (FormatsBean colorsBean : goodsFormatConfig.getColors()) {
                            for (FormatsBean formatsBean : goodsFormatConfig.getFormats()) {
                                skusBean = new SkusBean();
                                // Colors and formats combine as a cross product, colors outer.
                                // Each SKU id is "colorId;formatId" and its name is "colorName
                                // formatName", so 2 colors and 3 formats give 6 SKUs.
                                skusBean.setId(colorsBean.getFormatId() + ";" + formatsBean.getFormatId());
                                skusBean.setName(colorsBean.getFormatName() + " " + formatsBean.getFormatName());
                                skus.add(skusBean);
                            }
                        }
                    } else {
                        for (FormatsBean colorsBean : goodsFormatConfig.getColors()) {
                            skusBean = new SkusBean();
                            skusBean.setId(String.format("%s", colorsBean.getFormatId()));
                            skusBean.setName(colorsBean.getFormatName());
                            skus.add(skusBean);
                        }
                    }
                } else if (goodsFormatConfig.getFormats() != null && goodsFormatConfig.getFormats().size() > 0) {
                    for (FormatsBean formatsBean : goodsFormatConfig.getFormats()) {
                        skusBean = new SkusBean();
                        skusBean.setId(String.format("%s", formatsBean.getFormatId()));
                        skusBean.setName(formatsBean.getFormatName());
                        skus.add(skusBean);
                    }
                }
                editSkusBean.setSkus(skus);
                // Total stock comes from the total stock config only when the caller asks for a
                // refresh and the lists existed but produced no SKUs, e.g. both lists empty.
                if (isRefreshTotalStock && skus.size() == 0) {
                    //库存设置总库存
                    GoodsTotalStockConfig goodsTotalStockConfig = mGoodsConfigManager.getGoodsTotalStockConfigItem();
                    editSkusBean.setTotalStock(goodsTotalStockConfig.getTotalStock() != null ? String.valueOf(goodsTotalStockConfig.getTotalStock()) : null);
                }
            }
        } else {
            editSkusBean.setSkus(mShareData.skus);
        }
        editSkusBean.setStockRemarkContent(mShareData.stockRemarkContent);
        editSkusBean.setStockRemarkImageUrl(mShareData.stockRemarkImageUrl);

        // The page reads the whole bean from this prefs key, so it must be written before the page
        // opens.
        PrefsUtils.savePrefString(mContext, "js_getCommodityEditInfo", GsonUtils.toJson(editSkusBean));
    }


    /**
     * 拼团价格选择弹窗
     */
    private void showActivityChoicePop(View anchor) {
        final TextView mHeadTitle = findViewById(R.id.group_title);
        mHeadTitle.setTextColor(getResources().getColor(R.color._49C167));
        final ImageView iv_mShareType = findViewById(R.id.iv_type_arrow);
        iv_mShareType.setBackgroundResource(R.drawable.ic_green_up_down_arrow);
        List<ItemMenuBean> itemMenuBeans = new ArrayList<>();

        ItemMenuBean itemMenuBean = new ItemMenuBean("拼团价", null, 101);
        itemMenuBeans.add(itemMenuBean);

        ItemMenuBean itemMenuBean1 = new ItemMenuBean("秒杀价", null, 102);
        itemMenuBeans.add(itemMenuBean1);
        // Preselect the current activity type. Any type other than 101 or 102 leaves both
        // unselected.
        if (mShareData.mGroupPriceBean.getActivityType() == 101) {
            itemMenuBean.isSelected = true;
        } else if (mShareData.mGroupPriceBean.getActivityType() == 102) {
            itemMenuBean1.isSelected = true;
        }

        final TabMenuView view = TabMenuView.create(this);
        // The height is four 44dp rows, even though this menu has two items.
        view.setHeight(ScreenUtils.dip2px(this, 44) * 4);
        view.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        MenuItem item = new MenuItem(ScreenUtils.dip2px(this, 120), (binding, rootView, bean, position) -> {
            // Tapping the item already selected only closes the popup and changes no data.
            if (bean.isSelected()) {
                // When this switch is on, dismiss only if the activity is still alive and the
                // popup is showing. Otherwise dismiss directly.
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                        if (view.isShowing()) {
                            view.dismiss();
                        }
                    }
                } else {
                    view.dismiss();
                }
                return;
            }

            mShareData.mGroupPriceBean.setActivityType(bean.type);
            // Switching to seckill adds a default seckill config only when no activity config
            // exists, so existing entries are kept.
            if (bean.type == 102) {
                //秒杀价：没有活动配置时补充默认秒杀配置
                if (mShareData.mGroupPriceBean.priceActivity.size() == 0) {
                    GroupPriceBean.PriceActivityBean priceActivityBean = new GroupPriceBean.PriceActivityBean();
                    priceActivityBean = GoodsHelper.getSecKillConfig(priceActivityBean);
                    mShareData.mGroupPriceBean.priceActivity.add(priceActivityBean);
                }
            }

            // Every group price row gets the updated bean. Distribution rows are redrawn too,
            // without replacing their data.
            for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                if (mEditConfigAdapter.getItem(i) instanceof GroupPriceBean) {
                    mEditConfigAdapter.setData(i, mShareData.mGroupPriceBean);
                    mEditConfigAdapter.notifyItemChanged(i);
                }
                if (mEditConfigAdapter.getItem(i) instanceof DistributionConfigBean) {
                    mEditConfigAdapter.notifyItemChanged(i);
                }
            }


            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                    if (view.isShowing()) {
                        view.dismiss();
                    }
                }
            } else {
                view.dismiss();
            }
        });
        // Any dismissal, including tapping outside, restores the title color and arrow that were
        // set green when opening.
        view.setOnDismissListener(() -> {
            mHeadTitle.setTextColor(getResources().getColor(R.color._1E2028));
            iv_mShareType.setBackgroundResource(R.drawable.ic_gray_up_down_arrow);
        });
        view.setData(item, itemMenuBeans);

        // Under the switch, showing is skipped for a finishing or destroyed activity, and show
        // errors are caught and printed.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                try {
                    // The popup is shifted 16dp left and 4dp up from the anchor.
                    view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
        }
    }


    /**
     * 单品重量单位下拉视图列表
     */
    private void showWeightChoicePop(View anchor) {
        final TextView mHeadTitle = findViewById(R.id.item_weight_title);
        mHeadTitle.setTextColor(getResources().getColor(R.color._49C167));
        final ImageView iv_mShareType = findViewById(R.id.iv_weight_arrow);
        iv_mShareType.setBackgroundResource(R.drawable.ic_green_up_down_arrow);
        List<ItemMenuBean> itemMenuBeans = new ArrayList<>();

        itemMenuBeans.add(new ItemMenuBean("kg", null, 0));
        itemMenuBeans.add(new ItemMenuBean("g", null, 1));
        itemMenuBeans.add(new ItemMenuBean("ct", null, 2));
        // The weight unit is stored as the menu type string: "0" for kg, "1" for g, "2" for ct.
        String commodityWeightUnit = mShareData.getGoodsWeightBean().getCommodityWeightUnit();
        for (ItemMenuBean menuBean : itemMenuBeans) {
            menuBean.isSelected = commodityWeightUnit.equals(String.format("%s", menuBean.type));
        }

        final TabMenuView view = TabMenuView.create(this);
        view.setHeight(ScreenUtils.dip2px(this, 44) * 4);
        view.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        MenuItem item = new MenuItem(ScreenUtils.dip2px(this, 82), (binding, rootView, bean, position) -> {
            // The unit is saved to prefs before the selected check, so picking the current unit
            // still writes it.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "GOODS_COMMODITY_WEIGHT_UNIT", String.format("%s", bean.type));
            if (bean.isSelected()) {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                        if (view.isShowing()) {
                            view.dismiss();
                        }
                    }
                } else {
                    view.dismiss();
                }
                return;
            }

            mShareData.mGoodsScale.setCommodityWeightUnit(String.format("%s", bean.type));
            // Changing the unit clears the goods weight and every non-null SKU weight, so they
            // have to be entered again.
            mShareData.mGoodsScale.commodityWeight = "";
            if (mShareData.skus != null && mShareData.skus.size() > 0) {
                for (int i = 0; i < mShareData.skus.size(); i++) {
                    if (mShareData.skus.get(i) != null) {
                        mShareData.skus.get(i).setWeight("");
                    }
                }
            }
            // Only the first scale row is replaced and redrawn.
            for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                if (mEditConfigAdapter.getItem(i) instanceof GoodsScaleBean) {
                    mEditConfigAdapter.setData(i, mShareData.mGoodsScale);
                    mEditConfigAdapter.notifyItemChanged(i);
                    break;
                }
            }

            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                    if (view.isShowing()) {
                        view.dismiss();
                    }
                }
            } else {
                view.dismiss();
            }
        });
        view.setOnDismissListener(() -> {
            mHeadTitle.setTextColor(getResources().getColor(R.color._1E2028));
            iv_mShareType.setBackgroundResource(R.drawable.ic_gray_up_down_arrow);
        });
        view.setData(item, itemMenuBeans);
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!ShareActivity.this.isFinishing() && !ShareActivity.this.isDestroyed()) {
                try {
                    view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            view.showAsDropDown(anchor, -HomeUtils.dip2px(this, 16), -HomeUtils.dip2px(this, 4));
        }
    }

    /****************************************H5页面针对秒杀默认数据处理*********************************************************/

    /**
     * 判断是否开通支付
     */
    private boolean checkActivityEnable() {
        // The payment flag defaults to false when never saved. The prompt dialog is built once and
        // reused on later calls.
        boolean openPayment = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "openPayment", false);
        if (!openPayment) {
            //提示未开通在线收款
            if (mOpenPaymentDialog == null) {
                mOpenPaymentDialog = new WgDialog.Builder(mContext)
                        .setTitle("开通在线收款")
                        .setSubTitle("开通在线收款才可以设置商品活动价")
                        .setLeftBtnText("不用了")
                        .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                        .setLeftBtnClickListener((v, dialog) -> {

                        })
                        .setRightBtnText("去开通")
                        .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                        .setRightBtnClickListener((v, dialog) -> {
                            Intent intent = new Intent();
                            intent.putExtra("url", UrlConfig.getPageUrl(mDisApplyPayUrl));
                            intent.setClass(v.getContext(), WebviewActivity.class);
                            v.getContext().startActivity(intent);
                        }).create();
            }
            mOpenPaymentDialog.show();
            // Progress is hidden here because this path returns false and the caller stops.
            hideProgress();
        }
        return openPayment;
    }

    /**
     * 跳转到H5拼团/秒杀设置页面
     *
     * @param type      101拼团 其他秒杀
     * @param mShareBtn 触发跳转的按钮
     */
    private void jumpToActivityPage(int type, View mShareBtn) {

        // Without online payment only the prompt dialog is shown and nothing opens.
        if (!checkActivityEnable()) {
            return;
        }
        if (101 == type) {
            // The intro dialog shows while the flag is still the default "0". It cannot be
            // cancelled, and the flag becomes "1" only when its button is tapped, so the price
            // dialog opens from there.
            if ("0".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_focus_group_buy_price_first", "0"))) {
                new WgAlertDialog(mContext).builder(R.layout.view_alert_group_new).setCancelable(false).setImageUrl("https://images.example/groupbuyer.gif")
                        .setCustomButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_focus_group_buy_price_first", "1");
                                showGroupPriceDialog(mShareBtn);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }).show();
                hideProgress();
            } else {
                showGroupPriceDialog(mShareBtn);
            }
        } else {
            // Refresh the seckill prefs data before opening the page so it starts from the current
            // edits.
            refreshSecKillSettingPage();

            String url = UrlConfig.getPageUrl("static/index.html#seckill_from_app");
            // Only the seckill dialog manager is kept in a field. The group price dialog uses a
            // new one each time.
            webViewDialogManager = WebViewDialogManager.create();
            webViewDialogManager.showWebViewDialog(this, url, new JavascriptHandler.CallBack() {
                @Override
                public void onHalfWindowShowing() {
                    // The share button stays disabled while the half window is open. It is enabled
                    // again on dismiss, before the data is reloaded.
                    mShareBtn.setEnabled(false);
                }

                @Override
                public void onHalfWindowDismiss() {
                    super.onHalfWindowDismiss();
                    mShareBtn.setEnabled(true);
                    refreshSecKillData();
                }
            });
        }
    }

    private void showGroupPriceDialog(View mShareBtn) {
        // Group price data is refreshed with true before the page opens and with false after it
        // closes.
        refreshGroupPrice(true);

        String url = UrlConfig.getPageUrl("static/index.html#/group_edit/" + WgUser.getUser().getShopId());
        WebViewDialogManager.create().showWebViewDialog(this, url, new JavascriptHandler.CallBack() {
            @Override
            public void onHalfWindowShowing() {
                mShareBtn.setEnabled(false);
            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                mShareBtn.setEnabled(true);
                refreshGroupPrice(false);
            }


        });
    }

    /**
     * Builds the seckill page data from the current edits and stores it in prefs as JSON.
     */
    private void refreshSecKillSettingPage() {
        PriceActivityH5Bean h5Bean = new PriceActivityH5Bean();
        List<PriceActivityH5Bean.PriceActivityH5> priceActivity;
        // Activity data and the per-SKU activity map are added only when mDisOpenPayment is true.
        // The format, SKU and stock data below are always added.
        if (mDisOpenPayment) {
            priceActivity = new ArrayList<>();
            if (mShareData.mGroupPriceBean != null) {
                EditText goodsPrice = (EditText) findViewById(R.id.group_price);
                String goodsPriceStr = goodsPrice.getText().toString();
                if (mShareData.mGroupPriceBean.priceActivity.size() > 0) {
                    PriceActivityH5Bean.PriceActivityH5 priceActivityH5;
                    PriceActivityH5Bean.SecKillConfig killConfig;
                    GroupPriceBean.PriceActivityBean activityBean;
                    for (int i = 0; i < mShareData.mGroupPriceBean.priceActivity.size(); i++) {
                        activityBean = mShareData.mGroupPriceBean.priceActivity.get(i);
                        priceActivityH5 = new PriceActivityH5Bean.PriceActivityH5();
                        // Only the first seckill entry with a non-empty config is sent. With none,
                        // priceActivity stays unset rather than being set to an empty list.
                        if (activityBean.activityType == 102 && !TextUtils.isEmpty(activityBean.config)) {
                            killConfig = JSON.parseObject(activityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                            PriceActivityH5Bean.SecKillConfig secKillConfig = new PriceActivityH5Bean.SecKillConfig();
                            secKillConfig.activityTimeStart = killConfig.activityTimeStart;
                            secKillConfig.activityTimeEnd = killConfig.activityTimeEnd;
                            secKillConfig.quantity = killConfig.quantity;
                            // A price holding "~" is a range such as "10~20", so no single seckill
                            // price is sent and the price stays unset.
                            if (!goodsPriceStr.contains("~")) {
                                secKillConfig.price = goodsPriceStr;
                            }
                            priceActivityH5.activityType = activityBean.activityType;
                            priceActivityH5.config = secKillConfig;
                            priceActivity.add(priceActivityH5);
                            h5Bean.priceActivity = priceActivity;

                            break;
                        }
                    }
                }
                h5Bean.skuPriceActivityMap = mShareData.mGroupPriceBean.skuPriceActivityMap;
            }
        }


        //添加规格数据
        GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
        h5Bean.colors = goodsFormatConfig.getColors();
        h5Bean.formats = goodsFormatConfig.getFormats();

        List<SkusBean> skus1 = mGoodsConfigManager.getSkuManager().getOriginalSkus();
        List<SkusBeanCopy> data = new ArrayList<>();
        SkusBeanCopy skusBeanCopy;
        SkusBean goodsSkusBean;
        for (int i = 0; i < skus1.size(); i++) {
            goodsSkusBean = skus1.get(i);
            skusBeanCopy = new SkusBeanCopy();
            skusBeanCopy.setId(goodsSkusBean.getId());
            skusBeanCopy.setName(goodsSkusBean.getName());
            skusBeanCopy.setPrice(goodsSkusBean.getPrice());
            if (!TextUtils.isEmpty(goodsSkusBean.getStock())) {
                // A non-empty stock must be an integer string, e.g. "12" becomes 12. An empty
                // stock is left unset.
                skusBeanCopy.setStock(Integer.parseInt(goodsSkusBean.getStock()));
            }
            skusBeanCopy.setFormatNum(goodsSkusBean.getFormatNum());
            skusBeanCopy.setQuantity(goodsSkusBean.getQuantity());
            skusBeanCopy.setWeight(goodsSkusBean.getWeight());
            skusBeanCopy.setImg(goodsSkusBean.getImg());
            data.add(skusBeanCopy);
        }
        h5Bean.skus = data;

        if (mShareData.remarkPrice != null) {
            h5Bean.priceArr = mShareData.remarkPrice;
        }

        //重新设置数量
        List<GoodsConfig> goodsConfigs = mGoodsConfigManager.getSubItemData();
        // Only the first total stock config is used. Its value is also copied back into
        // mShareData. A null total gives "" for the page and null in mShareData.
        for (GoodsConfig goodsConfig : goodsConfigs) {
            if (goodsConfig instanceof GoodsTotalStockConfig) {
                GoodsTotalStockConfig goodsTotalStockConfig = (GoodsTotalStockConfig) goodsConfig;
                if (goodsTotalStockConfig.getTotalStock() != null) {
                    h5Bean.totalStock = String.valueOf(goodsTotalStockConfig.getTotalStock());
                } else {
                    h5Bean.totalStock = "";
                }
                mShareData.totalStock = goodsTotalStockConfig.getTotalStock();
                break;
            }
        }

        if (mShareData.sku != null) {
            h5Bean.sku = mShareData.sku;
        }

        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            HashMap<String, HashMap<String, String>> skuPriceMap = new HashMap<>();
            // Inner Integer keys become strings, e.g. {"a":{1:"9.9"}} becomes {"a":{"1":"9.9"}},
            // before the map goes into the JSON for the page.
            for (Map.Entry<String, HashMap<Integer, String>> entry : mShareData.skuPriceMap.entrySet()) {
                HashMap<Integer, String> priceList = entry.getValue();
                HashMap<String, String> priceListNew = new HashMap<>();
                for (Map.Entry<Integer, String> integerStringEntry : priceList.entrySet()) {
                    priceListNew.put(String.valueOf(integerStringEntry.getKey()), integerStringEntry.getValue());
                }
                skuPriceMap.put(entry.getKey(), priceListNew);
            }
            h5Bean.skuPriceMap = skuPriceMap;
        }

        if (!TextUtils.isEmpty(mShareData.goodsId)) {
            h5Bean.goodsId = mShareData.goodsId;
        }

        // The seckill page reads this prefs key, so this write happens before the web dialog is
        // created.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_seckillGoods", JSON.toJSONString(h5Bean));

    }





    /**
     * Applies the seckill config stored in prefs to the edit list, then clears the stored value.
     */
    private void refreshSecKillData() {
        String secKillPropsJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_seckillConfig");

        if (!TextUtils.isEmpty(secKillPropsJson)) {
            // The previous bean is kept before it is replaced, so the check below can compare the
            // new seckill window and quantity with the old ones.
            GroupPriceBean oldGroupPriceBean = mShareData.mGroupPriceBean;
            GroupPriceBean groupPriceBean = JSON.parseObject(secKillPropsJson, GroupPriceBean.class);
            // 102 is the same code as the second entry offered in showActivityMenuPop.
            groupPriceBean.setActivityType(102);
            mShareData.mGroupPriceBean = groupPriceBean;

            List<GoodsConfig> list = this.mGoodsConfigManager.getSubItemData();
            for (int i = 0; i < list.size(); i++) {
                MultiItemEntity entity = list.get(i);
                // Only the first total-stock item is updated. An empty totalStock leaves both the
                // item and mShareData unchanged.
                if (entity instanceof GoodsTotalStockConfig) {
                    GoodsTotalStockConfig totalStockConfig = (GoodsTotalStockConfig) entity;
                    if (!TextUtils.isEmpty(groupPriceBean.totalStock)) {
                        totalStockConfig.setTotalStock(Integer.parseInt(groupPriceBean.totalStock));
                        mShareData.totalStock = Integer.parseInt(groupPriceBean.totalStock);
                    }
                    break;
                }
            }

            this.mGoodsConfigManager.setGroupPrice(groupPriceBean);
            this.mEditConfigAdapter.setNewData(this.mGoodsConfigManager.getData());

            // Any failure here is swallowed, such as no previous bean or an empty priceActivity.
            // The bubble then stays hidden while the rest of the refresh still runs.
            try {
                PriceActivityH5Bean.SecKillConfig secKillConfig = JSON.parseObject(groupPriceBean.priceActivity.get(0).config, PriceActivityH5Bean.SecKillConfig.class);
                PriceActivityH5Bean.SecKillConfig oldSecKillConfig = JSON.parseObject(oldGroupPriceBean.priceActivity.get(0).config, PriceActivityH5Bean.SecKillConfig.class);
                // Show the bubble when the time range or quantity changed
                if (!Objects.equals(secKillConfig.activityTimeStart, oldSecKillConfig.activityTimeStart)
                        || !Objects.equals(secKillConfig.activityTimeEnd, oldSecKillConfig.activityTimeEnd)
                        || !Objects.equals(secKillConfig.quantity, oldSecKillConfig.quantity)) {
                    this.mEditConfigAdapter.isSecKillBubbleShow = true;
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "seckill_history_price", secKillPropsJson);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Both adapter flags are set before notifyDataSetChanged so the rebound items see
            // them.
            this.mEditConfigAdapter.enableUpdateQuantity = false;
            this.mEditConfigAdapter.notifyDataSetChanged();
            // Clearing the key makes each stored config apply once; the next call does nothing
            // until a new value is stored.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_seckillConfig", "");
        }
    }

    private void showActivityMenuPop(View v) {
        List<ItemMenuBean> menuList = new ArrayList<>();
        menuList.add(new ItemMenuBean("拼团", null, 101));
        menuList.add(new ItemMenuBean("限时秒杀", null, 102));

        TabMenuView menuView = TabMenuView.create(this);

        menuView.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        menuView.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        menuView.setData(new MenuItem(ScreenUtils.dip2px(this, 80.0F), (itemHolder, itemView, item, position) -> {
            if (item.type == 101) {
                jumpToActivityPage(item.type, v);
            } else if (item.type == 102) {
                jumpToActivityPage(item.type, v);
            }
            // With the NodeConfig flag on, dismiss and show run only while the activity is neither
            // finishing nor destroyed, and show errors are caught. With it off, both run directly.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isFinishing() && !isDestroyed()) {
                    menuView.dismiss();
                }
            } else {
                menuView.dismiss();
            }
        }), menuList);

        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                if (!isFinishing() && !isDestroyed()) {
                    menuView.showAsDropDown(v, 0, 0);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            menuView.showAsDropDown(v, 0, 0);
        }
    }

    /**
     * Applies the stored group campaign config. With useInputPrice, the group_price field
     * overrides the stored price, and an empty price becomes 0.0. The distribution show price is
     * recalculated even when no config is stored.
     */
    private void refreshGroupPrice(boolean useInputPrice) {
        String groupCampaignConfigJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");

        if (!TextUtils.isEmpty(groupCampaignConfigJson)) {
            GroupPriceBean groupPriceBean;
            // An existing bean is reused so its other fields survive the update.
            if (mShareData.mGroupPriceBean == null) {
                groupPriceBean = new GroupPriceBean();
            } else {
                groupPriceBean = mShareData.mGroupPriceBean;
            }

            TextView addGroup = findViewById(R.id.tv_add_group);
            groupPriceBean.groupCampaignConfig = JSON.parseObject(groupCampaignConfigJson, GroupCampaignConfig.class);
            if (!TextUtils.isEmpty(addGroup.getText().toString())) {
                groupPriceBean.setParentPrice(Double.parseDouble(addGroup.getText().toString()));
            }

            String editText = ((EditText) findViewById(R.id.group_price)).getText().toString();

            if (useInputPrice) {
                groupPriceBean.groupCampaignConfig.price = editText;
            }

            if (!TextUtils.isEmpty(groupPriceBean.groupCampaignConfig.price)) {
                groupPriceBean.setPrice(Double.parseDouble(groupPriceBean.groupCampaignConfig.price));
            } else {
                groupPriceBean.setPrice(0.0);
            }

            // The price chosen above is written back, so later reads of the key see it.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_groupCampaignConfig", JSON.toJSONString(groupPriceBean.groupCampaignConfig));

            this.mGoodsConfigManager.isRefreshFromDialog = true;
            this.mGoodsConfigManager.setGroupPrice(groupPriceBean);
            // 101 is the same code as the first entry offered in showActivityMenuPop.
            groupPriceBean.setActivityType(101);
            mShareData.mGroupPriceBean = groupPriceBean;
            this.mEditConfigAdapter.setNewData(this.mGoodsConfigManager.getData());
            this.mEditConfigAdapter.notifyDataSetChanged();
        }


        // Only the first distribution item is recalculated, and only when its distributionType is
        // set.
        List<GoodsConfig> list = this.mGoodsConfigManager.getSubItemData();
        for (int i = 0; i < list.size(); i++) {
            MultiItemEntity entity = list.get(i);
            if (entity instanceof DistributionConfigBean) {
                DistributionConfigBean config = (DistributionConfigBean) entity;
                if (config.distributionType != null) {
                    DistributionDataHelper.calcDistributionShowPriceConfig(config, this.mGoodsConfigManager, false, true);
                    this.mEditConfigAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Returns true only when online payment is open, the pay type is "joinPay" and a price is
     * already set. Every other path shows a dialog or waits on a request, and returns false.
     * Progress is hidden there, or later in the callback.
     */
    final boolean useDistribution(View v) {
        if (!this.mDisOpenPayment) {
            new WgDialog.Builder(mContext)
                    .setTitle("开通在线收款")
                    .setSubTitle("开通在线收款才可以设置开启帮卖分销～")
                    .setLeftBtnText("不用了")
                    .setLeftBtnTextColor(this.getResources().getColor(R.color._1E2028))
                    .setLeftBtnClickListener((view, dialog) -> {
                    })
                    .setRightBtnText("去开通")
                    .setRightBtnTextColor(this.getResources().getColor(R.color._49C167))
                    .setRightBtnClickListener((view, dialog) -> {
                        // link_from is added only when the URL has a '#' with a non-empty part
                        // after it; otherwise linkForm stays "". With "a#/b" the result is
                        // "a#/b?link_from=…", and with "a#/b?x=1" it is "a#/b?x=1&link_from=…".
                        String linkForm = "";
                        String enter = "商品编辑开启分销";
                        if (mDisApplyPayUrl != null && mDisApplyPayUrl.contains("#")) {
                            // split drops trailing empty strings, so "a#" gives one element and
                            // url2 is "".
                            String[] urls = mDisApplyPayUrl.split("#");
                            String url1 = urls[0];
                            String url2 = urls.length > 1 ? urls[1] : "";
                            if (!TextUtils.isEmpty(url2)) {
                                if (url2.contains("?")) {
                                    linkForm = url1 + "#" + url2 + "&link_from=" +
                                            URLEncoder.encode(enter);
                                } else {
                                    linkForm = url1 + "#" + url2 + "?link_from=" +
                                            URLEncoder.encode(enter);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("url", UrlConfig.getPageUrl(linkForm));
                        intent.setClass(view.getContext(), WebviewActivity.class);
                        view.getContext().startActivity(intent);
                        Log.e("link_form", linkForm);
                    })
                    .create()
                    .show();
            hideProgress();
            return false;
        }
        if (!"joinPay".equals(this.mDisOpenPayType)) {
            new WgDialog.Builder(mContext)
                    .setTitle("收款能力升级")
                    .setSubTitle("分销需要升级在线收款发放佣金的能力，请完善申请资料")
                    .setLeftBtnText("不用了").setLeftBtnClickListener((view, dialog) -> {
                    })
                    .setRightBtnText("去完善")
                    .setRightBtnClickListener((view, dialog) -> {
                        Intent intent = new Intent();
                        intent.putExtra("url", UrlConfig.getPageUrl(mDisApplyPayUrl));
                        intent.setClass(view.getContext(), WebviewActivity.class);
                        view.getContext().startActivity(intent);
                    })
                    .create()
                    .show();
            hideProgress();
            return false;
        }

        // Without a set price, a price is first requested for the titles. With no titles, the
        // settings page opens at once.
        if (!this.mGoodsConfigManager.hasSettingPrice()) {
            DisTitlePriceBean priceBean = getDisTitlePriceBean();
            if (priceBean.titleList.size() > 0) {
                // Ask the server for a price recognized from the titles before opening the settings page
                getTitlesPrice(priceBean, new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, e.toString());
                        // A failed request still leads to the settings page.
                        toDistributionSettingPage(v);
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            double price = jsonObject.getJSONObject("result").getDouble("price");
                            parseTitlePrice(v, price);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                });
                return false;
            } else {
                toDistributionSettingPage(v);
                hideProgress();
                return false;
            }
        } else {
            toDistributionSettingPage(v);
        }

        return true;
    }


    /**
     * Takes the non-empty titles of sourceList when it has entries; otherwise the single title.
     * The list is empty when neither is present.
     */
    private DisTitlePriceBean getDisTitlePriceBean() {
        DisTitlePriceBean bean = new DisTitlePriceBean();
        List<String> titleList = new ArrayList<>();
        if (mShareData.sourceList != null && mShareData.sourceList.size() > 0) {
            for (ShareData.Source source : mShareData.sourceList) {
                if (!TextUtils.isEmpty(source.title)) {
                    titleList.add(source.title);
                }
            }
        } else if (!TextUtils.isEmpty(mShareData.title)) {
            titleList.add(mShareData.title);
        }
        bean.titleList = titleList;
        return bean;
    }

    private void getTitlesPrice(DisTitlePriceBean bean, HttpObserver<JSONObject> callBack) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistriTitlePrice(bean), this, callBack);
    }

    /**
     * A price of 0 means nothing was recognized, so the settings page opens directly. Otherwise a
     * dialog offers to fill the recognized price into the chosen field.
     */
    private void parseTitlePrice(View v, double price) {
        try {
            if (price != 0) {
                List<MultiItemEntity> data = this.mEditConfigAdapter.getData();

                DistributionPriceArrBean disPriceBean = new DistributionPriceArrBean();
                EditText et_item = null;
                TextView tvTitle = null;
                for (int i = 0; i < data.size(); i++) {
                    MultiItemEntity config = data.get(i);
                    if (config instanceof GoodsRemarkPriceBean) {
                        GoodsRemarkPriceBean remarkPrice = (GoodsRemarkPriceBean) config;
                        View itemView = this.mEditConfigAdapter.getHolder(i).itemView;
                        if (remarkPrice.getPriceType() == 2 || remarkPrice.getPriceType() == 3
                                || remarkPrice.getPriceType() == 4 || remarkPrice.getPriceType() == 5) {
                            et_item = itemView.findViewById(R.id.me_price);
                            tvTitle = itemView.findViewById(R.id.price_type);
                            disPriceBean.priceType = remarkPrice.getPriceType();
                            disPriceBean.price = price;
                            // A hidden price field ("已隐藏") does not stop the search, so a visible
                            // one later in the list wins. When every matching field is hidden, the
                            // last matching field stays the target. A GroupPriceBean reached first
                            // ends the search with type 101.
                            if (!et_item.getText().toString().equals("已隐藏")) {
                                break;
                            }
                        }
                    }
                    if (config instanceof GroupPriceBean) {
                        GroupPriceBean groupPriceBean = (GroupPriceBean) config;
                        disPriceBean.priceType = 101;
                        disPriceBean.price = price;
                        break;
                    }
                }

                ConfirmDialog.Builder confirmDialog = new ConfirmDialog.Builder(this, false);
                confirmDialog.setTitle("智能识别到价格");
                String priceStr = "¥" + DistributionDataHelper.format2f(price);
                String tips;
                if (disPriceBean.priceType != 101) {
                    tips = "已识别图文的价格：" + priceStr + "，是否立即填充到" + tvTitle.getText();
                } else {
                    tips = "已识别图文的价格：" + priceStr + "，是否立即填充到" + ((TextView) findViewById(R.id.group_title)).getText();
                }

                // The highlight covers priceStr. If format2f gives "12.50", priceStr is "¥12.50"
                // and end is start + 6.
                int start = tips.indexOf("¥");
                int end = start + priceStr.length();

                confirmDialog.setdesc(Utils.getSpecialColorString(start, end, tips, Color.parseColor("#F64B3E")));

                // et_item is reassigned in the loop, so the lambda needs this effectively final
                // copy.
                EditText finalEt_item = et_item;
                confirmDialog.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // The distribution config is narrowed to this one price type before the list
                    // item is changed.
                    insertPriceAndType(disPriceBean);

                    if (disPriceBean.priceType != 101) {
                        if (this.mEditConfigAdapter != null) {
                            for (int j = 0; j < this.mEditConfigAdapter.getData().size(); j++) {
                                MultiItemEntity config = this.mEditConfigAdapter.getData().get(j);
                                if (config instanceof GoodsRemarkPriceBean) {
                                    GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) config;
                                    // Only the first item with the matching type is updated.
                                    if (bean.priceType == disPriceBean.priceType) {
                                        bean.setSkuPrice(false);
                                        bean.setMeSkuPriceName("");
                                        bean.setValue(price);
                                        this.mEditConfigAdapter.setData(j, bean);
                                        mGoodsConfigManager.changeItem(j, bean);
                                        break;
                                    }
                                }
                            }
                        }
                        finalEt_item.setText(DistributionDataHelper.format2f(price));
                        finalEt_item.setFocusable(true);
                        finalEt_item.setFocusableInTouchMode(true);
                        finalEt_item.requestFocus();
                        finalEt_item.setSelection(finalEt_item.getText().length());
                    } else {
                        // A fresh bean replaces mShareData.mGroupPriceBean, so only the price is
                        // kept from this step.
                        GroupPriceBean groupPriceBean = new GroupPriceBean();
                        EditText group_price = findViewById(R.id.group_price);
                        if (price != 0) {
                            group_price.setText(DistributionDataHelper.format2f(price));
                            groupPriceBean.setPrice(price);
                            mShareData.mGroupPriceBean = groupPriceBean;
                        }
                    }

                    // Both buttons end on the settings page.
                    toDistributionSettingPage(v);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                confirmDialog.setNegativeButton("重新输入价格", (dialog, which) -> {
                    dialog.dismiss();
                    toDistributionSettingPage(v);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                confirmDialog.create().show();
                hideProgress();
            } else {
                toDistributionSettingPage(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * With a non-null item, the active price-type list is replaced by that single type. With null,
     * the list is rebuilt from the manager's beans whose priceType is already listed, so types
     * with no bean are dropped. Nothing happens when no config is stored or distributionType is
     * null.
     */
    private void insertPriceAndType(DistributionPriceArrBean item) {
        String configJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
        if (!TextUtils.isEmpty(configJson)) {
            DistributionConfigBean distributionConfig = JSON.parseObject(configJson, DistributionConfigBean.class);
            if (distributionConfig != null && distributionConfig.distributionType != null) {
                List<DistributionPriceArrBean> changeData = this.mGoodsConfigManager.getDistributionPriceBeanArr();
                String[] fixedRebatePriceTypes;
                // Type 1 keeps its list in fixedRebatePriceTypes; every other type uses
                // freeAddPriceTypes. The write-back below picks the same field.
                if (distributionConfig.distributionType == 1) {
                    fixedRebatePriceTypes = distributionConfig.fixedRebatePriceTypes;
                } else {
                    fixedRebatePriceTypes = distributionConfig.freeAddPriceTypes;
                }
                List<DistributionPriceArrBean> types = new ArrayList<>();
                if (item != null) {
                    types.add(item);
                } else {
                    for (int j = 0; j < changeData.size(); j++) {
                        DistributionPriceArrBean bean = changeData.get(j);
                        // A bean whose type appears twice in the list is added once per match.
                        for (int i = 0; i < fixedRebatePriceTypes.length; i++) {
                            if (fixedRebatePriceTypes[i].equals(String.valueOf(bean.priceType))) {
                                types.add(bean);
                            }
                        }
                    }
                }
                String[] priceTypes = new String[types.size()];
                for (int i = 0; i < priceTypes.length; i++) {
                    priceTypes[i] = String.valueOf(types.get(i).priceType);
                }
                if (distributionConfig.distributionType == 1) {
                    distributionConfig.fixedRebatePriceTypes = priceTypes;
                } else {
                    distributionConfig.freeAddPriceTypes = priceTypes;
                }
                // The prefs copy and the manager get the same updated config.
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", JSON.toJSONString(distributionConfig));
                mGoodsConfigManager.changeDistributionData(distributionConfig, this.mEditConfigAdapter);
            }
        }
    }





    /**
     * 根据传入价格定位价格输入框并获取焦点
     */
    private void onFocusAndInsert(final String text, final boolean isSeckill) {
        // The search runs 200 ms later so the list has bound its rows. If the first price row has
        // no holder yet, the whole runnable returns: no later row is tried and
        // notifyDataSetChanged is skipped.
        mRvGoodsConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEditConfigAdapter == null) return;
                for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                    MultiItemEntity item = mEditConfigAdapter.getData().get(i);
                    if (item instanceof GoodsRemarkPriceBean) {
                        if (mEditConfigAdapter.getHolder(i) == null) return;
                        GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) item;
                        View viewItem = null;
                        if (mEditConfigAdapter.getHolder(i) != null) {
                            viewItem = mEditConfigAdapter.getHolder(i).itemView;
                        }
                        // Only price rows of type 2, 3, 4 or 5 get focus; rows of other types are
                        // passed over.
                        if (viewItem != null && (goodsRemarkPriceBean.getPriceType() == 2 || goodsRemarkPriceBean.getPriceType() == 3 || goodsRemarkPriceBean.getPriceType() == 4 || goodsRemarkPriceBean.getPriceType() == 5)) {
                            final EditText finalShoujiaEdit = viewItem.findViewById(R.id.me_price);
                            // A field showing the hidden-price text is not edited or focused, and
                            // the search goes on to the next row.
                            if (finalShoujiaEdit != null && !finalShoujiaEdit.getText().toString().equals("已隐藏")) {
                                if (!TextUtils.isEmpty(text)) { //抹去分销配置  分销平均价格置空
                                    String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
                                    if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
                                        DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
                                        if (distributionConfigBean != null) {
                                            distributionConfigBean.inputValue = "";
                                            DistributionPriceArrBean changePriceBean = new DistributionPriceArrBean();
                                            changePriceBean.priceType = goodsRemarkPriceBean.getPriceType();
                                            // A stored value of 0 means no price yet, so the typed
                                            // text is used. With value 0 and text "12.5" the price
                                            // is 12.5; with value 8 it stays 8 whatever the text.
                                            // The text must parse as a double.
                                            changePriceBean.price = goodsRemarkPriceBean.getValue() == 0 ? Double.parseDouble(text) : goodsRemarkPriceBean.getValue();
                                            // A sku-priced row becomes a single-price row holding
                                            // the resolved price.
                                            if (goodsRemarkPriceBean.isSkuPrice()) {
                                                goodsRemarkPriceBean.setSkuPrice(false);
                                                goodsRemarkPriceBean.setValue(changePriceBean.price);
                                            }
                                            // The adapter and the manager are updated at the same
                                            // index so both lists stay in step.
                                            mEditConfigAdapter.setData(i, goodsRemarkPriceBean);
                                            mGoodsConfigManager.changeItem(i, goodsRemarkPriceBean);
                                            insertPriceAndType(changePriceBean);
                                        }
                                    }
                                    finalShoujiaEdit.setText(DistributionDataHelper.format2f(Double.parseDouble(text)));
                                }
                                finalShoujiaEdit.setFocusable(true);
                                finalShoujiaEdit.setFocusableInTouchMode(true);
                                finalShoujiaEdit.requestFocus();
                                finalShoujiaEdit.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (inputMethodManager != null) {
                                            inputMethodManager.showSoftInput(finalShoujiaEdit, 0);
                                        }
                                    }
                                }, 200L);
                                // Stop at the first matching price row. The keyboard opens 200 ms
                                // after the focus request so the field already has focus when it
                                // is shown.
                                break;
                            }
                        }
                    }
                    // The loop ends at the first group price item, even when text is empty.
                    if (item instanceof GroupPriceBean) {
                        if (!TextUtils.isEmpty(text)) {   //抹去分销平均价格
                            GroupPriceBean groupPriceBean = (GroupPriceBean) item;
                            // The group field is looked up in the whole activity, not in this
                            // row's view.
                            EditText editText = findViewById(R.id.group_price);
                            editText.setText(text);
                            groupPriceBean.setPrice(Double.parseDouble(text));
                            mShareData.mGroupPriceBean = groupPriceBean;
                            String sgGroupCampaignConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                            String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
                            if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
                                DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
                                if (distributionConfigBean != null) {
                                    distributionConfigBean.inputValue = "";
                                    // Only this branch writes the cleared inputValue back to
                                    // prefs; the price-row branch clears it on the parsed copy
                                    // alone.
                                    PrefsUtils.savePrefString(ShareActivity.this, "js_distributionConfig", JSON.toJSONString(distributionConfigBean));
                                }
                            }
                            DistributionPriceArrBean changePriceBean = new DistributionPriceArrBean();
                            changePriceBean.priceType = 101; // 拼团价格类型
                            changePriceBean.price = groupPriceBean.getPrice();
                            insertPriceAndType(changePriceBean);
                        }
                        break;
                    }
                }
                mEditConfigAdapter.notifyDataSetChanged();
            }
        }, 200L);
    }

    /**
     * An empty price still reports to insertPriceAndType, with null.
     */
    private void getFocusableByAttributePrice(String priceStr) {
        if (!TextUtils.isEmpty(priceStr)) {
            onFocusAndInsert(priceStr, false);
        } else {
            insertPriceAndType(null);
        }
    }

    /**
     * 跳转到隐藏价格配置页面
     */
    private void jumpHidePriceConfigPage() {
        SaStatisticUpload.enterPriceManagement(getTitle());
        // Reset to "0" before the price page opens. h5TypeStatus 0 marks that the price page was
        // opened, and 1 marks the sku page.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_price_is_save", "0");
        h5TypeStatus = 0;
        clearFocus();
        Utils.openURLByNewWebview(ShareActivity.this, UrlConfig.getH5Url("price_config_setting"));
    }

    /**
     * 分销列表相关
     */
    private void getDistributionDataFromNet() {
        // mContext must be a ComponentActivity; the request is bound to it.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionUserInfo(WgUser.getUser().getShopId()), (ComponentActivity) mContext, new HttpObserver<JSONObject>("album/api/v1/userCommonSetting/getUserConfig") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e(TAG, e.toString());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    mDisOpenPayment = jsonObject1.optBoolean("openPayment");
                    mDisApplyPayUrl = jsonObject1.optString("applyPayUrl");
                    StringBuilder builder = new StringBuilder(mDisApplyPayUrl);
                    // The pay URL uses a hash route, so the query goes after the fragment.
                    // "a#/pay" becomes "a#/pay?from_link_type=goods_edit", and "a#/pay?x=1" gets
                    // "&from_link_type=goods_edit". With no "#" the URL is kept as it came.
                    if (mDisApplyPayUrl.contains("#")) {
                        String[] spt = mDisApplyPayUrl.split("#");
                        String urlFront = spt[0];
                        String urlBack = spt[1];
                        if (!TextUtils.isEmpty(urlBack)) {
                            if (urlBack.contains("?")) {
                                mDisApplyPayUrl = urlFront + "#" + urlBack + "&from_link_type=goods_edit";
                            } else {
                                mDisApplyPayUrl = urlFront + "#" + urlBack + "?from_link_type=goods_edit";
                            }
                        }
                    }
                    mDisOpenPayType = jsonObject1.optString("openPayType");
                    // Any exception above leaves these fields at their previous values; the catch
                    // only prints it.
                    mShareData.isIdentity = jsonObject1.optBoolean("isIdentity");
                    mShareData.authPayScore = jsonObject1.optBoolean("authPayScore");
                    // 分销入口
                    mShowDistributionEntrance = jsonObject1.optBoolean("showDistributionEntrance");
                    mShareData.mShowDistributionEntrance = mShowDistributionEntrance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserSvipInfoData(), (ComponentActivity) mContext, new HttpObserver<JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e(TAG, e.toString());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject resultObject = jsonObject.optJSONObject("result");
                    if (resultObject != null) {
                        // A missing vipStatus reads as 0.
                        int vipStatus = resultObject.optInt("vipStatus");
                        SaStatisticImpl.getInstance().setCommonProperty(WgUser.isVip(vipStatus), vipStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分销设置
     */
    private void toDistributionSettingPage(View view) {
        String sgGroupCampaignConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
        EditText editText = findViewById(R.id.group_price);
        String groupPrice = editText.getText().toString();
        // A group price is set only when the field and the stored campaign config are both
        // non-empty. An existing mGroupPriceBean is passed on as is, without taking the field's
        // current value.
        if (!TextUtils.isEmpty(groupPrice) && !TextUtils.isEmpty(sgGroupCampaignConfig)) {// 拼团相关
            GroupPriceBean groupPriceBean = mShareData.mGroupPriceBean != null ? mShareData.mGroupPriceBean : new GroupPriceBean();
            if (mShareData.mGroupPriceBean == null) {
                groupPriceBean.setActivityType(101); // 拼团价格类型
                // The field text must parse as a double.
                groupPriceBean.setPrice(Double.parseDouble(groupPrice));
                GroupCampaignConfig groupCampaignConfig = JSON.parseObject(sgGroupCampaignConfig, GroupCampaignConfig.class);
                groupPriceBean.groupCampaignConfig = groupCampaignConfig;
            }
            mGoodsConfigManager.setGroupPrice(groupPriceBean);
        }
        String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
        // 获取分销配置
        if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
            DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
            if (distributionConfigBean != null && distributionConfigBean.distributionType != null) {
                // If either price-type array is present but empty, it is seeded from the first
                // distribution price. The array has one slot per price but only slot 0 is set, so
                // 3 prices give {type of first, null, null}.
                if ((distributionConfigBean.fixedRebatePriceTypes != null && distributionConfigBean.fixedRebatePriceTypes.length == 0)
                        || (distributionConfigBean.freeAddPriceTypes != null && distributionConfigBean.freeAddPriceTypes.length == 0)) {
                    List<DistributionPriceArrBean> distributionPriceBeanArr = mGoodsConfigManager.getDistributionPriceBeanArr();
                    if (distributionPriceBeanArr.size() > 0) {
                        String[] priceType = new String[distributionPriceBeanArr.size()];
                        if (distributionPriceBeanArr.size() > 0)
                            priceType[0] = String.valueOf(distributionPriceBeanArr.get(0).priceType);
                        if (distributionConfigBean.distributionType == 1) { // 固定返点
                            distributionConfigBean.fixedRebatePriceTypes = priceType;
                        } else {
                            distributionConfigBean.freeAddPriceTypes = priceType;
                        }
                    }
                }
                distributionConfigBean.inputValue = "";
                mShareData.distributionConfig = distributionConfigBean;
            }
        } else {
            // With no stored config, an empty config is passed on instead of null.
            DistributionConfigBean distributionConfigBean = new DistributionConfigBean();
            mShareData.distributionConfig = distributionConfigBean;
        }
        mGoodsConfigManager.changeDistributionData(mShareData.distributionConfig, mEditConfigAdapter);
        mGoodsConfigManager.distributionConfigSaveSp(mShareData.distributionConfig);
        String url = UrlConfig.getPageUrl("/static/index.html?#/app_help_sale");
        WebViewDialogManager.create().showWebViewDialog(this, url, new JavascriptHandler.CallBack() {
            @Override
            public void onHalfWindowShowing() {
                // The entry is disabled while the half window is shown so it cannot be opened
                // twice, and it is enabled again on dismiss.
                view.setEnabled(false);
            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                view.setEnabled(true);
                // The config is read again because the page may have changed it. An empty value
                // clears the distribution config, and a non-empty inputValue moves focus to the
                // matching price.
                String sgGoodsDistributionConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_distributionConfig");
                if (!TextUtils.isEmpty(sgGoodsDistributionConfig)) {
                    DistributionConfigBean distributionConfigBean = JSON.parseObject(sgGoodsDistributionConfig, DistributionConfigBean.class);
                    if (distributionConfigBean != null) {
                        mGoodsConfigManager.changeDistributionData(distributionConfigBean, mEditConfigAdapter);
                        getFocusableByAttributePrice(distributionConfigBean.inputValue);
                        mEditConfigAdapter.resetDistributionConfig = false;
                    }
                } else {
                    DistributionDataHelper.cleanDistributionConfig(mGoodsConfigManager, mEditConfigAdapter);
                }
                // Only the first distribution config row is redrawn.
                for (int i = 0; i < mEditConfigAdapter.getData().size(); i++) {
                    if (mEditConfigAdapter.getItem(i) instanceof DistributionConfigBean) {
                        mEditConfigAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                showRecommendShare();
            }
        });
    }


    /**
     * 跳转到备注内容设置
     */
    private void goToContentSetting(GoodsRemarkContentBean goodsRemarkContentBean, int pos) {
        Intent intent = new Intent();
        // The content extra is sent only for an existing remark; the position is always sent.
        if (goodsRemarkContentBean != null) intent.putExtra("ACT_ITEM_REMARK_CONTENT", goodsRemarkContentBean);
        intent.putExtra("GOODS_CONFIG_LIST_POS", pos);
        intent.putExtra("private_all_groups", mGoodsConfigManager.getAllTagInfoJson());

        intent.setClass(this, RemarkContentActivity.class);
        clearFocus();
        // 8889 is the request code the result handler uses to recognise this page.
        startActivityForResult(intent, 8889);
    }

    /**
     * 获取sku
     */
    private void getSkuSettingData(boolean hasFormat) {
        GoodsFormatConfig goodsFormatConfig = mGoodsConfigManager.getGoodsFormatConfigItem();
        SkuSettingBean skuSettingBean = new SkuSettingBean();
        skuSettingBean.showSkuSheet = hasFormat;
        if (goodsFormatConfig != null) {
            skuSettingBean.colors = goodsFormatConfig.getColors();
            skuSettingBean.formats = goodsFormatConfig.getFormats();
        }
        skuSettingBean.goodsId = mShareData.selfGoodsId;
        skuSettingBean.skus = mShareData.skus;

        //多sku编辑
        if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
            skuSettingBean.skuPriceMap = mShareData.skuPriceMap;
        }
        //秒杀活动价
        if (mShareData.mGroupPriceBean.getActivityType() == 102) {
            if (mDisOpenPayment) {//开通收款的用户显示秒杀价
                skuSettingBean.showSeckillPrice = true;
            } else {
                skuSettingBean.showSeckillPrice = false;
            }
            skuSettingBean.skuPriceActivityMap = mShareData.mGroupPriceBean.skuPriceActivityMap;
        }

        // The weight unit string must parse as an int.
        skuSettingBean.commodityWeightUnit = Integer.parseInt(mShareData.getGoodsWeightBean().getCommodityWeightUnit());

        String testLog = GsonFactory.getSingletonGson().toJson(skuSettingBean);
        // The H5 sku page gets its input through this prefs key, so it has to be written before
        // gotoSkuSetting opens the page.
        PrefsUtils.savePrefString(WgApp.app.getApp(), "getSkuMutilPrice", testLog);
    }

    private void gotoSkuSetting(android.view.View view, boolean hasFormat) {
        getSkuSettingData(hasFormat);
        WgBridge.createOption().setUrl(UrlConfig.getH5Url("goods/edit/sku")).open(ShareActivity.this);
        h5TypeStatus = 1;
        clearFocus();
    }

    /**
     * 图库分享单品超过最大限制dialog提示
     */
    private void showOverSourceMaxDialog(String detailId) {
        new WgDialog.Builder(this)
                .setSubTitle("单个商品最多上传36图+4视频")
                .setLeftBtnText("取消")
                .setRightBtnText("查看我的")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    //跳转到单品
                    DynamicDetailManager.getInstance().openDynamicDetail(ShareActivity.this, detailId, WgUser.getUser().getShopId());
                    // The share screen closes once the existing goods detail has been opened.
                    finish();
                })
                .create()
                .show();
    }

    private void handleShareData(AddToAlbumStatus event) {
        // This must run before item_id is overwritten. newGoodsSaved is set only when the goods
        // had no item_id before this save.
        if (TextUtils.isEmpty(mShareData.item_id)) {
            mShareData.newGoodsSaved = true;
        }
        mShareData.item_id = event.mAlbumInfo.item_id;
        mShareData.album_id = event.mAlbumInfo.album_id;
        mShareData.shopName = event.mAlbumInfo.shopName;
        mShareData.selfGoodsId = event.mAlbumInfo.selfGoodsId;
        mShareData.selfShopId = event.mAlbumInfo.selfShopId;
        mShareData.shopMinicode = event.mAlbumInfo.shopMiniCode;
        mShareData.digital_watermark = event.mAlbumInfo.digital_watermark;
        mShareData.addedWatermarks = event.mAlbumInfo.addedWatermarks;
        mShareData.isMyAlbum = event.mAlbumInfo.isMyAlbum;

        // The link and the item mini code are replaced only when the event carries a non-empty
        // value, so earlier values survive.
        if (!TextUtils.isEmpty(event.mAlbumInfo.minapp_link)) {
            mShareData.link = event.mAlbumInfo.minapp_link;
        }

        mShareData.meMiniAppPath = event.mAlbumInfo.meMiniAppPath;
        mShareData.miniappPath = event.mAlbumInfo.miniappPath;
        mShareData.miniappName = event.mAlbumInfo.miniapp_name;
        if (!TextUtils.isEmpty(event.mAlbumInfo.item_mini_code)) {
            mShareData.minicode = event.mAlbumInfo.item_mini_code;
        }
        if (!mShareData.isMyAlbum && !TextUtils.isEmpty(event.mAlbumInfo.meMiniAppPath)) {
            mShareData.meMiniAppPath = event.mAlbumInfo.meMiniAppPath;
        }
        if (mShareData.watermark != null) {
            for (int i = 0; i < mShareData.watermark.size(); i++) {
                // Only the first type-6 watermark gets the shop mini code.
                if (mShareData.watermark.get(i).type == 6) {
                    mShareData.watermark.get(i).content = mShareData.shopMinicode;
                    break;
                }
            }
        }
        // For share types 113 and 125 the first material id is used, or "" when the list is null
        // or empty.
        if (mShareData.shareType == 113 || mShareData.shareType == 125) {
            mShareData.materialId = (event.mAlbumInfo.materialIdList != null && event.mAlbumInfo.materialIdList.size() > 0) ? event.mAlbumInfo.materialIdList.get(0) : "";
        }
    }


    @Override
    protected void onDestroy() {
        if (quickPublishingPanel != null) {
            quickPublishingPanel.onDestroy();
        }
        // The dialog is dismissed while the window still exists, then the reference is dropped.
        if (checkGoodsNumDialog != null) {
            if (checkGoodsNumDialog.isShowing()) {
                checkGoodsNumDialog.dismiss();
            }
            checkGoodsNumDialog = null;
        }
        hideProgress();
        super.onDestroy();
        DistributionDataHelper.setShowDistributionEntry(false);
        // 省钱／分销相关
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_app_permission_view", "");
        // Every subscriber registered by this screen is removed so no event reaches a destroyed
        // activity.
        NotificationCenter.defaultCenter().unsubscribe("img_data", mImgsSelectSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getvipobject", mGetVipObjSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("quit_share_act", mQuitSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_HOLD_THEME_ONLY", mHoldThemeOnly);
        NotificationCenter.defaultCenter().unsubscribe("notif_change_single_image", mChangeSingleSubscriber);
        WgBus.unRegisterObserver(this);
        PictureConfig.releaseResultCallback(); //释放回调，防止内存泄露
        Utils.releasePermissionCallback();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so the share SDK also sees cancelled or failed
        // results.
        UMShareAPI.get(ShareActivity.this).onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            try {
                String newCodeLabel = getMarkCodeLabel();
                switch (requestCode) {
                    case 100:
                        if (WgFileSave.isOpenWaterMark()) {
                            mIntentData.mMarkCode = PrefsUtils.loadPrefString(WgApp.app.getApp(), "waterMarkCode");
                            // The label is read again after the stored code is loaded, rather than
                            // using the value captured before the switch.
                            updateWatermarkType(data, getMarkCodeLabel());
                        } else {
                            mIntentData.mMarkCode = "";
                            updateWatermarkType(data, newCodeLabel);
                        }
                        break;
                    case 1003:
                        int type = data.getIntExtra("type", 0);
                        updatePersonal(type, false);
                        // A missing group extra clears tagIds to null. A present but invalid array
                        // leaves the previous tagIds in place.
                        if (data.hasExtra("private_selected_groups")) {
                            JSONArray array = JsonUtils.getJSONArray(data.getStringExtra("private_selected_groups"));
                            if (JsonUtils.checkArray(array)) {
                                List<Long> list = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(Long.valueOf(String.valueOf(array.get(i))));
                                }
                                mShareData.tagIds = list;
                            }
                        } else {
                            mShareData.tagIds = null;
                        }
                        setPersonalText("", type);
                        if (mShareData.personal == 0 || mShareData.personal == 1) {
                            mBubblePrivate.getVisibility();
                        } else {
                            mBubblePrivate.setVisibility(View.GONE);
                        }
                        break;
                    case 1001:
                        int type2 = data.getIntExtra("type", 0);
                        if (data.hasExtra("GOODS_CONFIG_LIST_POS")) {
                            int pos = data.getIntExtra("GOODS_CONFIG_LIST_POS", 0);
                            // Only items of type 2 are price-remark beans and may be cast. Other
                            // types are left untouched.
                            MultiItemEntity itemEntity = (MultiItemEntity) mGoodsConfigManager.getData().get(pos);
                            if (null != itemEntity && itemEntity.getItemType() == 2) {
                                GoodsRemarkPriceBean remarkPriceBean = (GoodsRemarkPriceBean) itemEntity;
                                remarkPriceBean.setPermission(type2);
                                if (data.hasExtra("private_selected_groups")) {
                                    List<Long> groupIds = getSelectedIds(data.getStringExtra("private_selected_groups"));
                                    remarkPriceBean.setTagIds(groupIds);
                                    remarkPriceBean.setFansNames(mGoodsConfigManager.getNames(groupIds));
                                }
                                mEditConfigAdapter.notifyItemChanged(pos);
                            }
                        }
                        break;
                    case 8889:
                        mRvGoodsConfig.setPadding(0, 0, 0, ScreenUtils.dip2px(this, 16.0F));
                        GoodsRemarkContentBean bean = (GoodsRemarkContentBean) data.getSerializableExtra("ACT_ITEM_REMARK_CONTENT");
                        // A value of -1 means a new remark content is added. Otherwise the item at
                        // pos is replaced. When the extra is absent, 10000 is passed on to
                        // changeItem.
                        int pos = data.getIntExtra("GOODS_CONFIG_LIST_POS", 10000);
                        if (pos == -1) {
                            mGoodsConfigManager.addItem(pos, bean);
                        } else {
                            mGoodsConfigManager.changeItem(pos, bean);
                        }
                        mEditConfigAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 3 is a custom watermark list and type 2 is the default one. With neither extra, only
     * setWatermark runs.
     */
    private void updateWatermarkType(Intent data, String newCodeLabel) {
        if (data.hasExtra("watermark_setting")) {
            mIntentData.mWatermarkSetting = data.getStringExtra("watermark_setting");
            mShareData.watermark =
                    GsonUtils.jsonToArrayList(mIntentData.mWatermarkSetting, WatermarkBean.class);
            mWatermarkType = 3;
            // "[]" is an empty custom list. It shows "无", or just the code label when the
            // watermark is on.
            if (TextUtils.equals("[]", mIntentData.mWatermarkSetting)) {
                mWatermarkTv.setText(!WgFileSave.isOpenWaterMark() ? "无" : newCodeLabel);
            } else {
                mWatermarkTv.setText(String.format("%s自定义", WgFileSave.isOpenWaterMark() ? newCodeLabel + "," : ""));
            }
        } else if (data.hasExtra("watermark_default_setting")) {
            // The literal string "NULL" marks default mode, and the custom list is dropped.
            mIntentData.mWatermarkSetting = "NULL";
            mShareData.watermark = null;
            String defaultWmJson = data.getStringExtra("watermark_default_setting");
            mWatermarkTv.setText(String.format("%s默认", WgFileSave.isOpenWaterMark() ? newCodeLabel + "," : ""));
            mWatermarkType = 2;
            mIntentData.mDefaultWatermark =
                    GsonUtils.jsonToArrayList(defaultWmJson, WatermarkBean.class);
            mShareData.defaultWatermark = mIntentData.mDefaultWatermark;
        }
        setWatermark();
    }

    /**
     * Returns null for an empty string. On a parse error it returns the ids read so far, possibly
     * an empty list.
     */
    private List<Long> getSelectedIds(String selectedGroups) {
        if (TextUtils.isEmpty(selectedGroups)) {
            return null;
        }
        List<Long> groupIds = new ArrayList<>();
        try {
            JSONArray array = JsonUtils.getJSONArray(selectedGroups);
            if (JsonUtils.checkArray(array)) {
                for (int i = 0; i < array.length(); i++) {
                    groupIds.add(Long.valueOf(String.valueOf(array.get(i))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupIds;
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    private void getWaterMarkCode(ShareData data) {
        GetWaterMarkCodeProvider provider = new GetWaterMarkCodeProvider(data, new BaseResponseCallback() {
            @Override
            public void onSuccess(String markCode) {
                mIntentData.mMarkCode = markCode;
                initWatermarkType();
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
        // Runs right after the async load starts, so the 1 s retry is armed before the response
        // can arrive.
        checkCodeExist();
    }

    /**
     * The lambda sets isRequest to true after its first run. A getWaterMarkCode call made from
     * inside it queues one more runnable, and that runnable then does nothing, so the code is
     * requested at most twice.
     */
    private void checkCodeExist() {
        if (!isRequest) {
            mHandler.postDelayed(() -> {
                if (!isRequest) {
                    if (TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), "waterMarkCode"))) {
                        getWaterMarkCode(mShareData);
                    }
                }
                isRequest = true;
            }, 1000);
        }
    }

    private void uploadVideoToQiniu() {
        if (!mShareData.videoImg.startsWith("http")) {
            Random random = new Random();
            String filepath = mShareData.videoImg;
            filepath = filepath.replace("file://", "");
            // Example key: "vimage<millis>_4821". The random suffix is in 0..99999 and separates
            // uploads made in the same millisecond.
            String key = "vimage" + System.currentTimeMillis() + "_"
                    + random.nextInt(100000);
            mUploader.upload(UploadTask.create(filepath)
                    .setKey(key)
                    .setListener(mUploadListener)
                    .build(), false, true);
        }
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
        isRequestMarkCode = false;
        // The expand state is saved on every stop, so it survives the activity being destroyed.
        mGoodsConfigManager.saveExpandState();
    }

    /**
     * History tags become one comma-joined entry. noSelfTags goes in front at index 0 unless its
     * ids match the history.
     */
    public void setTagBubble(boolean isFirst) {
        if (!isFirst) {
            List<String> tagsList = new ArrayList<>();
            String lastTags = PrefsUtils.loadPrefString(this, "history_tags", "");
            ArrayList<AlbumTagBean> lastList = null;
            if (!TextUtils.isEmpty(lastTags)) {
                lastList = GsonUtils.jsonToArrayList(lastTags, AlbumTagBean.class);
                if (lastList.size() > 0) {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < lastList.size(); i++) {
                        str.append(i == 0 ? "" : ",").append(lastList.get(i).getTagName());
                    }
                    if (!TextUtils.isEmpty(str.toString())) {
                        tagsList.add(str.toString());
                    }
                }
            }
            if (!TextUtils.isEmpty(noSelfTags)) {
                try {
                    List<AlbumTagBean> list = GsonFactory.getSingletonGson().fromJson(noSelfTags, new TypeToken<List<AlbumTagBean>>() {
                    }.getType());
                    StringBuilder str = new StringBuilder();
                    if (list != null && (lastList == null || !checkTagEquals(list, lastList))) {
                        for (int i = 0; i < list.size(); i++) {
                            str.append(i == 0 ? "" : ",").append(list.get(i).getTagName());
                        }
                        if (!TextUtils.isEmpty(str.toString())) {
                            tagsList.add(0, str.toString());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (tagsList.size() > 0) {
                mTagBubble.setVisibility(View.VISIBLE);
                mTagBubble.setTextList(tagsList, clickPosition -> {
                    String tagJson = lastTags;
                    EditTrackUtils.getInstance().editClick(mShareData, "标签气泡");
                    // Position 0 takes noSelfTags, and any other position takes the history JSON.
                    if (clickPosition == 0) {
                        tagJson = noSelfTags;
                    }
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", tagJson);
                    mShareData.tags = tagJson;
                    Gson gson = GsonFactory.getSingletonGson();
                    setTagContent(mShareData.tags, gson);
                    mTagBubble.setVisibility(View.GONE);
                    tvTags.setTextColor(Color.parseColor("#0A0A0A"));
                    // Cleared so that later calls do not offer these tags again.
                    noSelfTags = "";
                });
            } else {
                mTagBubble.setVisibility(View.GONE);
            }
        } else {
            mTagBubble.setVisibility(View.GONE);
        }
    }

    /**
     * 比对自己的标签和lastList里的标签
     */
    private boolean checkTagEquals(List<AlbumTagBean> list, ArrayList<AlbumTagBean> lastList) {
        if (list == null || lastList == null) {
            return false;
        }
        if (list.size() != lastList.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            boolean isEquals = false;
            AlbumTagBean bean = list.get(i);
            for (int j = 0; j < lastList.size(); j++) {
                AlbumTagBean lastBean = lastList.get(j);
                // Order is ignored. Each tag must match some tag in lastList by non-null id, and a
                // null id never matches.
                if (lastBean.getTagId() != null && bean.getTagId() != null && lastBean.getTagId().equals(bean.getTagId())) {
                    isEquals = true;
                    break;
                }
            }
            if (!isEquals) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the goods-number field exists and no check dialog is up, the result arrives
     * asynchronously after checkGoodsNumExist. Otherwise it arrives synchronously.
     */
    public void saveAndCheckData(CommCallBack<Boolean> result) {
        NLog.e("saveAndCheckData==>", "检测保存数据是否满足条件");
        if (goodsNumEtView != null && checkGoodsNumDialog == null) {
            String inputContent = ((EditText) goodsNumEtView).getText().toString();
            checkGoodsNumExist(goodsNumEtView, inputContent, isSuccess -> {
                if (isSuccess) {
                    boolean isOk = updateShareDataForSave(result);
                    result.result(isOk);
                } else {
                    result.result(false);
                }
            });
        } else {
            boolean isOk = updateShareDataForSave(result);
            result.result(isOk);
        }
    }

    /**
     * The auto-add flag and the trimmed title are set even when the method later returns false.
     */
    public boolean updateShareDataForSave(CommCallBack<Boolean> backCallback) {
        mShareData.isAutoAddPrice = mGoodsConfigManager.getHasAutoAddRule();
        mShareData.title = mGoodsConfigManager.spliteTitleByMaxLength(mShareData.title);
        if (!mGoodsConfigManager.isDataReady()) {
            NLog.e("updateShareDataForSave==>", "正在准备数据，请稍等");
            ToastUtils.showShort("正在准备数据，请稍等");
            return false;
        }
        // Text still sitting in edit fields is flushed into the config before
        // updateShareDataFinally builds the share data from it. 100 is the only result that counts
        // as success.
        mEditConfigAdapter.updateDataByEditText();
        int dealType = mGoodsConfigManager.updateShareDataFinally();
        if (dealType != 100) {
            NLog.e("updateShareDataForSave==>", "dealDataError：" + dealType);
            mGoodsConfigManager.dealDataError(dealType);
            return false;
        }
        // An empty goods number is allowed. One or two characters are rejected.
        if (!TextUtils.isEmpty(mShareData.goodsNo) && mShareData.goodsNo.length() < 3) {
            NLog.e("updateShareDataForSave==>", "货号长度最少为3位");
            ToastUtils.showShort("货号长度最少为3位");
            return false;
        }
        return checkNaHuoPrice(backCallback);
    }

    /**
     * Blocks the save when a selling price is below the 拿货价 (price type 1), and shows a dialog to
     * fix it. A false return means the dialog now owns the outcome through backCallback. Any
     * exception, such as an unparsable price, ends the check with true, so the save goes on.
     */
    private boolean checkNaHuoPrice(CommCallBack<Boolean> backCallback) {
        try {
            if (!NodeConfig.isOpenCheckNaHuoPrice()) {
                return true;
            }
            NLog.e("checkNaHuoPrice==>", "拿货价检测");
            Map<Integer, Boolean> typeMap = new HashMap<>();
            HashMap<String, HashMap<String, String>> mapActivity = new HashMap<>();
            double mOwnActivityPrice = -1;
            GroupPriceBean mGroupPriceBean = mShareData.mGroupPriceBean;
            if (mGroupPriceBean != null) {
                if (mGroupPriceBean.getActivityType() == 101) {
                    mOwnActivityPrice = mGroupPriceBean.price;
                } else {
                    mapActivity = mGroupPriceBean.skuPriceActivityMap;
                }
            }
            double nohuoPrice = 0;
            boolean isGreaterNaHuo = false;//拿货价大于售卖价
            double noHuoMinPrice = 0;
            if (mShareData.skuPriceMap != null && mShareData.skuPriceMap.size() > 0) {
                Set<Map.Entry<String, HashMap<Integer, String>>> entrySet =
                        mShareData.skuPriceMap.entrySet();
                for (Map.Entry<String, HashMap<Integer, String>> skuEntry : entrySet) {
                    HashMap<Integer, String> map = skuEntry.getValue();
                    if (map != null && map.size() > 0) {
                        Set<Map.Entry<Integer, String>> entrySetMap = map.entrySet();
                        // priceType and minPrice track the cheapest price of this SKU. A minPrice
                        // of 0 means "none yet", so a price of 0 never stays the minimum.
                        int priceType = 1;
                        double minPrice = 0;
                        for (Map.Entry<Integer, String> entry : entrySetMap) {
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                double price = Double.parseDouble(entry.getValue());
                                // The comparison is strict, so on equal prices the entry seen
                                // first keeps its type, and HashMap order decides which that is.
                                if (minPrice == 0 || price < minPrice) {
                                    priceType = entry.getKey();
                                    minPrice = price;
                                }
                                typeMap.put(entry.getKey(), true);
                            }
                        }
                        // Activity prices for the same SKU key join the minimum. Their type comes
                        // from the string key, and they are recorded in typeMap like the SKU
                        // prices.
                        if (mapActivity != null && mapActivity.size() > 0) {
                            HashMap<String, String> mapSku = mapActivity.get(skuEntry.getKey());
                            if (mapSku != null) {
                                for (Map.Entry<String, String> stringEntry :
                                        mapSku.entrySet()) {
                                    if (!TextUtils.isEmpty(stringEntry.getValue())) {
                                        double price =
                                                Double.parseDouble(stringEntry.getValue());
                                        int type = Integer.parseInt(stringEntry.getKey());
                                        if (minPrice == 0 || price < minPrice) {
                                            priceType = type;
                                            minPrice = price;
                                        }
                                        typeMap.put(type, true);
                                    }
                                }
                            }
                        }
                        // Example: map {1:"50", 2:"40"} gives minPrice 40 with type 2, so the
                        // dialog shows 50 against 40. Only the first SKU that trips this is
                        // reported, because the loop breaks.
                        if (!TextUtils.isEmpty(map.get(1)) && priceType != 1) {//说明类型有拿货价，取拿货价和最低价比较
                            isGreaterNaHuo = true;
                            noHuoMinPrice = minPrice;
                            nohuoPrice = Double.parseDouble(map.get(1));
                            break;
                        }
                    }
                }
            }
            if (isGreaterNaHuo) {
                showUpdateNaHuoPriceDialog(nohuoPrice, noHuoMinPrice, backCallback);
                return false;
            }
            // Both values start at -1, which means "unset". Remark prices of type 1 feed the
            // maximum 拿货价, and all other types feed the lowest selling price.
            double maxRemarkPrice = -1;
            double minRemarkPrice = -1;
            if (mShareData.remarkPrice != null && mShareData.remarkPrice.size() > 0) {
                for (GoodsRemarkPriceBean mark : mShareData.remarkPrice) {
                    if (null == mark) {
                        continue;
                    }
                    double tempPrice;
                    if (!TextUtils.isEmpty(mark.getMeSkuPriceName())) {
                        // A range like "30~45" uses 30 as its selling price. For type 1 it uses 45
                        // as the 拿货价 instead.
                        if (mark.getMeSkuPriceName().contains("~")) {
                            String str[] = mark.getMeSkuPriceName().split("~");
                            tempPrice = Double.parseDouble(str[0]);
                            double tempMaxPrice = Double.parseDouble(str[1]);
                            if (mark.getPriceType() == 1) {
                                maxRemarkPrice =
                                        Math.max(tempMaxPrice,
                                                maxRemarkPrice);
                                continue;
                            }
                        } else {
                            tempPrice = Double.parseDouble(mark.getMeSkuPriceName());
                            if (mark.getPriceType() == 1) {
                                maxRemarkPrice =
                                        Math.max(Double.parseDouble(mark.getMeSkuPriceName()),
                                                maxRemarkPrice);
                                continue;
                            }
                        }
                    } else {
                        tempPrice = mark.getPrice() != 0 ? mark.getPrice() :
                                mark.getValue();
                        if (mark.getPriceType() == 1) {
                            maxRemarkPrice = Math.max(tempPrice, maxRemarkPrice);
                            continue;
                        }
                    }
                    // This type is skipped when SKU prices already carry both a 拿货价 and this same
                    // type, because the SKU loop above compared those.
                    if (typeMap.containsKey(1) && typeMap.containsKey(mark.getPriceType())) {
                    } else {
                        minRemarkPrice = (minRemarkPrice > 0 ? Math.min(tempPrice,
                                minRemarkPrice) : tempPrice);
                    }
                }
            }
            // Activity type 101 has a single own price. Any other group price contributes
            // activePrice[0] only when it is above 0, and not when the SKUs already hold types 1
            // and 102.
            if (mOwnActivityPrice > -1) {
                minRemarkPrice = minRemarkPrice > 0 ?
                        Math.min(mOwnActivityPrice, minRemarkPrice) :
                        mOwnActivityPrice;
            } else {
                if (mGroupPriceBean != null) {
                    if (typeMap.containsKey(1) && typeMap.containsKey(102)) {
                    } else {
                        double[] activePrice = mGroupPriceBean.getActivePrice();
                        if (activePrice[0] > 0) {
                            minRemarkPrice =
                                    minRemarkPrice > 0 ? Math.min(activePrice[0],
                                            minRemarkPrice) : activePrice[0];
                        }
                    }
                }
            }
            // Example: a 拿货价 of 50 with a lowest selling price of 45 opens the dialog. A
            // minRemarkPrice still at -1 or 0 never triggers it.
            if (maxRemarkPrice > minRemarkPrice && minRemarkPrice > 0) {
                showUpdateNaHuoPriceDialog(maxRemarkPrice, minRemarkPrice, backCallback);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }







    /**
     * Asks whether to publish although the pickup price is higher. Only the left button reports
     * true; the right button never calls back, so publishing waits while the user edits.
     */
    private void showUpdateNaHuoPriceDialog(double naHuoPrice, double otherPrice, CommCallBack<Boolean> back) {
        NLog.e("checkNaHuoPrice==>", "改拿货价弹窗");
        new WgDialog.Builder(mContext)
                .setTitle("拿货价大于其他价格")
                .setSubTitle(String.format("检测到拿货价(¥%s) ＞ 其他价格(¥%s)，是否继续发布？", StringUtil.splitSetScale(naHuoPrice + "", "~"), StringUtil.splitSetScale(otherPrice + "", "~")))
                .setLeftBtnText("直接发布")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    if (back != null) {
                        back.result(true);
                    }
                })
                .setRightBtnText("改拿货价")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    // When the config list is collapsed, expand it and wait 200 ms so its rows are
                    // bound before focusing; otherwise getHolder may return null and nothing is
                    // focused.
                    if (!ServiceAppConfig.isExpandGoodsConfig()) {
                        mEditConfigAdapter.expand(0, false);
                        DragonApplication.sHandler.postDelayed(() -> focusNaHuoPrice(), 200);
                    } else {
                        focusNaHuoPrice();
                    }
                })
                .create().show();
    }

    /**
     * Shown when some specs have no pickup price. As above, only the left button continues
     * publishing.
     */
    private void showEditNaHuoPriceDialog(CommCallBack<Boolean> back) {

        new WgDialog.Builder(mContext)
                .setSubTitle("检测到部分规格没有拿货价，系统将无法自动算利润")
                .setLeftBtnText("直接发布")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((view, dialog) -> {
                    if (back != null) {
                        back.result(true);
                    }
                })
                .setRightBtnText("填拿货价")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((view, dialog) -> {
                    if (!ServiceAppConfig.isExpandGoodsConfig()) {
                        mEditConfigAdapter.expand(0, false);
                        DragonApplication.sHandler.postDelayed(() -> gotoSkuSetting(null, true), 200);
                    } else {
                        gotoSkuSetting(null, true);
                    }
                })
                .create().show();
    }

    /**
     * Targets the first type 2 row with priceType 1. SKU-priced goods are edited in SKU settings,
     * others inline.
     */
    private void focusNaHuoPrice() {
        List<MultiItemEntity> beans = mEditConfigAdapter.getData();

        for (int i = 0; i < beans.size(); i++) {
            MultiItemEntity multiItemEntity = beans.get(i);
            if (null != multiItemEntity) {
                if (multiItemEntity.getItemType() == 2) {
                    GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) multiItemEntity;
                    if (bean.priceType == 1) {
                        if (bean.isSkuPrice()) {
                            gotoSkuSetting(null, true);
                        } else {
                            editNaHuoPrice(i);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the row is not bound. Exceptions are swallowed.
     */
    private void editNaHuoPrice(int i) {
        try {
            if (mEditConfigAdapter.getHolder(i) == null) {
                return;
            }
            EditText editText = mEditConfigAdapter.getHolder(i).itemView.findViewById(R.id.me_price);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The keyboard is requested 200 ms after requestFocus so the focus change has settled.
            editText.postDelayed(() -> {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(editText, 0);
            }, 200);
            // Places the cursor after the existing text.
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressCheckData() {
        setMainImgList();
        // Images and title are trimmed before the readiness check, so they apply even when the
        // manager is not ready; the backup only runs once data is ready.
        mShareData.title = mGoodsConfigManager.spliteTitleByMaxLength(mShareData.title);
        if (!mGoodsConfigManager.isDataReady()) {
            return;
        }
        // Pull pending EditText values into the beans first, otherwise the backup would miss the
        // latest typing.
        mEditConfigAdapter.updateDataByEditText();
        mGoodsConfigManager.backUpShareData();
    }

    public String getMarkCodeLabel() {
        // Gives "搜索码" alone, or "搜索码 X" when a mark code X is set.
        return "搜索码" + (!TextUtils.isEmpty(mIntentData.mMarkCode) ? " " + mIntentData.mMarkCode : "");
    }

    private void showAddDetail(int visible, int visibility, int visibility2) {
        findViewById(R.id.tv_detail).setVisibility(visible);
        findViewById(R.id.rl_pic).setVisibility(visibility);
        findViewById(R.id.iv_empty_add).setVisibility(visibility2);

    }

    private void showDetail(int visibility) {

        findViewById(R.id.view_line).setVisibility(visibility);
        rlDetail.setVisibility(visibility);
        if (albumAdapter != null) {
            albumAdapter.setHasDetail(visibility == View.VISIBLE);
        }
        // Showing the detail hides both add-source views. Hiding it reopens the popup only if the
        // add-source row is visible.
        if (visibility == View.VISIBLE) {
            mLlAddSourcePopup.setVisibility(View.GONE);
            mLlAddSource.setVisibility(View.GONE);
        } else if (mLlAddSource.getVisibility() == View.VISIBLE) {
            showAddSourcePopup();
        }
    }

    private void getWholePriceInfo() {

        EditGoodsUtil.getInstance().getWholePriceInfo(mShareData, object -> {

            boolean mixedMark = object.optBoolean("mixedMark");
            // The response may arrive after the adapter is gone.
            if (mEditConfigAdapter == null) {
                return;

            }
            List<MultiItemEntity> beans = mEditConfigAdapter.getData();

            for (int i = 0; i < beans.size(); i++) {
                MultiItemEntity multiItemEntity = beans.get(i);
                if (null != multiItemEntity) {
                    if (multiItemEntity.getItemType() == 2) {
                        GoodsRemarkPriceBean bean = (GoodsRemarkPriceBean) multiItemEntity;
                        // Only the first priceType 3 row takes the mixedMark flag.
                        if (bean.priceType == 3) {
                            bean.mixedMark = mixedMark;
                            mEditConfigAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void findTitlePrice() {
        EditGoodsUtil.getInstance().findTitlePrice(mShareData, new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    String price = "";
                    int priceStartIndex = 0;
                    int priceEndIndex = 0;
                    int position = -1;
                    String materialId = "";
                    if (data.has("price")) {
                        price = data.getString("price");
                    }
                    if (data.has("priceStartIndex")) {
                        priceStartIndex = data.getInt("priceStartIndex");
                    }
                    if (data.has("priceEndIndex")) {
                        priceEndIndex = data.getInt("priceEndIndex");
                    }
                    if (data.has("order")) {
                        position = data.getInt("order");
                    }
                    if (data.has("materialId")) {
                        materialId = data.getString("materialId");
                    }
                    // "order" is 1-based: order 3 gives index 2. Without "order" the index becomes
                    // -2.
                    position = position - 1;
                    // A matching materialId overrides the order with that image's index in
                    // sourceList. With no match the order-based index stays.
                    if (!TextUtils.isEmpty(materialId)) {
                        for (int i = 0; i < mShareData.sourceList.size(); i++) {
                            ShareData.Source sourceBean = mShareData.sourceList.get(i);
                            if (null != sourceBean) {
                                if (!TextUtils.isEmpty(sourceBean.sourceId)) {
                                    if (sourceBean.sourceId.equals(materialId)) {
                                        position = i;//主图中的图片位置
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (albumAdapter != null) {
                        boolean isChangeState = showPriceAnimate();

                        albumAdapter.setTitlePrice(price, priceStartIndex, priceEndIndex, position, isChangeState);
                        albumAdapter.notifyDataSetChanged();
                        // While the price guide animation shows, both right-side popups are
                        // hidden.
                        if (isChangeState) {
                            mLlRightTextPopup.setVisibility(View.GONE);
                            mLlRightBtnPopup.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    private boolean showPriceAnimate() {
        int clickNum = EditGoodsUtil.getInstance().getGuideNum("QUICK_ADD_PRICE_GUIDE", true);
        int showNum = EditGoodsUtil.getInstance().getGuideNum("QUICK_ADD_PRICE_GUIDE", false);
        // The animation shows only while the user has never used add-price, has clicked the guide
        // 0 times and has seen it fewer than 2 times.
        boolean isShowAnimate = !WgUser.getUserTag().isUsedAddPrice() && clickNum < 1 && showNum < 2;

        return isShowAnimate;
    }

    /**
     * Applies a SKU settings result: SKUs, colors, formats and prices, then the weight summary.
     * Any exception is swallowed and leaves whatever was already applied.
     */
    private void refreshSkuData(SkuSettingBean data) {
        try {

            if (null != data) {
                mShareData.skus = data.skus;
                GoodsFormatConfig goodsFormatConfigItem = mGoodsConfigManager.getGoodsFormatConfigItem();
                goodsFormatConfigItem.setColors(data.colors);
                goodsFormatConfigItem.setFormats(data.formats);
                mGoodsConfigManager.updateSkusInfos(data.skuPriceMap, data.skus);


                // With no colors and no formats the weight row is switched off; any color or
                // format switches it on.
                if (data.colors.size() <= 0 && data.formats.size() <= 0) {
                    mGoodsConfigManager.updateScale("", false);
                } else {
                    mGoodsConfigManager.updateScale("", true);
                }
                mGoodsConfigManager.updateTotalStock(true, false);
                // The second total stock update runs only when SKUs exist and follows the first
                // one.
                if (data.skus != null && data.skus.size() > 0) {
                    mGoodsConfigManager.updateTotalStock(false, false);
                    boolean isNullValue = true;
                    double minvalueScale = -1;
                    double maxvalueScale = -1;
                    // Scans non-empty weights for min and max, using -1 as the unset marker.
                    // Weights "1.50", "2" and "0.8" give min 0.8 and max 2.
                    for (int i = 0; i < data.skus.size(); i++) {
                        if (!TextUtils.isEmpty(data.skus.get(i).getWeight())) {
                            isNullValue = false;
                            double value = Double.parseDouble(data.skus.get(i).getWeight());
                            if (minvalueScale == -1) {
                                minvalueScale = value;
                            }
                            if (maxvalueScale == -1) {
                                maxvalueScale = value;
                            }
                            if (minvalueScale > value) {
                                minvalueScale = value;
                            }
                            if (maxvalueScale < value) {
                                maxvalueScale = value;
                            }
                        }
                    }
                    // Equal bounds show one value with trailing zeros stripped: "0.50" becomes
                    // "0.5". If no SKU has a weight, both stay -1 and the value is empty.
                    if (minvalueScale == maxvalueScale) {
                        BigDecimal bigDecimal = new BigDecimal(String.valueOf(minvalueScale));
                        // A weight of exactly -1 cannot be told apart from unset, so it lands here
                        // and shows as "0".
                        if (minvalueScale == -1) {
                            if (isNullValue) {
                                mGoodsConfigManager.updateScale("", true);
                            } else {
                                mGoodsConfigManager.updateScale("0", true);
                            }
                        } else {

                            mGoodsConfigManager.updateScale(bigDecimal.stripTrailingZeros().toPlainString(), true);
                        }
                    } else {
                        // Different bounds show a range: 0.8 and 2 give "0.8~2".
                        BigDecimal minvalueScaleBigDecimal = new BigDecimal(String.valueOf(minvalueScale));
                        BigDecimal maxvalueScaleBigDecimal = new BigDecimal(String.valueOf(maxvalueScale));
                        mGoodsConfigManager.updateScale(minvalueScaleBigDecimal.stripTrailingZeros().toPlainString() + "~" + maxvalueScaleBigDecimal.stripTrailingZeros().toPlainString(), true);
                    }
                }

                mEditConfigAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initQuickPublishingPanel() {
        // Without a panel no callbacks are registered.
        if (null == quickPublishingPanel) {
            return;
        }

        quickPublishingPanel.addKeyboardListener(isOpen -> updateBottomBar());

        quickPublishingPanel.setOnOpenPopModalCallback(mode -> {
            quickPublishingPanel.getGoodsTotalStockConfig(mEditConfigAdapter,mRvGoodsConfig, goodsTotalStockConfig -> {
                if (null == goodsTotalStockConfig) {
                    return;
                }
                try {
                    editStock(goodsTotalStockConfig, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        });

        quickPublishingPanel.setOnFocusToAttrCallback(attr -> quickPublishingPanel.smoothScrollToCell(mSv,mRvGoodsConfig, attr, 0));

        quickPublishingPanel.setOnSaveQuickGenGoodsCallback(skuSettingBean -> {
            // A null result only redraws the list; otherwise SKU data is applied before the
            // publish check.
            if (null == skuSettingBean) {
                mEditConfigAdapter.notifyDataSetChanged();
                return;
            }

            refreshSkuData(skuSettingBean);
            checkCanPublish();

        });

        quickPublishingPanel.setOnCheckDataChangeCallback(isChange -> quickPublishingPanel.expandAndScrollToBottom(mRvGoodsConfig, mSv));
        quickPublishingPanel.setOnWebViewLoadFinish(isFinish -> {
            updateBottomBar();
        });
        quickPublishingPanel.setOnWebViewTouchListener(view -> {
            // Only while the soft keyboard is up, and only when the touched view changes, to avoid
            // repeated bar updates.
            if (isSoftKeyBoard) {
                if (focusView != view) {
                    focusView = view;
                    updateBottomBar();
                }
            }
        });
    }

    private void updateBottomBar() {
        try {
            if (null == quickPublishingPanel) {
                return;
            }
            EditText commonEditText = quickPublishingPanel.getEditView();
            boolean hasFocus = commonEditText.hasFocus();
            boolean isKeyboardShow = quickPublishingPanel.isKeyboardShow;

            // The bar is hidden when the panel's edit text has lost focus, when focus is on
            // another view not inside an X5WebView, or when nothing has focus.
            if ((!hasFocus && focusView != null && focusView == commonEditText) ||
                    (focusView != null && focusView != commonEditText && !(focusView.getParent() instanceof X5WebView)) ||
                    null == focusView) {
                quickPublishingPanel.updateQuiteBarState(false);
                return;
            }

            // The bar is also hidden while the keyboard is closed.
            if (!isKeyboardShow) {
                quickPublishingPanel.updateQuiteBarState(false);
                return;
            }
            // The album adapter can end quick price editing, which also hides the bar.
            boolean isStopEdit = albumAdapter.changeQuickAddPriceStatus(true, (CustomEditText) commonEditText, false);
            if (isStopEdit) {
                quickPublishingPanel.updateQuiteBarState(false);
                return;
            }
            quickPublishingPanel.updateQuiteBarState(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void editStock(GoodsTotalStockConfig bean) {
        editStock(bean, false);
    }

    private void editStock(GoodsTotalStockConfig bean, boolean mustShow) {
        // Unless forced from the quick panel, an editable total stock is edited inline and the H5
        // dialog is not opened.
        if (!mustShow && bean.isEditable()) {
            return;
        }

        // Both settings are fetched before the dialog opens.
        getSkuSettingData(false);
        getStockSettingData(mustShow);

        String picUrl = H5ResourceManager.getInstance().jumpPopUpLocalUrl("multi_stock_edit_window", "", "");
        picUrl = Utils.addParamForURL(picUrl);

        if (!TextUtils.isEmpty(picUrl)) {
            String url;

            // Without a '#', from_page joins any existing query with '&'. With a '#', it is
            // appended after the fragment, e.g. "index.html#/stock" becomes
            // "index.html#/stock?from_page=goods_edit".
            if (!picUrl.contains("#")) {
                if (picUrl.contains("?")) {
                    url = String.format("%s&from_page=%s", picUrl, "goods_edit");
                } else {
                    url = String.format("%s?from_page=%s", picUrl, "goods_edit");
                }
            } else {
                url = String.format("%s?from_page=%s", picUrl, "goods_edit");
            }
            webViewDialogManagerStock = WebViewDialogManager.create();
            Shadow.getService(ICommonService.class).openWebViewDialog(BaseActivity.topActivity(), webViewDialogManagerStock, url, url.startsWith("file://"))
                    .setOnDismissListener(dialog -> {
                        // The dialog returns its result through this preference key. An empty or
                        // unparsable value leaves the goods data unchanged.
                        String jsonStr2 = PrefsUtils.loadPrefString(mContext, "js_getCommodityEditInfo", "");
                        if (!TextUtils.isEmpty(jsonStr2)) {
                            EditSkusBean data = GsonUtils.parseJSON(jsonStr2, EditSkusBean.class);
                            if (null != data) {
                                mShareData.skus = data.getSkus();
                                if (null != data.getTotalStock()) {
                                    // A missing total stock clears the value rather than keeping
                                    // the old one.
                                    mShareData.totalStock = Integer.valueOf(data.getTotalStock());
                                } else {
                                    mShareData.totalStock = null;
                                }
                                mShareData.stockRemarkContent = data.getStockRemarkContent();
                                mShareData.stockRemarkImageUrl = data.getStockRemarkImageUrl();
                                mGoodsConfigManager.updateSkusInfos(mShareData.skuPriceMap, mShareData.skus);
                                mGoodsConfigManager.updateTotalStock(true, false);
                                mEditConfigAdapter.notifyDataSetChanged();
                                if (null != quickPublishingPanel) {
                                    // Pushes the new SKU data back to the quick panel's page.
                                    quickPublishingPanel.updateDataCallH5();
                                }
                            }
                        }
                    });

        }
    }


    /**
     * 查询运费模版和配送方式，并更新到商品配置
     */
    private void queryShippingTemplate() {
        // Runs only for the user's own album item without a new edit.
        if (!mShareData.isMyAlbumWithoutNewEdit()) {
            return;
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryShippingTemplate(mShareData.item_id), this, new HttpObserver<JSONObject>("/commodity/api/v3/bizExt/queryshippingTemplateAndDeliveries") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    if (result != null && result.has("result")) {
                        JSONObject data = result.getJSONObject("result");
                        PostageTemplateBean postageTemplateBean = null;
                        List<ExpressTypeBean.ExpressType> expressType = new ArrayList<>();
                        // An absent template leaves the template row untouched.
                        if (data.has("postageTemplate")) {
                            postageTemplateBean = GsonUtils.parseJSON(data.getJSONObject("postageTemplate").toString(), PostageTemplateBean.class);
                        }
                        // An absent or empty expressType array keeps the existing delivery
                        // options.
                        if (data.has("expressType")) {
                            expressType = GsonUtils.jsonToArrayList(data.getJSONArray("expressType").toString(), ExpressTypeBean.ExpressType.class);
                        }
                        List<GoodsConfig> goodsConfigList = mGoodsConfigManager.getSubItemData();
                        for (int i = 0; i < goodsConfigList.size(); i++) {
                            GoodsConfig goodsConfig = goodsConfigList.get(i);
                            // Both the config item and mShareData take the server values, so they
                            // stay in sync.
                            if (goodsConfig instanceof PostageTemplateBean && null != postageTemplateBean) {//运费模版选项
                                PostageTemplateBean shareBean = (PostageTemplateBean) goodsConfig;
                                shareBean.setTemplateId(postageTemplateBean.getTemplateId());
                                shareBean.setTemplateName(postageTemplateBean.getTemplateName());
                                mShareData.mPostageTemplate = shareBean;
                            } else if (goodsConfig instanceof ExpressTypeBean && expressType.size() != 0) {
                                ((ExpressTypeBean) goodsConfig).setExpressType(expressType);
                                mShareData.expressType = expressType;
                            }
                        }
                        if (null != mEditConfigAdapter) {
                            mEditConfigAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }








    private void queryRule() {
        String[] itemSpecCodeArr = new String[1];
        itemSpecCodeArr[0] = "itemSpecCode";
        QueryRuleBean queryRuleBean = new QueryRuleBean(itemSpecCodeArr);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryRule(queryRuleBean), this, new HttpObserver<JSONObject>("/commodity/api/v3/rule/queryRule") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject == null || !jsonObject.has("result")) {
                        return;
                    }
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean vip = false;
                    // Without "isVipUser" in the reply, the locally known VIP state is used.
                    if (resultJson.has("isVipUser")) {
                        vip = resultJson.getBoolean("isVipUser");
                    } else {
                        vip = WgUser.isVip();
                    }
                    if (resultJson.has("ruleData")) {
                        JSONObject ruleJsonObject = resultJson.getJSONObject("ruleData");
                        if (ruleJsonObject.has("itemSpecCode")) {
                            JSONObject dataJsonObject = ruleJsonObject.getJSONObject("itemSpecCode");
                            // Only the first GoodsNumConfig in the local list takes the remote
                            // rule. Nothing changes if the reply cannot be parsed or the list is
                            // empty.
                            GoodsNumConfig mRemoteGoodsNumConfig = GsonUtils.parseJSON(dataJsonObject.toString(), GoodsNumConfig.class);
                            List<GoodsConfig> subItemData = mGoodsConfigManager.getSubItemData();
                            if (mRemoteGoodsNumConfig == null) {
                                return;
                            }
                            if (subItemData == null || subItemData.size() == 0) return;
                            for (int i = 0; i < subItemData.size(); i++) {
                                GoodsConfig goodsConfig = subItemData.get(i);
                                if (goodsConfig instanceof GoodsNumConfig) {
                                    GoodsNumConfig serviceConfig = (GoodsNumConfig) goodsConfig;
                                    serviceConfig.setRuleType(mRemoteGoodsNumConfig.getRuleType());
                                    serviceConfig.setGoodsNumRule(mRemoteGoodsNumConfig.getGoodsNumRule());
                                    serviceConfig.setGoodsNumSwitch(mRemoteGoodsNumConfig.isGoodsNumSwitch());
                                    serviceConfig.setFormatCodeSwitch(mRemoteGoodsNumConfig.isFormatCodeSwitch());
                                    serviceConfig.setEffectiveRange(mRemoteGoodsNumConfig.getEffectiveRange());
                                    serviceConfig.setDefaultGeneration(mRemoteGoodsNumConfig.isDefaultGeneration());
                                    serviceConfig.setVipUser(vip);
                                    break;
                                }
                            }
                            // The list is redrawn so the updated rule shows in its row.
                            if (mEditConfigAdapter != null) {
                                mEditConfigAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置聚焦到价格
     */
    private void focusPrice(int priceType) {
        List<MultiItemEntity> data = mEditConfigAdapter.getData();
        for (int index = 0; index < data.size(); index++) {
            MultiItemEntity multiItemEntity = data.get(index);
            if (multiItemEntity == null) {
                continue;
            }
            // Rows of type 2 are cast to GoodsRemarkPriceBean. Only the first one with the
            // requested price type is handled.
            if (multiItemEntity.getItemType() != 2) {
                continue;
            }
            GoodsRemarkPriceBean goodsRemarkPriceBean = (GoodsRemarkPriceBean) multiItemEntity;
            if (goodsRemarkPriceBean.priceType != priceType) {
                continue;
            }
            // SKU prices are edited on the SKU settings page, not in the row.
            if (goodsRemarkPriceBean.isSkuPrice()) {
                gotoSkuSetting(null, true);
                return;
            }
            editPrice(index);
            return;
        }
    }

    private void editPrice(int index) {
        try {
            // A null holder means the row has no bound view, so nothing is focused.
            if (mEditConfigAdapter.getHolder(index) == null) {
                return;
            }
            View priceView = mEditConfigAdapter.getHolder(index).itemView;
            EditText me_price = (EditText) priceView.findViewById(R.id.me_price);
            me_price.setFocusable(true);
            me_price.setFocusableInTouchMode(true);
            me_price.requestFocus();
            // The keyboard is requested 200 ms after the focus request so the field already holds
            // focus. The cursor is placed at the end of the text.
            me_price.postDelayed(() -> {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(me_price, 0);
                }
            }, 200);
            me_price.setSelection(me_price.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取图片转发弹窗显示状态
     */
    private void getImgTransmitPopup(final CommCallBack<Boolean> listener) {
        // Every exit of this method reports true. The popup is skipped when there is no item id,
        // for own albums without new edits, or after the user has confirmed once.
        if (TextUtils.isEmpty(mShareData.item_id) || mShareData.isMyAlbumWithoutNewEdit() || handleSmartDeleteConfirm) {
            if (listener != null)
                listener.result(true);
            return;
        }

        // Below API 23 the popup is never shown.
        if (Build.VERSION.SDK_INT < 23) {
            if (listener != null)
                listener.result(true);
            return;
        }

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getImgTransmitPopup(), this, new HttpObserver<JSONObject>("/increase/api/v3/user/popup/getImgTransmitPopup") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.result(true);
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject result = jsonObject.getJSONObject("result");
                    // Missing fields count as no popup and a count of 0.
                    boolean popupFlag = result.has("popupFlag") ? result.getBoolean("popupFlag") : false;
                    int popupNum = result.has("popupNum") ? result.getInt("popupNum") : 0;
                    if (popupFlag) {
                        showImgTransmitDialog(popupNum, listener);
                    } else {
                        if (listener != null)
                            listener.result(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.result(true);
                }
            }
        });
    }

    /**
     * 图片转发弹窗显示
     */
    private void showImgTransmitDialog(int popupNum, final CommCallBack<Boolean> listener) {
        final int curNum = PrefsUtils.loadPrefInt(this, "IMG_TRANSMIT_POPUP_NUM", 1);
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("smart_delete_forward_window", "", "");
        url = String.format("%s?clickNum=%s", url, curNum);
        url = Utils.addParamForURL(url);
        final int finalPopupNum = popupNum;
        Shadow.getService(ICommonService.class).openWebViewDialog(this, url, true).setOnDismissListener(innerDialog -> {
            String confirmStr = PrefsUtils.loadPrefString(this, "handleSmartDeleteConfirmKey", "");
            String closeStr = PrefsUtils.loadPrefString(this, "handleSmartDeleteCloseKey", "");
            // A confirm flag of "1" is remembered for this activity, so later calls to
            // getImgTransmitPopup report true without asking the server.
            handleSmartDeleteConfirm = !TextUtils.isEmpty(confirmStr) && confirmStr.equals("1") ? true : false;
            boolean close = !TextUtils.isEmpty(closeStr) && closeStr.equals("1") ? true : false;
            // The listener is called only when this showing is within the server's popup count and
            // the page set the close flag to "1"; otherwise this path never reports back.
            if (curNum <= finalPopupNum && close && listener != null)
                listener.result(true);
            // Both flags are cleared after reading so the next showing does not see a stale "1".
            PrefsUtils.savePrefString(this, "handleSmartDeleteConfirmKey", "");
            PrefsUtils.savePrefString(this, "handleSmartDeleteCloseKey", "");
        });
        // The counter is bumped as soon as the dialog opens, so the page receives the count for
        // this showing (1 on the first one) and the next showing sees one more.
        PrefsUtils.savePrefInt(this, "IMG_TRANSMIT_POPUP_NUM", curNum + 1);
    }

    /**
     * 校验该货号是否存在
     */
    private void checkGoodsNumExist(View etView, String goodsNum, CommCallBack<Boolean> callBack) {
        // Empty or non-numeric numbers pass without a request. Once a duplicate dialog has been
        // created, every later check also passes.
        if (TextUtils.isEmpty(goodsNum) || !StringUtil.isNum(goodsNum) || checkGoodsNumDialog != null) {
            if (callBack != null) {
                callBack.result(true);
            }
            return;
        }
        NLog.e("checkGoodsNumExist==>", String.format("重复货号检测，需要回调：%s", callBack != null));
        String albumId = "";
        if (mShareData != null && !TextUtils.isEmpty(mShareData.item_id)) {
            albumId = mShareData.item_id;
        }
        EditGoodsUtil.getInstance().checkGoodsNumExist(goodsNum, albumId, new HttpResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject == null) {
                        if (callBack != null) {
                            callBack.result(true);
                        }
                        return;
                    }
                    // A missing "exist" reads as false, so null, failing or unparsable replies all
                    // count as no duplicate.
                    boolean exist = jsonObject.optBoolean("exist");
                    NLog.e("checkGoodsNumExist==>", "是否存在重复货号：" + exist);
                    String otherAlbumId = jsonObject.has("albumId") ? jsonObject.optString("albumId") : "";
                    String otherItemId = jsonObject.has("itemId") ? jsonObject.optString("itemId") : "";
                    if (exist) {
                        showCheckGoodsNumDialog(etView, otherAlbumId, otherItemId, callBack);
                    }
                    // The callback gets false for a duplicate at the same time the dialog is
                    // shown.
                    if (callBack != null) {
                        callBack.result(!exist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.result(true);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (callBack != null) {
                    callBack.result(true);
                }
            }
        });
    }

    /**
     * 展示货号重复的弹窗
     */
    private void showCheckGoodsNumDialog(View goodsNumView, String otherAlbumId, String otherItemId, CommCallBack<Boolean> callBack) {
        NLog.e("checkGoodsNumExist==>", "修改货号弹窗");
        SpannableString spannableString = new SpannableString("此货号已存在，修改或去查看");
        // The blue span covers characters 10 to 13, which is the trailing "去查看" of the
        // 13-character text.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._285B9A)), 10, "此货号已存在，修改或去查看".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        checkGoodsNumDialog = new WgDialog.Builder(this)
                .setSubSpanTitle(spannableString)
                .setLeftBtnText("不修改")
                .setRightBtnText("修改货号")
                .setDialogSubTitleClickListener(new WgDialog.DialogSubTitleClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        DynamicDetailManager.getInstance().openDynamicDetail(ShareActivity.this, otherItemId, otherAlbumId);
                    }
                })
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((v, dialog) -> {
                    if (callBack != null) {
                        callBack.result(true);
                    }
                })
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((v, dialog) -> {
                    // When the goods config section is collapsed, row 0 is expanded first. The
                    // focus waits 200 ms so the expanded row is laid out before it is focused.
                    if (!ServiceAppConfig.isExpandGoodsConfig()) {
                        mEditConfigAdapter.expand(0, false);
                        Handler handler = DragonApplication.sHandler;
                        handler.postDelayed(() -> {
                            focusGoodsNum(goodsNumView);
                        }, 200);
                    } else {
                        focusGoodsNum(goodsNumView);
                    }
                })
                .create();
        checkGoodsNumDialog.show();
    }

    private void focusGoodsNum(View goodsNumView) {
        try {
            if (goodsNumView != null) {
                goodsNumView.setFocusable(true);
                goodsNumView.setFocusableInTouchMode(true);
                goodsNumView.requestFocus();
                // Same delayed keyboard as in editPrice. The view must be an EditText, or the cast
                // throws and the exception is swallowed below.
                goodsNumView.postDelayed(() -> {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(goodsNumView, 0);
                    }
                }, 200);
                EditText editText = (EditText) goodsNumView;
                editText.setSelection(editText.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        CommonProgressDialog.showProgressDialog(this);
    }

    /**
     * Both the shared progress dialog and the base class dialog are closed, whichever one was
     * shown.
     */
    private void hideProgress() {
        CommonProgressDialog.hideProgressDialog();
        hideProgressDialog();
    }

    private void showAddSourcePopup() {
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_share;
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        // The trace starts before and ends after super.onStart so it measures only that call.
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }
}
