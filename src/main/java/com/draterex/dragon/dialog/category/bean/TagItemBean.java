/*
 * Carries one row of the category dialog list: the group's id and name, an int type that decides
 * how the row is drawn, and the group's tags.
 */
package com.draterex.dragon.dialog.category.bean;

import java.util.List;

/**
 * One row of the category dialog: a group title (type 1) or a row of the group's tags.
 */
public class TagItemBean {
    private int groupId;
    private String groupName;
    private int type;
    /**
     * The setter stores the caller's list itself, so later edits to that list show through, and
     * the field stays null until it is set.
     */
    private List<TagsBean.AllTagsBean> tagsBeanList;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TagsBean.AllTagsBean> getTagsBeanList() {
        return tagsBeanList;
    }

    public void setTagsBeanList(List<TagsBean.AllTagsBean> tagsBeanList) {
        this.tagsBeanList = tagsBeanList;
    }
}
