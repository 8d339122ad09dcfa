/*
 * Runs the panel of a custom input method: it builds or adopts the root view, creates the sub view
 * models once, and decides which of them are visible based on login state, a saved order draft and
 * whether the embedded web page is showing. Search requests from the view models pass through
 * here. Text and image searches go to the goods view model, or are sent to the web page as
 * numbered events, depending on the current mode. Editor text and selection are kept in step with
 * the web page in both directions through the lastContent, lastStart, lastEnd and isNeedNotify
 * fields. onCreateInputView must run before any show, search or clipboard handling, because the
 * view models it creates are used by all of them.
 */
package com.draterex.dragon.customizeInput.Service;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.InputMinAppCodeBean;
import com.draterex.dragon.bean.InputQrCodeBean;
import com.draterex.dragon.bean.InputSingeAlbumBean;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.customizeInput.Service.address.AddressViewModel;
import com.draterex.dragon.customizeInput.Service.bean.Image;
import com.draterex.dragon.customizeInput.Service.bean.InputContentBean;
import com.draterex.dragon.customizeInput.Service.bottomFunction.BottomFunctionViewModel;
import com.draterex.dragon.customizeInput.Service.imageSearch.ImageSearchHandler;
import com.draterex.dragon.customizeInput.Service.inputGoods.GoodsViewModel;
import com.draterex.dragon.customizeInput.Service.keyboard.KeyboardViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.customizeInput.Service.listener.ShareUiImpl;
import com.draterex.dragon.customizeInput.Service.loading.LoadingViewModel;
import com.draterex.dragon.customizeInput.Service.login.LoginViewModel;
import com.draterex.dragon.customizeInput.Service.order.OrderViewModel;
import com.draterex.dragon.customizeInput.Service.recentImage.RecentViewModel;
import com.draterex.dragon.customizeInput.Service.webView.InputWebviewActivity;
import com.draterex.dragon.customizeInput.Service.webView.WebViewViewModel;
import com.draterex.dragon.customizeInput.flowwindow.PermissionUtil;
import com.draterex.dragon.customizeInput.flowwindow.WindowUtil;
import com.draterex.dragon.customizeInput.view.CustomRelativeLayout;
import com.draterex.dragon.userProvider.InputGetMinAppImageProvider;
import com.draterex.dragon.userProvider.InputGetQrImageProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.qrscan.ScanRetBean;
import com.elronor.wguser.WgUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the UI and the controller side for every view model, so initHandler passes this
 * instance twice to each constructor.
 */
public class ViewModelHandler implements CommonUi, ControllerUi {
    private static final String TAG = ViewModelHandler.class.getSimpleName();
    private Context mContext;


    /**
     * Search modes kept in mViewStatus; they choose what the error-retry click and the clipboard
     * listener reload.
     */
    public static int VIEW_STATUS_DISPLAY = 0;
    public static int VIEW_STATUS_IMAGE_SEARCH = 1;
    public static int VIEW_STATUS_TEXT_SEARCH = 2;

    private int mViewStatus = VIEW_STATUS_DISPLAY;

    private ImageInputMethodService mImageInputMethodService;

    /**
     * Root of the keyboard panel and the target for posted runnables; it stays null until
     * onCreateInputView runs, which is why the posting paths check it.
     */
    private CustomRelativeLayout bootView;
    private ViewHolder mViewHolder;
    private ImageSearchHandler mImageSearchHandler;

    private AddressViewModel mAddressViewModel;

    private LoadingViewModel loadingViewModel;
    private ShareUiImpl mShareUi;
    /**
     * Starts false, so the first setSearchText(int, int) call only arms it and reports nothing;
     * updateInputText can disarm it again.
     */
    private boolean isNeedNotify;

    //商品类型
    public static final int TYPE_NO_DATA_FROM_GOODS = 0;
    public static int TYPE_GOODS = 0;
    public static int TYPE_GOODS_TEXT_SEARCH = 1;
    public static int TYPE_GOODS_IMAGE_SEARCH = 2;
    public static int TYPE_GOODS_ERROR = 3;
    /**
     * Path of the picture last sent to image search; showSearchImage displays it as the search
     * thumbnail.
     */
    private String mCompressSource;
    private GoodsViewModel mGoodsViewModel;
    private boolean isLoadMore = true;

    private LoginViewModel mLoginViewModel;
    /**
     * Makes initHandler create the view models only on its first call.
     */
    private boolean isInit = true;

    private BottomFunctionViewModel mBottomFunctionViewModel;

    private RecentViewModel mRecentViewModel;
    private WebViewViewModel mWebViewViewModel;
    private KeyboardViewModel mKeyboardViewModel;
    private OrderViewModel mOrderViewModel;

    /**
     * URL returned by the image upload; getImageGoodsData and the error-retry click search with
     * it.
     */
    private String imageSearchUrl;
    /**
     * Last text and selection sent to or received from the web page, used to drop repeats in both
     * directions.
     */
    private String lastContent;
    private int lastStart = 0;
    private int lastEnd = 0;

    /**
     * Where an image-search result goes: 0 to the goods list (the default), 1 to the web page as
     * event 15, 2 to the page's javaUploadImgCB function; set by setImageType.
     */
    private int typeSearchImageWebContent;
    /**
     * Event object taken from the image-search button that setInputButton configured; mode 1 of
     * getImageGoodsData adds the URL and watermark to it.
     */
    private JSONObject imageEventInfo;
    /**
     * Set by setOrientation; in goods mode, landscape gives the panel half the screen height and
     * any other value gives the fixed custom dimension.
     */
    private int orientation;
    /**
     * Created lazily on the first change that setSearchText(int, int) reports.
     */
    private Gson mGson;


    /**
     * The clipboard listener registered here reads mKeyboardViewModel, mGoodsViewModel and
     * mWebViewViewModel, which exist only after onCreateInputView has run initHandler.
     */
    public ViewModelHandler(ImageInputMethodService imageInputMethodService, Context context) {
        mContext = context;
        mImageInputMethodService = imageInputMethodService;
        registerClipEvents();
    }

    public void onCreate() {
    }

    /**
     * Tears down only the web view model; the null check covers a destroy that comes before
     * initHandler.
     */
    public void onDestroy() {
        if (mWebViewViewModel != null) {
            mWebViewViewModel.onDestroy();
        }
    }

    /**
     * Each time the window appears, the current editor text is stored under
     * "js_app_get_input_text". Logged-out users get the login view with the goods, search, recent,
     * order and address views hidden. Logged-in users get the draft-order layout if a draft is
     * pending, or the goods home if it is not. In both logged-in cases a visible web page is left
     * in place.
     */
    public void onWindowShown() {
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_app_get_input_text", getContent());
        // Shows the permission window when PermissionUtil reports the permission as held on return
        // from an activity result.
        if (PermissionUtil.hasPermissionOnActivityResult(mContext)) {
            WindowUtil.getInstance().showPermissionWindow(null);
        }
        if(!WgUser.isLogin()) {
            mLoginViewModel.onShow();
            mGoodsViewModel.onHide();
            mImageSearchHandler.onHide();
            mRecentViewModel.onHide();
            mBottomFunctionViewModel.initLogin();
            mKeyboardViewModel.onShow();
            if (mOrderViewModel != null) {
                mOrderViewModel.onHide();
            }
            if (mAddressViewModel != null) {
                mAddressViewModel.onHide();
            }

            // Hides the loading view and the share, resume-order and no-data areas so nothing from
            // a previous session shows over the login view.
            hideLoading();
            mViewHolder.setVisible(R.id.input_share_container,false);
            mViewHolder.setVisible(R.id.input_save_order,false);
            mViewHolder.setVisible(R.id.dialog_no_data,false);
        } else {
            if (mOrderViewModel != null) {
                mOrderViewModel.onHide();
            }
            // isSetUnCompleteOderData also stamps the saved draft with from=keyboard when it
            // returns true, so this check writes preferences as well as reading them.
            if(isSetUnCompleteOderData()) {
                initUnCompleteOderUi();
            } else {
              //这里初始化首页键盘
                if (!mWebViewViewModel.isShow()) {
                    initGoodsView();
                    mViewHolder.setVisible(R.id.input_save_order,false);
                }
            }
        }
    }

    /**
     * Shows the resume-order button, which opens the draft through loadSaveOrder. The goods home
     * and share bar are rebuilt only when the web page is not already visible, so an open page is
     * not replaced.
     */
    public void initUnCompleteOderUi() {
        mViewHolder.setVisible(R.id.input_save_order,true).setStatisticOnClickListener(R.id.input_save_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSaveOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        if (!mWebViewViewModel.isShow()) {
            initGoodsView();
            mViewHolder.setVisible(R.id.input_share_container,true);
        }
    }

    @Override
    public void loadSaveOrder() {

        mGoodsViewModel.onHide();
        mWebViewViewModel.onShow();
        mLoginViewModel.onHide();
        mImageSearchHandler.onHide();
        mKeyboardViewModel.onShow();
        loadWebView(UrlConfig.getH5Url("?isKeyboardEnv=1", "new_order"), 1);
        hideLoading();

    }

    /**
     * Lays out the goods home: login, address and web views are hidden, and goods, recent,
     * keyboard and bottom bar are shown. Height is half the screen height in landscape (a
     * 1080-pixel-high landscape screen gives 540) or getCustomDimen(325) otherwise.
     */
    public void initGoodsView() {

        mLoginViewModel.onHide();
        mGoodsViewModel.onShow();

        mRecentViewModel.onShow();

        if (mAddressViewModel != null) {
            mAddressViewModel.onHide();
        }
        mWebViewViewModel.onHide();
        mKeyboardViewModel.onShow();
        mBottomFunctionViewModel.onShow();
        mImageSearchHandler.onHide();
        View view = mViewHolder.getView(R.id.service_input_container);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.getLayoutParams().height = ViewSizeUtil.getScreenSize().y / 2;
        } else {
            view.getLayoutParams().height = ViewSizeUtil.getCustomDimen(325);

        }
        // The height was written into the existing LayoutParams, so a layout request is needed for
        // the change to take effect.
        view.requestLayout();
        mViewHolder.setVisible(R.id.input_share_container,true);
    }

    /**
     * Inflates a fresh panel and returns it to the service; initHandler runs after initUi so the
     * view models get the new bootView and ViewHolder.
     */
    public View onCreateInputView(LayoutInflater inflater) {
        initUi(inflater);
        initHandler();
        return bootView;
    }

    /**
     * Uses a view the caller already has; it must be a CustomRelativeLayout or the cast in initUi
     * throws ClassCastException.
     */
    public void onCreateInputView(View view) {
        initUi(view);
        initHandler();
    }

    /**
     * The view models are bound to the root and holder present on the first call; later calls with
     * a new root keep them. The address view model is not built here; showAddressDialog creates it
     * on first use.
     */
    private void initHandler() {
        if (isInit) {
            isInit = false;
            loadingViewModel = new LoadingViewModel(mContext, bootView, this, this);
            mLoginViewModel = new LoginViewModel(mContext, bootView, this, this);
            mGoodsViewModel = new GoodsViewModel(mContext, bootView, this, this);
            mShareUi = new ShareUiImpl(mContext, bootView, mViewHolder, this, this);
            mImageSearchHandler = new ImageSearchHandler(mContext, bootView, this, this);
            mBottomFunctionViewModel = new BottomFunctionViewModel(mContext, bootView, this, this);
            mRecentViewModel = new RecentViewModel(mContext, bootView, this, this);
            mWebViewViewModel = new WebViewViewModel(mContext, bootView, this, this);
            mKeyboardViewModel = new KeyboardViewModel(mContext, bootView, this, this);
            mOrderViewModel = new OrderViewModel(mContext,bootView,this,this);
        }
    }

    @Override
    public void showLoading() {
        loadingViewModel.onShow();
    }


    @Override
    public void hideLoading() {
        loadingViewModel.onHide();
    }

    @Override
    public void showNoData(int typeFromGoods, int goodsTypeController) {
        if (typeFromGoods == TYPE_NO_DATA_FROM_GOODS) {
            showGoodsNoData(goodsTypeController);
        }
    }

    /**
     * Picks one of four no-data layouts by goods type, and an unknown type changes nothing. Three
     * variants clear the click listener by passing null; only the error variant shows the image
     * and makes the area a retry button.
     */
    private void showGoodsNoData(int typeGoods) {
        if (typeGoods == TYPE_GOODS) {
            mViewHolder.setVisible(R.id.dialog_no_data, true)
                    .setVisible(R.id.no_data_image, false)
                    .setVisible(R.id.no_data_desc, true)
                    .setVisible(R.id.no_data_tips, true)
                    .setTextSize(R.id.no_data_desc, 18)
                    .setTextSize(R.id.no_data_tips, 13)
                    .setText(R.id.no_data_tips, "暂无数据")
                    .setText(R.id.no_data_desc, "打开app搜索所有好友的商品")
                    .setStatisticOnClickListener(R.id.dialog_no_data, null);
        } else if (typeGoods == TYPE_GOODS_IMAGE_SEARCH) {
            mViewHolder.setVisible(R.id.dialog_no_data, true)
                    .setVisible(R.id.no_data_image, false)
                    .setVisible(R.id.no_data_desc, true)
                    .setVisible(R.id.no_data_tips, false)
                    .setTextSize(R.id.no_data_desc, 18)
                    .setTextSize(R.id.no_data_tips, 13)
                    .setText(R.id.no_data_desc, "-呀，没有找到相似图片呢")
                    .setStatisticOnClickListener(R.id.dialog_no_data, null);
        } else if (typeGoods == TYPE_GOODS_TEXT_SEARCH) {
            mViewHolder.setVisible(R.id.dialog_no_data, true)
                    .setVisible(R.id.no_data_image, false)
                    .setVisible(R.id.no_data_desc, true)
                    .setVisible(R.id.no_data_tips, true)
                    .setTextSize(R.id.no_data_desc, 14)
                    .setTextSize(R.id.no_data_tips, 14)
                    .setText(R.id.no_data_desc, "如需搜索上家商品，请打开app")
                    .setText(R.id.no_data_tips, "暂无数据，请输入正确的货号/搜索码")
                    .setStatisticOnClickListener(R.id.dialog_no_data, null);
        } else if (typeGoods == TYPE_GOODS_ERROR) {
            mViewHolder.setVisible(R.id.dialog_no_data, true)
                    .setVisible(R.id.no_data_image, true)
                    .setVisible(R.id.no_data_desc, false)
                    .setVisible(R.id.no_data_tips, true)
                    .setTextSize(R.id.no_data_desc, 14)
                    .setTextSize(R.id.no_data_tips, 14)
                    .setText(R.id.no_data_desc, "如需搜索上家商品，请打开app")
                    .setText(R.id.no_data_tips, "数据异常,点击重试")
                    .setStatisticOnClickListener(R.id.dialog_no_data, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries the request that matches the current mode: text search reads
                            // the editor again, image search reuses the stored upload URL with no
                            // callback, and any other mode reloads the home list.
                            if (mViewStatus == VIEW_STATUS_TEXT_SEARCH) {
                                getTextGoodsData();
                            } else if (mViewStatus == VIEW_STATUS_IMAGE_SEARCH) {
                                mGoodsViewModel.getGoodsData("", "", getImageSearchUrl(), null);
                            } else {
                                getGoodsData();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });
        }
    }

    @Override
    public void hideNoData(int typeFromGoods) {
        // Hides the shared no-data area whatever source is passed.
        mViewHolder.setVisible(R.id.dialog_no_data, false);
    }

    @Override
    public void hideWindow() {
        if (mImageInputMethodService != null) {
            mImageInputMethodService.hideWindow();
        }
    }

    @Override
    public void showSearchImage() {
        mBottomFunctionViewModel.setBaseFunction(false);
        mViewHolder.setVisible(R.id.search_group, true)
                .setVisible(R.id.service_result_text_search, false)
                .setVisible(R.id.service_result_image_search, true)
                .displayImage(R.id.service_result_image_search, mCompressSource);
    }

    @Override
    public void hideBaseFunction() {
        mBottomFunctionViewModel.onHide();
    }

    @Override
    public void showBaseFunction() {
        mBottomFunctionViewModel.onShow();
    }

    @Override
    public void hideImageSearchDialog() {
        mImageSearchHandler.onHide();
    }

    @Override
    public void setImageSearchUrl(String url) {
        imageSearchUrl = url;
    }

    /**
     * Inflates with no parent, so the service attaches the returned root itself.
     */
    private void initUi(LayoutInflater inflater) {
        bootView = (CustomRelativeLayout) inflater.inflate(R.layout.service_input_service, null);
        initView();
    }

    private void initUi(View view) {
        bootView = (CustomRelativeLayout) view;
        initView();
    }

    /**
     * Builds the ViewHolder over the new root and wires the two share buttons. Each button checks
     * storage permission first and toasts if it is missing; otherwise it shows loading, which the
     * provider callback hides on success or failure.
     */
    private void initView() {
        mViewHolder = new ViewHolder(bootView, mContext);

        mViewHolder.setStatisticOnClickListener(R.id.input_share_to_wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.checkStorage()) {
                    ToastUtils.showShort("请打开读写设备权限!");
                } else {
                    showLoading();
                    // Fetches the follow QR code and shares its image with the shop title and name
                    // plus three statistic labels.
                    InputGetQrImageProvider.getInstance().setCallBack(new CallBack<InputQrCodeBean, Integer>() {
                        @Override
                        public void success(InputQrCodeBean inputQrCodeBean, Integer integer) {
                            hideLoading();
                            ShareHandler.shareWxImage(inputQrCodeBean.getResult().getFollow_qrcode(), inputQrCodeBean.getResult().getTitle(),
                                    inputQrCodeBean.getResult().getShop_name(),
                                    mContext.getString(R.string.statistic_input),
                                    mContext.getString(R.string.statistic_input_home),
                                    mContext.getString(R.string.statistic_qr_code), null);
                        }

                        @Override
                        public void failed(InputQrCodeBean inputQrCodeBean, Integer integer) {
                            hideLoading();
                            ToastUtils.showShort("获取二维码失败!");
                        }
                    }).load();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        mViewHolder.setStatisticOnClickListener(R.id.input_share_min_app, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.checkStorage()) {
                    ToastUtils.showShort("请打开读写设备权限!");
                } else {
                    showLoading();
                    InputGetMinAppImageProvider.getInstance().setCallBack(new CallBack<InputMinAppCodeBean, Integer>() {

                        @Override
                        public void success(InputMinAppCodeBean inputMinAppCodeBean, Integer integer) {
                            hideLoading();
                            // Puts the currently shown goods into the result before building share
                            // data, so the shared items match what the keyboard lists.
                            if (mGoodsViewModel.mInputImageBean != null) {
                                inputMinAppCodeBean.getResult().setGoods_list(new java.util.ArrayList<>(mGoodsViewModel.mInputImageBean.getWrapperGoodsList()));
                            }
                            // Asks for at most six share items; a null result means no goods list
                            // is loaded yet, and the user is told to wait.
                            HomeShareData homeShareData = getHomeShareData(inputMinAppCodeBean, 6);
                            if(homeShareData == null) {
                                ToastUtils.showShort("正在加载，请稍候！");
                            } else {
                                // With fewer than two items the plain mini-program share is used
                                // with the link fields; two or more use the overload that takes
                                // the whole HomeShareData.
                                if(homeShareData.ims.size() < 2) {
                                    ShareHandler.shareMiniApp(homeShareData.link,homeShareData.miniImage,homeShareData.miniappTitle,homeShareData.desc,homeShareData.path,homeShareData.miniappName,mContext.getString(R.string.statistic_input),
                                            mContext.getString(R.string.statistic_input_home),
                                            mContext.getString(R.string.statistic_mini_app_shop));
                                } else {
                                    ShareHandler.shareMiniApp(mContext.getString(R.string.statistic_input),
                                            mContext.getString(R.string.statistic_input_home),
                                            mContext.getString(R.string.statistic_mini_app_shop),homeShareData);
                                }

                            }

                        }

                        @Override
                        public void failed(InputMinAppCodeBean inputMinAppCodeBean, Integer integer) {
                            hideLoading();
                            ToastUtils.showShort("获取小程序码失败!");
                        }
                    }).load();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Override
    public InputSingeAlbumBean getInputImageBean() {
        return mGoodsViewModel.mInputImageBean;
    }

    /**
     * Returns null until the goods view model has its bean. Otherwise it copies the shop and share
     * fields and walks the goods list in order. Each goods item with themeType 0, 1 or 4 and a
     * non-empty image list adds one item, and the walk stops once ims holds size entries. For
     * example, size 6 over ten matching goods keeps the first six.
     */
    public HomeShareData getHomeShareData(InputMinAppCodeBean inputMinAppCodeBean, int size) {
        if (mGoodsViewModel.mInputImageBean != null) {
            HomeShareData homeShareData = new HomeShareData();
            homeShareData.user_icon = inputMinAppCodeBean.getResult().getShop().getUser_icon();
            homeShareData.shop_name = inputMinAppCodeBean.getResult().getShop().getShop_name();
            homeShareData.new_goods = inputMinAppCodeBean.getResult().getShop().getNew_goods();
            homeShareData.follow_num = inputMinAppCodeBean.getResult().getShop().getFollow_num();
            homeShareData.miniImage = inputMinAppCodeBean.getResult().getShare().getMiniimage();
            homeShareData.title = inputMinAppCodeBean.getResult().getShare().getTitle();
            homeShareData.miniappTitle = inputMinAppCodeBean.getResult().getShare().getMiniappTitle();
            homeShareData.desc = inputMinAppCodeBean.getResult().getShare().getDesc();
            homeShareData.link = inputMinAppCodeBean.getResult().getShare().getLink();
            homeShareData.miniappName = inputMinAppCodeBean.getResult().getShare().getMiniappName();
            homeShareData.path = inputMinAppCodeBean.getResult().getShare().getPath();
            for (int i = 0; i < inputMinAppCodeBean.getResult().getGoods_list().size(); i++) {
                GoodsListBean goodsBean = (GoodsListBean) inputMinAppCodeBean.getResult().getGoods_list().get(i);
                if (goodsBean.getThemeType() == 0 || goodsBean.getThemeType() == 1 || goodsBean.getThemeType() == 4) {
                    addShareData(homeShareData, size, goodsBean);
                }
                // Checked after every goods item, matching or not, so the loop stops as soon as
                // the limit is reached.
                if (homeShareData.ims.size() == size) {
                    break;
                }
            }
            homeShareData.path = inputMinAppCodeBean.getResult().getShare().getPath();
            homeShareData.miniCode = inputMinAppCodeBean.getResult().getShare().getMiniCode();
            return homeShareData;
        } else {
            return null;
        }
    }

    /**
     * Goods with an empty image list add nothing, because addShareItem needs the first image.
     */
    private void addShareData(HomeShareData homeShareData, int size, GoodsListBean goodsBean) {
        List<String> imgs = goodsBean.getImgs();
        if (imgs.size() > 0) {
            addShareItem(homeShareData, goodsBean, imgs);
        }
    }

    /**
     * isVideo is 1 whenever the goods has a video URL, but only themeType 4 uses the video
     * thumbnail as the cover and passes the first image as an extra. For example, themeType 1 with
     * a video gives isVideo 1 with the first image as cover, while themeType 4 with a video gives
     * the thumbnail.
     */
    private void addShareItem(HomeShareData homeShareData, GoodsListBean goodsListBean, List<String> imgList) {
        int isShowVideo = 0;
        int isVideo = 0;

        if (!TextUtils.isEmpty(goodsListBean.getVideoURL())) {
            isVideo = 1;
            isShowVideo = goodsListBean.getThemeType() == 4 ? 1 : 0;
        }
        if (isShowVideo != 0) {
            homeShareData.ims.add(new HomeShareData.shareItem(isVideo, goodsListBean.getVideoThumbImg(),
                    goodsListBean.getTitle(), goodsListBean.getVideoURL(), goodsListBean.getThemeType(), imgList.get(0)));
        } else {
            homeShareData.ims.add(new HomeShareData.shareItem(isVideo, imgList.get(0), goodsListBean.getTitle(), goodsListBean.getVideoURL(), goodsListBean.getThemeType()));
        }
    }

    @Override
    public void setSearchText(boolean searchText) {
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_app_get_input_text", getContent());
        if (!mWebViewViewModel.isShow()) {
            mBottomFunctionViewModel.setSearchText(searchText);
        }
        mWebViewViewModel.onEvent(14, getContent());
    }

    @Override
    public void recyclerViewScrollBy(int x, int y) {
        mGoodsViewModel.scrollBy(x, y);
    }

    @Override
    public void share(GoodsListBean goodsListBean) {
        mShareUi.share(goodsListBean);
    }

    @Override
    public String getContent() {
        if (mImageInputMethodService != null) {
            return mImageInputMethodService.getContent();
        }
        return "";
    }

    @Override
    public String getImageSearchUrl() {
        return imageSearchUrl;
    }

    @Override
    public boolean isLoadMore() {
        return isLoadMore;
    }

    @Override
    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    @Override
    public void getImageGoodsData(String result, CallBack callBack) {
        setViewStatus(VIEW_STATUS_IMAGE_SEARCH);
        long watermark = JsonUtils.getLong(result,"digital_watermark");

        switch (typeSearchImageWebContent) {
            case 0:
                if(watermark !=0) {
                    mGoodsViewModel.getGoodsData("", "", getImageSearchUrl(),watermark, callBack);
                } else {
                    mGoodsViewModel.getGoodsData("", "", getImageSearchUrl(), callBack);
                }
                break;
            case 1:
                hideLoading();
                try {
                    imageEventInfo.put("data", getImageSearchUrl());
                    if(watermark != 0) {
                        imageEventInfo.put("digital_watermark",watermark);
                    }
                    mWebViewViewModel.onEvent(15, imageEventInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                hideLoading();
                // pass the response as a quoted JS string literal
                mWebViewViewModel.loadUrl("javascript:javaUploadImgCB(" + JSONObject.quote(result) + ")");
                break;

        }

    }

    @Override
    public void getTextGoodsData() {
        showLoading();
        setViewStatus(VIEW_STATUS_TEXT_SEARCH);
        mGoodsViewModel.getGoodsData("", getContent(), "");

    }

    @Override
    public void getGoodsData() {
        showLoading();
        setViewStatus(VIEW_STATUS_DISPLAY);
        mGoodsViewModel.getGoodsData("", "", "");

    }

    @Override
    public void handleImageSearch() {
        mImageSearchHandler.handleImageSearch(new ImageInputMethodService.OnImagePermissionListener() {
            @Override
            public void onGetPermissionSuccess() {
                mImageSearchHandler.onShow();
            }
        });

    }

    @Override
    public void handleSaveImageSearch(String path) {
        mImageSearchHandler.handleImageSearch(new ImageInputMethodService.OnImagePermissionListener() {
            @Override
            public void onGetPermissionSuccess() {
                handleSaveImage(path);
            }
        });

    }

    /**
     * Sets image mode and records the path before uploading, so the retry click and
     * showSearchImage can use them. The upload callbacks post their work to bootView, so view
     * changes run on its thread and are dropped if the root is gone. In web mode 1 no result
     * callback is passed, because the result goes to the page.
     */
    public void handleSaveImage(String path) {
        setViewStatus(VIEW_STATUS_IMAGE_SEARCH);
        setCompressSource(path);
        mImageSearchHandler.searchImage(path, new CallBack<String, String>() {
            @Override
            public void success(String s, String url) {
                if (typeSearchImageWebContent != 1) {
                    if (bootView != null) {
                        bootView.post(new Runnable() {
                            @Override
                            public void run() {
                                setImageSearchUrl(url);
                                getImageGoodsData(s, new CallBack() {
                                    @Override
                                    public void success(Object obj, Object arg) {
                                        // Hides the saved-image prompt and shows the uploaded
                                        // picture as the active search once goods data arrives.
                                        mViewHolder.setVisible(R.id.input_save_image_container,false);
                                        showSearchImage();
                                    }

                                    @Override
                                    public void failed(Object obj, Object arg) {
                                        if (bootView != null) {
                                            bootView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoading();
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                        });
                    }
                } else {
                    if (bootView != null) {
                        bootView.post(new Runnable() {
                            @Override
                            public void run() {
                                setImageSearchUrl(url);
                                getImageGoodsData(s, null);
                            }
                        });
                    }
                }
            }

            @Override
            public void failed(String s, String url) {
                showFailedToast("图片上传失败，请切换网络重试");
            }
        });
    }

    /**
     * Hiding loading and the toast are posted together, so a failure reported from a callback
     * updates the views through bootView; nothing happens if bootView is null.
     */
    public void showFailedToast(final String desc) {
        if (bootView != null) {
            bootView.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    ToastUtils.showShort(desc);
                }
            });
        }
    }


    @Override
    public void setViewStatus(int status) {
        mViewStatus = status;
    }

    @Override
    public int getViewStatus() {
        return mViewStatus;
    }

    @Override
    public void setCompressSource(String path) {
        mCompressSource = path;
    }


    @Override
    public String getCompressSource() {
        return mCompressSource;
    }

    @Override
    public void showWindow(boolean isShow) {
        if (mImageInputMethodService != null) {
            mImageInputMethodService.showWindow(isShow);
        }
    }


    @Override
    public void deleteText() {
        if (mImageInputMethodService != null) {
            mImageInputMethodService.getCurrentInputConnection().deleteSurroundingText(1, 0);
        }
    }

    @Override
    public void openURLByNewWebview(Context context, String url) {
        hideWindow();
        BaseActivity.finishActivityStack();
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("href",true);
        intent.setClass(context, InputWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void loadWebView(String url, int type) {
        NLog.e(TAG,url);
        View view = mViewHolder.getView(R.id.service_input_container);
        view.requestLayout();
        mViewHolder.setVisible(R.id.search_group,false);

        if(type == 1) {
            int defaultHeight = ViewSizeUtil.getScreenSize().y * 3 / 5;
            view.getLayoutParams().height = defaultHeight;
            mKeyboardViewModel.onHide();
            mViewHolder.setVisible(R.id.recyclerview,false);
            mBottomFunctionViewModel.onHide();
            mWebViewViewModel.onShow();
            mRecentViewModel.onHide();
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.getLayoutParams().height = ViewSizeUtil.getScreenSize().y / 2;
            } else {
                view.getLayoutParams().height = ViewSizeUtil.getCustomDimen(325);
            }
            mKeyboardViewModel.onShow();
            mViewHolder.setVisible(R.id.recyclerview,true);
            getGoodsData();
            mBottomFunctionViewModel.onShow();
            mWebViewViewModel.onHide();
            mRecentViewModel.onShow();
            if(isSetUnCompleteOderData()) {
                initUnCompleteOderUi();
            } else {
                setInputSaveOrderVisible(false);
            }
        }
        mWebViewViewModel.loadUrl(url);
    }

    @Override
    public void setInputSaveOrderVisible(boolean isVisible) {
        mViewHolder.setVisible(R.id.input_save_order,isVisible);
    }

    @Override
    public boolean isSetUnCompleteOderData() {
        String saveData = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_xc_new_order");
        String saveDataLog = "====saveData===:" + saveData;
        NLog.e("ViewModelHandler:saveData", saveDataLog);
        if(!TextUtils.isEmpty(saveData)) {
            try {
                JSONObject jsonObject = JsonUtils.getJSONObject(saveData);
                JSONObject jsonObjectData = JsonUtils.getJSONObject(JsonUtils.getString(jsonObject, "data"));
                if (jsonObjectData.has("showSuccess") && JsonUtils.getBoolean(jsonObjectData, "showSuccess")) {
                    return false;
                }
                jsonObject.put("from", "keyboard");
                String data = jsonObject.toString();
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_xc_new_order", data);
                NLog.e("ViewModelHandler", "===================save=============:" + data);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    @Override
    public void showOrderDialog() {
        mOrderViewModel.onShow();
    }

    @Override
    public void setInputButton(String o) {
        if (mWebViewViewModel.isShow()) {
            NLog.e("ViewModelHandler", "==========data=========:" + o);
            try {
                int[] buttonTextView = new int[] {
                        R.id.service_bottom_button0_text,
                        R.id.service_bottom_button1_text,
                        R.id.service_bottom_button2_text,
                        R.id.service_bottom_button3_text,
                };

                int[] buttonViewId = new int[] {
                        R.id.service_bottom_button0,
                        R.id.service_bottom_button1,
                        R.id.service_bottom_button2,
                        R.id.service_bottom_button3
                };

                JSONArray data = JsonUtils.getJSONArray(o);
                int index = -1;
                int imageSearchIndex = -1;
                if (JsonUtils.checkArray(data)) {
                    for (int i = 0; i < data.length(); i++) {
                        // Entries past the fourth are skipped, but the divider line below is still
                        // shown for them.
                        if(i < 4) {
                            JSONObject accountJSON = (JSONObject) data.get(i);
                            String title = JsonUtils.getString(accountJSON, "title");
                            String color = JsonUtils.getString(accountJSON, "color");
                            int fontSize = JsonUtils.getInt(accountJSON, "fontSize");
                            String eventType = JsonUtils.getString(accountJSON, "eventType");
                            // The button titled 以图搜图 gets the search icon and supplies the event
                            // that image results are later reported with; its slot index anchors
                            // the recent strip.
                            if ("以图搜图".equals(title)) {
                                imageEventInfo = JsonUtils.getJSONObject(JsonUtils.getString(accountJSON, "event"));
                                mViewHolder.setCompoundDrawables(buttonTextView[i], Gravity.CENTER, mContext.getResources().getDrawable(R.drawable.icon_input_image_search), null, null, null);
                                imageSearchIndex = i;
                            } else {
                                mViewHolder.setCompoundDrawables(buttonTextView[i], 0, null, null, null, null);
                            }
                            mViewHolder.setVisible(buttonViewId[i], true)
                                    .setText(buttonTextView[i], title)
                                    .setTextSize(buttonTextView[i], fontSize)
                                    .setTextColor(buttonTextView[i], TextUtils.isEmpty(color) ? 0xff576b95 : Color.parseColor("#ff" + color))
                                    .setStatisticOnClickListener(buttonViewId[i], new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {

                                                // The event is parsed again at click time from the
                                                // captured spec, so each click sends a fresh copy
                                                // and put calls do not pile up between clicks.
                                                JSONObject event = JsonUtils.getJSONObject(JsonUtils.getString(accountJSON,"event"));
                                                String type = JsonUtils.getString(event, "type");
                                                String data = JsonUtils.getString(event, "data");

                                                // eventType "1" marks native actions, mapped from
                                                // type strings to codes 0 to 3; an unknown type gets
                                                // -1 and does nothing.
                                                if ("1".equals(eventType)) {
                                                    int openType;
                                                    switch (type) {
                                                        case "open-app":
                                                            openType = 0;
                                                            break;
                                                        case "open-app-order-tab":
                                                            openType = 1;
                                                            break;
                                                        case "step-prev":
                                                            openType = 2;
                                                            break;
                                                        case "back-home":
                                                            openType = 3;
                                                            break;
                                                        default:
                                                            openType = -1;
                                                    }
                                                    switch (openType) {
                                                        case 0:
                                                            if (TextUtils.isEmpty(data)) {
                                                                // With no data URL, the current page is reopened
                                                                // without isKeyboardEnv=1 so it loads as a normal
                                                                // page outside the keyboard.
                                                                String url = mWebViewViewModel.getUrl().replace("isKeyboardEnv=1", "");
                                                                openURLByNewWebview(mContext, url);
                                                            } else {
                                                                openURLByNewWebview(mContext, Utils.addParamForURL(data));
                                                            }
                                                            mWebViewViewModel.onEvent(15, event.toString());
                                                            break;
                                                        case 1:
                                                            hideWindow();
                                                            Intent intent = new Intent(mContext, MainActivity.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            // Opens MainActivity with index 2 in the extras; the
                                                            // page is then told about the click through event
                                                            // 15.
                                                            intent.putExtra("index",2);
                                                            mContext.startActivity(intent);
                                                            mWebViewViewModel.onEvent(15,event.toString());
                                                            break;
                                                        case 2:
                                                            mWebViewViewModel.goBack();
                                                            break;
                                                        case 3:
                                                            // Passing type 0 restores the goods home and loads
                                                            // an empty URL into the hidden web view.
                                                            loadWebView("", 0);
                                                            break;
                                                    }
                                                } else {
                                                    // Non-native buttons are reported to the page as
                                                    // event 15. search-img first sets mode 1 so the
                                                    // upload result returns with the stored button
                                                    // event, and the text actions attach the current
                                                    // editor text as "data".
                                                    switch (type) {
                                                        case "search-img":
                                                            setImageType(1);
                                                            handleImageSearch();
                                                            break;
                                                        case "search-txt":
                                                        case "clear-search":
                                                            event.put("data",getContent());
                                                            mWebViewViewModel.onEvent(15, event.toString());
                                                            break;

                                                        // Adds the editor text as inputVal and then falls
                                                        // through to the default branch, which sends the
                                                        // event.
                                                        case "step-next":
                                                            event.put("inputVal", getContent());
                                                        default:
                                                            mWebViewViewModel.onEvent(15, event.toString());
                                                            break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                            // Records the last slot filled, so the loop after the array hides
                            // every slot above it.
                            index = i;
                        }
                        mViewHolder.setVisible(R.id.divider, true);
                    }

                    // The recent strip is shown next to the image-search button when one was
                    // configured, and hidden otherwise.
                    if(imageSearchIndex > -1) {
                        mRecentViewModel.onShow(buttonTextView[imageSearchIndex]);
                    } else {
                        mRecentViewModel.onHide();
                    }

                    // Shows one divider per configured button, up to three; for example, two
                    // buttons reveal divider1 and divider2.
                    if (data.length() == 1) {
                        mViewHolder.setVisible(R.id.divider1, true);
                    } else if (data.length() == 2) {
                        mViewHolder.setVisible(R.id.divider1, true);
                        mViewHolder.setVisible(R.id.divider2, true);
                    } else if (data.length() >= 3) {
                        mViewHolder.setVisible(R.id.divider1, true);
                        mViewHolder.setVisible(R.id.divider2, true);
                        mViewHolder.setVisible(R.id.divider3, true);
                    }
                }
                // 隐藏多余的按钮
                for (int i = index + 1; i < 4; i++) {
                    mViewHolder.setVisible(buttonViewId[i], false);
                }
                // The goods list stays hidden while the page drives the bottom bar.
                mViewHolder.setVisible(R.id.recyclerview, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAddressDialog() {
        if (mAddressViewModel == null) {
            mAddressViewModel = new AddressViewModel(mContext, bootView, this, this);
        }
        mAddressViewModel.onShow();
    }

    @Override
    public boolean isHasText() {
        // Whether the keyboard view model holds typed text; the clipboard listener uses it to
        // decide whether to leave text search.
        return mKeyboardViewModel.isHasText();
    }

    @Override
    public void showInputNumberView(boolean show) {
        if (show) {
            mKeyboardViewModel.onShow();
        } else {
            mKeyboardViewModel.onHide();
        }
    }

    @Override
    public void setImageType(int type) {
        typeSearchImageWebContent = type;
    }

    @Override
    public void uploadRecent(String type) {
        mRecentViewModel.uploadRecent(type);
    }

    @Override
    public void uploadRecent(Image image) {
        // For a video, a thumbnail is made first and its path replaces the video path before the
        // item goes to image search; the hand-off happens inside the thumbnail callback.
        if (image.mimeType.equals("video")) {
            BitmapDecodeUtil.getVideoThumb(image.path, 2, path -> {
                image.path = path;
                mImageSearchHandler.handleRecent(image);
            });

        } else {
            mImageSearchHandler.handleRecent(image);
        }
    }

    @Override
    public void onEvent(int eventType, Object data) {
        mWebViewViewModel.onEvent(eventType, data);
    }


    /**
     * Called on cursor or text changes. The text is always stored in preferences, but event 14
     * with the text and selection as JSON goes out only when notification is armed and something
     * differs from the last exchange. For example, last "ab" at 2..2 followed by "abc" at 3..3
     * sends one event. The method re-arms itself at the end, so a disarmed state swallows exactly
     * one call.
     */
    public void setSearchText(int newSelStart,int newSelEnd) {
        String content = getContent();
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_app_get_input_text", content);
        if(isNeedNotify) {
            if(!TextUtils.equals(content,lastContent) || this.lastStart != newSelStart || this.lastEnd != newSelEnd ){

                InputContentBean inputContentBean = new InputContentBean(content,newSelStart,newSelEnd);
                if(mGson == null) {
                    mGson = GsonFactory.getSingletonGson();
                }
                if (!mWebViewViewModel.isShow()) {
                    mBottomFunctionViewModel.setSearchText(!TextUtils.isEmpty(content));
                }
                mWebViewViewModel.onEvent(14, mGson.toJson(inputContentBean));
                this.lastContent = content;
                this.lastStart = newSelStart;
                this.lastEnd = newSelEnd;
                NLog.e("====>ViewModelHandler"," newSelStart:"+newSelStart + " newSelEnd:"+newSelEnd +":setSearchText---:"+ content);
            }
        }
        isNeedNotify = true;

    }

    @Override
    public void updateInputText(InputContentBean inputContentBean) {

        if(inputContentBean != null) {
            if((TextUtils.isEmpty(inputContentBean.value) && !TextUtils.isEmpty(getContent()))) {
                isNeedNotify = false;
            } else {
                isNeedNotify = true;
            }
            if(TextUtils.equals(inputContentBean.value, lastContent) && lastStart == inputContentBean.selectionStart && lastEnd == inputContentBean.selectionEnd) {
                return;
            }
            mImageInputMethodService.getCurrentInputConnection().deleteSurroundingText(1000, 1000);
            mImageInputMethodService.commitText(inputContentBean.value);
            mImageInputMethodService.setSelect(inputContentBean.selectionStart, inputContentBean.selectionEnd);
            lastContent = inputContentBean.value;
            lastStart = inputContentBean.selectionStart;
            lastEnd = inputContentBean.selectionEnd;
        }
    }


    /**
     * Listens for clipboard changes that contain at least one item. While in text search with an
     * empty keyboard, it falls back to the home goods list; in every such change it sends event 17
     * to the page.
     */
    private void registerClipEvents() {
        Object object = mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (object!=null) {
            final ClipboardManager manager = (ClipboardManager) object;
            manager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    if (manager.hasPrimaryClip() && manager.getPrimaryClip()!=null && manager.getPrimaryClip().getItemCount()>0) {
                        if (!mKeyboardViewModel.isHasText() && mViewStatus == VIEW_STATUS_TEXT_SEARCH) {
                            showLoading();
                            setViewStatus(VIEW_STATUS_DISPLAY);
                            mGoodsViewModel.getGoodsData("", "", "");
                        }
                        mWebViewViewModel.onEvent(17, "");
                    }
                }
            });
        }
    }

    /**
     * Asks the page to save through event 16; it does nothing before the web view model exists.
     */
    public void saveWeb() {
        if (mWebViewViewModel != null) {
            mWebViewViewModel.onEvent(16, "");
        }
    }

    /**
     * Handles Back only while the input view is visible. It closes the topmost overlay in the
     * order image search, loading, address, then web history, and returns true to consume the key.
     * It returns false when none applies, leaving the key to the caller.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mImageInputMethodService != null && mImageInputMethodService.isInputViewShown())  {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(mImageSearchHandler.isShow()) {
                    mImageSearchHandler.onHide();
                    return true;
                }
                if(loadingViewModel.isShow()) {
                    loadingViewModel.onHide();
                    return true;
                }

                if(mAddressViewModel != null && mAddressViewModel.isShow()) {
                    mAddressViewModel.onHide();
                    return true;
                }

                if(mWebViewViewModel.isShow()) {
                    mWebViewViewModel.goBack();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the web view's blue state, resumes it and notifies the page with event 7; it needs
     * initHandler to have run.
     */
    public void onResume() {

        mWebViewViewModel.initBlue();
        mWebViewViewModel.onResume();
        mWebViewViewModel.onEvent(7,"");

    }

    public void onStartInputView(EditorInfo info, boolean restarting) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Flag stored for view models through setFirstSearchText and read back through
     * isFirstSearchText.
     */
    private boolean isSearchText;
    @Override
    public void setFirstSearchText(boolean isSearchText) {
        this.isSearchText = isSearchText;
    }

    @Override
    public boolean isFirstSearchText() {
        return isSearchText;
    }

    /**
     * Wraps the scan result in a JSObject of type 13, serializes it with the shared Gson and
     * passes it to the page's JS handler, ignoring the reply.
     */
    public void handleScan(ScanRetBean scanRetBean) {
        if(mWebViewViewModel != null) {
            JSObject<ScanRetBean> jsObject = new JSObject<>(13,scanRetBean);
            mWebViewViewModel.callJsHandler(GsonFactory.getSingletonGson().toJson(jsObject), s -> {});
        }
    }

    @Override
    public long getWatermark() {
        return 0;
    }
}
