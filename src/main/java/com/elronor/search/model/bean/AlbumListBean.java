/*
 * Models the album-list response that SearchApi returns unwrapped from getAlbumList and
 * searchPersonal, adding a result payload and paging counters to the fields of BaseBean. Result
 * gathers the nested parts: shops, tags, a message summary, FAQ entries and fan counters. Shop is
 * the only nested type usable as a list row; it extends AlbumBaseItem and reports TYPE_ALBUM_INFO
 * as its view type. The other nested classes are plain holders with accessors.
 */
package com.elronor.search.model.bean;

import com.elronor.foundation.http.BaseBean;

import java.util.List;

/**
 * 图册列表数据类
 */
public class AlbumListBean extends BaseBean {
    /**
     * View type that Shop.viewType returns. It is read at each call, so the result is whatever
     * this static field holds at that moment, 1 unless reassigned.
     */
    public static int TYPE_ALBUM_INFO = 1;

    /**
     * Has no default and stays null until set, so callers must check it before reading shops or
     * tags.
     */
    private Result result;

    /**
     * Paging counters kept as separate ints that default to 0. Nothing here checks that cur_page
     * stays within total_page.
     */
    private int total_page;

    private int cur_page;

    private String qrcodeUrl;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * Reads and writes errmsg, a field inherited from BaseBean rather than declared in this class.
     */
    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getCur_page() {
        return cur_page;
    }

    public void setCur_page(int cur_page) {
        this.cur_page = cur_page;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    /**
     * Body of the response. Every field defaults to null, 0 or false, and the list setters store
     * the caller's list itself, so later changes to that list show through here.
     */
    public static class Result {
        private List<Tags> tags;
        private MyMsg my_msg;
        private String searchActId;
        private int new_fans; // 新增粉丝数
        private boolean show_tips; // 是否展示新增粉丝提示
        private List<Faq> faq;

        private List<Shop> shop_list;

        public List<Shop> getShop_list() {
            return shop_list;
        }

        public void setShop_list(List<Shop> shop_list) {
            this.shop_list = shop_list;
        }

        public boolean isShow_tips() {
            return show_tips;
        }

        public void setShow_tips(boolean show_tips) {
            this.show_tips = show_tips;
        }

        public List<Faq> getFaq() {
            return faq;
        }

        public void setFaq(List<Faq> faq) {
            this.faq = faq;
        }

        public MyMsg getMy_msg() {
            return my_msg;
        }

        public void setMy_msg(MyMsg my_msg) {
            this.my_msg = my_msg;
        }

        public String getSearchActId() {
            return searchActId;
        }

        public void setSearchActId(String searchActId) {
            this.searchActId = searchActId;
        }

        public int getNew_fans() {
            return new_fans;
        }

        public void setNew_fans(int new_fans) {
            this.new_fans = new_fans;
        }

        public List<Tags> getTags() {
            return tags;
        }

        public void setTags(List<Tags> tags) {
            this.tags = tags;
        }
    }

    /**
     * Title and link of one FAQ entry, kept as raw strings with no checks.
     */
    public static class Faq {
        private String title;
        private String link;

        public String getLink() {
            return link;
        }


        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds a not_read count plus send_title and send_user strings, defaulting to 0 and null.
     */
    public static class MyMsg {
        private int not_read;
        private String send_title;
        private String send_user;

        public int getNot_read() {
            return not_read;
        }

        public void setNot_read(int not_read) {
            this.not_read = not_read;
        }

        public String getSend_user() {
            return send_user;
        }

        public void setSend_user(String send_user) {
            this.send_user = send_user;
        }

        public String getSend_title() {
            return send_title;
        }

        public void setSend_title(String send_title) {
            this.send_title = send_title;
        }
    }

    /**
     * One album row. groupId is public with no accessor, unlike the other fields, so code reads
     * and sets it directly.
     */
    public static class Shop extends AlbumBaseItem {
        public int groupId;
        private String shop_id;
        private String shop_name;
        private int total_goods;
        private int new_goods;
        private String user_icon;
        private int follow_num;
        private int isTop;
        private boolean is_vip;
        private String shop_url;
        /**
         * shop_type, isTop and followStatus are ints whose values are not defined in this class;
         * each is 0 until set.
         */
        private int shop_type;
        private boolean openPayment;
        private boolean is_my_album;//是否为用户自己的图册
        private boolean isDel;//图册是否删除 default:false
        private String avatarFrame;//头像框图片
        private int followStatus; //关注状态
        /**
         * Starts false and changes only through setSelect. Because the row is Serializable, this
         * flag travels with the object when it is serialized.
         */
        private boolean isSelect;  // 是否选中
        private int timestamp; // 最后一次更新时间戳

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public int getNew_goods() {
            return new_goods;
        }

        public void setNew_goods(int new_goods) {
            this.new_goods = new_goods;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public int getTotal_goods() {
            return total_goods;
        }

        public void setTotal_goods(int total_goods) {
            this.total_goods = total_goods;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }


        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public int getShop_type() {
            return shop_type;
        }

        public void setShop_type(int shop_type) {
            this.shop_type = shop_type;
        }


        public String getAvatarFrame() {
            return avatarFrame;
        }

        public void setAvatarFrame(String avatarFrame) {
            this.avatarFrame = avatarFrame;
        }

        public boolean isIs_my_album() {
            return is_my_album;
        }

        public void setIs_my_album(boolean is_my_album) {
            this.is_my_album = is_my_album;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public boolean isOpenPayment() {
            return openPayment;
        }

        public void setOpenPayment(boolean openPayment) {
            this.openPayment = openPayment;
        }

        public boolean isIsDel() {
            return isDel;
        }

        public void setIsDel(boolean del) {
            isDel = del;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public int viewType() {
            return TYPE_ALBUM_INFO;
        }

    }

    /**
     * One tag's tagId, tagName and count, which are 0, null and 0 until set.
     */
    public static class Tags {
        private int tagId;
        private int count;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

}
