/*
 * Video message payload holding two local path strings, one for the video and one for its cover.
 */
package com.elronor.wsxc.wgrn.bean.im.param.message.send;

//视频消息
public class VideoMsg {
    public String filePath; // 视频本地路径
    public String coverFilePath; // 封面本地路径
}
