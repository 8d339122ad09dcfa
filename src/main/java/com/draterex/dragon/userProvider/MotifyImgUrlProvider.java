/*
 * Posts a batch of uploaded image records to the server and reports the outcome, together with the
 * same image list, to an optional CallBack. getParams serializes every image into one JSON array
 * string under "imgs". parse keeps the server's result or error message for onSuccess or onError.
 * The listener must be set before the request finishes, because both outcomes read it at that
 * moment.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.UploadMediaInfo;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.db.ThemeImageOnly;
import com.elronor.wguser.WgUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the server the uploaded addresses of goods images, replacing the local ones. isLast marks
 * the last batch of an upload. The listener gets the reply's result and the images on success,
 * the error message and the images otherwise.
 */
public class MotifyImgUrlProvider implements JsonProvider {
    private final List<ThemeImageOnly> mImages;
    private final boolean mIsLast;
    /**
     * Optional; when it is null, the outcome is dropped silently.
     */
    private CallBack mCompleteListener;
    private String mResult;
    private String mErrMsg;

    public MotifyImgUrlProvider(List<ThemeImageOnly> images, boolean isLast) {
        this.mImages = images;
        this.mIsLast = isLast;
    }

    public void setCompleteListener(CallBack listener) {
        this.mCompleteListener = listener;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getURL() {
        return UrlConfig.getUpdateImgURL();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        // Sent as "1" for the last batch and "0" otherwise.
        map.put("is_last", mIsLast ? "1" : "0");
        JSONArray imgs = new JSONArray();
        if (mImages != null) {
            for (ThemeImageOnly image : mImages) {
                // The try is per image, so an image that fails to serialize is printed and left
                // out while the rest are still sent.
                try {
                    JSONObject item = new JSONObject();
                    item.put("album_id", image.getAlbum_id());
                    item.put("theme_id", image.getTheme_id());
                    item.put("img_type", image.getImg_type());
                    item.put("img_url", image.getImg_url());
                    item.put("img_url_qiniu", image.getImg_url_qiniu());
                    item.put("watermark", image.getWatermark());
                    // Media details are attached only when a size is known, with width and height
                    // packed together as a Gson string under "mediaInfoStr".
                    if (!TextUtils.isEmpty(image.getSize())) {
                        UploadMediaInfo mediaInfo = new UploadMediaInfo(image.getSize(), image.getWidth(), image.getHeight());
                        item.put("mediaInfoStr", com.draterex.dragon.utils.GsonUtils.toJson(mediaInfo));
                    }
                    imgs.put(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A null image list still sends "[]".
        map.put("imgs", imgs.toString());
        return map;
    }

    @Override
    public int parse(JSONObject json) {
        if (json == null) {
            return -1;
        }
        try {
            if (json.has("errcode") && json.getInt("errcode") != 0) {
                mErrMsg = json.optString("errmsg");
                return -1;
            }
            // optString yields "" when "result" is missing.
            mResult = json.optString("result");
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess() {
        if (mCompleteListener != null) {
            // The images go back with the result, so the caller can tell which batch finished.
            mCompleteListener.success(mResult, mImages);
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported as a failure. mErrMsg is still null here unless parse saw an
        // errcode.
        onError(-1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(int code) {
        if (mCompleteListener != null) {
            mCompleteListener.failed(mErrMsg, mImages);
        }
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }
}
