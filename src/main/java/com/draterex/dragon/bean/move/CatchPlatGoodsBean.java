/*
 * Holds one goods item read from another platform in a form the app can use: titles and numbers,
 * shop details, main and detail images, video and source media, the platform it came from, and a
 * list of detail blocks. The nested CatchPlat records a platform number and the item's detail url
 * there. GoodsDetailBean describes one detail block with an int type, text, a cover, untyped media
 * info and a sort number. Every reference field except catchPlat is null until set, so callers
 * reading the lists must handle null.
 */
package com.draterex.dragon.bean.move;

import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import java.util.List;

/**
 * A goods caught from another platform: titles, images, video, shop and details.
 */
public class CatchPlatGoodsBean {
    private String id;
    private String title;
    private String detailTitle;
    private String goodsNo;
    /**
     * createTime is a long here, while CatchGoodsIdBean keeps its createTime as a String, and
     * nothing converts between the two.
     */
    private long createTime;
    private String shopId;
    private String shopName;
    private String shopIcon;
    /**
     * Image lists are stored by reference exactly as given, since the setters assign without
     * copying, so later changes to the caller's list show up here.
     */
    private List<String> mainImgList;
    private List<String> detailImgList;
    private String mainVideoImg;
    private String mainVideoThumb;
    /**
     * videoMedia is a single GoodsSourceMedia while sourceList holds several GoodsSource entries,
     * and both are null until set.
     */
    private GoodsSourceMedia videoMedia;
    private List<GoodsSource> sourceList;
    /**
     * Created eagerly so that getCatchPlat returns a usable object before any setter runs;
     * setCatchPlat(null) would undo that.
     */
    private CatchPlat catchPlat = new CatchPlat();
    private List<GoodsDetailBean> goodsDetailList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public List<String> getMainImgList() {
        return mainImgList;
    }

    public void setMainImgList(List<String> mainImgList) {
        this.mainImgList = mainImgList;
    }

    public List<String> getDetailImgList() {
        return detailImgList;
    }

    public void setDetailImgList(List<String> detailImgList) {
        this.detailImgList = detailImgList;
    }

    public String getMainVideoImg() {
        return mainVideoImg;
    }

    public void setMainVideoImg(String mainVideoImg) {
        this.mainVideoImg = mainVideoImg;
    }

    public String getMainVideoThumb() {
        return mainVideoThumb;
    }

    public void setMainVideoThumb(String mainVideoThumb) {
        this.mainVideoThumb = mainVideoThumb;
    }

    public GoodsSourceMedia getVideoMedia() {
        return videoMedia;
    }

    public void setVideoMedia(GoodsSourceMedia videoMedia) {
        this.videoMedia = videoMedia;
    }

    public List<GoodsSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<GoodsSource> sourceList) {
        this.sourceList = sourceList;
    }

    public CatchPlat getCatchPlat() {
        return catchPlat;
    }

    public void setCatchPlat(CatchPlat catchPlat) {
        this.catchPlat = catchPlat;
    }

    public List<GoodsDetailBean> getGoodsDetailList() {
        return goodsDetailList;
    }

    public void setGoodsDetailList(List<GoodsDetailBean> goodsDetailList) {
        this.goodsDetailList = goodsDetailList;
    }

    /**
     * A platform number plus the detail-page url of the item on that platform; the number is an
     * int with no meaning fixed here.
     */
    public static class CatchPlat {
        private int catchPlatNo;
        private String catchPlatDetailUrl;

        public int getCatchPlatNo() {
            return catchPlatNo;
        }

        public void setCatchPlatNo(int catchPlatNo) {
            this.catchPlatNo = catchPlatNo;
        }

        public String getCatchPlatDetailUrl() {
            return catchPlatDetailUrl;
        }

        public void setCatchPlatDetailUrl(String catchPlatDetailUrl) {
            this.catchPlatDetailUrl = catchPlatDetailUrl;
        }
    }

    /**
     * One detail block; resourceType and sortNumber are stored as set, and nothing here sorts the
     * blocks or checks the type.
     */
    public static class GoodsDetailBean {
        private int resourceType;
        private String description;
        private String videoCoverUrl;
        /**
         * Typed as Object, so whatever is set here, whether a map, a bean or null, must be
         * inspected and cast by the reader.
         */
        private Object mediaInfo;
        private int sortNumber;

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }

        public void setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
        }

        public Object getMediaInfo() {
            return mediaInfo;
        }

        public void setMediaInfo(Object mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        public int getSortNumber() {
            return sortNumber;
        }

        public void setSortNumber(int sortNumber) {
            this.sortNumber = sortNumber;
        }
    }
}
