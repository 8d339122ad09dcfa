/*
 * Config entry for the shipping template: it holds a template id and name behind plain getters and
 * setters. As a GoodsConfig it reports the fixed item type 9.
 */
package com.draterex.dragon.goods_config;

import java.io.Serializable;

/**
 * Postage 邮费
 */
public class PostageBean extends GoodsConfig implements Serializable, Cloneable {

    /**
     * 运费模版ID
     */
    public int postageTemplateId;
    /**
     * 运费模版名字
     */
    public String postageTemplateName;

    public int getPostageTemplateId() {
        return postageTemplateId;
    }

    public void setPostageTemplateId(int postageTemplateId) {
        this.postageTemplateId = postageTemplateId;
    }

    public String getPostageTemplateName() {
        return postageTemplateName;
    }

    public void setPostageTemplateName(String postageTemplateName) {
        this.postageTemplateName = postageTemplateName;
    }

    @Override
    public int getItemType() {
        // Fixed code 9 marks this entry as the postage item; ToggleData uses -1 for its header
        // rows.
        return 9;
    }
}
