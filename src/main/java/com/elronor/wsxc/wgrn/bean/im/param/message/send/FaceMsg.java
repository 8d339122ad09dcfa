package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//表情消息
public class FaceMsg {
    /**
     * index is an int, so an unset index reads as 0, never null.
     */
    public String data;
    public int index; // 表情 index
}
