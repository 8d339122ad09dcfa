/*
 * Bottom sheet for beauty and filter effects, kept as one shared instance across shows. showDialog
 * creates it once and reuses it, and an activity-destroyed callback clears the static reference so
 * the next call builds a new dialog. The reset button starts disabled and is enabled by
 * SET_BEAUTY_PROGRESS events. On tap it posts RESET_BEAUTY, or clears the filter and posts
 * RESET_FILTER, depending on EffectsTabManager.CURRENT_PAGE. Show and dismiss are announced on
 * WgBus as ON_SHOW and ON_DISMISS.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.service.manager.LiveEffectsManager;
import com.wg.live.view.R;
import com.wg.live.view.databinding.DialogSetEffectsBinding;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.EffectsTabManager;

/**
 * 美容设置对话框
 */
public class BeautyDialog extends BaseDialog<DialogSetEffectsBinding, BaseViewModel> {

    /**
     * Bus event names posted by this dialog; listeners must match these exact strings.
     */
    public static final String RESET_BEAUTY = "RESET_BEAUTY";//重置美容美白
    public static final String RESET_FILTER = "RESET_FILTER";//重置滤镜
    public static final String ON_DISMISS = "ON_DISMISS";

    public static final String ON_SHOW = "ON_SHOW";

    public BeautyDialog(Context context) {
        super(context);
    }

    @EventObserver(event = "SET_BEAUTY_PROGRESS")
    public void onBeautyProgress(Boolean isEnable) {
        // Events can arrive before init has built the binding; they are dropped then.
        if (viewBinding == null) return;
        viewBinding.resetBtn.setTextColor(isEnable ? getActivity().getResources().getColor(R.color.beauty_reset_enable)
                : getActivity().getResources().getColor(R.color.beauty_reset_disable));
        viewBinding.resetBtn.setEnabled(isEnable);
    }

    public BeautyDialog(Context context, int style) {
        super(context, style);
        WgBus.registerObserver(this);
        // The context must be an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Only the activity that built this dialog counts; dismiss runs only while that
                // activity is not finishing, and the static reference is then cleared.
                if (a == activity) {
                    WgBus.unRegisterObserver(this);
                    if (!a.isFinishing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            }
        });
    }

    @Override
    protected void init() {
        setWindowAnimations(5)
                .setGravity(Gravity.BOTTOM)
                .setLayoutParams(LiveUtils.getScreenWidth(mContext), LiveUtils.dip2px(getActivity(), 262));
        viewBinding.resetBtn.setVisibility(View.VISIBLE);
        viewBinding.resetBtn.setEnabled(false);
        EffectsTabManager.init((FragmentActivity) getActivity(), viewBinding.viewPagerEffect, viewBinding.tabLayout, new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The reset button exists only on the first tab.
                if (position == 0) {
                    viewBinding.resetBtn.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.resetBtn.setVisibility(View.GONE);
                }
            }
        });
        viewBinding.backBtn.setOnClickListener(v -> dismiss());

        viewBinding.resetBtn.setOnClickListener(v -> {
            // CURRENT_PAGE is kept by EffectsTabManager; the value 2 selects the beauty reset, and
            // any other value resets the filter.
            if (EffectsTabManager.CURRENT_PAGE == 2) {//美颜
                WgBus.post(RESET_BEAUTY);
            } else {
                LiveEffectsManager.getInstance().clearFilter();
                WgBus.post(RESET_FILTER);
            }
            // Stays disabled until the next SET_BEAUTY_PROGRESS event carrying true.
            viewBinding.resetBtn.setTextColor(getActivity().getResources().getColor(R.color.beauty_reset_disable));
            viewBinding.resetBtn.setEnabled(false);
        });
        setOnDismissListener(dialog -> {
            WgBus.post(ON_DISMISS);
        });
    }

    @Override
    public void show() {
        super.show();
        // Registers with the bus again on every show, and ON_SHOW is posted only after the window
        // is up.
        WgBus.registerObserver(this);
        WgBus.post(ON_SHOW);
    }

    private static BeautyDialog dialog = null;

    public static Dialog showDialog(FragmentActivity activity) {
        if (activity == null) return null;
        // Reusing the instance keeps the current tab and the reset button state between shows.
        if (dialog == null) {
            dialog = new BeautyDialog(activity, R.style.dialog2);
            dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUtils.dip2px(activity, 262));
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        return dialog;
    }


}
