package com.elronor.wsxc.wgrn.bean.im.param.message.send;

import java.util.List;

//合并消息
public class MergerMsg {
    /**
     * Both lists default to null, not to empty lists, when not provided.
     */
    public List<String> messageIdList;  // 原始消息 ID 列表
    public String title;   // 合并信息的标题
    public List<String> abstractList; // 消息摘要
    public String compatibleText;  // 兼容文本
}
