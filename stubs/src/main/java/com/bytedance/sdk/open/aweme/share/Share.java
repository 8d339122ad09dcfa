// Stand-in for the Douyin Open SDK (opensdk-china-external, not served). Sharing to Douyin is not rebuilt: the
// Douyin app counts as not installed and every share request is refused (returns false).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    /** The type of share requests and responses. */
    public static final int TYPE_SHARE = 4;

    public static class Request extends BaseReq {
        public MediaContent mMediaContent;
        public String mState;
        /** 0 = publish page, 1 = edit page. */
        public int shareToType;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;

        @Override
        public int getType() {
            return TYPE_SHARE;
        }
    }
}
