/*
 * Holds the tag data for an album: whether it is the user's own album, a flat list of every tag,
 * and the tags arranged in named groups. Each group carries both the ids of its tags and the full
 * tag objects. The nested tag and group types are Serializable, so they can be put into an Intent
 * or Bundle. MenuAdapter shows the group names, and TagsDisplayBean lays out each group's tag
 * objects in rows.
 */
package com.draterex.dragon.dialog.category.bean;

import com.draterex.dragon.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TagsBean extends BaseBean {

    /**
     * isMyAlbum : true
     * allTags : [{"customIcon":"","itemCount":0,"level":0,"order":0,"tagId":0,"tagImage":"","tagName":""}]
     * tagGroups : [{"groupId":0,"groupName":"","order":0,"tagCount":0,"childrenTag":[0],"childrenTagData":[{"customIcon":"","itemCount":0,"level":0,"order":0,"tagId":0,"tagImage":"","tagName":""}]}]
     */

    private boolean isMyAlbum;
    /**
     * Every tag, regardless of grouping.
     */
    private List<AllTagsBean> allTags;
    /**
     * Groups in list order; each one becomes a menu row and a section in the tag layout.
     */
    private List<TagGroupsBean> tagGroups;

    public boolean isIsMyAlbum() {
        return isMyAlbum;
    }

    public void setIsMyAlbum(boolean isMyAlbum) {
        this.isMyAlbum = isMyAlbum;
    }

    public List<AllTagsBean> getAllTags() {
        return allTags;
    }

    public void setAllTags(List<AllTagsBean> allTags) {
        this.allTags = allTags;
    }

    public List<TagGroupsBean> getTagGroups() {
        return tagGroups;
    }

    public void setTagGroups(List<TagGroupsBean> tagGroups) {
        this.tagGroups = tagGroups;
    }

    /**
     * One tag. The first seven fields match the sample record above; isAdd, select and groupId do
     * not appear there and stay false or 0 unless code sets them.
     */
    public static class AllTagsBean implements Serializable {
        /**
         * customIcon :
         * itemCount : 0
         * level : 0
         * order : 0
         * tagId : 0
         * tagImage :
         * tagName :
         */

        private String customIcon;
        private int itemCount;
        private int level;
        /**
         * Sort key held as a double, so fractional values are kept.
         */
        private double order;
        private int tagId;
        private String tagImage;
        private String tagName;
        private boolean isAdd;
        private boolean select;
        private int groupId;

        public String getCustomIcon() {
            return customIcon;
        }

        public void setCustomIcon(String customIcon) {
            this.customIcon = customIcon;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getOrder() {
            return order;
        }

        public void setOrder(double order) {
            this.order = order;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagImage() {
            return tagImage;
        }

        public void setTagImage(String tagImage) {
            this.tagImage = tagImage;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * A named group of tags, shown as one menu row and as a header followed by rows of its tags.
     */
    public static class TagGroupsBean implements Serializable {
        /**
         * groupId : 0
         * groupName :
         * order : 0
         * tagCount : 0
         * childrenTag : [0]
         * childrenTagData : [{"customIcon":"","itemCount":0,"level":0,"order":0,"tagId":0,"tagImage":"","tagName":""}]
         */

        private int groupId;
        /**
         * Starts as an empty string rather than null, so a group whose name is never set shows
         * blank text in the menu.
         */
        private String groupName = "";
        private double order;
        private int tagCount;
        /**
         * Ids of the group's tags; the tag objects are in childrenTagData, and nothing here keeps
         * the two lists in step.
         */
        private List<Integer> childrenTag;
        /**
         * Full tag objects of the group, read by TagsDisplayBean.updateTagItemBeanList, which
         * requires this list to be non-null for every group it receives.
         */
        private List<AllTagsBean> childrenTagData;

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public double getOrder() {
            return order;
        }

        public void setOrder(double order) {
            this.order = order;
        }

        public int getTagCount() {
            return tagCount;
        }

        public void setTagCount(int tagCount) {
            this.tagCount = tagCount;
        }

        public List<Integer> getChildrenTag() {
            return childrenTag;
        }

        public void setChildrenTag(List<Integer> childrenTag) {
            this.childrenTag = childrenTag;
        }

        public List<AllTagsBean> getChildrenTagData() {
            return childrenTagData;
        }

        public void setChildrenTagData(List<AllTagsBean> childrenTagData) {
            this.childrenTagData = childrenTagData;
        }


    }
}
