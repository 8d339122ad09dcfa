/*
 * Builds a small shop card for pushed news from the option's mini-code data and gives the callback
 * a 210×168 dp bitmap of it once its images have arrived. init fills the name, the badge icons and
 * up to three message images, counting each asynchronous image load in totalTask. Each Glide
 * completion bumps atomicInteger and calls createImageByView, which renders and reports only when
 * the count equals totalTask. A final check at the end of init covers the case with no counted
 * loads, where the snapshot is taken at once.
 */
package com.elronor.jigsaw.view.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.databinding.LayoutNewPushMinicardBinding;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NewsPushMiniAppCardView extends CardView {
    /**
     * Number of finished image loads, shared by all Glide callbacks, which may finish in any
     * order.
     */
    public AtomicInteger atomicInteger = new AtomicInteger(0);

    /**
     * Number of loads that must finish before the snapshot: one per shown message image (at most
     * three) plus one for a shop avatar.
     */
    public int totalTask = 0;

    public NewsPushMiniAppCardView(Context context) {
        super(context);
    }

    public NewsPushMiniAppCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs an Activity context for the layout inflater. The card's layout params are wrap
     * content, while the bitmap size is fixed in createImageByView.
     */
    public void init(JigsawOption option, JigsawOption.OnCreateMiniImageCallback callback) {
        totalTask = 0;
        setRadius(JigsawOption.dip2px(getContext(), 8));
        final LayoutNewPushMinicardBinding binding = LayoutNewPushMinicardBinding.inflate(((Activity) getContext()).getLayoutInflater());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(binding.getRoot());
        try {
            NewPushMiniCode newPushMiniCode = option.getNewPushMiniCode();

            // Falls back to the signed-in user's shop name when there is no mini-code or its shop
            // name is empty.
            binding.nameTv.setText(newPushMiniCode == null || TextUtils.isEmpty(newPushMiniCode.getShopName()) ? WgUser.getUser().getShopName() : newPushMiniCode.getShopName());

            if (newPushMiniCode != null) {
                List<NewPushMiniCode.Message> messageIds = newPushMiniCode.getMessageIds();

                // The cap of three matches the branches below, which load one, two or three
                // images; for example, five messages plus an avatar give totalTask 4.
                totalTask = messageIds != null ? Math.min(messageIds.size(), 3) : 0;
                if (!TextUtils.isEmpty(newPushMiniCode.getShopAvatar())) {
                    totalTask++;
                    // Only onResourceReady increments the counter, so a failed avatar load does
                    // not count and the snapshot waits on it.
                    Glide.with(getContext()).load(newPushMiniCode.getShopAvatar()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            binding.headIcon.setImageDrawable(resource);
                            atomicInteger.getAndIncrement();
                            createImageByView(totalTask, callback);
                        }
                    });
                }

                // When both flags are 1, the SVIP icon is shown instead of the VIP icon.
                if (newPushMiniCode.getIsVip() == 1 || newPushMiniCode.getIsSVip() == 1) {
                    binding.vipIcon.setVisibility(VISIBLE);
                    binding.vipIcon.setImageResource(newPushMiniCode.getIsSVip() == 1 ? R.drawable.ic_svip : R.drawable.ic_vip);
                } else {
                    binding.vipIcon.setVisibility(GONE);
                }

                if (newPushMiniCode.getIsOpenPayment() == 1) {
                    binding.wxPayIcon.setVisibility(VISIBLE);
                } else {
                    binding.wxPayIcon.setVisibility(GONE);
                }

                if (newPushMiniCode.getIsRealNameAuth() == 1) {
                    binding.identifyIcon.setVisibility(VISIBLE);
                } else {
                    binding.identifyIcon.setVisibility(GONE);
                }

                // Unused slots and spacers are hidden, so a single image sits in the center and
                // two images fill the left and center slots.
                if (messageIds != null && messageIds.size() > 0) {
                    if (messageIds.size() == 1) {
                        binding.viewSpace1.setVisibility(GONE);
                        binding.viewSpace2.setVisibility(GONE);
                        loadImage(binding.ivCenter, messageIds.get(0).getImage(), callback);
                    } else if (messageIds.size() == 2) {
                        binding.viewSpace2.setVisibility(GONE);
                        binding.ivRight.setVisibility(GONE);
                        loadImage(binding.ivLeft, messageIds.get(0).getImage(), callback);
                        loadImage(binding.ivCenter, messageIds.get(1).getImage(), callback);
                    } else {
                        loadImage(binding.ivLeft, messageIds.get(0).getImage(), callback);
                        loadImage(binding.ivCenter, messageIds.get(1).getImage(), callback);
                        loadImage(binding.ivRight, messageIds.get(2).getImage(), callback);
                    }
                } else {
                    // The placeholder load is not counted in totalTask, so it does not hold back
                    // the snapshot.
                    binding.viewSpace1.setVisibility(GONE);
                    binding.viewSpace2.setVisibility(GONE);
                    Glide.with(WgApp.app.getApp())
                            .load(R.drawable.jigsaw_placeholder)
                            .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(getContext(), 4)))
                            .into(binding.ivCenter);
                }
            } else {
                binding.viewSpace1.setVisibility(GONE);
                binding.viewSpace2.setVisibility(GONE);
                Glide.with(WgApp.app.getApp())
                        .load(R.drawable.jigsaw_placeholder)
                        .transform(new CenterCrop(), new RoundedCorners(CommonUtils.dip2px(getContext(), 4)))
                        .into(binding.ivCenter);
            }
            // Needed when totalTask is 0: no load callback will call createImageByView, so the
            // snapshot is taken here while the counter is also 0. With loads still pending, the
            // counts differ and this call does nothing.
            createImageByView(totalTask, callback);
        } catch (Exception e) {
            // Exceptions while filling the views are only printed, and the callback is then not
            // called from here.
            e.printStackTrace();
        }
    }

    /**
     * Loads into a custom target instead of the view so the completion can be counted; the
     * drawable is applied without the rounded transform used for the placeholder.
     */
    private void loadImage(ImageView view, String url, JigsawOption.OnCreateMiniImageCallback callback) {
        Glide.with(WgApp.app.getApp())
                .load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                atomicInteger.getAndIncrement();
                view.setImageDrawable(resource);
                createImageByView(totalTask, callback);
            }
        });
    }

    /**
     * Fires once the number of finished loads reaches taskCount, and renders at a fixed 210×168 dp
     * whatever size the wrap-content layout has.
     */
    private void createImageByView(int taskCount, JigsawOption.OnCreateMiniImageCallback callback) {
        if (atomicInteger.intValue() == taskCount) {
            callback.onCreateImage("",
                    Shadow.getService(ICommonService.class).genViewBitmap(this, JigsawOption.dip2px(getContext(), 210), JigsawOption.dip2px(getContext(), 168)));
        }
    }
}
