/*
 * Shows a swipeable, full-screen preview of a list of LocalMedia images, with one
 * PictureImagePreviewFragment per page and a "current/total" title. The list arrives through the
 * static imagesList field, is copied into images in onCreate, and goes out as JSON to a key-value
 * store in onSaveInstanceState, so that a recreated activity can reload it. While the activity is
 * alive it listens for "NOTIF_REPLACE_PIC" events, which swap the image on the visible page. Each
 * lifecycle callback is wrapped in page-tracing calls.
 */
package com.draterex.dragon.lib.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.TopicSubscriber;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.elronor.gallery.view.preview.PictureImagePreviewFragment;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.cache.mmkv.album.DefaultKVHandler;
import com.umeng.pagesdk.PageManger;
import com.elronor.gallery.view.widget.PreviewViewPager;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部预览图片
 *
 */
public class PictureExternalPreviewActivity extends BaseActivity {
    /**
     * Static hand-off slot that the caller fills before launching; onCreate copies it and sets it
     * to null, and onDestroy clears it if it was never used.
     */
    public static List<LocalMedia> imagesList;
    private ImageButton left_back;
    private TextView tv_title;
    /**
     * Backing list for both the adapter and the title; it stays empty if neither the static slot
     * nor the cache supplies data.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private int position = 0;
    private PreviewViewPager viewPager;
    private SimpleFragmentAdapter adapter;
    private String directory_path;

    /**
     * Stays -1 unless the intent carries "page_type"; the value is passed to every page fragment.
     */
    private int mEnterPageType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_external_preview);
        setTitle(getString(R.string.activity_title_preview));
        // Registered here and unregistered in onDestroy, so the subscriber lives exactly as long
        // as the activity.
        initSubscribe();
        tv_title = (TextView) findViewById(R.id.picture_title);
        left_back = (ImageButton) findViewById(R.id.left_back);
        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        position = getIntent().getIntExtra("position", 0);
        directory_path = getIntent().getStringExtra("directory_path");
        // 这里重新构构造adapter,解决被回收后重新创建，getItem得不到资源问题
        if (savedInstanceState != null) {
            // On recreation the static slot is ignored; images is filled only if
            // onSaveInstanceState set this flag and wrote the cache.
            boolean isSave = savedInstanceState.getBoolean("isSave");
            if (isSave)
                loadCache();
        } else
            if (imagesList != null) {
                images = new ArrayList<>(imagesList);
                // The copy is taken before the static reference is cleared, so this activity keeps
                // its own list and a later launch cannot see this one's data.
                imagesList = null;
            }
        if (getIntent().hasExtra("page_type"))
            mEnterPageType = getIntent().getIntExtra("page_type", -1);

        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        initViewPageAdapterData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Reads the JSON list written by onSaveInstanceState, parses it back into List<LocalMedia> and
     * deletes the key, so each saved list is restored at most once; an empty or missing value
     * leaves images unchanged.
     */
    private void loadCache() {
        String jsonStr = new DefaultKVHandler().get("key_preview_list");
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = GsonFactory.getSingletonGson();
            images = gson.fromJson(jsonStr, new TypeToken<List<LocalMedia>>() {
            }.getType());
            new DefaultKVHandler().delete("key_preview_list");
        }
    }

    private void initSubscribe() {
        NotificationCenter.defaultCenter().subscriber("NOTIF_REPLACE_PIC", mReplacePicSubscriber);
    }


    private void initViewPageAdapterData() {
        // Shows a 1-based index, for example position 0 of 5 images gives "1/5". images must
        // already be filled, because the adapter reads it lazily in getItem and getCount.
        tv_title.setText(position + 1 + "/" + images.size());
        adapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the title in step with swipes: landing on index 2 of 5 shows "3/5".
                tv_title.setText(i + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public class SimpleFragmentAdapter extends FragmentStatePagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LocalMedia media = images.get(position);
            String path;
            // Only cut and not compressed gives the cut path; any compressed item gives the
            // compressed path, whether or not it was cut; anything else gives the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            ViewImageBean imageBean = new ViewImageBean();
            imageBean.setOriUrl(path);
            imageBean.setItemId(media.getItemId());
            imageBean.setShopId(media.getShopId());
            imageBean.setMyAlbum(media.isMyAlbum());
            imageBean.setWaterMark(media.getWatermark());
            // Each fragment also gets the whole images list, along with the directory path and
            // entry type taken from the intent.
            return PictureImagePreviewFragment.getInstance(imageBean, false, directory_path, mEnterPageType,images);
        }

        /**
         * Set whenever the pager makes a page primary; it is null until the first call to
         * setPrimaryItem.
         */
        private PictureImagePreviewFragment currentFragment;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof PictureImagePreviewFragment) {
                currentFragment = (PictureImagePreviewFragment) object;
            }
        }

        public PictureImagePreviewFragment getCurrentFragment() {
            return currentFragment;
        }


        @Override
        public int getCount() {
            return images.size();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不加这段代码,当activity回收后,viewpage得不到资源
        outState.putBoolean("isSave", true);
        // Counterpart of loadCache: the Bundle only carries a flag, and the list itself is stored
        // as JSON in the key-value store under "key_preview_list".
        new DefaultKVHandler().update("key_preview_list", GsonFactory.getSingletonGson().toJson(images));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the static slot was filled but never copied, for example when the
        // activity was recreated from saved state.
        if (imagesList != null) {
            imagesList.clear();
            imagesList = null;
        }
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_REPLACE_PIC", mReplacePicSubscriber);
    }

    TopicSubscriber<ViewImageBean> mReplacePicSubscriber = new TopicSubscriber<ViewImageBean>() {
        @Override
        public void onEvent(String subscribedTopic, ViewImageBean imageBean) {
            // Re-publishes the event as "notif_change_single_image", then updates the list entry
            // for the visible page and the fragment that shows it.
            if (null == imageBean) {
                return;
            }
            NotificationCenter.defaultCenter().publish("notif_change_single_image", imageBean);

            int currentItem = viewPager.getCurrentItem();
            // 需要判断索引越界
            if (currentItem >= 0 && currentItem < images.size()) {
                LocalMedia localMedia = images.get(currentItem);
                // Only the original path is replaced; getItem uses this path only for media that
                // is neither cut nor compressed.
                localMedia.setPath(imageBean.getOriUrl());
            }
            // The fragment gets the updated list first and then the new image, so that its own
            // list matches what it displays.
            adapter.getCurrentFragment().setImageList(images);
            adapter.getCurrentFragment().setImagePath(imageBean);
        }
    };


    @Override
    protected void onPause() {
        // Each lifecycle override brackets the super call with begin/end or single trace calls, so
        // the timings cover the framework's own work.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
