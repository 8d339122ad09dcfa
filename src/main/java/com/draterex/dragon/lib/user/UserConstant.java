/*
 * Preference keys for image-selection folder and album data, with helpers that store and read
 * strings in the app's default SharedPreferences.
 */
package com.draterex.dragon.lib.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserConstant {

    public static final String PRES_FOLDER_PATH ="imgselect_floder_path";
    public static final String PRES_FOLDER_TYPE ="imgselect_floder_type";
    public static final String PRES_FOLDER_NAME ="imgselect_floder_name";

    public static final String PRES_IMGSELECT_ALBUM ="imgselect_album";

    public static void savePresFolderPath(Context context, String key, String value) {
        SharedPreferences presFolderPathPres = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, blocking the calling thread until the value is stored.
        presFolderPathPres.edit().putString(key, value).commit();
    }

    public static String getPresFolderPath(Context context, String key) {
        SharedPreferences presFolderPathPres = PreferenceManager.getDefaultSharedPreferences(context);
        return presFolderPathPres.getString(key, "");
    }

}
