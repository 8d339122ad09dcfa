package com.draterex.dragon.activity;

import android.content.Context;
import android.net.Uri;

import com.draterex.base.utils.MediaUtils;

/**
 * File path of a content or file Uri (e.g. a file picked for a web page upload).
 */
public class PathUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return MediaUtils.getRealPathFromUri(context, uri);
    }
}
