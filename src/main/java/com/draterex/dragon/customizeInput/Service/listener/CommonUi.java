/*
 * Shared UI controls for view models: loading indicator, no-data state and window hiding.
 */
package com.draterex.dragon.customizeInput.Service.listener;

public interface CommonUi {
    void showLoading();

    void hideLoading();

    void hideWindow();

    void showNoData(int type, int level);

    void hideNoData(int type);
}
