/*
 * Turns the fragment callbacks into lazy-load and visibility hooks. Each lifecycle or visibility
 * callback works out whether the fragment is shown now and passes that to changeVisibility.
 * changeVisibility fires onLazyAfterView the first time the answer is true. It fires onVisible or
 * onInvisible only when the answer differs from the last one.
 */
package com.draterex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that loads lazily: onLazyBeforeView runs when it is created, onLazyAfterView once,
 * the first time its view exists and it is shown; onVisible / onInvisible follow each change of
 * visibility after that.
 */
public abstract class BaseLazyFragment extends Fragment implements LazyInterface {
    protected Activity mActivity;
    private boolean viewCreated;
    /**
     * Never reset, so onLazyAfterView runs once per fragment instance, even if the view is
     * destroyed and created again.
     */
    private boolean lazyLoaded;
    /**
     * The last state passed to onVisible or onInvisible; it starts false, so the first show calls
     * onVisible.
     */
    private boolean visible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so subclasses can only prepare data here, not touch views.
        onLazyBeforeView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        changeVisibility(isShown());
    }

    @Override
    public void onResume() {
        super.onResume();
        changeVisibility(isShown());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes false outright, so pausing always counts as hidden, whatever the other flags say.
        changeVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisibility(isShown());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisibility(isShown());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Cleared without calling onInvisible, so the next view starts out hidden and a later show
        // calls onVisible again.
        visible = false;
    }

    @SuppressWarnings("deprecation")
    private boolean isShown() {
        // All four must hold: the view exists, the fragment is resumed, not hidden by a
        // transaction, and its pager hint says visible.
        return viewCreated && isResumed() && !isHidden() && getUserVisibleHint();
    }

    private void changeVisibility(boolean shown) {
        // The viewCreated check is repeated because onPause passes true or false without going
        // through isShown.
        if (shown && !lazyLoaded && viewCreated) {
            lazyLoaded = true;
            onLazyAfterView();
        }
        // Repeated calls with the same state, for example from onResume and setUserVisibleHint
        // together, fire nothing.
        if (shown == visible) {
            return;
        }
        visible = shown;
        if (shown) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }
}
