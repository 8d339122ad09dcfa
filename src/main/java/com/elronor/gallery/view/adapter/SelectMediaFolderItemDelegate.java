/*
 * Binds one row of the folder picker and switches the current folder when the row is tapped. bind
 * loads the folder's first image as the cover and caps the name width at the screen width minus
 * 120dp. It also shows the media count in parentheses, and the checked count only when it is above
 * zero. onClick dismisses the dialog first, then sets the current folder by name, with or without
 * locating depending on a remote switch.
 */
package com.elronor.gallery.view.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.gallery.vm.GalleryViewModel;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wsxc.gallery.R;
import com.elronor.wsxc.gallery.databinding.MediaAlbumFolderItemBinding;

public class SelectMediaFolderItemDelegate extends WgVmSingleItemProvider<MediaAlbumFolderItemBinding, GalleryViewModel, MediaFolder> {

    @Override
    protected void bind(MediaAlbumFolderItemBinding binding, MediaFolder item, int position) {
        Glide.with(context)
                .load(item.getFirstImage())
                .error(R.drawable.ic_placeholder)
                .centerCrop()
                .override(binding.firstImage.getWidth(), binding.firstImage.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(binding.firstImage);
        binding.tvFolderName.setMaxWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 120));
        binding.tvFolderName.setText(item.getName());

        binding.imageNum.setText("(" + item.getMediaSize() + ")");

        binding.tvImgNum.setVisibility(item.checkCount > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so a recycled row never keeps a stale count.
        binding.tvImgNum.setText("" + item.checkCount);

        // Matching is by name against the view model's current folder value, so the marker follows
        // whichever folder was last set.
        binding.ivMore.setVisibility(item.getName().equals(viewModel.getCurrentFolder().getValue()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(MediaAlbumFolderItemBinding binding, View v, MediaFolder item, int position) {
        viewModel.dismissDialog();

        if (NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")) {
            viewModel.setCurrentFolderWithoutLocate(item.getName());
        } else {
            viewModel.setCurrentFolder(item.getName());
        }
    }

}
