/*
 * Holds one web view's bridge state: callbacks waiting for answers by id, named handlers plus a
 * default one, and the startup list. callHandler builds a Message and either parks it or
 * dispatches it. flushMessageQueue asks the page for its queue; when handlerReturnData sees the
 * answer URL, each fetched message goes either to its waiting callback or to a handler. Dispatch
 * and flush act only on the main thread.
 */
package com.draterex.dragon.xWebviewUtil;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of the page bridge shared by {@link NativeWebView} and {@link X5WebView}.
 * Native sends a message by running the page script's handler with the message JSON; the page
 * announces queued messages by loading "draterex://" and hands them over by loading
 * "draterex://return/_fetchQueue/&lt;json&gt;". Messages sent before the page script is injected wait
 * in the startup list, which the web view clients send after injecting the script.
 */
class BridgeCore {

    static final String SCHEME = "draterex://";
    static final String RETURN_PREFIX = SCHEME + "return/";
    static final String FETCH_QUEUE = "_fetchQueue";
    static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    interface Host {
        void loadJs(String js);

        WebViewCommon self();
    }

    private final Host host;
    /**
     * Keyed by the ids sent to the page, plus the fixed key "_fetchQueue" for the pending queue
     * fetch; each entry is removed when its answer arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, JSHandler> messageHandlers = new HashMap<>();
    private JSHandler defaultHandler;
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    BridgeCore(Host host) {
        this.host = host;
    }

    List<Message> getStartupMessage() {
        return startupMessage;
    }

    void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    void setDefaultHandler(JSHandler handler) {
        defaultHandler = handler;
    }

    void registerHandler(String name, JSHandler handler) {
        if (handler != null) {
            messageHandlers.put(name, handler);
        }
    }

    void unregisterHandler(String name) {
        messageHandlers.remove(name);
    }

    void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (callBack != null) {
            // A counter plus the calling thread's CPU time keeps ids apart; for example, the first
            // call at thread time 1234 gives "JAVA_CB_1_1234".
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    void dispatchMessage(Message m) {
        // Backslashes not followed by u, t, r or n are doubled, and quotes not already after a
        // backslash are escaped, so the JSON fits inside the single-quoted argument of
        // JS_HANDLE_MESSAGE; for example, a'b becomes a\'b.
        String json = m.toJson()
                .replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                .replaceAll("(?<=[^\\\\])(')", "\\\\'");
        // Off the main thread the message is neither loaded nor kept.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            host.loadJs(String.format(JS_HANDLE_MESSAGE, json));
        }
    }

    /**
     * 页面通知有待取的消息: 取回并逐个处理
     */
    void flushMessageQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // Registered before the fetch starts, so that the page's answer, which arrives later
        // through handlerReturnData, finds it; a second flush before that answer replaces it.
        responseCallbacks.put(FETCH_QUEUE, data -> {
            List<Message> list = Message.toArrayList(data);
            for (Message m : list) {
                String responseId = m.getResponseId();
                // A message with a response id answers an earlier native call: its callback runs
                // once and is dropped, and no handler is looked up.
                if (!TextUtils.isEmpty(responseId)) {
                    CallBackFunction function = responseCallbacks.remove(responseId);
                    if (function != null) {
                        function.onCallBack(m.getResponseData());
                    }
                    continue;
                }
                final String callbackId = m.getCallbackId();
                CallBackFunction responseFunction;
                // When the page wants an answer, the handler's reply goes back as a new message
                // whose response id is the page's callback id; otherwise replies are ignored.
                if (!TextUtils.isEmpty(callbackId)) {
                    responseFunction = responseData -> {
                        Message response = new Message();
                        response.setResponseId(callbackId);
                        response.setResponseData(responseData);
                        queueMessage(response);
                    };
                } else {
                    responseFunction = responseData -> {
                    };
                }
                // A named message whose name was never registered finds no handler and gets no
                // reply; an unnamed one goes to the default handler.
                JSHandler handler = !TextUtils.isEmpty(m.getHandlerName()) ? messageHandlers.get(m.getHandlerName()) : defaultHandler;
                if (handler != null) {
                    handler.handler(host.self(), m.getData(), responseFunction);
                }
            }
        });
        host.loadJs(JS_FETCH_QUEUE);
    }

    /**
     * "draterex://return/&lt;function&gt;/&lt;data&gt;": the answer of the page to a javascript call
     */
    void handlerReturnData(String url) {
        if (url == null || !url.startsWith(RETURN_PREFIX)) {
            return;
        }
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        String functionName = slash >= 0 ? rest.substring(0, slash) : rest;
        String data = slash >= 0 ? rest.substring(slash + 1) : null;
        CallBackFunction function = responseCallbacks.remove(functionName);
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
