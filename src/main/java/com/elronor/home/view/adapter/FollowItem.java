/*
 * Binds one entry of the home screen's horizontal friend list and handles taps on it. An entry is
 * one of three kinds: an invite placeholder, a see-all placeholder, or a friend album. Album
 * entries carry badges for live, new-batch, new-publish and star states. Binding reads the view
 * model's friendList to place the edge spacers. Clicks call back into the view model to load the
 * invite url or to record the album view.
 */
package com.elronor.home.view.adapter;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elronor.home.R;
import com.elronor.home.databinding.ItemFollowBinding;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.utils.ToTargetAlbumUtil;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.WgApp;
import com.wg.live.view.WgLive;

public class FollowItem extends WgVmSingleItemProvider<ItemFollowBinding, DynamicViewModel, FriendBean.Friend> {

    @Override
    protected void bind(ItemFollowBinding binding, FriendBean.Friend friend, int position) {
        // Spacers appear only before the first item and after the last; a one-item list shows
        // both.
        if (position == 0) {
            binding.spaceLine.setVisibility(View.VISIBLE);
        } else {
            binding.spaceLine.setVisibility(View.GONE);
        }
        if (position == viewModel.friendList.size() - 1) {
            binding.spaceLineR.setVisibility(View.VISIBLE);
        } else {
            binding.spaceLineR.setVisibility(View.GONE);
        }

        // 默认
        binding.liveLay.setVisibility(View.GONE);
        binding.newsFlag.setVisibility(View.GONE);
        binding.newPoint.setVisibility(View.GONE);
        binding.starFlag.setVisibility(View.GONE);

        if (friend.isAdd) {
            Glide.with(WgApp.app.getApp())
                    .load(R.drawable.ic_invate_shop)
                    .into(binding.headIcon);
        } else if (friend.isMore) {
            Glide.with(WgApp.app.getApp())
                    .load(R.drawable.ic_invite_more)
                    .into(binding.headIcon);
        } else {
            // A bitmap already held on the item takes precedence. Otherwise albumIcon is loaded
            // and cropped to a circle.
            if (friend.albumIconBm != null) {
                binding.headIcon.setImageBitmap(friend.albumIconBm);
            } else {
                Glide.with(WgApp.app.getApp())
                        .load(friend.albumIcon)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(binding.headIcon);
            }
            // Badges are exclusive by priority. Live hides the rest. Next, a batch id on an album
            // with isMyAlbum 0 shows the news flag. Otherwise publishFlag and isStar decide the
            // dot and the star.
            if (TextUtils.isEmpty(friend.liveId)) {
                if (!TextUtils.isEmpty(friend.upDownBatchId) && friend.isMyAlbum == 0) {
                    binding.newsFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.newPoint.setVisibility(friend.publishFlag == 1 ? View.VISIBLE : View.GONE);
                    binding.starFlag.setVisibility(friend.isStar == 1 ? View.VISIBLE : View.GONE);
                }
            } else {
                // 直播中
                binding.liveLay.setVisibility(View.VISIBLE);
            }
        }

        binding.userNameTv.setText(friend.albumName);
    }


    @Override
    public void onClick(ItemFollowBinding binding, View view, FriendBean.Friend item, int position) {
        if (item.isAdd) {
            // 邀请好友
            viewModel.loadInviteUrl(context);
        } else if (item.isMore) {
            // 查看全部
            WgRouter.linkPath("switch_tab", RouterParams.build().withInt("index", 1));
            // 首页-「查看全部」点击埋点
            TrackUtils.storeAppClickTrack("查看全部");
        } else {
            // 点击相册
            if (TextUtils.isEmpty(item.liveId)) {
                // Any non-empty batch id opens the target album, whatever isMyAlbum is, and skips
                // the album-click track.
                if (!TextUtils.isEmpty(item.upDownBatchId)) {
                    ToTargetAlbumUtil.getInstance().clickNewsFlagToTargetAlbum(item.albumId, item.upDownBatchId, "好友");
                } else {
                    Shadow.getService(IDynamicService.class).startHomeActivity(item.albumId);
                    // 首页-好友相册点击埋点
                    TrackUtils.storeAppClickTrack("好友相册（" +
                            (item.publishFlag == 1 ? "有上新" : "无上新")
                            + "）");
                }
                // Runs for both non-live album branches, but not for the live mini-app case.
                viewModel.friendView(item.albumId);
            } else {
                // 打开直播小程序
                WgLive.openLiveMiniApp(item.albumId, item.liveId, "APP相册动态");
            }
        }
    }
}
