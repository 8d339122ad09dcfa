/*
 * Relative server paths shared as constants; GET_HOME_DATA equals the path
 * UrlConfig.getAlbumDynamic appends.
 */
package com.draterex.dragon;

public class WebConst {
    public static final String GET_HOME_DATA = "album/moments";



    public static final String GET_WORLD_APK = "/napi/config/general/v1/get?key=android_world_apk";
    public static final String GET_MULTI_APK = "/napi/config/general/v1/get?key=android_multi_apk";

}
