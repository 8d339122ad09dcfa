/*
 * Shares a goods item. share moves the work onto an IO thread, and onKeyShare turns the bean into
 * the JSON that ShareDataParseUtil parses. The parsed ShareData is handed to
 * ShareHandler.shareMiniApp. The CommonUi loading indicator is hidden in two places: by the
 * ShareHandler callback and by the Rx observer on the main thread. onShow and onHide do nothing.
 */
package com.draterex.dragon.customizeInput.Service.listener;

import android.content.Context;
import android.view.View;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.InputGoodsListBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.customizeInput.view.CustomRelativeLayout;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ShareDataParseUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareUiImpl implements ShareUi {


    private final CustomRelativeLayout mBootView;
    private final Context mContext;
    private final ViewHolder mViewHolder;
    private final CommonUi mCommonUi;
    private final ControllerUi mControllerUi;


    public ShareUiImpl(Context context, CustomRelativeLayout bootView, ViewHolder viewHolder,
                       CommonUi commonUi,
                       ControllerUi controller
    ) {
        mContext = context;
        mBootView = bootView;
        mViewHolder = viewHolder;
        mCommonUi = commonUi;
        mControllerUi = controller;
    }

    @Override
    public void onShow(View root, InputGoodsListBean inputGoodsListBean) {

    }

    @Override
    public void onHide() {

    }

    /**
     * Each call builds and subscribes a new Observable, and the returned Disposable is not kept.
     */
    public void share(GoodsListBean goodsListBean) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    onKeyShare(goodsListBean);
                    e.onNext(null);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        mCommonUi.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mCommonUi.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onKeyShare(GoodsListBean bean) {
        try {
            // The bean goes through Gson into a JSONObject so that extra keys can be added beside
            // its serialized fields.
            String goodsD = GsonFactory.getSingletonGson().toJson(bean);
            JSONObject jo = JsonUtils.getJSONObject(goodsD);
            JSONArray goods_imgs = JsonUtils.getJSONArray();
            // Image sources are copied in order; a list of three sources becomes a three-element
            // goods_imgs array. A null list throws, and the catch below handles it.
            for (int i = 0; i < bean.getImgsSrc().size(); i++) {
                goods_imgs.put(bean.getImgsSrc().get(i));
            }
            jo.put("theme_type", bean.getThemeType());
            jo.put("goods_imgs", goods_imgs);
            // Only beans whose album flag is set are shared. For any other bean the JSON is built
            // and then dropped without sharing.
            if (bean.isIs_my_album()) {
                shareMiniApp(ShareDataParseUtil.parseShareData(jo.toString()));
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The loading indicator is hidden on both success and failure, so it is dismissed whatever the
     * share outcome; an IOException from ShareHandler is caught in onKeyShare.
     */
    private void shareMiniApp(ShareData shareData) throws IOException {
        ShareHandler.shareMiniApp(shareData, new CallBack() {
            @Override
            public void success(Object o, Object o2) {
                mCommonUi.hideLoading();
            }

            @Override
            public void failed(Object o, Object o2) {
                mCommonUi.hideLoading();
            }
        });
    }
}
