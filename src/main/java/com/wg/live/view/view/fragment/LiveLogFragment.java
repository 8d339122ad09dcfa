/*
 * Shows log entries in a list, colors each by the level stored after its "::::" separator, and
 * copies an entry to the clipboard on tap. The list reaches the adapter in intView. A
 * "live_log_refresh" bus event redraws all rows from whatever that list then holds. The fragment
 * is registered on the bus in intView and unregistered in onDestroy.
 */
package com.wg.live.view.view.fragment;

import android.graphics.Color;
import android.view.View;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.mvvm.BaseFragment;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgadapter.provider.WgSingleItemProvider;
import com.elronor.wgcommon.WgApp;
import com.wg.live.view.databinding.FragmentLiveLogBinding;
import com.wg.live.view.databinding.LiveLogItemBinding;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.ArrayList;
import java.util.List;

public class LiveLogFragment extends BaseFragment<FragmentLiveLogBinding, PusherStartLiveRoomViewModel> {
    private List<String> logs = new ArrayList<>();
    private WgMultiAdapter<String> adapter;

    public void setLogs(List<String> logs) {
        // The adapter receives the list reference in intView, so a call after that does not change
        // the list the adapter shows.
        this.logs = logs;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewObservable() {
    }

    @Override
    public void intView() {
        WgBus.registerObserver(this);
        this.adapter = WgAdapter.with(binding.recyclerView)
                .addProvider(new WgSingleItemProvider<LiveLogItemBinding, String>() {
                    @Override
                    protected void bind(LiveLogItemBinding binding, String item, int position) {
                        // each entry is "text::::LEVEL"
                        String[] log = item.split("::::");
                        // The part before the separator is shown; the part after picks a fixed
                        // color for INFO, ERROR or DEBUG, and yellow for any other level.
                        String text = log[0];
                        String e = log[1];
                        binding.text.setText(text);
                        if ("INFO".equals(e)) {
                            binding.text.setTextColor((Color.parseColor("#49C167")));
                        } else if ("ERROR".equals(e)) {
                            binding.text.setTextColor((Color.parseColor("#FF475F")));
                        } else if ("DEBUG".equals(e)) {
                            binding.text.setTextColor((Color.parseColor("#6CEFFF")));
                        } else {
                            binding.text.setTextColor((Color.YELLOW));
                        }
                    }

                    @Override
                    public void onClick(LiveLogItemBinding binding, View view,
                                        String item, int position) {
                        super.onClick(binding, view, item, position);
                        // Copies the whole raw entry, including the separator and level.
                        WgApp.copyText(item);
                        ToastUtils.showShort("log复制成功");
                    }
                })
                .adapter(logs);
    }

    @Override
    public boolean viewModelLifeCycleFlowActivity() {
        return false;
    }

    @EventObserver(event = "live_log_refresh")
    public void onRefresh() {
        // Events that arrive before intView builds the adapter are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WgBus.unRegisterObserver(this);
    }
}
