/*
 * Drives the beauty panel, which has a horizontal list of beauty options and a seek bar that edits
 * the level of the selected option. intView registers the delegate on WgBus and then calls
 * setLiveConfig, which loads the options from LiveCache or builds six defaults. Only after that
 * does it attach the seek bar listener, and onDestroy unregisters. Bus events select an entry
 * (BEAUTY_SET), restore defaults (RESET_BEAUTY), reapply every level to LiveEffectsManager
 * (ON_SHOW) and write the list back to the cache (ON_DISMISS). The bar's progress is always the
 * level times ten, so level 4.5 shows as 45.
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
import com.wg.live.service.manager.LiveEffectsManager;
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
 * 美颜
 */
public class EffectBeautyFragment extends BaseViewDelegate<LiveDialogBeautyConfigBinding,PusherPreStartViewModel> {

    /**
     * Built in setLiveConfig from the list and the single row provider.
     */
    private WgMultiAdapter<BeautyConfigEntity> mAdapter;

    /**
     * Entries shown in the panel; the seek bar changes their level in place, and this same list is
     * cached on dismiss and reapplied on show.
     */
    private List<BeautyConfigEntity> list;

    /**
     * Entry whose level the seek bar edits; while it is null, moving the bar changes nothing.
     */
    private BeautyConfigEntity beautyConfigEntity;

    /**
     * Row provider for the list; it also holds the three style entries that setLiveConfig takes
     * from positions 3 to 5.
     */
    private BeautyConfigItem item;

    /**
     * Bus event posted with a boolean that is true when any entry's level differs from its
     * default.
     */
    public static final String SET_BEAUTY_PROGRESS = "SET_BEAUTY_PROGRESS";

    /**
     * Makes the posted entry the one the bar edits and moves the bar to its level; if the progress
     * actually changes, the listener also pushes that level to the effects manager.
     */
    @EventObserver(event = "BEAUTY_SET")
    public void onBeautySet(BeautyConfigEntity item){
        this.beautyConfigEntity = item;
        if(binding != null){
            binding.beautySeekBar.setProgress((int) (item.level * 10));
            // Reports whether a reset is now possible, so listeners can update their reset
            // control.
            WgBus.post(SET_BEAUTY_PROGRESS,isNeedReset());
        }

    }

    /**
     * Resets smoothing in the effects manager, makes the entry returned by the row provider's
     * reset the edited one, and moves the bar to a default level.
     */
    @EventObserver(event = "RESET_BEAUTY")
    public void onResetBeauty(){
        if(binding != null){

            LiveEffectsManager.getInstance().resetBeautySmooth();
            beautyConfigEntity = item.reset();
            // Every checked entry moves the bar, so if several are checked the last one wins; a
            // default of 4.5 gives progress 45.
            for (BeautyConfigEntity temp:list) {
                if(temp.check){
                    binding.beautySeekBar.setProgress((int) (temp.defaultLevel * 10));
                }
            }
        }
    }
    @EventObserver(event = "ON_DISMISS")
    public void onDialogDismiss(){
        // An empty or missing list is not cached, and setLiveConfig would treat an empty cache as
        // absent anyway.
        if(list != null && !list.isEmpty()){
            LiveCache.cacheEffect("LIVE_CACHE_BEAUTY",list);
        }
    }

    /**
     * Pushes every entry's level to the effects manager so the engine matches the list when the
     * panel opens.
     */
    @EventObserver(event = "ON_SHOW")
    public void onDialogShow(){
        if(list != null && !list.isEmpty()){
            for (BeautyConfigEntity effect : list) {
                // List order matters: in the default list the type -1 entry comes first, so beauty
                // is cleared before the later entries set their levels.
                if(effect.type == -1){
                    LiveEffectsManager.getInstance().clearBeauty();
                }else if(effect.type == 4){
                    // A level of 0 counts as unset and the default is used instead, so a user
                    // level of exactly zero is replaced by the default here.
                    if(effect.level != 0){
                        LiveEffectsManager.getInstance().setWhitenessLevel(effect.level);
                    }else{
                        LiveEffectsManager.getInstance().setWhitenessLevel(effect.defaultLevel);
                    }
                }else if(effect.type == 5){
                    if(effect.level != 0){
                        LiveEffectsManager.getInstance().setRuddyLevel(effect.level);
                    }else{
                        LiveEffectsManager.getInstance().setRuddyLevel(effect.defaultLevel);
                    }
                }else{
                    if(effect.level != 0){
                        LiveEffectsManager.getInstance().setBeauty(effect.type,effect.level);
                    }else{
                        LiveEffectsManager.getInstance().setBeauty(effect.type,effect.defaultLevel);
                    }
                }
            }
        }
    }
    /**
     * 判断是否有美颜项偏离了默认值
     */
    private boolean isNeedReset(){
        if(list == null){
            return false;
        }
        for (BeautyConfigEntity item:list){
            if(item.defaultLevel != item.level){
                return true;
            }
        }
        return false;
    }
    @Override
    public void intView() {
        // Registering comes first so bus events reach this delegate while setLiveConfig builds the
        // panel.
        WgBus.registerObserver(this);
        setLiveConfig();
        // The listener is attached after setLiveConfig, so the initial setProgress there does not
        // write back into any entry.
        binding.beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(beautyConfigEntity != null){
                    // Turns progress back into a level, so 45 becomes 4.5 and 0 to 100 maps to 0.0
                    // to 10.0.
                    beautyConfigEntity.level = progress / 10f;
                    // Every type goes through setBeauty here, including 4 and 5, which
                    // onDialogShow sends through the whiteness and ruddiness calls instead.
                    LiveRoomManager.getInstance().getLiveEffectsManager().setBeauty(beautyConfigEntity.type,beautyConfigEntity.level);
                    WgBus.post(SET_BEAUTY_PROGRESS,isNeedReset());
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
     * Loads the cached entries or builds the defaults, selects the first checked entry, builds the
     * list adapter and posts the initial reset state.
     */
    public void setLiveConfig(){
        list = LiveCache.getCacheEffect("LIVE_CACHE_BEAUTY");
        BeautyConfigEntity mopi;
        BeautyConfigEntity ziran;
        BeautyConfigEntity pitu;
        if(list == null || list.isEmpty()){
            list = new ArrayList<>();
            // Default order is none, whiteness, ruddiness, then the three styles; the cached
            // branch depends on this order.
            BeautyConfigEntity reset = new BeautyConfigEntity(-1,
                    "无",
                    R.drawable.ic_beauty_reset_icon,
                    R.drawable.ic_beauty_reset_select,
                    0.0f,
                    0.0f);

            BeautyConfigEntity meibai = new BeautyConfigEntity(4,
                    "美白",
                    R.drawable.ic_meibai_icon,
                    R.drawable.ic_meibai_icon_select,
                    3,
                    3,true,true);

            BeautyConfigEntity hongrun = new BeautyConfigEntity(5,
                    "红润",
                    R.drawable.ic_hongrun_icon,
                    R.drawable.ic_hongrun_icon_select,
                    2,
                    2,false,true);

            mopi = new BeautyConfigEntity(1,
                    "磨皮",
                    R.drawable.ic_mopi_icon,
                    R.drawable.ic_mopi_icon_select,
                    4.5f,
                    4.5f);
            ziran = new BeautyConfigEntity(2,
                    "自然",
                    R.drawable.ic_ziran_icon,
                    R.drawable.ic_ziran_icon_select,
                    6,
                    6,false,true);
            pitu = new BeautyConfigEntity(3,
                    "天天P图",
                    R.drawable.ic_pitu_icon,
                    R.drawable.ic_pitu_icon_select,
                    6,
                    6);
            list.add(reset);
            list.add(meibai);
            list.add(hongrun);
            list.add(mopi);
            list.add(ziran);
            list.add(pitu);
        }else{
            // Assumes a cached list keeps the default order; a cached list with fewer than six
            // entries makes get throw IndexOutOfBoundsException.
            mopi = list.get(3);
            ziran = list.get(4);
            pitu = list.get(5);
        }

        // Only the first checked entry is used; a level of 0 falls back to its default, so a
        // default of 6 sets progress 60.
        for (BeautyConfigEntity temp:list) {
            if(temp.check){
                if(temp.level != 0){
                    binding.beautySeekBar.setProgress((int) (temp.level * 10));
                }else{
                    binding.beautySeekBar.setProgress((int) (temp.defaultLevel * 10));
                }
                beautyConfigEntity = temp;
                break;
            }
        }

        // The style entries are given to the provider before the adapter is built, and type 1
        // distinguishes this provider from the filter panel's type 2.
        item = new BeautyConfigItem();
        item.beautyStyle.add(mopi);
        item.beautyStyle.add(ziran);
        item.beautyStyle.add(pitu);
        item.setType(1);
        mAdapter = WgAdapter.with(binding.recyclerView)
                .linear(RecyclerView.HORIZONTAL)
                .addProvider(item)
                .adapter(list);

        // The bar is hidden, not removed, for the type -1 entry, so the layout does not shift
        // between selections.
        item.setOnItemClick(item ->{
            if(item.type != -1){
                binding.beautySeekBar.setVisibility(View.VISIBLE);
            }else{
                binding.beautySeekBar.setVisibility(View.INVISIBLE);
            }

        });

        WgBus.post(SET_BEAUTY_PROGRESS,isNeedReset());
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in intView so the bus stops calling into a destroyed
        // delegate.
        WgBus.unRegisterObserver(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewObservable() {

    }
}
