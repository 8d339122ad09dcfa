/*
 * Public, mutable album flags and messages for a user, read and written directly without
 * accessors.
 */
package com.draterex.dragon.bean;

public class AlbumUserInfo {
    public boolean batch_flag;//批量操作相册权限
    public String batch_msg;
    public boolean shield;//是否隐藏相册
    public boolean top;
    public int photo_search_check;
    public boolean isMyAlbum;
    public boolean is_attention;
}
