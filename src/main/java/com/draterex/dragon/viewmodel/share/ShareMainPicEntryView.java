/*
 * Shows the share panel's main images as a horizontal strip of square tiles, each with a selection
 * toggle, and reports the current selection to a PicSelectedListener. The constructor computes
 * sizes. initView then installs a RecyclerViewBaseAdapter driven by one
 * OnUpdateListViewUIListener. initData builds the URL list, passes it to that listener and seeds
 * mUrlsMap with one MainPicItem per URL. Each tap toggles a tile, rewrites its map entry and
 * rebuilds selectedUrl in the map's insertion order, and a guard keeps at least one tile selected.
 * When a video is present it is treated as the tile at position 0, and refreshView supplies the
 * marking type that picks the bottom-bar image of the first selected picture.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.imageloader.ImageLoader;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareMainPicEntryView extends RecyclerView {

    private final ShareData mPanelData;
    private int mItemWidth;
    private RecyclerViewBaseAdapter mRecyclerViewBaseAdapter;
    private ArrayList<String> mUrls;
    private OnUpdateListViewUIListener<String> mShareMainListener;
    private final int mItemRadius;
    private int mItemMarginStart;
    private final int mItemMarginEnd;
    private final PicSelectedListener mSelectedListener;
    /**
     * Selection state per URL. Insertion order follows mUrls, and a repeated URL shares a single
     * entry.
     */
    private LinkedHashMap<String, MainPicItem> mUrlsMap;
    /**
     * URLs that are currently selected, in map order. It starts as every URL and is rebuilt on
     * each tap.
     */
    private ArrayList<String> selectedUrl = new ArrayList<>();
    /**
     * Cleared once the first non-video tile is bound, so only that tile receives the initial
     * bottom-bar flag.
     */
    boolean isFirstInit = true;
    private boolean mHasVideo;
    /**
     * Whether the video tile is selected. setData sets it to true when a video exists, and taps on
     * position 0 update it.
     */
    private boolean mSelectedVideo;
    private CurMarkingSwitchTypeListener mCurMarkingSwitchTypeListener;
    /**
     * A single params object shared by every tile's bottom bar, sized once in the constructor.
     */
    private final RelativeLayout.LayoutParams mIvFirstPicBgParams;


    public ShareMainPicEntryView(Context context, ShareData mPanelData, PicSelectedListener mSelectedListener) {
        super(context);
        this.mPanelData = mPanelData;
        // Four tiles fit after 60dp is taken from the dialog width. For example, a 1080px dialog
        // at density 3 gives (1080 - 180) / 4 = 225px.
        mItemWidth = (ScreenUtils.dialogCustomWidth(context) - ScreenUtils.dip2px(context, 60)) / 4;
        mItemMarginStart = ScreenUtils.dip2px(context, 16);
        mItemMarginEnd = ScreenUtils.dip2px(context, 8);
        mItemRadius = ScreenUtils.dip2px(context, 4);
        // The listener must be assigned before initData runs, because setData reports the initial
        // selection through it.
        this.mSelectedListener = mSelectedListener;
        // Bar height is 32/78.5 of the tile width, so a 225px tile gives (int) (32 * 225 / 78.5) =
        // 91px.
        mIvFirstPicBgParams = new RelativeLayout.LayoutParams(mItemWidth, (int) (32 * mItemWidth / 78.5));
        initView(context);
        initData();
    }


    public int getmItemWidth() {
        return mItemWidth;
    }

    private void initView(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        // The adapter delegates binding and counting to this listener, which must exist before
        // initData calls setData on it.
        mShareMainListener = getShareMainPicListener();
        mRecyclerViewBaseAdapter = new RecyclerViewBaseAdapter(context, mShareMainListener);
        setAdapter(mRecyclerViewBaseAdapter);

    }

    private void initData() {
        //需要加载的图片引用
        mUrls = new ArrayList<>();
        mUrlsMap = new LinkedHashMap<>();
        // A video exists if either videoImg or videoURL is non-empty. videoImg is prepended only
        // when there is at least one selected image and it differs from the first one, so the same
        // image is not shown twice.
        if (!TextUtils.isEmpty(mPanelData.videoImg) || !TextUtils.isEmpty(mPanelData.videoURL)) {
            mHasVideo = true;
            if (mPanelData.mSelectedImg.size() >= 1 && !mPanelData.videoImg.equals(mPanelData.mSelectedImg.get(0))) {
                mUrls.add(mPanelData.videoImg);
            }
        }
        mUrls.addAll(mPanelData.mSelectedImg);
        // Every URL starts out selected.
        selectedUrl.addAll(mUrls);
        // setData stores the list and also fires the first selectedInfo callback, with all URLs
        // passed as both the full list and the selected list.
        mShareMainListener.setData(mUrls);

        mRecyclerViewBaseAdapter.notifyDataSetChanged();

        // For example, [v, a, b] with a video gives v: (selected, 0, isVideo), a: (selected, 1),
        // b: (selected, 2). A duplicate URL overwrites its earlier entry.
        for (int i = 0; i < mUrls.size(); i++) {
            MainPicItem mainPicItem = new MainPicItem(true, i);
            if (mHasVideo && i == 0) {
                mainPicItem.isVideo = true;
            }
            mUrlsMap.put(mUrls.get(i), mainPicItem);
        }
    }

    public void setCurMarkingSwitchType(CurMarkingSwitchTypeListener curMarkingSwitchTypeListener) {
        this.mCurMarkingSwitchTypeListener = curMarkingSwitchTypeListener;
    }

    /**
     * Replaces the marking-type source with one that returns the given type, then rebinds every
     * tile. Before the adapter exists this does nothing.
     */
    public void refreshView(String type) {
        if (mRecyclerViewBaseAdapter != null) {
            setCurMarkingSwitchType(new CurMarkingSwitchTypeListener() {
                @Override
                public String getType() {
                    return type;
                }
            });
            mRecyclerViewBaseAdapter.notifyDataSetChanged();
        }
    }

    interface CurMarkingSwitchTypeListener {
        String getType();
    }

    /**
     * Builds the listener that binds each tile, handles its taps and supplies the list size and
     * layout id to the adapter.
     */
    private OnUpdateListViewUIListener<String> getShareMainPicListener() {
        return new OnUpdateListViewUIListener<String>() {
            @Override
            public void onUpdateUI(Context context, com.draterex.base.list.ViewHolder holder, int position) {
                // Square tiles. The first tile gets a 16dp start margin, every tile gets an 8dp
                // end margin, and the last one gets 16dp instead, so both outer edges are padded
                // equally.
                RecyclerView.LayoutParams manager = new RecyclerView.LayoutParams(mItemWidth, mItemWidth);
                if (position == 0) {
                    manager.setMarginStart(mItemMarginStart);
                }
                manager.setMarginEnd(mItemMarginEnd);
                if (position == mList.size() - 1) {
                    manager.setMarginEnd(mItemMarginStart);
                }
                holder.itemView.setLayoutParams(manager);

                ImageView ivPic = holder.itemView.findViewById(R.id.iv_pic);
                ImageView ivSelector = holder.itemView.findViewById(R.id.iv_selector);
                ImageView ivVideoPlay = holder.itemView.findViewById(R.id.iv_video_play);
                //第一张底部Bar
                ImageView ivFirstPicBg = holder.itemView.findViewById(R.id.iv_first_pic_bg);

                ivVideoPlay.setVisibility(GONE);

                String url = mList.get(position);
                // State comes from mUrlsMap rather than from the view, so a recycled holder is
                // reset from the stored selection.
                MainPicItem item = mUrlsMap.get(url);
                if (item != null) {
                    ivSelector.setSelected(item.isSelected);
                    // With a single tile the selector is hidden, because that tile can never be
                    // deselected.
                    ivSelector.setVisibility(mList.size() > 1 ? VISIBLE : GONE);
                    // The video flag is derived again from the position on every bind.
                    if (mHasVideo && position == 0) {
                        ivVideoPlay.setVisibility(View.VISIBLE);
                        item.isVideo = true;
                    } else {
                        item.isVideo = false;
                    }

                    //第一张显示Bar
                    if (isFirstInit) {
                        // A video at position 0 leaves isFirstInit set, so the next tile bound
                        // takes the flag instead.
                        if (!item.isVideo) {
                            item.isFirstLoad = true;
                            isFirstInit = false;
                        }
                    }

                    mIvFirstPicBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ivFirstPicBg.setLayoutParams(mIvFirstPicBgParams);

                    // The bar shows only on the flagged, selected, non-video tile, and only when
                    // the marking-switch preference is on (true when unset) and the type is not
                    // "4". Type "5" picks one drawable and any other type picks the price variant.
                    // Without a type listener, the bar's visibility is not changed here.
                    if (item.isFirstLoad && ivSelector.isSelected() && !item.isVideo) {
                        if (mCurMarkingSwitchTypeListener != null) {
                            boolean isOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);
                            String type = mCurMarkingSwitchTypeListener.getType();
                            if (isOpen && !"4".equals(type)) {
                                ivFirstPicBg.setVisibility(VISIBLE);
                                ImageLoader.getInstance().displayImage(context, "5".equals(type)
                                        ? R.drawable.bg_share_panel_first_main
                                        : R.drawable.bg_share_panel_first_main_price, ivFirstPicBg, false);
                            } else {
                                ivFirstPicBg.setVisibility(GONE);
                            }
                        }
                    } else {
                        ivFirstPicBg.setVisibility(GONE);
                    }
                }

                //缩略图列表与数据一一对应时优先使用缩略图
                if (mPanelData != null && mPanelData.mThumbImgList != null && mPanelData.mThumbImgList.size() > 0 && mPanelData.mThumbImgList.size() == mList.size()) {
                    // A thumbnail with a local scheme prefix is cut down to its path. A path under
                    // /storage/emulated is replaced by the full-size URL at the same position.
                    String urls = mPanelData.mThumbImgList.get(position);
                    if (urls.startsWith("http://local")) {
                        urls = urls.replace("http://local", "");
                    } else if (urls.startsWith("https://local")) {
                        urls = urls.replace("https://local", "");
                    } else if (urls.startsWith("/storage/emulated")) { //本地文件使用原地址
                        urls = url;
                    }
                    ImageLoader.getInstance().displayRoundImage(context, urls, ivPic, mItemRadius);
                } else {
                    // Without a thumbnail list that matches one-to-one, the tile loads its own
                    // URL.
                    ImageLoader.getInstance().displayRoundImage(context, mList.get(position), ivPic, mItemRadius);
                }

                holder.itemView.setOnClickListener(v -> {
                    //至少保留一项选中
                    if (selectedUrl.size() == 1 && ivSelector.isSelected()) {//最后一项始终为选中，切记！
                        // The toast appears only when there is more than one tile. With a single
                        // tile the tap is silently ignored.
                        if (mList.size() > 1) {
                            ToastUtils.showShort("至少选择1张图片或1个视频哦~");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    ivSelector.setSelected(!ivSelector.isSelected());

                    // A new item replaces the old entry. LinkedHashMap.put on an existing key
                    // keeps the key's position, so the order stays that of mUrls.
                    MainPicItem mainPicItem = new MainPicItem(ivSelector.isSelected(), position);
                    // For the video tile, the new selection is copied into mSelectedVideo for the
                    // callback.
                    if (mHasVideo && position == 0) {
                        mSelectedVideo = ivSelector.isSelected();
                        mainPicItem.isVideo = true;
                    }
                    mUrlsMap.put(url, mainPicItem);
                    if (mSelectedListener != null) {
                        // selectedUrl is rebuilt only when a listener exists.
                        selectedUrl.clear();
                        if (!ivSelector.isSelected()) {
                            ivFirstPicBg.setVisibility(GONE);
                        }
                        boolean[] hasFirstShow = {false};
                        // Clears every isFirstLoad, then flags the first selected non-video entry
                        // in map order and triggers a rebind so the bar moves there. For example,
                        // deselecting a in [v, a, b] moves the bar to b.
                        for (String key : mUrlsMap.keySet()) {
                            MainPicItem item1 = mUrlsMap.get(key);
                            if (item1 == null) continue;
                            item1.isFirstLoad = false;
                            if (item1.isSelected) {
                                selectedUrl.add(key);
                                if (!hasFirstShow[0] && !item1.isVideo) {
                                    mRecyclerViewBaseAdapter.notifyDataSetChanged();
                                    item1.isFirstLoad = true;
                                    hasFirstShow[0] = true;
                                }
                            }
                        }

                        // Reports the full URL list, the rebuilt selection and the video state.
                        mSelectedListener.selectedInfo(mUrls, selectedUrl, mHasVideo, mSelectedVideo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            @Override
            public void setData(List<String> list) {
                // Besides storing the list, this counts an existing video as selected and reports
                // every URL as selected. The casts require an ArrayList, which initData passes.
                mList = list;
                if (mSelectedListener != null) {
                    if (mHasVideo) {
                        mSelectedVideo = true;
                    }
                    mSelectedListener.selectedInfo((ArrayList<String>) mList, (ArrayList<String>) mList, mHasVideo, mSelectedVideo);
                }
            }

            @Override
            public void setCount(int count) {

            }

            @Override
            public int getCount() {
                // The count is the list size, and setCount ignores its argument.
                return mList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // Every tile uses the same layout resource id as its view type.
                return R.layout.item_share_main_pic;
            }
        };
    }

    public interface PicSelectedListener {
        void selectedInfo(ArrayList<String> mUrls, ArrayList<String> selectedUrl, boolean hasVideo, boolean isSelectedVideo);
    }

    /**
     * Selection state for one URL. isSelected and index are set only in the constructor, so a
     * toggle replaces the item instead of changing it.
     */
    public class MainPicItem {

        private boolean isSelected;
        private int index;
        public boolean isVideo;
        public boolean isFirstLoad;

        MainPicItem(boolean isSelected, int index) {
            this.isSelected = isSelected;
            this.index = index;
        }
    }
}
