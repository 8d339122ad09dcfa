/*
 * Holds the routing string constants: route names, router path prefixes, query-parameter keys and
 * platform codes. None of it has behavior. Because they are static final Strings with literal
 * values, the compiler copies them into calling code, so changing one means rebuilding every
 * module that uses it.
 */
package com.elronor.router.utils;

/**
 * 路由相关常量
 */
public class RouteConst {

    //**************************************常规路由******************************
    public static final String HOME_ACTIVITY = "album"; //首页

    public static final String WEB_ACTIVITY = "webView";  //Web常规H5页面

    public static final String MAIN_ACTIVITY = "rootTab";  //切换tab

    public static final String VERITY_ACT = "verify_activity";  //权限

    public static final String IME_ACTIVITY = "keyboardGuide";  //键盘引导

    public static final String TAGCHOICE = "tagChoice";  //标签选择

    public static final String PUBLISH_NEW = "pubulishNew";  //发布动态

    public static final String DYNAMIC_DETAIL_ACTIVITY = "goodsDetail";  //商品详情页(动态)

    public static final String SEARCH_PAGE = "searchPage";  //搜索页

    public static final String GOODS_DETAIL = "goods_detail";  //商品详情页

    public static final String SWITCH_TAB = "switch_tab";  //切换底部tab

    public static final String SHARE_ACTIVITY = "addGoods"; //商品链接选择

    public static final String MY_SHOP = "shop_detail";   //我的橱窗

    public static final String WATERMARK = "watermark";   //水印管理

    public static final String WATERMARK_SELECT = "watermark_select";   //选择水印

    public static final String SCAN_FOLLOW = "scan_follow";   //扫码关注

    public static final String SCAN_PRINT = "scan_print";  //扫描打单

    //**************************************Flutter路由******************************
    public static final String FLUTTER_ROUTER_PATH = "/flutter/main";   //Flutter常规路由

    public static final String REACT_NATIVE_ROUTER_PATH = "/react_native/main";   //React Native常规路由

    public static final String REACT_NATIVE_ROUTER_TAG = "rp";    //rn路由标识符

    /**
     * The value includes the trailing equals sign, so it marks a key together with its separator
     * rather than a bare key.
     */
    public static final String REACT_NATIVE_ROUTER_SUB_PATH_TAG = "initRoute=";   //rn路由子路由标识符

    public static final String WEB_PATH = "/app/web";   //web路由

    //**************************************其它******************************
    public static final String TB_SUB = "0";    //tb常规参数

    public static final String JD_SUB = "2";   //jd常规参数

    public static final String JX_SUB = "3";   //jx常规参数

    public static final String TM_SUB = "1";   //天猫常规参数

    public static final String PDD_BASE_URL = "pinduoduo://com.xunmeng.pinduoduo/";   //拼多多协议

    public static final String PDD_PARAM_KEY = "launch_url";   //pdd url key

    public static final String TB_URL = "taobao_url";  //tb url

    public static final String CHANNEL_CODE = "channelCode";

    public static final String SUB_CHANNEL_CODE = "subChannelCode";

    public static final String WEB_HTTP = "http";

    private static final String WEB_HTTPS = "https";

    public static final String JD = "2";  //京东

    public static final String PDD = "3";

    public static final String VPH = "4";

    public static final String TB = "1";

    public static final String PT = "0";

    public static final String REMARK = "remark";
}
