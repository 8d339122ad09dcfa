/*
 * Holds a page of new-item feed data as public fields. The only accessors belong to ShareBean's
 * image list. A list of NewCommodity entries, each with goods previews and a ShareBean, sits
 * beside paging flags. Nothing validates or links the fields, so nulls and zeros pass through
 * unchanged.
 */
package com.elronor.home.model.bean;

import java.util.ArrayList;
import java.util.List;

public class DynamicNew {
    public List<NewCommodity> albumNewCommodityList;
    /**
     * 刷新触发时间
     */
    public int refreshWaitTime;
    /**
     * 是否是加载更多
     */
    public boolean isLoadMore;

    /**
     * Flags such as isMyAlbum and isStar are ints here, not booleans, so callers compare them
     * against numbers.
     */
    public static class NewCommodity {
        public String albumIcon;
        public String albumId;
        public String albumName;
        public String batchId;
        public String id;
        public List<GoodsBean> commodityList;
        public String addNewTime;
        public int isMyAlbum;
        public int forwardCommodityCount;
        public int isStar;
        public int newCommodityCount;
        public ShareBean share;
        public String shareTime;
        public int updownState;
        public long updateTime;
        public String updateDate;
        public String forwardTime;
        public String messageTitle;
        public boolean isTitleEx;
        public boolean isShieldToday;
        public String avatarFrame;
        public String liveId;
    }

    public static class ShareImgBean {
        /**
         * themeType values are compared with these constants. 2 and 3 have no constant here, so
         * any value other than the five listed falls outside the named cases.
         */
        public static final int TYPE_LEVEL_0_TYPE_IMAGE = 0;
        public static final int TYPE_LEVEL_0_TYPE_VIDEO = 1;
        public static final int TYPE_LEVEL_0_TYPE_TEXT = 4;
        public static final int TYPE_LEVEL_0_TYPE_SINGLE = 5;
        public static final int TYPE_LEVEL_0_TYPE_LINK = 6;

        public String desc;
        public String firstImg;
        public String image;
        public String videoUrl;
        public int themeType;
    }

    public static class ShareBean {
        public String desc;
        public long follow_num;
        public String iconMiniCode;
        public boolean is_my_album;
        public String link;
        public String miniCode;
        public String miniImage;
        public String miniappName;
        public String miniappTitle;
        public String path;
        public String posterTitle;
        public String shop_id;
        public String shop_name;
        public String title;
        public String user_icon;
        public long new_goods;

        /**
         * Starts as an empty ArrayList, so getIms returns null only if setIms(null) is called.
         * setIms stores the given list itself.
         */
        private List<ShareImgBean> ims = new ArrayList<>();
        public List<ShareImgBean> getIms() {
            return ims;
        }

        public void setIms(List<ShareImgBean> ims) {
            this.ims = ims;
        }
    }

    public static class GoodsBean {

        public String goodsId;
        public String image;
        public int imgMoreAccount;
    }

}
