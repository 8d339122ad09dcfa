/*
 * Callback with one method, onFinish, that receives a String result.
 */
package com.elronor.wgcommon;

public interface IGetMiniAppLinkListener {
    void onFinish(String result);
}
