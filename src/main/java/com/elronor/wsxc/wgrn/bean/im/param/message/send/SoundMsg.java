package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//语音消息
public class SoundMsg {
    // 语音文件路径
    public String filePath;
}
