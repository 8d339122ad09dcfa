package com.elronor.wgbridge.bean.service;

/**
 * Used by both appShare and callFromTDWeb. type picks one of the actions listed beside it.
 */
public class OldBridgeData {
    //type 19
    public String id; // 商品id goodsId
    //普通分享
    //1:分享产品
    //2:分享当前页面
    //3:图文分享，并打开安卓指定选项
    //4:popTab
    //5-8:系统自动回复
    //9:直接打开二维码页面
    //10:转发
    //11:系统分享
    //12:短视频分享
    //13:分享到小组
    //14:分享到朋友圈备货
    //15:分享到朋友圈补货
    //16:分享到朋友圈活动
    //17：保存到手机 18：商品评论 19：分享自定义商品 20: 报问题 21跳转下载页面提示 24:原生拍照方式
    public int    type;
    public String content;
    public String shareData; // 商品slug
}
