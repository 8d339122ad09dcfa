/*
 * Hosts the batch image capture web page in a single fragment and bridges it to native features.
 * onContentCreate places CatchImageFragment under the tag held in TAG_CATCH. getCallBack gives
 * that fragment's JavaScript handler callbacks that show dialogs, swap the title-bar menu and push
 * messages back to the page. The camera menu stores SELECT_FOR_SHARE in mEnterSelectFlag before
 * opening the album picker, and resultCallback reads that flag when media comes back to decide
 * whether to pass it to ShareActivity. A file picked through openFileChooser comes back through
 * onActivityResult, is copied to a temp file and uploaded, and uploadFileCallBack reports the
 * upload's progress to the page.
 */
package com.draterex.dragon.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.app.framework.notification.TopicSubscriber;
import com.efs.sdk.launch.LaunchManager;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.OnGetJavaCallback;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.dialog.CatchImgFavDialog;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.userProvider.AddToFavoriteProvider;
import com.draterex.dragon.userProvider.AddToFavoriteStatus;
import com.draterex.dragon.userProvider.FavoriteInfo;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.FragmentController;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.AlbumViewModel;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.umeng.pagesdk.PageManger;
import com.umeng.socialize.UMShareAPI;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGetJavaCallback so that CatchImageFragment can cast its host activity and get its
 * JavaScript callbacks from getCallBack.
 */
public class CatchImageActivity extends BaseTitleActivity implements OnGetJavaCallback {
    /**
     * Tag used both to register the fragment with FragmentController and to look it up again in
     * getFragment, so the two uses must share this value.
     */
    public String                TAG_CATCH           = "catch";
    private FragmentController   mFragmentController;
    /**
     * Values held in mEnterSelectFlag. SELECT_FOR_SEARCH switches the picker to select mode 2.
     * SELECT_FOR_SHARE picks the publish style and channel 1, and it is the only value
     * resultCallback acts on.
     */
    private final static int     SELECT_FOR_SEARCH    = 101;
    private final static int     SELECT_FOR_SHARE     = 102;
    private final static int     SELECT_FOR_OTHERS    = 103;
    private       TextView       right_text;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_catch;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // The controller is built with the one tag it manages, and changeFragment then shows
        // CatchImageFragment in the container; getFragment depends on this registration.
        mFragmentController = new FragmentController(this, new String[]{TAG_CATCH});
        mFragmentController.changeFragment(TAG_CATCH, R.id.activity_catch_container, CatchImageFragment.class);
        initSubscriber();
        initView(contentView);
    }

    private void initView(View view) {
        right_text = findViewById(R.id.right_text);

        try {
            // Build.VERSION.SDK is a string, so it is parsed here; a parse failure is caught and
            // only printed, which leaves the window flags unchanged.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets up the camera menu before the title icons are adjusted and the title is set.
        initActivityRightButton();

        // Only the back icon is shown, and it finishes the activity directly instead of going
        // through goBack.
        icon_close.setVisibility(View.GONE);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setTitleText("批量抓图");
    }

    /**
     * Puts both a click and a long-click listener on the camera menu. A click opens the album
     * sheet with the camera shown. A long click skips the picker and opens ShareActivity at once
     * with flag new_add.
     */
    public void initActivityRightButton() {
        right_text.setVisibility(View.GONE);
        enableMenu(R.drawable.camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the picker opens, because enterSelectMedia and resultCallback
                // both read it.
                mEnterSelectFlag = SELECT_FOR_SHARE;
                showSelectSpinner(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        enableMenu(R.drawable.camera, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mEnterSelectFlag = SELECT_FOR_SHARE;
                Intent intent = new Intent();
                intent.putExtra("flag", "new_add");
                ShareActivity.intentMe(CatchImageActivity.this, intent);
                return true;
            }
        });
    }

    /**
     * Shows a bottom sheet backed by AlbumViewModel that fills the width. Choosing an album calls
     * enterSelectMedia(2, 10), which asks for type 2 with at most 10 items; the view model's
     * onClick actions are ignored.
     */
    private void showSelectSpinner(boolean isShowCamera) {
        new BaseDialog<AlbumViewModel>(this) {
            @Override
            public AlbumViewModel initViewModel() {
                return new AlbumViewModel(CatchImageActivity.this,
                        isShowCamera,
                        false, new AlbumViewModel.OnSelectAlbumListenr() {
                    @Override
                    public void OnSelectAlbum() {
                        enterSelectMedia(2, 10);
                    }

                    @Override
                    public void onClick(View view, String action) {

                    }
                });
            }
        }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).show();
    }

    /**
     * Builds picker options from mEnterSelectFlag and opens the photo picker, whose results arrive
     * in resultCallback. Example: SELECT_FOR_SHARE gives select mode 1, style 发布 and channel 1;
     * SELECT_FOR_SEARCH gives mode 2, style 其他 and channel 0; any other value gives mode 1, style
     * 其他 and channel 0.
     */
    private void enterSelectMedia(int type, int count) {
        int SelectMode = (mEnterSelectFlag == SELECT_FOR_SEARCH) ? 2 : 1;

        String style;
        int channel = 0;
        if (mEnterSelectFlag == SELECT_FOR_SHARE) {
            style = "发布";
            channel = 1;
        } else {
            style = "其他";
        }

        FunctionOptions options = new FunctionOptions.Builder()
                .setStyle(style)
                .setChannel(channel)
                .setType(type)
                .setMaxSelectNum(count)
                .setSelectMode(SelectMode)
                .setVideoS(300L)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .create();

        // PictureConfig is used as a singleton that is handed resultCallback; onDestroy calls
        // releaseResultCallback to pair with this call.
        PictureConfig.getInstance().init(options).openPhoto(this, resultCallback);
    }

    @Override
    public JavascriptHandler.CallBack getCallBack(WebViewCommon mWeb) {
        return new JavascriptHandler.CallBack() {
            @Override
            public void showSaveFav() {
                showFavDialog();
            }

            @Override
            public void showFinishMenu(boolean isShow) {
                // When the page asks for a finish menu, the title menu becomes a 完成 text button.
                // That button calls closeIMM and sends a type 6 finish JSObject to the fragment's
                // web view; when the page hides the menu, hideCamera is called instead.
                if (isShow) {
                    enableMenu("完成", v -> {
                        closeIMM();
                        JSObject<String> jsObject = new JSObject<String>(6, "finish");
                        // The fragment lookup can return null, so the handler call is skipped in
                        // that case while the click is still tracked.
                        BaseWebViewFragment fragment = getFragment();
                        if (fragment != null) {
                            fragment.callHandler(GsonFactory.getSingletonGson().toJson(jsObject), s -> {
                                NLog.e(TAG, s);
                            });
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    hideCamera();
                }

            }

            @Override
            public void showAttentionMenu(boolean isShow, String title, boolean canClick, boolean select) {

            }

            @Override
            public void start() {
                showProgressDialog();
            }

            @Override
            public void end() {
                hideProgressDialog();
            }

            @Override
            public void setRightBtn(RightBtnBean rightBtn) {

            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
            }

            @Override
            public void cacheDataNotify(String s) {
                // Wraps the data string as a type 20 JSObject and sends it to the functionInJs
                // handler of the web view passed to getCallBack, not the one found through
                // getFragment.
                JSObject<String> jsObject = new JSObject<>(20, s);
                mWeb.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
            }

            @Override
            public void openFileChooser(String[] acceptTypes, int mode) {
                // Opens the system content picker for any type; when the page passes accepted MIME
                // types, EXTRA_MIME_TYPES narrows the choice. The result comes back to
                // onActivityResult under OPEN_FILE_CHOOSER_RESULT.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                if (acceptTypes != null && acceptTypes.length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                }
                startActivityForResult(intent, OPEN_FILE_CHOOSER_RESULT);
            }
        };
    }

    /**
     * Request code that onActivityResult matches to tell file-chooser results apart from other
     * results, such as those passed on to UMShareAPI.
     */
    public static final int OPEN_FILE_CHOOSER_RESULT           = 1000;

    /**
     * Casts whatever the controller holds under TAG_CATCH; every caller here checks the result for
     * null before using it.
     */
    public BaseWebViewFragment getFragment() {
        return (BaseWebViewFragment) mFragmentController.getFragment(TAG_CATCH);
    }

    /**
     * Records why the picker was opened and is read both when options are built and when results
     * return. It starts at 0, which matches none of the SELECT_ constants.
     */
    private int mEnterSelectFlag;

    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                ShareActivity.albumStartActivity(CatchImageActivity.this, (ArrayList<LocalMedia>) resultList, "批量抓图");
            }
        }

        @Override
        public void onSelectSuccess(LocalMedia media) {
            // A null item, or a selection not made for sharing, is dropped without opening
            // anything.
            if (media == null || mEnterSelectFlag != SELECT_FOR_SHARE) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("flag", "new_add");
            intent.putExtra("enter_share_not_clone", true);
            // Both branches put the same extras, and only the thumbnail source differs. When no
            // thumbnail exists, one is made from the media path behind a progress dialog, and
            // ShareActivity opens only once thumbPath arrives.
            if (TextUtils.isEmpty(media.getVideoThumb())) {
                showProgressDialog();
                BitmapDecodeUtil.getVideoThumb(media.getPath(), 0, thumbPath -> {
                    hideProgressDialog();
                    intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + media.getPath());
                    intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + thumbPath);
                    intent.putExtra("ACT_ITEM_VIDEO_DURATION", media.getDuration());
                    intent.putExtra("ACT_ITEM_TYPE", 1);
                    intent.putExtra("is_photograph", media.isIs_photograph());
                    ShareActivity.intentMe(CatchImageActivity.this, intent);
                });
            } else {
                intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + media.getPath());
                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + media.getVideoThumb());
                intent.putExtra("ACT_ITEM_VIDEO_DURATION", media.getDuration());
                intent.putExtra("ACT_ITEM_TYPE", 1);
                intent.putExtra("is_photograph", media.isIs_photograph());
                ShareActivity.intentMe(CatchImageActivity.this, intent);
            }

        }
    };

    /**
     * Used when the page asks to save a favorite. The dialog's content goes straight to the
     * fragment's callHandler, and the reply is ignored.
     */
    private void showFavDialog() {
        CatchImgFavDialog dialog = new CatchImgFavDialog(this, true);
        dialog.setJsCallback(content -> {
            if (getFragment() != null) {
                getFragment().callHandler(content, result -> {

                });
            }
        });
        dialog.show();
    }

    //传递收藏夹信息
    private FavoriteInfo        mFavoriteInfo;
    private JsonLoader          mSaveFavoriteJsonLoader;
    //收藏夹
    private MaterialDialog      favDialog;

    /**
     * Handles add-to-favorite results by casting data to AddToFavoriteStatus. Status 1 resets and
     * dismisses the dialog, copies the new ID into mFavoriteInfo, notifies the page with a type 3
     * JSObject and shows a success toast. Any other status only resets the button and shows
     * mErrMsg.
     */
    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object data) {
            AddToFavoriteStatus status = (AddToFavoriteStatus) data;
            if (status.mSubscriberStatus == 1) {
                if (favDialog != null) {
                    // The button is restored in both branches because the save click disables it
                    // and changes its text to 收藏中.
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                    favDialog.dismiss();
                }
                if (mFavoriteInfo != null) {
                    mFavoriteInfo.mID = status.mFavoriteInfo.mID;
                }
                JSObject<String> jsObject = new JSObject<>(3, "");
                BaseWebViewFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.callHandler(GsonFactory.getSingletonGson().toJson(jsObject), result -> {

                    });
                }
                ToastUtils.showShort("收藏成功");
            } else {
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                }
                ToastUtils.showShort(status.mErrMsg);
            }
        }
    };

    /**
     * Starts a fresh FavoriteInfo and an empty title/URL form, and dismisses any earlier dialog so
     * that favDialog holds only the newest one.
     */
    private void showFavDlg() {
        mFavoriteInfo = new FavoriteInfo();

        //加载fav_dlg文件，在此文件中将调用上述控件
        final View view = getLayoutInflater().inflate(R.layout.fav_dlg, null);

        final EditText title_edit = view.findViewById(R.id.fav_title);
        title_edit.setText("");

        final EditText url_edit = view.findViewById(R.id.fav_url);
        url_edit.setText("");

        if (favDialog != null) {
            favDialog.dismiss();
        }

        favDialog = new MaterialDialog(this);
        favDialog.setContentView(view).setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title and URL must both be non-empty; each missing field shows its own
                        // toast and returns before any request starts.
                        if (TextUtils.isEmpty(title_edit.getText().toString())) {
                            ToastUtils.showShort("请输入标题");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if (TextUtils.isEmpty(url_edit.getText().toString())) {
                            ToastUtils.showShort("请输入链接");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Disabling the button blocks repeat saves until mAddToFavoriteSubscriber
                        // turns it back on.
                        favDialog.getPositiveButton().setText("收藏中...");
                        favDialog.getPositiveButton().setEnabled(false);

                        mFavoriteInfo.mFavTitle = title_edit.getText().toString();
                        mFavoriteInfo.mFavURL = url_edit.getText().toString();
                        // Each save builds a new loader and keeps it in mSaveFavoriteJsonLoader so
                        // that the cancel button can stop it.
                        AddToFavoriteProvider provider = new AddToFavoriteProvider(mFavoriteInfo);
                        mSaveFavoriteJsonLoader = new JsonLoader(provider);
                        mSaveFavoriteJsonLoader.load();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSaveFavoriteJsonLoader != null) {
                            mSaveFavoriteJsonLoader.cancel();
                        }
                        favDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setTitle("收藏");
        favDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                favDialog.dismiss();
            }
        });
        favDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unAllSubScriber();

        // Pairs with the openPhoto call in enterSelectMedia, which handed resultCallback to the
        // PictureConfig singleton.
        PictureConfig.releaseResultCallback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI before the resultCode check, so it also gets
        // results that were not RESULT_OK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + " === " + resultCode);
        // Results that are not RESULT_OK stop here, so the chooser branch handles successful picks
        // only.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == OPEN_FILE_CHOOSER_RESULT) {
            if (data.getData() == null) return;

            // The temp file is named after the current time in milliseconds inside the tempSave
            // directory. copyMediaByUri copies the chosen content there and returns the local path
            // that is then uploaded.
            String path = FileUtil.getFileName(DirType.tempSave,
                    String.format("%s", System.currentTimeMillis()));
            String filePath = Shadow.getService(ICommonService.class).copyMediaByUri(data.getData().toString(), path);
            Log.e(TAG, "OPEN_FILE_CHOOSER_RESULT: " + filePath);

            // A success reports progress 100 with the parsed response, and a failure reports 0
            // with the error message. Progress updates are passed on except at 100, which is left
            // to onSuccess so the page sees 100 only once.
            TxCloudUploader.upload(filePath, UploadHelper.getTempDeleteUploadKey(filePath), new TxCloudUploader.UploadCallback() {
                @Override
                public void onSuccess(String json, long fileSize, String objectKey) {
                    uploadFileCallBack(JsonUtils.getJSONObject(json), 100, "");
                }

                @Override
                public void onFail(String errMsg) {
                    uploadFileCallBack(JsonUtils.getJSONObject(), 0, errMsg);
                }

                @Override
                public void onProgress(int progress) {
                    if (progress != 100) {
                        uploadFileCallBack(JsonUtils.getJSONObject(), progress, "");
                    }
                }
            });
        }
    }

    /**
     * Adds progress to the payload and, on error, also adds httpCode 500 and httpMessage; the
     * payload is then wrapped as type 32 data for functionInJs. Example: a failure with message m
     * sends type 32 with data holding progress 0, httpCode 500 and httpMessage m. Nothing is sent
     * once the fragment or its web view is gone.
     */
    private void uploadFileCallBack(JSONObject jsonObject, int progress, String errMsg) {
        try {
            if (getFragment() != null && getFragment().mWebView != null) {
                jsonObject.put("progress", progress);
                if (!TextUtils.isEmpty(errMsg)) {
                    jsonObject.put("httpCode", 500);
                    jsonObject.put("httpMessage", errMsg);
                }
                JSONObject json = new JSONObject();
                json.put("type", 32);
                json.put("data", jsonObject);
                String val = json.toString();
                getFragment().mWebView.callHandler("functionInJs", val, response -> NLog.e(TAG, response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initSubscriber() {

    }

    private void unAllSubScriber() {
    }

    @Override
    protected void goBack() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace calls bracket super.onCreate, so the measured span covers the base class's
        // setup.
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
        // Unlike the other LaunchManager calls, this one comes after super and passes false.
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
