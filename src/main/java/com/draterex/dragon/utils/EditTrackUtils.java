/*
 * Reports an edit-click event to statistics, with an action label and a first-time flag for that
 * action.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.wgcommon.WgApp;

/**
 * 埋点工具类
 */
public class EditTrackUtils {

    private static class SingleTonHolder {
        private final static EditTrackUtils INSTANCE = new EditTrackUtils();
    }

    private EditTrackUtils() {}

    public static EditTrackUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The label is 编辑 for the user's own album without a new edit, 转发 when an item id exists, and
     * 发布 otherwise. The flag is read from that action's preference key and defaults to 是 when
     * nothing is stored.
     */
    public void editClick(ShareData data , String locationName) {
        String title = "";
        String tag = "";
        if (data.isMyAlbumWithoutNewEdit()) {
            title = "编辑";
        } else if (!TextUtils.isEmpty(data.item_id)) {
            title = "转发";
        } else {
            title = "发布";
        }
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "编辑":
                    tag = PrefsUtils.loadPrefString(WgApp.app.getApp() , "SHARE_ACTIVITY_FIRST_EDIT" , "是");
                    break;
                case "转发":
                    tag = PrefsUtils.loadPrefString(WgApp.app.getApp() , "SHARE_ACTIVITY_FIRST_REPOST" , "是");
                    break;
                case "发布":
                    tag = PrefsUtils.loadPrefString(WgApp.app.getApp() , "SHARE_ACTIVITY_FIRST_PUBLISH" , "是");
                    break;
            }
        }
        SaStatisticUpload.editClick(title , locationName , tag);
    }

}
