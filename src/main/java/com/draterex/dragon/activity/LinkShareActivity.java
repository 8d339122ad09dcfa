/*
 * Edits one link post, with its cover image, title, tags and visibility, and then saves it or
 * sends it to a share target picked from a panel. The post lives in one ShareData built from the
 * intent by initData; the views, the tag delegate callbacks and the picker callback all write into
 * it. On save or share, localImage2Net compresses and uploads a local cover through the Qiniu
 * UploadManager using a token requested at startup, then either saves the post with WgFileSave or
 * passes the share type to dealShareTypeConfirm. The save result arrives as an AddToAlbumStatus
 * event, and share downloads report back through mHandler messages. Subscriptions are made in
 * onContentCreate before any request fires and are removed in onDestroy.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.hjq.gson.factory.GsonFactory;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadUtil;
import com.draterex.base.utils.ContextUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.luban.Compresser;
import com.draterex.dragon.luban.SimpleCompressListener;
import com.draterex.dragon.remark.TagDelegate.ClickListener;
import com.draterex.dragon.remark.TagDelegate.TagDelegateImpl;
import com.draterex.dragon.remark.TagDelegate.TagViewInterface;
import com.draterex.dragon.remark.goodsPrivate.GoodsPrivateViewInterface;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.statistic.SaStatisticGoods;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.draterex.dragon.userProvider.GetDigitalWatermarkProvider;
import com.draterex.dragon.userProvider.GetUploadTokenProvider;
import com.draterex.dragon.userProvider.GetUploadTokenStatus;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.BubbleView;
import com.draterex.dragon.widget.ConfirmDialog;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.upload.UploadTrack;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jni.WaterMakeHandler;

import org.json.JSONObject;

/**
 * 链接分享
 */
public class LinkShareActivity extends BaseTitleActivity implements TagViewInterface, GoodsPrivateViewInterface {
    /**
     * Cover used by initIntentData when the intent carries no images; because it starts with
     * "http", localImage2Net never uploads it.
     */
    public static final String DEFAULT_LINK_ICON = "https://img.cdn.example/default-link.jpg";
    /**
     * Topic used to request the token, to subscribe mUploadTokenSubscriber and to unsubscribe it,
     * so all three uses must match or the token never arrives.
     */
    private static final String LINK_SHARE_GET_UPLOAD_TOKEN = "LINK_SHARE_GET_UPLOAD_TOKEN";

    /**
     * Cover preview; tapping it opens the picker, just as mAddView does.
     */
    private ImageView src;
    private TextView mLinkDesc;
    private View mAddView;
    private TextView mTvTag;
    private View mLlTag;
    /**
     * Suggestion bubble for tags; setTag hides it once tags are set, and onActivityResult with
     * request code 1 hides it too.
     */
    private BubbleView mTagBubble;
    private TextView mTvPersonanl;
    private View mRlPersonal;

    private View mPrivateBubble;

    private EditText mTvTitle;

    /**
     * Indexed by mShareData.personal and by the popup position, so personal must be 0 or 1
     * wherever it reaches bindDataToView or setPrivate.
     */
    private String[] mGoodPersonalType = {"公开：所有粉丝可见", "私密：仅自己可见"};
    private TextView mSaveLink;

    /**
     * Share panel built by Utils.showShareSelectDlg; dealShareTypeConfirm dismisses it when it
     * finishes or rejects a choice.
     */
    private BaseDialog mDialog;


    /**
     * Created anew by each initData call; onResume and setTag dereference it, so initData must run
     * before either.
     */
    private TagDelegateImpl mDelegate;






    /**
     * Working copy of the post; initData replaces the whole object, so no other code should hold
     * an old reference to it.
     */
    private ShareData mShareData;
    /**
     * Snapshot handed, next to the working copy, to the share-and-save call in mHandler and in
     * case 107. It stays an empty ShareData when the intent sets enter_share_not_clone.
     */
    private ShareData mShareDataBak = new ShareData();


    /**
     * Tags of a post that is not the user's own; they are only offered as a history suggestion and
     * never written to mShareData.tags.
     */
    private String otherTags;

    /**
     * Read from ACT_SOURCE_TYPE and passed to every WgFileSave.saveAlbumFuncOnly call; when true
     * the screen title is always the "add" text.
     */
    private boolean mJoinTheme;

    /**
     * Order matters: subscriptions first so no token or save event is missed, then the token
     * request, then views, because bindDataToView in initData writes into them, then listeners.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // Stores the moment the editor opened in WgStorage under goods_edit_view_in_time.
        WgStorage.put("goods_edit_view_in_time", System.currentTimeMillis());


        enableBack(true);
        enableMenu("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no login, checkLogin opens LaunchActivity and the tap does nothing else;
                // without storage permission it only asks for it, and the user must tap again.
                if (checkLogin()) {
                    if (!BaseActivity.checkStorage()) {
                        requestStoragePermission();
                    } else {
                        // The callback runs once a target is picked: it stores the share type,
                        // copies the trimmed title into both title fields, and lets localImage2Net
                        // upload the cover before dispatching. The save button copies the title
                        // untrimmed.
                        mDialog = Utils.showShareSelectDlg(LinkShareActivity.this, mHandler, false,
                                true, (shareType, extraType) -> {
                                    mShareType = shareType;
                                    mShareData.title = mShareData.saveShareTitle = mTvTitle.getText().toString().trim();
                                    localImage2Net();
                                }, false, mShareData, null);

                        // Shows the panel only when a dialog was built and is not already visible.
                        if (mDialog != null && !mDialog.isShowing()) {
                            mDialog.showSharePanelCustomWidth();
                        }
                    }
                }
            }
        });
        setMenuEnable(true, R.color.white);

        initSubscribe();
        initUpload();
        initView(contentView);
        initData();
        initEvent();

        // Without an item id, or when joining a theme, this is a new post; otherwise it is an
        // edit.
        if (TextUtils.isEmpty(mShareData.item_id) || mJoinTheme) {
            setTitleText("添加图文");
        } else {
            setTitleText("编辑图文");
        }
        // Label for the view statistic: an own album outside new edit is counted as an edit, a
        // missing item id as a publish, anything else as a forward.
        SaStatisticGoods.viewEditGoods(mShareData.isMyAlbumWithoutNewEdit() ? "编辑" : TextUtils.isEmpty(mShareData.item_id) ? "发布"
                :"转发", "");
    }

    /**
     * 检查登录
     */
    private boolean checkLogin() {
        // Launches LaunchActivity through bottomActivity with topActivity as the class context;
        // callers treat false as "stop here".
        boolean isLogin = Utils.isLogin();
        if (!isLogin) {
            Intent intent = new Intent();
            intent.setClass(BaseActivity.topActivity(), LaunchActivity.class);
            BaseActivity.bottomActivity().startActivity(intent);
        }
        return isLogin;
    }


    /**
     * Stays null until mUploadTokenSubscriber gets a success event; the compress callback refuses
     * to upload while it is null.
     */
    private UploadTokenBean uploadTokenBean;
    private UploadManager mUploadManager;
    private UpCompletionHandler mUploadHandler;

    /**
     * Fires the token request asynchronously and prepares the one uploader and completion handler
     * shared by all uploads.
     */
    private void initUpload() {
        GetUploadTokenProvider uploadTokenProvider = new GetUploadTokenProvider(LINK_SHARE_GET_UPLOAD_TOKEN);
        new JsonLoader(uploadTokenProvider).load();

        mUploadManager = new UploadManager();
        // Only a successful response is acted on. The cover then becomes the uploaded URL, and
        // flow continues just as for an http cover in localImage2Net.
        mUploadHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Clearing both lists first leaves exactly one image, the uploaded one, in
                    // each.
                    if (mShareData.mSelectedImg.size() > 0) mShareData.mSelectedImg.clear();
                    if (mShareData.goods_imgs_source.size() > 0) mShareData.goods_imgs_source.clear();

                    // The public URL is the mapping domain with the key appended and no separator
                    // added here, so a key "k.jpg" after a domain ending in "/" gives ".../k.jpg".
                    String url = UploadUtil.getMappingDomain(uploadTokenBean) + key;
                    mShareData.mSelectedImg.add(url);
                    mShareData.goods_imgs_source.add(url);
                    // mShareType 0, its initial value, is the save-only path. A true result means
                    // a save request is running, whose AddToAlbumStatus event closes the progress
                    // dialog; false closes the screen at once.
                    if (mShareType == 0) {
                        if (WgFileSave.saveAlbumFuncOnly(mShareData, mJoinTheme)) {
                            showProgressDialog();
                        } else {
                            finish();
                        }
                    } else {
                        dealShareTypeConfirm(mShareType, mShareData);
                    }
                }
            }
        };
    }

    /**
     * 若link的图片是本地的，将图片上传七牛得到网络图片
     */
    private void localImage2Net() {
        // For share type 123 no upload happens. An own post is shared directly; any other post
        // must pass the permission check and is saved first, and mAddToAlbumSubscriber then shares
        // it once the new ids arrive.
        if (mShareType == 123) {
            if (mShareData.isMyAlbum) {
                ShareH5LinkUtils.shareH5Link(mContext, mShareData);
            } else {
                // 当前非自己图文，会保存新的图文到图文列表
                if (!ShareH5LinkUtils.checkH5LinkPermission(this)) return;

                showProgressDialog();
                WgFileSave.saveAlbumFuncOnly(mShareData, mJoinTheme);
            }
        } else {
            // Only link-type data (type 3) with at least one image goes on; anything else returns
            // with nothing saved or shared.
            if (mShareData.type != 3 || mShareData.mSelectedImg.size() <= 0) return;

            String src = mShareData.mSelectedImg.get(0);
            if (!src.startsWith("http")) {
                String path;
                if (src.startsWith("file://")) {
                    path = src.replace("file://", "");
                } else {
                    path = src;
                }

                // The compressed copy goes in the app download directory, named after the current
                // millisecond time.
                File dstFile = new File(FileUtil.getAppDir(DirType.downloadWSXC), String.valueOf(System.currentTimeMillis()));
                showProgressDialog();
                // Upload starts only after compression succeeds. The key comes from the file name,
                // and UploadTrack wraps mUploadHandler before the upload reports back.
                Compresser.getInstance().compressSingleFile(path, dstFile.getAbsolutePath(), new SimpleCompressListener() {
                    @Override
                    public void onSuccess(File fileCompressed) {
                        super.onSuccess(fileCompressed);
                        // The token request has not answered yet; the user gets a wait message and
                        // must trigger the action again.
                        if (uploadTokenBean == null) {
                            ToastUtils.showShort("正在初始化上传组件，请稍等");
                        } else {
                            mUploadManager.put(fileCompressed, UploadUtil.getFileKey(uploadTokenBean, fileCompressed.getName()),
                                    uploadTokenBean.getSessionToken(), UploadTrack.INSTANCE.proxyUpCompletionHandler(mUploadHandler), null);
                        }
                    }
                });
            } else {
                // An http cover needs no upload, so this repeats the branching done after a
                // successful upload.
                if (mShareType == 0) {
                    if (WgFileSave.saveAlbumFuncOnly(mShareData, mJoinTheme)) {
                        showProgressDialog();
                    } else {
                        finish();
                    }
                } else {
                    dealShareTypeConfirm(mShareType, mShareData);
                }
            }
        }
    }

    /**
     * Each subscription here has a matching unsubscribe in unSubscribe, called from onDestroy.
     */
    private void initSubscribe() {
        NotificationCenter.defaultCenter().subscriber(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().subscriber(LINK_SHARE_GET_UPLOAD_TOKEN, mUploadTokenSubscriber);
        NotificationCenter.defaultCenter().subscriber("getvipobject", mGetVipObjSubscriber);
    }

    private void initView(View content) {
        src = (ImageView) content.findViewById(R.id.iv_link);
        mLinkDesc = (TextView) content.findViewById(R.id.tv_desc);
        mAddView = content.findViewById(R.id.fl_add);
        mTvTag = (TextView) content.findViewById(R.id.tv_tags);
        mLlTag = content.findViewById(R.id.ll_tags);
        mRlPersonal = content.findViewById(R.id.rl_personal);
        mTagBubble = (BubbleView) content.findViewById(R.id.bubble_history_tags);
        mPrivateBubble = content.findViewById(R.id.bubble_private);
        mTvPersonanl = (TextView) content.findViewById(R.id.tv_personal);
        mSaveLink = (TextView) content.findViewById(R.id.save_link);
        mTvTitle = (EditText) content.findViewById(R.id.goods_title);
    }

    /**
     * Reloads tags from js_save_theme_tags, the key that initData and setTag write, and hands them
     * to the delegate; mDelegate must already exist.
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        mShareData.tags = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_save_theme_tags", "");
        mDelegate.setTagAlbumTag(mShareData.tags);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * The add button and the cover preview both open the same one-image picker.
     */
    private void initEvent() {
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterSelectMedia();
            }
        });
        src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterSelectMedia();
            }
        });
        mRlPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出popupwindow 选择可见范围
                showPersonalSpinner(v, mShareData.personal);
            }
        });
        mSaveLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // mShareType keeps the last target picked in the share panel, so after a share
                    // choice this button follows that type instead of saving. Type 0 saves only
                    // when a link href is present; 122 saves directly; anything else just closes.
                    if (mShareType == 0) {
                        mShareData.title = mShareData.saveShareTitle = mTvTitle.getText().toString();
                        if (TextUtils.isEmpty(mShareData.linkHref)) {
                            ToastUtils.showShort("未识别到链接");
                        } else {
                            localImage2Net();
                        }
                    } else if (mShareType == 122) {
                        if (WgFileSave.saveAlbumFuncOnly(mShareData, mJoinTheme)) {
                            showProgressDialog();
                        } else {
                            finish();
                        }
                    } else {
                        // Any other remembered share type closes the screen without saving.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void goBack() {
        finish();
    }

    /**
     * Only an intent carrying a data URI replaces the current one and reruns initData, which
     * rebuilds mShareData, the delegate and the views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            setIntent(intent);
            initData();
        }
    }

    /**
     * Clears js_save_theme_tags, builds mShareData from a serialized "ShareData" extra or from
     * separate extras, then writes the post's tags back so the key mirrors the loaded post.
     */
    private void initData() {
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_tags", "");
        if (getIntent().hasExtra("ShareData")) {
            mShareData = (ShareData) getIntent().getSerializableExtra("ShareData");
            // A serialized post always gets a snapshot, unlike the separate-extras path, which can
            // skip it.
            mShareDataBak = ShareData.clone(mShareData);
        } else {
            mShareData = new ShareData();
            initIntentData();
        }
        // A new delegate on every call, so tag state from an earlier intent is dropped.
        mDelegate = new TagDelegateImpl(this);

        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_tags", mShareData.tags);
        bindDataToView();

        // A watermark value of 0 is fetched by item and album id; success overwrites it whenever
        // it arrives, and failure leaves 0.
        if (mShareData.digital_watermark == 0) {
            GetDigitalWatermarkProvider.getInstance().setParams(mShareData.item_id, mShareData.album_id).setCallBack(new CallBack<DigitalWatermarkBean, Integer>() {
                @Override
                public void success(DigitalWatermarkBean data, Integer type) {
                    mShareData.digital_watermark = data.digital_watermark;
                }

                @Override
                public void failed(DigitalWatermarkBean data, Integer type) {

                }
            }).load();
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Images from the intent go into both lists in the same order; with none, the default icon
        // fills both.
        if (intent.hasExtra("ACT_SHARE_IMGS_MAIN")) {
            ArrayList<String> shareImgsMain = intent.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
            mShareData.mSelectedImg.addAll(shareImgsMain);
            mShareData.goods_imgs_source.addAll(shareImgsMain);
        } else {
            // 无图则使用默认图标
            mShareData.mSelectedImg.add(DEFAULT_LINK_ICON);
            mShareData.goods_imgs_source.add(DEFAULT_LINK_ICON);
        }

        if (intent.hasExtra("ACT_SHARE_FROM_SHARE_TYPE")) {
            mShareData.add_img_method = intent.getStringExtra("ACT_SHARE_FROM_SHARE_TYPE");
        }

        // Defaults to 0 when the extra is absent.
        mShareData.isNeedVip = intent.getIntExtra("act_need_vip", 0);
        if (intent.hasExtra("ACT_SHARE_ALBUM_ID")) {
            mShareData.album_id = intent.getStringExtra("ACT_SHARE_ALBUM_ID");
        }
        if (intent.hasExtra("ACT_SHARE_ITEM_ID")) {
            mShareData.item_id = intent.getStringExtra("ACT_SHARE_ITEM_ID");
        }
        if (intent.hasExtra("digital_watermark")) {
            mShareData.digital_watermark = intent.getLongExtra("digital_watermark", 0);
        }
        if (intent.hasExtra("addedWatermarks")) {
            mShareData.addedWatermarks = intent.getIntegerArrayListExtra("addedWatermarks");
        }
        if (intent.hasExtra("act_link")) {
            mShareData.link = intent.getStringExtra("act_link");
        }
        // May be null; the save button treats null or empty as "no link found".
        mShareData.linkHref = intent.getStringExtra("ACT_ITEM_LINK_HREF");
        mShareData.linkTitle = intent.getStringExtra("ACT_SHARE_LINK_TITLE");
        // A missing title becomes "" so later trim and isEmpty calls have a value.
        mShareData.title = intent.getStringExtra("ACT_SHARE_TITLE") == null ? "" : intent.getStringExtra("ACT_SHARE_TITLE");
        mShareData.personal = intent.getIntExtra("ACT_ITEM_PERSONAL", 0);
        // Forced to 3, the only type for which localImage2Net uploads a cover.
        mShareData.type = 3;
        mShareData.isMyAlbum = intent.getBooleanExtra("ACT_ITEM_IS_MY", false);
        // Only the user's own posts keep intent tags on the post; other posts keep them apart as
        // otherTags.
        if (mShareData.isMyAlbum()) {
            mShareData.tags = intent.getStringExtra("ACT_ITEM_TAGS");
        } else {
            otherTags = intent.getStringExtra("ACT_ITEM_TAGS");
        }

        mJoinTheme = intent.getBooleanExtra("ACT_SOURCE_TYPE", false);
        mShareData.mJoinTheme = mJoinTheme;
        // Without the snapshot, mShareDataBak keeps its earlier value: the empty field initializer
        // on first run, or the previous post after onNewIntent.
        if (!intent.getBooleanExtra("enter_share_not_clone", false)) {
            mShareDataBak = ShareData.clone(mShareData);
        }
    }

    private void bindDataToView() {
        // history_tags is written by saveTags after a successful save.
        String historyTags = PrefsUtils.loadPrefString(LinkShareActivity.this, "history_tags", "");
        mLinkDesc.setText(mShareData.linkTitle);

        if (mShareData.mSelectedImg.size() > 0) {
            Glide.with(DragonApplication.getInstance()).load(mShareData.mSelectedImg.get(0)).centerCrop().into(src);
        }

        List<String> historyList = new ArrayList<>();
        // The list holds at most two entries: otherTags first, then the saved history, each only
        // if non-empty.
        if (!TextUtils.isEmpty(otherTags)) {
            historyList.add(otherTags);
        }
        if (!TextUtils.isEmpty(historyTags)) {
            historyList.add(historyTags);
        }
        mDelegate.setTagHistoryList(historyList);

        mTvPersonanl.setText(mGoodPersonalType[mShareData.personal]);
        mTvTitle.setText(mShareData.title);

        // Sets the title box to 5.5 lines plus 16dp of padding; with a 40px line height that is
        // 220px plus the converted padding.
        mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(mTvTitle.getLineHeight() * 5.5) + ScreenUtils.dip2px(this,16)));

    }

    private void enterSelectMedia() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(0)
                .setMaxSelectNum(1)
                .setSelectMode(2)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .setNoNeedCopy(true)
                .create();
        // One image at most; the result reaches resultCallback, which onDestroy releases through
        // PictureConfig.releaseResultCallback.
        PictureConfig.getInstance().init(options).openPhoto(this, resultCallback);
    }


    private WeakReference<Activity> mActivityWeakReference;

    /**
     * Created lazily once, then the same weak reference is returned on every call.
     */
    @Override
    public WeakReference<Activity> provideContext() {
        if (mActivityWeakReference == null) {
            mActivityWeakReference = new WeakReference<Activity>(this);
        }
        return mActivityWeakReference;
    }

    /**
     * The text shown comes from the argument, but mShareData.tags is always re-serialized with
     * Gson from the delegate's album tag, even when the argument is empty, and saved to the key
     * onResume reads.
     */
    @Override
    public void setTag(String tags) {
        if (!TextUtils.isEmpty(tags)) {
            mTagBubble.setVisibility(View.GONE);
            mTvTag.setTextColor(Color.rgb(10, 187, 7));
            mTvTag.setText(tags);
        } else {
            mTvTag.setText("通过标签给图文分类");
            mTvTag.setTextColor(Color.rgb(149, 149, 149));
        }
        mShareData.tags = GsonFactory.getSingletonGson().toJson(mDelegate.getAlbumTag());
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_tags", mShareData.tags);
    }

    @Override
    public void setTagBubble(String bubble) {
        // An empty bubble text is ignored; it does not hide a bubble already shown.
        if (!TextUtils.isEmpty(bubble)) {
            mTagBubble.setVisibility(View.VISIBLE);
            mTagBubble.setText(bubble);
        }
    }

    @Override
    public void setTagsBubble(List<String> tags, BubbleView.OnItemClickListener mOnItemClickListener) {
        mTagBubble.setVisibility(View.VISIBLE);
        mTagBubble.setTextList(tags, mOnItemClickListener);
    }

    @Override
    public void hideBubble() {
        mTagBubble.setVisibility(View.GONE);
    }

    @Override
    public void setBubbleClickListener(ClickListener listener) {
        mTagBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    @Override
    public void setOnGotoSelectPageListener(ClickListener listener) {
        mLlTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /**
     * A modal popup under the anchor; picking a row updates both the label and
     * mShareData.personal, so the position is always 0 or 1.
     */
    private void showPersonalSpinner(View anchor, int selected) {
        final ListPopupWindow lpwLanguages = new ListPopupWindow(this);
        lpwLanguages.setAdapter((new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, mGoodPersonalType)));
        lpwLanguages.setAnchorView(anchor);
        lpwLanguages.setModal(true);
        lpwLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvPersonanl.setText(mGoodPersonalType[position]);
                mShareData.personal = position;
                lpwLanguages.dismiss();
            }
        });
        lpwLanguages.show();
    }

    /**
     * Updates only the label; mShareData.personal is left unchanged.
     */
    @Override
    public void setPrivate(int personal) {
        mTvPersonanl.setText(mGoodPersonalType[personal]);
    }

    /**
     * Watchdog from message 102; it is interrupted when every download has reported, so the
     * interrupted sleep throws and 103 is never sent.
     */
    private Thread checkShareThread;
    /**
     * 0 until a share target is picked; the save paths compare against it.
     */
    private int mShareType = 0;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity. It handles 100 (one download result), 101 (copy title), 102 (start
     * downloads and watchdog) and 103 (timeout notice).
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Bundle bundleImg = msg.getData();
                    if (mShareData == null) {
                        return;
                    }
                    // Code 1 records url to file name, code 2 counts a failure, and every result
                    // lowers the pending count.
                    int result = bundleImg.getInt("code");
                    if(result == 1){//成功
                        downImgHashMap.put(bundleImg.getString("url"),bundleImg.getString("name"));
                    }
                    if(result == 2){//失败
                        mShareData.downloadErrorImgNum++;
                    }
                    mShareData.downloadImgNum--;
                    // With 3 images and one failing, the third message takes the count to 0, shows
                    // "1" with the failure text, stops the watchdog and shares with the two
                    // recorded files.
                    if(mShareData.downloadImgNum<=0){
                        WaterMakeHandler.handleWaterMakeFinish();
                        if(mShareData.downloadErrorImgNum>0){
                            ToastUtils.showShort(mShareData.downloadErrorImgNum +"个图片下载失败");
                        }
                        if(checkShareThread != null){
                            checkShareThread.interrupt();
                        }
                        /**下载完成调用分享*/
                        setMenuEnable(true, R.color.white);
                        Utils.shareToWechatFriendsAndSave(mShareType, mShareData, mShareDataBak,mJoinTheme,downImgHashMap);
                    }
                    break;
                case 101:

                    // Copies a non-empty title to the clipboard; the "copied" toast is skipped
                    // when the accessibility service is on.
                    if (!TextUtils.isEmpty(mShareData.title)) {
                        Utils.copyText(mShareData.title);
                    }

                    if (!Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())) {
                        ToastUtils.showShort("复制成功");
                    }
                    break;
                case 102: {
                    // 超时未完成则提示网络不佳
                    checkShareThread = new Thread(() -> {
                        try {
                            // Waits 600 * 60 = 36000 ms, or 60000 ms for type 1, before posting
                            // 103.
                            int code = 600 * 60;
                            if (mShareData.type == 1) {
                                code = 60000;
                            }
                            Thread.sleep(code);
                            // Cleared only after the full wait; an interrupted thread skips this
                            // and the 103 message.
                            checkShareThread = null;
                            Message msg1 = new Message();
                            msg1.what = 103;
                            mHandler.sendMessage(msg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("thread error...");
                        }
                    });
                    checkShareThread.start();
                    // A fresh map for every download run, so stale entries from an earlier share
                    // never leak in; Utils.downloadImage receives this same handler.
                    downImgHashMap = new HashMap<>();
                    Utils.downloadImage(mShareData, mHandler, mShareType);
                    break;
                }
                case 103:
                    ToastUtils.showShort("网络信号不好，请稍候重试");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Hides the progress dialog for every AddToAlbumStatus event but acts only on action type 3.
     * Status 1 either shows a VIP prompt or applies the saved ids and finishes the pending save or
     * share; any other status shows the event's error text.
     */
    private Subscriber<AddToAlbumStatus> mAddToAlbumSubscriber = new Subscriber<AddToAlbumStatus>() {
        @Override
        public void onEvent(AddToAlbumStatus event) {
            hideProgressDialog();
            if (event.mActionType != 3) {
                return;
            }
            setMenuEnable(true, R.color.white);
            if (event.mSubscriberStatus == 1) {
                if (event.mVipObject != null) {
                    mVipObject = event.mVipObject;
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(LinkShareActivity.this);
                    builder.setTitle(event.mVipObject.title);
                    builder.setdesc(event.mVipObject.desc);
                    builder.setPositiveButton(event.mVipObject.rightBtnTxt, dialogButtonClickListener);
                    builder.setNegativeButton(event.mVipObject.leftBtnTxt, dialogButtonClickListener);
                    builder.create().show();
                }else {
                    // Copies the ids the server assigned, so the later share and any repeated save
                    // refer to the saved post.
                    mShareData.item_id = event.mAlbumInfo.item_id;
                    mShareData.album_id = event.mAlbumInfo.album_id;
                    mShareData.selfGoodsId = event.mAlbumInfo.selfGoodsId;
                    mShareData.selfShopId = event.mAlbumInfo.selfShopId;
                    mShareData.shopMinicode = event.mAlbumInfo.shopMiniCode;

                    //   保存成功刷新水印的shopMinicode
                    if(null != mShareData.watermark) {
                        // Only the first watermark of type 6 gets the new shop minicode.
                        for (int i = 0; i < mShareData.watermark.size(); i++) {
                            if( mShareData.watermark.get(i).type == 6){
                                mShareData.watermark.get(i).content = mShareData.shopMinicode;
                                break;
                            }
                        }
                    }
                    // Stores the returned tags as history unless they are empty or "[]".
                    saveTags(event.mAlbumInfo);
                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                    // Type 0 closes after hiding the keyboard, and 123 shares the link. Any other
                    // type shares the downloaded images and closes unless the type is 106.
                    if (mShareType == 0) {
                        ContextUtils.hideImeKeyBoard(LinkShareActivity.this);
                        finish();
                    } else if (mShareType == 123) {
                        hideProgressDialog();
                        ShareH5LinkUtils.shareH5Link(mContext, mShareData);
                    } else {
                        Utils.shareMultiImgCallBack(mShareType, mShareData, downImgHashMap, true);
                        if(mShareType != 106) {
                            finish();
                        }
                    }

                }
            } else {
                ToastUtils.showShort(event.mErrMsg);
            }
        }
    };
    /**
     * 点击升级
     */
    private VipObject mVipObject;
    /**
     * The negative button opens leftBtnTxtLink. The positive button appends the activity title as
     * referrer_title to rightBtnTxtLink, changing the stored object, before opening it.
     */
    private  DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    if(mVipObject != null) {
                        openWithNewWebview(LinkShareActivity.this, mVipObject.leftBtnTxtLink);
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    if(mVipObject != null) {
                        if(getTitle() != null) {
                            try {
                                // URL-encodes the title in UTF-8, so "a b" is appended as
                                // "&referrer_title=a+b"; if encoding throws, the link opens
                                // without the parameter.
                                mVipObject.rightBtnTxtLink = mVipObject.rightBtnTxtLink + "&referrer_title=" + URLEncoder.encode(getTitle().toString(), "UTF-8");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        openWithNewWebview(LinkShareActivity.this, mVipObject.rightBtnTxtLink);
                    }
                    break;
            }
        }
    };
    /**
     * Keeps the token only on error code 1; any other code leaves it null, and uploads keep asking
     * the user to wait.
     */
    private TopicSubscriber<GetUploadTokenStatus> mUploadTokenSubscriber = new TopicSubscriber<GetUploadTokenStatus>() {
        @Override
        public void onEvent(String topic, GetUploadTokenStatus event) {
            if (event.mErrCode == 1) {
                uploadTokenBean = event.uploadTokenBean;
            }
        }
    };
    /**
     * Single-image picker result: replaces both image lists with one entry and shows the preview.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(LocalMedia result) {
            // 保存
            src.setVisibility(View.VISIBLE);
            mShareData.mSelectedImg.clear();
            mShareData.goods_imgs_source.clear();
            String pictureResult = result.getPath();
            if (!TextUtils.isEmpty(pictureResult) && !pictureResult.startsWith("http") && !pictureResult.startsWith("file")) {
                pictureResult = "file://" + pictureResult;
            }
            mShareData.mSelectedImg.add(pictureResult);
            mShareData.goods_imgs_source.add(pictureResult);
            // The preview loads the raw path, not the prefixed one.
            Glide.with(LinkShareActivity.this).load(result.getPath()).centerCrop().into(src);
        }

        // The multi-select result is ignored, since the picker allows only one image.
        @Override
        public void onSelectSuccess(List<LocalMedia> list) {}
    };

    /**
     * Maps each downloaded URL to its saved file name; it is null until message 102 first runs.
     */
    private HashMap<String,String> downImgHashMap;


    /**
     * Checks media rules for types 114 through 121, copies the title when needed, and maps the
     * type to a handler message or a direct action. Every path except the early returns ends by
     * dismissing the panel.
     */
    private void dealShareTypeConfirm(int shareType, ShareData shareData) {
        // For types 114 to 121 a post that BaseShare.isMediaShare rejects stops here with a
        // notice, and the panel closes.
        if (shareType >= 114 && shareType <= 121) {
            boolean bFlag = BaseShare.isMediaShare(shareData);
            String warning = DragonApplication.getInstance().getString(R.string.share_text_limit);
            if (!bFlag) {
                hideProgressDialog();
                ToastUtils.showShort(warning);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                return;
            }
        }
        // The title is copied first unless it is empty, the type is 102 or 124, or a link-type
        // post goes to 100; for example type 3 with 100 copies nothing.
        if ((shareData.type != 3 || shareType != 100)
                && !TextUtils.isEmpty(mShareData.title)
                && shareType != 102
                && shareType != 124) {
            mHandler.sendEmptyMessage(101);
        }
        switch (shareType) {
            case 106:
                mHandler.sendEmptyMessage(102);
                break;
            case 107:
                // Shares and saves at once with no downloaded images, and returns early, so the
                // panel is not dismissed here.
                Utils.shareToWechatFriendsAndSave(107, shareData, mShareDataBak,mJoinTheme,null);
                return;
            case 101:
                mHandler.sendEmptyMessage(102);
                break;
            case 103:
                mHandler.sendEmptyMessage(102);
                break;
            case 100:
                if (shareData.type == 3) {
                    ToastUtils.showShort("暂不支持分享链接到微博");
                } else if (Utils.isInstallWeBo(getApplicationContext())) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort("请安装新浪微博APP");
                }
                break;
            case 102:
                // For 102 the copy was skipped above; here it happens only when
                // ServiceAppConfig.isWX665Down() is false.
                if (!TextUtils.isEmpty(mShareData.title) && !ServiceAppConfig.isWX665Down()) {
                    mHandler.sendEmptyMessage(101);
                }
                // Video posts (type 1) without auto-select send 105 when the video image is an
                // http URL and 104 otherwise; all other posts start the download run with 102.
                if (mShareData.type == 1 && !ServiceAppConfig.isUserAutoSelectVideo()) {
                    if (mShareData.videoImg.startsWith("http")) {
                        mHandler.sendEmptyMessage(105);
                    } else {
                        mHandler.sendEmptyMessage(104);
                    }
                } else {
                    mHandler.sendEmptyMessage(102);
                }
                break;
            case 111:
                mHandler.sendEmptyMessage(102);
                break;
            case 112:
                // Only type 0 or type 4 posts continue; others get a notice.
                if(shareData != null && (shareData.type == 0 || shareData.type == 4)){
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort("拼图分享只支持图片");
                }
                break;
            case 113://保存到本地
                mHandler.sendEmptyMessage(102);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            case 119:
                //  图片分享到facebook;
                if (PackageUtil.isFaceBookInstall()) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort("请先安装facebook");
                }
                break;
            case 120:
                //  图片分享到twritter;
                if (PackageUtil.isTwritterInstall()) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort("请先安装twritter");
                }
                break;
            case 121:
                //图片分享到insgram
                if (PackageUtil.isInsgramInstall()) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort("请先安装insgram");
                }
                break;
            case 122:
                // Closes the editor first, then shares the album from whatever activity is then on
                // top.
                finish();
                BaseShare.shareAlbum(BaseActivity.topActivity(), shareData);
                break;
            case 124:
                // Link posts only get a notice; no share starts for 124.
                if (shareData.type == 3) {
                    ToastUtils.showShort(getString(R.string.share_wx_video_empty_img_notice));
                }
                break;
            case 134:
                if (BaseShare.isImageMediaShare(shareData)) {
                    mHandler.sendEmptyMessage(102);
                } else {
                    ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.share_only_pic));
                }
                break;
            case 135:
                mHandler.sendEmptyMessage(102);
                break;
            default:
                break;
        }
        // Dismisses the panel only if it is still showing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_link_share;
    }

    /**
     * Skips empty and "[]" tags so an empty save never wipes earlier history.
     */
    private void saveTags(AlbumInfo info) {
        if (!TextUtils.isEmpty(info.tags) && !TextUtils.equals("[]", info.tags)) {
            PrefsUtils.savePrefString(this, "history_tags", info.tags);
        }
    }

    /**
     * Opens WebviewActivity with the URL after Utils.addParamForURL has changed it.
     */
    public void openWithNewWebview(Context context, String url) {
        Intent intent = new Intent();
        intent.putExtra("url", Utils.addParamForURL(url));
        intent.setClass(context, WebviewActivity.class);
        context.startActivity(intent);
    }


    /**
     * Removes all three subscriptions and the picker callback so neither keeps calling into this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
        PictureConfig.releaseResultCallback();
    }

    private void unSubscribe() {
        NotificationCenter.defaultCenter().unsubscribe(AddToAlbumStatus.class, mAddToAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(LINK_SHARE_GET_UPLOAD_TOKEN, mUploadTokenSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getvipobject", mGetVipObjSubscriber);
    }

    /**
     * The prompt is shown only to users without VIP, and mVipObject is kept so the dialog buttons
     * can open its links.
     */
    private TopicSubscriber<ServiceStatus> mGetVipObjSubscriber = new TopicSubscriber<ServiceStatus>() {
        @Override
        public void onEvent(String topic, ServiceStatus event) {
            if (WgUser.isNotVip()) {
                mVipObject = event.mVipObject;
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(LinkShareActivity.this);
                builder.setTitle(event.mVipObject.title);
                builder.setdesc(event.mVipObject.desc);
                builder.setPositiveButton(event.mVipObject.rightBtnTxt, dialogButtonClickListener);
                builder.setNegativeButton(event.mVipObject.leftBtnTxt, dialogButtonClickListener);
                builder.create().show();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 hides the tag bubble whatever the result code.
        if (requestCode == 1) {
            hideBubble();
        }
    }

    /**
     * Page tracing marks begin before super.onCreate and end after it, so the traced span covers
     * the base class work; onPause and onStart follow the same pattern.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
