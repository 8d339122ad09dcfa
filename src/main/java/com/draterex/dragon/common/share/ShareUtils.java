/*
 * Builds WeChat share and favorite requests for goods, shops, images, videos, links, text and mini
 * programs. Most public entry points run an RxJava Observable on the io scheduler that downloads
 * or compresses images into small files. The result is read back as bytes, and on the main thread
 * a WXMediaMessage is built and sent through an IWXAPI created per call from the application
 * instance and AppConfig's app id. The shareWxImage and shareWxCircle paths skip the SDK and start
 * WeChat activities with Intents instead. Callers get back only success(null, null) or
 * failed(null, null) from the CallBack.
 */
package com.draterex.dragon.common.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.WgJigsaw;
import com.elronor.wgcommon.WgApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShareUtils {

    /**
     * Prefix for the NLog tags. It is public and not final, so other code can reassign it.
     */
    public static String TAG = ShareUtils.class.getSimpleName() + "==>";
    public static int miniprogramType = 2;

    /**
     * Shares a goods card to a WeChat chat. The thumbnail comes from the first selected image, or
     * "" when none is selected, which makes getImageObservable fall back to a bundled drawable.
     * The group price is passed through, or 0 when mGroupPriceBean is null. The same data object
     * is later handed to shareWxMiniApp, so any title rewrite made while building the thumbnail is
     * what gets sent.
     */
    public static void shareMiniApp(ShareData data, CallBack back) {
        NLog.e(TAG, "小程序分享");
        // Thumbnail building runs on the io thread. Glide's blocking get() and the file writes
        // inside it must not run on the main thread. The result is observed on the main thread so
        // the toasts and the SDK call happen there.
        getImageObservable(data.mSelectedImg.size() > 0 ? data.mSelectedImg.get(0) : "", data.type, 30, data.mGroupPriceBean == null ? 0 : data.mGroupPriceBean.getPrice(), data).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] thumb) {
                        try {
                            // A null or empty thumbnail only shows a "sharing the mini program
                            // failed" toast and skips the send. back.success is still called
                            // afterwards.
                            if (thumb != null && thumb.length > 0) {
                                ShareUtils.shareWxMiniApp(data, thumb);
                            } else {
                                ToastUtils.showShort("分享小程序失败!");
                            }
                            if (back != null) {
                                back.success(null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Observable reports errors here, for example an exception while
                        // decoding or compressing. The callback, a failure toast and the progress
                        // dialog are all handled on the main thread.
                        if (back != null) {
                            back.failed(null, null);
                        }
                        ToastUtils.showShort("分享小程序失败!");
                        CommonProgressDialog.hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shares a shop card instead of a goods card. The thumbnail is rendered from HomeShareData by
     * getImageObservable(HomeShareData, long). The progress dialog is shown on the top activity
     * before the work starts, and it is hidden in both onNext and onError.
     */
    public static void shareMiniApp(ShareData data, HomeShareData bean, CallBack back) {
        NLog.e(TAG, "小程序分享");
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        getImageObservable(bean, 30).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] thumb) {
                        try {
                            // An empty thumbnail leads to a failure toast, yet the callback is
                            // still told success. Only an error from the Observable leads to
                            // failed.
                            if (thumb != null && thumb.length > 0) {
                                ShareUtils.shareWxMiniApp(data, thumb);
                            } else {
                                ToastUtils.showShort("分享小程序失败!");
                            }
                            if (back != null) {
                                back.success(null, null);
                            }
                            CommonProgressDialog.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (back != null) {
                            back.failed(null, null);
                        }
                        CommonProgressDialog.hideProgressDialog();
                        ToastUtils.showShort("分享小程序失败!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上新跟图小程序分享
     */
    public static void shareNewPushMiniApp(NewPushMiniCode data) {
        // Wraps a NewPushMiniCode in a fresh ShareData. The mini-program link, name and path come
        // from the code object. The title is fixed: "Try auto-following my images, new items sync
        // automatically, very easy~".
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        ShareData shareData = new ShareData();
        shareData.link = data.getMiniCode();
        shareData.miniappName = data.getMiniappName();
        shareData.miniappPath = data.getPath();
        shareData.title = "🔥试试自动跟我的图，上新自动同步，超省心～";
        // getNewPushImageObservable renders the card through WgJigsaw and compresses it to the 30
        // thumbnail size. The dialog opened above is closed on either outcome.
        getNewPushImageObservable(data, 30).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(byte[] thumb) {
                        try {
                            if (thumb != null && thumb.length > 0) {
                                ShareUtils.shareWxMiniApp(shareData, thumb);
                            } else {
                                ToastUtils.showShort("分享小程序失败!");
                            }
                            CommonProgressDialog.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.hideProgressDialog();
                        ToastUtils.showShort("分享小程序失败!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends a mini-program card to a WeChat chat session. The caller must supply ready thumbnail
     * bytes, which the Observable paths in this class produce.
     */
    public static void shareWxMiniApp(ShareData data, byte[] thumb) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.link;
        // 正式版
        miniProgramObj.miniprogramType = 0;
        // userName takes the mini program's original id, and path selects the page to open.
        miniProgramObj.userName = data.miniappName;// 小程序原始id
        // For the user's own album the normal miniappPath is used. Otherwise meMiniAppPath wins
        // when it is non-empty. For example, isMyAlbum=false with meMiniAppPath "pages/me" opens
        // "pages/me"; with an empty meMiniAppPath it falls back to miniappPath.
        if (data.isMyAlbum) {
            miniProgramObj.path = data.miniappPath;//小程序页面路径
        } else {
            if (!TextUtils.isEmpty(data.meMiniAppPath)) {
                miniProgramObj.path = data.meMiniAppPath;//小程序页面路径
            } else {
                miniProgramObj.path = data.miniappPath;//小程序页面路径
            }
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // A text fragment stored under the preference "share_mini_app_link" is removed from the
        // title if the title contains it. For example, the title "New arrivals X" with the stored
        // fragment " X" becomes "New arrivals".
        String shareMiniAppFix = PrefsUtils.loadPrefString(WgApp.app.getApp(), "share_mini_app_link");
        if (!TextUtils.isEmpty(shareMiniAppFix) && !TextUtils.isEmpty(data.title) && data.title.contains(shareMiniAppFix)) {
            msg.title = data.title.replace(shareMiniAppFix, "");
        } else {
            msg.title = data.title;
        }
        // The title is cut to its first 100 characters, so a 130-character title keeps characters
        // 0–99.
        if (msg.title.length() > 100) {
            msg.title = msg.title.substring(0, 100);
        }
        if (!TextUtils.isEmpty(data.description)) {
            msg.description = data.description;
        }
        msg.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current millisecond count. Scene WXSceneSession sends the card
        // to a chat rather than to the timeline or favorites.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The third argument of createWXAPI asks the SDK to check the app signature. A new API
        // object is created on every send rather than kept.
        final IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);

    }

    /**
     * 从源链图片中获取能够用来分享的图片
     */
    public static File getWxShareImage(final String filePath, long thumbSize) throws IOException {
        // Returns a file that is at most thumbSize thousand bytes when compression succeeds. For
        // example, a 600,000-byte image with thumbSize 450 gives 600 > 450, so it is compressed; a
        // 300,000-byte image is returned unchanged. Glide's get() blocks, so this must be called
        // from a background thread, as the Observables here do.
        File file = getFile(filePath);
        long timestamp = System.currentTimeMillis();
        if (file != null) {
            NLog.e("shareImage", "=========file==========" + file.getAbsolutePath());
            // file.length() is in bytes, and dividing by 1000 compares it in thousands of bytes
            // against thumbSize.
            long fileSize = file.length() / 1000;
            if (fileSize > thumbSize) {
                // The compressed copy goes into the downloadWSXC app directory under a name made
                // from the current time plus 1000. The source file is left as it is.
                File compressFile = new File(FileUtil.getAppDir(DirType.downloadWSXC), "" + (timestamp + 1000));
                try {
                    // The bitmap is decoded at the image's own pixel size as read by
                    // BitmapDecodeUtil, so the size reduction comes from CompressUtil and not from
                    // Glide scaling.
                    int[] size = BitmapDecodeUtil.getBitmapSize(file, false);
                    Bitmap bitmap = Glide.with(DragonApplication.getInstance())
                            .asBitmap()
                            .load(file)
                            .into(size[0], size[1])
                            .get();
                    BitmapBean bitmapBean = new BitmapBean(bitmap, true);
                    CompressUtil.compressBmpToFile(bitmapBean, compressFile, thumbSize, 0, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From here on the caller receives the compressed copy's path instead of the
                // original.
                file = compressFile;
            }
        } else {
            NLog.e("shareImage", "=========file==========null");
        }

        if (file != null) {
            NLog.e(TAG, "targetSize:" + thumbSize + " ShareImage size:" + file.length());
        } else {
            NLog.e(TAG, "targetSize:" + thumbSize + " ShareImage size:" + 0);
        }

        return file;
    }

    public static File getFile(String imgUrl) {
        // http got
        if (imgUrl.startsWith("http")) {
            return ShareDataParseUtil.getFile(imgUrl);
        }
        // file got
        else if (imgUrl.startsWith("file://")) {
            return new File(imgUrl.substring(7));
        }
        // sd got
        else {
            return new File(imgUrl);
        }
    }

    /**
     * 根据源链图片获取缩略图
     */
    public static File getWxThumbImage(BitmapBean bitmapBean, long thumbSize) {
        // The name adds the bean's hashCode to the current time. Thumbnails written in the same
        // millisecond from different BitmapBean objects then usually get different file names.
        long timeStamp = System.currentTimeMillis() + bitmapBean.hashCode();
        File file = new File(FileUtil.getAppDir(DirType.downloadWSXC), "" + timeStamp);
        // CompressUtil writes the bitmap into the file, aiming at thumbSize. The result is read
        // back as bytes by the callers for msg.thumbData.
        CompressUtil.compressBmpToFile(bitmapBean, file, thumbSize, 0, 1);

        NLog.e(TAG, "targetSize:" + thumbSize + " Thumb size:" + file.length());

        return file;
    }

    /**
     * Adds a video to WeChat favorites. getVideoObservable builds a 30-size thumbnail from
     * firmImage, and title and desc are attached on the main thread before sendFavorite. An empty
     * videoUrl makes the Observable emit nothing, so neither the callback nor a toast fires.
     */
    public static void favoriteVideo(String videoUrl, String firmImage, final String title, final String desc, final CallBack back) {
        getVideoObservable(videoUrl, firmImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareWxImageInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareWxImageInfo imageInfo) {
                        try {
                            if (imageInfo != null) {
                                imageInfo.title = title;
                                imageInfo.desc = desc;
                                ShareUtils.sendFavorite(imageInfo);
                            } else {
                                ToastUtils.showShort("收藏视频失败!");
                            }
                            if (back != null) {
                                back.success(null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (back != null) {
                            back.failed(null, null);
                        }
                        ToastUtils.showShort("收藏视频失败!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Compresses the image into both a 450 and a 30 version. Only the larger one's path is passed
     * on, to the Intent-based shareWxImage, which launches WeChat's image share screen from the
     * bottom activity. The title becomes the copied comment there.
     */
    public static void shareWxImage(String filePath, final String title, final String desc, final CallBack back) {

        NLog.e(TAG, "shareWxImage分享");

        getImageObservable(filePath).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()
                ).subscribe(new Observer<ShareWxImageInfo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ShareWxImageInfo imageInfo) {
                try {
                    if (imageInfo != null) {
                        imageInfo.title = title;
                        imageInfo.desc = desc;
                        ShareUtils.shareWxImage(BaseActivity.bottomActivity(), imageInfo.title, imageInfo.bitmapUrl);
                    } else {
                        ToastUtils.showShort("分享图片失败!");
                    }
                    if (back != null) {
                        back.success(null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (back != null) {
                    back.failed(null, null);
                }
                ToastUtils.showShort("分享图片失败!");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Saves an image to WeChat favorites through the SDK. The image bytes come from the 450-size
     * compression and the thumbnail bytes from the 30-size one, both built on the io thread.
     */
    public static void favoriteWxImage(String filePath, final String title, final String desc, final CallBack back) {

        NLog.e(TAG, "favoriteWxImage");

        getImageObservable(filePath).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()
                ).subscribe(new Observer<ShareWxImageInfo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ShareWxImageInfo imageInfo) {
                try {
                    if (imageInfo != null) {
                        imageInfo.title = title;
                        imageInfo.desc = desc;
                        ShareUtils.sendWxImage(imageInfo, SendMessageToWX.Req.WXSceneFavorite);
                    } else {
                        ToastUtils.showShort("收藏失败!");
                    }
                    if (back != null) {
                        back.success(null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (back != null) {
                    back.failed(null, null);
                }
                ToastUtils.showShort("收藏失败!");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Web-page share that does not depend on a thumbnail type. It passes 0 as the type to the full
     * overload.
     */
    public static void shareWxWeb(final int scene, final String title, String thumbImage, final String link, final String desc, CallBack back) {
        shareWxWeb(scene, title, thumbImage, link, desc, 0, back);
    }

    /**
     * Shares a link card to the scene the caller chooses. getImageObservable is called with a null
     * ShareData and a group price of 0. An empty thumbImage therefore gives the bundled link logo,
     * and a non-empty one goes through getMiniAppThumbBitmap.
     */
    public static void shareWxWeb(final int scene, final String title, String thumbImage, final String link, final String desc, int type, CallBack callBack) {
        NLog.e(TAG, "shareWxWeb分享");
        getImageObservable(thumbImage, type, 30, 0, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()
                ).subscribe(new Observer<byte[]>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(byte[] thumb) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = link;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // An empty title is replaced by the link itself, and either one is then cut to 100
                // characters.
                if (!TextUtils.isEmpty(title)) {
                    msg.title = title;
                } else {
                    msg.title = link;
                }
                if (msg.title.length() > 100) {
                    msg.title = msg.title.substring(0, 100);
                }
                msg.description = desc;
                msg.thumbData = thumb;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // buildTransaction gives ids such as "webpage" followed by the millisecond count,
                // which separates this request from others sent in the same session.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;
                IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
                api.sendReq(req);
                if (callBack != null) {
                    callBack.success(null, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.failed(null, null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Produces the mini-program thumbnail bytes. With an image and no switchItemBean it renders
     * getMiniAppThumbBitmap directly. With a switchItemBean it renders a priced goods card through
     * WgJigsaw, whose callback may emit later. With no image it uses a bundled drawable.
     * Exceptions thrown synchronously become onError. This path can rewrite data.title, which
     * shareWxMiniApp reads afterwards.
     */
    public static Observable<byte[]> getImageObservable(final String thumbImage, int type, long thumbSize, double groupPrice, ShareData data) {
        return Observable.create(emitter -> {
            try {
                if (!TextUtils.isEmpty(thumbImage)) {
                    // A null data (as from shareWxWeb) or a missing switchItemBean takes the
                    // simple thumbnail path without a WgJigsaw card.
                    if (data == null || data.switchItemBean == null) {
                        byte[] thumbByteArray = ShareDataParseUtil.File2byte(getWxThumbImage(BitmapDecodeUtil.getMiniAppThumbBitmap(thumbImage, groupPrice, type, data), thumbSize).getAbsolutePath());
                        emitter.onNext(thumbByteArray);
                    } else {
                        ArrayList<String> images = new ArrayList<>();
                        images.add(thumbImage);
                        // The price kind is decided by ActivePrice from switchItemBean's prices
                        // and types, together with data.isActivity. The checks below then pick the
                        // share title from it.
                        JigsawOption.ActivePrice activePrice = new JigsawOption.ActivePrice(
                                data.switchItemBean.type,
                                data.switchItemBean.bmPrice,
                                data.switchItemBean.groupPrice,
                                data.switchItemBean.oriPrice,
                                data.switchItemBean.normalPrice,
                                data.switchItemBean.priceType,
                                data.isActivity,
                                data.switchItemBean.secKillPrice,
                                data.switchItemBean.secKillNotice
                        );
                        String imagePath = "";
                        String title = data.title;
                        // These checks run in priority order. A group price uses the fixed text
                        // "Only 1 spot left, come join my group buy", an activity keeps
                        // data.title, and a bm price renders its own goods image and builds an
                        // invitation title. If none of them match, title stays as data.title and
                        // imagePath stays empty.
                        if (activePrice.isGroupPrice()) {
                            title = "【仅剩1个名额】快来和我一起拼团购买这个商品吧~";
                        } else if (activePrice.isActivity()) {
                            title = data.title;
                        } else if (activePrice.isBmPrice()) {
                            File file = getWxThumbImage(BitmapDecodeUtil.getMiniAppGoodsShareBitmap(data), thumbSize);
                            String shopName = !TextUtils.isEmpty(data.shopName) ? data.shopName : "";
                            // Long shop names are clipped. A 10-character name becomes its first 8
                            // characters, while names of 7 characters or fewer are kept whole.
                            if (shopName.length() > 7) {
                                shopName = data.shopName.substring(0, 8);
                            }
                            // Writes the invitation text, which includes the per-item earnings
                            // from Utils.dealBmData, back into the shared ShareData. That is how
                            // it reaches the title sent by shareWxMiniApp.
                            data.title = shopName + "邀请你参与帮卖，至少【赚¥" + Utils.dealBmData(data) + "/件】";
                            title = data.title;
                            imagePath = file.getAbsolutePath();
                        }

                        // Video is flagged only when no pre-rendered imagePath exists, which
                        // leaves out the bm-price branch. The self shop and goods ids take
                        // priority over album_id and item_id when they are present.
                        WgJigsaw.with()
                                .setActivePrice(activePrice)
                                .setMediaPaths(images)
                                .setShareTitle(title)
                                .setHasVideo(TextUtils.isEmpty(imagePath) && data.hasVideo())
                                .setGroupPeopleNumber(data.groupPeopleNumber)
                                .createGoodsMineCardImage(BaseActivity.topActivity(), imagePath, TextUtils.isEmpty(data.selfShopId) ? data.album_id : data.selfShopId, TextUtils.isEmpty(data.selfGoodsId) ? data.item_id : data.selfGoodsId, (shareTitle, shareImg) -> {
                                    // If WgJigsaw hands back no image, the simple
                                    // getMiniAppThumbBitmap thumbnail is used instead. Otherwise
                                    // WgJigsaw's returned title overwrites data.title before the
                                    // card image is compressed to thumbSize.
                                    if (shareImg == null) {
                                        byte[] thumbByteArray = ShareDataParseUtil.File2byte(getWxThumbImage(BitmapDecodeUtil.getMiniAppThumbBitmap(thumbImage, groupPrice, type, data), thumbSize).getAbsolutePath());
                                        emitter.onNext(thumbByteArray);
                                    } else {
                                        data.title = shareTitle;
                                        emitter.onNext(ShareDataParseUtil.File2byte(getWxThumbImage(new BitmapBean(shareImg, false), thumbSize).getAbsolutePath()));
                                    }
                                });

                    }
                } else {
                    // With no image at all, a link share (data null) gets the share-link logo and
                    // a mini-program share gets the default mini-program picture. Both are encoded
                    // through bmpToByteArray.
                    if (data == null) {
                        emitter.onNext(ShareDataParseUtil.bmpToByteArray(BitmapDecodeUtil.decodeBitmap(R.drawable.icon_wglogo_share_link), true));
                    } else {
                        emitter.onNext(ShareDataParseUtil.bmpToByteArray(BitmapDecodeUtil.decodeBitmap(R.drawable.jigsaw_miniapp_default), true));
                    }
                }
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Renders a shop card from HomeShareData. The user fields are copied into a
     * JigsawOption.UserData, with isSvip taken from isSVip() and the rest copied directly. The
     * media list and the video flag come from the item list. The card image passed to the callback
     * is compressed to thumbSize and emitted as bytes.
     */
    public static Observable<byte[]> getImageObservable(final HomeShareData data, long thumbSize) {
        return Observable.
                create(emitter -> {
                    try {
                        JigsawOption.UserData userData = new JigsawOption.UserData();
                        userData.isSvip = data.isSVip();
                        userData.isVip = data.isVip;
                        userData.follow_num = data.follow_num;
                        userData.is_my_album = data.is_my_album;
                        userData.new_goods = data.new_goods;
                        userData.shop_id = data.shop_id;
                        userData.shop_name = data.shop_name;
                        userData.total_goods = data.total_goods;
                        userData.user_icon = data.user_icon;

                        WgJigsaw.with()
                                .setMediaPaths(getShareImageUrls(data))
                                .setHasVideo(hasVideo(data))
                                .setUserData(userData)
                                .createShopMineCardImage(BaseActivity.topActivity(), (shopName, shareImg) -> {
                                    byte[] thumbByteArray = ShareDataParseUtil.File2byte(getWxThumbImage(new BitmapBean(shareImg, false), thumbSize).getAbsolutePath());
                                    emitter.onNext(thumbByteArray);
                                });


                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * 上新跟图
     */
    public static Observable<byte[]> getNewPushImageObservable(NewPushMiniCode newPushMiniCode, long thumbSize) {
        return Observable.
                create(emitter -> {
                    try {

                        WgJigsaw.with()
                                .setNewPushMiniCode(newPushMiniCode)
                                .createNewsPushMineCardImage(BaseActivity.topActivity(), (shopName, shareImg) -> {
                                    byte[] thumbByteArray = ShareDataParseUtil.File2byte(getWxThumbImage(new BitmapBean(shareImg, false), thumbSize).getAbsolutePath());
                                    emitter.onNext(thumbByteArray);
                                });
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * True as soon as any item has a non-empty videoUrl. A null data, a null list or an empty list
     * all give false.
     */
    private static boolean hasVideo(HomeShareData data) {
        if (data != null && data.ims != null && !data.ims.isEmpty()) {
            for (HomeShareData.shareItem s : data.ims) {
                if (!TextUtils.isEmpty(s.videoUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one media entry per item, preferring firstImg over image. Items with a video get the
     * suffix "::VIDEO"; for example, firstImg "a.jpg" with a video gives "a.jpg::VIDEO". With no
     * items the list holds a single default remote image, so the card still has one picture.
     */
    private static ArrayList<String> getShareImageUrls(HomeShareData data) {
        ArrayList<String> list = new ArrayList<>();
        if (data != null && data.ims != null && !data.ims.isEmpty()) {
            for (HomeShareData.shareItem s : data.ims) {
                String url = "";
                if (!TextUtils.isEmpty(s.firstImg)) {
                    url = s.firstImg;
                } else {
                    url = s.image;
                }
                if (!TextUtils.isEmpty(s.videoUrl)) {
                    url += "::VIDEO";
                }
                list.add(url);
            }
        } else {
            list.add("https://static.cdn.example/etc/h5/share_module_miniapp_def.png");
        }
        return list;
    }

    /**
     * Makes the full image and its thumbnail from the same source by calling getWxShareImage
     * twice, with size limits of 450 and 30. Both paths and both byte arrays are stored in one
     * ShareWxImageInfo. An empty filePath emits nothing at all.
     */
    public static Observable<ShareWxImageInfo> getImageObservable(final String filePath) {
        return Observable.create(new ObservableOnSubscribe<ShareUtils.ShareWxImageInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShareUtils.ShareWxImageInfo> emitter) throws Exception {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        NLog.e("longclickshare", "开始图片压缩");
                        ShareWxImageInfo imageInfo = new ShareWxImageInfo();
                        File file = getWxShareImage(filePath, 450);
                        imageInfo.bitmapUrl = file.getAbsolutePath();
                        file = getWxShareImage(filePath, 30);
                        imageInfo.thumbUrl = file.getAbsolutePath();
                        imageInfo.bitmap = ShareDataParseUtil.File2byte(imageInfo.bitmapUrl);
                        imageInfo.thumb = ShareDataParseUtil.File2byte(imageInfo.thumbUrl);
                        NLog.e("shareImage", "=========图片压缩完成=============");
                        NLog.e("longclickshare", "图片压缩完成");
                        emitter.onNext(imageInfo);
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }

            }
        });
    }

    /**
     * Builds only a thumbnail, compressed to 30, from thumbImage. It stores that thumbnail with
     * the video URL, which is not downloaded. An empty videoUrl emits nothing.
     */
    public static Observable<ShareWxImageInfo> getVideoObservable(final String videoUrl, final String thumbImage) {
        return Observable.create(new ObservableOnSubscribe<ShareUtils.ShareWxImageInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ShareUtils.ShareWxImageInfo> emitter) throws Exception {
                try {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        ShareWxImageInfo imageInfo = new ShareWxImageInfo();
                        imageInfo.videoUrl = videoUrl;
                        File file = getWxShareImage(thumbImage, 30);
                        imageInfo.thumb = ShareDataParseUtil.File2byte(file.getAbsolutePath());
                        emitter.onNext(imageInfo);
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Sends plain text to a chat. Text longer than 1024 characters is cut down by
     * StringUtil.getStringBySize to that size first, and the same text is used as the description.
     */
    public static void sendWxText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() > 1024) {
            text = StringUtil.getStringBySize(text, 1024);
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }

    /**
     * Sends image bytes to the given scene; the callers here pass WXSceneFavorite. bitmap and
     * thumb must already be filled, as getImageObservable(String) does.
     */
    public static void sendWxImage(ShareWxImageInfo imageInfo, int scene) {

        WXImageObject imgObj = new WXImageObject(imageInfo.bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = imageInfo.thumb;
        msg.title = imageInfo.title;
        msg.description = imageInfo.desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
        NLog.e("shareImage", "=========发送微信=============");
    }

    /**
     * Saves a video link to WeChat favorites using the URL, title, description and thumbnail bytes
     * already prepared in imageInfo.
     */
    public static void sendFavorite(ShareWxImageInfo imageInfo) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = imageInfo.videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = imageInfo.title;
        msg.description = imageInfo.desc;
        msg.thumbData = imageInfo.thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }

    /**
     * Saves a web page to favorites. imgUrl is read as a local file path by File2byte to fill the
     * thumbnail, while the description and messageExt are fixed strings.
     */
    public static void sendLinkToFavorite(ShareToFavoriteBean shareToFavoriteBean) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareToFavoriteBean.pageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareToFavoriteBean.title;
        msg.description = "xxxnidaye";
        msg.messageExt = "2341";
        msg.thumbData = ShareDataParseUtil.File2byte(shareToFavoriteBean.imgUrl);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneFavorite;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }


    /**
     * Prefixes the current millisecond count with the message kind. For example, "img" followed by
     * the millis value; a null type gives the bare millis value.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Asks WeChat for a one-time subscribe message with the given scene and template id. The
     * reserved field carries the current millisecond count.
     */
    public static void sendSubscribeMessage(int scene, String templateId) {
        SubscribeMessage.Req subscribeMsg = new SubscribeMessage.Req();
        subscribeMsg.scene = scene;
        subscribeMsg.templateID = templateId;
        subscribeMsg.reserved = String.valueOf(System.currentTimeMillis());

        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(subscribeMsg);
    }

    /**
     * Carries the prepared media from the io-thread Observables to the main-thread senders. The
     * two URL fields hold compressed file paths and the byte arrays hold their contents. videoUrl
     * is used only for favorites, and title and desc are filled in onNext.
     */
    public static class ShareWxImageInfo {
        public String title;
        public String desc;
        public String bitmapUrl;
        public byte[] bitmap;
        public byte[] thumb;
        public String thumbUrl;
        public String videoUrl;
    }

    /**
     * Input for sendLinkToFavorite, where imgUrl must point to a local image file.
     */
    public static class ShareToFavoriteBean {
        public String title;
        public String pageUrl;
        public String imgUrl;
    }

    /**
     * Opens WeChat's image share screen directly by component name instead of going through the
     * SDK. A non-empty comment is copied to the clipboard with a hint toast, and it is also put in
     * the EXTRA_TEXT and "Kdescription" extras.
     */
    public static void shareWxImage(Activity activity, String comment, String imgPaths) {
        // A null activity falls back to the application context. Android then requires
        // FLAG_ACTIVITY_NEW_TASK, which is added further down.
        Context context = activity == null ? DragonApplication.getInstance() : activity;
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        if (!TextUtils.isEmpty(comment)) {
            Utils.copyText(comment);
            ToastUtils.showShort(R.string.copy_wx_text_hint);
        }

        NLog.e("longclickshare", "开始图片插入图库");
        // The image is first copied to a temp file named by the current time, and that copy is
        // what gets shared.
        File file = BaseShare.getTempImagePath(imgPaths, String.valueOf(System.currentTimeMillis()));
        Uri uri = Uri.fromFile(file);
        // For WeChat versions flagged by isWX7015Up, the copy is scanned into the media store and
        // shared as a single item with SEND. Older versions get the file Uri inside a
        // SEND_MULTIPLE list.
        if (ServiceAppConfig.isWX7015Up()) {
            uri = MediaUtils.scan(uri.getPath(), System.currentTimeMillis(), true);
        }

        if (ServiceAppConfig.isWX7015Up()) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setAction("android.intent.action.SEND");
        } else {
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            imageUris.add(uri);
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, comment);
        intent.putExtra("Kdescription", comment);

        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Hides the base activity's progress dialog once the share screen has been started.
        BaseActivity.hideProcessDialog();
        NLog.e("longclickshare", "图片分享执行完成-");
    }

    /**
     * Shares to the WeChat timeline from a local or remote image. An "http" path is downloaded on
     * the io thread first, while other paths pass through unchanged. The Intent is then started on
     * the main thread, and a download error is shown as a toast with its message.
     */
    public static void shareNetWxCircle(final Context context, final String imgPath, final String comment) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    String path = imgPath;
                    if (imgPath.startsWith("http")) {
                        path = ShareDataParseUtil.getFile(imgPath).getAbsolutePath();
                    }
                    if (path != null) {
                        emitter.onNext(path);
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String path) {
                        shareWxCircle(context, path, comment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("分享失败:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens WeChat's timeline share screen directly. The comment goes into "Kdescription" and the
     * clipboard, and the image is copied to a temp file first. With a non-Activity context the
     * Intent gets NEW_TASK so it can start outside an activity.
     */
    public static void shareWxCircle(Context context, String imgPath, String comment) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        if (!TextUtils.isEmpty(comment)) {
            intent.putExtra("Kdescription", comment);
            Utils.copyText(comment);
            ToastUtils.showShort(R.string.copy_text_hint);
        }
        intent.setComponent(comp);
        intent.setType("image/*");
        File file = BaseShare.getTempImagePath(imgPath, String.valueOf(System.currentTimeMillis()));
        ArrayList<String> files = new ArrayList<String>();
        files.add(file.getAbsolutePath());

        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (String path : files) {
            Uri uri = Uri.fromFile(new File(path));
            imageUris.add(uri);
        }

        if (ServiceAppConfig.isWX7015Up()) {
            // On WeChat versions flagged by isWX7015Up, the file Uris are replaced by the Uris
            // returned from inserting the image into the media store.
            imageUris = MediaUtils.singleInsert(imageUris, 0, 0, true).uris;
        }
        // With the old share method enabled or WeChat 674 and up, only the first Uri is sent with
        // SEND. Otherwise the whole list goes out with SEND_MULTIPLE.
        if (ServiceAppConfig.checkShareOldMethod(false) || ServiceAppConfig.isWX674Up()) {
            intent.setAction("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        } else {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Posts a video link to the timeline through the SDK, using the title as both the title and
     * the description.
     */
    public static void shareVideoWxCircle(String title, String url) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.description = title;
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }

    /**
     * Posts a local image file to the timeline by path through the SDK. No thumbnail or title is
     * set on the message.
     */
    public static void shareImageWxCircle(String title, String localPath) {
        WXImageObject image = new WXImageObject();
        image.imagePath = localPath;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = image;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }

    /**
     * Posts plain text to the timeline. Unlike sendWxText, the text is not cut to a size limit.
     */
    public static void shareTextWxCircle(String text) {

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
        api.sendReq(req);
    }

    // 跳转到微信客服界面
    public static void jumpToWXOpenCustomerService(String corpId, String url) {
        // Opens WeChat's customer-service chat only when the installed WeChat reports a supported
        // API level of at least 671090490; below that the call does nothing. Empty corpId or url
        // arguments are replaced by the built-in defaults before sending.
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID());
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= 671090490) {
            //打开微信客服界面
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = TextUtils.isEmpty(corpId) ?"YOUR_CORP_ID":corpId; //需要打开聊天界面的（客服）企业 ID
            req.url = TextUtils.isEmpty(url)?"https://work.weixin.qq.com/kfid/YOUR_KF_ID":url;
            // 客服 URL
            api.sendReq(req);
        }
    }
}
