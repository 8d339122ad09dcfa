/*
 * Declares activity-level operations: install tracking, hiding input, launching activities and
 * services, clearing, switching and quitting accounts, accessibility checks and a dialog, menu
 * clicks, product entry by CharSequence id, decoding a Bitmap from bytes, and opening mini apps or
 * URLs.
 */
package com.elronor.wgcommon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public interface IBaseActivityService {
    void trackInstallation();

    void hideInputForce(Activity activity);

    void startLaunchActivity(Context context, boolean isInstall);

    void startSaveThemeService(Context applicationContext);

    void clearAccount(Context applicationContext);

    void switchAccount(Context applicationContext);

    void quitAccount(Activity activity);

    void switchAccountLogin();

    boolean isAccessibilitySettingsOn(Activity context);

    /**
     * callback is a plain Object, so the signature names no callback type.
     */
    void openAccessibilityDialog(Activity context, Object callback);

    void clickChoose(Activity tempActivity);

    void menuButtonArrClick(Context mContext, View v);

    void menuButtonClick(Context mContext, View v);

    void enterProduct(CharSequence goodsId);

    void viewProductDetails(CharSequence shareId);

    Bitmap decodeBitmap(byte[] data);

    void openMiniApp(String miniType, String data);

    void openUrlByNewWebView(String replace);
}
