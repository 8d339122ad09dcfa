/*
 * Declares network helpers: typed API lookup by interface class, host strings, a download call and
 * error reporting.
 */
package com.elronor.shadow.service;

public interface INetService {
    <T> T getServiceApi(Class<T> jsonApisClass);

    String getHost();

    String getActiveHost();

    void fansDownload(String url, String name);

    String getPushLogEventHost();

    void onError(String message, String data);
}
