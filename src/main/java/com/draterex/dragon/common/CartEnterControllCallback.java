/*
 * Callback that shows the cart entrance, either as a web view or natively.
 */
package com.draterex.dragon.common;

public interface CartEnterControllCallback {

    void showCartEntranceWebView();

    void showCartEntranceNative(boolean isShow);

}
