/*
 * Callback that receives a chosen Album together with an int start value.
 */
package com.draterex.selectimage.ui;

import com.draterex.selectimage.entity.Album;

public interface OnAlbumSelectListener {
    void onAlbumSelected(int start,Album album);
}
