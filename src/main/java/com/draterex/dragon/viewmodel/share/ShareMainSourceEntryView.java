/*
 * Shows the share panel's content groups (sources) as a horizontal strip of tiles and reports
 * which groups are selected to a PicSelectedListener. initData filters ShareData.sourceList, marks
 * every kept source as selected, numbers it and flags one source for the mini-code bar. It then
 * hands the list to a SourceAdapter and installs a click handler. Each tap toggles one source,
 * keeps at least one selected, and renumbers and re-flags the selected sources before rebinding
 * and reporting. SourceAdapter reads those fields on every bind, and refreshView supplies the
 * marking type that picks the bar image.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.imageloader.ImageLoader;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ShareMainSourceEntryView extends RecyclerView {

    private final ShareData mPanelData;
    private final int mItemWidth;
    private final int mItemHeight;
    private final int mItemMarginStart;
    private final int mItemMarginEnd;
    private final PicSelectedListener mSelectedListener;
    private final int mItemRadius;
    private SourceAdapter sourceAdapter;
    private final RelativeLayout.LayoutParams mIvTopPicBgParams;
    private final RelativeLayout.LayoutParams mIvFirstPicBgParams;
    private CurMarkingSwitchTypeListener mCurMarkingSwitchTypeListener;

    public interface PicSelectedListener {
        void selectedInfo(ArrayList<ShareData.Source> sourceList, int sourceCount);
    }

    public interface CurMarkingSwitchTypeListener {
        String getType();
    }

    /**
     * Number of sources kept by initData. Later taps report this same number.
     */
    private int count = 0;
    /**
     * The selected sources, rebuilt in strip order on each tap.
     */
    private final ArrayList<ShareData.Source> selectedSource = new ArrayList<>();


    public ShareMainSourceEntryView(Context context, ShareData mPanelData, PicSelectedListener mSelectedListener) {
        super(context);
        this.mPanelData = mPanelData;
        mItemWidth = (ScreenUtils.dialogCustomWidth(context) - ScreenUtils.dip2px(context, 60)) / 4;
        // Height adds 9/78.5 of the width for the top strip. A 225px width gives 225 + (int) (2025
        // / 78.5) = 225 + 25 = 250.
        mItemHeight = mItemWidth + (int) (9 * mItemWidth / 78.5);
        mItemMarginStart = ScreenUtils.dip2px(context, 16);
        mItemMarginEnd = ScreenUtils.dip2px(context, 8);
        // The radius scales with the width: 225 * 4 / 78.5 ≈ 11.46, which truncates to 11.
        mItemRadius = (int) (mItemWidth * (4 / 78.5));
        this.mSelectedListener = mSelectedListener;

        // The top strip is (int) (8 * 225 / 78.5) = 22px and the bottom bar is 91px. Each params
        // object is shared by all tiles.
        mIvTopPicBgParams = new RelativeLayout.LayoutParams(mItemWidth, (int) (8 * mItemWidth / 78.5));
        mIvFirstPicBgParams = new RelativeLayout.LayoutParams(mItemWidth, (int) (32 * mItemWidth / 78.5));
        // The listener is assigned before initData, because initData reports the first selection
        // through it.
        initView(context);
        initData();
    }


    private void initView(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
    }

    private void initData() {
        count = 0;
        ArrayList<ShareData.Source> sourceList = new ArrayList<>();
        boolean miniCodeSet = false;
        for (int i = 0; i < mPanelData.sourceList.size(); i++) {
            ShareData.Source source = mPanelData.sourceList.get(i);
            // A source with no title and no media is dropped. It is neither counted nor shown.
            if (TextUtils.isEmpty(source.title) && (source.selectMedia == null || source.selectMedia.size() == 0)) {
                continue;
            }
            count++;
            // index is the 1-based position in the unfiltered sourceList, so dropped sources leave
            // gaps. For example, keeping entries 0 and 2 gives "1" and "3".
            source.index = i + 1 + "";
            source.isSelected = true;
            if (source.selectMedia != null && source.selectMedia.size() > 0) {
                // Only the first kept source with media gets showMiniCode, unless its media is a
                // single video (type 1). In that case the next such source is tried.
                if (!miniCodeSet) {
                    // media type 1 is video
                    boolean firstMediaIsVideo =
                            source.selectMedia.size() == 1 && source.selectMedia.get(0).getType() == 1;
                    if (!firstMediaIsVideo) {
                        source.showMiniCode = true;
                        miniCodeSet = true;
                    }
                }
            }
            sourceList.add(source);
        }
        // All kept sources start selected, and the listener hears about them before the adapter is
        // attached.
        selectedSource.addAll(sourceList);
        if (mSelectedListener != null) {
            mSelectedListener.selectedInfo(sourceList, count);
        }
        sourceAdapter = new SourceAdapter(sourceList);
        setAdapter(sourceAdapter);

        sourceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The handler indexes sourceList, the same list the adapter shows, so click positions
            // match.
            ShareData.Source mSource = sourceList.get(position);
            // Keeps at least one source selected. The toast appears only when there is more than
            // one tile.
            if (selectedSource.size() == 1 && mSource.isSelected) {//最后一项始终为选中，切记！
                if (sourceList.size() > 1) {
                    ToastUtils.showShort("至少选择一组图文");
                }
                return;
            }
            mSource.isSelected = !mSource.isSelected;
            selectedSource.clear();
            boolean miniCodeIsSet = false;
            // Recomputes the flags over the whole list. showMiniCode is cleared everywhere, then
            // set on the first selected source whose media is not a lone video. Selected sources
            // get index j + 1 from their position in the shown list, while deselected sources keep
            // their old value.
            for (int j = 0; j < sourceList.size(); j++) {
                ShareData.Source source = sourceList.get(j);
                source.showMiniCode = false;
                if (source.isSelected) {
                    if (source.selectMedia != null && source.selectMedia.size() > 0) {
                        if (!miniCodeIsSet) {
                            boolean firstMediaIsVideo =
                                    source.selectMedia.size() == 1
                                            && source.selectMedia.get(0).getType() == 1;
                            if (!firstMediaIsVideo) {
                                source.showMiniCode = true;
                                miniCodeIsSet = true;
                            }
                        }
                    }
                    source.index = j + 1 + "";
                    selectedSource.add(source);
                }
            }
            // Rebinds all tiles so that selectors, bars and numbers reflect the new flags.
            adapter.notifyDataSetChanged();
            if (mSelectedListener != null) {
                mSelectedListener.selectedInfo(selectedSource, count);
            }
        });
    }

    public void setCurMarkingSwitchType(CurMarkingSwitchTypeListener mCurMarkingSwitchTypeListener) {
        this.mCurMarkingSwitchTypeListener = mCurMarkingSwitchTypeListener;
    }

    public void refreshView(String type) {
        if (sourceAdapter != null) {
            // Swaps in a type source that returns the given type, then rebinds. Before the adapter
            // exists this does nothing.
            setCurMarkingSwitchType(() -> type);
            sourceAdapter.notifyDataSetChanged();
        }
    }

    public class SourceAdapter extends BaseQuickAdapter<ShareData.Source, BaseViewHolder> {

        public SourceAdapter(List<ShareData.Source> list) {
            super(R.layout.item_share_main_pic, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareData.Source item) {
            // The first tile gets a 16dp start margin, every tile gets an 8dp end margin, and the
            // last one gets 16dp instead.
            RecyclerView.LayoutParams manager = new RecyclerView.LayoutParams(mItemWidth, mItemHeight);
            if (helper.getAdapterPosition() == 0) {
                manager.setMarginStart(mItemMarginStart);
            }
            manager.setMarginEnd(mItemMarginEnd);
            if (helper.getAdapterPosition() == mData.size() - 1) {
                manager.setMarginEnd(mItemMarginStart);
            }
            helper.itemView.setLayoutParams(manager);

            ImageView ivTop = helper.itemView.findViewById(R.id.iv_top);
            ImageView ivPic = helper.itemView.findViewById(R.id.iv_pic);
            ImageView ivSelector = helper.itemView.findViewById(R.id.iv_selector);
            ImageView ivVideoPlay = helper.itemView.findViewById(R.id.iv_video_play);
            //第一张底部Bar
            ImageView ivFirstPicBg = helper.itemView.findViewById(R.id.iv_first_pic_bg);
            TextView tvNum = helper.itemView.findViewById(R.id.tv_num);
            ivTop.setVisibility(View.VISIBLE);
            ivTop.setLayoutParams(mIvTopPicBgParams);
            ivVideoPlay.setVisibility(GONE);
            ivSelector.setSelected(item.isSelected);
            // The selector is hidden when there is a single tile, since it could never be
            // deselected.
            ivSelector.setVisibility(mData.size() > 1 ? VISIBLE : GONE);

            mIvFirstPicBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ivFirstPicBg.setLayoutParams(mIvFirstPicBgParams);

            // The bar needs a flagged, selected source that has media and a type source to be set.
            // It shows only when the marking-switch preference is on (true when unset), the type
            // is not "4" and the media is not a lone video. Type "5" picks one drawable and any
            // other type picks the price variant.
            if (item.showMiniCode && item.isSelected && item.selectMedia != null && item.selectMedia.size() > 0
                    && mCurMarkingSwitchTypeListener != null) {
                boolean isOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);
                String type = mCurMarkingSwitchTypeListener.getType();
                boolean firstMediaIsVideo = item.selectMedia.size() == 1 && item.selectMedia.get(0).getType() == 1;
                if (isOpen && !"4".equals(type) && !firstMediaIsVideo) {
                    ivFirstPicBg.setVisibility(VISIBLE);
                    ImageLoader.getInstance().displayImage(mContext, "5".equals(type)
                            ? R.drawable.bg_share_panel_first_main
                            : R.drawable.bg_share_panel_first_main_price, ivFirstPicBg, false);
                } else {
                    ivFirstPicBg.setVisibility(GONE);
                }
            } else {
                ivFirstPicBg.setVisibility(GONE);
            }

            if (item.selectMedia != null && item.selectMedia.size() > 0) {
                // The badge shows the number of media items in the group.
                tvNum.setText(String.format("%s", item.selectMedia.size()));
                String urls = null;
                LocalMedia media = item.selectMedia.get(0);
                // For a video first item, the preview prefers the second media's path, then the
                // video thumbnail, then the video's own path. For example, [video, image] shows
                // the image with the play icon.
                if (media.getType() == 1) {
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    if (item.selectMedia.size() > 1) {
                        urls = item.selectMedia.get(1).getRealPath();
                    } else if (!TextUtils.isEmpty(media.getVideoThumb())) {
                        urls = media.getVideoThumb();
                    } else {
                        urls = media.getRealPath();
                    }
                } else {
                    urls = media.getRealPath();
                }

                // A local scheme prefix is removed, leaving the plain path.
                if (urls.startsWith("http://local")) {
                    urls = urls.replace("http://local", "");
                } else if (urls.startsWith("https://local")) {
                    urls = urls.replace("https://local", "");
                }
                ImageLoader.getInstance().displayRoundImage(mContext, urls, ivPic, mItemRadius);
            } else {
                // With no media, the badge is cleared and a placeholder is drawn center-cropped
                // with rounded corners through Glide.
                tvNum.setText("");
                Glide.with(mContext).load(R.drawable.ic_content_img)
                        .transform(new CenterCrop(), new RoundedCorners(mItemRadius))
                        .into(ivPic);
            }
        }
    }

}
