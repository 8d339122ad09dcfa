/*
 * One screen record entry; content stays a raw string, so callers parse it according to key.
 */
package com.wg.live.view.model.bean;

/**
 * 直播间录屏记录：key 为类型（例如 SET_TOP_MESSAGE），content 为 JSON 内容
 */
public class ScreenRecordListRsp {

    private String key;

    private String content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
