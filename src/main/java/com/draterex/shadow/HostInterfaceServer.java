/*
 * Screens are opened through methods that take the caller's Context, and results that arrive later
 * come back through ImeCallback or TxUploadCallback. Only seven methods return a value directly:
 * getSwitch, glideWith, getWxAppId, isImInput, isPriceVisible, getUnfoldString and getTestData.
 */
package com.draterex.shadow;

import android.content.Context;
import android.os.Bundle;

/**
 * What the host app offers to its modules: opening app screens and pages, login state, settings,
 * uploads, IM messages and logging.
 */
public interface HostInterfaceServer {

    void startActivity(Context packageContext, String className, Bundle bundle);

    void openGoodsDetail(Context context, String shopId, String goodsId);

    /**
     * The answer arrives through callBack, not as a return value, so callers must not expect the
     * edit to be done when this returns.
     */
    void openGoodsEdit(Context context, String shopId, String goodsId, boolean isGoods2, ImeCallback<Boolean> callBack);

    void openShopHome(Context context, String goodsCode);

    void openLinkVip(Context context);

    void openAlbumVip(Context context);

    void openCategoryAdd(Context context, boolean isNew);

    void openTagsGroupDetail(Context context, String param1String, int index);

    void openTagsDetail(Context context, String tagID, int index);

    void openDateDetail(Context context, String startDate, String endDate);

    void openURLByNewWebView(Context context, String url);

    /**
     * This is the only screen-opening method without a Context, so whoever implements it must
     * start the screen from a context of its own.
     */
    void openLiveDestroyActivity(String liveId, Integer liveStatus);

    void initHostModule();

    void searchImageUpload(String imagePath, TxUploadCallback callback);

    boolean getSwitch(String key, boolean defaultValue);

    void e(String tag, String content);

    void login();

    void loginOut();

    /**
     * Both the argument and the result are typed Object, so callers must cast the result to the
     * request type they expect.
     */
    Object glideWith(Object context);

    void tearDown();

    String getWxAppId();

    boolean isImInput();

    /**
     * The result string is delivered through callback, not returned.
     */
    void sendMsgToIm(String msg, ImeCallback<String> callback);

    boolean isPriceVisible(int priceType, boolean hasPriceTypeDetail);

    String getUnfoldString(String data);

    String getTestData();
}
