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
  private ShareData mShareDataBak;
  private View mBubblePrivate;
  private List<LocalMedia> selectMedia = new ArrayList<>();
  private Uploader mUploader;
  private Context mContext;
  private boolean isRequest = false; //是否正在请求上传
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
  private RelativeLayout rl_from, mRlWatermark;
  private TextView tvPersonal, tvTags, tvFrom;
  private BubbleView mTagBubble;
  private TextView mTvPrivateBubble;
  private String setFromURL = "";
  private int mWatermarkType = 1;
  private int h5TypeStatus = -1;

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
  private boolean isFromLongClick = false;

  private String[] mPersonalType = {"公开：所有粉丝可见", "私密：仅自己可见", "", "除去  "};
  private String[] mGoodPersonalType = {"公开：所有粉丝可见", "私密：仅自己可见"};
  private boolean isSoftKeyBoard;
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
  private int pricePosition;
  private int curSourcePosition;
  private boolean commodityDetailIsChange = false;
  private boolean isRequestDetailLoading = false;
  private String noSelfTags;
  private boolean mRecommendSharePop;
  private boolean mDisOpenPayment;
  private String mDisOpenPayType;
  private String mDisApplyPayUrl;
  private WgDialog mOpenPaymentDialog;
  private boolean mShowDistributionEntrance = true;
  private EditConfigRecyclerAdapter mEditConfigAdapter;
  private EditConfigRecyclerAdapter.RemarkPriceAndGroupPriceChangeListener mRemarkPriceAndGroupPriceChangeListener;
  private RecyclerView mRvGoodsConfig;
  private GoodsConfigManager mGoodsConfigManager;
  private RecyclerView mRvAlbum;
  private AlbumAdapter albumAdapter;
  private TextView mShareImage;
  private RelativeLayout rlDetail;
  private DetailBean commodityDetail;
  private WebViewDialogManager webViewDialogManagerStock;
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
}
