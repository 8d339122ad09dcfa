// Stand-in for Umeng U-Share (share-core/share-board, not served). The share service is not rebuilt: no share
// board is shown and every share answers "not available" through the UMShareListener's onError.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** Told which board entry the user picked (a platform, or a custom button with its keyword). */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
