/*
 * Binds one row type (item type 4) showing a user card: avatar with frame, nickname, description,
 * badge icons and an editable watermark title. The constructor registers the provider on the event
 * bus. The provider keeps the binding and bean from its latest bind call, so the TITLE_RESULT and
 * INFO_RESULT handlers act on that last bound row. Tapping the title or its add button opens the
 * watermark_select route with the current title and color. onTitleResult writes both values back
 * into the bean and asks for a rebind through notifyItemChanged.
 */
package com.elronor.jigsaw.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.databinding.ItemInfoLayoutBinding;
import com.elronor.jigsaw.model.bean.InfoBean;
import com.elronor.jigsaw.model.bean.WatermarkEvent;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.provider.WgItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

public class InfoItem extends WgItemProvider<ItemInfoLayoutBinding, InfoBean> {
    /**
     * Set on each bind and read by onInfoResult; it stays null until the first bind, which
     * onInfoResult checks before use.
     */
    private ItemInfoLayoutBinding binding;
    /**
     * Bean from the latest bind; onTitleResult writes the chosen title and color into it.
     */
    private InfoBean data;

    public InfoItem() {
        // Registers this instance's @EventObserver methods on the bus so the TITLE_RESULT and
        // INFO_RESULT handlers below can be called.
        WgBus.registerObserver(this);
    }

    @Override
    public void bind(ItemInfoLayoutBinding binding, InfoBean data, int position) {
        this.binding = binding;
        this.data = data;
        showSmallIcon(binding, data);
        if (TextUtils.isEmpty(data.desc)) {
            binding.descTv.setVisibility(View.GONE);
        } else {
            binding.descTv.setText(data.desc);
            binding.descTv.setVisibility(View.VISIBLE);
        }

        binding.nameTv.setText(data.nick);

        showHeadView(binding, data);

        binding.parent.setVisibility(data.showLay() ? View.VISIBLE : View.GONE);

        //设置是否显示
        if (data.showHeadLay) {
            binding.itemRemoveBtn.setVisibility(View.VISIBLE);
            binding.headInfoLay.setVisibility(View.VISIBLE);
        } else {
            binding.itemRemoveBtn.setVisibility(View.GONE);
            binding.headInfoLay.setVisibility(View.GONE);
        }
        // Sets the final visibility of itemRemoveBtn from showRemoveBtn, replacing what the
        // showHeadLay branch chose; headInfoLay keeps the branch value.
        binding.itemRemoveBtn.setVisibility(data.showRemoveBtn ? View.VISIBLE : View.GONE);
        // Hiding the head section only flips the bean flag and rebinds, so the next bind takes the
        // hidden branch and the choice survives rebinding.
        binding.itemRemoveBtn.setOnClickListener((View v) -> {
            data.showHeadLay = false;
            notifyItemChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With remove buttons on, exactly one of the clear-title and add-title buttons shows: add
        // when the title is empty, clear when one is set; with them off, both are hidden.
        if (data.showRemoveBtn) {
            if (TextUtils.isEmpty(data.title)) {
                binding.itemRemoveBtn1.setVisibility(View.GONE);
                binding.addTitleBtn.setVisibility(View.VISIBLE);
            }else{
                binding.itemRemoveBtn1.setVisibility(View.VISIBLE);
                binding.addTitleBtn.setVisibility(View.GONE);
            }
        }else{
            binding.itemRemoveBtn1.setVisibility(View.GONE);
            binding.addTitleBtn.setVisibility(View.GONE);
        }

        // Clearing the title nulls it in the bean, so the rebind takes the empty-title path,
        // hiding titleTv and, when showRemoveBtn is set, showing the add button.
        binding.itemRemoveBtn1.setOnClickListener((View v) -> {
            data.title = null;
            binding.itemRemoveBtn1.setVisibility(View.GONE);
            notifyItemChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (TextUtils.isEmpty(data.title)) {
            showTitleLayout(binding, false);
        } else {
            showTitleLayout(binding, true);
            binding.titleTv.setText(data.title);
        }

        // Color is applied only when present; Color.parseColor throws IllegalArgumentException for
        // text it cannot parse.
        if (!TextUtils.isEmpty(data.currentColor)) {
            binding.titleTv.setTextColor(Color.parseColor(data.currentColor));
        }
        binding.addTitleBtn.setOnClickListener((view) -> {
            jumpToWatermarkSelectActivity(data);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.titleTv.setOnClickListener((view) -> {
            jumpToWatermarkSelectActivity(data);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * @param event
     * @Description 更改水印标题及颜色
     */
    @EventObserver(event = "TITLE_RESULT")
    public void onTitleResult(WatermarkEvent event) {
        // Writes the chosen title and color into the last bound bean; the rebind then shows
        // titleTv with that text and color.
        data.title = event.title;
        data.currentColor = event.color;
        notifyItemChanged();
    }

    private void jumpToWatermarkSelectActivity(InfoBean data) {
        // Sends the current title as msg and the current color as color, together with the fixed
        // values edit_type 1, type 1 and no_limit true.
        WgRouter.linkPath("watermark_select", RouterParams.build()
                .withInt("edit_type", 1)
                .withString("msg", data.title)
                .withInt("type", 1)
                .withString("color", data.currentColor)
                .withBoolean("no_limit",true)
        );
    }

    private void showTitleLayout(ItemInfoLayoutBinding binding, boolean isShow) {
        binding.titleTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        //设置描边宽度
        binding.titleTv.getPaint().setStrokeWidth(1.2f);
        // The paint change alone does not request a redraw, so invalidate makes the new stroke
        // width appear.
        binding.titleTv.invalidate();
    }

    private void showSmallIcon(ItemInfoLayoutBinding binding, InfoBean data) {
        // The badge image depends on the current user's super-VIP status from the common service,
        // but whether it shows depends on the bean's isVip flag.
        int iconId = Shadow.getService(ICommonService.class).isSuperVip() ? R.drawable.ic_svip : R.drawable.ic_vip;
        binding.ivVipIcon.setImageResource(iconId);
        // Each badge shows only for a flag value of exactly 1; 0 or any other value hides it.
        if (data.isVip == 1) {
            binding.ivVipIcon.setVisibility(View.VISIBLE);
        } else {
            binding.ivVipIcon.setVisibility(View.GONE);
        }
        if (data.isOpenPayment == 1) {
            binding.wxPayIcon.setVisibility(View.VISIBLE);
        } else {
            binding.wxPayIcon.setVisibility(View.GONE);
        }
        if (data.isRealNameAuth == 1) {
            binding.identifyIcon.setVisibility(View.VISIBLE);
        } else {
            binding.identifyIcon.setVisibility(View.GONE);
        }
    }

    private void showHeadView(ItemInfoLayoutBinding binding, InfoBean data) {
        // A bitmap held in the bean takes priority over loading by URL; the Glide path crops to a
        // circle and falls back to the default head drawable on error.
        if (data.headBitmap != null) {
            binding.headIcon.setImageBitmap(data.headBitmap);
        } else {
            Glide.with(WgApp.app.getApp())
                    .load(data.headUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .error(R.drawable.ic_default_head))
                    .into(binding.headIcon);
        }
        // The frame follows the same order, bitmap first and then URL, but sets no error drawable.
        if (data.avatarFrameBm != null) {
            binding.ivAvatarFrame.setImageBitmap(data.avatarFrameBm);
        } else {
            Glide.with(WgApp.app.getApp())
                    .load(data.avatarFrame)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(binding.ivAvatarFrame);
        }
    }


    @EventObserver(event = "INFO_RESULT")
    public void onInfoResult(String resultStr) {
        // Acts only on an empty or null result string; any non-empty string returns at once.
        if (!TextUtils.isEmpty(resultStr)) {
            return;
        }
        if (binding != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.parent.getLayoutParams();
            // Sets a 16dp top margin on the card, converted to px with the root view's context,
            // then rebinds the row.
            layoutParams.topMargin = JigsawOption.dip2px(binding.getRoot().getContext(), 16.0f);
            binding.parent.setLayoutParams(layoutParams);
            notifyItemChanged();
        }
    }

    @Override
    protected int getItemType() {
        return 4;
    }


}
