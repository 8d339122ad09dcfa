/*
 * Captures the current live texture frame, from the player when isPlayPage is true and from the
 * pusher otherwise. It encodes the frame as unwrapped Base64 and stores it in preferences under
 * js_share_screen_shot_pic.
 */
package com.wg.live.view.view.widget;

import com.app.framework.util.PrefsUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ImageSplitter;
import com.wg.live.service.manager.LivePlayerManager;
import com.wg.live.service.manager.LivePusherManager;

import wego.wgcommon.AppExecutors;

public class LiveCurTextureViewHelper {
    /**
     * 根据当前是播放页还是推流页选择对应texture
     *
     * @param isPlayPage
     */
    public static void saveCurLiveBitmapToBase64(Boolean isPlayPage) {
        // Capture and encoding run through AppExecutors, and isPlayPage is unboxed inside that
        // task, so a null value fails there and not in the caller.
        AppExecutors.autoExecute(() -> {
            String encodeString;
            if (isPlayPage) {
                encodeString = ImageSplitter.bitmapToBase64WithNoWrap(LivePlayerManager.getInstance().getTextureViewBitmap());
            } else {
                encodeString = ImageSplitter.bitmapToBase64WithNoWrap(LivePusherManager.getInstance().getTextureViewBitmap());
            }
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_share_screen_shot_pic", encodeString);
        });
    }
}
