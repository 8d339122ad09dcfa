/*
 * Base fragment for the app's screens. It logs each lifecycle step with the class's simple name
 * and forwards resume, pause, visibility, hidden and view-created events to Sensors fragment
 * tracking. It keeps an index across state save and restore. It manages two subscriptions that
 * subclasses opt into, an UpdateMessageHandler listener and an RxBus registration, and onDestroy
 * releases both.
 */
package com.draterex;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.framework.log.NLog;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListener;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.yalantis.ucrop.rxbus2.RxBus;

public abstract class BaseFragment extends Fragment {
    private static final String TAG_FRAGMENT_CREATE = "界面进入:==>";
    private static final String TAG_FRAGMENT_HIDE = "界面隐藏:==>";
    private static final String TAG_FRAGMENT_SHOW = "界面显示:==>";
    private static final String TAG_FRAGMENT_PAUSE = "界面onPause:==>";
    private static final String TAG_FRAGMENT_RESUME = "界面onResume:==>";
    private static final String TAG_FRAGMENT_DESTROY = "界面退出:==>";



    /**
     * Holds at most one active registration, because registerUpdateMessage unregisters the
     * previous handler before storing the new one.
     */
    protected UpdateMessageHandler mSyncShareTimeMessageHandler;
    /**
     * Saved under "index" in onSaveInstanceState and read back in onCreate. It falls back to 0
     * when there is no saved state or no key.
     */
    protected int index = 0;

    /**
     * Only ever set from outside through setExecuteScaleUpAnim. Nothing in this class reads it.
     */
    protected boolean mExecuteScaleUpAnim;
    protected void registerUpdateMessage(OnUpdateListener onUpdateListener){
        if(mSyncShareTimeMessageHandler!=null){
            mSyncShareTimeMessageHandler.unRegister();
        }
        mSyncShareTimeMessageHandler = UpdateMessageHandler.getInstance().register(onUpdateListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    public void setExecuteScaleUpAnim(boolean isAnim) {
        this.mExecuteScaleUpAnim = isAnim;
    }

    public String getScreenUrl() {
        // Uses the runtime subclass's fully qualified class name as the screen identifier.
        return this.getClass().getName();
    }


    public void unRegisterRxBus() {
        // The isRegistered checks make both unregister and register no-ops when repeated, so
        // calling them twice or in any order is harmless.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    protected void registerRxBus() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState){
            index = savedInstanceState.getInt("index", 0);
        }
        // Each log line pairs a fixed tag with getSimpleName() of the concrete subclass.
        NLog.e(TAG_FRAGMENT_CREATE, this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NLog.e(TAG_FRAGMENT_RESUME, this.getClass().getSimpleName());
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NLog.e(TAG_FRAGMENT_PAUSE, this.getClass().getSimpleName());
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NLog.e(TAG_FRAGMENT_DESTROY, this.getClass().getSimpleName());
        // Both subscriptions are released here, so a subclass that registered either one needs no
        // cleanup of its own.
        if(mSyncShareTimeMessageHandler!=null){
            mSyncShareTimeMessageHandler.unRegister();
        }
        unRegisterRxBus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility-hint changes are passed to Sensors tracking along with the new value.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            NLog.e(TAG_FRAGMENT_HIDE, this.getClass().getSimpleName());
        } else {
            NLog.e(TAG_FRAGMENT_SHOW, this.getClass().getSimpleName());
        }
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
