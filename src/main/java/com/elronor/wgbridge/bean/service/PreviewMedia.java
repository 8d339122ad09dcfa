/*
 * Payload for previewMedia: a list of image or video entries and an index into that list.
 */
package com.elronor.wgbridge.bean.service;

import java.util.List;

public class PreviewMedia {
    public int         index;
    public List<Media> medias;

    public static class Media {
        public String type;  // 'Image' | 'Video'
        public String url;   // 图片地址或视频地址
        public String id;
        public String cover; // 视频封面地址（可选）
    }
}
