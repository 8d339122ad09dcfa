/*
 * Screen for placing watermarks at five fixed positions over a preview image, either as the
 * account default or for one shared item. Each position holds at most one WatermarkBean in
 * mWatermarkBeans, and drawWatermark renders a bean into that position's red-dot view while hiding
 * the position's add button. Loaded settings arrive as JSON strings through mHandler and are drawn
 * by drawAllWatermark. On confirm, locally picked images are written to temp files and uploaded,
 * then replaced by their URLs before returnToShare runs a content check and either returns the
 * JSON list to the caller or saves it to the server.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.common.ToastCompat;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.GetWaterMarkCodeProvider;
import com.draterex.dragon.userProvider.GetWatermakeProvider;
import com.draterex.dragon.userProvider.SaveWatermarkProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ImageUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.RedDotImageView;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.illegal.IllegalManager;
import com.elronor.wgfile.illegal.bean.CheckImgMsgBean;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgBottomDialog;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkSettingActivity extends BaseTitleActivity implements View.OnClickListener, RedDotImageView.DelCallback {
    /**
     * Position flags 1 to 5. They are the values of WatermarkBean.position, the keys that
     * getRedDotView and getButton switch on, and the range that drawAllWatermark loops over with i
     * from 1 while i is below 6.
     */
    private static final int FLAG_LEFT_TOP = 1;
    private static final int FLAG_LEFT_BOTTOM = 2;
    private static final int FLAG_RIGHT_TOP = 3;
    private static final int FLAG_RIGHT_BOTTOM = 4;
    private static final int FLAG_CENTER = 5;

    /**
     * Request code for results from WatermarkSelectActivity. The constants from 1000 to 5000 are
     * Message.what values for mHandler, and getDefaultWatermark also reuses
     * GET_WATERMARK_TASK_CANCEL as an arg1 marker that means the list came from the stored
     * default.
     */
    public static final int START_SELECT_OTHER_CONTENT = 500;
    public static final int GET_WATERMARK_TASK_CANCEL = 1000;
    public static final int GET_WATERMARK_TASK_FAIL = 2000;
    public static final int GET_WATERMARK_TASK_SUCCESS = 3000;
    public static final int SAVE_DEFAULT_WATERMARK_COMPLETE = 4000;
    public static final int SAVE_DEFAULT_WATERMARK_FAIL = 5000;
    private static final int SAVE_ALL_BITMAP_COMPLETE = 800;
    private static final int UPLOAD_FILE_FAILED = 801;
    /**
     * Posted by mUploadListener when every temp file has uploaded, or with arg1 set to -1 when any
     * upload fails.
     */
    private static final int UPLOAD_COMPLETE = 802;
    /**
     * Intent key read in initMap. When it is true, the screen edits the watermark for a share and
     * returns it as a result instead of saving a server default.
     */
    public static String IS_FROM_SHARE = "is_from_share";
    private Switch searchCodeSwitch;
    private RedDotImageView mRedDotLt, mRedDotRt, mRedDotRb, mRedDotLb, mRedDotCenter;
    private Button mSearchCode, mWatermarkRT, mWatermarkRB, mWatermarkLB;
    private Button mWatermarkCenter;
    private String mGOodsId;
    /**
     * Each code is a position flag shifted left by two bits, and every consumer shifts it right by
     * two to get the flag back. For example, mRightTopCode is 3 << 2 = 12, and 12 >> 2 = 3, which
     * is FLAG_RIGHT_TOP.
     */
    private int mLeftTopCode = 1 << 2;
    private int mRightTopCode = 3 << 2;
    private int mRightBottomCode = 4 << 2;
    private int mLeftBottomCode = 2 << 2;
    private int mCenterCode = 5 << 2;

    /**
     * Maps a red-dot view id to its shifted position code. onDelClick and onSelect look up the
     * view id that the DelCallback passes in.
     */
    private HashMap<Integer, Integer> clickRedDotMap = new HashMap<>();
    /**
     * Maps an add-button view id to its shifted position code. onClick reads it to know which slot
     * the type dialog is for.
     */
    private HashMap<Integer, Integer> clickBtnMap = new HashMap<>();
    /**
     * Maps a remark id to its display text. It is filled only in share mode from the remark
     * extras, and it resolves the content of types 4 and 5 when drawing and editing.
     */
    private HashMap<String, String> mId2ValueMap = new HashMap<>();
    private String mGoodNo;
    private FrameLayout mLayout;
    /**
     * 从分享页过来
     */
    private boolean mIsFromShare = false;
    /**
     * Current watermark set. It is serialized with Gson as the share result, and it is passed to
     * SaveWatermarkProvider for the default.
     */
    private List<WatermarkBean> mWatermarkBeans = new ArrayList<>();
    /**
     * 肯定没有0 这个值的，每一个位置只能存在一个文件
     */
    private HashMap<Integer, File> mPositionFileMap = new HashMap<>();
    /**
     * Bitmaps picked from the device, keyed by position, that still have to be uploaded. A
     * non-empty map makes the confirm dialog take the save-and-upload path.
     */
    private HashMap<Integer, Bitmap> mBitmapMap = new HashMap<>();
    private Uploader mUploader;
    /**
     * Read from the "watermark_type" extra with 3 as the fallback. The value 2 marks the default
     * watermark, and the handler sets it to 2 once a list has been drawn.
     */
    private int mWatermarkType = 3;
    private String mWmId;
    private RelativeLayout mRlBottom;
    private ScrollView mAllContainer;
    private Button mRestoreBtn;
    /**
     * Tells the handler whether the shown set is the default. When it is true, the restore button
     * is made visible but is not enabled.
     */
    private boolean mIsDefault = false;
    /**
     * Unshifted position, from 1 to 5, that the next picked image belongs to. startSelect and
     * onSelect set it.
     */
    private int mCurrentClickPosition = 1;
    private ProgressBar prgsLoading;
    /**
     * Price type to label prefix. initMap joins a prefix with the value, so a price bean of type 2
     * with value 30 gives "售价30".
     */
    private HashMap<Integer, String> priceMap = new HashMap<>();
    private ImageView mIvSrc;
    /**
     * Display size read in initView. It is used as the canvas for generated text bitmaps, in the
     * layout check of fitImageView, and in the sample-size ratio of getBitmapSafe.
     */
    private int mHeight;
    private int mWidth;
    private ArrayList<GoodsRemarkPriceBean> mGoodsRemarkPriceBeans;
    private ArrayList<GoodsRemarkContentBean> mGoodsRemarkContentBeans;
    private String mPriceString;
    private String mContentString;
    private String mGoodName;
    private String mFormats;
    private WgDialog mMaterialDialog;
    private PictureConfig.OnSelectResultCallback resultCallback;
    /**
     * Read from the "is_new_add" extra. A value of 1 disables the restore button, and any non-zero
     * value lets the dialog offer the mini code item.
     */
    private int mIsNewAdd = 0;

    @Override
    protected void onContentCreate(Bundle arg0, View arg1) {
        overridePendingTransition(R.anim.anim_bottom_enter, R.anim.anim_bottom_exit);
        initView();
        initMap();
        initEvent();
        refreshUI();
        initUpload();
    }

    /**
     * Application context used for the toasts posted from mHandler.
     */
    private Context mContext = DragonApplication.getInstance();
    /**
     * Overwritten in initMap by the "ACT_ITEM_SHOP_MINICODE" extra, so it becomes null when that
     * extra is absent. drawWatermark treats null, empty and non-http values the same way.
     */
    private String mMiniCode = "";

    /**
     * When the search-code watermark is on, the left-top slot shows the code saved in preferences
     * as white text. The add button is made invisible and the red dot is disabled so the user
     * cannot remove that slot. When the watermark is off, only the red dot is re-enabled.
     */
    private void refreshLeftTopWater() {
        if(WgFileSave.isOpenWaterMark()) {
            String waterMarkCode = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "waterMarkCode", "");
            mSearchCode.setVisibility(View.INVISIBLE);
            Bitmap bitmap = ImageUtils.genTextBitmap(mWidth, mHeight, waterMarkCode, Color.WHITE, FLAG_LEFT_TOP);
            // Every generated text bitmap is kept so that onDestroy can recycle it.
            textBitmaps.add(bitmap);
            mRedDotLt.setVisibility(View.VISIBLE);
            mRedDotLt.setSrc(bitmap, 1);
            mRedDotLt.disableRedDot();
        } else {
            mRedDotLt.enableRedDot();
        }
    }

    /**
     * Chooses the flow from mIsFromShare, which initMap set. Share mode styles the title bar,
     * decodes the caller's image and then loads the passed setting. Default mode shows a bundled
     * background and asks the server for the stored default. In both flows the list is drawn only
     * after fitImageView has measured the image.
     */
    private void refreshUI() {
        prgsLoading.setVisibility(View.VISIBLE);
        refreshLeftTopWater();
        // 处理分享出来的逻辑
        Intent intent = getIntent();
        if (intent != null) {
            // An extra value of 1 greys out the restore button from the start.
            mIsNewAdd = intent.getIntExtra("is_new_add", 0);
            if(mIsNewAdd == 1 ) {
                disableResetBtn();
            }
            if (mIsFromShare) {
                setMenuEnable(true, R.color.white);
                enableCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitWithAnim();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                right_text.setBackgroundResource(R.drawable.bg_btn_share_activity_save);
                right_text.setTextColor(getResources().getColor(R.color.white));
                right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int h_padding = CommonUtils.dip2px(WgApp.app.getApp(), 16f);
                int v_padding = CommonUtils.dip2px(WgApp.app.getApp(), 6f);
                right_text.setPadding(h_padding, v_padding, h_padding, v_padding);
                setBgColor(getResources().getColor(R.color.white), getResources().getColor(R.color.trans));
                setleftText(" 取消");
                enableMenu("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMaterialDialog.show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                mWatermarkType = intent.getIntExtra("watermark_type", 3);
                // Type 2 means the caller is already showing the default, so the set starts out
                // marked as default.
                mIsDefault = (mWatermarkType == 2);
                if (intent.hasExtra("img_path")) {
                    String imgPath = intent.getStringExtra("img_path");
                    // Runs after the preview has a measured height, so the red-dot views have
                    // their standard height before anything is drawn.
                    fitImageView(new OnLayoutChangeListener() {
                        @Override
                        public void onChange() {
                            // A passed setting is posted with arg1 and arg2 left at 0, so the
                            // handler replaces the list and draws it.
                            if (mWatermarkType != 2
                                    && intent.hasExtra("watermark_setting")) {
                                String watermarkSetting = intent.getStringExtra("watermark_setting");
                                if (!TextUtils.isEmpty(watermarkSetting)) {
                                    mHandler.obtainMessage(GET_WATERMARK_TASK_SUCCESS, watermarkSetting).sendToTarget();
                                }
                            }
                            // For type 2, getDefaultWatermark(true) draws the stored default.
                            // Otherwise getDefaultWatermark(false) posts with arg2 set to 1, which
                            // only updates the restore button and leaves the passed setting on
                            // screen.
                            if (mWatermarkType == 2) {
                                disableResetBtn();
                                getDefaultWatermark(true);
                            } else {
                                getDefaultWatermark(false);
                            }
                        }
                    });
                    // Decodes the caller's image with a limit of 600 on the IO scheduler and shows
                    // it on the main thread. The subscription is kept so that onDestroy can
                    // dispose it.
                    getBitmapObservable(imgPath, 600).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            mIvSrc.setImageBitmap(bitmap);
                            mAllContainer.setVisibility(View.VISIBLE);
                            prgsLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }
        if (!mIsFromShare) {
            // Default mode shows the bundled background. The image is set before the layout
            // callback fires, so the server request for the current default is sent only after the
            // preview has been measured.
            Glide.with(this).asBitmap().load(R.drawable.watermark_bg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    fitImageView(new OnLayoutChangeListener() {
                        @Override
                        public void onChange() {
                            mRestoreBtn.setVisibility(View.INVISIBLE);
                            // The provider receives mHandler, and its reply is handled in the
                            // GET_WATERMARK_TASK_SUCCESS case of handleMsg.
                            GetWatermakeProvider provider = new GetWatermakeProvider(mHandler, true);
                            new JsonLoader(provider).load();
                        }
                    });
                    mIvSrc.setImageBitmap(resource);
                    mAllContainer.setVisibility(View.VISIBLE);
                    prgsLoading.setVisibility(View.GONE);
                }
            });
            // The non-share flow always edits the default.
            mIsDefault = true;
        }
        if (mIsFromShare) {
            setTitleText("添加水印");
        } else {
            setTitleText("设置默认水印");
        }
    }

    /**
     * Shows the throwable's message as a toast. Null and NullPointerException are skipped.
     */
    public void showToast(Throwable throwable) {
        if (throwable != null && !(throwable instanceof NullPointerException)) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }

    /**
     * Reads the stored default from the "js_default_watermark" preference as a JSON array. If the
     * first element has a "watermark" field, that string is posted; otherwise the whole stored
     * string is posted. When JsonUtils.checkArray rejects the array, an empty list serialized by
     * Gson ("[]") is posted. arg1 marks the message as coming from the default. arg2 is 0 when
     * restoring, so the handler redraws, and 1 otherwise, so only the restore button is updated. A
     * JSONException is printed and nothing is posted.
     */
    private void getDefaultWatermark(boolean isFormRestore) {

        String watermark = PrefsUtils.loadPrefString(this, "js_default_watermark");
        try {
            JSONArray jsonArray = JsonUtils.getJSONArray(watermark);
            if (JsonUtils.checkArray(jsonArray)) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.has("watermark")) {
                    mHandler.obtainMessage(GET_WATERMARK_TASK_SUCCESS, GET_WATERMARK_TASK_CANCEL, isFormRestore ? 0 : 1, jsonObject.getString("watermark")).sendToTarget();
                } else {
                    mHandler.obtainMessage(GET_WATERMARK_TASK_SUCCESS, GET_WATERMARK_TASK_CANCEL, isFormRestore ? 0 : 1, watermark).sendToTarget();
                }
            } else {
                ArrayList<WatermarkBean> watermarkBeans = new ArrayList<>();
                JSONArray ja = JsonUtils.getJSONArray(GsonFactory.getSingletonGson().toJson(watermarkBeans));
                mHandler.obtainMessage(GET_WATERMARK_TASK_SUCCESS, GET_WATERMARK_TASK_CANCEL, isFormRestore ? 0 : 1, ja.toString()).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also reads the share flag and the mini code from the intent. In default mode the method
     * returns early, so the remark lists, goods fields and mId2ValueMap stay empty or null.
     */
    private void initMap() {
        clickBtnMap.put(R.id.btn_search_code, mLeftTopCode);
        clickBtnMap.put(R.id.btn_watermark_l_b, mLeftBottomCode);
        clickBtnMap.put(R.id.btn_watermark_r_b, mRightBottomCode);
        clickBtnMap.put(R.id.btn_watermark_r_t, mRightTopCode);
        clickBtnMap.put(R.id.btn_watermark_center, mCenterCode);

        clickRedDotMap.put(R.id.iv_red_dot_l_b, mLeftBottomCode);
        clickRedDotMap.put(R.id.iv_red_dot_l_t, mLeftTopCode);
        clickRedDotMap.put(R.id.iv_red_dot_r_b, mRightBottomCode);
        clickRedDotMap.put(R.id.iv_red_dot_r_t, mRightTopCode);
        clickRedDotMap.put(R.id.iv_red_dot_center, mCenterCode);
        priceMap.put(1, "拿货价");
        priceMap.put(2, "售价");
        priceMap.put(3, "批发价");
        priceMap.put(4, "打包价");
        priceMap.put(5, "代发价");
        Intent intent = getIntent();
        mIsFromShare = intent.getBooleanExtra(IS_FROM_SHARE, false);
        mMiniCode = intent.getStringExtra("ACT_ITEM_SHOP_MINICODE");
        if (!mIsFromShare) {
            return;
        }
        if (intent != null) {
            if (intent.hasExtra("ACT_ITEM_REMARK_PRICE")) {
                mPriceString = intent.getStringExtra("ACT_ITEM_REMARK_PRICE");
                mGoodsRemarkPriceBeans = GsonUtils.jsonToArrayList(mPriceString, GoodsRemarkPriceBean.class);
            }
            if (intent.hasExtra("ACT_ITEM_REMARK_CONTENT")) {
                mContentString = intent.getStringExtra("ACT_ITEM_REMARK_CONTENT");
                mGoodsRemarkContentBeans = GsonUtils.jsonToArrayList(mContentString, GoodsRemarkContentBean.class);
            }
            if (intent.hasExtra("ACT_ITEM_GOODS_NO")) {
                mGoodNo = intent.getStringExtra("ACT_ITEM_GOODS_NO");
            }
            if (intent.hasExtra("ACT_ITEM_GOODS_ID")) {
                mGOodsId = intent.getStringExtra("ACT_ITEM_GOODS_ID");
            }
            if (intent.hasExtra("ACT_SHARE_STOCK")) {
                mGoodStock = intent.getIntExtra("ACT_SHARE_STOCK", 0);
            }
            if (intent.hasExtra("ACT_ITEM_GOODS_NAME")) {
                mGoodName = intent.getStringExtra("ACT_ITEM_GOODS_NAME");
            }

            if(intent.hasExtra("ACT_SHARE_FORMATS")){
                mFormats = intent.getStringExtra("ACT_SHARE_FORMATS");
            }
            // shareDataShopId takes the same extra as mGOodsId, and trackSearchCode sends it as
            // album_id.
            if(intent.hasExtra("ACT_ITEM_GOODS_ID")){
                shareDataShopId = intent.getStringExtra("ACT_ITEM_GOODS_ID");
            }

        }
        // In share mode the caller must supply ACT_ITEM_REMARK_CONTENT and ACT_ITEM_REMARK_PRICE,
        // because both loops dereference the parsed lists. Content beans map id to value. Price
        // beans map id to the priceMap label followed by the value.
        for (int i = 0; i < mGoodsRemarkContentBeans.size(); i++) {
            mId2ValueMap.put(mGoodsRemarkContentBeans.get(i).getId(), mGoodsRemarkContentBeans.get(i).getValue());
        }
        for (int i = 0; i < mGoodsRemarkPriceBeans.size(); i++) {
            mId2ValueMap.put(mGoodsRemarkPriceBeans.get(i).getId(), priceMap.get(mGoodsRemarkPriceBeans.get(i).getPriceType()) + String.valueOf(mGoodsRemarkPriceBeans.get(i).getValue()));
        }
    }

    /**
     * The switch is first set from the locally known state, and updateSearchStatus then reconciles
     * it with the server when the reply arrives. The menu's lambda reads mMaterialDialog only when
     * clicked, so building the dialog at the end still works.
     */
    private void initView() {
        searchCodeSwitch = findViewById(R.id.search_code_switch);
        boolean isWaterMarkOpen = WgFileSave.isOpenWaterMark();
        searchCodeSwitch.setChecked(isWaterMarkOpen);
        updateSearchStatus();

        enableBack(true);
        enableMenu("保存", view -> {
            mMaterialDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mSearchCode = findViewById(R.id.btn_search_code);
        mWatermarkLB = findViewById(R.id.btn_watermark_l_b);
        mWatermarkRB = findViewById(R.id.btn_watermark_r_b);
        mWatermarkRT = findViewById(R.id.btn_watermark_r_t);
        mWatermarkCenter = findViewById(R.id.btn_watermark_center);

        mRedDotLb = findViewById(R.id.iv_red_dot_l_b);
        mRedDotLt = findViewById(R.id.iv_red_dot_l_t);
        mRedDotRb = findViewById(R.id.iv_red_dot_r_b);
        mRedDotRt = findViewById(R.id.iv_red_dot_r_t);
        mRedDotCenter = findViewById(R.id.iv_red_dot_center);
        mAllContainer = findViewById(R.id.srcoll_view);
        mLayout = findViewById(R.id.layout_illegal_water);

        // Each red-dot view is told its position flag.
        mRedDotLt.setPosition(FLAG_LEFT_TOP);
        mRedDotLb.setPosition(FLAG_LEFT_BOTTOM);
        mRedDotRt.setPosition(FLAG_RIGHT_TOP);
        mRedDotRb.setPosition(FLAG_RIGHT_BOTTOM);
        mRedDotCenter.setPosition(FLAG_CENTER);
        mRlBottom = findViewById(R.id.rl_bottom);
        prgsLoading = findViewById(R.id.watermark_progressBarLoading);
        mIvSrc = findViewById(R.id.iv_picture);
        mRestoreBtn = findViewById(R.id.btn_restore_watermark);
        // Display size in pixels. It is used as the canvas size for every genTextBitmap call.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = wm.getDefaultDisplay().getHeight();
        initSaveDialog();
    }

    private void initSaveDialog() {
        // On confirm, picked images are written to files and compressed on a worker thread, and
        // the flow continues through mUploadListener and UPLOAD_COMPLETE to returnToShare. With no
        // picked images, the flow goes straight to returnToShare.
        mMaterialDialog = new WgDialog.Builder(this)
                .setTitle("确认添加水印")
                .setSubTitle("所有图片分享到第三方平台将自动添加本水印")
                .setLeftBtnText("取消")
                .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                .setLeftBtnClickListener((v, dialog) -> { })
                .setRightBtnText("确认")
                .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                .setRightBtnClickListener((v, dialog) -> {
                    if (mBitmapMap.keySet().size() > 0) {
                        // 有本地图片水印，先保存到本地再上传
                        prgsLoading.setVisibility(View.VISIBLE);
                        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                            @Override
                            public void run() {
                                saveAllBitmapToLocal();
                            }
                        });
                    } else {
                        returnToShare();
                    }
                }).create();
    }

    /**
     * Share mode checks the content and returns the list to the caller. Default mode checks it and
     * saves it on the server.
     */
    private void returnToShare() {
        if(mIsFromShare) {
            checkShareImg();
        } else {
            checkImg();
        }
    }

    /**
     * An empty list is returned to the caller as "[]" without any check. Otherwise text beans
     * (type 1) are sent as contents and every other bean's content is sent as a URL. The check
     * runs against the user's shop id, and mLayout is the container for its result view.
     */
    private void checkShareImg() {

        if(mWatermarkBeans.size() < 1) {
            Intent intent = new Intent();
            intent.putExtra("watermark_setting", GsonFactory.getSingletonGson().toJson(mWatermarkBeans));
            setResult(RESULT_OK, intent);
            exitWithAnim();
            return;
        }
        CheckImgMsgBean imgMsgBean = new CheckImgMsgBean();
        imgMsgBean.albumId = Shadow.getService(IUserService.class).getShopId();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> contents = new ArrayList<>();
        for (WatermarkBean watermark : mWatermarkBeans) {
            if (watermark.type == 1) {
                contents.add(watermark.content);
            } else {
                urls.add(watermark.content);
            }
        }
        imgMsgBean.urls = urls.toArray(new String[urls.size()]);
        imgMsgBean.contents = contents.toArray(new String[contents.size()]);
        imgMsgBean.checkSubType = "itemWatermark";
        WgFileSave.checkImgAndMsg(imgMsgBean, new IllegalManager.ICheckCallback() {
            @Override
            public void onFinish(boolean success) {
                // Runs whatever the outcome of the check, so the spinner that the confirm dialog
                // showed is always hidden.
                prgsLoading.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject msgInfo) {
                Intent intent = new Intent();
                intent.putExtra("watermark_setting", GsonFactory.getSingletonGson().toJson(mWatermarkBeans));
                setResult(RESULT_OK, intent);
                exitWithAnim();
            }
        }, mLayout);
    }

    /**
     * An empty list is saved directly with an empty sign. Otherwise onFinish(true) saves with an
     * empty sign, and success() saves with the "wego_hg_sign" value read from msgInfo. If msgInfo
     * is null or the key is missing, success() saves nothing.
     */
    private void checkImg(){
        if(mWatermarkBeans.size() < 1){ //没有设置水印
            doSaveWatermark("");
            return;
        }
        WgFileSave.checkSign(mWatermarkBeans, new IllegalManager.ICheckCallback() {
            @Override
            public void onFinish(boolean success) {
                prgsLoading.setVisibility(View.GONE);
                if (success){//成功才会走接下来的流程
                    doSaveWatermark("");
                }
            }

            @Override
            public void success(JSONObject msgInfo) {
                if (msgInfo != null){
                    try {
                        String wegoHgSign = msgInfo.getString("wego_hg_sign");
                        doSaveWatermark(wegoHgSign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, mLayout);
    }

    /**
     * Hands the list, mWmId and the sign to SaveWatermarkProvider. mHandler is passed along for
     * the reply.
     */
    private void doSaveWatermark(String sign){
        SaveWatermarkProvider provider = new SaveWatermarkProvider(mWatermarkBeans, mWmId, true, sign, mHandler);
        new JsonLoader(provider).load();
    }

    /**
     * Runs on a ThreadPoolManager thread. For each picked bitmap whose position still has a bean,
     * it writes a temp file named from the current millis plus ".png" or ".jpg", chosen by
     * Utils.checkPngImage on the bean's local path. For example, 123 gives "123.png". The compress
     * format then follows that extension. Positions whose bean was removed are skipped.
     */
    final void saveAllBitmapToLocal() {
        for (Map.Entry<Integer, Bitmap> entry : mBitmapMap.entrySet()) {
            Bitmap value = entry.getValue();
            WatermarkBean type = getSelectWatermark(entry.getKey());
            if (type == null)
                continue;
            String fileName = FileUtil.getFileName(DirType.tempSave, String.valueOf(System.currentTimeMillis() + (Utils.checkPngImage(type.content) ? ".png" : ".jpg")));
            File file = new File(fileName);
            FileUtils.saveBitmapFile(value, file, file.getAbsolutePath().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            mPositionFileMap.put(entry.getKey(), file);
        }
        readyUpload();
    }

    /**
     * Starts one upload per temp file, keyed by file name, all sharing mUploadListener. That
     * listener counts successes against mPositionFileMap.size() to detect the end.
     */
    private void readyUpload() {
        for (Map.Entry<Integer, File> entry : mPositionFileMap.entrySet()) {
            File file = entry.getValue();
            mUploader.upload(UploadTask.create(file).setKey(file.getName()).setListener(mUploadListener).build(), false);
        }
    }

    private void initUpload() {
        mUploader = new Uploader(false);
    }

    /**
     * Fetches the search-code setting. The server value is stored as "watermark_status", and the
     * switch is changed only if it differs.
     */
    private void updateSearchStatus() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getSearchCodeStatus(), new HttpObserver<JSONObject>("/service/album/album_user_setting_operation.jsp?act=get_settings&t=1706184884983") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    JSONObject result = data.optJSONObject("result");
                    if (result != null) {
                        boolean watermark = result.getBoolean("watermark");
                        NLog.i(TAG, "onSuccess: watermark " + watermark);
                        PrefsUtils.savePrefBoolean(WaterMarkSettingActivity.this, "watermark_status", watermark);
                        if (watermark != searchCodeSwitch.isChecked()) {
                            searchCodeSwitch.setChecked(watermark);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called when the switch is clicked, after the Switch has already toggled itself. On failure
     * the toggle is reverted. On success the stored "watermark_status" is flipped, independent of
     * the switch, and "js_watermark" is set to the shop id or to empty. Enabling fetches a code
     * when none is stored and then shows it in the left-top slot. Disabling restores the left-top
     * add button.
     */
    private void switchSearchCode() {

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().switchSearchCode(), new HttpObserver<JSONObject>("/service/album/album_user_setting_operation.jsp?act=save_settings&setting_type=watermark") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
                searchCodeSwitch.setChecked(!searchCodeSwitch.isChecked());
            }

            @Override
            protected void onSuccess(JSONObject data) {

                boolean status = !PrefsUtils.loadPrefBoolean(WaterMarkSettingActivity.this, "watermark_status", false);
                PrefsUtils.savePrefBoolean(WaterMarkSettingActivity.this, "watermark_status", status);
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_watermark", status ? WgUser.getUser().getShopId() : "");
                if(status){
                    if(TextUtils.isEmpty(PrefsUtils.loadPrefString(WaterMarkSettingActivity.this, "waterMarkCode"))) {
                        ShareData shareData = new ShareData();
                        shareData.item_id = mGOodsId;
                        shareData.album_id = WgUser.getUser().getShopId();
                        // The code is requested only once. Later enables reuse the "waterMarkCode"
                        // preference.
                        GetWaterMarkCodeProvider waterMarkCodeProvider = new GetWaterMarkCodeProvider(shareData, new BaseResponseCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                PrefsUtils.savePrefString(WaterMarkSettingActivity.this, "waterMarkCode", msg);
                                refreshLeftTopWater();
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                            }
                        });
                        new JsonLoader(waterMarkCodeProvider).load();
                    } else {
                        refreshLeftTopWater();
                    }
                } else {
                    cancelSrc(FLAG_LEFT_TOP);
                }

                if (mIsFromShare) {
                    trackSearchCode();
                }
            }
        });
    }

    /**
     * Reports the switch action for the goods with a label chosen from the stored status.
     */
    private void trackSearchCode() {
        ShareData shareData = new ShareData();
        shareData.item_id = mGOodsId;
        shareData.album_id = shareDataShopId;
        boolean enabled = PrefsUtils.loadPrefBoolean(this, "watermark_status", false);
        EditTrackUtils.getInstance().editClick(shareData, enabled ? "开启搜索码" : "关闭搜索码");
    }

    private String shareDataShopId;

    /**
     * Waits for the first layout pass that gives mIvSrc a positive height, then removes itself so
     * the work runs once. The bottom area gets the image height. If the screen is taller than the
     * image by more than 100dp, rl_content is capped at the screen height minus 100dp and the red
     * dots get the image height as their standard. For example, with a 2000px screen, a 1200px
     * image and 100dp at 300px, the difference is 800, which is above 300, so rl_content becomes
     * 1700px.
     */
    private void fitImageView(OnLayoutChangeListener listener) {
        RelativeLayout rl_content = findViewById(R.id.rl_content);
        mIvSrc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mIvSrc.getMeasuredHeight();
                if (height > 0) {
                    mIvSrc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlBottom.getLayoutParams();
                    lp.height = height;
                    mRlBottom.setLayoutParams(lp);
                    if (mHeight - height > ImageUtils.dp2px(WaterMarkSettingActivity.this, 100)) {
                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) rl_content.getLayoutParams();
                        lp2.height = mHeight - ImageUtils.dp2px(WaterMarkSettingActivity.this, 100);
                        rl_content.setLayoutParams(lp2);
                        mRedDotLb.setStandardHeight(height);
                        mRedDotLt.setStandardHeight(height);
                        mRedDotRb.setStandardHeight(height);
                        mRedDotRt.setStandardHeight(height);
                        mRedDotCenter.setStandardHeight(height);
                    }
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            }
        });

    }

    /**
     * Callback fired once the preview image has been measured.
     */
    interface OnLayoutChangeListener {
        void onChange();
    }

    /**
     * Add buttons go to onClick, and red dots go to the DelCallback methods onDelClick and
     * onSelect.
     */
    private void initEvent() {
        mSearchCode.setOnClickListener(this);
        mWatermarkLB.setOnClickListener(this);
        mWatermarkRB.setOnClickListener(this);
        mWatermarkRT.setOnClickListener(this);
        mWatermarkCenter.setOnClickListener(this);

        mRedDotLb.setClickCallback(this);
        mRedDotLt.setClickCallback(this);
        mRedDotRb.setClickCallback(this);
        mRedDotRt.setClickCallback(this);
        mRedDotCenter.setClickCallback(this);
        findViewById(R.id.search_code_detail).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://www.shop.example/article/index.html#?articleId=412");
            intent.putExtras(bundle);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        searchCodeSwitch.setOnClickListener(v -> {
            switchSearchCode();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Restore marks the set as default, greys out the button and redraws the stored default,
        // because getDefaultWatermark(true) posts with arg2 set to 0.
        mRestoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsDefault = true;
                disableResetBtn();
                getDefaultWatermark(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The picker returns one image. A cropped path is used if present, otherwise the source
        // path. The bean is stored with the local path first. Once the image is decoded with a
        // limit of 1080, the bitmap is shown and also put in mBitmapMap, so that confirming writes
        // and uploads it and replaces the path with a URL.
        resultCallback = new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(LocalMedia media) {
                if (media == null)
                    return;
                String cutPath = media.getCutPath();
                String sourcePath = media.getPath();
                cutPath = TextUtils.isEmpty(cutPath) ? sourcePath : cutPath;
                insertWatermarkBean(new WatermarkBean(mCurrentClickPosition, 2, cutPath, ""));
                showProgressDialog();
                getBitmapObservable(cutPath, 1080).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        setSrc(mCurrentClickPosition, bitmap, true, 2);
                        mBitmapMap.put(mCurrentClickPosition, bitmap);
                        if (mIsFromShare)
                            enableResetBtn();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            public void onSelectSuccess(List<LocalMedia> list) {

            }
        };
    }


    /**
     * A path starting with "http" is fetched to a file through BitmapDecodeUtil.getFile, which is
     * called a second time if the first call returns null. Any other path is read as a local file.
     * The file is decoded with the given size limit and one bitmap is emitted. An exception is
     * caught and printed, so the subscriber receives no bitmap in that case.
     */
    public Observable<Bitmap> getBitmapObservable(final String finalPath, final long limit) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    File file;
                    if (finalPath.startsWith("http")) {
                        //网络图片
                        file = BitmapDecodeUtil.getFile(finalPath);
                        if (file == null) {
                            file = BitmapDecodeUtil.getFile(finalPath);
                        }
                    } else {
                        file = new File(finalPath);
                    }
                    Bitmap bitmap = BitmapDecodeUtil.getLimitBitmap(file, limit);
                    emitter.onNext(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void goBack() {
        exitWithAnim();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (mIsFromShare) {
                //点击了其它按钮 标记为非默认
                mIsDefault = false;
            }
            showRemarkSelectDlg(clickBtnMap.get(v.getId()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles only RESULT_OK results for START_SELECT_OTHER_CONTENT. The position falls back to
     * left-top and the type falls back to 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (mIsFromShare) {
            //点击了其它按钮 标记为非默认
            mIsDefault = false;
        }
        switch (requestCode) {
            case START_SELECT_OTHER_CONTENT:
                int position = data.getIntExtra("position", FLAG_LEFT_TOP);
                int type = data.getIntExtra("type", 3);
                // Text (1) and goods-number (3) beans are drawn and stored as given. In default
                // mode a type 3 bean is stored with empty content, and drawWatermark shows the
                // "货号" label for it.
                if (type == 1 || type == 3) {
                    String content = data.getStringExtra("content");
                    String color = data.getStringExtra("color");
                    WatermarkBean bean = new WatermarkBean(position, type, type == 3 && !mIsFromShare ? "" : content, color);
                    drawWatermark(bean);
                    insertWatermarkBean(bean);
                } else {
                    // Any other type, such as a remark, is drawn with its own type but stored as
                    // type 1 text with the returned content.
                    String remarkId = data.getStringExtra("content");
                    String color = data.getStringExtra("color");
                    String id = data.getStringExtra("id");
                    drawWatermark(new WatermarkBean(position, type, remarkId, color));
                    insertWatermarkBean(new WatermarkBean(position, 1, remarkId, color));
                }
                if (mIsFromShare)
                    enableResetBtn();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds. The second uses the larger
     * whole-number ratio of image size to screen size as inSampleSize. For example, a 4000x3000
     * image on a 1080x2000 screen gives 3 and 1, so 3 is used. A ratio of 0 or 1 is treated by
     * BitmapFactory as no subsampling.
     */
    private Bitmap getBitmapSafe(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        int scaleX = imageWidth / mWidth;
        int scaleY = imageHeight / mHeight;
        opts.inSampleSize = scaleX > scaleY ? scaleX : scaleY;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Takes a shifted code. For example, 8 >> 2 = 2 makes the next pick go to left-bottom.
     */
    public void startSelect(int position) {
        mCurrentClickPosition = position >> 2;
        enterSelectMedia();
    }

    @Override
    public void onDelClick(int id) {
        if (mIsFromShare) {
            //点击了其它按钮 标记为非默认
            mIsDefault = false;
        }
        Integer pos = clickRedDotMap.get(id) >> 2;
        cancelSrc(pos);
        removeWatermark(pos);
        if (mIsFromShare)
            enableResetBtn();
    }

    @Override
    public void onSelect(int id) {
        Integer pos = clickRedDotMap.get(id);
        int position = pos >> 2;
        mCurrentClickPosition = position;
        WatermarkBean bean = null;
        if (mWatermarkBeans != null) {
            for (int i = 0; i < mWatermarkBeans.size(); i++) {
                if (mWatermarkBeans.get(i).position == position) {
                    bean = mWatermarkBeans.get(i);
                    break;
                }
            }
        }
        if (bean != null) {
            if (bean.type == 1 || bean.type == 3) {
                Intent intent = new Intent(this, WatermarkSelectActivity.class);
                intent.putExtra("position", pos >> 2);
                // Without a goods number, the editor is opened in goods-number mode with the "类型"
                // label. With one, it is opened as a text edit pre-filled with mGoodNo.
                if (bean.type == 3) {
                    if (TextUtils.isEmpty(mGoodNo)) {
                        intent.putExtra("type", bean.type);
                        intent.putExtra("ACT_ITEM_GOODS_NO", "类型");
                    } else {
                        intent.putExtra("type", 1);
                        intent.putExtra("edit_type", 1);
                        intent.putExtra("msg", mGoodNo);
                    }
                } else {
                    intent.putExtra("type", bean.type);
                    intent.putExtra("edit_type", 1);
                    intent.putExtra("msg", bean.content);
                }
                intent.putExtra("color", bean.color);
                startActivityForResult(intent, START_SELECT_OTHER_CONTENT);
            } else if (bean.type == 2) {
                startSelect(pos);
            } else if (bean.type == 6) {
                // 小程序码水印点击不处理
            } else {
                Intent intent = new Intent(this, WatermarkSelectActivity.class);
                intent.putExtra("position", pos >> 2);
                intent.putExtra("ACT_ITEM_GOODS_NO", mGoodNo);
                intent.putExtra("msg", mId2ValueMap.get(bean.content));
                intent.putExtra("type", bean.type);
                intent.putExtra("color", bean.color);
                intent.putExtra("id", bean.content);
                intent.putExtra("ACT_ITEM_REMARK_PRICE", GsonFactory.getSingletonGson().toJson(mGoodsRemarkPriceBeans));
                intent.putExtra("ACT_ITEM_REMARK_CONTENT", GsonFactory.getSingletonGson().toJson(mGoodsRemarkContentBeans));
                startActivityForResult(intent, START_SELECT_OTHER_CONTENT);
                overridePendingTransition(R.anim.ucrop_slide_bottom_in, 0);
            }
        } else {
            if (mBitmapMap.keySet().contains(position)) {
                startSelect(pos);
            }
        }
    }

    /**
     * id is a shifted position code, which is shifted back when an item is chosen. "备注" is enabled
     * only in share mode when at least one remark source exists. "小程序码" is enabled only when no
     * type 6 bean is present and the screen is in default mode, has a mini code, or is a new add.
     * "货号" is enabled only in default mode when no type 3 bean exists. These flags keep at most
     * one mini code and one goods-number bean in the set.
     */
    public void showRemarkSelectDlg(int id) {
        int size = mGoodsRemarkContentBeans == null ? 0 : mGoodsRemarkContentBeans.size();
        int priceSize = mGoodsRemarkPriceBeans == null ? 0 : mGoodsRemarkPriceBeans.size();
        int formatSize = mFormats == null ? 0 : 1;
        int noSize = TextUtils.isEmpty(mGoodNo) ? 0 : 1;
        new WgBottomDialog.Builder(this)
                .addItem("文字")
                .addItem("图片")
                .addItem("备注", "", (mIsFromShare && (size + priceSize + noSize + formatSize != 0)))
                .addItem("小程序码", "", (!mIsFromShare || !TextUtils.isEmpty(mMiniCode) || (mIsNewAdd != 0)) && !isContainWatermarkType(6))
                .addItem("货号", "", !mIsFromShare && !isContainWatermarkType(3))
                .addItemOnClickListener((v, pos) -> {
                    if (0 == pos) {
                        Intent intent = new Intent(WaterMarkSettingActivity.this, WatermarkSelectActivity.class);
                        intent.putExtra("position", id >> 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("edit_type", 1);
                        startActivityForResult(intent, START_SELECT_OTHER_CONTENT);
                        overridePendingTransition(R.anim.ucrop_slide_bottom_in, 0);
                    } else if (1 == pos) {
                        startSelect(id);
                    } else if (2 == pos) {
                        Intent intent = new Intent(WaterMarkSettingActivity.this, WatermarkSelectActivity.class);
                        intent.putExtra("position", id >> 2);
                        if (!TextUtils.isEmpty(mGoodNo)) {
                            intent.putExtra("ACT_ITEM_GOODS_NO", mGoodNo);
                        }
                        if (!TextUtils.isEmpty(mGoodName)) {
                            intent.putExtra("ACT_ITEM_GOODS_NAME", mGoodName);
                        }
                        intent.putExtra("ACT_SHARE_STOCK", mGoodStock);
                        intent.putExtra("ACT_ITEM_REMARK_PRICE", GsonFactory.getSingletonGson().toJson(mGoodsRemarkPriceBeans));
                        intent.putExtra("ACT_ITEM_REMARK_CONTENT", GsonFactory.getSingletonGson().toJson(mGoodsRemarkContentBeans));
                        intent.putExtra("ACT_SHARE_FORMATS", mFormats);
                        startActivityForResult(intent, START_SELECT_OTHER_CONTENT);
                        overridePendingTransition(R.anim.ucrop_slide_bottom_in, 0);
                    } else if(3 == pos) {
                        // A mini code needs no editor, so the bean is drawn and stored at once.
                        // The mini code URL is filled in again by drawWatermark.
                        WatermarkBean bean = new WatermarkBean(id >> 2, 6, mMiniCode, "");
                        drawWatermark(bean);
                        insertWatermarkBean(bean);
                        enableResetBtn();
                    } else if(4 == pos) {
                        Intent intent = new Intent(WaterMarkSettingActivity.this, WatermarkSelectActivity.class);
                        intent.putExtra("position", id >> 2);
                        intent.putExtra("ACT_ITEM_GOODS_NO", "类型");
                        startActivityForResult(intent, START_SELECT_OTHER_CONTENT);
                        overridePendingTransition(R.anim.ucrop_slide_bottom_in, 0);
                    }
                }).create().show();
    }

    /**
     * Returns null for values outside 1 to 5, and every caller checks for null.
     */
    private RedDotImageView getRedDotView(int pos) {
        RedDotImageView imageView = null;
        switch (pos) {
            case FLAG_LEFT_TOP:
                imageView = mRedDotLt;
                break;
            case FLAG_LEFT_BOTTOM:
                imageView = mRedDotLb;
                break;
            case FLAG_RIGHT_TOP:
                imageView = mRedDotRt;
                break;
            case FLAG_RIGHT_BOTTOM:
                imageView = mRedDotRb;
                break;
            case FLAG_CENTER:
                imageView = mRedDotCenter;
                break;
            default:
                break;
        }
        return imageView;
    }

    /**
     * The left-top slot's add button is the search-code button.
     */
    private Button getButton(int pos) {
        Button button = null;
        switch (pos) {
            case FLAG_LEFT_TOP:
                button = mSearchCode;
                break;
            case FLAG_LEFT_BOTTOM:
                button = mWatermarkLB;
                break;
            case FLAG_RIGHT_TOP:
                button = mWatermarkRT;
                break;
            case FLAG_RIGHT_BOTTOM:
                button = mWatermarkRB;
                break;
            case FLAG_CENTER:
                button = mWatermarkCenter;
                break;
            default:
                break;
        }
        return button;
    }

    /**
     * Also hides the progress dialog that the async image loads showed. isDel controls whether the
     * red dot is enabled, and it is false for the search-code slot so that slot cannot be edited
     * or removed.
     */
    private void setSrc(int pos, Bitmap bitmap, boolean isDel, int type) {
        hideProgressDialog();
        RedDotImageView imageView = getRedDotView(pos);

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setSrc(bitmap, type);
            if (!isDel)
                imageView.setEnabled(false);
            else
                imageView.setEnabled(true);
        }
        Button button = getButton(pos);
        if (button != null)
            button.setVisibility(View.GONE);
    }

    /**
     * Hides the slot and shows its add button again. The watermark list is left unchanged.
     */
    private void cancelSrc(int pos) {
        RedDotImageView imageView = getRedDotView(pos);
        if (imageView != null) imageView.setVisibility(View.GONE);
        Button button = getButton(pos);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every Rx subscription on this screen is added here, and onDestroy disposes the ones still
     * active.
     */
    private List<Disposable> mDisposables = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the bottom exit animation after the framework's back handling.
        exitWithAnim();
    }
    private void exitWithAnim() {
        // overridePendingTransition is called after finish so that it replaces the close
        // animation.
        finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    private void disableResetBtn() {
        // Acts only when the button is currently enabled, so repeated calls do not restyle it
        // again. enableResetBtn does the reverse.
        if (mRestoreBtn != null && mRestoreBtn.isEnabled()) {
            mRestoreBtn.setEnabled(false);
            mRestoreBtn.setTextColor(Color.GRAY);
            mRestoreBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
        }
    }

    private void enableResetBtn() {
        if (mRestoreBtn != null && !mRestoreBtn.isEnabled()) {
            mRestoreBtn.setEnabled(true);
            mRestoreBtn.setTextColor(getResources().getColor(R.color.green));
            mRestoreBtn.setBackgroundResource(R.drawable.common_green_btn_bg);
        }
    }

    /**
     * 加载所有水印图片
     */
    private void drawAllWatermark(final List<WatermarkBean> list) {
        // Positions 1 to 5 start as empty. Each drawn bean removes its position. remove(new
        // Integer(...)) removes by value rather than by index. For example, beans at 2 and 5 leave
        // [1, 3, 4], and those slots get their add buttons back.
        List<Integer> positionList = new ArrayList<>();

        for (int i = 1; i < 6; i++) {
            positionList.add(i);
        }

        for (int i = 0; i < list.size(); i++) {
            WatermarkBean bean = list.get(i);
            if (bean != null) {
                // Remark beans store an id, so they are drawn with the text that mId2ValueMap
                // holds for that id.
                if (bean.type == 4 || bean.type == 5) {
                    drawWatermark(new WatermarkBean(bean.position, bean.type, mId2ValueMap.get(bean.content), bean.color));
                } else {
                    drawWatermark(bean);
                }
                positionList.remove(new Integer(bean.position));
            }
        }
        //如果已经开启了水印
        if (WgFileSave.isOpenWaterMark()) {
            positionList.remove(new Integer(FLAG_LEFT_TOP));
        }
        for (int i = 0; i < positionList.size(); i++) {
            cancelSrc(positionList.get(i));
        }
        if(!mIsFromShare){
            // In default mode the search-code slot shows a fixed "搜索码" placeholder that cannot be
            // edited.
            if (WgFileSave.isOpenWaterMark()) {
                Bitmap bitmap = ImageUtils.genTextBitmap(mWidth, mHeight, "搜索码", Color.WHITE, FLAG_LEFT_TOP);
                textBitmaps.add(bitmap);
                setSrc(FLAG_LEFT_TOP, bitmap, false, 1);
            }
        }
    }

    private List<Bitmap> textBitmaps = new ArrayList<>();

    /**
     * The left-top slot is reserved while the search code is on: the stored code is drawn and the
     * bean's own content is ignored. Types 2 and 6 are loaded as images. Every other type is
     * rendered as text with the bean's color, parsed by Color.parseColor, or white when the color
     * is empty.
     */
    private void drawWatermark(WatermarkBean watermarkBean) {
        if (watermarkBean.position == FLAG_LEFT_TOP && WgFileSave.isOpenWaterMark()) { //搜索水印不能添加
            String waterMarkCode = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "waterMarkCode", "");
            Bitmap textBmp = ImageUtils.genTextBitmap(mWidth, mHeight, waterMarkCode, Color.WHITE, watermarkBean.position);
            textBitmaps.add(textBmp);
            setSrc(watermarkBean.position, textBmp, false, 1);
            return;
        }
        if (watermarkBean.type == 2    || watermarkBean.type == 6) {
            // The button is toggled to the loading label and straight back to the add label before
            // any loading starts.
            setButtonEable(watermarkBean.position, false);
            if(watermarkBean.type == 6) {
                // A mini-code bean always shows the current screen's mini code, whatever content
                // it was saved with.
                watermarkBean.content = mMiniCode;
            }
            setButtonEable(watermarkBean.position, true);
            if(watermarkBean.type == 6) {
                // A null, empty or non-http mini code shows the bundled default image instead of
                // being fetched.
                if(watermarkBean.content == null || TextUtils.isEmpty(watermarkBean.content) || !watermarkBean.content.startsWith("http")) {
                    setSrc(watermarkBean.position, BitmapFactory.decodeResource(getResources(), R.drawable.default_minicode), true, watermarkBean.type);
                } else {
                    showProgressDialog();
                    getBitmapObservable(watermarkBean.content, 1080).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            setSrc(watermarkBean.position, bitmap, true, watermarkBean.type);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            showToast(throwable);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            } else {
                showProgressDialog();
                // Image content can be a local path from the picker or an uploaded http URL, and
                // getBitmapObservable handles both.
                getBitmapObservable(watermarkBean.content, 1080).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        setSrc(watermarkBean.position, bitmap, true, watermarkBean.type);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        } else {
            // In default mode a goods-number bean shows only a label, because there is no specific
            // goods item.
            if (!mIsFromShare && watermarkBean.type == 3) {
                Bitmap bitmap = ImageUtils.genTextBitmap(mWidth, mHeight, "货号", TextUtils.isEmpty(watermarkBean.color) ? Color.WHITE : Color.parseColor(watermarkBean.color), watermarkBean.position);
                textBitmaps.add(bitmap);
                setSrc(watermarkBean.position, bitmap, true, watermarkBean.type);
            } else if (!TextUtils.isEmpty(watermarkBean.content)) {
                Bitmap bitmap = ImageUtils.genTextBitmap(mWidth, mHeight, watermarkBean.content, TextUtils.isEmpty(watermarkBean.color) ? Color.WHITE : Color.parseColor(watermarkBean.color), watermarkBean.position);
                textBitmaps.add(bitmap);
                setSrc(watermarkBean.position, bitmap, true, watermarkBean.type);
            } else if (watermarkBean.type == 3) {
                if (!TextUtils.isEmpty(mGoodNo)) {
                    Bitmap bitmap = ImageUtils.genTextBitmap(mWidth, mHeight, mGoodNo, TextUtils.isEmpty(watermarkBean.color) ? Color.WHITE : Color.parseColor(watermarkBean.color), watermarkBean.position);
                    textBitmaps.add(bitmap);
                    setSrc(watermarkBean.position, bitmap, true, watermarkBean.type);
                } else {
                    cancelSrc(watermarkBean.position);
                }
            }
        }
    }

    /**
     * 插入水印的数据，同一位置的旧数据会被替换
     */
    public void insertWatermarkBean(WatermarkBean bean) {
        // Removes the first bean at the same position and appends the new one. As long as beans
        // are added only through this method, there is at most one bean per position.
        Iterator<WatermarkBean> iterator = mWatermarkBeans.iterator();
        while (iterator.hasNext()) {
            WatermarkBean b = iterator.next();
            if (b.position == bean.position) {
                iterator.remove();
                break;
            }
        }
        mWatermarkBeans.add(bean);
    }

    @Override
    protected void onDestroy() {
        // Recycles every generated text bitmap that is still live, disposes the pending loads, and
        // releases the picker's result callback.
        super.onDestroy();
        for (int i = 0; i < textBitmaps.size(); i++) {
            if(textBitmaps.get(i) != null && !textBitmaps.get(i).isRecycled()) {
                textBitmaps.get(i).recycle();
            }
        }
        for (int i = 0; i < mDisposables.size(); i++) {
            if (mDisposables.get(i) != null && !mDisposables.get(i).isDisposed()) {
                mDisposables.get(i).dispose();
            }
        }
        PictureConfig.releaseResultCallback();
    }

    /**
     * Runs on the main thread, so replies from the providers, the defaults loader and the upload
     * listener can touch views.
     */
    final BaseTitleActivity.MyHandler mHandler = new BaseTitleActivity.MyHandler(this) {
        @Override
        public void handleMsg(Message msg) {
            switch (msg.what) {
                case UPLOAD_COMPLETE:
                    // An arg1 of -1 comes from onUploadFailed. In that case the user stays on the
                    // screen and can confirm again.
                    if (msg.arg1 == -1) {
                        ToastCompat.makeText(mContext, "上传失败,请检查网络后上传", Toast.LENGTH_SHORT).show();
                        prgsLoading.setVisibility(View.GONE);
                    } else {
                        returnToShare();
                    }
                    break;
                case GET_WATERMARK_TASK_FAIL:
                    ToastCompat.makeText(mContext, "获取水印失败", Toast.LENGTH_SHORT).show();
                    break;
                case GET_WATERMARK_TASK_CANCEL:
                    ToastCompat.makeText(mContext, "已取消", Toast.LENGTH_SHORT).show();
                    break;
                // obj is a JSON array of WatermarkBean. The restore button stays hidden in default
                // mode, and also for an empty list marked by arg1 as coming from the default.
                // Otherwise the button is shown, and it is enabled unless the set is default. Only
                // when arg2 is not 1 is the list replaced and redrawn.
                case GET_WATERMARK_TASK_SUCCESS:
                    if (msg.obj != null) {
                        if (msg.obj instanceof String) {
                            String data = (String) msg.obj;
                            if (!TextUtils.isEmpty(data)) {
                                ArrayList<WatermarkBean> watermarkBeanList = GsonUtils.jsonToArrayList(data, WatermarkBean.class);
                                //判断是否要显示恢复按钮
                                if ((watermarkBeanList.size()==0 && msg.arg1==GET_WATERMARK_TASK_CANCEL) || !mIsFromShare) {
                                    mRestoreBtn.setVisibility(View.INVISIBLE);
                                } else {
                                    mRestoreBtn.setVisibility(View.VISIBLE);
                                    if (!mIsDefault)
                                        enableResetBtn();
                                }
                                if (msg.arg2 != 1) {
                                    mWatermarkBeans = watermarkBeanList;
                                    drawAllWatermark(mWatermarkBeans);
                                    mWatermarkType = 2;
                                }
                            } else {
                                // An empty string means there is no setting at all. Only the
                                // search-code placeholder is drawn, and only in default mode.
                                mRestoreBtn.setVisibility(View.INVISIBLE);
                                if (!mIsFromShare) {
                                    if (WgFileSave.isOpenWaterMark()) {
                                        Bitmap bitmap = ImageUtils.genTextBitmap(mWidth, mHeight, "搜索码", Color.WHITE, FLAG_LEFT_TOP);
                                        textBitmaps.add(bitmap);
                                        setSrc(FLAG_LEFT_TOP, bitmap, false, 1);
                                    }
                                }
                            }
                        }
                    }

                    break;
                case SAVE_DEFAULT_WATERMARK_COMPLETE:
                    prgsLoading.setVisibility(View.GONE);
                    ToastCompat.makeText(mContext, "保存默认水印成功", Toast.LENGTH_SHORT).show();
                    exitWithAnim();
                    break;
                case SAVE_DEFAULT_WATERMARK_FAIL:
                    ToastCompat.makeText(mContext, "保存默认水印失败", Toast.LENGTH_SHORT).show();
                    exitWithAnim();
                    // 继续按上传完成处理
                    if (msg.arg1 == -1) {
                        ToastCompat.makeText(mContext, "上传失败,请检查网络后上传", Toast.LENGTH_SHORT).show();
                        prgsLoading.setVisibility(View.GONE);
                    } else {
                        returnToShare();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Removes the bean at pos, and the pending bitmap only when a bean was found there.
     */
    public void removeWatermark(int pos) {
        Iterator<WatermarkBean> iterator = mWatermarkBeans.iterator();
        while (iterator.hasNext()) {
            WatermarkBean b = iterator.next();
            if (b.position == pos) {
                iterator.remove();
                mBitmapMap.remove(pos);
                break;
            }
        }
    }

    /**
     * Enabled shows the "添加水印" label and disabled shows "加载中" on the position's add button.
     */
    public void setButtonEable(int pos, boolean canEnable) {
        Button button;
        if (canEnable) {
            button = getButton(pos);
            if (button != null) {
                button.setText("添加水印");
                button.setEnabled(true);
            }
        } else {
            button = getButton(pos);
            if (button != null) {
                button.setText("加载中");
                button.setEnabled(false);
            }
        }
    }

    /**
     * Each success maps the file back to its position and replaces that bean with a type 2 bean
     * holding baseUrl plus fileUrl. When the success count equals the number of files, the temp
     * files are deleted, completion is posted, and the map and count are reset. For example, two
     * picked images finish only on the second success.
     */
    private UploadListener<File> mUploadListener = new UploadListener<File>() {
        @Override
        public void onUploadSuc(File file, String key, String fileUrl, String baseUrl) {
            mUploadCount++;
            // getFilePosition needs the file to still exist, which is why deletion waits until all
            // uploads have succeeded.
            int position = getFilePosition(file);
            insertWatermarkBean(new WatermarkBean(position, 2, baseUrl + fileUrl, ""));
            if (mPositionFileMap != null && mUploadCount == mPositionFileMap.size()) {
                if (mPositionFileMap != null) {
                    //删除文件
                    for (Map.Entry<Integer, File> entry : mPositionFileMap.entrySet()) {
                        File f = entry.getValue();
                        if (f.exists())
                            f.delete();
                    }
                }
                mHandler.sendEmptyMessage(UPLOAD_COMPLETE);
                mPositionFileMap.clear();
                mUploadCount = 0;
            }
        }

        @Override
        public void onUploadFailed(File file, String key, String error) {
            // Any single failure posts the failure marker, and the state is reset so the next
            // confirm starts from zero.
            mHandler.obtainMessage(UPLOAD_COMPLETE, -1, 0, 0).sendToTarget();
            mPositionFileMap.clear();
            mUploadCount = 0;
        }

        @Override
        public File doBeforeUpload(File file) {
            return file;
        }

        @Override
        public void onStopUpload(File file, String msg) {

        }
    };

    /**
     * Number of uploads that have succeeded in the current batch. It is compared with
     * mPositionFileMap.size() and reset to 0 after completion or failure.
     */
    int mUploadCount = 0;

    /**
     * Returns -1 when the map, the file or the file on disk is missing, or when no entry matches.
     * Entries are compared by absolute path, and the last match wins.
     */
    public int getFilePosition(File file) {
        int position = -1;
        if (mPositionFileMap == null || file == null || !file.exists())
            return position;
        for (Map.Entry<Integer, File> entry : mPositionFileMap.entrySet()) {
            File temp = entry.getValue();
            if (temp != null && temp.exists() && TextUtils.equals(temp.getAbsolutePath(), file.getAbsolutePath())) {
                position = entry.getKey();
            }
        }
        return position;
    }

    /**
     * Returns the first bean at the position, or null when none exists.
     */
    public WatermarkBean getSelectWatermark(int position) {
        if (mWatermarkBeans != null) {
            for (int i = 0; i < mWatermarkBeans.size(); i++) {
                if (mWatermarkBeans.get(i).position == position) {
                    return mWatermarkBeans.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 进到选择媒体 页面
     */
    private void enterSelectMedia() {
        // The picker opens with camera, preview and cropping enabled. Its single result arrives
        // through resultCallback, which fills mCurrentClickPosition.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(0)
                .setSelectMode(2)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(true)
                .setCropMode(11)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNoNeedCopy(true)
                .create();
        PictureConfig.getInstance().init(options).openPhoto(this, resultCallback);
    }

    /**
     * Read from "ACT_SHARE_STOCK" and passed on to the remark editor.
     */
    private int mGoodStock;

    /**
     * Used by showRemarkSelectDlg to hide an item whose type already exists in the set.
     */
    public boolean isContainWatermarkType(int type) {
        if (mWatermarkBeans != null) {
            for (int i = 0; i < mWatermarkBeans.size(); i++) {
                if (mWatermarkBeans.get(i).type == type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_watermark;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides only put trace markers around their super calls.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
