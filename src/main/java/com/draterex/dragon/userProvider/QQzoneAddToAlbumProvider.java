/*
 * Sends one QQ zone post to the album save endpoint and broadcasts whether it worked. getParams
 * flattens the AlbumInfo into form fields, adding video fields only for video posts. parse checks
 * only errcode. On success the post's qqzone id and time go into the local QQ zone table before
 * the broadcast. Success, error and cancel each publish NOTIFY_SYNC_QQZONE, so a listener gets
 * exactly one true or false per request.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.TBSWebviewActivity;
import com.draterex.dragon.db.QQZoneThemeBean;
import com.draterex.dragon.db.UserQQZoneThemeDao;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wguser.WgUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves one QQ zone post (images or a video) as a goods of the user's album. Every result is
 * published under {@link TBSWebviewActivity#NOTIFY_SYNC_QQZONE} (true on success); a saved post
 * is remembered so it is not synced again.
 */
public class QQzoneAddToAlbumProvider implements JsonProvider {
    private final AlbumInfo mAlbumInfo;

    public QQzoneAddToAlbumProvider(AlbumInfo albumInfo) {
        this.mAlbumInfo = albumInfo;
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public String getURL() {
        return UrlConfig.getSaveAlbumQQZoneURL();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        // A null title is sent as "".
        map.put("title", mAlbumInfo.mTitle == null ? "" : mAlbumInfo.mTitle);
        // The main images are sent as one Gson JSON string.
        map.put("imgs", GsonUtils.toJson(mAlbumInfo.mImgMain));
        map.put("personal", String.valueOf(mAlbumInfo.personal));
        map.put("type", String.valueOf(mAlbumInfo.type));
        map.put("source_type", String.valueOf(mAlbumInfo.mSourceType));
        map.put("qqzone_id", mAlbumInfo.qqzone_id);
        map.put("qqzone_time", String.valueOf(mAlbumInfo.qqzone_time));
        // Only a post of TYPE_VIDEO carries video url, cover and duration. Other types leave these
        // keys out entirely.
        if (mAlbumInfo.type == AlbumInfo.TYPE_VIDEO) {
            map.put("video", mAlbumInfo.videoURL);
            map.put("video_img", mAlbumInfo.videoImg == null ? "" : mAlbumInfo.videoImg);
            map.put("duration", String.valueOf(mAlbumInfo.duration));
        }
        return map;
    }

    @Override
    public int parse(JSONObject response) {
        if (response == null) {
            return -1;
        }
        try {
            // Nothing is read from the reply besides errcode. A reply without errcode counts as
            // success.
            if (response.has("errcode") && response.getInt("errcode") != 0) {
                return -1;
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onSuccess() {
        // The post is recorded before the broadcast, so a listener reacting to true already finds
        // it stored.
        UserQQZoneThemeDao.insertQQZoneThemeBean(new QQZoneThemeBean(null, mAlbumInfo.qqzone_id, mAlbumInfo.qqzone_time));
        NotificationCenter.defaultCenter().publish(TBSWebviewActivity.NOTIFY_SYNC_QQZONE, true);
    }

    @Override
    public void onCancel() {
        // Cancel and error publish the same false, so listeners cannot tell them apart.
        NotificationCenter.defaultCenter().publish(TBSWebviewActivity.NOTIFY_SYNC_QQZONE, false);
    }

    @Override
    public void onError(int code) {
        NotificationCenter.defaultCenter().publish(TBSWebviewActivity.NOTIFY_SYNC_QQZONE, false);
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }
}
