/*
 * Callbacks to start sharing, with a flag for whether data exists, or to show an error view.
 */
package com.draterex.dragon.helper;

public interface FragmentCallback {
    void toShare(boolean haveData);
    void showErrorView();
}
