package com.draterex.dragon.activity.base.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.draterex.BaseFragment;

/**
 * Fragment that sets up the immersion (status) bar when it becomes visible to the user: after its
 * activity is created, when it is shown again, and on configuration changes. Subclasses override
 * initImmersionBar (and immersionBarEnabled to turn it off).
 */
public class SimpleImmersionFragment extends BaseFragment implements SimpleImmersionOwner {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            setupImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null && !isHidden()) {
            setupImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null) {
            setupImmersionBar();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getUserVisibleHint() && !isHidden() && getActivity() != null) {
            setupImmersionBar();
        }
    }

    private void setupImmersionBar() {
        if (immersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
    }
}
