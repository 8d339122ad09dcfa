/*
 * Drives the filter panel, which has a horizontal list of filters and a seek bar for the strength
 * of the selected filter. intView registers the delegate on WgBus, calls setLiveConfig to load the
 * filters from LiveCache under "LIVE_CACHE_FILTER" or build twenty defaults, and only then
 * attaches the seek bar listener. While the user drags the bar, the listener sends the selected
 * filter's type and then its strength to the effects manager. Bus events select a filter
 * (FILTER_SET), move the bar to zero (RESET_FILTER) and cache the list on dismiss (ON_DISMISS);
 * onDestroy unregisters. Unlike the beauty panel, it posts no progress event of its own.
 */
package com.wg.live.view.view.fragment;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.mvvm.BaseViewDelegate;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.BeautyConfigEntity;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveDialogBeautyConfigBinding;
import com.wg.live.view.view.adapter.BeautyConfigItem;
import com.wg.live.view.vm.PusherPreStartViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜
 */
public class EffectFilterFragment extends BaseViewDelegate<LiveDialogBeautyConfigBinding,PusherPreStartViewModel>{
    /**
     * Built in setLiveConfig from the filter list and a provider of type 2.
     */
    private WgMultiAdapter<BeautyConfigEntity> mAdapter;

    /**
     * Filter entries shown in the panel; the seek bar changes their level in place, and the list
     * is cached on dismiss.
     */
    private List<BeautyConfigEntity> list;

    /**
     * Filter whose strength the seek bar edits; while it is null, moving the bar does nothing.
     */
    private BeautyConfigEntity beautyConfigEntity;

    /**
     * Row provider for the filter list; it has no style entries, unlike the beauty panel's
     * provider.
     */
    private BeautyConfigItem item;


    /**
     * Makes the posted filter the edited one and moves the bar to its level times ten; if the
     * progress changes, the listener applies that filter and strength right away.
     */
    @EventObserver(event = "FILTER_SET")
    public void onBeautySet(BeautyConfigEntity item){
        this.beautyConfigEntity = item;
        if(binding != null){
            binding.beautySeekBar.setProgress((int) (item.level * 10));
        }
    }

    /**
     * Moving the bar to 0 goes through the listener when the progress changes and an entry is
     * selected, so the selected filter gets level 0 and the engine gets strength 0.
     */
    @EventObserver(event = "RESET_FILTER")
    public void onResetFilter(){
        if(binding != null){
            binding.beautySeekBar.setProgress(0);
        }
    }
    @EventObserver(event = "ON_DISMISS")
    public void onDialogDismiss(){
        // Only a non-empty list is cached, so a missing list never overwrites a stored one.
        if(list != null && !list.isEmpty()){
            LiveCache.cacheEffect("LIVE_CACHE_FILTER",list);
        }
    }
    @Override
    public void intView() {
        // Registering comes before setLiveConfig, and the listener is attached after it, so the
        // initial setProgress in setLiveConfig does not change any entry.
        WgBus.registerObserver(this);
        setLiveConfig();
        binding.beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips every change while no filter is selected, for example when no entry in the
                // list is checked.
                if(beautyConfigEntity != null){
                    // Progress 60 becomes level 6.0; the range 0 to 100 maps to 0.0 to 10.0.
                    beautyConfigEntity.level = progress / 10f;
                    // The filter type is sent before the strength, so the strength applies to the
                    // filter that was just chosen.
                    LiveRoomManager.getInstance().getLiveEffectsManager().setFilterEffects(beautyConfigEntity.type);
                    LiveRoomManager.getInstance().getLiveEffectsManager().setFilterStrength(beautyConfigEntity.level);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               // Reports the bar release to Sensors analytics as a click.
               SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Loads cached filters or builds the defaults, selects the first checked one, and builds the
     * horizontal list with a type 2 provider.
     */
    public void setLiveConfig(){
        list = LiveCache.getCacheEffect("LIVE_CACHE_FILTER");
        // An empty cached list counts as missing, so the twenty defaults are rebuilt.
        if(list == null || list.isEmpty()){
            list = new ArrayList<>();
            // The type -1 entry is the only default built with an extra boolean argument; the
            // others use the six-argument form.
            list.add(new BeautyConfigEntity(-1,
                    "无",
                    R.drawable.ic_beauty_reset_icon,
                    R.drawable.ic_beauty_reset_select,
                    0.0f, 0.0f,true));
            list.add(new BeautyConfigEntity(101,
                    "白瓷",
                    R.drawable.tuibeauty_panel_filter_baixi,
                    R.drawable.tuibeauty_panel_filter_baixi,
                    6,
                    6));
            list.add(new BeautyConfigEntity(102,
                    "标准",
                    R.drawable.tuibeauty_panel_filter_standard,
                    R.drawable.tuibeauty_panel_filter_standard,
                    6,
                    6));
            list.add(new BeautyConfigEntity(103,
                    "自然",
                    R.drawable.tuibeauty_panel_filter_ziran,
                    R.drawable.tuibeauty_panel_filter_ziran,
                    6,
                    6));
            list.add(new BeautyConfigEntity(104,
                    "樱红",
                    R.drawable.tuibeauty_panel_filter_cherry,
                    R.drawable.tuibeauty_panel_filter_cherry,
                    6,
                    6));
            list.add(new BeautyConfigEntity(105,
                    "云裳",
                    R.drawable.tuibeauty_panel_filter_cloud,
                    R.drawable.tuibeauty_panel_filter_cloud,
                    6,
                    6));
            list.add(new BeautyConfigEntity(106,
                    "纯真",
                    R.drawable.tuibeauty_panel_filter_pure,
                    R.drawable.tuibeauty_panel_filter_pure,
                    6,
                    6));
            // List order is display order, not type order: type 119 sits after 106, and type 4
            // sits between 109 and 111.
            list.add(new BeautyConfigEntity(119,
                    "白兰",
                    R.drawable.tuibeauty_panel_filter_orchid,
                    R.drawable.tuibeauty_panel_filter_orchid,
                    6,
                    6));
            list.add(new BeautyConfigEntity(107,
                    "元气",
                    R.drawable.tuibeauty_panel_filter_vitality,
                    R.drawable.tuibeauty_panel_filter_vitality,
                    6,
                    6));
            list.add(new BeautyConfigEntity(108,
                    "超脱",
                    R.drawable.tuibeauty_panel_filter_super,
                    R.drawable.tuibeauty_panel_filter_super,
                    6,
                    6));
            list.add(new BeautyConfigEntity(109,
                    "香氛",
                    R.drawable.tuibeauty_panel_filter_fragrance,
                    R.drawable.tuibeauty_panel_filter_fragrance,
                    6,
                    6));

            list.add(new BeautyConfigEntity(4,
                    "美白",
                    R.drawable.tuibeauty_panel_filter_white,
                    R.drawable.tuibeauty_panel_filter_white,
                    6,
                    6));
            list.add(new BeautyConfigEntity(111,
                    "浪漫",
                    R.drawable.tuibeauty_panel_filter_romantic,
                    R.drawable.tuibeauty_panel_filter_romantic,
                    6,
                    6));
            list.add(new BeautyConfigEntity(112,
                    "清新",
                    R.drawable.tuibeauty_panel_filter_fresh,
                    R.drawable.tuibeauty_panel_filter_fresh,
                    6,
                    6));
            list.add(new BeautyConfigEntity(113,
                    "唯美",
                    R.drawable.tuibeauty_panel_filter_beautiful,
                    R.drawable.tuibeauty_panel_filter_beautiful,
                    6,
                    6));
            list.add(new BeautyConfigEntity(114,
                    "粉嫩",
                    R.drawable.tuibeauty_panel_filter_pink,
                    R.drawable.tuibeauty_panel_filter_pink,
                    6,
                    6));
            list.add(new BeautyConfigEntity(115,
                    "怀旧",
                    R.drawable.tuibeauty_panel_filter_reminiscence,
                    R.drawable.tuibeauty_panel_filter_reminiscence,
                    6,
                    6));
            list.add(new BeautyConfigEntity(116,
                    "蓝调",
                    R.drawable.tuibeauty_panel_filter_blues,
                    R.drawable.tuibeauty_panel_filter_blues,
                    6,
                    6));
            list.add(new BeautyConfigEntity(117,
                    "清凉",
                    R.drawable.tuibeauty_panel_filter_cool,
                    R.drawable.tuibeauty_panel_filter_cool,
                    6,
                    6));
            list.add(new BeautyConfigEntity(118,
                    "日系",
                    R.drawable.tuibeauty_panel_filter_japanese,
                    R.drawable.tuibeauty_panel_filter_japanese,
                    6,
                    6));
        }

        // Only the first checked entry sets the bar; a level of 0 falls back to its default, so a
        // default of 6 gives progress 60.
        for (BeautyConfigEntity temp:list) {
            if(temp.check){
                if(temp.level != 0){
                    binding.beautySeekBar.setProgress((int) (temp.level * 10));
                }else{
                    binding.beautySeekBar.setProgress((int) (temp.defaultLevel * 10));
                }
                // Selecting here, before the listener is attached, means the first drag edits this
                // entry.
                beautyConfigEntity = temp;
                break;
            }
        }

        // Type 2 marks this provider as the filter panel's, in contrast to the beauty panel's type
        // 1.
        item = new BeautyConfigItem();
        item.setType(2);
        mAdapter = WgAdapter.with(binding.recyclerView)
                .linear(RecyclerView.HORIZONTAL)
                .addProvider(item)
                .adapter(list);

        // The bar stays in the layout but is invisible for the type -1 entry, and it is visible
        // for any real filter.
        item.setOnItemClick(item ->{
            if(item.type != -1){
                binding.beautySeekBar.setVisibility(View.VISIBLE);
            }else{
                binding.beautySeekBar.setVisibility(View.INVISIBLE);
            }

        });
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in intView so bus events stop reaching this delegate after
        // it is destroyed.
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewObservable() {

    }
}
