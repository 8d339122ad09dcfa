/*
 * Replaces one image of a goods item by posting the user token, shop and goods ids, and the old
 * and new image URLs. It adds JSON media info when a size is known. On success, parse keeps the
 * "result" string. If "item_data" is present, parse also saves that item, stamped with the
 * request's ids, to preferences under "js_theme_data". onSuccess passes the result string to the
 * callback, and both onError and onCancel pass the stored error code and message.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.UploadMediaInfo;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplaceSinglePicProvider implements JsonProvider{
    private ViewImageBean mBean;
    /**
     * These defaults mean a failure reported before any errcode is parsed arrives as code 0 with
     * an empty message.
     */
    private int mErrCode = 0;
    private String mErrMsg = "";
    /**
     * Stays "" when a successful reply has no "result", and that empty string is what onSuccess
     * delivers.
     */
    private String mRet = "";

    private BaseResponseCallback mCallback;

    public ReplaceSinglePicProvider(ViewImageBean viewImgBean, BaseResponseCallback value){
        mBean =  viewImgBean;
        mCallback = value;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        map.put("platform", "app");
        map.put("shop_id", mBean.getShopId());
        map.put("goods_id", mBean.getItemId());
        map.put("old_img", mBean.getOriUrl());
        map.put("new_img", mBean.getNewUrl());
        // Media info is built only when a size is present. Width and height are then taken from
        // the bean as they are.
        if(!TextUtils.isEmpty(mBean.getSize())){
            UploadMediaInfo mediaInfo = new UploadMediaInfo(mBean.getSize(), mBean.getWidth(),
                    mBean.getHeight());
            map.put("mediaInfoStr", GsonUtils.toJson(mediaInfo));
        }

        return map;
    }

    @Override
    public String getURL() {
        return UrlConfig.getReplaceThemeUrl();
    }

    @Override
    public void onCancel() {
        // Unlike the other handlers here, a cancel is reported to the callback as a failure.
        if (mCallback != null) mCallback.onFailed(mErrCode, mErrMsg);
    }

    @Override
    public void onError(int i) {
        // The argument is ignored in favour of the code and message stored by parse.
        if (mCallback != null) mCallback.onFailed(mErrCode, mErrMsg);
    }

    @Override
    public int parse(JSONObject json) {
        try {
            // A reply without errcode returns -1 and leaves the earlier code and message
            // unchanged.
            if (json.has("errcode")) {
                mErrCode = json.getInt("errcode");
                if (mErrCode == 0) {
                    if (json.has("result")) {
                        mRet = json.getString("result");
                    }
                    if (json.has("item_data")) {
                        GoodsListBean itemBean = GsonUtils.parseJSON(json.getString("item_data"),
                                GoodsListBean.class);
                        // The ids come from the request bean, so the saved record always names the
                        // goods that was just edited, whatever the reply held.
                        itemBean.setGoods_id(mBean.getItemId());
                        itemBean.setShop_id(mBean.getShopId());
                        // Each successful reply with item_data overwrites the previous value under
                        // this key.
                        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", GsonUtils.toJson(itemBean));
                    }
                    // Counts as success even when neither "result" nor "item_data" is present.
                    return 0;
                } else {
                    if (json.has("errmsg")) {
                        mErrMsg = json.getString("errmsg");
                    }
                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) mCallback.onSuccess(mRet);
    }

    @Override
    public boolean supportPost() {
        return true;
    }
}
