/*
 * Options for a search view, assembled fluently: build() returns a fresh instance with Java
 * default field values, and most setters return this so calls chain. The instance is also a list
 * item whose view type is always TYPE_OPTION. ShopResultViewModel reads its input text, tab type,
 * source and search image to build queries and tracking payloads. The four setters that return
 * void cannot be chained: album group name, fromSearch and the two entry-animation flags.
 */
package com.elronor.search.widget;

import com.draterex.dragon.common.VipObject;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.BaseItemBean;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class SearchViewOption extends BaseItemBean {
    /**
     * Returned by viewType(). It shares the value 1 with TAB_TYPE_PERSONAL, SOURCE_INPUT and
     * SEARCH_TYPE_PIC, but each constant group feeds a different field.
     */
    public static final int TYPE_OPTION = 1;
    /**
     * Values for tabType. ShopResultViewModel reports the "首页" search source only for
     * TAB_TYPE_DYNAMIC. The default 0 matches neither value.
     */
    public static final int TAB_TYPE_PERSONAL = 1;
    public static final int TAB_TYPE_DYNAMIC = 2;
    private boolean isVip;
    private boolean isOpenImageSearch;
    private boolean realtimeSearch;
    private boolean clearEtFocus;
    private boolean onlyImageSearch;
    private boolean closeImageSearch;
    private boolean isSearchFriends;
    private boolean fromSearch;//是否是搜索页发起搜索
    private boolean showUpEntryAnim;//是否显示入场动画
    private boolean showLREntryAnim;//是否显示入场动画
    private int albumGroupId;
    private int backgroundRes;
    private String albumId;
    private String searchImg;
    /**
     * Public and also reachable through its getter and setter, so it can be changed either way.
     */
    public String albumGroupName;
    private String etText;
    private LocalMedia localMedia;
    private VipObject vipObject;
    private long deWm;
    /**
     * setAlbumList stores the caller's list by reference without copying it.
     */
    private List<AlbumListBean.Shop> albumList;
    private int tabType;
    /**
     * Takes the SOURCE_* codes and is passed with searchImg to SearchTrackUtil for tracking.
     * Unset, it is 0, outside the range 1 to 8.
     */
    private int source;
    /**
     * Takes SEARCH_TYPE_PIC or SEARCH_TYPE_VIDEO. It defaults to 0, which is neither.
     */
    private int searchType;
    public static final int SOURCE_INPUT = 1;
    public static final int SOURCE_HISTORY = 2;
    public static final int SOURCE_RECOMMENDS = 3;
    public static final int SOURCE_KEYWORD = 4;
    public static final int SOURCE_RELATION = 5;
    public static final int SOURCE_RECENT = 6;
    public static final int SOURCE_ALBUM_PIC = 7;
    public static final int SOURCE_WECHAT_PIC = 8;

    public static final int SEARCH_TYPE_PIC = 1;
    public static final int SEARCH_TYPE_VIDEO = 2;

    public String getAlbumGroupName() {
        return albumGroupName;
    }

    public void setAlbumGroupName(String albumGroupName) {
        this.albumGroupName = albumGroupName;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public boolean isFromSearch() {
        return fromSearch;
    }

    public void setShowUpEntryAnim(boolean showEntryAnim) {
        this.showUpEntryAnim = showEntryAnim;
    }

    public boolean isShowUpEntryAnim() {
        return showUpEntryAnim;
    }

    public void setShowLREntryAnim(boolean showLREntryAnim) {
        this.showLREntryAnim = showLREntryAnim;
    }

    public boolean isShowLREntryAnim() {
        return showLREntryAnim;
    }

    @Override
    public int viewType() {
        return TYPE_OPTION;
    }

    /**
     * Same as new SearchViewOption(), so every flag starts false, every number 0 and every
     * reference null.
     */
    public static SearchViewOption build() {
        return new SearchViewOption();
    }

    public SearchViewOption setTabType(int tabType) {
        this.tabType = tabType;
        return this;
    }

    public SearchViewOption setVip(boolean vip) {
        isVip = vip;
        return this;
    }

    public SearchViewOption setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public SearchViewOption setOpenImageSearch(boolean openImageSearch) {
        isOpenImageSearch = openImageSearch;
        return this;
    }

    public SearchViewOption setRealtimeSearch(boolean realtimeSearch) {
        this.realtimeSearch = realtimeSearch;
        return this;
    }

    public SearchViewOption setVipObject(VipObject vipObject) {
        this.vipObject = vipObject;
        return this;
    }

    public SearchViewOption setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
        return this;
    }

    public SearchViewOption setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    /**
     * getAlbumList sends this as search_value, and tracking sends it as search_query, where null
     * or empty becomes an empty string.
     */
    public SearchViewOption setEtText(String etText) {
        this.etText = etText;
        return this;
    }

    public SearchViewOption setClearEtFocus(boolean clearEtFocus) {
        this.clearEtFocus = clearEtFocus;
        return this;
    }

    public SearchViewOption setOnlyImageSearch(boolean onlyImageSearch) {
        this.onlyImageSearch = onlyImageSearch;
        return this;
    }

    public SearchViewOption setCloseImageSearch(boolean closeImageSearch) {
        this.closeImageSearch = closeImageSearch;
        return this;
    }

    public SearchViewOption setSearchImg(String searchImg) {
        this.searchImg = searchImg;
        return this;
    }

    public SearchViewOption setDeWm(long deWm) {
        this.deWm = deWm;
        return this;
    }

    public SearchViewOption setSearchFriends(boolean searchFriends) {
        isSearchFriends = searchFriends;
        return this;
    }

    /**
     * Returns this like the other chainable setters, so a list can be attached mid-chain.
     */
    public SearchViewOption setAlbumList(List<AlbumListBean.Shop> albumList) {
        this.albumList = albumList;
        return this;
    }

    public SearchViewOption setAlbumGroupId(int albumGroupId) {
        this.albumGroupId = albumGroupId;
        return this;
    }

    public SearchViewOption setSource(int source) {
        this.source = source;
        return this;
    }

    public SearchViewOption setSearchType(int searchType) {
        this.searchType = searchType;
        return this;
    }

    public int getTabType() {
        return tabType;
    }

    public boolean isVip() {
        return isVip;
    }

    public String getAlbumId() {
        return albumId;
    }

    public boolean isOpenImageSearch() {
        return isOpenImageSearch;
    }

    public boolean isRealtimeSearch() {
        return realtimeSearch;
    }

    public VipObject getVipObject() {
        return vipObject;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getEtText() {
        return etText;
    }

    public boolean isClearEtFocus() {
        return clearEtFocus;
    }

    public boolean isOnlyImageSearch() {
        return onlyImageSearch;
    }

    public boolean isCloseImageSearch() {
        return closeImageSearch;
    }

    public String getSearchImg() {
        return searchImg;
    }

    public long getDeWm() {
        return deWm;
    }

    public boolean isSearchFriends() {
        return isSearchFriends;
    }

    public List<AlbumListBean.Shop> getAlbumList() {
        return albumList;
    }

    public int getAlbumGroupId() {
        return albumGroupId;
    }

    public int getSource() {
        return source;
    }

    public int getSearchType() {
        return searchType;
    }
}
