/*
 * Contract that WhiteScreenChecker needs; with the defaults (no bitmap, progress 0) its check
 * never runs.
 */
package com.elronor.wgbridge;

import android.content.Context;
import android.graphics.Bitmap;

public interface WgWebViewCommon {

    Context getBaseContext();

    default Bitmap getDrawCache(){
        return null;
    }

    void reload();

    default int getProgress(){
        return 0;
    }
}
