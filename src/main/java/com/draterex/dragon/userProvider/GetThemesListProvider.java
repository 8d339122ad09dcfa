/*
 * Loads one page of album themes with a GET request and broadcasts them under the "getthemelist"
 * notification key. parse turns each entry of result.goods_list into an AlbumThemeBean holding the
 * shop name, title and image sources. Each bean is appended to a list owned by the instance.
 * onSuccess publishes that list, while onCancel and onError publish null, so subscribers must
 * handle both.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.AlbumThemeBean;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetThemesListProvider implements JsonProvider {
    private static final String TAG = GetThemesListProvider.class.getSimpleName();
    /**
     * parse fills this list and onSuccess publishes it as is. Nothing in this class clears it.
     */
    List<AlbumThemeBean> mAlbumThemeListBean = new ArrayList<>();
    int mPageIndex = 1;

    /**
     * index is sent as page_index. Without this constructor the field would start at 1, but every
     * instance is built through it.
     */
    public GetThemesListProvider(int index) {
        this.mPageIndex = index;
    }

    @Override
    public String getURL() {
        return UrlConfig.getThemesListURL();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        //用户认证 token
        params.put("token", WgUser.getUser().getToken());
//客户端 desc:客户端类型 例如：ios或是android
        params.put("client_type", "android");
//平台 app：移动app模式
        params.put("platform", "app");
        params.put("page_index", mPageIndex + "");
        return params;
    }


    @Override
    public void onSuccess() {
        NotificationCenter.defaultCenter().publish("getthemelist", mAlbumThemeListBean);
    }

    @Override
    public void onCancel() {
        NotificationCenter.defaultCenter().publish("getthemelist", null);
    }

    @Override
    public void onError(int errorCode) {
        NotificationCenter.defaultCenter().publish("getthemelist", null);
    }


    @Override
    public boolean supportPost() {
        return false;
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            // A missing errcode throws and returns -1. A non-zero errcode returns 0 with an empty
            // list and still passes the response to the token refresh.
            int errorCode = obj.getInt("errcode");
            if (errorCode == 0) {//errorCode为0说明成功
                if (obj.has("result")) {
                    JSONObject result = obj.getJSONObject("result");
                    if (result.has("goods_list")) {
                        JSONArray list = result.getJSONArray("goods_list");
                        for (int i = 0; i < list.length(); i++) {
                            // Each item must have shop_name, title and an imgsSrc array, or
                            // JSONException ends parsing and returns -1. Items added before that
                            // point stay in the list.
                            JSONObject item = list.getJSONObject(i);
                            AlbumThemeBean info = new AlbumThemeBean();
                            info.setAlbumName(item.getString("shop_name"));
                            info.setTitle(item.getString("title"));
                            JSONArray mSrcAry = item.getJSONArray("imgsSrc");
                            List<String> imgsSrc = new ArrayList<>();
                            for (int k = 0; k < mSrcAry.length(); k++) {
                                imgsSrc.add(mSrcAry.getString(k));
                            }
                            info.setImgList(imgsSrc);
                            mAlbumThemeListBean.add(info);
                        }

                    }
                }
            }
            // Every response whose errcode could be read is passed to CommonUtils.refreshToken,
            // whether the code is zero or not.
            CommonUtils.refreshToken(obj);
            return 0;
        } catch (JSONException e) {
            NLog.printStackTrace(e);
        }
        return -1;
    }
}
