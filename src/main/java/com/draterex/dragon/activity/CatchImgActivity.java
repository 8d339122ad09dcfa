/*
 * Shows a grid of product images and videos for the user to pick from, then passes the picks and
 * an editable title to ShareActivity as intent extras and closes. The items come from one of three
 * places: a static list set through setIms, the image and video JSON arrays in the launching
 * intent, or a background crawl whose result comes back as an AddToAlbumStatus event. Both
 * setViewData overloads fill selectMedia and then call initViews, which builds the adapter, the
 * slide-to-check layout and the select-all box, then reveals the content and hides the progress
 * dialog. The event subscriber is registered in onContentCreate and removed in onDestroy, which
 * also clears the static list.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.jauker.widget.BadgeView;
import com.luck.picture.lib.user.LongClickCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.adapter.CatchViewAdapter;
import com.draterex.dragon.bean.CatchResBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.crawler.CrawlerUtils;
import com.draterex.dragon.drag.FullyGridLayoutManager;
import com.draterex.dragon.drag.SpacesItemDecoration;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.userProvider.AddToAlbumStatus;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.widget.ConfirmDialog;
import com.draterex.dragon.widget.MyLinearLayout;
import com.umeng.pagesdk.PageManger;
import com.elronor.gallery.view.widget.SlidingCheckLayout;
import com.elronor.wgfile.WgFileSave;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatchImgActivity extends BaseTitleActivity {
    EditText goodsTitle;
    TextView addToAlbum;
    CheckBox mSelectAll;
    private static final String TAG = CatchImgActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Backing list for the grid, handed to the adapter in initViews; the item click handler
     * indexes it with the clicked position, so its order is assumed to match what the adapter
     * shows.
     */
    private List<LocalMedia> selectMedia = new ArrayList<LocalMedia>();
    /**
     * Image URLs read from the intent and passed through CommonUtils.changeToBigImg;
     * setViewData(CatchResBean) appends them to the crawled media and, for source types 2 and 3,
     * filters this list afterwards.
     */
    List<String> mWebviewImgs = new ArrayList<String>();
    /**
     * Passed to the adapter as its selection limit in initViews.
     */
    int MAX_IMGS = 10;
    CatchViewAdapter adapter;
    private SlidingCheckLayout mSlidingCheckLayout;
    BadgeView mBadgeView;
    AlbumInfo mAlbumInfo;
    private String mTitle;
    /**
     * Chooses how onContentCreate fills the grid: 0 and 15 use the intent images, 9 an empty
     * CatchResBean, 100 nothing, and any other value a background crawl.
     */
    private int mSourceType = 0;
    private String mAlbumID, mItemID;
    private long timestamp;
    private boolean mIsAddToAlbum = true;
    /**
     * Static, so it outlives a single activity instance; when non-null it takes precedence over
     * the intent images in setViewData(List), and onDestroy sets it back to null.
     */
    private static List<HomeShareData.shareItem> mIms;

    /**
     * Must be called before this activity's content is created for the items to be used, since
     * setViewData(List) reads the field at that point.
     */
    public static void setIms(List<HomeShareData.shareItem> mIms1 ) {
        mIms = mIms1;
    }

    ScrollView sv;
    VipObject mVipObject;
    private String mSourceURL = "";
    /**
     * Stays null unless the intent carries a non-empty ACT_SHARE_VIDEO extra; its URLs are added
     * as video items only in setViewData(CatchResBean).
     */
    private ArrayList<String> videos;
    private String fromShareType;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        goodsTitle = contentView.findViewById(R.id.goods_title);
        addToAlbum = contentView.findViewById(R.id.addToAlbum);
        mSelectAll = contentView.findViewById(R.id.selectAll);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The dialog stays up until initViews hides it once the grid is populated.
        showProgressDialog();
        sv = contentView.findViewById(R.id.sv);
        // Kept hidden until initViews has built the grid, so the user never sees an empty list.
        sv.setVisibility(View.GONE);
        MyLinearLayout se = contentView.findViewById(R.id.se);
        se.setParentScrollview(sv);
        se.setEditeText(goodsTitle);
        mBadgeView = new BadgeView(this);
        // The badge sits on the select-all box and shows the number of selected items, starting at
        // zero.
        mBadgeView.setTargetView(mSelectAll);
        mBadgeView.setBadgeCount(0);

        addToAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every early return still calls trackViewOnClick, so analytics records the click
                // whether or not it is acted on.
                if (isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // adapter only exists after initViews has run, so a tap before the data arrives is
                // ignored.
                if (adapter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The user needs at least one checked item or a title with some non-whitespace
                // text; a title of only spaces and newlines becomes empty after the whitespace is
                // removed, and with zero items selected that shows the toast.
                if ((adapter.getSelectNum() == 0) && (TextUtils.isEmpty(goodsTitle.getText().toString().trim().replaceAll("\\s+", "")))) {
                    ToastUtils.showShort("请选择图片或者输入文字");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mAlbumInfo = new AlbumInfo();
                mAlbumInfo.viewTitle = getTitle();
                mAlbumInfo.mTitle = goodsTitle.getText().toString();
                mAlbumInfo.mSourceType = mSourceType;
                mAlbumInfo.mSourceURL = mSourceURL;
                mAlbumInfo.source_album_id = mAlbumID;
                mAlbumInfo.source_item_id = mItemID;
                mAlbumInfo.type = adapter.getGoodsType();
                mAlbumInfo.mImgMain = new ArrayList<String>();
                mAlbumInfo.mImgSub = new ArrayList<String>();
                // The first 9 checked images are main images, the rest are sub images
                int index = 0;
                // A checked video (type 1) fills videoImg and videoURL instead of an image list,
                // so if several videos are checked the last one in list order wins; index counts
                // only images, so videos never push an image into mImgSub.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    if (adapter.getList().get(i).isChecked()) {
                        if (adapter.getList().get(i).getType() == 1) {
                            mAlbumInfo.videoImg = adapter.getList().get(i).getVideoThumb();
                            mAlbumInfo.videoURL = adapter.getList().get(i).getPath();
                        } else {
                            if (index < 9) {
                                mAlbumInfo.mImgMain.add(adapter.getList().get(i).getPath());
                            } else {
                                mAlbumInfo.mImgSub.add(adapter.getList().get(i).getPath());
                            }
                            index++;
                        }
                    }
                }

                // The loading text is set back to the normal label by the subscriber's failure
                // paths and by the catch in saveAlbumSuccess.
                addToAlbum.setText(R.string.add_album_loading);

                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_tags", "");
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_from", "");

                // Hands the selection straight to ShareActivity; the non-null AlbumInfo built
                // above means saveAlbumSuccess will not return early.
                saveAlbumSuccess();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Subscribing before the crawl task is queued makes sure its published result is received.
        NotificationCenter.defaultCenter().subscriber(AddToAlbumStatus.class, mAddToAlbumSubscriber);

        Intent mIntent = getIntent();
        // Any of these string extras may be null; later code checks mTitle and mSourceURL with
        // TextUtils.isEmpty before using them.
        mTitle = mIntent.getStringExtra("ACT_SHARE_TITLE");
        mAlbumID = mIntent.getStringExtra("ACT_ALBUM_ID");
        mItemID = mIntent.getStringExtra("ACT_ITEM_ID");
        mSourceURL = mIntent.getStringExtra("ACT_SHARE_SOURCE_URL");
        mSourceType = mIntent.getIntExtra("ACT_SOURCE_TYPE", 0);
        if (mIntent.hasExtra("ACT_SHARE_FROM_SHARE_TYPE")) {
            fromShareType = mIntent.getStringExtra("ACT_SHARE_FROM_SHARE_TYPE");
        }
        String ali_id = mIntent.getStringExtra("ACT_SHARE_ALI_ID");
        String imgs = mIntent.getStringExtra("ACT_SHARE_IMGS_MAIN");
        List<String> tmpList = new ArrayList<String>();
        // An extra that is missing or empty leaves tmpList empty; if parsing fails partway, the
        // strings already added are kept and the exception is only printed.
        try {
            if (!TextUtils.isEmpty(imgs)) {
                JSONArray jsonArray = JsonUtils.getJSONArray(imgs);
                if (JsonUtils.checkArray(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tmpList.add(jsonArray.getString(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the extra holds text that fails the array check, videos is an empty list rather
        // than null, so setViewData(CatchResBean) adds nothing from it.
        if (mIntent.hasExtra("ACT_SHARE_VIDEO")) {
            String video = mIntent.getStringExtra("ACT_SHARE_VIDEO");
            try {
                if (!TextUtils.isEmpty(video)) {
                    JSONArray arr = JsonUtils.getJSONArray(video);
                    videos = new ArrayList<>();
                    if (JsonUtils.checkArray(arr)) {
                        for (int i = 0; i < arr.length(); i++) {
                            videos.add(arr.getString(i));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mWebviewImgs = CommonUtils.changeToBigImg(tmpList);


        // The title is shown only when it contains a non-whitespace character; the result of
        // StringUtil.transfer is also stored back in mTitle, so setViewData(CatchResBean) later
        // shows the same text.
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mTitle.replaceAll("\\s+", ""))) {
            mTitle = StringUtil.transfer(mTitle);
            goodsTitle.setText(mTitle);
        } else {
            goodsTitle.setText("");
        }

        // Source type 0 fills the grid from the intent images at once and skips the switch below.
        if (mSourceType == 0) {
            setViewData(mWebviewImgs);
            return;
        }

        switch (mSourceType) {
            case 9:
                // An empty CatchResBean still sends the intent videos and, depending on its catch
                // type, the intent images through the crawl-result path without any network work.
                setViewData(new CatchResBean());
                break;

            // Nothing fills the grid here, so setViewData is not called from this method for this
            // source type.
            case 100:
                break;
            case 15:
                setViewData(mWebviewImgs);
                break;
            default:
                // Crawl the goods in the background; the result arrives through mAddToAlbumSubscriber
                ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                    @Override
                    public void run() {
                        AddToAlbumStatus mStatus = new AddToAlbumStatus();
                        // Action type 1 marks a crawl result for the subscriber; status 1 is set
                        // whatever the crawler returned, so a null bean reaches setViewData, which
                        // treats it as an empty list.
                        mStatus.mActionType = 1;
                        final CatchResBean catchResBean = CrawlerUtils.catchGoodsForShare(mSourceType, ali_id, mSourceURL, mTitle);
                        mStatus.mSubscriberStatus = 1;
                        mStatus.mCatchResBean = catchResBean;
                        NotificationCenter.defaultCenter().publish(mStatus);
                    }
                });
                break;
        }

    }

    /**
     * Adds parameters with Utils.addParamForURL and opens the result in WebviewActivity under the
     * "url" extra; used by the VIP dialog buttons.
     */
    public void openWithNewWebview(Context m, String linkURL) {
        Intent intent = new Intent();
        String url = Utils.addParamForURL(linkURL);
        intent.putExtra("url", url);
        intent.setClass(m, WebviewActivity.class);
        startActivity(intent);
    }

    /**
     * Handles only action type 1 (crawl result) and action type 2 (album add result); events with
     * any other action type are dropped. Status 1 means success; any other status restores the
     * button label and shows mErrMsg.
     */
    private Subscriber<AddToAlbumStatus> mAddToAlbumSubscriber = new Subscriber<AddToAlbumStatus>() {
        @Override
        public void onEvent(AddToAlbumStatus addToAlbumStatus) {
            if (addToAlbumStatus.mActionType != 1 && addToAlbumStatus.mActionType != 2) {
                return;
            }

            if (addToAlbumStatus.mSubscriberStatus == 1) {
                if (addToAlbumStatus.mActionType == 1) {
                    mIsAddToAlbum = true;

                    //获取主题数据
                    if (addToAlbumStatus.mCatchResBean != null) {
                        // A title from the crawl fills mTitle only when the intent gave none, and
                        // setViewData then shows it in the edit box.
                        if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(addToAlbumStatus.mCatchResBean.getmTitle())) {
                            mTitle = addToAlbumStatus.mCatchResBean.getmTitle();
                        }
                    }
                    setViewData(addToAlbumStatus.mCatchResBean);
                } else if (addToAlbumStatus.mActionType == 2) {
                    // A VIP object means the add was not completed: the button label is restored
                    // and a dialog shows the VIP title, text and two buttons; the object is kept
                    // in mVipObject so the dialog listener can read its links.
                    if (addToAlbumStatus.mVipObject != null) {
                        addToAlbum.setText(R.string.add_album);
                        mVipObject = addToAlbumStatus.mVipObject;

                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(CatchImgActivity.this);
                        builder.setTitle(addToAlbumStatus.mVipObject.title);
                        builder.setdesc(addToAlbumStatus.mVipObject.desc);
                        builder.setPositiveButton(addToAlbumStatus.mVipObject.rightBtnTxt, dialogButtonClickListener);
                        builder.setNegativeButton(addToAlbumStatus.mVipObject.leftBtnTxt, dialogButtonClickListener);
                        builder.create().show();

                    } else {
                        // Without a VIP object the album info carried by the event replaces the
                        // local one, a flag is saved to prefs, and the data goes on to
                        // ShareActivity.
                        mAlbumInfo = addToAlbumStatus.mAlbumInfo;
                        PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                        saveAlbumSuccess();
                    }
                }
            } else {
                addToAlbum.setText(R.string.add_album);
                //获取主题失败
                ToastUtils.showShort(addToAlbumStatus.mErrMsg);
            }
        }
    };

    /**
     * The positive button was built with rightBtnTxt and the negative with leftBtnTxt, so each
     * opens its matching link; any other button is only tracked.
     */
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    if (mVipObject != null) {
                        openWithNewWebview(CatchImgActivity.this, mVipObject.rightBtnTxtLink);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    if (mVipObject != null) {
                        openWithNewWebview(CatchImgActivity.this, mVipObject.leftBtnTxtLink);
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    @Override
    protected void onResume() {
        // The trace calls wrap super.onResume so the page timing measures the framework's own
        // resume work.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitleText(R.string.catch_imgs_title);
        // Passing null to enableMenu leaves the title bar without a menu action.
        enableMenu(null, null);
        enableBack(true);
    }

    /*
     * 根据imgUrl去重
     */
    private List<LocalMedia> removeDuplicate(List<LocalMedia> list) {
        List<String> ids = new ArrayList<String>();
        List<LocalMedia> medias = new ArrayList<LocalMedia>();
        if (list != null) {
            for (LocalMedia media : list) {
                if (media.getPath().endsWith(".gif")) continue;
                if (ids.contains(media.getPath())) {

                } else {
                    ids.add(media.getPath());
                    medias.add(media);
                }
            }
        }
        return medias;
    }

    /**
     * Replaces the whole contents of selectMedia, unlike the CatchResBean overload, which appends.
     * When mIms is set the img argument is ignored; all items are images (type 0) and are neither
     * deduplicated nor normalised.
     */
    public void setViewData(List<String> img) {
        List<LocalMedia> images = new ArrayList<LocalMedia>();

        if (mIms != null) {
            for (int i = 0; i < mIms.size(); i++) {

                LocalMedia media = new LocalMedia();
                // Theme type 4 prefers firstImg and falls back to image when firstImg is empty;
                // types 0 and 1 use image, and any other type still adds an item whose path is
                // never set.
                if (mIms.get(i).themeType == 4) {
                    if (TextUtils.isEmpty(mIms.get(i).firstImg)) {
                        media.setPath(mIms.get(i).image);
                        media.setType(0);
                    } else {
                        media.setPath(mIms.get(i).firstImg);
                        media.setType(0);
                    }
                } else if (mIms.get(i).themeType == 0) {
                    media.setPath(mIms.get(i).image);
                    media.setType(0);
                } else if (mIms.get(i).themeType == 1) {
                    media.setPath(mIms.get(i).image);
                    media.setType(0);
                }
                images.add(media);
            }
        } else {
            if (img != null) {
                for (int i = 0; i < img.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(img.get(i));
                    media.setType(0);
                    images.add(media);
                }
            }
        }
        selectMedia.clear();
        selectMedia.addAll(images);
        initViews();
    }


    /**
     * Builds the list in this order: crawled media, then intent videos, then intent image URLs,
     * then removes duplicates and normalises the paths. A null result still shows the title and
     * the intent videos, but skips the intent images.
     */
    private void setViewData(CatchResBean result) {

        List<LocalMedia> quotes = result != null ? result.getmLocalMedias() : null;
        if (null == quotes) {
            quotes = new ArrayList<LocalMedia>();
        }
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mTitle.replaceAll("\\s+", ""))) {
            goodsTitle.setText(mTitle);
        } else {
            goodsTitle.setText("");
        }

        if (videos != null) {
            for (String url : videos) {
                if (!TextUtils.isEmpty(url)) {
                    quotes.add(Utils.createLocalMedialVideo(url));
                }
            }
        }

        // The intent URLs are skipped when the crawl's catch type is 1; a URL containing ".mp4"
        // becomes a video item and any other URL becomes an image.
        if (mWebviewImgs != null && result != null && result.getmCatchType() != 1) {
            for (String url : mWebviewImgs) {
                if (url.contains(".mp4")) {
                    quotes.add(Utils.createLocalMedialVideo(url));
                } else {
                    quotes.add(Utils.createLocalMedialImg(url));
                }
            }

            // For source types 2 and 3 only URLs containing "img.alicdn" stay in mWebviewImgs;
            // this runs after the loop above, so items already added to quotes are not affected.
            if (result.getmSourceType() == 2 || result.getmSourceType() == 3) {
                List<String> newLists = new ArrayList<String>(mWebviewImgs);
                mWebviewImgs.clear();
                for (int i = 0; i < newLists.size(); i++) {
                    String item = newLists.get(i);
                    if (item.contains("img.alicdn")) {
                        mWebviewImgs.add(item);
                    }
                }
            }
        }


        // Duplicate and .gif paths are removed only here, after all three sources have been
        // merged.
        List<LocalMedia> imgIds = removeDuplicate(quotes);


        for (int i = 0; i < imgIds.size(); i++) {
            String url = imgIds.get(i).getPath();
            // The normalised path is written back onto the same LocalMedia object.
            imgIds.get(i).setPath(dealEspecialUrl(url));
        }
        // Appends without clearing, so anything already in selectMedia stays in front of the new
        // items.
        selectMedia.addAll(imgIds);
        initViews();
    }

    private String dealEspecialUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String newUrl = url.replace("]", "");
        if (newUrl.contains("[")) {
            String[] urls = newUrl.split("\\[");
            if (urls != null && urls.length > 0) {
                String last = urls[urls.length - 1];
                if (!last.startsWith("http://") && !last.startsWith("https://")) {
                    newUrl = "http://" + last;
                } else {
                    newUrl = last;
                }
            }
        } else {
            String[] urls = newUrl.split("\\/\\/");
            if (newUrl.startsWith("https://")) {
                newUrl = "https://" + urls[urls.length - 1];
            } else {
                newUrl = "http://" + urls[urls.length - 1];
            }
        }

        return newUrl;
    }

    /**
     * Runs once for each setViewData call. It installs the grid layout, the drag-to-check
     * listener, a new adapter over selectMedia, the click and select-all handlers, then shows the
     * content and closes the progress dialog.
     */
    private void initViews() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, 1, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));

        mSlidingCheckLayout = (SlidingCheckLayout) findViewById(R.id.scl);
        mSlidingCheckLayout.setSlidingEnable(true);

        mSlidingCheckLayout.setOnSlidingPositionListener(new SlidingCheckLayout.OnSlidingPositionListener() {
            @Override
            public void onSlidingPosition(int i) {
                // findViewHolderForAdapterPosition gives null for items with no bound view, so
                // dragging only checks items that are currently laid out.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof CatchViewAdapter.ViewHolder) {
                    CatchViewAdapter.ViewHolder mViewHolder = (CatchViewAdapter.ViewHolder) viewHolder;
                    adapter.changeCheckboxState(true, mViewHolder, i);
                } else {
                    return;
                }
            }

            @Override
            public void onSlidingRangePosition(int start, int end) {
                // The range includes both ends: start 2 and end 5 visit positions 2, 3, 4 and 5.
                for (int i = start; i < end + 1; i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder instanceof CatchViewAdapter.ViewHolder) {
                        CatchViewAdapter.ViewHolder mViewHolder = (CatchViewAdapter.ViewHolder) viewHolder;
                        adapter.changeCheckboxState(true, mViewHolder, i);
                    } else {
                        continue;
                    }
                }
            }
        });

        // The badge view is passed in so the adapter can update the selected-item count itself.
        adapter = new CatchViewAdapter(this, mBadgeView);
        adapter.setSelectMax(MAX_IMGS);
        adapter.setList(selectMedia);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CatchViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int removedItem, View v) {
                if (selectMedia.get(removedItem).getType() == 1) {
                    JzvdStdShowWifiFullscreen.startFullscreenDirectly(mContext, selectMedia.get(removedItem).getPath(), goodsTitle.getText().toString());
                } else {
                    ArrayList<LocalMedia> media = new ArrayList<>();

                    // Preview only the images; map the clicked position into the image-only list
                    int index = 0;
                    // Example: with selectMedia holding image, video, image, image and position 3
                    // clicked, media gets the three images and index becomes 2.
                    for (int i = 0; i < selectMedia.size(); i++) {
                        if (selectMedia.get(i).getType() == 0) {
                            if (removedItem == i) {
                                index = media.size();
                            }
                            media.add(selectMedia.get(i));
                        }
                    }
                    PictureConfig.getInstance().externalPicturePreview(CatchImgActivity.this, index, media, -1, new LongClickCallBack());
                }
            }
        });

        mSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                  @Override
                                                  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                      // The listener is set inside initViews after the
                                                      // adapter exists, so this null check only guards a
                                                      // later reset of adapter.
                                                      if (adapter == null) {
                                                          SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                                                          return;
                                                      }
                                                      if (isChecked) {
                                                          // The badge shows the count returned by selectAll,
                                                          // which may be capped by the selection limit set
                                                          // above; unchecking clears every item and resets the
                                                          // badge to 0.
                                                          int selNum = adapter.selectAll();
                                                          mBadgeView.setBadgeCount(selNum);
                                                      } else {
                                                          adapter.selectNone();
                                                          mBadgeView.setBadgeCount(0);
                                                      }
                                                      // A full refresh redraws every checkbox, because
                                                      // selectAll and selectNone change many items at
                                                      // once.
                                                      adapter.notifyDataSetChanged();
                                                      SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                                                  }
                                              }

        );

        sv.setVisibility(View.

        VISIBLE);

        // Closes the dialog opened in onContentCreate now that the grid has content.
        hideProgressDialog();

    }

    /**
     * Does nothing when mAlbumInfo is null. Otherwise it copies the album info into intent extras,
     * works out the watermark type, opens ShareActivity and finishes this screen; any exception
     * restores the button label and shows its message instead.
     */
    private void saveAlbumSuccess() {
        if (mAlbumInfo == null) {
            return;
        }

        Intent mIntent = new Intent();

        try {
            mIntent.putExtra("ACT_SHARE_TITLE", mAlbumInfo.mTitle);

            // The click handler never sets item_id, album_id, duration or isMyAlbum, so these
            // carry AlbumInfo's defaults unless the info came from an action type 2 event.
            mIntent.putExtra("ACT_SHARE_ITEM_ID", mAlbumInfo.item_id);
            mIntent.putExtra("ACT_SHARE_ALBUM_ID", mAlbumInfo.album_id);
            mIntent.putExtra("ACT_SHARE_SOURCETYPE", mAlbumInfo.mSourceType);

            mIntent.putExtra("ACT_ITEM_TYPE", mAlbumInfo.type);
            mIntent.putExtra("ACT_ITEM_VIDEO_DURATION", mAlbumInfo.duration);
            mIntent.putExtra("ACT_ITEM_VIDEO_URL", mAlbumInfo.videoURL);
            mIntent.putExtra("ACT_ITEM_VIDEO_IMAGE", mAlbumInfo.videoImg);

            if (!TextUtils.isEmpty(mAlbumInfo.mSourceURL))
                mIntent.putExtra("source_url", mAlbumInfo.mSourceURL);


            // Watermark type: 2 = default watermark present, 1 = watermark enabled, 0 = none
            String defaultWatermark = PrefsUtils.loadPrefString(this, "js_default_watermark");
            boolean isopenWaterMark = (WgFileSave.isOpenWaterMark()) ? true : false;
            int haveDefaultWatermark = (isopenWaterMark) ? 1 : 0;
            // Example: an open watermark starts the value at 1; prefs holding an array whose first
            // object has a non-empty "watermark" array raise it to 2 and add that array as an
            // extra; a "watermark" key holding an empty string sets it to 0; a missing key leaves
            // it unchanged.
            if (!TextUtils.isEmpty(defaultWatermark) && !defaultWatermark.equals("[]")) {
                JSONArray jsonArray = JsonUtils.getJSONArray(defaultWatermark);
                if (JsonUtils.checkArray(jsonArray)) {
                    // Only the first object of the saved array is read.
                    JSONObject jsonItem = jsonArray.getJSONObject(0);
                    if (jsonItem.has("watermark")) {
                        String wm = jsonItem.getString("watermark");
                        if (!TextUtils.isEmpty(wm)) {
                            // A non-empty "watermark" value that is not a JSON array throws here,
                            // and the outer catch turns it into a toast instead of opening the
                            // share screen.
                            JSONArray imgJSONArray = jsonItem.getJSONArray("watermark");
                            if (imgJSONArray != null && imgJSONArray.length() > 0) {
                                mIntent.putExtra("default_watermark", imgJSONArray.toString());
                                haveDefaultWatermark = 2;
                            }
                        } else {
                            haveDefaultWatermark = 0;
                        }
                    }
                }
            }

            mIntent.putExtra("watermark_type", haveDefaultWatermark);


            // The raw cast needs an ArrayList; the click handler creates both lists as ArrayLists.
            // Main images are always sent, even if empty, while sub images are sent only when
            // present.
            mIntent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", (ArrayList) mAlbumInfo.mImgMain);
            if (mAlbumInfo.mImgSub != null && mAlbumInfo.mImgSub.size() > 0) {
                mIntent.putStringArrayListExtra("ACT_SHARE_IMGS_SUB", (ArrayList) mAlbumInfo.mImgSub);
            }
            mIntent.putExtra("flag", "new_add");
            mIntent.putExtra("catchImg", 1);
            if (!TextUtils.isEmpty(fromShareType)) {
                mIntent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", fromShareType);
            }

            mIntent.putExtra("ACT_ITEM_IS_MY", mAlbumInfo.isMyAlbum);
            mIntent.putExtra("ACT_SHARE_REFERRER_TITLE", "批量抓图");

            // Finishing right after the launch means going back from the share screen does not
            // return here.
            ShareActivity.intentMe(this, mIntent);

            this.finish();
        } catch (Exception e) {
            addToAlbum.setText(R.string.add_album);
            ToastUtils.showShort(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_catch_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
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

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static list makes a later instance fall back to the intent images unless
        // setIms is called again; unsubscribing stops crawl results from reaching a destroyed
        // screen.
        super.onDestroy();
        mIms = null;
        NotificationCenter.defaultCenter().unsubscribe(AddToAlbumStatus.class, mAddToAlbumSubscriber);
    }
}
