/*
 * Declares share-panel loaders for entries, sub-entries, details, watermarks and per-code picture
 * lists.
 */
package com.draterex.dragon.viewmodel;

import java.util.List;

public interface ISharePanel {

    void getShareEntry();

    List<String> getMainPicList(int code);

    void getMarkWatermarksData();

    void getShareDetails();

    void getSubShareEntry();
}
