/*
 * Turns a list of tag groups into a flat list of display entries: for each group a header entry,
 * then rows holding up to spanCount of that group's tags.
 */
package com.draterex.dragon.dialog.category.bean;

import java.util.ArrayList;
import java.util.List;

public class TagsDisplayBean {
    private boolean hasGroup;
    private List<TagsBean.TagGroupsBean> cateGoryList;
    private List<TagItemBean> tagItemBeanList;

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public List<TagsBean.TagGroupsBean> getCateGoryList() {
        return cateGoryList;
    }

    public void setCateGoryList(List<TagsBean.TagGroupsBean> cateGoryList) {
        this.cateGoryList = cateGoryList;
    }

    public List<TagItemBean> getTagItemBeanList() {
        return tagItemBeanList;
    }

    public void setTagItemBeanList(List<TagItemBean> tagItemBeanList) {
        this.tagItemBeanList = tagItemBeanList;
    }

    /**
     * Always starts a new list, so with no groups the result is empty rather than null. spanCount
     * must be at least 1, because i advances by it. Example with spanCount 3 and 7 tags: header,
     * then rows of tags 0-2, 3-5 and 6. A group with no tags yields only its header.
     */
    public void updateTagItemBeanList(int spanCount) {
        tagItemBeanList = new ArrayList<>();
        if (cateGoryList == null || cateGoryList.isEmpty()) {
            return;
        }
        for (TagsBean.TagGroupsBean bean : cateGoryList) {
            TagItemBean beangroup = new TagItemBean();
            beangroup.setGroupId(bean.getGroupId());
            beangroup.setGroupName(bean.getGroupName());
            // Type 1 marks the header; row entries keep TagItemBean's default type.
            beangroup.setType(1);
            tagItemBeanList.add(beangroup);
            TagItemBean itemBean;
            List<TagsBean.AllTagsBean> beanList = bean.getChildrenTagData();
            int size = beanList.size();
            for (int i = 0; i < size; ) {
                itemBean = new TagItemBean();
                itemBean.setGroupId(bean.getGroupId());
                itemBean.setTagsBeanList(new ArrayList<>());
                // Trims the last row to the tags that are left: at i 6 of 7, 6+3 is at least 7, so
                // colSpan is 1.
                int colSpan = i + spanCount >= size ? size - i : spanCount;
                for (int j = 0; j < colSpan; j++) {
                    itemBean.getTagsBeanList().add(beanList.get(i + j));
                }
                tagItemBeanList.add(itemBean);
                i += spanCount;
            }

        }
    }

}
