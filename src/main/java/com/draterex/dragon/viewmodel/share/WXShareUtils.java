/*
 * Runs the share actions of an album home page. Each public action asks the listener for a
 * HomeShareData by an integer share type, and a null result is treated as "still loading" with a
 * toast. Most actions build a share image off the main thread: RxJava's io scheduler draws it with
 * getWxCircleShareBitmap and saves it as a temp jpg, and a main-thread observer then hands the
 * path to a WeChat share, the generic share helpers or the gallery. The others forward the data to
 * helper classes or start CatchImgActivity with intent extras. Some paths cast the constructor
 * Context to Activity, so it must be an Activity there.
 */
package com.draterex.dragon.viewmodel.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.CatchImgActivity;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.MiniAppItemOnClickListener;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WXShareUtils {
    private static final int TYPE_FAVOURITE = 0;
    /**
     * Supplies the data for each share action; when it is null, every action except
     * clickWXFavourite and clickFirstPicShare does nothing, and those two call it without a check,
     * so it must be set before they run.
     */
    private final OnGetShareDataListener mOnGetShareDataListener;
    private final Context mContext;
    private boolean mIsMyAlbum;

    /**
     * Implementations receive the share type the caller is about to perform (4, 6, 20 or -1 in
     * this class) and may return null while data is still loading; the callers turn null into a
     * "please wait" toast.
     */
    public interface OnGetShareDataListener {
        HomeShareData onGetShareData(int shareType);
    }

    public WXShareUtils(Context mContext, OnGetShareDataListener onGetShareDataListener) {
        this.mContext = mContext;
        this.mOnGetShareDataListener = onGetShareDataListener;
    }

    /**
     * The Activity parameter shadows the mContext field, so the final Utils.shareMore call uses
     * the Activity passed here, not the one given to the constructor. The image is composed on the
     * io thread and the share starts on the main thread once the path is emitted.
     */
    public void shareMore(Activity mContext, ShareData shareData) {
        if (mOnGetShareDataListener != null) {
            HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(4);
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    String picPath;
                    // With at least one album item a composite bitmap is drawn and saved; with
                    // none, the file resolved from miniCode is shared instead.
                    if (homeShareData.ims.size() >= 1) {//如果相册不为空
                        BitmapBean localBitmap = BitmapDecodeUtil.getWxCircleShareBitmap(homeShareData);
                        // The long timestamp and the int hashCode are added numerically before
                        // ".jpg" is appended, so for example 1000 + 25 gives "1025.jpg", not
                        // "100025.jpg".
                        picPath = FileUtil.getTempFile(System.currentTimeMillis() + localBitmap.hashCode() + ".jpg");
                        CompressUtil.saveImage(localBitmap, picPath);
                    } else {
                        picPath = ShareDataParseUtil.getFile(homeShareData.miniCode).getAbsolutePath();
                    }
                    try {
                        // Only the emission is guarded; an exception while building the path
                        // escapes subscribe, and Observable.create routes it to onError, which is
                        // empty here, so the share silently does not happen.
                        e.onNext(picPath);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String filePath) {
                            String localPath = filePath;
                            if (filePath.startsWith("file://")) {
                                localPath = filePath.replace("file://", "");
                            }
                            final Map<String, String> map = new HashMap<>();
                            map.put(localPath, localPath);
                            List<String> imgList = new ArrayList<>();
                            imgList.add(filePath);
                            // This writes into the caller's ShareData object, so the caller sees
                            // the composed image as its selection afterwards.
                            shareData.mSelectedImg = imgList;
                            Utils.shareMore(mContext, shareData, false, map);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Only forwards to the mini-app link panel, using the constructor Context.
     */
    public void shareMiniLink(ShareData shareData, MiniAppItemOnClickListener mic) {
        ShareMiniAppLinkUtils.showShareMiniAppLinkPanel(mContext, shareData, mic);
    }
    
    /**
     * Collects the goodsId of every album item in list order and opens the mini app with them;
     * when the item list is null or empty the call ends without any message.
     */
    public void startZhongcaoMiniApp() {
        if (mOnGetShareDataListener != null) {
            HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(20);
            if (homeShareData == null) {
                ToastUtils.showShort("正在加载，请稍候！");
                return;
            }

            if (homeShareData.ims != null && !homeShareData.ims.isEmpty()) {
                String[] goodsId = new String[homeShareData.ims.size()];
                List<HomeShareData.shareItem> list = homeShareData.ims;
                for (int i = 0, len = list.size(); i < len; i++) {
                    goodsId[i] = list.get(i).goodsId;
                }
                GoodsListDataHelper.startZhongcaoMiniApp("快捷分享", homeShareData.referrerTitle, homeShareData.shop_id, goodsId);
            }
        }
    }

    /**
     * Shares the album home page as a WeChat mini app; the constructor Context must be an Activity
     * because its title is read for the share. The statistic is uploaded right after the share
     * call returns.
     */
    public void clickWXItem() {
        if (mOnGetShareDataListener != null) {
            HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(6);
            if (homeShareData == null) {
                ToastUtils.showShort("正在加载，请稍候！");
                return;
            }
            ShareHandler
                    .shareMiniApp(HomeActivity.class.getName(), ((Activity) mContext).getTitle(), "相册主页", homeShareData);
            SaStatisticUpload.shareProfile(mContext.getString(R.string.statistic_wx_friend),
                    mContext.getString(R.string.statistic_button_share));
        }
    }

    /**
     * Shares a composed image to WeChat Moments. When the album has no items, a placeholder
     * thumbnail from the default drawable is appended to the listener's list before composing.
     * That list is not a copy, so later calls that get the same object see one item.
     */
    public void clickWXCircle() {
        if (mOnGetShareDataListener != null) {
            HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(4);
            if (homeShareData == null) {
                ToastUtils.showShort("正在加载，请稍候！");
                return;
            }
            if (homeShareData.ims.isEmpty()) {
                // This decoding and thumbnail write run on the calling thread, before the
                // background step starts.
                Bitmap bitmap = BitmapDecodeUtil.decodeBitmap(R.drawable.share_module_miniapp_def);
                File file = ShareUtils.getWxThumbImage(new BitmapBean(bitmap, false), 200L);
                HomeShareData.shareItem shareItem =
                        new HomeShareData.shareItem(0, file.getAbsolutePath(), "", null);
                homeShareData.ims.add(shareItem);
            }
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Here the whole build is inside the try, so a failure is printed and nothing
                    // is emitted; onNext never runs and no share starts.
                    try {
                        BitmapBean localBitmap = BitmapDecodeUtil.getWxCircleShareBitmap(homeShareData);
                        String picPath =
                                FileUtil.getTempFile(System.currentTimeMillis() + localBitmap.hashCode() + ".jpg");
                        CompressUtil.saveImage(localBitmap, picPath);
                        e.onNext(picPath);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String filePath) {
                            // The circle tag is sent before the WeChat image intent is launched,
                            // and only after a file was written successfully.
                            ModuleInterfaceServerTool.shareCircleTag(homeShareData);
                            BaseShare.startWeChatImage(mContext, new File(filePath),
                                    DragonApplication.getInstance().getString(R.string.statistic_wx_circle),
                                    HomeActivity.class.getName(), ((Activity) mContext).getTitle(), "相册主页");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Runs as soon as the background work is scheduled, so the statistic is recorded even
            // if image building later fails.
            SaStatisticUpload.shareProfile(mContext.getString(R.string.statistic_wx_circle),
                    mContext.getString(R.string.statistic_button_share));
        }
    }

    /**
     * The activity argument is passed along unchanged; a null result from the listener shows the
     * loading toast instead of composing.
     */
    public void clickWXFavourite(Activity activity, ShareData shareData) {
        HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(4);
        if (homeShareData == null) {
            ToastUtils.showShort("正在加载，请稍候！");
            return;
        }
        handleFavourite(homeShareData, activity, shareData);
    }

    /**
     * Opens CatchImgActivity for the first-image share, passing the album media as a JSON array of
     * URLs together with the title.
     */
    public void clickFirstPicShare() {
        HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(-1);
        if (homeShareData == null) {
            ToastUtils.showShort("正在加载，请稍候！");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, CatchImgActivity.class);
        // Source 15 marks someone else's message and sends its msgId as the share source URL; for
        // the user's own message the source is 0 and no URL extra is added.
        int source = 15;
        if (homeShareData.isMyMsg) {
            source = 0;
        }
        intent.putExtra("ACT_SOURCE_TYPE", source);
        if (source != 0) intent.putExtra("ACT_SHARE_SOURCE_URL", homeShareData.msgId);
        JSONArray array = JsonUtils.getJSONArray();
        // The item list is handed to CatchImgActivity through a static setter before the activity
        // starts, in addition to the URL array in the intent.
        CatchImgActivity.setIms(homeShareData.ims);
        if (homeShareData.ims != null)
            for (int i = 0; i < homeShareData.ims.size(); i++) {
                // Items with themeType 4 contribute firstImg when it is non-empty, else image;
                // other items contribute videoUrl when type is 1 and image otherwise. The array
                // keeps the item order, and a null list appends nothing.
                if (homeShareData.ims.get(i).themeType == 4) {
                    if (!TextUtils.isEmpty(homeShareData.ims.get(i).firstImg)) {
                        array.put(homeShareData.ims.get(i).firstImg);
                    } else {
                        array.put(homeShareData.ims.get(i).image);
                    }
                } else {
                    if (homeShareData.ims.get(i).type == 1) {//视频
                        array.put(homeShareData.ims.get(i).videoUrl);
                    } else array.put(homeShareData.ims.get(i).image);
                }
            }
        intent.putExtra("ACT_SHARE_IMGS_MAIN", array.toString());
        intent.putExtra("ACT_SHARE_TITLE", homeShareData.title);
        intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
        intent.putExtra("highest_public_price", "0");
        mContext.startActivity(intent);
    }

    /**
     * Only forwards to the H5 link share helper with the constructor Context.
     */
    public void clickCopyLink(ShareData shareData, MiniAppItemOnClickListener copyLinkOnClickListener) {
       ShareH5LinkUtils.shareH5Link(mContext, shareData, copyLinkOnClickListener);
    }


    /**
     * Saves the album as a WeChat favourite web page whose thumbnail is either a composed image or
     * the miniCode file, picked the same way as in shareMore.
     */
    private void handleFavourite(HomeShareData homeShareData, Activity activity, ShareData shareData) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String picPath;
                if (homeShareData.ims.size() >= 1) {//如果相册不为空
                    BitmapBean localBitmap = BitmapDecodeUtil.getWxCircleShareBitmap(homeShareData);
                    picPath = FileUtil.getTempFile(System.currentTimeMillis() + localBitmap.hashCode() + ".jpg");
                    CompressUtil.saveImage(localBitmap, picPath);
                } else {
                    picPath = ShareDataParseUtil.getFile(homeShareData.miniCode).getAbsolutePath();
                }
                try {
                    e.onNext(picPath);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String filePath) {
                        // Title precedence is linkTitle, then title, then the Activity title, then
                        // the fallback "分享链接". For example, with Activity title "A", an empty
                        // linkTitle and title "B", the result is "B".
                        String title = "";
                        if (mContext instanceof BaseActivity) {
                            if (((BaseActivity) mContext).getTitle() != null) {
                                title = ((BaseActivity) mContext).getTitle().toString();
                            }
                        }
                        if (filePath.startsWith("file://")) {
                            filePath = filePath.replace("file://", "");
                        }
                        if (!TextUtils.isEmpty(shareData.linkTitle)) {
                            title = shareData.linkTitle;
                        } else if (!TextUtils.isEmpty(shareData.title)) {
                            title = shareData.title;
                        }

                        // link is preferred; linkHref is used only when link is empty.
                        String href = shareData.link;
                        if (TextUtils.isEmpty(href)) {
                            href = shareData.linkHref;
                        }

                        ShareUtils.shareWxWeb(2, TextUtils.isEmpty(title) ? "分享链接" : title, filePath, href,
                                shareData.subTitle, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when composing or locating the image throws, because
                        // Observable.create forwards exceptions from subscribe here.
                        ToastUtils.showShort("收藏失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Composes the share image and inserts it into the device media store, with a toast on
     * success. With no album items it only shows a "image does not exist" toast.
     */
    public void saveInPhone(ShareData shareData) {
        if (mOnGetShareDataListener != null) {
            HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(4);
            if (homeShareData == null) {
                ToastUtils.showShort("正在加载，请稍候！");
                return;
            }
            if (homeShareData.ims.size() < 1) {
                ToastUtils.showShort("分享的图片不存在！");
            } else {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        try {
                            BitmapBean localBitmap = BitmapDecodeUtil.getWxCircleShareBitmap(homeShareData);
                            String picPath =
                                    FileUtil.getTempFile(System.currentTimeMillis() + localBitmap.hashCode() + ".jpg");
                            CompressUtil.saveImage(localBitmap, picPath);
                            // The emitted value is the path returned by the media-store insert,
                            // not the temp file path, and the success toast depends on it being
                            // non-empty.
                            e.onNext(MediaUtils.singleInsert(picPath, false).getPath());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String filePath) {
                                if (!TextUtils.isEmpty(filePath)) {
                                    ToastUtils.showShort("下载成功");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
            // Recorded after either branch, including the case where no image exists.
            SaStatisticUpload.shareProfile(mContext.getString(R.string.share_save_phone),
                    mContext.getString(R.string.statistic_button_share));
        }
    }

    /**
     * Composes the share image and passes it, as the only selected image, to the multi-image share
     * callback for the panel's shareType. Unlike shareMore, the path is used unchanged as map key
     * and list entry.
     */
    public void handleOtherPlatform(ShareData panelData) {
        if (mOnGetShareDataListener != null) {
            HomeShareData homeShareData = mOnGetShareDataListener.onGetShareData(4);
            if (homeShareData == null) {
                ToastUtils.showShort("正在加载，请稍候！");
                return;
            }
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    try {
                        BitmapBean localBitmap = BitmapDecodeUtil.getWxCircleShareBitmap(homeShareData);
                        String picPath =
                                FileUtil.getTempFile(System.currentTimeMillis() + localBitmap.hashCode() + ".jpg");
                        CompressUtil.saveImage(localBitmap, picPath);
                        e.onNext(picPath);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String filePath) {
                            final Map<String, String> map = new HashMap<>();
                            map.put(filePath, filePath);
                            List<String> imgList = new ArrayList<>();
                            imgList.add(filePath);
                            // Mutates the panel's ShareData so the share callback reads the
                            // composed image from mSelectedImg.
                            panelData.mSelectedImg = imgList;
                            Utils.shareMultiImgCallBack(panelData.shareType, panelData, map, true);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
