/*
 * The adapter asks whether a tag may switch to the requested selection state.
 */
package com.draterex.dragon.dialog.category;

import com.draterex.dragon.dialog.category.bean.TagsBean;

public interface CheckSelectCallBack {
    boolean canSelect(boolean isSelect, TagsBean.AllTagsBean allTagsBean);
}
