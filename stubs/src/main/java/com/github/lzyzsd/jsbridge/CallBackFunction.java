// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): receives the answer (a string, usually JSON) to a
// message sent across the WebView bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
