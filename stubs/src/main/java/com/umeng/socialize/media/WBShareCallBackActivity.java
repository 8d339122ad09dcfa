// Stand-in for Umeng U-Share (share-core/share-board, not served). The share service is not rebuilt: no share
// board is shown and every share answers "not available" through the UMShareListener's onError.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Receives Weibo's share result; no share was started, so it finishes at once. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
