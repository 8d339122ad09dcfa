/*
 * Callback that inspects an HttpURLConnection's headers and returns an int result.
 */
package com.app.framework.network.http;

import java.net.HttpURLConnection;

public interface HttpHeaderHandler {
    int handle(HttpURLConnection connection);
}
