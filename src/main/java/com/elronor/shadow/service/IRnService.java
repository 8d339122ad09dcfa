/*
 * Declares initialization, im login and logout, pre-rendering, page opening and logging.
 */
package com.elronor.shadow.service;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface IRnService {
    void init();

    void imInit();

    void imLogin();

    void imLogout();

    void preRender(Activity activity);

    /**
     * There are three open overloads, each with or without a Context and with or without a map of
     * extra string parameters.
     */
    void open(String path, HashMap<String, String> additionalParam);

    void open(Context context, String path);

    void open(Context context, String path, HashMap<String, String> additionalParam);

    void openSessionDetail(Context context, String sessionId);

    /**
     * The two-argument form leaves out the isError flag taken by the overload below.
     */
    void rnLog(String source, String command);

    void rnLog(String source, String command, boolean isError);
}
