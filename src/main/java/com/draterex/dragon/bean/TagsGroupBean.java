/*
 * Groups tag entries under a name and id; the name and list start non-null.
 */
package com.draterex.dragon.bean;

import java.util.ArrayList;
import java.util.List;

public class TagsGroupBean {
    public String groupName = "";
    public int groupId = -10086;
    public List<TagOriBean.AllTagsBean> tagsBeans = new ArrayList<>();
}
