/*
 * Runs a share dialog whose buttons send a home or album share to WeChat chat, WeChat moments or
 * WeChat favourites, open a first-image share screen, or copy a link. Each share button asks the
 * OnGetShareDataListener for a HomeShareData, passing a type code (6, 4 or -1). A null result is
 * treated as data still loading and shows a toast. The image paths compose a bitmap and write a
 * temp JPEG on the io scheduler, then pass the file to the share call on the main thread. The
 * setters for album ownership, type and WeChat visibility only have an effect if called before
 * initUi, which reads them once while binding the views.
 */
package com.draterex.dragon.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.CatchImgActivity;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.ShareBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONArray;

/**
 * Holds the share source and the data listener. The type field decides whether the favourite
 * button saves to WeChat favourites or opens the first-image share screen.
 */
public class WXShareViewModel extends BaseViewModel {

    /**
     * Equals the default of type. Any value other than TYPE_HOME_SHAREE also takes the favourites
     * path.
     */
    private static final int TYPE_FAVOURITE = 0;
    public static final int TYPE_HOME_SHAREE = 1;

    private int type = 0;

    private boolean mIsMyAlbum;
    private final OnGetShareDataListener mOnGetShareDataListener;
    /**
     * Read once from the bean at construction, so shareBean must not be null. The copy button
     * always uses this captured string.
     */
    private final String mLink;
    private final ShareBean mShareBean;
    /**
     * Defaults to true, so the chat button is shown unless setShowWx(false) is called. Only the
     * chat button and its label depend on it.
     */
    private boolean mIsShowWx = true;

    public WXShareViewModel(Context context, ShareBean shareBean, OnGetShareDataListener onGetShareDataListener) {
        super(context);
        mOnGetShareDataListener = onGetShareDataListener;
        mShareBean = shareBean;
        mLink = mShareBean.getLink();
    }


    public void setShowWx(boolean showWx) {
        mIsShowWx = showWx;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsMyAlbum(boolean isMyAlbum) {
        mIsMyAlbum = isMyAlbum;
    }

    public boolean getIsMyAlbum() {
        return mIsMyAlbum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wx_share;
    }

    @Override
    public void initUi() {
        // The title text and colour depend on whether the album belongs to the viewer.
        if (!mIsMyAlbum) {
            mViewHolder.setText(R.id.dialog_title, "将『好友的相册』分享至")
                    .setTextColor(R.id.dialog_title, 0xFFF5A623);
        } else {
            mViewHolder.setText(R.id.dialog_title, "分享到")
                    .setTextColor(R.id.dialog_title, 0xFF888888);
        }
        // For the home share type the favourite slot is reskinned. Its click handler below
        // branches on the same type value.
        if (type == TYPE_HOME_SHAREE) {
            mViewHolder.setBackgroundRes(R.id.dialog_wx_favourite, R.drawable.ic_home_share);
            mViewHolder.setText(R.id.dialog_tv_favourite, "首图分享");
        }
        mViewHolder.setVisible(R.id.dialog_wx, mIsShowWx).setVisible(R.id.dialog_tv_wx, mIsShowWx);
        mViewHolder.setOnClickListener(R.id.dialog_wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGetShareDataListener != null) {
                    // Code 6 identifies the chat target. The listener decides which data to return
                    // for it.
                    HomeShareData shareBean = mOnGetShareDataListener.onGetShareData(6);
                    // A null result returns before the dismiss below, so the dialog stays open for
                    // another try and no statistic is recorded.
                    if (shareBean == null) {
                        ToastUtils.showShort("正在加载，请稍候！");
                        return;
                    } else {
                        // With fewer than two images, for example a list of size 1, one
                        // mini-program card is built from explicit fields. With two or more, the
                        // whole bean goes to the other overload. ims must not be null at this
                        // point.
                        if (shareBean.ims.size() < 2) {
                            ShareHandler.shareMiniApp(shareBean.link, shareBean.miniImage, shareBean.miniappTitle, shareBean.desc, shareBean.path, shareBean.miniappName, HomeActivity.class.getName(), ((Activity) mContext).getTitle(), "相册主页");

                        } else {
                            ShareHandler.shareMiniApp(HomeActivity.class.getName(), ((Activity) mContext).getTitle(), "相册主页", shareBean);
                        }
                    }
                    SaStatisticUpload.shareProfile(mContext.getString(R.string.statistic_wx_friend), mContext.getString(R.string.statistic_button_share));
                }
                mBaseDialog.dismiss();
            }
        }).setOnClickListener(R.id.dialog_wx_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGetShareDataListener != null) {
                    HomeShareData shareBean = mOnGetShareDataListener.onGetShareData(4);
                    // Unlike the chat button, this dismisses before checking the data, so a null
                    // result also closes the dialog.
                    mBaseDialog.dismiss();
                    if (shareBean == null) {
                        ToastUtils.showShort("正在加载，请稍候！");
                    } else {
                        // With no images, the miniCode image is shared instead. An empty miniCode
                        // only shows a toast.
                        if (shareBean.ims.size() < 1) {
                            if (!TextUtils.isEmpty(shareBean.miniCode)) {
                                ShareHandler.shareWXCircleImage((Activity) mContext, shareBean.miniCode, HomeActivity.class.getName(), ((Activity) mContext).getTitle(), "相册主页");
                            } else {
                                ToastUtils.showShort("分享的图片不存在！");
                            }
                        } else {
                            // Composing and saving run on the io thread, and onNext runs on the
                            // main thread. An exception in subscribe is printed and nothing is
                            // emitted, so no share follows and onError is not called.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    try {
                                        BitmapBean bitmap = BitmapDecodeUtil.getWxCircleShareBitmap(shareBean);
                                        // The milliseconds and the hash are added as numbers
                                        // before ".jpg" is appended. For example, 1000 + 5 gives
                                        // "1005.jpg".
                                        String tempFile = FileUtil.getTempFile(System.currentTimeMillis() + bitmap.hashCode() + ".jpg");
                                        CompressUtil.saveImage(bitmap, tempFile);
                                        emitter.onNext(tempFile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).subscribeOn(Schedulers.io()).
                                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {
                                    BaseShare.startWeChatImage(mContext, new File(s), DragonApplication.getInstance().getString(R.string.statistic_wx_circle), HomeActivity.class.getName(), ((Activity) mContext).getTitle(), "相册主页");
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                        // Recorded as soon as data exists, before the asynchronous image work has
                        // finished.
                        SaStatisticUpload.shareProfile(mContext.getString(R.string.statistic_wx_circle), mContext.getString(R.string.statistic_button_share));

                    }
                }
            }
        }).setOnClickListener(R.id.dialog_wx_favourite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so a null result leaves only the toast. This listener
                // is not null-checked on either branch.
                dismiss();
                if (type == TYPE_HOME_SHAREE) {
                    // Code -1 requests the data for the first-image share screen.
                    HomeShareData shareBean = mOnGetShareDataListener.onGetShareData(-1);
                    if (shareBean == null) {
                        ToastUtils.showShort("正在加载，请稍候！");
                    } else {

                        Intent intent = new Intent();
                        intent.setClass(mContext, CatchImgActivity.class);
                        // This local shadows the type field. The viewer's own message gets source
                        // 0 and no source URL. Any other message gets 15 plus its msgId.
                        int type = shareBean.isMyMsg ? 0 : 15;
                        intent.putExtra("ACT_SOURCE_TYPE", type);
                        if (type != 0) {
                            intent.putExtra("ACT_SHARE_SOURCE_URL", shareBean.msgId);
                        }
                        // Builds one URL per item. Items with themeType 4 use firstImg, or image
                        // if firstImg is empty. Other items use videoUrl when type is 1, otherwise
                        // image. For example, [{themeType 4, firstImg ""}, {type 1}] gives [image
                        // of item 0, videoUrl of item 1].
                        JSONArray jsonArray = JsonUtils.getJSONArray();
                        // The list is also handed over through a static setter. This happens
                        // before the null check, so a null list is passed on as well.
                        CatchImgActivity.setIms(shareBean.ims);
                        if (shareBean.ims != null) {
                            for (int i = 0; i < shareBean.ims.size(); i++) {
                                if (shareBean.ims.get(i).themeType == 4) {
                                    if (!TextUtils.isEmpty(shareBean.ims.get(i).firstImg)) {
                                        jsonArray.put(shareBean.ims.get(i).firstImg);
                                    } else {
                                        jsonArray.put(shareBean.ims.get(i).image);
                                    }
                                } else {
                                    if (shareBean.ims.get(i).type == 1) {
                                        jsonArray.put(shareBean.ims.get(i).videoUrl);
                                    } else {
                                        jsonArray.put(shareBean.ims.get(i).image);
                                    }
                                }
                            }
                        }
                        intent.putExtra("ACT_SHARE_IMGS_MAIN", jsonArray.toString());
                        intent.putExtra("ACT_SHARE_TITLE", shareBean.title);
                        intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                        // Always sends the fixed value "0".
                        intent.putExtra("highest_public_price", "0");
                        mContext.startActivity(intent);
                    }
                } else {
                    // Non-home types use code 4, the same code as the moments button.
                    HomeShareData shareBean = mOnGetShareDataListener.onGetShareData(4);
                    if (shareBean == null) {
                        ToastUtils.showShort("正在加载，请稍候！");
                    } else {
                        handleFavourite(shareBean);
                    }
                }

            }
        }).setOnClickListener(R.id.dialog_wx_link, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the link that was captured at construction.
                Utils.clipToBoard(mContext, mLink);
                mBaseDialog.dismiss();
            }
        }).setOnClickListener(R.id.dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog.dismiss();
            }
        });
        mBaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void show() {
        // Records a dialog-open event with an empty channel name. This override does not call
        // super.
        SaStatisticUpload.shareProfile("", mContext.getString(R.string.statistic_button_share));
    }

    /**
     * Picks the file to favourite. With at least one image, a composed bitmap is saved as a temp
     * JPEG. Otherwise the local file resolved from miniCode is used. This work runs on io. The try
     * below only wraps onNext, so errors from composing or resolving the file reach onError, which
     * shows a failure toast and dismisses the dialog.
     */
    private void handleFavourite(HomeShareData shareBean) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Both branches below overwrite this empty starting value.
                String path = "";
                if (shareBean.ims.size() >= 1) {
                    BitmapBean bitmap = BitmapDecodeUtil.getWxCircleShareBitmap(shareBean);
                    path = FileUtil.getTempFile(System.currentTimeMillis() + bitmap.hashCode() + ".jpg");
                    CompressUtil.saveImage(bitmap, path);
                } else {
                    path = ShareDataParseUtil.getFile(shareBean.miniCode).getAbsolutePath();
                }
                try {
                    emitter.onNext(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                String title = "";
                // The statistic title comes from the activity only when mContext is a BaseActivity
                // with a non-null title. Otherwise it stays empty.
                if (mContext instanceof BaseActivity) {
                    if (((BaseActivity) mContext).getTitle() != null) {
                        title = ((BaseActivity) mContext).getTitle().toString();
                    }
                }
                SaStatisticUpload.shareContent("收藏", mContext.getClass().getName(), title, DragonApplication.getInstance().getString(R.string.statistic_photo));
                if (s.startsWith("file://")) {
                    s = s.replace("file://", "");
                }
                ShareUtils.favoriteWxImage(s, "", "", null);
                mBaseDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                mBaseDialog.dismiss();
                ToastUtils.showShort("收藏失败！");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Supplies the share data for a type code. Every button treats a null return as data not yet
     * loaded.
     */
    public interface OnGetShareDataListener {
        HomeShareData onGetShareData(int type);
    }
}
