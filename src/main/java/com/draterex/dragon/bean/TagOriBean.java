/*
 * Keeps tag data in two parallel lists: a flat list of every tag and a list of groups. A group's
 * tags field holds Integer values, the same type as a tag's tagId. The selection flags on tags and
 * groups live only in these objects and are not derived from each other. Only the nested types
 * implement Serializable; the outer holder does not.
 */
package com.draterex.dragon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's tags: all tags, and the groups they are sorted into.
 */
public class TagOriBean {
    /**
     * The field names contain underscores, so the accessors are named getAll_tags and setAll_tags
     * to match the field as written.
     */
    private List<AllTagsBean> all_tags;
    private List<GroupsBean> groups;

    public List<AllTagsBean> getAll_tags() {
        return all_tags;
    }

    public void setAll_tags(List<AllTagsBean> all_tags) {
        this.all_tags = all_tags;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class AllTagsBean implements Serializable {
        private int tagId;
        private String tagName;
        private int state;
        private boolean selected;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class GroupsBean implements Serializable {
        private int groupId;
        private String groupName;
        /**
         * count is stored as set and is not recomputed from the size of tags, so the two can
         * differ.
         */
        private int count;
        private boolean selected;
        /**
         * An Integer list, so it may contain null elements or be null itself, and nothing here
         * checks either case.
         */
        private List<Integer> tags;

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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<Integer> getTags() {
            return tags;
        }

        public void setTags(List<Integer> tags) {
            this.tags = tags;
        }
    }
}
