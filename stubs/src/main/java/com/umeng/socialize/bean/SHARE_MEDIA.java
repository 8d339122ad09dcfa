// Stand-in for Umeng U-Share (share-core/share-board, not served). The share service is not rebuilt: no share
// board is shown and every share answers "not available" through the UMShareListener's onError.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
