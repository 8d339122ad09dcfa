/*
 * Bottom sheet listing the muted fans that the caller hands in. The dialog, the view model and the
 * adapter all share one list object, so index removals the view model reports through
 * notifyItemRemoved match the rows shown. The title shows the count out of 100, and an empty-state
 * view appears when the list is empty.
 */
package com.wg.live.view.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgdialog.base.BaseDialog;
import com.wg.live.view.databinding.LiveDialogProhibitFansBinding;
import com.wg.live.view.model.bean.MutedListRsp;
import com.wg.live.view.view.adapter.LiveMutedItem;
import com.wg.live.view.vm.ProhibitFansViewModel;

import java.util.ArrayList;
import java.util.List;

public class ProhibitFansListDialog extends BaseDialog<LiveDialogProhibitFansBinding, ProhibitFansViewModel> {

    private List<MutedListRsp> mutedList;
    private String shopId;

    public static Dialog showDialog(Activity activity, List<MutedListRsp> mutedList, String shopId) {
        if (null == activity) {
            return null;
        }
        ProhibitFansListDialog dialog = new ProhibitFansListDialog(activity);
        // The list is stored by reference, so this dialog works on the caller's own list object.
        dialog.mutedList = mutedList;
        dialog.setWindowAnimations(3);
        dialog.shopId = shopId;
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getScreenHeight(activity) * 0.73));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public WgMultiAdapter<MutedListRsp> mutedAdapter;

    public ProhibitFansListDialog(Context context) {
        super(context);
    }

    @Override
    public boolean isHideBar() {
        return true;
    }

    @Override
    protected void init() {
        viewBinding.ivBack.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A null list becomes an empty one, so the count reads 0, the empty view shows and the
        // adapter still receives a list.
        if (mutedList == null) {
            mutedList = new ArrayList<>();
        }
        // Puts the size into the title: 3 entries give " (3/100)".
        viewBinding.tvTitle.setText(String.format(" (%s/100)", mutedList.size()));
        viewBinding.llEmpty.setVisibility(mutedList.size() == 0 ? View.VISIBLE : View.GONE);
        viewModel.shopId = shopId;
        viewModel.mutedList = mutedList;
        mutedAdapter = WgAdapter.with(viewBinding.rvFans)
                .viewModel(viewModel)
                .linear(RecyclerView.VERTICAL)
                .addProvider(LiveMutedItem.class)
                .adapter(viewModel.mutedList);
        // The observer is bound to the activity's lifecycle, not the dialog's. The cast requires
        // getActivity() to be a LifecycleOwner, or it throws ClassCastException.
        viewModel.notifyItemRemoved.observe((LifecycleOwner) getActivity(), index -> mutedAdapter.notifyItemRemoved(index));
    }
}
