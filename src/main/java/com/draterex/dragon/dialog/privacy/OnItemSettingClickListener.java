/*
 * Callback for a tap on a privacy row's setting button, giving that row's item.
 */
package com.draterex.dragon.dialog.privacy;

public interface OnItemSettingClickListener {
    void onItemClick(PrivacyBeanDialog bean);
}
