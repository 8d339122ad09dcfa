/*
 * Multi-type adapter entry of view type 2 holding two independent GroupsBean lists, beans and
 * groups. Each list is null until its setter runs, and nothing here copies or links one list to
 * the other.
 */
package com.draterex.dragon.bean.tag;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draterex.dragon.bean.TagOriBean;

import java.util.List;

public class TagItemThird implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 2;
    }

    private List<TagOriBean.GroupsBean> beans = null;
    private List<TagOriBean.GroupsBean> groups = null;


    public List<TagOriBean.GroupsBean> getBeans() {
        return beans;
    }

    public void setBeans(List<TagOriBean.GroupsBean> beans) {
        this.beans = beans;
    }

    public List<TagOriBean.GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<TagOriBean.GroupsBean> groups) {
        this.groups = groups;
    }
}
