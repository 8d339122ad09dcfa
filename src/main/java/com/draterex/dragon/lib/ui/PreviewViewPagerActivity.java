/*
 * Shows a list of GoodsListBean entries as swipeable image or video pages, opening at a chosen
 * index. The list comes from the static mListFrom, which startViewPagerActivity sets, and is
 * copied into mList on create. When the system saves state, mList is stored as JSON in a key-value
 * store, and loadCache reads it back when the activity is recreated. initView sets up the adapter,
 * a slide-down gesture that closes the page, and a page listener that starts or releases videos
 * and refreshes the counter and seek bar. Lifecycle callbacks forward pause and resume to
 * GSYVideoManager and emit page-trace events.
 */
package com.draterex.dragon.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.BaseFragment;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.cache.mmkv.album.DefaultKVHandler;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.view.MotionEventHandler;
import com.draterex.dragon.customizeInput.view.OnDispatchTouchEventListener;
import com.draterex.dragon.preview.imageviewer.ImagePreviewFragment;
import com.draterex.dragon.preview.imageviewer.ImagePreviewFragmentAdapter;
import com.draterex.dragon.preview.imageviewer.VideoPreviewFragment;
import com.draterex.dragon.widget.CustomConstraintLayout;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页面
 */
public class PreviewViewPagerActivity extends BaseTitleActivity {

    /**
     * Static hand-off slot: startViewPagerActivity writes it before starting the activity, and
     * onContentCreate copies it and then nulls it, so the list never travels inside the Intent.
     */
    public static List<GoodsListBean> mListFrom;
    ViewPager viewPager;
    /**
     * Backs the adapter; it is filled from mListFrom or the saved JSON before initView runs, and
     * onSaveInstanceState serializes it whole.
     */
    private ArrayList<GoodsListBean> mList = new ArrayList<>();
    private ImagePreviewFragmentAdapter mImagePreviewFragmentAdapter;
    private TextView titleTextView;
    private View seekBarContainer;

    /**
     * @param context  上下文
     * @param list     数据源
     * @param position 第几张图片
     */
    public static void startViewPagerActivity(Context context, List<GoodsListBean> list, int position) {
        // Rapid repeated taps are ignored, so a second tap neither overwrites the static list nor
        // starts another activity.
        if (!Utils.isFastDoubleClick()) {
            mListFrom = list;
            Intent intent = new Intent(context, PreviewViewPagerActivity.class);
            intent.putExtra("act_image_preview_index", position);
            context.startActivity(intent);
        }
    }

    /**
     * 加载缓存的集合
     */
    private void loadCache() {
        // Reads the JSON written by onSaveInstanceState; if the entry is absent or empty, mList
        // keeps its empty initial value.
        String str = new DefaultKVHandler().get("key_preview_list");
        if (!TextUtils.isEmpty(str)) {
            Gson gson = GsonFactory.getSingletonGson();
            mList = gson.fromJson(str, new TypeToken<List<GoodsListBean>>() {
            }.getType());
            // Deleting the entry after reading means each saved copy is restored at most once.
            new DefaultKVHandler().delete("key_preview_list");
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_preview;
    }

    /**
     * Empty on purpose; the page closes through the back view, the slide-down gesture,
     * onBackPressed or finish.
     */
    @Override
    protected void goBack() {
        // do nothing
    }


    @Override
    protected void onContentCreate(Bundle savedInstanceState, View rootView) {
        disableAnimation();
        hideTitleBar();
        initImmersionBar();

        // On recreation the list comes only from the saved JSON and mListFrom is ignored. On a
        // fresh start the static list is copied into a new ArrayList, so later changes to the
        // caller's list do not change the pages, and the slot is then cleared.
        if (savedInstanceState != null) {
            // system reopen
            boolean isSave = savedInstanceState.getBoolean("isSave");
            if (isSave) {
                loadCache();
            }
        } else if (mListFrom != null) {
            mList = new ArrayList<>(mListFrom);
            mListFrom = null;
        }
        initView();
    }


    /**
     * 视频需要
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        GSYVideoManager.onResume();
        LaunchManager.onTracePage(PreviewViewPagerActivity.this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This flag tells onContentCreate to call loadCache. The list itself goes to the key-value
        // store as a JSON array under "key_preview_list" instead of into the Bundle.
        outState.putBoolean("isSave", true);
        new DefaultKVHandler().update("key_preview_list", GsonFactory.getSingletonGson().toJson(mList));
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView() {
        //加个touch监听处理滑动关闭图片预览页
        CustomConstraintLayout rlEvents = findViewById(R.id.activity_preview);

        // Every dispatched event is passed to initEvent, and on ACTION_UP the handler is asked
        // whether the gesture was a downward slide.
        MotionEventHandler motionEventHandler = new MotionEventHandler(this);
        rlEvents.setOnDispatchTouchEventListener(new OnDispatchTouchEventListener() {
            @Override
            public boolean onDispatchTouchEvent(MotionEvent ev) {
                motionEventHandler.initEvent(ev);
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        if (motionEventHandler.isSlideDown()) {
                            BaseFragment frg = getCurrentFragment(viewPager.getCurrentItem());
                            // The class is compared exactly, so a subclass of ImagePreviewFragment
                            // takes the else branch and closes at once. An image page closes only
                            // when its isFinish() returns true.
                            if (frg.getClass() == ImagePreviewFragment.class) {
                                if (((ImagePreviewFragment) frg).isFinish()) {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        int index = getIntent().getIntExtra("act_image_preview_index", 0);


        /**
         * 图片展示
         */
        viewPager = (ViewPager) findViewById(R.id.activity_image_pager);

        mImagePreviewFragmentAdapter = new ImagePreviewFragmentAdapter(getSupportFragmentManager(), mList);
        viewPager.setAdapter(mImagePreviewFragmentAdapter);
        // The current item is set before the page listener is added, so onPageSelected does not
        // run for the first page: handleVideo is not called for it, and updateBottomView is called
        // directly at the end of initView.
        viewPager.setCurrentItem(index);

        titleTextView = findViewById(R.id.activity_image_preview_title);
        seekBarContainer = findViewById(R.id.seekbar_container);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 当前播放的视频
                handleVideo(position);
                updateBottomView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        findViewById(R.id.image_preview_back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        updateBottomView(viewPager.getCurrentItem());
    }

    /**
     * The counter is one-based: position 2 in a five-item list shows "3/5". Shop QR entries hide
     * the title; goods type 1 shows the seek bar container and every other type hides it. With an
     * empty list the bean lookup is skipped.
     */
    public void updateBottomView(int position) {
        // 当前选中的位置+共多少张
        titleTextView.setText((position + 1) + "/" + mList.size());
        if (mList.size() > 0) {
            GoodsListBean goodsListBean = mList.get(position);
            if (goodsListBean.isShopQR()) {
                titleTextView.setVisibility(View.GONE);
            }
            // 根据类别判断展示其他按钮
            if (goodsListBean.getGoodsType() == 1) {
                // 显示进度条
                seekBarContainer.setVisibility(View.VISIBLE);

            } else {
                seekBarContainer.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Scans the attached fragments for the one whose getIndex equals position. A matching
     * VideoPreviewFragment ends the scan and has startVideo called on it after the loop. A
     * matching ImagePreviewFragment releases every video through GSYVideoManager. Because classes
     * are compared exactly, subclasses match neither branch.
     */
    private void handleVideo(int position) {
        Fragment nextFragmet = null;
        List<Fragment> all = getSupportFragmentManager().getFragments();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getClass() == VideoPreviewFragment.class) {
                if (((VideoPreviewFragment) all.get(i)).getIndex() == position) {
                    // 左右切换时自动播放下一个的视频
                    nextFragmet = all.get(i);
                    break;
                }
            } else if (all.get(i).getClass() == ImagePreviewFragment.class) {
                if (((ImagePreviewFragment) all.get(i)).getIndex() == position) {
                    // 切到图片时释放所有视频
                    GSYVideoManager.releaseAllVideos();
                    continue;
                }
            }
        }
        if (nextFragmet != null) {
            VideoPreviewFragment frag = (VideoPreviewFragment) nextFragmet;
            frag.startVideo();
        }
    }

    /**
     * Returns the first attached BaseFragment whose getIndex equals index, or null when none in
     * the fragment manager's list matches.
     */
    public BaseFragment getCurrentFragment(int index) {
        BaseFragment frag = null;
        List<Fragment> all = getSupportFragmentManager().getFragments();
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f instanceof BaseFragment) {
                BaseFragment targetFrag = (BaseFragment) f;
                if (targetFrag.getIndex() == index) {
                    frag = targetFrag;
                    break;
                }
            }
        }
        return frag;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).barColor(R.color.black).init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace begin and end calls surround super.onCreate, so the traced span covers the
        // base class's create work.
        LaunchManager.onTracePage(PreviewViewPagerActivity.this,"page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(PreviewViewPagerActivity.this,"page_onReStart", true);
        super.onRestart();
    }
    @Override
    protected void onStart() {
        LaunchManager.onTracePage(PreviewViewPagerActivity.this,"page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }
    @Override
    protected void onStop() {
        LaunchManager.onTracePage(PreviewViewPagerActivity.this,"page_onStop", true);
        super.onStop();
    }

    /**
     * ==========================视频需要========================
     */
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Paired with GSYVideoManager.onResume in onResume, so video state follows the activity's
        // pause and resume.
        GSYVideoManager.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }


    @Override
    protected void onDestroy() {
        // The static list is still set here when onContentCreate took the saved-state branch; in
        // that case it is emptied and released so the static field stops holding it.
        super.onDestroy();
        if (mListFrom != null) {
            mListFrom.clear();
            mListFrom = null;
        }
    }

    /**
     * 是否有视频
     */
    private boolean hasVideo() {
        // Returns true as soon as one entry has a non-null original URL and goods type 1; a null
        // or empty list gives false.
        if (mList == null) {
            return false;
        }
        boolean hasVideo = false;
        for (GoodsListBean goodsListBean : mList) {
            // 是否存在视频
            if (goodsListBean.getOriUrl() != null && goodsListBean.getGoodsType() == 1) {
                hasVideo = true;
                break;
            }
        }
        return hasVideo;
    }


    /**
     * ==========================视频需要========================
     */
    @Override
    public void finish() {
        super.finish();
        // Videos are released only when hasVideo finds a video entry, and only after
        // super.finish() has begun closing the activity.
        if (hasVideo()) {
            GSYVideoManager.releaseAllVideos();
        }
    }
}
