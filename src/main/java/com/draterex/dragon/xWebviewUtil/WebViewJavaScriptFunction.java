/*
 * Callback contract for a JavaScript-triggered function that receives a string tag.
 */
package com.draterex.dragon.xWebviewUtil;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
