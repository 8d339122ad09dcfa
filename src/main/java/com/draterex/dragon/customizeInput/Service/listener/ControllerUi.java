/*
 * Declares the operations that input view models call on their controller. These cover loading web
 * pages, fetching goods by text or by image, sharing, dialogs, search-text state, view status and
 * image-search settings. It also defines integer codes for the image source and for search and
 * show targets.
 */
package com.draterex.dragon.customizeInput.Service.listener;

import android.content.Context;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.InputSingeAlbumBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.customizeInput.Service.bean.Image;
import com.draterex.dragon.customizeInput.Service.bean.InputContentBean;

public interface ControllerUi {
    //Image
    int TYPE_IMAGE_FROM = -1;
    int TYPE_IMAGE_FROM_SELECT = 0;//精选
    int TYPE_IMAGE_FROM_SAVE = 1;//保存

    //ImageSearch
    int TYPE_SEARCH_IMAGE_WEB_CONTENT = 2;
    /**
     * Codes overlap across groups, so a value only means something within its own group.
     * TYPE_SHOW_WEB and TYPE_SEARCH_IMAGE_WEB_BOTTOM are both 1, and TYPE_SHOW_APP,
     * TYPE_SEARCH_IMAGE_APP and TYPE_IMAGE_FROM_SELECT are all 0.
     */
    int TYPE_SHOW_WEB = 1;
    int TYPE_SEARCH_IMAGE_WEB_BOTTOM = 1;


    int TYPE_SHOW_APP = 0;
    int TYPE_SEARCH_IMAGE_APP = 0;

    void loadWebView(String url, int type);

    void openURLByNewWebview(Context context, String key);

    void showInputNumberView(boolean visible);

    void setSearchText(boolean isSearchText);

    void setInputButton(String text);

    void getTextGoodsData();

    void hideWindow();

    boolean isLoadMore();

    void setLoadMore(boolean loadMore);

    void showWindow(boolean isClearText);

    void showOrderDialog();

    void getImageGoodsData(String imageHost, CallBack callBack);

    void share(GoodsListBean goodsListBean);

    void showAddressDialog();

    void showSearchImage();

    boolean isHasText();

    /**
     * The keyboard view model compares this against ViewModelHandler.VIEW_STATUS_TEXT_SEARCH to
     * decide whether an emptied query reloads goods.
     */
    int getViewStatus();

    void setViewStatus(int viewStatus);

    String getImageSearchUrl();

    void setImageSearchUrl(String imageSearchUrl);

    void deleteText();

    void getGoodsData();

    void showBaseFunction();

    void hideBaseFunction();

    void hideImageSearchDialog();

    void handleImageSearch();

    void setInputSaveOrderVisible(boolean show);

    void setImageType(int imageType);

    void updateInputText(InputContentBean data);

    void handleSaveImageSearch(String compressSource);

    String getCompressSource();

    void setCompressSource(String string);

    boolean isFirstSearchText();

    void setFirstSearchText(boolean firstSearchText);

    String getContent();

    long getWatermark();

    void loadSaveOrder();

    void uploadRecent(Image imageInfo);

    void uploadRecent(String kw);

    void onEvent(int eventId, Object params);

    InputSingeAlbumBean getInputImageBean();

    void recyclerViewScrollBy(int dx, int dy);

    boolean isSetUnCompleteOderData();
}
