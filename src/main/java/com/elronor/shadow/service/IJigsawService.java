/*
 * Declares a share panel, a mini code request, a JSON parsing helper and media error reporting.
 * getMiniCode returns nothing, so the Handler is the only channel its signature offers for a
 * result.
 */
package com.elronor.shadow.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import org.json.JSONObject;

public interface IJigsawService {
    void showSharePanel(Activity context, String images, String videos, String link, long state, DialogInterface.OnDismissListener isRegister);

    void getMiniCode(int isPlus, String albumId, String itemId, String belongType, int transCode, int canTv, Handler handler);

    JSONObject getJSONObject(String json);

    void insertMediaError(String url, String error);
}
