/*
 * Shows one album's media in a four-column grid with drag-to-check selection, and forwards almost
 * all selection state to an OnSelectImageListViewUIListener. onViewCreated builds the grid,
 * creates that listener and the RecyclerViewBaseAdapter, and links them to each other. Most public
 * methods read mRecyclerView or the listener, so they need onViewCreated to have run first. Before
 * that, those fields are null. Image and video selection arrays are pushed in and read back
 * through the listener. The refresh paths recount through the listener and then rebind the whole
 * adapter. setItems sets up the sliding gesture, records the album and hands the items over, while
 * lifecycle callbacks report to FragmentTrackHelper.
 */
package com.draterex.selectimage.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.selectimage.entity.Album;
import com.draterex.selectimage.entity.Item;
import com.draterex.world.R;
import com.elronor.gallery.view.widget.GridSpacingItemDecoration;
import com.elronor.gallery.view.widget.MyItemAnimator;
import com.elronor.gallery.view.widget.SlidingCheckLayout;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectionFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the Album parcelable.
     */
    public static final String EXTRA_ALBUM = "extra_album";

    private RecyclerView mRecyclerView;
    private SlidingCheckLayout mSlidingCheckLayout;

    /**
     * Created in onViewCreated; it binds rows through the listener below and is what every refresh
     * method notifies.
     */
    private RecyclerViewBaseAdapter recyclerViewBaseAdapter;
    private OnSelectImageListViewUIListener onSelectImageListViewUIListener;

    //当前模式
    protected int selectMode = 1;
    /**
     * Album positions seen by loadData, kept without duplicates; the contains check is a linear
     * scan.
     */
    private List<Integer> ids = new ArrayList<>();


    /**
     * Delegates straight to the listener, so it throws if called before onViewCreated has created
     * it.
     */
    public void setImageArrays(ArrayList<ItemStatus> images) {
        onSelectImageListViewUIListener.setImageArrays(images);
    }
    public void setVideoArrays(ArrayList<ItemStatus> videos) {
        onSelectImageListViewUIListener.setVideoArrays(videos);
    }

    /**
     * Builds the fragment with the album stored as a parcelable argument.
     */
    public static MediaSelectionFragment newInstance(Album album) {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_select, container, false);
        return view;
    }

    public void setCountMap(ArrayMap<String, Integer> countMap){
        onSelectImageListViewUIListener.setCountMap(countMap);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid id comes from the home module's R class, not this module's R.
        mRecyclerView = view.findViewById(com.elronor.home.R.id.recyclerView);
        mSlidingCheckLayout = view.findViewById(R.id.scl);
        mRecyclerView.setHasFixedSize(true);
        // The decoration's span of 4 must match the GridLayoutManager span below, or the 2dp gaps
        // will be laid out for the wrong column count.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(DragonApplication.getInstance(), 2), false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Replaces the default animator with MyItemAnimator.
        mRecyclerView.setItemAnimator(new MyItemAnimator());
        // The listener and adapter are created in this order because the adapter takes the
        // listener to bind rows, and the listener is then given the adapter so it can notify it of
        // changes.
        onSelectImageListViewUIListener = new OnSelectImageListViewUIListener();
        recyclerViewBaseAdapter = new RecyclerViewBaseAdapter(getContext(), onSelectImageListViewUIListener);
        onSelectImageListViewUIListener.setAdapter(recyclerViewBaseAdapter);
        mRecyclerView.setAdapter(recyclerViewBaseAdapter);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Adds the listener rather than replacing it, so removal needs the same instance passed to
     * removeOnScrollListener.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener){
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener){
        mRecyclerView.removeOnScrollListener(onScrollListener);
    }

    /**
     * Adds 1 to turn the last visible index into a count of items up to it. With 100 items, last
     * index 95 gives 96 > 95, which is true, while index 94 gives 95 > 95, which is false. So more
     * loading is asked for once one of the final five cells is visible. With nothing laid out the
     * index is -1, giving 0 > count - 5, which is true for an empty adapter.
     */
    public boolean isLoadMore(){
        int lastVisibleItemPosition = ((GridLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition()+1;
        int count = recyclerViewBaseAdapter.getItemCount();
        if(lastVisibleItemPosition > count - 5){
            return true;
        }
        return false;
    }




    /**
     * Gives the album to the listener and remembers its position once.
     */
    public void loadData(Album album) {
        onSelectImageListViewUIListener.setParameter(album);
        if(!ids.contains(album.position)) {
            ids.add(album.position);
        }
    }

    public void setOnPhotoSelectChangedListener(OnSelectImageListViewUIListener.OnPhotoSelectChangedListener onPhotoSelectChangedListener) {
        onSelectImageListViewUIListener.setOnPhotoSelectChangedListener(onPhotoSelectChangedListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Only rows that currently have a bound holder are updated; the holder lookup returns null for
     * the others, and they are skipped.
     */
    public void onItemChange(List<ItemStatus> itemStatuses) {
        for (int i = 0; i < itemStatuses.size(); i++) {
            ItemStatus itemStatus = itemStatuses.get(i);
            ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(itemStatus.position);
            if (viewHolder != null) {
                onSelectImageListViewUIListener.notifyCheckChanged(viewHolder, itemStatus);
            }
        }
    }

    public ArrayList<ItemStatus> getImageArrays() {
       return onSelectImageListViewUIListener.getImageArrays();
    }

    public ArrayList<ItemStatus> getVideoArrays() {
        return onSelectImageListViewUIListener.getVideoArrays();
    }


    /**
     * The result is delivered through the callback, not returned.
     */
    public void getSelectedImages(OnSelectImageListViewUIListener.OnSelectImagesCallback onSelectImagesCallback) {
        onSelectImageListViewUIListener.getSelectedImages(onSelectImagesCallback);
    }

    public void getSelectedImages(Item clickItem, OnSelectImageListViewUIListener.OnSelectImagesCallback onSelectImagesCallback) {
        onSelectImageListViewUIListener.getSelectedImages(clickItem, onSelectImagesCallback);
    }

    /**
     * Replaces both selection arrays, then recounts before asking the adapter to rebind every row.
     */
    public void setSelectArrays(UpdateMessageHandler.SelectArrays selectArrays) {
        onSelectImageListViewUIListener.setImageArrays(selectArrays.getImageArrays());
        onSelectImageListViewUIListener.setVideoArrays(selectArrays.getVideoArrays());
        onSelectImageListViewUIListener.refreshCount();
        recyclerViewBaseAdapter.notifyDataSetChanged();
    }

    public void refresh(){
        onSelectImageListViewUIListener.refreshCount();
        recyclerViewBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Kept here as well as in the listener so that getCameraPath can answer without the listener.
     */
    private String mCameraPath;

    public void setCameraPath(String cameraPath) {
        mCameraPath = cameraPath;
        onSelectImageListViewUIListener.setCameraPath(mCameraPath);
    }

    public String getCameraPath() {
        return mCameraPath;
    }

    /**
     * Unlike setItems, this leaves the sliding setup and the recorded album positions as they are.
     */
    public void addItems(List<Item> items) {
        onSelectImageListViewUIListener.addData(items, recyclerViewBaseAdapter);
    }

    public void setItems(List<Item> items, final Album album) {
        // Drag-to-check is on only when more than one item may be picked and selectMode is 1. For
        // example, a maxSelectNum of 1 disables it.
        mSlidingCheckLayout.setSlidingEnable(album.maxSelectNum > 1 && selectMode == 1);
        mSlidingCheckLayout.setOnSlidingPositionListener(new SlidingCheckLayout.OnSlidingPositionListener() {
            @Override
            public void onSlidingPosition(int position) {
                // With the camera shown, cell 0 is the camera tile and is never checked by
                // dragging.
                if(album.showCamera && position == 0){
                    return;
                }
                // The holder is null for positions not on screen, and it is passed to
                // changeCheckboxState as is.
                ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                onSelectImageListViewUIListener.changeCheckboxState(position,true,viewHolder);
            }

            @Override
            public void onSlidingRangePosition(int start,int end) {
                // If either end of the range is the camera cell, the whole range is ignored. For
                // example, start 0 and end 7 checks nothing.
                if(album.showCamera && (start == 0 || end ==0)){
                    return;
                }
                // The end is inclusive: start 3 and end 6 checks positions 3, 4, 5 and 6.
                for (int i = start; i < end+1; i++) {
                    ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                    onSelectImageListViewUIListener.changeCheckboxState(i,true,viewHolder);
                }
            }
        });
        // The album is handed to the listener before setData binds the new items.
        loadData(album);
        onSelectImageListViewUIListener.setData(items, recyclerViewBaseAdapter);
    }

    public void notifyDataSetChanged() {
        recyclerViewBaseAdapter.notifyDataSetChanged();
    }

    public List<Item> getItems() {
       return onSelectImageListViewUIListener.getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The remaining overrides only add FragmentTrackHelper analytics calls around the default
        // lifecycle behaviour.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
