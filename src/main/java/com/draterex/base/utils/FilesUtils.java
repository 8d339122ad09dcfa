package com.draterex.base.utils;

import android.content.Context;
import android.net.Uri;

import com.app.framework.log.NLog;

import java.io.File;
import java.io.InputStream;

public class FilesUtils {
    /** The file path behind a file or content uri; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            return MediaUtils.getRealPathFromUri(context, uri);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    /** Copies the content of a uri into the file; false on any failure. */
    public static boolean copy(Context context, Uri uri, File target) {
        if (context == null || uri == null || target == null) {
            return false;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            return in != null && FileUtil.writeFileFromIS(target, in, false, null);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return false;
        }
    }
}
