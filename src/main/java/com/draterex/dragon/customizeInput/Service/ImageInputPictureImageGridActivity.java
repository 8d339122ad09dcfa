/*
 * Opens the shared image picker with its isInput flag set, for use from the input method, and
 * traces each lifecycle step. onCreate, onStart, onPause and onResume wrap their super call in
 * page begin and end traces. onCreate, onRestart, onStart, onStop and onResume also record launch
 * trace points, and for onResume that point is recorded after the super call with false.
 */
package com.draterex.dragon.customizeInput.Service;

import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.selectimage.ui.SelectImageActivity;
import com.umeng.pagesdk.PageManger;

public class ImageInputPictureImageGridActivity extends SelectImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns, so code run inside the superclass's onCreate still
        // sees the earlier value.
        isInput = true;
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
