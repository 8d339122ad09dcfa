/*
 * Shows a loading overlay. onCreate inflates it from a ViewStub once, onShow makes it visible and
 * starts the spinner's rotation, and onHide hides it and stops the rotation.
 */
package com.draterex.dragon.customizeInput.Service.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.base.InputBaseViewModel;
import com.draterex.dragon.customizeInput.Service.listener.CommonUi;
import com.draterex.dragon.customizeInput.Service.listener.ControllerUi;
import com.draterex.dragon.widget.IOSLoadingView;

/**
 * loading view
 *
 */
public class LoadingViewModel extends InputBaseViewModel {

    /**
     * Null until the first onCreate; onShow needs it set, and onHide needs it set once the model
     * is shown.
     */
    private View mLoadingView;
    private IOSLoadingView mLoadingProgress;

    public LoadingViewModel(Context context,
                            View root,
                            CommonUi commonUi,
                            ControllerUi controller
    ) {
        super(context, root, commonUi, controller);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View onCreate() {
        // A ViewStub can be inflated only once, so this null check makes later onCreate calls
        // return the same inflated view.
        if (mLoadingView == null) {
            ViewStub loadingViewStub = mBootView.findViewById(R.id.include_loading_content);
            mLoadingView = loadingViewStub.inflate();
            // Setting a click listener, even a null one, marks the view clickable, so taps on the
            // overlay are consumed instead of reaching the views beneath.
            mLoadingView.setOnClickListener(null);
            mLoadingProgress = mLoadingView.findViewById(R.id.loading_progress);
        }
        return mLoadingView;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Checking visibility first stops a repeated onShow from restarting the rotation of a
        // spinner that is already visible.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingProgress.startRotate();
        }
    }

    @Override
    public void onHide() {
        // The view is hidden and the rotation stopped only when the model is marked as shown.
        if (this.isShow()) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingProgress.stopRotate();
        }
    }

}
