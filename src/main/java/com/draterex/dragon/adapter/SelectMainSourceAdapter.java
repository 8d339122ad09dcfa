/*
 * Binds each LocalMedia item into a grid cell of the media picker: a square thumbnail, a video
 * marker, a selection number and a checked state. Type 1 items take a video path: a stored
 * thumbnail, a remote URL, or a frame pulled from the local file. Other types are loaded straight
 * from their path. Glide's disk cache keeps source data only when BaseActivity.checkStorage()
 * returns true.
 */
package com.draterex.dragon.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * <p>
 * 描述：选择media
 * <p>
 */
public class SelectMainSourceAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    public SelectMainSourceAdapter(List<LocalMedia> data) {
        super(R.layout.item_select_media, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LocalMedia item) {
        ImageView iv_picture = helper.getView(R.id.picture);
        TextView check = helper.getView(R.id.check);
        // Cell edge in pixels is four columns across the screen less 6dp; e.g. 1080px wide at
        // density 3 gives (1080 - 18) / 4 = 265 after integer division.
        int size = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(WgApp.app.getApp(), 6)) / 4;
        String url = PreviewUtils.getPath(item.getRealPath());
        if (item.getType() == 1) {
            //如果缩略图已经生成，则直接使用，否则重新获取
            if (!TextUtils.isEmpty(item.getVideoThumb())) {
                // A thumbnail path saved on the item from an earlier bind is reused, so the frame
                // is not extracted again.
                String url_s = PreviewUtils.getPath(item.getVideoThumb());
                Glide.with(mContext).load(url_s).override(size, size)
                        .placeholder(R.drawable.ucrop_image_placeholder)
                        .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                        .into(iv_picture);
            } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.ucrop_image_placeholder)
                        .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                        .thumbnail(0.5f).into(iv_picture);

            } else {
                // Extraction reports a file path later; the path is stored on the item only if the
                // file exists, so the next bind of this item takes the first branch.
                BitmapDecodeUtil.getVideoThumb(url, 0, fileSrc -> {
                    File file = new File(fileSrc);
                    if (file.exists()) {
                        item.setVideoThumb(fileSrc);
                        Glide.with(mContext).load(file)
                                .placeholder(R.drawable.ucrop_image_placeholder)
                                .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                                .into(iv_picture);
                    }
                });
            }

        } else {
            Glide.with(mContext).load(url).override(size, size)
                    .placeholder(R.drawable.ucrop_image_placeholder)
                    .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                    .into(iv_picture);
        }

        // Video marker and disable overlay are toggled from the item's type and checked flag on
        // every bind, so recycled cells never keep a previous item's state.
        helper.setGone(R.id.video_play, item.getType() == 1);
        // Positions of 0 or less show an empty label; e.g. position 3 shows "3".
        helper.setText(R.id.tv_num, item.getPosition() > 0 ? String.format("%s", item.getPosition()) : "");
        check.setSelected(item.isChecked());
        helper.setGone(R.id.disable_view, item.isChecked());
    }
}
