/*
 * Fills one title row of a poster layout from a TitleBean: a mini-program QR block, a header with
 * stacked avatars and a one-line description, and remove buttons. bind loads the QR image first
 * through showMiniCodeView, then sets visibility from the bean's flags. Remove buttons clear a
 * flag on the bean and call notifyItemChanged, so the row is rebound from that new state. bind
 * also writes back to the bean the measured row height and the hideAll and onlyShowPrice flags,
 * which both follow from showHeaderContainer and showQrCode.
 */
package com.elronor.jigsaw.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.databinding.ItemTitleLayoutBinding;
import com.elronor.jigsaw.model.JigsawRepo;
import com.elronor.jigsaw.model.bean.TitleBean;
import com.elronor.jigsaw.utils.IndsiteUtils;
import com.elronor.jigsaw.utils.ScreenUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgadapter.provider.WgItemProvider;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

public class TitleItem extends WgItemProvider<ItemTitleLayoutBinding, TitleBean> {

    /**
     * Holds the item from the latest bind call; only bind assigns it.
     */
    private TitleBean bean;

    @Override
    public void bind(ItemTitleLayoutBinding binding, TitleBean item, int position) {
        this.bean = item;
        showMiniCodeView(binding, item);
        // Chooses between the English and Chinese texts for the description and QR caption below.
        boolean isEnglish = IndsiteUtils.shouldTranslateToEnglish(item.mShareType, context);
        if (item.showQrCode) {
            binding.qrCodeLay.setVisibility(View.VISIBLE);
            binding.qrcodeDesc.setVisibility(View.VISIBLE);
            binding.qrRemoveBtn.setVisibility(View.VISIBLE);
        } else {
            binding.qrcodeDesc.setVisibility(View.GONE);
            binding.qrCodeLay.setVisibility(View.GONE);
            binding.qrRemoveBtn.setVisibility(View.GONE);
        }

        if (item.showRemoveBtn) {
            // Reads the visibility set just above, so with showQrCode false this button stays
            // hidden even when showRemoveBtn is true.
            binding.qrRemoveBtn.setVisibility(binding.qrCodeLay.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            binding.headerRemoveBtn.setVisibility(View.VISIBLE);
        } else {
            binding.qrRemoveBtn.setVisibility(View.GONE);
            binding.headerRemoveBtn.setVisibility(View.GONE);
        }
        // Clearing showQrCode and rebinding makes the next bind hide the whole QR block.
        binding.qrRemoveBtn.setOnClickListener(view -> {
            item.showQrCode = false;
            notifyItemChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        binding.llHeaderContainer.setVisibility(item.showHeaderContainer ? View.VISIBLE : View.GONE);
        binding.headerRemoveBtn.setOnClickListener(view -> {
            binding.llHeaderContainer.setVisibility(View.GONE);
            item.showHeaderContainer = false;
            notifyItemChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Posting waits until after layout, so getHeight returns the laid-out height instead of 0.
        binding.getRoot().post(() -> item.itemHeight = binding.getRoot().getHeight());

        String share_poster_show_avatar = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_poster_show_avatar", "");

        // Any stored value other than "1", including the "" default when the key is unset, hides
        // the avatars.
        boolean isShowAvatar = share_poster_show_avatar.equals("1");

        if (item.viewRecord != null) {
            if (item.viewRecord.avatars != null && item.viewRecord.avatars.length > 0 && isShowAvatar) {
                binding.rlAvatarContainer.setVisibility(View.VISIBLE);
                // Each avatar gets a left margin of i times 16dp, so index 0 sits at the left edge
                // and index 2 at 32dp. Adding from the last index down means lower indexes are
                // added later and drawn over the higher ones.
                for (int i = item.viewRecord.avatars.length - 1; i >= 0; i--) { // 多个头像循环添加进来
                    String avatarUrl = item.viewRecord.avatars[i];
                    View itemAvatar = View.inflate(context, R.layout.jigsaw_small_avatar, null); // 新建小头像布局
                    ImageView ivAvatar = itemAvatar.findViewById(R.id.v_avatar); // 去寻找小头像的实例
                    // Uses the cached bitmap at the same index when there is one; otherwise Glide
                    // loads the URL with a circle crop.
                    boolean find = i < item.avatarListBm.size() && item.avatarListBm.size() > 0 && item.avatarListBm.get(i) != null;

                    if (find) {
                        ivAvatar.setImageBitmap(item.avatarListBm.get(i));
                    } else {
                        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                        Glide.with(WgApp.app.getApp())
                                .load(avatarUrl)
                                .apply(options)
                                .into(ivAvatar);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(i * ScreenUtils.dp2px(context, 16), 0, 0, 0);
                    itemAvatar.setLayoutParams(params);
                    binding.rlAvatarContainer.addView(itemAvatar, params);
                }
            } else {
                binding.rlAvatarContainer.setVisibility(View.GONE);
            }
        }
        // The record's own description is used only when avatars can be shown: the preference is
        // on and there is at least one avatar URL.
        if (isShowAvatar && item.viewRecord != null && !TextUtils.isEmpty(item.viewRecord.desc) && item.viewRecord.avatars != null && item.viewRecord.avatars.length > 0) {
            binding.tvAvatarDesc.setText(item.viewRecord.desc);
        } else if (!TextUtils.isEmpty(item.type) && "3".equals(item.type)) {
            if (isEnglish) {
                binding.tvAvatarDesc.setText("Only 1 place left!");
            } else {
                binding.tvAvatarDesc.setText("仅剩1个名额！");
            }
        } else {
            if (isEnglish) {
                binding.tvAvatarDesc.setText("Sharing from friends!");
            } else {
                binding.tvAvatarDesc.setText("来自好友的分享！");
            }
        }
        // Colour follows the final text: the default sharing text is always grey, and any other
        // text is orange only for a group price.
        if ("来自好友的分享！".equals(binding.tvAvatarDesc.getText().toString()) || "Sharing from friends!".equals(binding.tvAvatarDesc.getText().toString())) {
            binding.tvAvatarDesc.setTextColor(Color.parseColor("#939399"));
        } else {
            binding.tvAvatarDesc.setTextColor(item.isGroupPrice() ? Color.parseColor("#FF9310") : Color.parseColor("#939399"));
        }
        if (isEnglish) {
            binding.qrcodeDesc.setText("Identify QR code to view👉🏻");
        } else {
            binding.qrcodeDesc.setText("长按识别小程序查看👉🏻");
        }
        item.hideAll = false; // 默认全部展示
        // With both the header and the QR block hidden, the title container is hidden and the bean
        // is marked hideAll.
        if (!item.showHeaderContainer && !item.showQrCode) {
            binding.llTitleContainer.setVisibility(View.GONE);
            item.hideAll = true; // 两者都隐藏时全部全部隐藏
        }
        // The same condition sets onlyShowPrice and removes the spacer; otherwise the spacer shows
        // and the flag is cleared.
        if (!item.showHeaderContainer && !item.showQrCode) {
            item.onlyShowPrice = true; // 两者都隐藏时全部全部隐藏
            binding.vSpace.setVisibility(View.GONE);
        } else {
            binding.vSpace.setVisibility(View.VISIBLE);
            item.onlyShowPrice = false;
        }
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 16dp gives 16 * 2.75 + 0.5 = 44.5, truncated
     * to 44.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected int getItemType() {
        // Type 2 is the key the adapter uses to route TitleBean rows to this provider.
        return 2;
    }

    /**
     * Picks the QR image source in order: a cached bitmap, then a miniCode URL shown as a circle
     * image through the common service, else an asynchronous fetch built from the bean's ids and
     * share types.
     */
    private void showMiniCodeView(ItemTitleLayoutBinding binding, TitleBean item) {
        if (item.miniCodeBitmap != null) {
            binding.shopQrCode.setImageBitmap(item.miniCodeBitmap);
        } else if (!TextUtils.isEmpty(item.miniCode)) {
            final ICommonService commonService = Shadow.getService(ICommonService.class);
            commonService.displayCircleImage(getContext(), item.miniCode, binding.shopQrCode);
        } else {
            JigsawRepo.getMiniCodeBitmap(item.mFromType, item.mItemId, item.mAlbumId, item.msgId, item.mShareType, item.mHoldShareType, (bitmap) -> {
                if (bitmap != null) {
                    binding.shopQrCode.setImageBitmap(bitmap);
                } else {
                    // When the fetch returns no bitmap, the QR layout and caption are made visible
                    // whatever showQrCode says.
                    binding.qrCodeLay.setVisibility(View.VISIBLE);
                    binding.qrcodeDesc.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
