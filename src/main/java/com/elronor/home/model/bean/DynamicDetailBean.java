/*
 * Holds one detail response as a tree of mutable beans. The outer object, a BaseBean subclass,
 * wraps one Result, and Result groups a GoodsListBean commodity, a ShareBean of share and
 * mini-program strings, and a TargetAlbum of album fields. Every type is plain storage with
 * getters and setters and no validation, so unset fields stay null, false or zero and callers must
 * check them. The toString methods nest through string concatenation, so printing the outer object
 * renders the whole tree, and any null child prints as the text null.
 */
package com.elronor.home.model.bean;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.foundation.http.BaseBean;

import java.util.List;

/**
 * @desc 朋友动态具体内容详情
 */
public class DynamicDetailBean extends BaseBean {

    /**
     * Null until setResult is called. Nothing here creates it, so readers of getResult must handle
     * null.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Concatenation calls Result.toString, so the output nests the commodity, share and album
     * text. With no result set it yields DynamicDetailBean{result=null}.
     */
    @Override
    public String toString() {
        return "DynamicDetailBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Container for the three parts of the response. Each is independent and unchecked, so any of
     * them may be null.
     */
    public static class Result {

        /**
         * Typed from another module, so its printed form in toString is whatever GoodsListBean's
         * own toString returns.
         */
        private GoodsListBean commodity;
        /**
         * Refers to the nested ShareBean declared below, not to DynamicShareBean or
         * DynamicNew.ShareBean, which hold similar fields under separate types.
         */
        private ShareBean share;
        /**
         * Null until set. TargetAlbum is the largest nested type and carries the album flags and
         * counters.
         */
        private TargetAlbum targetAlbum;


        public GoodsListBean getCommodity() {
            return commodity;
        }

        public void setCommodity(GoodsListBean commodity) {
            this.commodity = commodity;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public TargetAlbum getTargetAlbum() {
            return targetAlbum;
        }

        public void setTargetAlbum(TargetAlbum targetAlbum) {
            this.targetAlbum = targetAlbum;
        }


        /**
         * Prints the children in the order commodity, share, targetAlbum and delegates to each
         * child's toString. A null child prints as null without any call.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "commodity=" + commodity +
                    ", share=" + share +
                    ", targetAlbum=" + targetAlbum +
                    '}';
        }
    }


    /**
     * Eleven string fields for sharing the detail: cover, text, link, poster and mini-program
     * data. The mini-program fields are spelled miniAppName and miniAppTitle here, while
     * DynamicShareBean and DynamicNew.ShareBean use miniappName and miniappTitle, so anything that
     * maps by field or property name treats them as different keys.
     */
    public static class ShareBean {

        private String cover;
        private String desc;
        private String iconMiniCode;
        private String link;
        private String miniAppName;
        private String miniAppTitle;
        private String miniCode;
        private String miniImage;
        private String path;
        private String posterTitle;
        private String title;


        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIconMiniCode() {
            return iconMiniCode;
        }

        public void setIconMiniCode(String iconMiniCode) {
            this.iconMiniCode = iconMiniCode;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMiniAppName() {
            return miniAppName;
        }

        public void setMiniAppName(String miniAppName) {
            this.miniAppName = miniAppName;
        }

        public String getMiniAppTitle() {
            return miniAppTitle;
        }

        public void setMiniAppTitle(String miniAppTitle) {
            this.miniAppTitle = miniAppTitle;
        }

        public String getMiniCode() {
            return miniCode;
        }

        public void setMiniCode(String miniCode) {
            this.miniCode = miniCode;
        }

        public String getMiniImage() {
            return miniImage;
        }

        public void setMiniImage(String miniImage) {
            this.miniImage = miniImage;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPosterTitle() {
            return posterTitle;
        }

        public void setPosterTitle(String posterTitle) {
            this.posterTitle = posterTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each value is wrapped in single quotes, so a null field shows as 'null' and looks the
         * same as a field holding the four-letter text null.
         */
        @Override
        public String toString() {
            return "ShareBean{" +
                    "cover='" + cover + '\'' +
                    ", desc='" + desc + '\'' +
                    ", iconMiniCode='" + iconMiniCode + '\'' +
                    ", link='" + link + '\'' +
                    ", miniAppName='" + miniAppName + '\'' +
                    ", miniAppTitle='" + miniAppTitle + '\'' +
                    ", miniCode='" + miniCode + '\'' +
                    ", miniImage='" + miniImage + '\'' +
                    ", path='" + path + '\'' +
                    ", posterTitle='" + posterTitle + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Holds thirty-nine independent album fields with no cross-checks, so setting one never
     * updates another. Boolean fields named isX are read through isX() but written through setX(),
     * so JavaBeans introspection sees a property x rather than isX.
     */
    public static class TargetAlbum {
        /**
         * Read through isAlbumIsTop(), because the JavaBeans boolean getter adds the is prefix to
         * the full field name.
         */
        private boolean albumIsTop;
        private String banner;
        private String cellphone;
        private String desc;
        private String icon;
        private String id;
        /**
         * The accessors are isFollowed() and setFollowed(boolean). The same pattern holds for
         * isMy, isOpenImageSearch, isShield, isHasTag, isRealNameAuth and isDisplayStock.
         */
        private boolean isFollowed;
        private boolean isMy;
        private boolean isOpenImageSearch;
        private boolean isShield;
        private String name;
        /**
         * Stored as a double, so whole counts print with a decimal part: a value of 12 appears as
         * newItemCount=12.0 in toString.
         */
        private double newItemCount;
        /**
         * Defaults to 0.0 when never set, and toString cannot tell that apart from a real zero.
         */
        private double popularity;
        /**
         * qrcode and wechatQrcode are separate strings, so setting one leaves the other unchanged.
         */
        private String qrcode;
        /**
         * Declared as Object, so it holds whatever type the producer assigns. Callers of
         * getTemplateId must check the runtime type before casting, and toString prints it through
         * that object's own toString.
         */
        private Object templateId; //封面 id
        /**
         * Like the other counters it is a double, so an integer comparison needs a cast, which
         * truncates any fraction: 7.9 casts to 7.
         */
        private double totalItemCount; //总数量
        /**
         * Both membership levels are plain ints that default to 0, and no named constants for
         * their values are defined in this code.
         */
        private int vipState;
        private int svipStatus;

        private String wechatId;
        private String wechatQrcode;
        /**
         * Holds whatever list is passed to setTemplates and is null until set. getTemplates hands
         * back that same reference, so changes made through it change this bean.
         */
        private List<String> templates;//店铺封面、配图
        /**
         * liveId and liveBanner are independent strings. A set liveId does not imply a banner, so
         * each needs its own null check.
         */
        private String liveId;
        private String liveBanner;

        /**
         * authPayScore is a flag and authPayScoreAppId is a separate string. Nothing here ties
         * them together, so a true flag may arrive with a null id.
         */
        private boolean authPayScore;
        private String authPayScoreAppId;
        /**
         * Kept as text, not a number, so any time arithmetic needs the caller to parse it first.
         */
        private String expireTimestamp;
        /**
         * The underscore carries into the accessor names getFollow_num and setFollow_num.
         */
        private int follow_num;
        private boolean hasVideo;
        private boolean isHasTag;
        private boolean isRealNameAuth;
        private String linkVipMsg;
        private String merchantType;
        /**
         * Both shop-link fields are bare ints that default to 0, and this code defines no named
         * constants for them.
         */
        private int shopLinkExpireStatus;
        private int shopLinkType;
        private boolean isDisplayStock;
        private String avatarFrame;
        /**
         * openPayment has no is prefix, so its getter isOpenPayment() follows the standard boolean
         * pattern and the property is openPayment.
         */
        private boolean openPayment;
        private String attentionVerify;
        private String upDownBatchId;

        public String getUpDownBatchId() {
            return upDownBatchId;
        }

        public void setUpDownBatchId(String upDownBatchId) {
            this.upDownBatchId = upDownBatchId;
        }

        public boolean isAlbumIsTop() {
            return albumIsTop;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveBanner() {
            return liveBanner;
        }

        public void setLiveBanner(String liveBanner) {
            this.liveBanner = liveBanner;
        }

        /**
         * This setter sits away from its getter isAlbumIsTop, but the pair still forms the
         * property albumIsTop.
         */
        public void setAlbumIsTop(boolean albumIsTop) {
            this.albumIsTop = albumIsTop;
        }


        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isFollowed() {
            return isFollowed;
        }

        public void setFollowed(boolean followed) {
            isFollowed = followed;
        }

        public boolean isMy() {
            return isMy;
        }

        public void setMy(boolean my) {
            isMy = my;
        }

        public boolean isOpenImageSearch() {
            return isOpenImageSearch;
        }

        public void setOpenImageSearch(boolean openImageSearch) {
            isOpenImageSearch = openImageSearch;
        }

        public boolean isShield() {
            return isShield;
        }

        public void setShield(boolean shield) {
            isShield = shield;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getNewItemCount() {
            return newItemCount;
        }

        public void setNewItemCount(double newItemCount) {
            this.newItemCount = newItemCount;
        }

        public double getPopularity() {
            return popularity;
        }

        public void setPopularity(double popularity) {
            this.popularity = popularity;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public Object getTemplateId() {
            return templateId;
        }

        public void setTemplateId(Object templateId) {
            this.templateId = templateId;
        }

        public double getTotalItemCount() {
            return totalItemCount;
        }

        public void setTotalItemCount(double totalItemCount) {
            this.totalItemCount = totalItemCount;
        }

        public int getVipState() {
            return vipState;
        }

        public void setVipState(int vipState) {
            this.vipState = vipState;
        }

        public int getSvipStatus() {
            return svipStatus;
        }

        public void setSvipStatus(int svipStatus) {
            this.svipStatus = svipStatus;
        }

        public String getWechatId() {
            return wechatId;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }

        public String getWechatQrcode() {
            return wechatQrcode;
        }

        public void setWechatQrcode(String wechatQrcode) {
            this.wechatQrcode = wechatQrcode;
        }

        public List<String> getTemplates() {
            return templates;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show up through
         * getTemplates.
         */
        public void setTemplates(List<String> templates) {
            this.templates = templates;
        }

        public boolean isAuthPayScore() {
            return authPayScore;
        }

        public void setAuthPayScore(boolean authPayScore) {
            this.authPayScore = authPayScore;
        }

        public String getAuthPayScoreAppId() {
            return authPayScoreAppId;
        }

        public void setAuthPayScoreAppId(String authPayScoreAppId) {
            this.authPayScoreAppId = authPayScoreAppId;
        }

        public String getExpireTimestamp() {
            return expireTimestamp;
        }

        public void setExpireTimestamp(String expireTimestamp) {
            this.expireTimestamp = expireTimestamp;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public boolean isHasTag() {
            return isHasTag;
        }

        public void setHasTag(boolean hasTag) {
            isHasTag = hasTag;
        }

        public boolean isRealNameAuth() {
            return isRealNameAuth;
        }

        public void setRealNameAuth(boolean realNameAuth) {
            isRealNameAuth = realNameAuth;
        }

        public String getLinkVipMsg() {
            return linkVipMsg;
        }

        public void setLinkVipMsg(String linkVipMsg) {
            this.linkVipMsg = linkVipMsg;
        }

        public String getMerchantType() {
            return merchantType;
        }

        public void setMerchantType(String merchantType) {
            this.merchantType = merchantType;
        }

        public int getShopLinkExpireStatus() {
            return shopLinkExpireStatus;
        }

        public void setShopLinkExpireStatus(int shopLinkExpireStatus) {
            this.shopLinkExpireStatus = shopLinkExpireStatus;
        }

        public int getShopLinkType() {
            return shopLinkType;
        }

        public void setShopLinkType(int shopLinkType) {
            this.shopLinkType = shopLinkType;
        }

        public boolean isDisplayStock() {
            return isDisplayStock;
        }

        public void setDisplayStock(boolean displayStock) {
            isDisplayStock = displayStock;
        }

        public String getAvatarFrame() {
            return avatarFrame;
        }

        public void setAvatarFrame(String avatarFrame) {
            this.avatarFrame = avatarFrame;
        }

        public boolean isOpenPayment() {
            return openPayment;
        }

        public void setOpenPayment(boolean openPayment) {
            this.openPayment = openPayment;
        }

        public String getAttentionVerify() {
            return attentionVerify;
        }

        public void setAttentionVerify(String attentionVerify) {
            this.attentionVerify = attentionVerify;
        }

        /**
         * Renders the fields as name=value pairs. String fields are quoted, while numbers,
         * booleans, the templates list and templateId are not. Doubles such as popularity show a
         * decimal part, so 3 prints as 3.0.
         */
        @Override
        public String toString() {
            return "TargetAlbum{" +
                    "albumIsTop=" + albumIsTop +
                    ", banner='" + banner + '\'' +
                    ", cellphone='" + cellphone + '\'' +
                    ", desc='" + desc + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", isFollowed=" + isFollowed +
                    ", isMy=" + isMy +
                    ", isOpenImageSearch=" + isOpenImageSearch +
                    ", isShield=" + isShield +
                    ", name='" + name + '\'' +
                    ", newItemCount=" + newItemCount +
                    ", popularity=" + popularity +
                    ", qrcode='" + qrcode + '\'' +
                    ", templateId=" + templateId +
                    ", totalItemCount=" + totalItemCount +
                    ", vipState=" + vipState +
                    ", svipStatus=" + svipStatus +
                    ", wechatId='" + wechatId + '\'' +
                    ", wechatQrcode='" + wechatQrcode + '\'' +
                    ", templates=" + templates +
                    ", liveId='" + liveId + '\'' +
                    ", liveBanner='" + liveBanner + '\'' +
                    ", authPayScore=" + authPayScore +
                    ", authPayScoreAppId='" + authPayScoreAppId + '\'' +
                    ", expireTimestamp='" + expireTimestamp + '\'' +
                    ", follow_num=" + follow_num +
                    ", hasVideo=" + hasVideo +
                    ", isHasTag=" + isHasTag +
                    ", isRealNameAuth=" + isRealNameAuth +
                    ", linkVipMsg='" + linkVipMsg + '\'' +
                    ", merchantType='" + merchantType + '\'' +
                    ", shopLinkExpireStatus=" + shopLinkExpireStatus +
                    ", shopLinkType=" + shopLinkType +
                    ", isDisplayStock=" + isDisplayStock +
                    ", avatarFrame='" + avatarFrame + '\'' +
                    ", openPayment=" + openPayment +
                    ", attentionVerify='" + attentionVerify + '\'' +
                    '}';
        }
    }


}
