package com.draterex.dragon.goods_config;

import java.io.Serializable;

/**
 * Postage template row of the config list: the chosen template's id and name.
 */
public class PostageTemplateBean extends GoodsConfig implements Serializable {

    /**
     * 运费模版ID
     */
    public String templateId;
    /**
     * 运费模版名字
     */
    public String templateName;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    @Override
    public int getItemType() {
        return TYPE_SHOW_POSTAGE;
    }
}
