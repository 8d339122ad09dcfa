/*
 * Plain data holder that pairs a goods record (a title plus an ordered list of media resources)
 * with a free-form detail map. Every getter returns the stored reference as it is and every setter
 * stores what it is given, with no copying, checks or defaults, so a field that was never set
 * reads as null.
 */
package com.elronor.wgbridge.bean.service;

import java.util.List;
import java.util.Map;

/**
 * Goods being edited and its detail, handed to the detail editor page (preference
 * "js_goods_and_detail", bridge getGoodsDetail).
 */
public class GoodsAndDetail {
    private Goods goods;
    /**
     * Values are untyped Objects, so a reader must check or cast each entry before use; nested
     * structures arrive as whatever types the producer put in.
     */
    private Map<String, Object> detail;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public Map<String, Object> getDetail() {
        return detail;
    }

    public void setDetail(Map<String, Object> detail) {
        this.detail = detail;
    }

    /**
     * Title and media of the goods.
     */
    public static class Goods {
        private String title;
        /**
         * List order is kept as given, so the first Resource stays first; the field is null, not
         * empty, until setImgsSrc is called.
         */
        private List<Resource> imgsSrc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Resource> getImgsSrc() {
            return imgsSrc;
        }

        public void setImgsSrc(List<Resource> imgsSrc) {
            this.imgsSrc = imgsSrc;
        }
    }

    /**
     * One picture or video: url when online; id/path (a local http://local… address) when local;
     * the cover fields for a video.
     */
    public static class Resource {
        private String id;
        private String path;
        private String url;
        /**
         * The three cover fields mirror id, path and url for a video's cover image; for a picture
         * they remain null unless a caller sets them.
         */
        private String coverId;
        private String coverPath;
        private String coverUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCoverId() {
            return coverId;
        }

        public void setCoverId(String coverId) {
            this.coverId = coverId;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }
}
