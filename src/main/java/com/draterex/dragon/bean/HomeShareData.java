/*
 * Bundles one share entry as public fields of strings, counters, flags and a list of shareItem
 * media entries. msgId, isMyMsg, is_my_album and ims start with set defaults, and isSVip combines
 * two of the VIP fields into one answer.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeShareData implements Serializable, Cloneable {

    public String msgId = "";
    public boolean isMyMsg = true;
    public boolean is_my_album = false;
    public boolean isVip;
    public boolean isSvip;
    public int svipStatus;
    public String shop_id;
    public String shop_name;
    public long new_goods;
    public long total_goods;
    public long follow_num;
    public String title;
    public String desc;
    public String miniImage;
    public String path;
    public String miniCode;
    public String iconMiniCode;
    public String referrerTitle;
    public String a_time;
    public String a_groupId;
    public String a_tagId;
    public String link;
    public String posterTitle;
    public String user_icon;
    public boolean quickShare;//快捷分享

    public String miniappName;
    public String miniappTitle;

    /**
     * Starts as an empty ArrayList so entries can be added without a null check; it is null only
     * if a caller assigns null to this public field.
     */
    public List<shareItem> ims = new ArrayList<>();

    //隐藏子条目展示
    public boolean notShowSubList;

    public static class shareItem implements Serializable, Cloneable {

        public int type;
        public String image;
        public String desc;
        public String videoUrl;
        public String firstImg;
        public int themeType;
        public String goodsId;


        public shareItem() {

        }

        public shareItem(int type, String img, String desc, String videoUrl) {
            this.type = type;
            this.image = img;
            this.desc = desc;
            this.videoUrl = videoUrl;
        }

        /**
         * Sets firstImg to an empty string, whereas the four-argument constructor leaves it null.
         * The six-argument form takes themeType before firstImg.
         */
        public shareItem(int type, String img, String desc, String videoUrl, int themeType) {
            this.type = type;
            this.image = img;
            this.desc = desc;
            this.videoUrl = videoUrl;
            this.firstImg = "";
            this.themeType = themeType;
        }

        public shareItem(int type, String img, String desc, String videoUrl, int themeType, String firstImg) {
            this.type = type;
            this.image = img;
            this.desc = desc;
            this.videoUrl = videoUrl;
            this.firstImg = firstImg;
            this.themeType = themeType;
        }
    }


    /**
     * True when svipStatus equals 5, otherwise falls back to isSvip. For example, svipStatus 5
     * with isSvip false gives true, and svipStatus 0 with isSvip true gives true.
     */
    public boolean isSVip() {
        if (svipStatus == 5) {
            return true;
        }
        return isSvip;
    }
}
