package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//文件消息
public class FileMsg {
    /**
     * Neither the path nor the name is checked here; both stay null unless set.
     */
    public String filePath; // 文件地址
    public String fileName; // 文件名称
}
