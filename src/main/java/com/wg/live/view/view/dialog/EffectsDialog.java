/*
 * Bottom sheet listing preset effect entries in a five-column grid, kept as one shared instance
 * like BeautyDialog. setLiveConfig loads the entries from LiveCache under LIVE_CACHE_PRE, or
 * builds a default list of five on first use. It hands them to the adapter and writes the same
 * list back to the cache on dismiss, so changes made through the grid persist. The button that
 * opens BeautyDialog shows when the entry of type -2 is checked on load; after that it follows
 * SHOW_HIDE_VIEW events.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.service.model.BeautyConfigEntity;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogEffectConfigBinding;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.adapter.BeautyConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容美白设置对话框
 */
public class EffectsDialog extends BaseDialog<LiveDialogEffectConfigBinding, BaseViewModel> {

    /**
     * Posted after the list has been written back to the cache on dismiss.
     */
    public static final String ON_EFFECTS_DISMISS = "ON_EFFECTS_DISMISS";
    private WgMultiAdapter<BeautyConfigEntity> mAdapter;

    public EffectsDialog(Context context) {
        super(context);
    }

    @EventObserver(event = "SHOW_HIDE_VIEW")
    public void onShowView(Boolean show) {
        // A null value hides the button, the same as false.
        if (show != null && show) {
            viewBinding.toBeautyBtn.setVisibility(View.VISIBLE);
        } else {
            viewBinding.toBeautyBtn.setVisibility(View.GONE);
        }
    }

    public EffectsDialog(Context context, int style) {
        super(context, style);
        WgBus.registerObserver(this);
        Activity activity = (Activity) context;
        WgApp.app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Same destroy handling as BeautyDialog: only the creating activity counts, and
                // the static reference is reset so the next showDialog builds a new instance.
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
        viewBinding.getRoot().setBackgroundResource(R.drawable.set_quality_bg);
        setLiveConfig();
        viewBinding.backBtn.setOnClickListener(v -> dismiss());
        ViewClickEffect.setColorAlphaChange(viewBinding.toBeautyBtn, getActivity().getResources().getColor(R.color._1aFFFFFF),
                getActivity().getResources().getColor(R.color._4cFFFFFF), 8);
        viewBinding.toBeautyBtn.setOnClickListener(v -> {
            BeautyDialog.showDialog((FragmentActivity) getActivity());
        });
    }

    public void setLiveConfig() {
        List<BeautyConfigEntity> effect = LiveCache.getCacheEffect("LIVE_CACHE_PRE");
        // A missing or empty cache gets a new list; otherwise the cached list itself is shown and
        // later written back.
        List<BeautyConfigEntity> mDataSource = (effect == null || effect.isEmpty()) ? new ArrayList<>() : effect;
        if (effect == null || effect.isEmpty()) {
            // Defaults: types -1 and -2 are the none and custom entries, the other three are
            // filters with zero values, and only the first filter gets the extra true argument.
            mDataSource.add(new BeautyConfigEntity(-1, "无", R.drawable.ic_beauty_reset_icon, R.drawable.ic_beauty_reset_select, 0F, 0F));
            mDataSource.add(new BeautyConfigEntity(-2, "自定义", R.drawable.ic_beauty_edit_icon, R.drawable.ic_beauty_edit_icon_select, 0F, 0F));
            mDataSource.add(new BeautyConfigEntity(1000, "自然", R.drawable.tuibeauty_panel_filter_ziran, R.drawable.tuibeauty_panel_filter_ziran, 0F, 0F, true));
            mDataSource.add(new BeautyConfigEntity(3000, "女神", R.drawable.filter_nvshen_icon, R.drawable.filter_nvshen_icon, 0F, 0F));
            mDataSource.add(new BeautyConfigEntity(2000, "男神", R.drawable.filter_nanshen_icon, R.drawable.filter_nanshen_icon, 0F, 0F));
        }
        // Stops at the first checked custom entry; if there is none, the button keeps its layout
        // visibility.
        for (BeautyConfigEntity entity : mDataSource) {
            if (entity.type == -2 && entity.check) {//有自定义
                viewBinding.toBeautyBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
        BeautyConfigItem item = new BeautyConfigItem();
        // The value 3 is passed to BeautyConfigItem unchanged.
        item.setType(3);
        mAdapter = WgAdapter.with(viewBinding.recyclerView).grid(5).addProvider(item).adapter(mDataSource);
        // The listener holds mDataSource itself, so the entries' state at dismiss time is what
        // gets cached.
        setOnDismissListener(dialog -> {
            LiveCache.cacheEffect("LIVE_CACHE_PRE", mDataSource);
            WgBus.post(ON_EFFECTS_DISMISS);
        });
    }

    @Override
    public void show() {
        super.show();
        // Registers again on each show so SHOW_HIDE_VIEW events reach the button.
        WgBus.registerObserver(this);
    }

    private static EffectsDialog dialog = null;

    public static Dialog showDialog(FragmentActivity activity) {
        if (activity == null) return null;
        // Built once; later calls only show the kept instance, which keeps the grid and its
        // selection.
        if (dialog == null) {
            dialog = new EffectsDialog(activity, R.style.dialog2);
            dialog.setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LiveUtils.dip2px(activity, 262));
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        return dialog;
    }

}
