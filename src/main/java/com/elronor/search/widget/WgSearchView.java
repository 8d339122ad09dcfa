/*
 * A search bar widget that turns typed text or a chosen picture into calls on a
 * SearchEventListener. It inflates a layout with a text field, a search button, an image-search
 * button, a clear button and a thumbnail of the posted picture. Text goes straight to search(),
 * which sends the word, any image URL and deWm to the listener. For image search, queryAlbumSwitch
 * refreshes the shared SearchViewOption, then checkVipState either shows a dialog or opens the
 * media picker. A picked LocalMedia is compressed and uploaded by TxCloudUploader.searchImage, and
 * doUploadResult stores the result and calls search(). A delayed loading dialog covers the upload,
 * and setOption resets state through onClear before it applies a new configuration.
 */
package com.elronor.search.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.search.R;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ISelectResultCallback;
import com.elronor.shadow.callback.IUploadListener;
import com.elronor.shadow.service.ISearchService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.LoadingDialog;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.io.File;
import java.util.List;

import jni.WaterMakeHandler;

import org.json.JSONObject;

public class WgSearchView extends FrameLayout {
    /**
     * Value that travels with searchImg to listener.onSearch. It comes from setOption or an upload
     * result and is reset to 0 whenever the posted image is cleared or its thumbnail is hidden
     * when search() runs.
     */
    private long deWm;
    /**
     * Overlay used in no-typing mode. A tap on it calls onSearch with empty arguments instead of
     * letting the user edit the field here.
     */
    private View mEtBg;
    /**
     * Image URL for the next search; an empty value means a text-only search.
     */
    private String searchImg;
    private Context mContext;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    public LoadingDialog mDialog;
    private ImageView mIvSearchPic;
    /**
     * Read from XML with a default of false. setOption ORs it with the option's flag, so an XML
     * value of true keeps overlay mode on whatever the option says.
     */
    private boolean clearEtFocus;
    /**
     * Never null after init, because setOption replaces a null argument with a fresh instance; the
     * text watcher, search() and the album dialogs all read and mutate it.
     */
    private SearchViewOption option;
    private LinearLayout mLlSearch;
    private ImageView mIvPostedPic;
    /**
     * XML background, with bg_search_gray_view as the fallback; an option background other than 0
     * overrides it in setOption.
     */
    private int backgroundRes;
    ProgressBar mSearchProgressBar;
    private ImageView mIvSearchClear;
    private SearchEventListener listener;
    private String hint;
    /**
     * Placeholder hint shown while an image is posted. search() never treats it as a search word,
     * and initSearchHintTip swaps it according to the user type.
     */
    private String defaultHintTip = "标题/简称/搜索码/货号";

    /**
     * Created lazily, and only in the flag branch of upload, so onDetachedFromWindow can cancel
     * the pending dialog runnable.
     */
    private Handler mHandler = null;
    /**
     * A single instance, so that removeCallbacks can match the runnable that was posted.
     */
    private Runnable mShowDialogRunnable = () -> showLoadingDialog();
    /**
     * Cleared in both the success and the failure callback, so the image button responds again
     * after either outcome.
     */
    private boolean isLoadingQueryAlbumSwitch = false;      //标识是否正在请求相册配置状态(避免重复请求)

    public WgSearchView(Context context) {
        this(context, null);
    }

    public WgSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before init because initView applies backgroundRes and clearEtFocus.
     */
    public WgSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .WgSearchView);
        backgroundRes = typedArray.getResourceId(R.styleable.WgSearchView_background, R.drawable
                .bg_search_gray_view);
        clearEtFocus = typedArray.getBoolean(R.styleable.WgSearchView_clearEtFocus, false);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The option is created before initEvent attaches the text watcher that reads it.
        option = new SearchViewOption();
        initView(context);
        initEvent();
    }

    /**
     * Returns true only when toString() contains "id/". For an Android View this text includes the
     * resource id name when the view has one.
     */
    private boolean isEnableClickView() {
        String name = toString();
        if (name != null) {
            return name.contains("id/");
        }
        return false;
    }

    private void initView(Context context) {
        // The layout is inflated with a null root, so its layout params are set by hand before
        // addView.
        View parentView = LayoutInflater.from(context).inflate(R.layout.widget_search_view, null);
        mLlSearch = parentView.findViewById(R.id.ll_search);
        mIvSearch = parentView.findViewById(R.id.iv_search);
        mIvPostedPic = parentView.findViewById(R.id.iv_posted_pic);
        mSearchProgressBar = parentView.findViewById(R.id.search_progressBar);
        mEtSearch = parentView.findViewById(R.id.et_search);
        mEtBg = parentView.findViewById(R.id.et_bg);
        mIvSearchClear = parentView.findViewById(R.id.iv_search_clear);
        mIvSearchPic = parentView.findViewById(R.id.iv_search_pic);
        mLlSearch.setBackgroundResource(backgroundRes);
        if (clearEtFocus) {
            mEtSearch.clearFocus();
            // TYPE_NULL stops the field from taking keyboard input while the overlay catches taps.
            mEtSearch.setInputType(InputType.TYPE_NULL);
            mEtBg.setVisibility(VISIBLE);
        } else {
            mEtSearch.requestFocus();
            mEtBg.setVisibility(GONE);
        }
        parentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(parentView);
        // Runs asynchronously; until its callback arrives, hint stays null and isBUser stays true.
        initSearchHintTip();

    }

    private void initEvent() {

        // With the dynamic flag on and no resource id on this view, none of the listeners below
        // are attached, so the view ignores input.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            if (!isEnableClickView()) {
                return;
            }
        }
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text shows the clear button and hides the image button in realtime
                // mode or when image search is closed. Empty text keeps the clear button while a
                // thumbnail is shown, because clearing also removes the image.
                if (!TextUtils.isEmpty(s)) {
                    mIvSearchClear.setVisibility(VISIBLE);
                    mIvSearchPic.setVisibility(option != null && (option.isRealtimeSearch() || option.isCloseImageSearch()) ? GONE : VISIBLE);
                } else {
                    if (mIvPostedPic.getVisibility() == GONE) {
                        mIvSearchClear.setVisibility(GONE);
                    }
                    mIvSearchPic.setVisibility(option != null && option.isCloseImageSearch() ? GONE : VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText calls from onClear and setOption, so
                // realtime mode also reports an empty string after a clear.
                if (option.isRealtimeSearch()) {
                    if (listener != null) {
                        listener.onRealtimeSearch(mEtSearch.getText().toString());
                    }
                }
            }
        });

        mEtSearch.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mEtSearch.setCursorVisible(true);
            }
            // Returns false so the EditText still handles the touch normally.
            return false;
        });
        mEtBg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSearch("", "", 0L, null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL covers the Enter key of a hardware keyboard. Returning true consumes the
            // action, so NEXT does not move focus.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_NULL ||
                    actionId == EditorInfo.IME_ACTION_NEXT) {
                search();
                return true;
            }
            return false;
        });
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Delete on an empty field while an image is posted asks the listener to clear. It
            // returns false, so the key event is still processed.
            if (TextUtils.isEmpty(mEtSearch.getText().toString())
                    && (mIvPostedPic.getVisibility() == VISIBLE)
                    && keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onClear();
                }
            }
            return false;
        });
        mIvSearch.setOnClickListener(v -> {
            search();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvSearchPic.setOnClickListener(v -> {
            if (NodeConfig.dynamicPicSearchShowLoading()) {
                // Fast double taps are ignored only when the flag is on; otherwise each tap starts
                // a query, which the in-flight guard still limits.
                if (Utils.isFastDoubleCheck()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // 搜索框图片点击时 先 queryAlbumSwitch
            queryAlbumSwitch("搜索独立页");
            SearchTrackUtil.getInstance().searchClick("相册动态", "图搜");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvSearchClear.setOnClickListener(v -> {
            // Clearing is handed to the listener; this view's own onClear is not called from here.
            if (listener != null) {
                listener.onClear();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Resets the text, the hint, the thumbnail, the progress bar and the image state. setText("")
     * fires the text watcher, so a realtime listener receives an empty search.
     */
    public void onClear() {
        mEtSearch.setText("");
        mEtSearch.setHint(hint);
        mIvPostedPic.setVisibility(GONE);
        mSearchProgressBar.setVisibility(View.GONE);
        mIvSearchClear.setVisibility(GONE);
        option.setSearchImg("");
        searchImg = "";
        deWm = 0L;
    }

    //可配置数据源
    public void setOption(SearchViewOption option, SearchEventListener listener) {

        // onClear runs before the new option is stored, so setSearchImg("") acts on the previous
        // option instance.
        onClear();

        if (null == option) {
            option = new SearchViewOption();
        }

        this.option = option;
        this.listener = listener;
        // A background of 0 means the current background is kept.
        if (0 != option.getBackgroundRes()) {
            mLlSearch.setBackgroundResource(option.getBackgroundRes());
        }
        if (option.isCloseImageSearch()) {
            mIvSearchPic.setVisibility(GONE);
        } else {
            mIvSearchPic.setVisibility(VISIBLE);
        }


        if (option.isClearEtFocus() || clearEtFocus) {
            mEtSearch.clearFocus();
            mEtSearch.setInputType(InputType.TYPE_NULL);
            mEtBg.setVisibility(VISIBLE);
        } else {
            mEtSearch.requestFocus();
            mEtBg.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(option.getEtText())) {
            mEtSearch.setText(option.getEtText());
        }
        // Example: an option with an image URL and deWm 5 shows the thumbnail and the clear
        // button, stores both values for search(), and switches the hint to defaultHintTip.
        if (!TextUtils.isEmpty(option.getSearchImg())) {
            mIvPostedPic.setVisibility(VISIBLE);
            mIvSearchClear.setVisibility(VISIBLE);
            try {
                Glide.with(mContext).load(option.getSearchImg())
                        .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(mContext, 4f)))
                        .into(mIvPostedPic);
            } catch (Exception e) {
                NLog.e("WgSearchView==>", e.getMessage());
            }
            searchImg = option.getSearchImg();
            deWm = option.getDeWm();
            mEtSearch.setHint(defaultHintTip);
        }
        // A LocalMedia in the option starts the upload at once, with focus removed from the field.
        if (option.getLocalMedia() != null) {
            mEtSearch.clearFocus();
            upload(option.getLocalMedia());
        }
        // Places the cursor after any restored text.
        Selection.setSelection(mEtSearch.getText(), mEtSearch.getText().toString().length());
    }

    public EditText getEtSearch() {
        return mEtSearch;
    }

    public void setEtText(String text) {
        mEtSearch.setText(text);
    }

    /**
     * Stays true until checkUserType reports otherwise; it limits which hints setEtHintText
     * stores.
     */
    private Boolean isBUser = true;
    public void setEtHintText(String hint) {
        // While isBUser is true, only hints containing "搜好友" replace the stored hint. The
        // displayed hint is defaultHintTip whenever the thumbnail is visible (0 is VISIBLE), and
        // the stored hint otherwise.
        if (!isBUser || hint.contains("搜好友")){
            this.hint = hint;
        }
        this.mEtSearch.setHint((this.mIvPostedPic.getVisibility() == 0) ? defaultHintTip : this.hint);
    }

    public void setEtBgVisibility(boolean isVisibility) {
        mEtBg.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    private void checkVipState(String title) {
        // For someone else's album (albumId set and different from the user's shop id), the
        // album's switch is checked before VIP. For the user's own album, or no albumId, VIP comes
        // first and then the offer to turn the feature on. The picker opens only when both checks
        // pass.
        SearchTrackUtil.getInstance().searchCheckVip(option.isVip(), option.isOpenImageSearch());
        if (!TextUtils.isEmpty(option.getAlbumId()) && !option.getAlbumId().equals(WgUser.getUser().getShopId())) {
            if (!option.isOpenImageSearch()) {
                new WgDialog.Builder(mContext).setTitle("温馨提示")
                        .setSubTitle("该相册尚未开启以图搜图功能，请提醒您的好友前往【我】→【设置】中开启")
                        .setRightBtnText("确定")
                        .setRightBtnTextColor(getResources().getColor(R.color._49C167)).setRightBtnClickListener((r, d) -> {

                }).create().show();
            } else if (!option.isVip()) {
                // Example: another user's album with the switch on, viewed by a non-VIP user,
                // lands here.
                handVipDialog(title);
            } else {
                enterSelectMedia();
            }
        } else {
            if (!option.isVip()) {
                handVipDialog(title);
            } else if (!option.isOpenImageSearch()) {
                new WgDialog.Builder(mContext).setTitle("开启以图搜图功能")
                        .setSubTitle("你的相册尚未开启以图搜图功能，是否现在开启？")
                        .setLeftBtnText("取消").setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                        .setRightBtnText("开启")
                        .setRightBtnTextColor(getResources().getColor(R.color._49C167)).setRightBtnClickListener((r, d) -> {
                    // Turning the feature on does not open the picker; the user has to tap the
                    // image button again.
                    setPhotoSearchCheck();
                    SearchTrackUtil.getInstance().searchClick("相册动态", "开启图搜");
                }).create().show();
                SearchTrackUtil.getInstance().searchTips("相册动态");
            } else {
                enterSelectMedia();
            }
        }
    }

    private void handVipDialog(String title) {
        ISearchService service = Shadow.getService(ISearchService.class);
        // Casts the context to Activity, so the view must be created with an Activity context or a
        // ClassCastException follows.
        service.showVipDialog((Activity) mContext, option.getVipObject(), title, Color.parseColor("#ff285b9a"));
    }

    private void enterSelectMedia() {
        ISearchService service = Shadow.getService(ISearchService.class);
        service.enterSelectMedia((Activity) mContext, 0, 2, 1, 2, new ISelectResultCallback<Object>() {
            @Override
            public void onSelectSuccess(Object result) {
                // Null results and results that are not LocalMedia are dropped. searchType becomes
                // 2 when the media type is non-zero and 1 otherwise; the list callback does
                // nothing.
                if (result == null) {
                    return;
                }
                if (!(result instanceof LocalMedia)) {
                    return;
                }
                option.setSource(1);
                option.setSearchType(((LocalMedia) result).getType() != 0 ? 2 : 1);
                searchImg((LocalMedia) result, "SelectMediaSuccess");
            }

            @Override
            public void onSelectSuccess(List<Object> result) {
            }
        });
    }

    public void searchImg(LocalMedia search, String path) {
        // Clears the text and the friend-search state first, so the search that follows is
        // image-only.
        mEtSearch.setText("");
        option.setEtText("");
        option.setSearchFriends(false);
        // In only-image mode nothing is uploaded: the raw media goes straight to the listener with
        // an empty word and an empty URL.
        if (!option.isOnlyImageSearch()) {
            upload(search);
        } else {
            if (listener != null) {
                listener.onSearch("", "", 0L, search);
            }
        }
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            // With the flag on and no listener set, a statistic is recorded with the caller's tag,
            // plus "showLoading" when an upload was started.
            if (listener == null) {
                StringBuffer sb = new StringBuffer();
                sb.append(path);
                sb.append(" ");
                if (!option.isOnlyImageSearch()) {
                    sb.append("showLoading");
                }
                SaStatisticUpload.traceSearchViewSelectMediaSuccess("dev_search_select_media", sb.toString());
            }
        }
    }

    private void upload(LocalMedia localMedia) {
        // Returns early when the hosting Activity is finishing or destroyed, before any UI change
        // or upload.
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed() || ((Activity)mContext).isFinishing()) {
                return;
            }
        }

        mIvSearchClear.setVisibility(VISIBLE);
        mIvPostedPic.setVisibility(VISIBLE);
        mSearchProgressBar.setVisibility(GONE);
        mEtSearch.setHint(defaultHintTip);

        // The dialog appears after 200 ms. A host callback takes over when one is set; otherwise
        // mHandler posts the shared runnable so a detach can cancel it. With the flag off, a
        // throwaway Handler is used and the post cannot be cancelled.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            if (mShowLoadingDialogCallback != null) {
                mShowLoadingDialogCallback.onShowLoadingDialog(200);
            } else {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mHandler != null) {
                    mHandler.postDelayed(mShowDialogRunnable, 200);
                }
            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                showLoadingDialog();
            }, 200);
        }

        String path = localMedia.getPath();
        // The local file is shown as a rounded thumbnail while the upload runs; a Glide exception
        // is only logged.
        try {
            Glide.with(mContext).load(path)
                    .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(mContext, 4f)))
                    .into(mIvPostedPic);
        } catch (Exception e) {
            NLog.e("WgSearchView==>", e.getMessage());
        }
        // The upload key is derived from the local path and passed on with the media to be
        // compressed and uploaded.
        String uploadImgPath = UploadHelper.getTempDeleteUploadKey(path);
        txCloudSearch(uploadImgPath, localMedia);
        NLog.e("以图搜图:==>", "path:" + path);
    }

    private void qiniuCloudSearch(LocalMedia media, String path) {

        // Compresses, uploads through ISearchService, then obtains deWm from WaterMakeHandler on
        // the original path before doUploadResult. On failure the UI resets only when the file is
        // null or the compressed file no longer exists.
        CompressUtil.compress(media, filePath -> {
            ISearchService service = Shadow.getService(ISearchService.class);
            service.upload(filePath, path, false, new IUploadListener<File>() {
                @Override
                public void onUploadSuc(File file, String bucketName, String dufName, String imagePrefix) {
                    WaterMakeHandler.deWm(path, deWm1 -> {
                        NLog.e("以图搜图:==>", "upload====onUploadSuc==deWm:" + deWm1);
                        doUploadResult(deWm1, dufName, imagePrefix);
                    });
                }

                @Override
                public void onUploadFailed(File file, String dufName, String errorMsg) {
                    if (file == null || !FileUtil.isFileExists(filePath)) {
                        mSearchProgressBar.setVisibility(View.GONE);
                        hideLoadingDialog();
                    }
                    NLog.e("以图搜图:==>", "upload====onUploadFailed==");
                }
            });
        });
    }

    private void txCloudSearch(String path, LocalMedia media) {
        // Compresses with a limit of 1024L, then sends the upload key and the compressed file path
        // to the search upload.
        CompressUtil.compress(media, 1024L, filePath -> {
            toSearchImage(path, filePath);
        });
    }

    private void toSearchImage(String path, String fileName) {
        TxCloudUploader.searchImage(fileName, path, new TxCloudUploader.UploadCallback() {
            @Override
            public void onSuccess(String res, long deWm, String imgUrl) {
                // The image URL is passed as bucketName with an empty prefix, so doUploadResult
                // keeps it unchanged. On success the loading dialog stays open; hideLoadingDialog
                // is public.
                doUploadResult(deWm, imgUrl, "");
                SearchTrackUtil.getInstance().searchUpload(true);
            }

            @Override
            public void onFail(String key) {
                // On failure the user sees a toast, and the progress bar and dialog are hidden; no
                // search is fired.
                ToastUtils.showShort("图片上传失败，请切换网络重试");
                mSearchProgressBar.setVisibility(View.GONE);
                hideLoadingDialog();
                SearchTrackUtil.getInstance().searchUpload(false);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    final void doUploadResult(long deWm, String bucketName, String imagePrefix) {
        searchImg = bucketName.startsWith("http") ? bucketName : (imagePrefix + bucketName);
        this.deWm = deWm;
        // search() runs while the thumbnail is still visible, so it keeps searchImg and deWm.
        search();
        mSearchProgressBar.setVisibility(View.GONE);
    }

    private void search() {
        if (listener != null) {
            // A hidden thumbnail means no image is attached, so any stale image values are
            // dropped.
            if (mIvPostedPic.getVisibility() == GONE) {
                searchImg = "";
                deWm = 0L;
            }
            String hint = "";
            if (mEtSearch.getHint() != null) {
                hint = mEtSearch.getHint().toString();
            }
            String wd = "";
            if (mEtSearch.getText() != null) {
                wd = mEtSearch.getText().toString();
            }
            // Example: empty text with a hint "shoes" that is neither the default placeholder nor
            // "搜好友", and no option image, searches "shoes" with source set to 4. This check reads
            // option.getSearchImg(), not the searchImg field.
            if (TextUtils.isEmpty(wd) && !TextUtils.isEmpty(hint) && !hint.equals(defaultHintTip) && !hint.equals("搜好友") && TextUtils.isEmpty(option.getSearchImg())) {
                wd = hint;
                option.setSource(4);
            }
            // A word that is blank after replaceBlank, with no image, sends nothing.
            if (TextUtils.isEmpty(StringUtil.replaceBlank(wd)) && TextUtils.isEmpty(searchImg)) {
                if (NodeConfig.dynamicPicSearchShowLoading()) {
                    hideLoadingDialog();
                    SaStatisticUpload.traceAPPError("SearchViewError", "search return");
                }
                return;
            }
            listener.onSearch(wd, searchImg, deWm, null);
        } else {
            if (NodeConfig.dynamicPicSearchShowLoading()) {
                hideLoadingDialog();
            }
        }
    }

    private void initLoadingDialog() {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getContext());
        // The flag selects between the two create overloads.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            mDialog = builder.create("搜索中", true, true);
        } else {
            mDialog = builder.create("搜索中", true);
        }
    }

    public void showLoadingDialog() {
        // Creates the dialog lazily. It shows only when the dialog is not already showing and the
        // Activity is alive.
        if (null == mDialog) {
            initLoadingDialog();
        }
        if (mDialog != null && !mDialog.isShowing() && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            mDialog.show();
        }
    }

    public void hideLoadingDialog() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                // Dropping the reference means the next show builds a new dialog. A dismiss
                // exception is caught and, under the flag, reported.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (NodeConfig.dynamicPicSearchShowLoading()) {
                SaStatisticUpload.traceAPPError("SearchViewError", "hideLoadingDialog");
            }
        }
    }

    /**
     * queryAlbumSwitch
     * 查询相册配置接口(是否已开启以图搜图功能、用户是否vip等)
     */
    public void queryAlbumSwitch(final String paramString) {

        //如果正在请求, 避免重复请求
        if (isLoadingQueryAlbumSwitch) return;

        // The guard is set before the request. Both callbacks clear it and then call
        // checkVipState, so a failed query still goes on with the values the option already holds.
        isLoadingQueryAlbumSwitch = true;
        io.reactivex.Observable<okhttp3.ResponseBody> url = HttpCenter.getInstance().getApi().queryAlbumSwitch();
        HttpCenter.getInstance().request(url,
                new HttpObserver<JSONObject>("/commoditysearch/api/v3/search/queryAlbumSwitch") {
                    @Override
                    protected void onFailure(ApiException e) {
                        isLoadingQueryAlbumSwitch = false;
                        checkVipState(paramString);
                    }

                    @Override
                    protected void onSuccess(JSONObject entity) {
                        isLoadingQueryAlbumSwitch = false;
                        try {
                            // Missing keys leave the option unchanged. The finally block runs
                            // checkVipState even when parsing throws.
                            if (entity != null && entity.has("result")) {
                                JSONObject result = entity.getJSONObject("result");
                                if (result.has("imageSearchSwitch")) {
                                    boolean imageSearchSwitch = result.getBoolean("imageSearchSwitch");
                                    option.setOpenImageSearch(imageSearchSwitch);
                                }
                                if (result.has("vipStatus")) {
                                    int vipStatus = result.getInt("vipStatus");
                                    // The numeric status is mapped to a boolean by WgUser.isVip.
                                    option.setVip(WgUser.isVip(vipStatus));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            checkVipState(paramString);
                        }
                    }
                });
    }


    /**
     * 开启图搜功能
     */

    private void setPhotoSearchCheck() {
        io.reactivex.Observable<okhttp3.ResponseBody> url = HttpCenter.getInstance().getApi().photoSearchCheck();
        HttpCenter.getInstance().request(url, new HttpObserver<JSONObject>("/service/album/album_user_setting_operation.jsp?act=save_settings&setting_type=photo_search_check") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("开启图搜接口失败==>", e.getMessage());
                ToastUtils.showShort("该功能尚未开启，请前往【我】→【设置】中开启【以图搜图】功能");
            }

            @Override
            protected void onSuccess(JSONObject entity) {
                try {
                    // The switch is marked open locally right away, so the next tap can reach the
                    // picker without another query.
                    option.setOpenImageSearch(true);
                    new WgDialog.Builder(mContext).setTitle("开启成功")
                            .setSubTitle("正在同步您的图片，预计一个小时后可使用图搜")
                            .setRightBtnText("确定")
                            .setRightBtnTextColor(getResources().getColor(R.color._49C167)).create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 判断是B端用户还是App用户
     */
    private void initSearchHintTip() {
        // On success, isBUser and both hints are set. The direct assignment matters because
        // setEtHintText keeps the stored hint for a business user unless it contains "搜好友". On
        // failure the defaults remain.
        ICommonService service = Shadow.getService(ICommonService.class);
        service.checkUserType(new CallBack<Boolean, String>() {
            @Override
            public void success(Boolean isBUser, String msg) {
                WgSearchView.this.isBUser = isBUser;
                if (isBUser) {
                    WgSearchView.this.defaultHintTip = "标题/简称/搜索码/货号";
                    WgSearchView.this.hint = "标题/简称/搜索码/货号";
                }else {
                    WgSearchView.this.defaultHintTip = "搜索";
                    WgSearchView.this.hint = "搜索";
                }
                WgSearchView.this.setEtHintText(WgSearchView.this.hint);
            }

            @Override
            public void failed(Boolean a, String msg) {
            }
        });
    }



    /**
     * When set, upload hands showing the dialog, with a 200 ms delay, to the host instead of
     * posting it here.
     */
    private IShowLoadingDialogCallback mShowLoadingDialogCallback = null;

    public interface IShowLoadingDialogCallback {
        public void onShowLoadingDialog(int delayMillis);
    }

    public void setShowLoadingDialogCallback(IShowLoadingDialogCallback callback) {
        mShowLoadingDialogCallback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleanup happens only under the flag. It drops the listener, so a late upload result
        // reaching search() only hides the dialog, cancels any pending show and dismisses the
        // dialog.
        if (NodeConfig.dynamicPicSearchShowLoading()) {
            listener = null;
            mShowLoadingDialogCallback = null;
            if (mHandler != null) {
                mHandler.removeCallbacks(mShowDialogRunnable);
                mHandler = null;
            }
            hideLoadingDialog();
        }
    }
}
