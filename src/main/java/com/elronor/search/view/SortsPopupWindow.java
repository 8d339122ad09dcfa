/*
 * Shows a vertical list of sort options in a popup and reports the index the user picks. initView
 * binds the options to a RecyclerView through WgAdapter. A tap on an option marks only that option
 * selected, refreshes the list, calls back and dismisses; a tap on the background view only
 * dismisses. dismiss catches exceptions only when the NodeConfig switch is on.
 */
package com.elronor.search.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.search.R;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.search.view.adapter.SortsOptionsItem;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;

import java.util.List;

/**
 * 排序弹窗
 */
public class SortsPopupWindow extends PopupWindow {

    public SortsPopupWindow(Activity context, List<SortsTabBean.Options> options, OnCallback callback) {
        super(context);
        initView(context, options, callback);
    }

    private void initView(Activity context, List<SortsTabBean.Options> options, OnCallback callback) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.popupwindow_sorts, null);
        setContentView(inflate);

        this.setBackgroundDrawable(new ColorDrawable(0x0));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);

        RecyclerView rvSorts = inflate.findViewById(R.id.rv_sorts);
        View view = inflate.findViewById(R.id.view_bg);

        WgMultiAdapter adapter = WgAdapter.with(rvSorts)
                .linear(RecyclerView.VERTICAL)
                .addProvider(SortsOptionsItem.class)
                .adapter(options);

        // Changes the caller's list in place: tapping index 2 of four options leaves only option 2
        // with select true, so the list still shows that choice if it is shown again.
        adapter.setOnItemClickListener((group, view1, index) -> {
            for (int i = 0; i < options.size(); i++) {
                options.get(i).setSelect(i == index);
            }

            // Redraws all rows so that the previously selected option also loses its selected
            // state.
            adapter.notifyDataSetChanged();

            // The callback runs after the selection flags are updated, so the listener already
            // sees the new choice in the list.
            if (callback != null) {
                callback.onSorts(index);
            }

            dismiss();
        });
        // A tap on the background view dismisses without calling the callback.
        view.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void dismiss() {
        // Unlike the other popups in this package, there is no activity check before
        // super.dismiss.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }
    }

    public interface OnCallback {
        void onSorts(int index);
    }
}
