/*
 * Holds the parsed response for one album page as plain data: a success flag and a result that
 * groups the album's own settings, paging state, share data, details of the album being viewed,
 * the goods items, the ids of removed items and VIP renewal prompt text. Nearly every member is a
 * private field with a matching getter and setter, so values go in through setters and come out
 * through getters with no checks or copying in between. The only computed answers are the VIP and
 * fused-benefit checks, which ResultBean forwards to its TargetAlbumBean and which fall back to
 * false when that object is absent. Numeric codes are mostly kept as double, and values whose
 * shape can vary are kept as Object, so callers test and cast them themselves.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Top-level container. success and result are stored independently, so a true success does not by
 * itself mean result is non-null, and a reader has to test both before going deeper.
 */
public class AlbumInfoBean extends BaseBean{

    /**
     * Stays null until setResult is called. Every other accessor in this file hangs off this
     * object, so a null here means no album, item, paging or share data can be read at all.
     */
    private ResultBean result;
    /**
     * A plain boolean, so it reads false when it was never set, and that looks the same as an
     * explicit false.
     */
    private boolean success;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Payload of the response. Apart from the two VIP checks it only stores references: a list
     * handed to a setter is kept as the same object, so a change made through the list a getter
     * returns shows up in this bean as well.
     */
    public static class ResultBean {

        /**
         * Settings of the album itself, such as watermark, cart and search switches. It is
         * separate from targetAlbum, and the VIP checks on this class do not read it.
         */
        private AlbumBean album;
        /**
         * Paging flags plus the timestamp used for the next page of items; null when the response
         * carried none, so check it before reading any flag.
         */
        private PaginationBean pagination;
        /**
         * Null when no share data was set; each string inside ShareBean is stored on its own, and
         * none of them falls back to another when empty.
         */
        private ShareBean share;//app分享用
        /**
         * The only input to isVip and isSVip. When it is null both report false, whatever the
         * album's own vipState holds.
         */
        private TargetAlbumBean targetAlbum;
        /**
         * Items on the current page, typed as GoodsListBean. ItemsBean, declared further down in
         * this class, is a different type and is not the element type of this list.
         */
        private List<GoodsListBean> items;
        /**
         * Ids of items removed from the album, as strings; null until it is filled.
         */
        private List<String> deletedItemIds;
        /**
         * VipRenewalInfo carries its text in public fields, so its members are read directly
         * rather than through getters.
         */
        private VipRenewalInfo vipRenewalInfo;//续费需要的信息

        /**
         * Returns false when targetAlbum is null, otherwise whatever TargetAlbumBean.isVip
         * reports, so a missing target block reads as non-VIP instead of throwing a
         * NullPointerException.
         */
        public boolean isVip() {
            return targetAlbum != null ? targetAlbum.isVip() : false;
        }

        /**
         * 是否有融合的权益
         */
        public boolean isSVip() {
            // Same null fallback as isVip; otherwise true only when the target's svipStatus is
            // exactly 5. For example status 5 gives true, while 4, or 0 when the status was never
            // set, gives false.
            return targetAlbum != null ? targetAlbum.isSvip() : false;
        }

        /**
         * Null unless renewal data was set; the returned object's six strings are public fields
         * that start null.
         */
        public VipRenewalInfo getVipRenewalInfo() {
            return vipRenewalInfo;
        }

        public void setVipRenewalInfo(VipRenewalInfo vipRenewalInfo) {
            this.vipRenewalInfo = vipRenewalInfo;
        }

        public AlbumBean getAlbum() {
            return album;
        }

        public void setAlbum(AlbumBean album) {
            this.album = album;
        }

        public PaginationBean getPagination() {
            return pagination;
        }

        public void setPagination(PaginationBean pagination) {
            this.pagination = pagination;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public TargetAlbumBean getTargetAlbum() {
            return targetAlbum;
        }

        public void setTargetAlbum(TargetAlbumBean targetAlbum) {
            this.targetAlbum = targetAlbum;
        }

        /**
         * Returns the stored list reference or null; it is not swapped for an empty list, so loop
         * code must test for null first.
         */
        public List<GoodsListBean> getItems() {
            return items;
        }

        public void setItems(List<GoodsListBean> items) {
            this.items = items;
        }

        /**
         * Only a getter is declared for deletedItemIds, so within this class the list has no
         * setter and can be filled only by assigning the field itself; it is null until then.
         */
        public List<String> getDeletedItemIds() {
            return deletedItemIds;
        }

        /**
         * Per-album settings. Boolean fields named with an is prefix get accessors named isIs...
         * and setIs..., for example isShowCart gives isIsShowCart and setIsShowCart, so bean tools
         * see the property as isShowCart with the prefix kept.
         */
        public static class AlbumBean {

            /**
             * Null when no config was set; otherwise isIsHaveConfig tells whether a config exists,
             * and the untyped type and value sit beside that flag.
             */
            private AutoIncreasePriceConfigBean autoIncreasePriceConfig;
            private String desc;
            private String icon;
            private String id;
            private boolean isHdSwitcher;
            private boolean isOpenImageSearch;
            private boolean isSearchAcceleration;
            private boolean isShowCart;
            private boolean isTourist;
            private boolean isWatermark;
            private String name;
            /**
             * Typed as Object, so it can hold any value at all. A caller has to test with
             * instanceof before casting, because a cast to the wrong type throws
             * ClassCastException.
             */
            private Object recentOrder;
            /**
             * Also Object: a number, a string or null can all land here, so read it the same
             * guarded way as recentOrder.
             */
            private Object vipLeftDay;
            /**
             * Kept as a double. This copy belongs to the album settings and is not read by
             * ResultBean.isVip, which uses TargetAlbumBean.vipState instead.
             */
            private double vipState;
            /**
             * Album-level code string, stored apart from TargetAlbumBean.qrcode; nothing in these
             * classes keeps the two equal.
             */
            private String qrcode;
            private boolean isShowTips;
            /**
             * Default watermark entries in the order given; null when not set, and an empty list
             * is kept as it is.
             */
            private List<DefaultWatermarkBean> defaultWatermark;

            /**
             * Accessor named in the isIs pattern used for the is-prefixed booleans; it reads false
             * when never set.
             */
            public boolean isIsShowTips() {
                return isShowTips;
            }

            public void setIsShowTips(boolean isShowTips) {
                this.isShowTips = isShowTips;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public AutoIncreasePriceConfigBean getAutoIncreasePriceConfig() {
                return autoIncreasePriceConfig;
            }

            public void setAutoIncreasePriceConfig(AutoIncreasePriceConfigBean autoIncreasePriceConfig) {
                this.autoIncreasePriceConfig = autoIncreasePriceConfig;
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

            public boolean isIsHdSwitcher() {
                return isHdSwitcher;
            }

            public void setIsHdSwitcher(boolean isHdSwitcher) {
                this.isHdSwitcher = isHdSwitcher;
            }

            public boolean isIsOpenImageSearch() {
                return isOpenImageSearch;
            }

            public void setIsOpenImageSearch(boolean isOpenImageSearch) {
                this.isOpenImageSearch = isOpenImageSearch;
            }

            public boolean isIsSearchAcceleration() {
                return isSearchAcceleration;
            }

            public void setIsSearchAcceleration(boolean isSearchAcceleration) {
                this.isSearchAcceleration = isSearchAcceleration;
            }

            public boolean isIsShowCart() {
                return isShowCart;
            }

            public void setIsShowCart(boolean isShowCart) {
                this.isShowCart = isShowCart;
            }

            public boolean isIsTourist() {
                return isTourist;
            }

            public void setIsTourist(boolean isTourist) {
                this.isTourist = isTourist;
            }

            public boolean isIsWatermark() {
                return isWatermark;
            }

            public void setIsWatermark(boolean isWatermark) {
                this.isWatermark = isWatermark;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getRecentOrder() {
                return recentOrder;
            }

            public void setRecentOrder(Object recentOrder) {
                this.recentOrder = recentOrder;
            }

            public Object getVipLeftDay() {
                return vipLeftDay;
            }

            public void setVipLeftDay(Object vipLeftDay) {
                this.vipLeftDay = vipLeftDay;
            }

            public double getVipState() {
                return vipState;
            }

            public void setVipState(double vipState) {
                this.vipState = vipState;
            }

            public List<DefaultWatermarkBean> getDefaultWatermark() {
                return defaultWatermark;
            }

            public void setDefaultWatermark(List<DefaultWatermarkBean> defaultWatermark) {
                this.defaultWatermark = defaultWatermark;
            }

            /**
             * Price auto-increase settings. isHaveConfig is the only typed member; type and value
             * are Object, so their form depends on the data and nothing here checks or converts
             * them.
             */
            public static class AutoIncreasePriceConfigBean {

                private boolean isHaveConfig;
                private Object type;
                private Object value;

                public boolean isIsHaveConfig() {
                    return isHaveConfig;
                }

                public void setIsHaveConfig(boolean isHaveConfig) {
                    this.isHaveConfig = isHaveConfig;
                }

                public Object getType() {
                    return type;
                }

                public void setType(Object type) {
                    this.type = type;
                }

                public Object getValue() {
                    return value;
                }

                public void setValue(Object value) {
                    this.value = value;
                }
            }

            /**
             * One default watermark entry. position and type are ints, so an entry set without
             * them reads 0 for both; color and content are plain strings with no format check.
             */
            public static class DefaultWatermarkBean {

                private int position;
                private int type;
                private String color;
                private String content;

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /**
         * Paging state for the items list. The three load and button flags are plain booleans that
         * read false when not set, and nothing here makes them agree with one another.
         */
        public static class PaginationBean {

            private boolean dataFromGoodsNumAndMarkCode;
            private boolean isLoadMore;
            private boolean isShowLoadLongerButton;
            private boolean isShowLoadMoreButton;
            /**
             * Stored as a long, so a 13-digit value fits, while an int tops out at 2147483647,
             * which has only ten digits.
             */
            private long pageTimestamp;

            public boolean isDataFromGoodsNumAndMarkCode() {
                return dataFromGoodsNumAndMarkCode;
            }

            public void setDataFromGoodsNumAndMarkCode(boolean dataFromGoodsNumAndMarkCode) {
                this.dataFromGoodsNumAndMarkCode = dataFromGoodsNumAndMarkCode;
            }

            public boolean isIsLoadMore() {
                return isLoadMore;
            }

            public void setIsLoadMore(boolean isLoadMore) {
                this.isLoadMore = isLoadMore;
            }

            public boolean isIsShowLoadLongerButton() {
                return isShowLoadLongerButton;
            }

            public void setIsShowLoadLongerButton(boolean isShowLoadLongerButton) {
                this.isShowLoadLongerButton = isShowLoadLongerButton;
            }

            public boolean isIsShowLoadMoreButton() {
                return isShowLoadMoreButton;
            }

            public void setIsShowLoadMoreButton(boolean isShowLoadMoreButton) {
                this.isShowLoadMoreButton = isShowLoadMoreButton;
            }

            public long getPageTimestamp() {
                return pageTimestamp;
            }

            public void setPageTimestamp(long pageTimestamp) {
                this.pageTimestamp = pageTimestamp;
            }
        }

        /**
         * Data for sharing the album as a link, a card, a poster or a mini-program entry. All
         * members are strings kept exactly as given, with no URL or format checks.
         */
        public static class ShareBean {

            private String cover;//分享链接封面
            private String desc;//分享分享作用
            private String iconMiniCode;//分享二维码
            private String link;//分享完整链接
            private String miniCode;
            private String miniImage;//卡片封面URL
            private String path;//小程序跳转链接
            /**
             * Kept apart from title; the two are stored independently and neither getter falls
             * back to the other when one is null.
             */
            private String posterTitle;
            private String title;//分享标题
            private String ewmpMiniAppName;//分享二维码对应小程序
            private String miniappName;//微信小程序名称
            private String miniappTitle;//微信小程序标题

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

            public String getMiniappName() {
                return miniappName;
            }

            public void setMiniappName(String miniappName) {
                this.miniappName = miniappName;
            }

            public String getMiniappTitle() {
                return miniappTitle;
            }

            public void setMiniappTitle(String miniappTitle) {
                this.miniappTitle = miniappTitle;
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
             * Accessors for ewmpMiniAppName, which is kept apart from miniappName; no accessor
             * copies one into the other.
             */
            public String getEwmpMiniAppName() {
                return ewmpMiniAppName;
            }

            public void setEwmpMiniAppName(String ewmpMiniAppName) {
                this.ewmpMiniAppName = ewmpMiniAppName;
            }

        }

        /**
         * Details of the album being viewed: follow and ownership flags, counts, contact fields,
         * banners and the two status numbers behind isVip and isSvip.
         */
        public static class TargetAlbumBean {

            private boolean albumIsTop;
            private String cellphone;
            private String icon;
            private String avatarFrame;//头像挂件地址
            private String id;
            private boolean isFollowed;
            private boolean isMy;
            private boolean isOpenImageSearch;
            private boolean isShield;
            private String name;
            /**
             * newItemCount is an int while totalItemCount is a long, so the total can pass
             * 2147483647 without overflowing.
             */
            private int newItemCount;
            private long popularity;
            private int templateId;
            private long totalItemCount;
            /**
             * isVip compares this exact value with 1, so 1.0 means VIP while 0.0, 2.0 or 0.5 do
             * not.
             */
            private double vipState;
            private int svipStatus;//5融合
            private List<TemplatesBean> templates;
            private String upDownBatchId;//上下架id
            private boolean openPayment;
            private boolean isHasTag;
            private String wechatId;
            private String wechatQrcode;
            private String banner;
            private String liveBanner;
            /**
             * Starts as an empty string rather than null, so getLinkVipMsg returns a non-null
             * value until setLinkVipMsg is given null.
             */
            private String linkVipMsg = "";
            /**
             * Public with no getter or setter, so it is read and written directly and starts null.
             */
            public String liveId;
            private String desc;
            private String qrcode;

            /**
             * Exact int comparison with 5; for example 5 gives true, while 4 or 0 when never set
             * gives false. ResultBean.isSVip reaches this only after its own null check on
             * targetAlbum.
             */
            public boolean isSvip(){
                return  svipStatus == 5;
            }

            /**
             * Reads through getVipState rather than the field, then tests exact equality with 1;
             * because vipState is a double, 1.0 passes and 0.99 does not.
             */
            public boolean isVip(){
                return getVipState() == 1;
            }
            /**
             * These two break the isIs naming used elsewhere in this class: the field isHasTag is
             * read by isHasTag and written by setHasTag.
             */
            public boolean isHasTag() {
                return isHasTag;
            }

            public void setHasTag(boolean hasTag) {
                isHasTag = hasTag;
            }

            public boolean isAlbumIsTop() {
                return albumIsTop;
            }

            public void setAlbumIsTop(boolean albumIsTop) {
                this.albumIsTop = albumIsTop;
            }

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getLiveBanner() {
                return liveBanner;
            }

            public void setLiveBanner(String liveBanner) {
                this.liveBanner = liveBanner;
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

            public String getAvatarFrame() {
                return avatarFrame;
            }

            public void setAvatarFrame(String avatarFrame) {
                this.avatarFrame = avatarFrame;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public boolean isIsFollowed() {
                return isFollowed;
            }

            public void setIsFollowed(boolean isFollowed) {
                this.isFollowed = isFollowed;
            }

            public boolean isIsMy() {
                return isMy;
            }

            public void setIsMy(boolean isMy) {
                this.isMy = isMy;
            }

            public boolean isIsOpenImageSearch() {
                return isOpenImageSearch;
            }

            public void setIsOpenImageSearch(boolean isOpenImageSearch) {
                this.isOpenImageSearch = isOpenImageSearch;
            }

            public boolean isIsShield() {
                return isShield;
            }

            public void setIsShield(boolean isShield) {
                this.isShield = isShield;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNewItemCount() {
                return newItemCount;
            }

            public void setNewItemCount(int newItemCount) {
                this.newItemCount = newItemCount;
            }

            public long getPopularity() {
                return popularity;
            }

            public void setPopularity(int popularity) {
                this.popularity = popularity;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public int getTemplateId() {
                return templateId;
            }

            public void setTemplateId(int templateId) {
                this.templateId = templateId;
            }

            public long getTotalItemCount() {
                return totalItemCount;
            }

            public void setTotalItemCount(long totalItemCount) {
                this.totalItemCount = totalItemCount;
            }

            public double getVipState() {
                return vipState;
            }

            public void setVipState(double vipState) {
                this.vipState = vipState;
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

            public String getUpDownBatchId() {
                return upDownBatchId;
            }

            public void setUpDownBatchId(String upDownBatchId) {
                this.upDownBatchId = upDownBatchId;
            }

            /**
             * Returns the stored list itself or null; there is no empty-list fallback, so callers
             * test for null before looping.
             */
            public List<TemplatesBean> getTemplates() {
                return templates;
            }

            public void setTemplates(List<TemplatesBean> templates) {
                this.templates = templates;
            }

            public String getLinkVipMsg() {
                return linkVipMsg;
            }

            public void setLinkVipMsg(String linkVipMsg) {
                this.linkVipMsg = linkVipMsg;
            }

            public boolean isOpenPayment() {
                return openPayment;
            }

            public void setOpenPayment(boolean openPayment) {
                this.openPayment = openPayment;
            }

            /**
             * One template option. Its id is a double, so compare ids numerically: 3.0 equals 3,
             * but the string form of 3.0 is "3.0", not "3".
             */
            public static class TemplatesBean {

                private String icon;
                private double id;
                private String title;

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public double getId() {
                    return id;
                }

                public void setId(double id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Renewal prompt with a title, a description and a left and a right button, each button
         * text paired with a link field. All six members are public strings without accessors,
         * start null and are read and written directly.
         */
        public static class VipRenewalInfo {
            public String desc;
            public String title;
            public String rightBtnTxt;
            public String rightBtnTxtLink;
            public String leftBtnTxt;
            public String leftBtnTxtLink;
        }

        /**
         * Full description of one goods item. Field names mix snake_case and camelCase, and the
         * accessors keep the names as they are, for example goods_id maps to getGoods_id and
         * setGoods_id.
         */
        public static class ItemsBean {

            /**
             * Where the item came from: a label, a link and a list of source tags; null when not
             * set.
             */
            private FromBean from;
            private String goodsNum;
            /**
             * Identifier kept as a String, so ids are compared with equals rather than as numbers.
             */
            private String goods_id;
            private boolean isShowGoodsProps;
            private boolean isShowStock;
            private boolean isTop;
            private boolean is_added;
            private boolean is_my_album;
            /**
             * Item-level flag, separate from the album-level checks in ResultBean; nothing here
             * links the two.
             */
            private boolean is_vip;
            private String link;
            private String mark_code;
            private String miniapp_name;
            private String miniapp_path;
            private boolean miniapp_share;
            private boolean negativeStock;
            private boolean normal;
            /**
             * Time values are kept as unparsed strings; time_stamp holds a numeric form as a
             * double.
             */
            private String old_share_time;
            private String old_time;
            private double personal;
            private String selfGoodsId;
            private String selfShopId;
            private String share_time;
            private String shop_id;
            private String shop_name;
            private Object skuPriceType;
            /**
             * Status code as a double; no values are defined or checked in this class.
             */
            private double state;
            private String subTitle;
            private double themeType;
            private String time;
            /**
             * A double holds whole numbers exactly up to 2^53, about 9.0e15, so a 13-digit value
             * is kept without rounding, and a cast to long gets the integer back.
             */
            private double time_stamp;
            private String title;
            /**
             * Untyped, so the price may be stored as a number, a string or null; test its type
             * before casting.
             */
            private Object titlePrice;
            private String user_icon;
            private String watermark;
            /**
             * Kept as a double, so checking it means an exact comparison of the stored value with
             * 1.
             */
            private double digital_watermark;//是否已开启数字水印 1是 0否
            /**
             * Each list getter in this class returns the stored reference or null, never a copy,
             * so edits to a returned list change the item.
             */
            private List<String> addedWatermarks;
            private List<ColorsBean> colors;
            private List<FormatsBean> formats;
            /**
             * imgs and imgsSrc, like subimgs and subimgsSrc, are separate lists; nothing here
             * keeps their lengths or order in step.
             */
            private List<String> imgs;
            private List<String> imgsSrc;
            private List<NotesArrBean> notesArr;
            /**
             * Price rows, each with its own id and with permission and priceType codes kept as
             * doubles.
             */
            private List<PriceArrBean> priceArr;
            /**
             * Variant rows; each SkusBean carries its own price and stock.
             */
            private List<SkusBean> skus;
            private List<String> subimgs;
            private List<String> subimgsSrc;
            private List<TagsBean> tags;

            public double getDigital_watermark() {
                return digital_watermark;
            }

            public void setDigital_watermark(double digital_watermark) {
                this.digital_watermark = digital_watermark;
            }

            public FromBean getFrom() {
                return from;
            }

            public void setFrom(FromBean from) {
                this.from = from;
            }

            public String getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(String goodsNum) {
                this.goodsNum = goodsNum;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public boolean isIsShowGoodsProps() {
                return isShowGoodsProps;
            }

            public void setIsShowGoodsProps(boolean isShowGoodsProps) {
                this.isShowGoodsProps = isShowGoodsProps;
            }

            public boolean isIsShowStock() {
                return isShowStock;
            }

            public void setIsShowStock(boolean isShowStock) {
                this.isShowStock = isShowStock;
            }

            public boolean isIsTop() {
                return isTop;
            }

            public void setIsTop(boolean isTop) {
                this.isTop = isTop;
            }

            public boolean isIs_added() {
                return is_added;
            }

            public void setIs_added(boolean is_added) {
                this.is_added = is_added;
            }

            public boolean isIs_my_album() {
                return is_my_album;
            }

            public void setIs_my_album(boolean is_my_album) {
                this.is_my_album = is_my_album;
            }

            public boolean isIs_vip() {
                return is_vip;
            }

            public void setIs_vip(boolean is_vip) {
                this.is_vip = is_vip;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getMark_code() {
                return mark_code;
            }

            public void setMark_code(String mark_code) {
                this.mark_code = mark_code;
            }

            public String getMiniapp_name() {
                return miniapp_name;
            }

            public void setMiniapp_name(String miniapp_name) {
                this.miniapp_name = miniapp_name;
            }

            public String getMiniapp_path() {
                return miniapp_path;
            }

            public void setMiniapp_path(String miniapp_path) {
                this.miniapp_path = miniapp_path;
            }

            public boolean isMiniapp_share() {
                return miniapp_share;
            }

            public void setMiniapp_share(boolean miniapp_share) {
                this.miniapp_share = miniapp_share;
            }

            public boolean isNegativeStock() {
                return negativeStock;
            }

            public void setNegativeStock(boolean negativeStock) {
                this.negativeStock = negativeStock;
            }

            public boolean isNormal() {
                return normal;
            }

            public void setNormal(boolean normal) {
                this.normal = normal;
            }

            public String getOld_share_time() {
                return old_share_time;
            }

            public void setOld_share_time(String old_share_time) {
                this.old_share_time = old_share_time;
            }

            public String getOld_time() {
                return old_time;
            }

            public void setOld_time(String old_time) {
                this.old_time = old_time;
            }

            public double getPersonal() {
                return personal;
            }

            public void setPersonal(double personal) {
                this.personal = personal;
            }

            public String getSelfGoodsId() {
                return selfGoodsId;
            }

            public void setSelfGoodsId(String selfGoodsId) {
                this.selfGoodsId = selfGoodsId;
            }

            public String getSelfShopId() {
                return selfShopId;
            }

            public void setSelfShopId(String selfShopId) {
                this.selfShopId = selfShopId;
            }

            public String getShare_time() {
                return share_time;
            }

            public void setShare_time(String share_time) {
                this.share_time = share_time;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            /**
             * Returns the untyped value as stored; cast it only after an instanceof check.
             */
            public Object getSkuPriceType() {
                return skuPriceType;
            }

            public void setSkuPriceType(Object skuPriceType) {
                this.skuPriceType = skuPriceType;
            }

            public double getState() {
                return state;
            }

            public void setState(double state) {
                this.state = state;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public double getThemeType() {
                return themeType;
            }

            public void setThemeType(double themeType) {
                this.themeType = themeType;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public double getTime_stamp() {
                return time_stamp;
            }

            public void setTime_stamp(double time_stamp) {
                this.time_stamp = time_stamp;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getTitlePrice() {
                return titlePrice;
            }

            public void setTitlePrice(Object titlePrice) {
                this.titlePrice = titlePrice;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }

            public String getWatermark() {
                return watermark;
            }

            public void setWatermark(String watermark) {
                this.watermark = watermark;
            }

            public List<String> getAddedWatermarks() {
                return addedWatermarks;
            }

            public void setAddedWatermarks(List<String> addedWatermarks) {
                this.addedWatermarks = addedWatermarks;
            }

            public List<ColorsBean> getColors() {
                return colors;
            }

            public void setColors(List<ColorsBean> colors) {
                this.colors = colors;
            }

            public List<FormatsBean> getFormats() {
                return formats;
            }

            public void setFormats(List<FormatsBean> formats) {
                this.formats = formats;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }

            public List<String> getImgsSrc() {
                return imgsSrc;
            }

            public void setImgsSrc(List<String> imgsSrc) {
                this.imgsSrc = imgsSrc;
            }

            public List<NotesArrBean> getNotesArr() {
                return notesArr;
            }

            public void setNotesArr(List<NotesArrBean> notesArr) {
                this.notesArr = notesArr;
            }

            public List<PriceArrBean> getPriceArr() {
                return priceArr;
            }

            public void setPriceArr(List<PriceArrBean> priceArr) {
                this.priceArr = priceArr;
            }

            public List<SkusBean> getSkus() {
                return skus;
            }

            public void setSkus(List<SkusBean> skus) {
                this.skus = skus;
            }

            public List<String> getSubimgs() {
                return subimgs;
            }

            public void setSubimgs(List<String> subimgs) {
                this.subimgs = subimgs;
            }

            public List<String> getSubimgsSrc() {
                return subimgsSrc;
            }

            public void setSubimgsSrc(List<String> subimgsSrc) {
                this.subimgsSrc = subimgsSrc;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public void setTags(List<TagsBean> tags) {
                this.tags = tags;
            }

            /**
             * Item origin. The label and link are plain strings, and sources is null when the item
             * has no source tags.
             */
            public static class FromBean {

                private String label;
                private String link;
                private List<SourcesBean> sources;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public List<SourcesBean> getSources() {
                    return sources;
                }

                public void setSources(List<SourcesBean> sources) {
                    this.sources = sources;
                }

                /**
                 * Source tag. tagId is Object here, a String in FormatsBean and a double in
                 * TagsBean, so code comparing tag ids across these types must bring them to one
                 * form first.
                 */
                public static class SourcesBean {

                    private Object tagId;
                    private String tagName;

                    public Object getTagId() {
                        return tagId;
                    }

                    public void setTagId(Object tagId) {
                        this.tagId = tagId;
                    }

                    public String getTagName() {
                        return tagName;
                    }

                    public void setTagName(String tagName) {
                        this.tagName = tagName;
                    }
                }
            }

            /**
             * Color option whose members use format names: formatId as a double, plus formatName
             * and formatType as strings.
             */
            public static class ColorsBean {

                private double formatId;
                private String formatName;
                private String formatType;

                public double getFormatId() {
                    return formatId;
                }

                public void setFormatId(double formatId) {
                    this.formatId = formatId;
                }

                public String getFormatName() {
                    return formatName;
                }

                public void setFormatName(String formatName) {
                    this.formatName = formatName;
                }

                public String getFormatType() {
                    return formatType;
                }

                public void setFormatType(String formatType) {
                    this.formatType = formatType;
                }
            }

            /**
             * Format tag whose id is a String, unlike the double id in TagsBean.
             */
            public static class FormatsBean {

                private String tagId;
                private String tagName;

                public String getTagId() {
                    return tagId;
                }

                public void setTagId(String tagId) {
                    this.tagId = tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }
            }

            /**
             * Note row: an id, a permission code kept as a double and the note text.
             */
            public static class NotesArrBean {

                private String id;
                private double permission;
                private String value;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public double getPermission() {
                    return permission;
                }

                public void setPermission(double permission) {
                    this.permission = permission;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Price row. value is a double, so a price such as 19.9 is held as the nearest binary
             * fraction; round it before showing or summing.
             */
            public static class PriceArrBean {

                private String id;
                private double permission;
                private double priceType;
                private double value;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public double getPermission() {
                    return permission;
                }

                public void setPermission(double permission) {
                    this.permission = permission;
                }

                public double getPriceType() {
                    return priceType;
                }

                public void setPriceType(double priceType) {
                    this.priceType = priceType;
                }

                public double getValue() {
                    return value;
                }

                public void setValue(double value) {
                    this.value = value;
                }
            }

            /**
             * Variant. price is a double, while stock is Object and may be a number, a string or
             * null; formatNum and id are strings.
             */
            public static class SkusBean {

                private String formatNum;
                private String id;
                private String name;
                private double price;
                private Object stock;

                public String getFormatNum() {
                    return formatNum;
                }

                public void setFormatNum(String formatNum) {
                    this.formatNum = formatNum;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                /**
                 * Returns the stored stock value untyped; callers check its type before treating
                 * it as a count.
                 */
                public Object getStock() {
                    return stock;
                }

                public void setStock(Object stock) {
                    this.stock = stock;
                }
            }

            /**
             * Tag whose id is a double; cast to compare with an integer id, for example (long)
             * 12.0 gives 12.
             */
            public static class TagsBean {

                private double tagId;
                private String tagName;

                public double getTagId() {
                    return tagId;
                }

                public void setTagId(double tagId) {
                    this.tagId = tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }
            }
        }
    }
}
