/*
 * Declares a handler paired with web view code. It holds a Context, an OnWebViewListener, an
 * ICallBack and a ProgressBar through setter and getter pairs, and keeps dialogs through push and
 * remove calls. ICallBack lists the actions the handler can hand off, from menus and input layouts
 * to sharing, video, logging and navigation.
 */
package com.elronor.wgcommon;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.draterex.dragon.bean.RightBtnBean;

import java.util.List;

public interface IJsHandler {


    void setOnWebViewListener(OnWebViewListener onWebViewListener);
    OnWebViewListener getOnWebViewListener();
    void setContext(Context wrappedContext);

    ICallBack getCallBack();

    void setCallBack(IJsHandler.ICallBack callBack);


    /**
     * Both calls take a Dialog instance and return nothing, so callers cannot tell from the
     * signature whether the stack changed.
     */
    void pushDialogStack(Dialog attentionDialog);

    void removeDialogStack(Dialog attentionDialog2);

    ProgressBar getProgressBar();

    void setProgressBar(ProgressBar progressBar);

    /**
     * Every method here returns void except getAppId, which returns a String for the url it is
     * given.
     */
    public interface ICallBack{

        void simulateClick(String s);

        void discoveryBt();

        void connect(String data);

        void print(String whereClause);


        void startGetData();

        void endGetDataCB(String whereClause);

        void openSelecMenu();

        String getAppId(String url);

        /**
         * Four inputs: a show flag, a String wdh, and the isOpen and isShowRight flags.
         */
        void showAttentionMenu(boolean show,String wdh,boolean isOpen,boolean isShowRight);

        void categoryShare(String url);

        void batchShare(String url);

        /**
         * 设置搜索框输入（可以覆盖）
         * @param s
         */
        void setInputText(String s);

        /**
         * 开启输入应用
         * @param packageName 包名
         */
        void openInputApp(String packageName);

        /**
         * 显示右上角功能布局
         */
        void showInputButton(String wdh);

        /**
         * 显示输入数字按钮的布局
         * @param keys 传入显示的按钮键值
         */
        void showInputNumberView(String keys);

        /**
         * 输入布局设置
         * @param context 上下文
         * @param nid 布局id
         */
        void inputSetting(Context context, String nid);

        /**
         * 打开输入辅助 编辑tag
         */
        void upload(String wdh);

        void playVideo(String videoUrl, String img);

        /**
         * 微信版本过低的弹窗
         */
        void openWxDlg();

        void setShareData(String url);

        void reloadURL();

        /**
         * 此方法请使用下个（quickGenGoods）
         * @param goodsInfo 将最近的json数据传入
         */
        void uploadRecentPic(String goodsInfo);

        /**
         * 保存本地日志
         */
        void uploadLog();

        void registerPayCB();

        /**
         * A list form plus two single-button setters, setRightBtn3 and setRightBtn, each taking a
         * RightBtnBean.
         */
        void setRightBtns(List<RightBtnBean> btns);

        void setRightBtn3(RightBtnBean btn);

        void setRightBtn(RightBtnBean btn);


        /**
         *  最近50条订单截图后快速生成商品功能（功能层面）
         * @param url Json数据
         */
        void quickGenGoods(String url);


        void start();
        /***
         * 关闭Activity
         */
        void end();

        void logout();

        void showQRDialog(String intro);

        void showSaveFav();

        void showCameraMenu();

        void showFinishMenu(boolean show);

        void shareMessage(String message);

        void saveImageFinish();

        void onHalfWindowShowing();

        void onHalfWindowDismiss();

        void setTitle(String title);

        void showOpenAutoParseDlg();

        /**
         * Takes the url; OnWebViewListener.onPageFinished carries a boolean with the same name
         * instead.
         */
        void doUpdateVisitedHistory(String url);

        void cacheDataNotify(String str);

        void goBack();

        void queryCommandType();

        void gotoSettingView();
    }

}
