/*
 * Opens the dynamic detail screen and keeps, in a lazily created process-wide singleton, a JSON
 * round-tripped version of the goods entry passed in. The screen can read it back through
 * getGoodsListBean until release clears it. Each open call replaces or clears that stored entry
 * before starting the activity, so a call without an entry never leaves an older one behind.
 */
package com.elronor.wgdetail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdetail.view.activity.DynamicDetailActivity;
import com.elronor.wgstorage.WgStorage;

public class DynamicDetailManager {
    /**
     * The holder class is loaded only when getInstance first touches it, so the instance is built
     * lazily and the JVM's class initialisation creates it once.
     */
    private static class SingleTonHolder {
        private static final DynamicDetailManager INSTANCE = new DynamicDetailManager();
    }

    private GoodsListBean mGoodsListBean;

    private DynamicDetailManager() {

    }

    public static DynamicDetailManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void openDynamicDetail(Context context, String itemId, String albumId) {
        openDynamicDetail(context, itemId, albumId, null);
    }

    public void openDynamicDetail(Context context, String itemId, String albumId, GoodsListBean goodsListBean) {
       if(goodsListBean != null) {
           // The stored entry is rebuilt from its JSON form and then marked as not coming from
           // search.
           this.mGoodsListBean = GsonUtils.<GoodsListBean>parseJSON(GsonUtils.toJson(goodsListBean), GoodsListBean.class);
           mGoodsListBean.setFromSearch(false);
       } else {
           this.mGoodsListBean = null;
       }
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("albumId", albumId);
        // The stored flag is read as a Boolean; a missing entry (null) or false leaves the extra
        // out of the intent.
        Boolean isPopupWindowClose = (Boolean) WgStorage.get("isPopupWindowClose");
        if (isPopupWindowClose != null && isPopupWindowClose) {
            intent.putExtra("isPopupWindowClose", true);
        }
        // A non-Activity context has no task to start into, so the new-task flag is required and
        // the launch goes through the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WgApp.app.getApp().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    public GoodsListBean getGoodsListBean() {
        return mGoodsListBean;
    }

    public void release() {
        mGoodsListBean = null;
    }
}
