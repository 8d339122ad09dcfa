/*
 * Describes a POST request, sending token, client type and platform, that fetches a list of images
 * and stores them in the local database. parse turns each usable img_list entry into a
 * ThemeImageOnly marked upload 0 and from 1. It inserts the batch through UserThemeImageOnlyDao,
 * then hands the response to CommonUtils.refreshToken. The success, cancel and error callbacks do
 * nothing.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.SHContext;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUnuploadImageProvider implements JsonProvider {
    private static final String TAG = GetUnuploadImageProvider.class.getSimpleName();

    // 获取没有上传的图片到数据库中
    @Override
    public String getURL() {
        return UrlConfig.getUnupdateImgURL();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", PrefsUtils.loadPrefString(SHContext.getInstance().getApplicationContext(), "token"));
        paramsMap.put("client_type", "android");
        paramsMap.put("platform", "app");
        return paramsMap;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public int parse(JSONObject jsonObject) {
        // Starts at 0, so a nonzero errcode or a missing img_list still returns 0. Only a
        // JSONException, such as a missing errcode, gives -1.
        int code = 0;
        try {
            NLog.e(TAG, "obj = %s", jsonObject.toString());
            int err = jsonObject.getInt("errcode");
            // An entry is kept only if it has both item_id and img_url. For example,
            // [{item_id:"5",img_url:"u"},{item_id:"6"}] yields one row with img_type 0 and drops
            // the second entry.
            if (err == 0 && jsonObject.has("img_list")) {
                List<ThemeImageOnly> themeImageOnlyList = new ArrayList<ThemeImageOnly>();
                JSONArray jsonArray = jsonObject.getJSONArray("img_list");
                // A non-object entry makes getJSONObject throw, which skips both the insert and
                // the token refresh for the whole response.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.getJSONObject(i);
                    ThemeImageOnly themeImageOnly = new ThemeImageOnly();
                    if (itemObj.has("item_id")) {
                        themeImageOnly.setTheme_id(itemObj.getString("item_id"));
                        if (itemObj.has("img_url")) {
                            themeImageOnly.setImg_url(itemObj.getString("img_url"));
                            if (itemObj.has("img_type")) {
                                themeImageOnly.setImg_type(itemObj.getInt("img_type"));
                            } else {
                                themeImageOnly.setImg_type(0);//默认为0
                            }
                            themeImageOnly.setUpload(0);
                            themeImageOnly.setFrom(1);
                            themeImageOnlyList.add(themeImageOnly);
                        }
                    }
                }
                // An empty list is still passed here when img_list is empty or every entry was
                // skipped.
                UserThemeImageOnlyDao.insertThemeImageOnlyListByItemID(themeImageOnlyList);
            }
            // Runs for any errcode that could be read, including nonzero ones, but is skipped once
            // a JSONException is thrown above.
            CommonUtils.refreshToken(jsonObject);
        } catch (JSONException e) {
            NLog.printStackTrace(e);
            code = -1;
        }
        return code;
    }
}
