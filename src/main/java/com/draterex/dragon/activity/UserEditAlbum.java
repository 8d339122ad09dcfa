package com.draterex.dragon.activity;

/**
 * Notification topics of the album editing pages.
 */
public class UserEditAlbum {

    /**
     * 最近拍摄的视频已选择，分享数据(json数组)回传给编辑页
     */
    public static final String ALBUM_SHARE_RECENT_CALLBACK = "album_share_recent_callback";
}
