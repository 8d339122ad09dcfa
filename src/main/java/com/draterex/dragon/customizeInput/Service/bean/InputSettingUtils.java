/*
 * Chooses which setting or permission guidance applies to a phone from its model and UI version
 * string. Helper methods pull a version number out of a string as a float. isInputEnable checks
 * whether this app's input method is enabled.
 */
package com.draterex.dragon.customizeInput.Service.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.draterex.dragon.DragonApplication;

import java.util.List;

public class InputSettingUtils {

    public static final int TYPE_INPUT_SETTING = 1;
    public static final int TYPE_PERMISSION_FLOW_WINDOW = 2;
    public static final int TYPE_PERMISSION_PHONE_MANAGER = 3;
    public static final int TYPE_PERMISSION_ALL = 4;

    /**
     * Unknown models, and any version that passes its model's check, fall through to
     * TYPE_PERMISSION_FLOW_WINDOW; a null phoneModel makes the string switch throw
     * NullPointerException.
     */
    public static int getSettingType(InputPhoneInfo inputPhoneInfo) {
        switch (inputPhoneInfo.phoneModel) {
            case "xiaomi": { // 小米
                // For example, "V9.0" parses to 9.0, which is above 8.76, giving
                // TYPE_PERMISSION_ALL.
                if (getVersionCode(inputPhoneInfo.uiVersion, "V") > 8.76) {
                    return TYPE_PERMISSION_ALL;
                }
                break;
            }
            case "huawei": { // 华为
                // For example, "EmotionUI_10.0.1" parses to 10.01, which is at least 9, giving
                // TYPE_INPUT_SETTING.
                if (getVersionCode(inputPhoneInfo.uiVersion, "EmotionUI_") >= 9) {
                    return TYPE_INPUT_SETTING;
                }
                break;
            }
            case "vivo": { // vivo
                // The whole uiVersion is parsed with no prefix stripped; for example, "3.5" gives
                // TYPE_PERMISSION_PHONE_MANAGER, and a non-numeric string throws
                // NumberFormatException.
                if (!(Float.valueOf(inputPhoneInfo.uiVersion) >= 4.0F)) {
                    return TYPE_PERMISSION_PHONE_MANAGER;
                }
                break;
            }
            case "oppo": // oppo
                // Without a "V" the parsed version is 0, so it returns
                // TYPE_PERMISSION_PHONE_MANAGER.
                if (!(getVersionCode(inputPhoneInfo.uiVersion, "V") >= 6.0F)) {
                    return TYPE_PERMISSION_PHONE_MANAGER;
                }
                break;
        }

        return TYPE_PERMISSION_FLOW_WINDOW;
    }

    /**
     * Returns the index just past the first occurrence of dest, e.g. 1 for ("V9.0", "V"), or -1
     * when targetStr is empty or null or lacks dest.
     */
    public static int getIndex(String targetStr, String dest) {
        if (!TextUtils.isEmpty(targetStr) && targetStr.contains(dest)) {
            return targetStr.indexOf(dest) + dest.length();
        }
        return -1;
    }

    public static float getVersionCode(String targetStr, String dest) {
        int index = getIndex(targetStr, dest);
        return getVersionCode(targetStr, index);
    }

    /**
     * Returns 0 when index is -1; a string with no dot is parsed whole, and trailing non-numeric
     * text throws NumberFormatException.
     */
    public static float getVersionCode(String targetStr, int index) {
        float versionCode = 0;

        if (index != -1){
            String versionNumber = targetStr.substring(index);
            int subIndex = versionNumber.indexOf(".") + 1;
            String mainVersion = versionNumber.substring(0, subIndex);
            // Dots after the first are removed, so "10.0.1" becomes "10.01" and can be parsed as
            // one float.
            String subVersion = versionNumber.substring(subIndex).replace(".", "");
            versionNumber = mainVersion + subVersion;

            versionCode = Float.valueOf(versionNumber);
        }

        return versionCode;
    }

    /**
     * Returns true only if an enabled input method has this app's package name, and false when the
     * manager is null.
     */
    public static boolean isInputEnable() {
        InputMethodManager inputMethodManager = (InputMethodManager) DragonApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();
            for (int i = 0; i < inputMethodList.size(); i++) {
                if(inputMethodList.get(i).getPackageName().equals(DragonApplication.getInstance().getPackageName())){
                    return true;
                }
            }
        }

        return false;
    }
}
