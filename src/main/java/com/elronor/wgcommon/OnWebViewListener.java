/*
 * Listener with two callbacks: onPageFinished with a boolean flag, and onStartActivity.
 */
package com.elronor.wgcommon;

public interface OnWebViewListener {

    public void onPageFinished(boolean doUpdateVisitedHistory);

    void onStartActivity();
}
