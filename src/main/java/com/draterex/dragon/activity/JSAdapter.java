/*
 * Bridges web pages to native code: each @JavascriptInterface method posts the page's call to a
 * main-looper Handler, where handleEvent runs the numbered share and goods-edit events itself and
 * passes other known command names to the page's CallBack. A share parses the page JSON into
 * ShareData and keeps it, with the share type chosen in the panel, in fields. It then opens a
 * panel that is handed the same Handler. Later messages on that Handler copy the title, start
 * downloads with a timeout watchdog thread, save the results or report a timeout. The handler also
 * tracks page dialogs, so the top one can be closed, and an optional progress bar.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.share.ShareData;
import com.elronor.wgbridge.bean.ButtonWidget;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.OnWebViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The old JavaScript bridge of the web pages ("native" object and the numbered events sent through
 * the "callFromTDWeb" handler). {@link JavascriptHandler} runs the events that native code can do
 * itself and hands page-level ones to its {@link JavascriptHandler.CallBack}.
 */
public class JSAdapter {

    /**
     * Old-bridge handler of one page (or of a native caller that raises bridge events).
     */
    public static class JavascriptHandler implements IJsHandler {

        /**
         * Tag for NLog; handleEvent logs every event id with its full data under it.
         */
        private static final String TAG = "JavascriptHandler";

        /** 分享商品 (json of the share data) */
        public static final String EVENT_SHARE = "1";
        /** 编辑自己的商品 (goods json) */
        public static final String EVENT_EDIT_MY_GOODS = "18";
        /** 编辑/转存他人的商品 (goods json) */
        public static final String EVENT_EDIT_OTHER_GOODS = "25";

        /**
         * Message codes read by handleShareMessage. This class itself sends only
         * MSG_SHARE_TIMEOUT. The handler is also handed to the share panel, downloadImage and
         * saveImage, so the other codes arrive from there. MSG_SAVED is accepted and ignored.
         */
        private static final int MSG_DOWNLOAD_DONE = 100;
        private static final int MSG_COPY_TEXT = 101;
        private static final int MSG_START_DOWNLOAD = 102;
        private static final int MSG_SHARE_TIMEOUT = 103;
        private static final int MSG_SAVED = 300;

        /**
         * Used to find the Activity for dialogs and launches; setContext can replace it, and
         * getActivity unwraps it.
         */
        private Context mContext;
        /**
         * Never null: the constructor puts a do-nothing CallBack in place of null, and setCallBack
         * ignores null.
         */
        private CallBack mCallBack;
        private OnWebViewListener mOnWebViewListener;
        private ProgressBar mProgressBar;
        /**
         * Dialogs pushed by pages, newest on top; an entry may already be dismissed, and
         * dismissTopDialog discards such entries.
         */
        private final Stack<Dialog> mDialogStack = new Stack<>();

        /**
         * Share state shared by share() and handleShareMessage. mShareData is the last parsed
         * share and mShareType the panel's last choice. mDownloadMap is replaced by an empty map
         * at each download start, and mCheckShareThread is the latest timeout watchdog.
         */
        private ShareData mShareData;
        private int mShareType;
        private Map<String, String> mDownloadMap = new HashMap<>();
        private Thread mCheckShareThread;

        /**
         * Bound to the main looper, so posted bridge calls and all share messages run one at a
         * time on the UI thread.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleShareMessage(msg);
            }
        };

        public JavascriptHandler(Context context, CallBack callBack) {
            mContext = context;
            // With a null callBack, a base CallBack is used whose methods do nothing, so callers
            // never need a null check.
            mCallBack = callBack == null ? new CallBack() : callBack;
        }

        // -------------------------------------------------------------- IJsHandler

        @Override
        public void setOnWebViewListener(OnWebViewListener onWebViewListener) {
            mOnWebViewListener = onWebViewListener;
        }

        @Override
        public OnWebViewListener getOnWebViewListener() {
            return mOnWebViewListener;
        }

        @Override
        public void setContext(Context wrappedContext) {
            mContext = wrappedContext;
        }

        public Context getContext() {
            return mContext;
        }

        @Override
        public CallBack getCallBack() {
            return mCallBack;
        }

        @Override
        public void setCallBack(IJsHandler.ICallBack callBack) {
            // A CallBack is kept as it is, and any other non-null ICallBack is wrapped in
            // DelegateCallBack. So the field always holds a CallBack, and null leaves the current
            // one in place.
            if (callBack instanceof CallBack) {
                mCallBack = (CallBack) callBack;
            } else if (callBack != null) {
                mCallBack = new DelegateCallBack(callBack);
            }
        }

        @Override
        public void pushDialogStack(Dialog dialog) {
            // Null is not pushed, so every entry is a real dialog. removeDialogStack drops only
            // the first matching entry.
            if (dialog != null) {
                mDialogStack.push(dialog);
            }
        }

        @Override
        public void removeDialogStack(Dialog dialog) {
            mDialogStack.remove(dialog);
        }

        /**
         * 关闭最上层的弹窗，没有弹窗时返回false
         */
        public boolean dismissTopDialog() {
            // Entries are popped until one is still showing; hidden ones are dropped on the way.
            // Example: with B (hidden) on top of A (showing), B is discarded, A is dismissed, and
            // true is returned. The stack then ends empty.
            while (!mDialogStack.isEmpty()) {
                Dialog dialog = mDialogStack.pop();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return true;
                }
            }
            return false;
        }

        @Override
        public ProgressBar getProgressBar() {
            return mProgressBar;
        }

        @Override
        public void setProgressBar(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        /**
         * 显示/隐藏页面进度条
         */
        public void showProgress(boolean show) {
            // Without a progress bar set, the call does nothing.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * 半屏网页关闭
         */
        public void onHalfWindowDismiss() {
            mCallBack.onHalfWindowDismiss();
        }

        /**
         * 页面发起的分享: 分享数据(json)打开分享面板；链接直接分享到微信(platform 1 朋友圈，其余为好友)
         */
        public void shareEX(int platform, String shareData) {
            if (TextUtils.isEmpty(shareData)) {
                return;
            }
            // Text that starts with "{" after trimming is treated as share JSON and goes through
            // the share panel. Anything else is sent as a link.
            if (shareData.trim().startsWith("{")) {
                share(shareData);
                return;
            }
            // Only platform 1 maps to 1; every other value, such as 0 or 2, maps to 0.
            ShareUtils.shareWxWeb(platform == 1 ? 1 : 0, "", "", shareData, "", null);
        }

        // -------------------------------------------------------------- JS entry points

        /**
         * 页面通过 native.callFromTDWeb(id, content) 发送事件
         */
        @JavascriptInterface
        public void callFromTDWeb(String id, String content) {
            // WebView calls @JavascriptInterface methods on a background thread, so each call is
            // posted to the main-looper handler. The lambdas read mCallBack when they run, so a
            // callback swapped in before then receives the call.
            mHandler.post(() -> handleEvent(id, content));
        }

        @JavascriptInterface
        public void setTitle(String title) {
            mHandler.post(() -> mCallBack.setTitle(title));
        }

        @JavascriptInterface
        public void goBack() {
            mHandler.post(() -> mCallBack.goBack());
        }

        @JavascriptInterface
        public void end() {
            mHandler.post(() -> mCallBack.end());
        }

        @JavascriptInterface
        public void reloadURL() {
            mHandler.post(() -> mCallBack.reloadURL());
        }

        @JavascriptInterface
        public void logout() {
            mHandler.post(() -> mCallBack.logout());
        }

        /**
         * 处理一个旧桥事件
         *
         * @param id   事件编号
         * @param json 事件数据
         */
        public void handleEvent(String id, String json) {
            // handleEvent runs on the caller's thread: only events that came through callFromTDWeb
            // are already on the UI thread. A null or empty id is logged and then dropped.
            NLog.e(TAG, "handleEvent id:" + id + " data:" + json);
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // Example: id "18" with goods JSON gives editGoods(json, true), and "25" gives
            // editGoods(json, false). An id such as "goBack" falls to the default branch.
            switch (id) {
                case EVENT_SHARE:
                    share(json);
                    break;
                case EVENT_EDIT_MY_GOODS:
                case EVENT_EDIT_OTHER_GOODS:
                    editGoods(json, EVENT_EDIT_MY_GOODS.equals(id));
                    break;
                default:
                    // An id that is neither a numbered event nor a known command name is only
                    // logged.
                    if (!handleNamedCommand(id, json)) {
                        NLog.e(TAG, "unhandled event " + id);
                    }
                    break;
            }
        }

        /**
         * 以方法名发送的页面命令，交给页面的CallBack
         *
         * @return 是否识别了该命令
         */
        private boolean handleNamedCommand(String command, String data) {
            // The callback is read once, so the whole command goes to one object. Names match
            // exactly, case included. Example: "connect" with data d calls cb.connect(d), while
            // "start" ignores its data. "setTitle" reaches the same callback method as the direct
            // setTitle entry point.
            CallBack cb = mCallBack;
            switch (command) {
                case "logout": cb.logout(); return true;
                case "goBack": cb.goBack(); return true;
                case "start": cb.start(); return true;
                case "end": cb.end(); return true;
                case "reloadURL": cb.reloadURL(); return true;
                case "uploadLog": cb.uploadLog(); return true;
                case "showSaveFav": cb.showSaveFav(); return true;
                case "showCameraMenu": cb.showCameraMenu(); return true;
                case "registerPayCB": cb.registerPayCB(); return true;
                case "openSelecMenu": cb.openSelecMenu(); return true;
                case "startGetData": cb.startGetData(); return true;
                case "endGetDataCB": cb.endGetDataCB(data); return true;
                case "discoveryBt": cb.discoveryBt(); return true;
                case "connect": cb.connect(data); return true;
                case "print": cb.print(data); return true;
                case "queryCommandType": cb.queryCommandType(); return true;
                case "gotoSettingView": cb.gotoSettingView(); return true;
                case "simulateClick": cb.simulateClick(data); return true;
                case "setTitle": cb.setTitle(data); return true;
                case "setShareData": cb.setShareData(data); return true;
                case "upload": cb.upload(data); return true;
                case "shareMessage": cb.shareMessage(data); return true;
                case "showQRDialog": cb.showQRDialog(data); return true;
                case "batchShare": cb.batchShare(data); return true;
                case "categoryShare": cb.categoryShare(data); return true;
                case "quickGenGoods": cb.quickGenGoods(data); return true;
                case "uploadRecentPic": cb.uploadRecentPic(data); return true;
                case "showOpenAutoParseDlg": cb.showOpenAutoParseDlg(); return true;
                case "cacheDataNotify": cb.cacheDataNotify(data); return true;
                default: return false;
            }
        }

        private Activity getActivity() {
            Context context = mContext;
            // Walks down the ContextWrapper chain until it reaches an Activity. Example: a theme
            // wrapper around an activity yields that activity after one step.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // If the chain ends without an Activity, or the context is null, the top of
            // BaseActivity's stack is used instead. That lookup can drop cleared references and
            // gives null on an empty stack.
            return BaseActivity.topActivity();
        }

        /**
         * 打开编辑页(ShareActivity)编辑商品
         */
        private void editGoods(String json, boolean isMyAlbum) {
            // Nothing opens when the JSON is empty or unparsable, or no activity is found.
            ShareData data = parseShareData(json);
            Activity activity = getActivity();
            if (data == null || activity == null) {
                return;
            }
            // Event 18 marks the data as the user's own album. ACT_ITEM_IS_COPY is the inverse, so
            // event 25 opens the editor as a copy.
            data.isMyAlbum = isMyAlbum;
            Intent intent = new Intent();
            intent.putExtra("ShareData", data);
            intent.putExtra("ACT_ITEM_IS_COPY", !isMyAlbum);
            ShareActivity.intentMe(activity, intent);
        }

        private static ShareData parseShareData(String json) {
            // Empty input gives null without a parse attempt. A parse exception is logged and also
            // gives null, so callers only need a null check.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return JSON.parseObject(json, ShareData.class);
            } catch (Exception e) {
                NLog.e(TAG, "parse share data failed: " + e.getMessage());
                return null;
            }
        }

        /**
         * 分享: 显示分享面板，选择后下载素材、保存并交给目标应用
         */
        private void share(String json) {
            ShareData data = parseShareData(json);
            Activity activity = getActivity();
            // A finishing activity also stops the share, and then mShareData keeps its previous
            // value.
            if (data == null || activity == null || activity.isFinishing()) {
                return;
            }
            // The data is stored before the panel shows, because the later handler messages read
            // it from this field, not from the panel.
            mShareData = data;
            com.draterex.dragon.customizeInput.Service.base.BaseDialog dialog = Utils.showShareSelectDlg(activity, mHandler, false, data.type == 0,
                    (shareType, shareData) -> mShareType = shareType, false, data, null);
            // A null dialog shows nothing, but mShareData has already been replaced.
            if (dialog != null) {
                dialog.showSharePanelCustomWidth();
            }
        }

        private void handleShareMessage(Message msg) {
            // The activity is looked up again for each message, so it may differ between messages
            // and may be null.
            Activity activity = getActivity();
            switch (msg.what) {
                case MSG_COPY_TEXT:
                    // The title is copied only when a share is held and its title is non-empty.
                    if (mShareData != null && !TextUtils.isEmpty(mShareData.title)) {
                        Utils.copyText(mShareData.title);
                    }
                    break;
                case MSG_START_DOWNLOAD:
                    // Without share data, no progress dialog, watchdog or download is started.
                    if (mShareData == null) {
                        return;
                    }
                    // A new map per download run, so entries from an earlier share are not carried
                    // into this one.
                    mDownloadMap = new HashMap<>();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).showProgressDialog();
                    }
                    // Watchdog thread: it waits 60 s for share type 1 and 36 s for any other type,
                    // then posts MSG_SHARE_TIMEOUT. For type 0, the timeout message comes 36000 ms
                    // after the download starts.
                    mCheckShareThread = new Thread(() -> {
                        try {
                            Thread.sleep(mShareData.type == 1 ? 60000 : 36000);
                            // An interrupt ends the wait without a timeout message. The thread
                            // object is handed to saveImage on MSG_DOWNLOAD_DONE.
                            mHandler.sendEmptyMessage(MSG_SHARE_TIMEOUT);
                        } catch (InterruptedException ignored) {
                        }
                    });
                    mCheckShareThread.start();
                    // The download starts after the watchdog, so the timeout also covers a
                    // download that never reports back.
                    Utils.downloadImage(mShareData, mHandler, mShareType);
                    break;
                case MSG_DOWNLOAD_DONE:
                    // saveImage gets the map, the incoming message, the chosen type and the
                    // watchdog. The anonymous CallBack's end() hides this activity's progress
                    // dialog and does nothing for other activities.
                    Utils.saveImage(activity, mShareData, mDownloadMap, mHandler, msg, mShareType, mCheckShareThread, true, new CallBack() {
                        @Override
                        public void end() {
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).hideProgressDialog();
                            }
                        }
                    });
                    break;
                case MSG_SHARE_TIMEOUT:
                    // On timeout, the progress dialog is hidden only for a BaseActivity. The toast
                    // shows whether or not the download later completes.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).hideProgressDialog();
                    }
                    com.draterex.dragon.utils.ToastUtils.showShort("网络异常，请稍后再试");
                    break;
                // MSG_SAVED and unknown codes are ignored.
                case MSG_SAVED:
                default:
                    break;
            }
        }

        /**
         * Page-level callbacks of the bridge; every method does nothing unless overridden.
         */
        public static class CallBack implements IJsHandler.ICallBack {

            @Override
            public void simulateClick(String s) {
            }

            @Override
            public void discoveryBt() {
            }

            @Override
            public void connect(String data) {
            }

            @Override
            public void print(String whereClause) {
            }

            @Override
            public void startGetData() {
            }

            @Override
            public void endGetDataCB(String whereClause) {
            }

            @Override
            public void openSelecMenu() {
            }

            /**
             * The default gives no app id; subclasses return one.
             */
            @Override
            public String getAppId(String url) {
                return null;
            }

            @Override
            public void showAttentionMenu(boolean show, String wdh, boolean isOpen, boolean isShowRight) {
            }

            @Override
            public void categoryShare(String url) {
            }

            @Override
            public void batchShare(String url) {
            }

            @Override
            public void setInputText(String s) {
            }

            @Override
            public void openInputApp(String packageName) {
            }

            @Override
            public void showInputButton(String wdh) {
            }

            @Override
            public void showInputNumberView(String keys) {
            }

            @Override
            public void inputSetting(Context context, String nid) {
            }

            @Override
            public void upload(String wdh) {
            }

            @Override
            public void playVideo(String videoUrl, String img) {
            }

            @Override
            public void openWxDlg() {
            }

            @Override
            public void setShareData(String url) {
            }

            @Override
            public void reloadURL() {
            }

            @Override
            public void uploadRecentPic(String goodsInfo) {
            }

            @Override
            public void uploadLog() {
            }

            @Override
            public void registerPayCB() {
            }

            @Override
            public void setRightBtns(List<RightBtnBean> btns) {
            }

            @Override
            public void setRightBtn3(RightBtnBean btn) {
            }

            @Override
            public void setRightBtn(RightBtnBean btn) {
            }

            @Override
            public void quickGenGoods(String url) {
            }

            @Override
            public void start() {
            }

            @Override
            public void end() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void showQRDialog(String intro) {
            }

            @Override
            public void showSaveFav() {
            }

            @Override
            public void showCameraMenu() {
            }

            @Override
            public void showFinishMenu(boolean show) {
            }

            @Override
            public void shareMessage(String message) {
            }

            @Override
            public void saveImageFinish() {
            }

            @Override
            public void onHalfWindowShowing() {
            }

            @Override
            public void onHalfWindowDismiss() {
            }

            @Override
            public void setTitle(String title) {
            }

            @Override
            public void showOpenAutoParseDlg() {
            }

            @Override
            public void doUpdateVisitedHistory(String url) {
            }

            @Override
            public void cacheDataNotify(String str) {
            }

            @Override
            public void goBack() {
            }

            @Override
            public void queryCommandType() {
            }

            @Override
            public void gotoSettingView() {
            }

            /**
             * DelegateCallBack does not forward the methods from here on, so through a wrapped
             * ICallBack they stay no-ops.
             */
            public void setToolBarAlphaAndColor(double alpha, String color, String textColor, double id) {
            }

            public void showBottomButtons(List<ButtonWidget> buttonList) {
            }

            public void hideBottomButtons() {
            }

            public void checkNewVersion() {
            }

            public void setStatusBarDarkFont(String dark) {
            }

            public void getUploadVideoUrl() {
            }

            public void refreshUserData() {
            }

            public void onDownloadResult(Boolean success) {
            }

            public void openFileChooser(String[] acceptTypes, int size) {
            }

            public void hideActionBar(String show) {
            }

            public void hideTabBar(int show, int animate, int status) {
            }
        }

        /**
         * Wraps a plain ICallBack so it can be held as a CallBack.
         */
        private static class DelegateCallBack extends CallBack {
            private final IJsHandler.ICallBack d;

            DelegateCallBack(IJsHandler.ICallBack delegate) {
                d = delegate;
            }

            @Override public void simulateClick(String s) { d.simulateClick(s); }
            @Override public void discoveryBt() { d.discoveryBt(); }
            @Override public void connect(String data) { d.connect(data); }
            @Override public void print(String whereClause) { d.print(whereClause); }
            @Override public void startGetData() { d.startGetData(); }
            @Override public void endGetDataCB(String whereClause) { d.endGetDataCB(whereClause); }
            @Override public void openSelecMenu() { d.openSelecMenu(); }
            @Override public String getAppId(String url) { return d.getAppId(url); }
            @Override public void showAttentionMenu(boolean show, String wdh, boolean isOpen, boolean isShowRight) { d.showAttentionMenu(show, wdh, isOpen, isShowRight); }
            @Override public void categoryShare(String url) { d.categoryShare(url); }
            @Override public void batchShare(String url) { d.batchShare(url); }
            @Override public void setInputText(String s) { d.setInputText(s); }
            @Override public void openInputApp(String packageName) { d.openInputApp(packageName); }
            @Override public void showInputButton(String wdh) { d.showInputButton(wdh); }
            @Override public void showInputNumberView(String keys) { d.showInputNumberView(keys); }
            @Override public void inputSetting(Context context, String nid) { d.inputSetting(context, nid); }
            @Override public void upload(String wdh) { d.upload(wdh); }
            @Override public void playVideo(String videoUrl, String img) { d.playVideo(videoUrl, img); }
            @Override public void openWxDlg() { d.openWxDlg(); }
            @Override public void setShareData(String url) { d.setShareData(url); }
            @Override public void reloadURL() { d.reloadURL(); }
            @Override public void uploadRecentPic(String goodsInfo) { d.uploadRecentPic(goodsInfo); }
            @Override public void uploadLog() { d.uploadLog(); }
            @Override public void registerPayCB() { d.registerPayCB(); }
            @Override public void setRightBtns(List<RightBtnBean> btns) { d.setRightBtns(btns); }
            @Override public void setRightBtn3(RightBtnBean btn) { d.setRightBtn3(btn); }
            @Override public void setRightBtn(RightBtnBean btn) { d.setRightBtn(btn); }
            @Override public void quickGenGoods(String url) { d.quickGenGoods(url); }
            @Override public void start() { d.start(); }
            @Override public void end() { d.end(); }
            @Override public void logout() { d.logout(); }
            @Override public void showQRDialog(String intro) { d.showQRDialog(intro); }
            @Override public void showSaveFav() { d.showSaveFav(); }
            @Override public void showCameraMenu() { d.showCameraMenu(); }
            @Override public void showFinishMenu(boolean show) { d.showFinishMenu(show); }
            @Override public void shareMessage(String message) { d.shareMessage(message); }
            @Override public void saveImageFinish() { d.saveImageFinish(); }
            @Override public void onHalfWindowShowing() { d.onHalfWindowShowing(); }
            @Override public void onHalfWindowDismiss() { d.onHalfWindowDismiss(); }
            @Override public void setTitle(String title) { d.setTitle(title); }
            @Override public void showOpenAutoParseDlg() { d.showOpenAutoParseDlg(); }
            @Override public void doUpdateVisitedHistory(String url) { d.doUpdateVisitedHistory(url); }
            @Override public void cacheDataNotify(String str) { d.cacheDataNotify(str); }
            @Override public void goBack() { d.goBack(); }
            @Override public void queryCommandType() { d.queryCommandType(); }
            @Override public void gotoSettingView() { d.gotoSettingView(); }
        }

        /**
         * Extra data a page hands to the shared callback: the tag of the fragment that owns the
         * web view.
         */
        public static class ExtraData {
            /**
             * Public and mutable; it stays null when built with the no-argument constructor.
             */
            public String fragmentTag;

            public ExtraData() {
            }

            public ExtraData(String fragmentTag) {
                this.fragmentTag = fragmentTag;
            }
        }
    }
}
