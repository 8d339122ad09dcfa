// Stand-in for the QQ Open SDK (qqopensdk, not served). The QQ share service is not rebuilt: share calls answer
// "not available" through the listener's onError.
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

/** The SDK's relay activity: with no QQ service behind it, it finishes at once as cancelled. */
public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
