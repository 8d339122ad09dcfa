/*
 * Shows a swipeable preview of a media list where the user checks and unchecks images and videos,
 * keeping one selection list for each kind. startImageSelectPreviewActivity hands over the list
 * through a static field and the selections through intent extras. onCreate takes the list, wires
 * the views, then initData reads the extras and builds the pager. Each toggle edits the arrays and
 * badges. Each page change syncs the check mark and starts or releases video playback. The arrays
 * are sent through MessageObservableUtil on confirm, and after the shared animation ends when the
 * last count change came from a toggle.
 */
package com.draterex.selectimage.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.BaseFragment;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.draterex.dragon.cache.mmkv.album.DefaultKVHandler;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.ui.PictureBaseActivity;
import com.draterex.dragon.preview.imageviewer.VideoSelectFragment;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.selectimage.entity.Item;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.elronor.gallery.view.widget.PreviewViewPager;
import com.elronor.home.R;
import com.yalantis.ucrop.MultiUCrop;
import com.yalantis.ucrop.dialog.OptAnimationLoader;
import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;
import com.yalantis.ucrop.util.LightStatusBarUtils;
import com.yalantis.ucrop.util.ToolbarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImagePreviewActivity extends PictureBaseActivity implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Static handoff slot: the starter fills it before launching, and onCreate copies it into
     * mList and clears it, so the list is not held past one launch.
     */
    protected static List<Item> mListFrom;
    /**
     * Backs the pager; pager positions and ItemStatus.position both index into this list through
     * getCursor.
     */
    private List<Item> mList = new ArrayList<>();
    private PreviewViewPager viewPager;
    /**
     * Starts true and is cleared by the adapter the first time it builds the video fragment at the
     * start page, so only that one build passes true to VideoSelectFragment.getInstance.
     */
    private boolean isInit = true;
    private TextView check;
    private RelativeLayout rl_title;
    private LinearLayout ll_check;
    private RelativeLayout select_bar_layout;
    private TextView tv_img_num;
    private int position;
    private ImageView picture_left_back;
    private TextView tv_title;
    private TextView tv_ok;
    private Animation animation;
    private SoundPool soundPool;
    private int soundID;
    /**
     * Selected images in selection order; each ItemStatus.num is the 1-based rank shown on the
     * check badge.
     */
    private ArrayList<ItemStatus> imageArrays;
    private ArrayList<ItemStatus> videoArrays;
    /**
     * Records whether the last count change came from a user toggle; onAnimationEnd reads it to
     * decide whether to push the arrays.
     */
    private boolean refresh;
    private SimpleFragmentAdapter adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        // Both event codes close the screen the same way.
        switch (obj.what) {
            case 2773:
                //关闭界面
                closeActivity();
                break;
            case 2776:
                //关闭界面
                closeActivity();
                break;
        }
    }

    protected void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.ucrop_slide_bottom_out);
    }

    Item item;

    /**
     * The item, both selection lists and the options travel as extras, but the media list bypasses
     * the intent through mListFrom.
     */
    public static void startImageSelectPreviewActivity(Activity context, List<Item> mListFrom, Item item, FunctionOptions options, int requestCode, ArrayList<ItemStatus> imageArrays, ArrayList<ItemStatus> videoArrays){
        Intent intent = new Intent(context, SelectImagePreviewActivity.class);
        SelectImagePreviewActivity.mListFrom = mListFrom;
        intent.putExtra("extra_item",item);
        intent.putExtra("imageArrays", imageArrays);
        intent.putExtra("videoArrays", videoArrays);
        intent.putExtra("function_options", options);
        context.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag tells onCreate to reload mList from the KV cache, where the list is stored as
        // JSON under one key.
        outState.putBoolean("isSave",true);
        // 列表存入KV缓存，不放入Bundle
        new DefaultKVHandler().update("key_select_preview_list", GsonFactory.getSingletonGson().toJson(mList));
    }

    /**
     * The cached JSON is deleted right after it is read, so a later restore cannot pick up an old
     * list; a missing or empty value leaves mList as the empty list it starts as.
     */
    private void loadCache(){
        String s = new DefaultKVHandler().get("key_select_preview_list");
        if(!TextUtils.isEmpty(s)){
            mList = GsonFactory.getSingletonGson().fromJson(s,new TypeToken<List<Item>>() {}.getType());
            new DefaultKVHandler().delete("key_select_preview_list");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.draterex.world.R.layout.media_activity_image_preview);
        // On restore mList comes from the cache, since mListFrom was cleared on the first launch;
        // on a fresh launch it is copied from mListFrom.
        if(savedInstanceState != null){
            if(savedInstanceState.getBoolean("isSave")) {
                loadCache();
            }
        }else{
            if (mListFrom != null) {
                mList = new ArrayList<>(mListFrom);
                mListFrom = null;
            }
        }
        // Registers once for the events handled in eventBus; onDestroy unregisters.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

        if (isImmersive) {
            LightStatusBarUtils.setLightStatusBar(this, false);
        }
        // The click sound is loaded only under the inherited clickVideo flag; playSound checks the
        // same flag before touching soundPool.
        if(clickVideo) {
            if (soundPool == null) {
                // 4: STREAM_ALARM
                soundPool = new SoundPool(1, 4, 0);
                soundID = soundPool.load(mContext, com.draterex.world.R.raw.music, 1);
            }
        }

        rl_title = findViewById(R.id.rl_title);
        picture_left_back = findViewById(R.id.picture_left_back);
        viewPager = findViewById(com.draterex.world.R.id.preview_pager);
        ll_check = findViewById(com.draterex.world.R.id.ll_check);
        select_bar_layout = findViewById(com.draterex.world.R.id.select_bar_layout);
        check = findViewById(com.draterex.world.R.id.check);
        picture_left_back.setOnClickListener(this);
        tv_ok = findViewById(com.draterex.world.R.id.tv_ok);
        tv_img_num = findViewById(com.draterex.world.R.id.tv_img_num);
        if (is_checked_num) {
            tv_img_num.setBackgroundResource(cb_drawable);
            tv_img_num.setSelected(true);
        }
        tv_title = findViewById(R.id.picture_title);
        tv_ok.setOnClickListener(this);
        tv_ok.setTextColor(completeColor);
        if (isNumComplete) {
            tv_ok.setText(getString(com.draterex.world.R.string.picture_done));
        } else {
            tv_ok.setText(getString(com.draterex.world.R.string.picture_please_select));
        }
        select_bar_layout.setBackgroundColor(previewBottomBgColor);
        rl_title.setBackgroundColor(previewTopBgColor);
        ToolbarUtil.setColorNoTranslucent(this, previewTopBgColor);
        animation = OptAnimationLoader.loadAnimation(this, R.anim.ucrop_modal_in);
        animation.setAnimationListener(this);
        ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the page currently shown, not on the page the activity started on.
                Item media = getCursor(viewPager.getCurrentItem());
                // checkLimit only blocks adding, because it receives the state before the flip;
                // unchecking always goes through.
                boolean checkLimit = checkLimit(check.isSelected(), media);
                if (checkLimit) {
                    return;
                }

                boolean isChecked_num = false;
                // The new state is the flip of the current check mark.
                if (!check.isSelected()) {
                    isChecked_num = true;
                    check.setSelected(true);
                    check.startAnimation(animation);
                } else {
                    isChecked_num = false;
                    check.setSelected(false);
                }

                if (isChecked_num) {
                    playSound();
                    ItemStatus itemStatus = new ItemStatus();
                    itemStatus.duration = media.duration;
                    itemStatus.position = viewPager.getCurrentItem();
                    itemStatus.path = media.path;
                    itemStatus.bucketId = media.bucketId;
                    if (media.isImage()) {
                        // The rank is the list size after adding, e.g. with two images already
                        // chosen the new one gets num 3.
                        imageArrays.add(itemStatus);
                        itemStatus.num = imageArrays.size();
                        check.setSelected(true);
                        check.setBackgroundResource(cb_drawable);
                        check.setText(String.valueOf(imageArrays.size()));
                    } else {
                        videoArrays.add(itemStatus);
                        check.setBackgroundResource(com.draterex.world.R.drawable.checkbox_selector);
                        check.setSelected(true);
                        check.setText("");
                    }


                } else {
                    if (media.isImage()) {
                        ItemStatus itemStatus = getItemStatus(media.path, imageArrays);
                        if (itemStatus != null) {
                            imageArrays.remove(itemStatus);
                            // Only ranks above the removed one shift down: removing num 2 from
                            // ranks 1, 2, 3 turns the 3 into 2, keeping ranks contiguous.
                            for (int i = 0; i < imageArrays.size(); i++) {
                                ItemStatus item = imageArrays.get(i);
                                if (item.num > itemStatus.num) {
                                    item.num--;
                                }
                            }
                        }
                        check.setBackgroundResource(cb_drawable);
                        check.setSelected(false);
                        check.setText("");
                    } else if (media.isVideo()) {
                        ItemStatus itemStatus = getItemStatus(media.path, videoArrays);
                        if (itemStatus != null) {
                            videoArrays.remove(itemStatus);
                        }
                        check.setBackgroundResource(com.draterex.world.R.drawable.checkbox_selector);
                        check.setSelected(false);
                        check.setText("");
                    }
                }
                // The bottom badge counts images and videos together.
                tv_img_num.setText(String.valueOf(imageArrays.size() + videoArrays.size()));

                // Passing true marks a user change, so when the shared animation ends
                // onAnimationEnd sends the arrays.
                onSelectNumChange(true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is 1-based, e.g. index 2 in a list of 5 shows "3/5".
                tv_title.setText((position + 1) + "/" + mList.size());
                Item media = getCursor(position);
                // Selection is matched by path, checking images first and then videos.
                ItemStatus itemStatus = getItemStatus(media.path,imageArrays);
                if(itemStatus == null){
                    itemStatus = getItemStatus(media.path,videoArrays);
                }
                if (itemStatus != null) {
                    if (media.isImage()){
                        check.setBackgroundResource(cb_drawable);
                        check.setSelected(true);
                        check.setText(String.valueOf(itemStatus.num));
                    }else{
                        check.setBackgroundResource(com.draterex.world.R.drawable.checkbox_selector);
                        check.setSelected(true);
                        check.setText("");
                    }
                } else {
                    check.setBackgroundResource(cb_drawable);
                    check.setSelected(false);
                    check.setText("");
                }
                // Keeps playback tied to the visible page.
                handleVideo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initData();
    }

    /**
     * Linear scan that returns the first entry whose path equals the given one, or null; path must
     * not be null since equals is called on it.
     */
    private ItemStatus getItemStatus(String path,List<ItemStatus> arrays){
        ItemStatus itemStatus = null;
        for (int i = 0; i < arrays.size(); i++) {
            ItemStatus item = arrays.get(i);
            if (path.equals(item.path)) {
                itemStatus = item;
                break;
            }
        }
        return itemStatus;
    }

    private void initData() {
        item = (Item)getIntent().getSerializableExtra("extra_item");
        // These are the same list objects the toggle handler later edits in place.
        imageArrays = (ArrayList<ItemStatus>)getIntent().getSerializableExtra("imageArrays");
        videoArrays = (ArrayList<ItemStatus>)getIntent().getSerializableExtra("videoArrays");
        // The tapped item's position becomes the start page.
        position = item.position;
        onAlbumMediaLoad();
    }

    public void onAlbumMediaLoad() {
        tv_title.setText(position + 1 + "/" + mList.size());
        adapter = new
                SimpleFragmentAdapter(getSupportFragmentManager(), position);
        viewPager.setAdapter(adapter);
        onSelectNumChange(false);
        // Moving to a non-zero page fires onPageSelected, which sets the check state; page 0 is
        // already current after setAdapter, so no callback fires and the state is set here
        // instead.
        if (position != 0) {
            viewPager.setCurrentItem(position);
        } else {
            ItemStatus itemStatus = null;
            if (item.isImage()) {
                 itemStatus = getItemStatus(item.path,imageArrays);
            }else{
                itemStatus = getItemStatus(item.path,videoArrays);
            }
            if (itemStatus != null) {
                // Only images show their rank and the total; a selected video just gets the
                // checked state.
                if (item.isImage()) {
                    check.setBackgroundResource(cb_drawable);
                    tv_img_num.setText(String.valueOf(imageArrays.size()+videoArrays.size()));
                    check.setText(String.valueOf(itemStatus.num)); // 更新状态
                }
                check.setSelected(true);
            } else {
                check.setText("");
                check.setSelected(false);
            }
        }

    }

    /**
     * With isNumComplete the confirm button shows "count of max"; otherwise the count goes on the
     * animated badge beside it.
     */
    public void onSelectNumChange(boolean isRefresh) {
        refresh = isRefresh;
        // Confirm is enabled as soon as either list has an entry.
        boolean enable = imageArrays.size() + videoArrays.size() != 0;
        if (enable) {
            tv_ok.setEnabled(true);
            if (isNumComplete) {
                tv_ok.setText(getString(com.draterex.world.R.string.picture_done_front_num,
                        "" + (imageArrays.size() + videoArrays.size()), "" + maxSelectNum));
            } else {
                tv_img_num.startAnimation(animation);
                tv_img_num.setVisibility(View.VISIBLE);
                tv_img_num.setText(String.valueOf(imageArrays.size() + videoArrays.size()));
                tv_ok.setText(getString(com.draterex.world.R.string.picture_completed));
            }
        } else {
            tv_ok.setEnabled(false);
            if (isNumComplete) {
                tv_ok.setText(getString(com.draterex.world.R.string.picture_done));
            } else {
                tv_img_num.setVisibility(View.INVISIBLE);
                tv_ok.setText(getString(com.draterex.world.R.string.picture_please_select));
            }
        }
    }

    /**
     * Sends only when the pending change came from a toggle, so initial display and other
     * non-toggle updates send nothing.
     */
    private void updateSelector(boolean isRefresh) {
        if (isRefresh) {
            MessageObservableUtil.sendImagePreview(new UpdateMessageHandler.SelectArrays(imageArrays,videoArrays));
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        updateSelector(refresh);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * No bounds check: position must lie within mList.
     */
    public Item getCursor(int position) {
        return mList.get(position);
    }

    /**
     * FragmentStatePagerAdapter keeps the state of pages that scroll away, so getItem may be
     * called again for the same position.
     */
    public class SimpleFragmentAdapter extends FragmentStatePagerAdapter {

        private final int initPosition;

        public SimpleFragmentAdapter(FragmentManager fm, int initPosition) {
            super(fm);
            this.initPosition = initPosition;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Item item = getCursor(position);
            LocalMedia media;
            // Images map to LocalMedia type 0 and everything else to type 1, and the fragment kind
            // is then chosen from that type.
            if (item.isImage()) {
                media = new LocalMedia(item.path, item.duration, 0, item.bucketId);
            } else {
                media = new LocalMedia(item.path, item.duration, 1, item.bucketId);
            }
            BaseFragment fragment;
            if (media.getType() == 0) {
                fragment = SelectImagePreviewFragment.getInstance(media);
            } else {
                // Only the first video fragment built at the start page gets true; later builds of
                // that page get false.
                if (isInit && initPosition == position) {
                    isInit = false;
                    fragment = VideoSelectFragment.getInstance(media, true);
                } else {
                    fragment = VideoSelectFragment.getInstance(media, false);
                }
            }
            // The index is what handleVideo matches against a page position.
            fragment.setIndex(position);
            return fragment;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            finish();
        } else if (id == com.draterex.world.R.id.tv_ok) {
            int size = imageArrays.size()+videoArrays.size();
            // The minimum applies only when minSelectNum is positive and selectMode is 1; type 0
            // shows the image message and type 1 the video message, while any other type goes on
            // to onResult even below the minimum.
            if (minSelectNum > 0 && size < minSelectNum && selectMode == 1) {
                if (type == 0) {
                    showToast(getString(com.draterex.world.R.string.picture_min_img_num, options.getMinSelectNum()));
                    return;
                } else if (type == 1) {
                    showToast(getString(com.draterex.world.R.string.picture_min_video_num, options.getMinSelectNum()));
                    return;
                }
            }
            onResult();
        }
    }

    /**
     * Sends both arrays, then closes with the same exit animation as closeActivity.
     */
    public void onResult() {
        MessageObservableUtil.sendImagePreview(new UpdateMessageHandler.SelectArrays(imageArrays,videoArrays));
        finish();
        overridePendingTransition(0, R.anim.ucrop_slide_bottom_out);
    }

    protected void startMultiCrop(List<LocalMedia> medias) {
        if(medias!= null && medias.size() > 0){
            Uri uri = Uri.parse(medias.get(0).getPath());
            // The crop output goes to the cache directory under a name built from the current time
            // in milliseconds.
            MultiUCrop of = MultiUCrop.of(uri, Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")));
            MultiUCrop.Options mOptions = new MultiUCrop.Options();
            // copyMode encodes the ratio as digits, e.g. 169 gives 16:9 and 34 gives 3:4; any
            // other value leaves the ratio unset.
            switch (copyMode) {
                case 0:
                    mOptions.withAspectRatio(0, 0);
                    break;
                case 11:
                    mOptions.withAspectRatio(1, 1);
                    break;
                case 32:
                    mOptions.withAspectRatio(3, 2);
                    break;
                case 34:
                    mOptions.withAspectRatio(3, 4);
                    break;
                case 169:
                    mOptions.withAspectRatio(16, 9);
                    break;
            }
            // Set after the switch, so a circular cut always ends with a 1:1 ratio whatever
            // copyMode chose.
            if (circularCut) {
                mOptions.setCircleDimmedLayer(true);
                mOptions.setShowCropFrame(false);
                mOptions.setShowCropGrid(false);
                mOptions.withAspectRatio(1, 1);
            }

            mOptions.setLocalMedia(medias);
            mOptions.setFreeStyleCropEnabled(freeStyleCrop);
            mOptions.setCompressionQuality(compressQuality);
            mOptions.withMaxResultSize(cropW, cropH);
            mOptions.background_color(backgroundColor);
            mOptions.setIsCompress(isCompress);
            mOptions.copyMode(copyMode);
            mOptions.setLeftBackDrawable(leftDrawable);
            mOptions.setCircularCut(circularCut);
            mOptions.setTitleColor(title_color);
            mOptions.setRightColor(right_color);
            mOptions.setStatusBar(statusBar);
            mOptions.setImmersiver(isImmersive);
            of.withOptions(mOptions);
            of.start(this);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().unregister(this);
        }
        // Cancelling first keeps onAnimationEnd from sending selections while the activity is torn
        // down.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (soundPool != null) {
            soundPool.stop(soundID);
        }
        // Releases any player left running by the video pages.
        GSYVideoManager.releaseAllVideos();

        mList.clear();
        mList = null;
    }

    private void playSound() {
        if (clickVideo) {
            // Left volume 0.1, right 0.5, priority 0, loop count 1, so the clip plays once more
            // after its first play, at normal rate.
            soundPool.play(soundID, 0.1f, 0.5f, 0, 1, 1);
        }
    }

    /**
     * Looks up the attached fragment for this page by exact class and index; subclasses of
     * VideoSelectFragment are not matched.
     */
    private void handleVideo(int position) {
        //兼容处理预览页面 ||这里只是保护处理
        List<Fragment> list = getSupportFragmentManager().getFragments();
        VideoSelectFragment videoSelectFragment = null;
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if(item.getClass() == VideoSelectFragment.class) {
                VideoSelectFragment fragment = (VideoSelectFragment) list.get(i);
                if (fragment.getIndex() == position) {
                    videoSelectFragment = fragment;
                    break;
                }
            }
        }
        // With no match, for example on an image page or a page not created yet, all video
        // playback is released.
        if(videoSelectFragment!= null){
            videoSelectFragment.startVideo();
        }else{
            GSYVideoManager.releaseAllVideos();
        }
    }
    /**
     * Returns true to block an add. In mixed mode (type 2) it blocks when the total has reached
     * maxSelectNum, when a video is already chosen and another video is added, or when nine images
     * are chosen and another image is added; e.g. nine images plus a new image is blocked. Other
     * types compare only the image count with maxSelectNum.
     */
    public boolean checkLimit(boolean isSelected, Item media){
        /**
         * 混选时最多选择1个视频、9张图片
         */
        if (!isSelected) {
            if (type == 2){
                if(imageArrays.size()+videoArrays.size() >= maxSelectNum || (media.isVideo() && videoArrays.size() > 0) || (imageArrays.size()>= 9 && media.isImage())){
                    ToastUtils.showShort(getString(com.draterex.world.R.string.picture_message_mix_max_num, 9, 1));
                    return true;
                }
            } else {
                if (imageArrays.size() >= maxSelectNum) {
                    ToastUtils.showShort(getString(com.draterex.world.R.string.picture_message_mix_max_num, 9, 1));
                    return true;
                }
            }
        }
        return false;
    }
}
