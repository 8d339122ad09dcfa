/*
 * Wraps result.tags, a list of TagsBean fans groups, each with a long id, a name, a checked flag
 * and a list of fan strings. TagsBean is also a list row whose getItemType is a fixed 1. Its
 * static clone builds a separate copy, so the checked state or fans list can be changed on the
 * copy without touching the source.
 */
package com.draterex.dragon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's fans groups (tags).
 */
public class FansGroupBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<TagsBean> tags;

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public static class TagsBean implements Serializable, Cloneable, MultiItemEntity {
            private long tagId;
            private String tagName;
            /**
             * False unless set.
             */
            private boolean checked;
            private List<String> fans;

            /**
             * A static helper, not an override of Object.clone; a null source returns null.
             */
            public static TagsBean clone(TagsBean source) {
                if (source == null) {
                    return null;
                }
                TagsBean copy = new TagsBean();
                copy.tagId = source.tagId;
                copy.tagName = source.tagName;
                copy.checked = source.checked;
                // The fans list is copied into a new ArrayList, but the strings themselves are
                // shared; a null list stays null.
                copy.fans = source.fans == null ? null : new ArrayList<>(source.fans);
                return copy;
            }
            
            /** Fans groups are the second level of the privacy list. */
            @Override
            public int getItemType() {
                return 1;
            }

            public long getTagId() {
                return tagId;
            }

            public void setTagId(long tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public List<String> getFans() {
                return fans;
            }

            public void setFans(List<String> fans) {
                this.fans = fans;
            }
        }
    }
}
