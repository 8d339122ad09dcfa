/*
 * Binds and handles clicks for one entry of the beauty, filter or preset panel, with the panel
 * chosen by setType before binding. bind draws an entry from its check, beautyFlag and type
 * fields. onClick rewrites check on every entry in the adapter's data, updates beautyFlag in
 * beautyStyle, and refreshes the whole list. It then applies the matching effect through
 * LiveRoomManager's effects manager and posts bus events. reset restores default levels and
 * selection, and a registered OnItemClick listener is told after clicks.
 */
package com.wg.live.view.view.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lb.event.lbbus.WgBus;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.BaseDoubleClickListener;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.BeautyConfigEntity;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveItemBeautyConfigBinding;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.dialog.BeautyDialog;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.ArrayList;
import java.util.List;

public class BeautyConfigItem extends WgVmSingleItemProvider<LiveItemBeautyConfigBinding, PusherStartLiveRoomViewModel, BeautyConfigEntity> {

    /**
     * Values for setType. The field starts at 0, which matches none of them, so bind uses the
     * preset branch until a type is set.
     */
    public static final int TYPE_BEAUTY = 1;
    public static final int TYPE_FILTER = 2;
    public static final int TYPE_PRESET = 3;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Restores every adapter entry to its defaultLevel and checks only entries whose type is 4.
     * Returns the last such entry, or null when none match or the data is empty.
     */
    public BeautyConfigEntity reset() {
        List<BeautyConfigEntity> data = getAdapter().getData();
        BeautyConfigEntity item = null;
        for (int i = 0; i < data.size(); i++) {
            BeautyConfigEntity bc = data.get(i);
            bc.check = (bc.type == 4);
            bc.level = bc.defaultLevel;// 美颜默认值
            System.out.println("BeautyConfigItem reset --" + bc);
            if (bc.check) {
                item = bc;
            }
        }
        // One full refresh after the loop redraws every entry whose check or level changed.
        getAdapter().notifyDataSetChanged();
        return item;
    }

    //默认的颜色
    private final int textColorDefault = Color.parseColor("#E0FFFFFF");
    //选中的颜色
    private final int textColorSelected = Color.parseColor("#FF6433");

    /**
     * Entries whose beautyFlag onClick keeps in step with the selection. Only clicks on types 1, 2
     * or 3 change it.
     */
    public List<BeautyConfigEntity> beautyStyle = new ArrayList<>();


    private int type;


    @Override
    protected void bind(LiveItemBeautyConfigBinding binding, BeautyConfigEntity item, int position) {
        if (binding == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // type 为2时是滤镜
        if (type == TYPE_FILTER) {
            // In the filter panel, type -1 gets a 26 dp icon and every other entry a 48 dp one.
            // The select dot is always hidden here.
            binding.img.getLayoutParams().width = LiveUtils.dip2px(getContext(), item.type == -1 ? 26.0F : 48.0F);
            binding.img.getLayoutParams().height = LiveUtils.dip2px(getContext(), item.type == -1 ? 26.0F : 48.0F);
            binding.selectPoint.setVisibility(View.INVISIBLE);
        } else if (type == TYPE_BEAUTY) {
            binding.img.getLayoutParams().width = LiveUtils.dip2px(getContext(), 26.0F);
            binding.img.getLayoutParams().height = LiveUtils.dip2px(getContext(), 26.0F);
            // Only the beauty panel shows the dot, and only for entries flagged in beautyStyle.
            if (item.beautyFlag) {
                binding.selectPoint.setVisibility(View.VISIBLE);
            } else {
                binding.selectPoint.setVisibility(View.INVISIBLE);
            }
        } else {// 预设
            binding.selectPoint.setVisibility(View.INVISIBLE);
            // In the preset panel, types -1 and -2 get the small 26 dp icon.
            binding.img.getLayoutParams().width = LiveUtils.dip2px(getContext(), (item.type == -1 || item.type == -2) ? 26.0F : 48.0F);
            binding.img.getLayoutParams().height = LiveUtils.dip2px(getContext(), (item.type == -1 || item.type == -2) ? 26.0F : 48.0F);
        }

        int textColor;
        // A checked entry shows the selection frame, the selected icon and the highlight text
        // colour. Otherwise the plain icon and default colour are used.
        if (item.check) {
            binding.imgSelect.setVisibility(View.VISIBLE);
            binding.img.setImageResource(item.iconSelectedRes);
            textColor = textColorSelected;
            binding.selectPoint.setBackgroundResource(R.drawable.point_beauty_select);
        } else {
            binding.imgSelect.setVisibility(View.GONE);
            binding.img.setImageResource(item.iconRes);
            textColor = textColorDefault;
            binding.selectPoint.setBackgroundResource(R.drawable.point_beauty_unselect);
        }
        binding.text.setTextColor(textColor);
        binding.text.setText(item.name);

        if (type == TYPE_PRESET) {
            // Only the preset entry of type -2 gets its own listener on the root view. A single
            // click checks it, opens BeautyDialog, tells the listener and posts SHOW_HIDE_VIEW
            // true, while a double click only opens the dialog.
            if (item.type == -2) {
                binding.getRoot().setOnClickListener(new BaseDoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        super.onSingleClick(v);
                        List<BeautyConfigEntity> data = getAdapter().getData();
                        for (BeautyConfigEntity entity : data) {
                            entity.check = item.type == entity.type;
                        }
                        getAdapter().notifyDataSetChanged();
                        // Casts the view's context to FragmentActivity, so the list must be hosted
                        // in one.
                        BeautyDialog.showDialog((FragmentActivity) binding.img.getContext());
                        // 点击了自定义的 上滑动打开详细设置页面
                        if (onItemClick != null) {
                            onItemClick.onItemClick(item);
                        }
                        WgBus.post(SHOW_HIDE_VIEW, true);
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        BeautyDialog.showDialog((FragmentActivity) binding.img.getContext());
                    }
                });
            }
        }
    }

    private OnItemClick onItemClick;

    @Override
    public void onClick(LiveItemBeautyConfigBinding binding, View view, BeautyConfigEntity item, int position) {
        // Exactly the entries sharing the clicked entry's type become checked, so duplicate types
        // are all checked together.
        List<BeautyConfigEntity> data = getAdapter().getData();
        for (BeautyConfigEntity entity : data) {
            entity.check = item.type == entity.type;
        }

        //这几个特效不支持同时设置，需要把设置过的记录都给清除掉
        for (BeautyConfigEntity entity: beautyStyle) {
            // This tests the clicked entry, not the loop entry, so for types other than 1, 2 or 3
            // the whole loop does nothing. For those three, every flag is cleared first and the
            // second loop then flags only matching entries.
            if(item.type != 1 &&  item.type != 2 && item.type != 3){
                continue;
            }
            entity.beautyFlag = false;
        }
        for (BeautyConfigEntity entity: beautyStyle) {
            if(item.type != 1 &&  item.type != 2 && item.type != 3){
                continue;
            }
            if (item.type == entity.type){
                entity.beautyFlag = true;
            }
        }

        getAdapter().notifyDataSetChanged();
        if (type == TYPE_PRESET) {
            // In the preset panel, the view is shown only for type -2 and hidden for any other
            // preset.
            WgBus.post(SHOW_HIDE_VIEW, item.type == -2);
        }

        // Types -2 and -1 clear effects, and -1 clears the filter only in the filter panel. Types
        // 2000, 3000 and 1000 pick fixed presets, and any other type applies a beauty or filter in
        // those panels. A preset-panel click on any other type applies nothing.
        if (item.type == -2) {
            LiveRoomManager.getInstance().getLiveEffectsManager().clearBeauty();
        } else if (item.type == -1) {
            if (type == TYPE_BEAUTY) {
                LiveRoomManager.getInstance().getLiveEffectsManager().clearBeauty();
            } else if (type == TYPE_FILTER) {
                LiveRoomManager.getInstance().getLiveEffectsManager().clearFilter();
            } else {
                LiveRoomManager.getInstance().getLiveEffectsManager().clearBeauty();
            }
        } else if (item.type == 2000) {
            LiveRoomManager.getInstance().getLiveEffectsManager().setNanShenBeauty();
        } else if (item.type == 3000) {
            LiveRoomManager.getInstance().getLiveEffectsManager().setNvShenBeauty();
        } else if (item.type == 1000) {
            LiveRoomManager.getInstance().getLiveEffectsManager().setNatureBeauty();
        } else {
            if (type == TYPE_BEAUTY) {
                // A level of exactly 0 is treated as unset, so the entry's defaultLevel is applied
                // instead.
                if (item.level != 0f) {
                    LiveRoomManager.getInstance().getLiveEffectsManager().setBeauty(item.type, item.level);
                } else {
                    LiveRoomManager.getInstance().getLiveEffectsManager().setBeauty(item.type, item.defaultLevel);// 直接设置默认值
                }
                WgBus.post("BEAUTY_SET", item);
            } else if (type == TYPE_FILTER) {
                // The filter effect is chosen before its strength is set, and the same
                // level-or-default rule applies.
                LiveRoomManager.getInstance().getLiveEffectsManager().setFilterEffects(item.type);

                if (item.level != 0f) {
                    LiveRoomManager.getInstance().getLiveEffectsManager().setFilterStrength(item.level);
                } else {
                    LiveRoomManager.getInstance().getLiveEffectsManager().setFilterStrength(item.defaultLevel);// 设置的默认值
                }
                WgBus.post("FILTER_SET", item);
            }
        }

        // Runs after the effect is applied, so the listener sees the updated check flags.
        if (onItemClick != null) {
            onItemClick.onItemClick(item);
        }

    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(BeautyConfigEntity item);
    }

    /**
     * Bus key for showing or hiding the detail view, posted with a boolean.
     */
    public static final String SHOW_HIDE_VIEW = "SHOW_HIDE_VIEW";
}
