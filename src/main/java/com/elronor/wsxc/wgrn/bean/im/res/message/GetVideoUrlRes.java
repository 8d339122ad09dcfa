/*
 * Wraps a single video url string.
 */
package com.elronor.wsxc.wgrn.bean.im.res.message;

public class GetVideoUrlRes {
    public String url; // 视频直链
}
