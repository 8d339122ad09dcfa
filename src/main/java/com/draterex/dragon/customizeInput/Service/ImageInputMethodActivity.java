/*
 * Hosts an input view inside a titled screen and refreshes it from bus events. onContentCreate
 * registers with RxBus, builds a ViewModelHandler on the content view and shows it; a later event
 * whose what is 1005 calls onWindowShown again on the main thread. onDestroy unregisters, and the
 * lifecycle overrides add page-timing traces around the inherited calls.
 */
package com.draterex.dragon.customizeInput.Service;

import android.os.Bundle;
import android.view.View;

import com.efs.sdk.launch.LaunchManager;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.umeng.pagesdk.PageManger;
import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;

public class ImageInputMethodActivity extends BaseTitleActivity {

    /**
     * Each EventEntity posted on the bus reaches this method; only what 1005 acts, and all other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity eventEntity) {

        if (eventEntity.what == 1005) {

            mViewModelHandler.onWindowShown();

        }
    }

    /**
     * Created in onContentCreate and used by the event handler after that.
     */
    private ViewModelHandler mViewModelHandler;

    @Override
    protected int getContentLayout() {
        return R.layout.service_input_service;
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onContentCreate, so the bus stops delivering to
        // this activity once it is destroyed.
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // Registration comes before the handler is built, and both happen in the same call.
        RxBus.getDefault().register(this);
        mViewModelHandler = new ViewModelHandler(null, this);
        mViewModelHandler.onCreateInputView(contentView);
        mViewModelHandler.onWindowShown();
    }

    /**
     * Empty body, so the inherited goBack is replaced by no action.
     */
    @Override
    protected void goBack() {

    }

    @Override
    protected void onResume() {
        // Begin and end wrap the super call, so the trace spans the inherited lifecycle work.
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this, "page_onResume", false);

    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        // onStop and onRestart add only a launch trace, with no begin/end pair.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

}
