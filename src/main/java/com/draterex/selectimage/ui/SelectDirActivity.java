/*
 * Shows a list of albums and opens the chosen one in a media grid screen, then closes itself. The
 * album list is handed over through a static field that startSelectDirActivity sets before launch;
 * onCreate copies it and clears the field. If the system recreates the activity, the list is
 * restored instead from a key-value cache written in onSaveInstanceState. Media already selected
 * in the base class (selectMedias) are split into image and video lists and tallied per bucket
 * into mCountMap, which is given to the row listener. A row click passes its Album to
 * handleItemClick.
 */
package com.draterex.selectimage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.dragon.cache.mmkv.album.DefaultKVHandler;
import com.draterex.dragon.customizeInput.Service.ImageInputPictureImageGridActivity;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.ui.PictureBaseActivity;
import com.draterex.selectimage.entity.Album;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectDirActivity extends PictureBaseActivity implements View.OnClickListener {

    /**
     * Stays false unless a subclass sets it; when true, handleItemClick opens
     * ImageInputPictureImageGridActivity instead of SelectImageActivity.
     */
    protected boolean isInput;
    /**
     * Replaced in onCreate, either by a copy of mListFrom or by the cached list, and saved as JSON
     * in onSaveInstanceState.
     */
    protected ArrayList<Album> mList = new ArrayList<>();

    private ViewHolder mViewHolder;
    private RecyclerView recyclerView;
    private OnAlbumListViewUIListener onAlbumListViewUIListener;
    private OnDirListViewUIListener onDirListViewUIListener;
    private RecyclerViewBaseAdapter adapter;
    /**
     * Maps bucket id to the number of selected items in that bucket, plus totals under
     * Album.ALBUM_ID_VIDEO and Album.ALBUM_ID_ALL; refreshCount fills it before the row listener
     * receives it.
     */
    public ArrayMap<String, Integer> mCountMap = new ArrayMap<>();
    /**
     * Selected images in selection order; each entry's num is its 1-based rank among images only.
     */
    ArrayList<ItemStatus> mImageArrays = new ArrayList<>();

    ArrayList<ItemStatus> mVideoArrays = new ArrayList<>();

    /**
     * Static hand-off shared by all instances, so only one pending list can wait at a time; it
     * keeps the list referenced until the next onCreate without saved state consumes it.
     */
    protected static ArrayList<Album> mListFrom;

    /**
     * The album list does not go into the intent; it is parked in mListFrom before startActivity,
     * so the new instance can pick it up in onCreate.
     */
    public static void startSelectDirActivity(Context context, String checkBucketId, ArrayList<Album> mList, FunctionOptions options) {
        Intent intent = new Intent(context, SelectDirActivity.class);
        intent.putExtra("function_options", options);
        intent.putExtra("bucketId", checkBucketId);
        mListFrom = mList;
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag tells onCreate to read the cached list back on recreation, because mListFrom
        // will not be set then.
        outState.putBoolean("isSave", true);
        new DefaultKVHandler().update("key_dir_image_list", GsonFactory.getSingletonGson().toJson(mList));
    }

    /**
     * An empty cache leaves mList as it was; a hit replaces mList and deletes the key, so a later
     * launch does not reuse a stale list.
     */
    private void loadCache() {
        String list = new DefaultKVHandler().get("key_dir_image_list");
        if(!TextUtils.isEmpty(list)){
            mList = GsonFactory.getSingletonGson().fromJson(list, new TypeToken<List<Album>>() {
            }.getType());
            new DefaultKVHandler().delete("key_dir_image_list");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.draterex.world.R.layout.activity_select_dir);
        setStatusBarColor(com.elronor.home.R.color.select_image_black);
        String checkBucketId = getIntent().getStringExtra("bucketId");
        // Recreated instances restore from the cache, while fresh launches take the static
        // hand-off.
        if (savedInstanceState != null) {
            if(savedInstanceState.getBoolean("isSave")){
                loadCache();
            }
        } else {
            if (mListFrom != null) {
                mList = new ArrayList<>(mListFrom);
                // Cleared after copying so the static field does not keep the caller's list alive.
                mListFrom = null;
            }
        }

        if (selectMedias != null && selectMedias.size() > 0) {
            for (int i = 0; i < selectMedias.size(); i++) {
                LocalMedia item = selectMedias.get(i);
                ItemStatus itemStatus = new ItemStatus();

                itemStatus.type = item.getType();
                itemStatus.path = item.getPath();
                itemStatus.bucketId = item.getFolder();

                // Type 1 counts as video; every other type goes to the image list.
                if (item.getType() == 1) {
                    mVideoArrays.add(itemStatus);
                } else {
                    mImageArrays.add(itemStatus);
                    // Videos are subtracted so numbering skips them: selections [image, video,
                    // image] give nums 1 and 3 - 1 = 2.
                    itemStatus.num = i + 1 - mVideoArrays.size();
                }
            }
            // addCount adds on top of existing entries, so this must run only once per instance or
            // the counts double.
            refreshCount();
        }

        mViewHolder = new ViewHolder(findViewById(com.draterex.world.R.id.activity_dir_container), this);

        recyclerView = (RecyclerView) mViewHolder.getView(com.draterex.world.R.id.album_recyclerView);

        mViewHolder.setOnClickListener(com.draterex.world.R.id.tv_empty, this);

        mViewHolder.setOnClickListener(com.draterex.world.R.id.picture_tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Built after refreshCount so the map already holds the counts; type comes from the base
        // class.
        onDirListViewUIListener = new OnDirListViewUIListener(type, mCountMap, checkBucketId);
        onDirListViewUIListener.setOnItemClickListener(new OnDirListViewUIListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Album folder = onDirListViewUIListener.getData().get(position);
                handleItemClick(folder);
            }
        });

        // Needs mViewHolder from above, because an empty list makes initData write to the
        // empty-state view.
        setCursor(mList);
        adapter = new RecyclerViewBaseAdapter(this, onDirListViewUIListener);

        recyclerView.setAdapter(adapter);
    }

    /**
     * For the "all" album the capture count is raised first, then the album is stamped with the
     * options' type and sent to the grid screen chosen by isInput. This screen finishes so it does
     * not stay behind the grid.
     */
    public void handleItemClick(Album folder) {
        if (folder.isAll()) {
            folder.addCaptureCount();
        }
        Intent intent = new Intent(SelectDirActivity.this, SelectImageActivity.class);
        intent.putExtra("function_options", options);
        folder.setSelectType(options.getType());
        intent.putExtra("album", folder);


        if (isInput) {
            intent.setClass(mContext, ImageInputPictureImageGridActivity.class);
        } else {
            intent.setClass(mContext, SelectImageActivity.class);
        }

        startActivity(intent);

        finish();
    }

    /**
     * A null list is passed to the listener unchanged and counts as size 0, which shows the empty
     * text.
     */
    public void setCursor(ArrayList<Album> list) {
        onDirListViewUIListener.setData(list);
        initData(list == null ? 0 : list.size());
    }

    /**
     * Type 0 counts only images, type 1 only videos, and any other type counts both. Example with
     * type 2, two images in bucket A and one video in bucket B: A=2, B=1, video total 1, all total
     * 3.
     */
    public void refreshCount() {

        if (type != 1) {
            for (int i = 0; i < mImageArrays.size(); i++) {
                addCount(mImageArrays.get(i).bucketId);
            }
        }
        if (type != 0) {
            for(int i= 0; i< mVideoArrays.size(); i++){
                addCount(mVideoArrays.get(i).bucketId);
            }
        }

        if (mVideoArrays.size() > 0 && type != 0) {
            mCountMap.put(Album.ALBUM_ID_VIDEO, mVideoArrays.size());
        }

        // The "all" total is written only when something is selected, so it stays absent
        // otherwise.
        if ((mImageArrays.size() + mVideoArrays.size()) > 0) {
            if (type == 0) {
                mCountMap.put(Album.ALBUM_ID_ALL, mImageArrays.size());
            }else if(type == 1){
                mCountMap.put(Album.ALBUM_ID_ALL, mVideoArrays.size());
            } else {
                mCountMap.put(Album.ALBUM_ID_ALL, (mImageArrays.size() + mVideoArrays.size()));
            }
        }
    }

    /**
     * A null bucket id is ignored; the first hit stores 1, and later hits add 1 each.
     */
    public void addCount(String bucketId) {
        if (bucketId != null) {
            Integer value = mCountMap.get(bucketId);
            if (value != null)
                value = value + 1;
            else
                value = 1;
            mCountMap.put(bucketId, value);
        }
    }

    /**
     * Only handles the empty case; for a non-zero size it leaves the empty view as it is.
     */
    protected void initData(int size) {
        if (size == 0) {
            mViewHolder.setVisible(com.draterex.world.R.id.tv_empty, true);
            switch (type) {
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
     * Registered for tv_empty, so tapping the empty text does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
