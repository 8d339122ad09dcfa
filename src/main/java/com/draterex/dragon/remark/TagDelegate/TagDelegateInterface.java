/*
 * Operations for loading tag history and for setting or reading the item's selected album tags.
 */
package com.draterex.dragon.remark.TagDelegate;

import com.draterex.dragon.bean.AlbumTagBean;

import java.util.List;

public interface TagDelegateInterface {

    void setTagHistoryList(List<String> histories);

    List<AlbumTagBean> getAlbumTag();

    void setTagAlbumTag(List<AlbumTagBean> tags);

    void setTagAlbumTag(String tags);
}
