/*
 * Pairs an integer event code from the web view with a payload of type T. The constants are the
 * recognised codes.
 */
package com.draterex.dragon.common;

public class JSObject<T> {

    /**
     * Should be one of the constants below, though the constructor stores any value unchecked.
     */
    private int type;// 1. 创建可检索相册    2.取消关注

    public final static int JSOBJ_NOSEE_ALBUM = 1;

    public final static int JSOBJ_NOATTENTION = 2;

    public final static int JSOBJ_REFRESH_DATA = 3;

    public final static int JSOBJ_REFRESH_SHARE_TIME = 4;

    public final static int JSOBJ_WEBVIEW_GOODS_UPDATE = 5; //商品更新

    public final static int JSOBJ_WEBVIEW_FINISH = 6; //直接关闭webView

    public final static int JSOBJ_WEBVIEW_RESUME = 7;

    public final static int JSOBJ_WEBVIEW_RECENT_PIC = 8;

    public final static int JSOBJ_WEBVIEW_QUIT_DIALOG = 9;//取消编辑离开对话框

    public final static int JSOBJ_WEBVIEW_RIGHT_EVENT = 10;//Webview右上角事件

    /**
     * Has the value 45, even though it is declared beside code 10.
     */
    public final static int JSOBJ_WEBVIEW_RIGHT_EVENT_3 = 45;//Webview右上角事件

    public final static int JSOBJ_BLUE_PRINT = 11;//查看行为蓝图

    public final static int JSOBJ_SHOW_CART = 12;//显示购物车

    public final static int JSOBJ_SCAN_CODE_RESULT = 13;//扫码结果

    public final static int JSOBJ_INPUT_TEXT_CHANGE = 14;//input 输入框

    public final static int JSOBJ_INPUT_CLICK_EVENT = 15;//input 输入框

    public final static int JSOBJ_INPUT_SAVE = 16;//  新增/编辑 操作input 输入框

    public final static int JSOBJ_INPUT_PRIMARY_CLIP_CHANGED = 17;//  clipboard change

    /**
     * The constants are not in numeric order, and some values in the range are not defined here,
     * so match codes by value.
     */
    public final static int JSOBJ_WEBVIEW_RIGHT_EVENT_ARR = 23;

    public final static int JSOBJ_WEBVIEW_TAB_STATUS = 24;//    tab 切换状态

    public final static int JSOBJ_WEBVIEW_PAUSE = 25;// webView onPause

    public final static int JSOBJ_CACHE_DATA_NOTIFY = 20;// h5有缓存数据

    public final static int JSOBJ_CACHE_DATA_SAVE = 21;// h5执行缓存数据

    public final static int JSOBJ_WEBVIEW_DELETE = 22;// 清除webView缓存

    public final static int JSOBJ_DOWNLOAD_SUCCESS = 27;// 下载成功回调

    public final static int JSOBJ_BATCH_SHARE = 30;// 批量下载

    public final static int JSOBJ_UPLOAD_VIDEO_URL = 31;// Web 上传视频文件 url

    public final static int JSOBJ_UPLOAD_FILE_URL = 32;// Web 上传文件 file

    public final static int JSOBJ_SCAN_CODE = 33; //  WebView 扫码功能

    public final static int JSOBJ_UPDATE_QUICK = 34; //  滚动刷新

    public final static int JSOBJ_JS_CALLBACK = 35;  // WebView evaluateJavascript 回调

    public final static int JSOBJ_EVENT_CALLBACK = 37; // 事件总线回调

    public final static int JSOBJ_EVENT_UPDATE_LIVE_GAME = 38; // 更新直播间价格

    // 常用语微仓视频
    public final static int JSOBJ_VIDEO_CLOSE_CALLBACK = 41; //常用语微仓视频回调

    public final static int JSOBJ_VIDEO_SHRINK_CALLBACK = 42; //常用语微仓视频回调


    /**
     * Stores the code and payload as given, with no validation.
     */
    public JSObject(int type, T data) {
        super();
        this.type = type;
        this.data = data;
    }

    /**
     * The payload's meaning depends on type; T gives the caller compile-time typing for it.
     */
    private T data;
}
