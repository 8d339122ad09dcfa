// Stand-in for the Douyin Open SDK (opensdk-china-external, not served). Sharing to Douyin is not rebuilt: the
// Douyin app counts as not installed and every share request is refused (returns false).
package com.bytedance.sdk.open.douyin;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;

public class ShareToContact {
    public static final int TYPE_SHARE_TO_CONTACT = 5;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public ContactHtmlObject htmlObject;

        @Override
        public int getType() {
            return TYPE_SHARE_TO_CONTACT;
        }
    }
}
