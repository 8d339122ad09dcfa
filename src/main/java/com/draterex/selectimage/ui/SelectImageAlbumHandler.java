/*
 * Runs a drop-down album picker panel inside a host screen. It builds a RecyclerView of albums
 * driven by OnAlbumListViewUIListener and a count map passed in, opens and closes the panel with
 * slide, fade and arrow-rotation animations, and reports a tapped album to an
 * OnAlbumSelectListener. The animations are loaded lazily on the first show or hide and then
 * reused. The selection is delivered in a posted Runnable, after hiding has started.
 */
package com.draterex.selectimage.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.selectimage.entity.Album;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAlbumHandler implements OnAlbumListViewUIListener.OnItemClickListener {

    private final Context mContext;
    private final ViewHolder mViewHolder;
    /**
     * 0 means images and 1 means videos; any other value means both, judging by the empty-text
     * choices.
     */
    private final int mType;
    private RecyclerView recyclerView;
    private OnAlbumListViewUIListener onAlbumListViewUIListener;
    private RecyclerViewBaseAdapter adapter;
    private OnAlbumSelectListener onAlbumSelectListener;
    private Animation animationTopIn,animationTopOut,animationFadeout,animationFadeIn,animationRotateIn,animationRotateOut;
    /**
     * Arrow view next to the album title; it rotates in on show and out on hide.
     */
    private final View mArrow;

    /**
     * Reports whether the whole panel root is visible, not just the list.
     */
    public boolean isShow() {
        return mViewHolder.getConvertView().getVisibility() == View.VISIBLE;
    }


    /**
     * rootParent is the panel root and view is the arrow to rotate; map is handed to the row
     * listener as the count source.
     */
    public SelectImageAlbumHandler(ArrayMap<String, Integer> map, Activity activity, int type, View rootParent, View view) {
        mContext = activity;
        mType = type;
        mArrow = view;

        mViewHolder = new ViewHolder(rootParent, activity);
        recyclerView = (RecyclerView) mViewHolder.getView(com.draterex.world.R.id.album_recyclerView);

        // Tapping the root outside any row closes the panel.
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // The empty-state text leads to startEmptyImageActivity, which currently only hides the
        // panel.
        mViewHolder.setOnClickListener(com.draterex.world.R.id.tv_empty, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmptyImageActivity();
            }
        });
        onAlbumListViewUIListener = new OnAlbumListViewUIListener(type, map);
        adapter = new RecyclerViewBaseAdapter(activity, onAlbumListViewUIListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Clicks on rows come back to onItemClick in this class.
        onAlbumListViewUIListener.setOnItemClickListener(this);
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener onAlbumSelectListener) {
        this.onAlbumSelectListener = onAlbumSelectListener;
    }

    public OnAlbumSelectListener getOnAlbumSelectListener() {
        return onAlbumSelectListener;
    }

    /**
     * position is not used; the current album is marked by its id, and every row is rebound before
     * the panel shows.
     */
    public void show(Album album, int position) {
        adapter.notifyDataSetChanged();
        onAlbumListViewUIListener.setFolderId(album.getId());

        // The three opening animations are loaded together, so checking one of them is enough.
        if(animationTopIn == null){
            animationTopIn = AnimationUtils.loadAnimation(mContext, com.elronor.home.R.anim.anim_top_in);
            animationFadeIn = AnimationUtils.loadAnimation(mContext, com.elronor.home.R.anim.anim_fade_in);
            animationRotateIn = AnimationUtils.loadAnimation(mContext, com.draterex.world.R.anim.anim_rotate_in);
        }
        // Made visible before the animations start, because a gone view would not show them.
        mViewHolder.getConvertView().setVisibility(View.VISIBLE);
        mViewHolder.getView(com.draterex.world.R.id.album_item).startAnimation(animationTopIn);
        mViewHolder.getConvertView().startAnimation(animationFadeIn);
        mArrow.startAnimation(animationRotateIn);
        animationRotateIn.setFillAfter(true); // 设置保持动画最后的状态
    }

    /**
     * Marks the album at index, which must be within the listener's data, by its display name for
     * mType rather than by its id as show does.
     */
    public void setSelection(int index) {
        onItemSelected(index);
    }

    private void onItemSelected(int index) {
        Album entity = onAlbumListViewUIListener.getData().get(index);
        String displayName = entity.getDisplayName(mType);
        onAlbumListViewUIListener.setFolderId(displayName);
    }

    /**
     * Same empty-state logic as in SelectDirActivity, keyed on mType.
     */
    protected void initData(int size) {
        if (size == 0) {
            mViewHolder.setVisible(com.draterex.world.R.id.tv_empty, true);
            switch (mType) {
                case 1:// 视频
                    mViewHolder.setText(com.draterex.world.R.id.tv_empty, mContext.getString(com.draterex.world.R.string.picture_no_video));
                    break;
                case 0:// 图片
                    mViewHolder.setText(com.draterex.world.R.id.tv_empty, mContext.getString(com.draterex.world.R.string.picture_no_photo));
                    break;
                default:
                    mViewHolder.setText(com.draterex.world.R.id.tv_empty, mContext.getString(com.draterex.world.R.string.picture_no_data));
                    break;
            }
        }
    }

    /**
     * Hides first, then posts the work so the callback runs on a later pass of the UI thread. The
     * album is looked up at run time, so the data must still hold position then.
     */
    @Override
    public void onItemClick(final int position) {
        hide();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Album folder = onAlbumListViewUIListener.getData().get(position);
                // Only the "all" album gets its capture count raised before it is reported.
                if (folder.isAll()) {
                    folder.addCaptureCount();
                }

                if(onAlbumSelectListener !=null){
                    onAlbumSelectListener.onAlbumSelected(position,folder);
                }
            }
        });
    }

    /**
     * Only hides the panel; the name, list and id are not read.
     */
    private void startImageGridActivity(String folderName, List<LocalMedia> images, String folderId) {
        hide();
    }

    /**
     * Type 0 and type 1 get a "lately" folder name; other types keep an empty name.
     */
    private void startEmptyImageActivity(){
        ArrayList<LocalMedia> localMediaList = new ArrayList<>();
        String folderName = "";
        switch (mType) {
            case 0:
                folderName = mContext.getString(com.draterex.world.R.string.picture_lately_image);
                break;
            case 1:
                folderName = mContext.getString(com.draterex.world.R.string.picture_lately_video);
                break;
        }
        startImageGridActivity(folderName,localMediaList,"");
    }

    /**
     * The closing animations are loaded once and reused, and the panel is set to gone right after
     * they start.
     */
    public void hide() {
        if(animationTopOut == null){
            animationTopOut = AnimationUtils.loadAnimation(mContext, com.elronor.home.R.anim.anim_top_out);
            animationFadeout = AnimationUtils.loadAnimation(mContext, com.draterex.world.R.anim.anim_fade_out);
            animationRotateOut = AnimationUtils.loadAnimation(mContext, com.draterex.world.R.anim.anim_rotate_out);
        }
        animationRotateOut.setFillAfter(true); // 设置保持动画最后的状态
        mViewHolder.getView(com.draterex.world.R.id.album_item).startAnimation(animationTopOut);
        mViewHolder.getConvertView().startAnimation(animationFadeout);
        mArrow.startAnimation(animationRotateOut);
        mViewHolder.getConvertView().setVisibility(View.GONE);
    }

    /**
     * list must not be null, because its size is read right after it is handed to the listener
     * together with the adapter.
     */
    public void setData(List<Album> list) {
        onAlbumListViewUIListener.setData(list,adapter);
        initData(list.size());
    }

    public List<Album> getData() {
        return onAlbumListViewUIListener.getData();
    }
}
