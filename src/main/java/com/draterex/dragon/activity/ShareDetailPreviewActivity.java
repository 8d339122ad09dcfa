/*
 * Shows commodity detail media (images and videos) full screen in a pager and lets the user mark
 * each item in or out of a selection. intentMe sends the preview, selected and other lists as
 * fastjson strings; initData parses them back and builds the pager at the starting position. Each
 * page change updates the "n/total" title, redraws the check badge through setCheckStatus and
 * starts or releases video through handleVideo. Each tap on the check area changes selectList and
 * posts the whole list on WgBus under "select_goods_detail". GSYVideoManager playback follows the
 * activity's resume, pause and destroy.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.efs.sdk.launch.LaunchManager;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.BaseFragment;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.share.DetailBean;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.umeng.pagesdk.PageManger;
import com.elronor.gallery.view.preview.PictureImagePreviewFragment;
import com.elronor.gallery.view.preview.VideoSelectFragment;
import com.elronor.gallery.view.widget.PreviewViewPager;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailPreviewActivity extends BaseActivity {

    private static final String EXTRA_PREVIEW_LIST = "previewList";
    private static final String EXTRA_SELECT_LIST = "selectList";
    private static final String EXTRA_OTHER_LIST = "otherList";
    private static final String EXTRA_POSITION = "position";
    private static final String LONG_CLICK_FLAG = "long_click_flag";

    private boolean longClick;
    private int mPosition;
    private PreviewViewPager viewPager;
    /**
     * Starts true and is cleared the first time getItem builds a page other than the current item;
     * VideoSelectFragment.getInstance receives it.
     */
    private boolean isInit = true;
    private TextView tv_title;
    private TextView check;
    /**
     * Pages shown in the pager; initData replaces it with the parsed preview list when that extra
     * is non-empty.
     */
    private List<DetailBean.CommodityDetail> mediaList = new ArrayList<>();
    /**
     * Currently selected items, matched against pages by description rather than by identity; its
     * order gives the number on image badges.
     */
    private List<DetailBean.CommodityDetail> selectList = new ArrayList<>();
    /**
     * When this is non-empty and selectList is empty, the click handler refuses every selection
     * and setCheckStatus shows every page as disabled.
     */
    private List<DetailBean.CommodityDetail> otherList = new ArrayList<>();

    /**
     * The lists travel as JSON strings and are read back with JSON.parseArray in initData, so
     * DetailBean.CommodityDetail must survive a fastjson round trip.
     */
    public static void intentMe(Context context, boolean longClick, int position, List<DetailBean.CommodityDetail> previewList,
                                List<DetailBean.CommodityDetail> selectList, List<DetailBean.CommodityDetail> otherList) {
        Intent intent = new Intent(context, ShareDetailPreviewActivity.class);
        intent.putExtra(LONG_CLICK_FLAG, longClick);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_PREVIEW_LIST, JSON.toJSONString(previewList));
        intent.putExtra(EXTRA_SELECT_LIST, JSON.toJSONString(selectList));
        intent.putExtra(EXTRA_OTHER_LIST, JSON.toJSONString(otherList));
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.c_0A0A0A);
        setContentView(R.layout.activity_select_preview);
        // initView must run first, because initData ends in initViewPageAdapterData, which uses
        // tv_title, check and viewPager set there.
        initView();
        initData();
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    private void initView() {
        ImageView ivLeftBack = findViewById(R.id.picture_left_back);
        viewPager = findViewById(R.id.preview_pager);
        LinearLayout llCheck = findViewById(R.id.ll_check);
        check = findViewById(R.id.check);
        tv_title = findViewById(R.id.picture_title);
        ivLeftBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        llCheck.setOnClickListener(v -> {
            // mPosition is the page last reported by onPageSelected, so the toggle acts on the
            // visible item.
            DetailBean.CommodityDetail imageBean = mediaList.get(mPosition);
            if (selectList.size() > 0) {
                int removeIndex = -1;
                for (int i = 0; i < selectList.size(); i++) {
                    // Items are the same when their descriptions are equal, so a second page with
                    // an equal description toggles the same entry.
                    if (selectList.get(i).getDescription().equals(imageBean.getDescription())) {
                        removeIndex = i;
                        break;
                    }
                }
                // An item already selected is removed; otherwise the rules below decide whether it
                // may be added to a non-empty selection.
                if (removeIndex >= 0) {
                    selectList.remove(removeIndex);
                } else {
                    //如果选择的是视频
                    if (imageBean.getResourceType() == 2) {
                        ToastUtils.showShort("最多只能选择1个视频哦～");
                    } else {
                        // Images are capped at nine: with nine already selected a tenth is refused
                        // with a toast.
                        if (selectList.size() >= 9) {
                            ToastUtils.showShort("最多只能选择9张图片哦～");
                        } else {
                            selectList.add(imageBean);
                        }
                    }
                }
            } else {
                // With nothing selected, any type is accepted unless otherList holds items, in
                // which case a toast is shown instead.
                if (otherList.size() > 0) {
                    ToastUtils.showShort(imageBean.getResourceType() == 2 ? "已选图片不能再选视频哦～" : "已选视频不能再选图片哦～");
                } else {
                    selectList.add(imageBean);
                }
            }
            // The badge is redrawn and the full list posted after every tap, even when the
            // selection was refused.
            setCheckStatus(mPosition);
            WgBus.post("select_goods_detail", selectList);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Shows the one-based page against the total, e.g. page index 2 of 7 gives "3/7".
                tv_title.setText(String.format("%s/%s", position + 1, mediaList.size()));
                setCheckStatus(position);
                handleVideo(position);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        longClick = intent.getBooleanExtra(LONG_CLICK_FLAG, false);
        // Defaults to the first page when the extra is absent.
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        String previewList = intent.getStringExtra(EXTRA_PREVIEW_LIST);
        String selectList = intent.getStringExtra(EXTRA_SELECT_LIST);
        String otherList = intent.getStringExtra(EXTRA_OTHER_LIST);
        // An absent or empty extra keeps the empty list set at the field.
        if (!TextUtils.isEmpty(previewList)) {
            mediaList = JSON.parseArray(previewList,DetailBean.CommodityDetail.class);
        }
        if (!TextUtils.isEmpty(selectList)) {
            this.selectList = JSON.parseArray(selectList,DetailBean.CommodityDetail.class);
        }
        if (!TextUtils.isEmpty(otherList)) {
            this.otherList = JSON.parseArray(otherList,DetailBean.CommodityDetail.class);
        }
        initViewPageAdapterData(position);
    }

    private void initViewPageAdapterData(int position) {
        // Draws the title and badge for the starting page before the adapter is attached, then
        // moves the pager to it.
        tv_title.setText(String.format("%s/%s", position + 1, mediaList.size()));
        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        setCheckStatus(position);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

    /**
     * Picks the badge for the page from the selection state. A selected image shows its one-based
     * place in selectList, e.g. the third entry shows "3"; a selected video shows the selecting
     * icon with no number. An unselected image is drawn disabled once nine items are selected,
     * otherwise unselected; an unselected video is always drawn disabled while anything is
     * selected. With an empty selection the badge depends only on otherList. Resource types other
     * than 1 and 2 leave the badge as it was.
     */
    private void setCheckStatus(int position) {
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                if (mediaList.get(position).getDescription().equals(selectList.get(i).getDescription())) {
                    switch (mediaList.get(position).getResourceType()) {
                        case 1:
                            check.setBackgroundResource(R.drawable.ic_select_num);
                            check.setText(String.format("%s", i + 1));
                            break;
                        case 2:
                            check.setBackgroundResource(R.drawable.ic_selecting);
                            check.setText("");
                            break;
                    }
                    return;
                }
            }
            switch (mediaList.get(position).getResourceType()) {
                case 1:
                    check.setBackgroundResource(selectList.size() >= 9 ? R.drawable.ic_dis_select : R.drawable.ic_un_select);
                    check.setText("");
                    break;
                case 2:
                    check.setBackgroundResource(R.drawable.ic_dis_select);
                    check.setText("");
                    break;
            }
        } else {
            if (otherList.size() > 0) {
                check.setBackgroundResource(R.drawable.ic_dis_select);
                check.setText("");
            } else {
                check.setBackgroundResource(R.drawable.ic_un_select);
                check.setText("");
            }
        }
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        // Resumes the paused video player together with the activity.
        GSYVideoManager.onResume();
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this,"onResume",true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        GSYVideoManager.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * One page per mediaList item; FragmentStatePagerAdapter keeps only nearby fragments alive,
     * which is why handleVideo searches the fragment manager.
     */
    public class SimpleFragmentAdapter extends FragmentStatePagerAdapter {
        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mediaList.size();
        }
        @Override
        public Fragment getItem(int position) {
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia localMedia = new LocalMedia();
            // Uses mediaId as the media path and falls back to description when mediaId is empty.
            localMedia.setPath(TextUtils.isEmpty(mediaList.get(position).getMediaId()) ? mediaList.get(position).getDescription() : mediaList.get(position).getMediaId());
            // Resource type 1 becomes LocalMedia type 0 and is shown as an image; every other type
            // becomes 1 and is shown as a video.
            localMedia.setType(mediaList.get(position).getResourceType() == 1 ? 0 : 1);
            viewImageBean.setOriUrl(localMedia.getPath());
            viewImageBean.setType(localMedia.getType());
            viewImageBean.setItemId("");
            viewImageBean.setShopId("");
            BaseFragment fragment;
            // Only fragments built for the current item while isInit is still true keep it true;
            // the first fragment for any other position turns it off for good.
            if (viewPager.getCurrentItem() == position && isInit) {
            } else {
                isInit = false;
            }
            if (viewImageBean.getType() == 0) {
                fragment = PictureImagePreviewFragment.getInstance(viewImageBean, true, "", -1, new ArrayList<>());
                ((PictureImagePreviewFragment) fragment).setLongClickEnable(longClick);
            } else {
                fragment = VideoSelectFragment.getInstance(localMedia, isInit);
            }
            // handleVideo finds the fragment for a page by this index.
            fragment.setIndex(position);
            return fragment;
        }
    }

    //处理切换的地方
    private void handleVideo(int position) {
        // Compares exact classes, so a subclass of either fragment type is not matched. Landing on
        // an image page releases all players; landing on a video page starts the player of the
        // fragment with that index.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        VideoSelectFragment videoSelectFragment = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i).getClass() == VideoSelectFragment.class) {
                if (((VideoSelectFragment) fragmentList.get(i)).getIndex() == position) {
                    videoSelectFragment = ((VideoSelectFragment) fragmentList.get(i));
                    break;
                }
            } else if (fragmentList.get(i).getClass() == PictureImagePreviewFragment.class) {
                if (((PictureImagePreviewFragment) fragmentList.get(i)).getIndex() == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }
        }
        if (videoSelectFragment != null) {
            videoSelectFragment.startVideo();
        }
    }


    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
