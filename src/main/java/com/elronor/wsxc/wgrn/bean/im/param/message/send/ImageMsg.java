package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//图片消息
public class ImageMsg {
    // 本地图片路径
    public String filePath;
}
