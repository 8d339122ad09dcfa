/*
 * Shows a set of images in a swipeable pager with a horizontal thumbnail strip, where the user can
 * mark images to drop, open one in the image editor, or finish. The list photoDatas is the shared
 * state: both pager adapters, the thumbnail adapter, the title counter and the delete checkbox all
 * read it by position, and mCurrentPostion tracks the page shown. Back returns the paths of kept
 * images as the result. The complete button drops the marked images and hands the rest on through
 * the album service and an event bus. After an edit returns, the edited image replaces the current
 * entry and the pager adapter is rebuilt.
 */
package com.elronor.gallery.view.preview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.gallery.view.widget.PreviewViewPager;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wsxc.gallery.R;
import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the preview; the fields below hold its views, the shared image list and the
 * pager adapter chosen by a config flag.
 */
public class MultiPrewActivity extends BaseActivity {

    private PreviewViewPager mPvp;
    private RecyclerView mRv;
    private PhotoSimpleAdapter mAdapter;
    /**
     * Images being previewed, in pager order. Entries are only flagged with readyDelete, not
     * removed, until the complete button prunes them.
     */
    private List<LocalMedia> photoDatas = new ArrayList<>();

    private TextView mTvComplete;
    private TextView mTitle;
    private ImageButton mBackBtn;
    private RelativeLayout mTitleBar;

    private SimpleFragmentAdapter mViwePageradapter;
    private SimpleFragmentStateAdapter mViewPagerStateAdapter;
    private CheckBox mDeleteCheckBox;
    private FrameLayout mContainer;
    /**
     * Index of the page currently shown; the delete checkbox and the editor result act on this
     * entry. Starts at 0 and is assigned only in onPageSelected.
     */
    private int mCurrentPostion = 0;
    private TextView mTvEdit;
    /**
     * Channel passed in the intent, defaulting to 0; the value 2 skips the album service hand-off
     * in saveAlbumSuccess.
     */
    private int channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.color_1e2028);
        setContentView(R.layout.activity_media_multi_prew);
        // Runs after setContentView because onContentCreate looks up every view with findViewById.
        onContentCreate();
    }

    /**
     * Binds views and listeners first, then loads the list, so the thumbnail and pager adapters
     * are built over the final list.
     */
    protected void onContentCreate() {
        mPvp = findViewById(R.id.preview_pager);
        mRv = findViewById(R.id.photo_rv);
        mContainer = findViewById(R.id.photo_list_container);
        mDeleteCheckBox = findViewById(R.id.checkbox_delete);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvComplete = findViewById(R.id.tv_complete);
        mTitle = findViewById(R.id.title_text);
        mBackBtn = findViewById(R.id.icon_back);
        mTitleBar = findViewById(R.id.rl1);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the paths of images not flagged for deletion, in order; e.g. with three
                // images and the second flagged, it returns the first and third paths. This gives
                // the same result as onBackPressed.
                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < photoDatas.size(); i++) {
                    LocalMedia localMedia = photoDatas.get(i);
                    if (!localMedia.isReadyDelete()) {
                        paths.add(localMedia.getPath());
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("paths", paths);
                setResult(Activity.RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image to edit is taken from the thumbnail adapter's selected index, which
                // onPageSelected keeps in step with the pager.
                int currentIndex = mAdapter.getSelectedPostion();
                Intent intent = new Intent();
                intent.setClass(MultiPrewActivity.this, IMGEditActivity.class);
                LocalMedia localMedia = photoDatas.get(currentIndex);
                // Only type 0 entries go to the editor; any other type gets a toast instead.
                if (null != localMedia && localMedia.getType() == 0) {
                    ViewImageBean viewImageBean = new ViewImageBean();
                    viewImageBean.setItemId(localMedia.getItemId());
                    viewImageBean.setMyAlbum(localMedia.isMyAlbum());
                    viewImageBean.setShopId(localMedia.getShopId());
                    viewImageBean.setOriUrl(localMedia.getPath());

                    String ori = localMedia.getPath();
                    if (ori.startsWith("http")) {
                        viewImageBean.setOriUrl(ori);
                        intent.putExtra("IMG_EDIT_IMAGE", viewImageBean);
                        intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                    } else if (ori.startsWith("file") || ori.startsWith("content")) {
                        viewImageBean.setOriUrl(ori);
                        intent.putExtra("IMG_EDIT_IMAGE", viewImageBean);
                        intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                    } else {
                        viewImageBean.setOriUrl("file://" + ori);
                        intent.putExtra("IMG_EDIT_IMAGE", viewImageBean);
                        intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                    }
                    intent.putExtra("page_type", -1);
                    // Request code 100 is the one onActivityResult checks before swapping in the
                    // edited image.
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtils.showShort("只支持图片编辑！");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTvComplete.setOnClickListener(view -> {
            // Clears the saved theme tags and source and sets the fetch-data flag before the
            // selection is finished.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_tags", "");
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_save_theme_from", "");
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "js_fetch_data", true);
            saveAlbumSuccess();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mDeleteCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPostion >= 0 && mCurrentPostion < photoDatas.size()) {
                    LocalMedia localMedia = photoDatas.get(mCurrentPostion);
                    if (localMedia != null) {
                        // The checkbox reads as keep: after the click, checked means the image
                        // stays and unchecked marks it for deletion.
                        localMedia.setReadyDelete(!mDeleteCheckBox.isChecked());
                        mAdapter.notifyItemChanged(mCurrentPostion);

                        // Counts the images not marked for deletion, so the button shows kept over
                        // total; e.g. 4 images with 1 marked gives 完成(3/4).
                        int readyDeleteCount = 0;
                        for (int i = 0; i < photoDatas.size(); i++) {
                            LocalMedia media = photoDatas.get(i);
                            if (!media.isReadyDelete()) {
                                readyDeleteCount++;
                            }
                        }
                        mTvComplete.setText(String.format("完成(%d/%d)", readyDeleteCount, photoDatas.size()));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PhotoSimpleAdapter();
        mAdapter.setRecyclerView(mRv);
        mAdapter.setOnItemClickListener(new PhotoSimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String tag) {
                // Marks the tapped entry checked and scrolls the pager there; the page listener
                // then updates the selection, title and checkbox.
                photoDatas.get(position).setChecked(true);
                mPvp.setCurrentItem(position, true);
            }
        });
        mRv.setAdapter(mAdapter);
        Intent intent = getIntent();
        // A previewList extra replaces the list object itself. Otherwise each path in the paths
        // extra becomes a new entry, with only the first one checked and none marked for deletion.
        if (intent.hasExtra("previewList")) {
            photoDatas = (List<LocalMedia>) intent.getSerializableExtra("previewList");
        } else {
            ArrayList<String> imagePaths = intent.getStringArrayListExtra("paths");
            for (int i = 0; i < imagePaths.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setPath(imagePaths.get(i));
                media.setChecked(i == 0);
                media.setReadyDelete(false);
                photoDatas.add(media);
            }
        }
        channel = intent.getIntExtra("channel", 0);
        // The title is page/total, starting at page 1, or 0/0 for an empty list; the complete
        // button starts with every image counted as kept.
        mTitle.setText(photoDatas.size() != 0 ? "1/" + photoDatas.size() : "0/0");
        mTvComplete.setText(String.format("完成(%d/%d)", photoDatas.size(), photoDatas.size()));
        mAdapter.setData(photoDatas);
        mAdapter.notifyDataSetChanged();
        // Built last so the pager adapter counts the loaded list.
        initViewPageAdapterData();
    }

    /**
     * Builds the album hand-off intent, prunes the marked images and closes the screen. The
     * watermark type starts as 1 or 0 from the common service's watermark switch. It becomes 2
     * when the saved default watermark list has a first entry with a non-empty watermark array,
     * and that array's JSON is then passed as default_watermark.
     */
    private void saveAlbumSuccess() {
        Intent intent = new Intent();
        try {
            String strDefaultWatermarks = PrefsUtils.loadPrefString(this, "js_default_watermark");
            //选择水印
            int watermark_type = Shadow.getService(ICommonService.class).isOpenWaterMark() ? 1 : 0;
            // Skips parsing when the preference is empty or holds the text of an empty JSON array.
            if (!TextUtils.isEmpty(strDefaultWatermarks) && !strDefaultWatermarks.equals("[]")) {
                JSONArray jsonDefaultWatermarks = JsonUtils.getJSONArray(strDefaultWatermarks);
                if (JsonUtils.checkArray(jsonDefaultWatermarks)) {
                    JSONObject defaultWatermark = jsonDefaultWatermarks.getJSONObject(0);
                    String watermark = JsonUtils.getString(defaultWatermark, "watermark");
                    if (!TextUtils.isEmpty(watermark) && !watermark.equals("[]")) {
                        JSONArray jsonWatermark = defaultWatermark.getJSONArray("watermark");
                        if (jsonWatermark != null) {
                            if (jsonWatermark.length() > 0) {
                                watermark_type = 2;
                                intent.putExtra("default_watermark", jsonWatermark.toString());
                            }

                        }
                    }
                }
            }

            intent.putExtra("watermark_type", watermark_type);
            intent.putExtra("is_photograph", true);
            // The result is set to canceled here, whereas both back paths return RESULT_OK with
            // the kept paths.
            setResult(Activity.RESULT_CANCELED);
            EventEntity eventMSG = new EventEntity(2773);
            RxBus.getDefault().post(eventMSG);
            NotificationCenter.defaultCenter().publish("notif_quit_camera_activity", null);

            // Removes marked entries from the shared list in place through the iterator, which
            // avoids the concurrent modification error of removing inside a for-each; the album
            // intent and the event below see only kept images.
            Iterator<LocalMedia> iterator = photoDatas.iterator();
            while (iterator.hasNext()) {
                LocalMedia media = iterator.next();
                if (media.isReadyDelete()) {
                    iterator.remove();
                }
            }
            // Channel 2 never starts the album activity; other channels start it only when the
            // check on the share activity's class name passes.
            if (channel != 2 &&
                    checkActivityIsFinished(Shadow.getService(ICommonService.class).getShareActivityClassName())) {
                Shadow.getService(ICommonService.class).albumStartActivity(this, intent, (ArrayList<LocalMedia>) photoDatas);
            }
            // The pruned list is posted under select_finish whether or not the album activity was
            // started.
            WgBus.post("select_finish", photoDatas);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the pager adapter by config flag: the state adapter when crashFragmentStateException
     * is set, otherwise the plain fragment adapter. Called on create and again after an edit, so
     * the pager is rebuilt over the current list.
     */
    private void initViewPageAdapterData() {
        if (NodeConfig.crashFragmentStateException()) {
            mViewPagerStateAdapter = new SimpleFragmentStateAdapter(getSupportFragmentManager());
            mPvp.setAdapter(mViewPagerStateAdapter);
        } else {
            mViwePageradapter = new SimpleFragmentAdapter(getSupportFragmentManager());
            mPvp.setAdapter(mViwePageradapter);
        }


        mPvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the thumbnail strip, the title, the current index and the keep checkbox in
                // step with the shown page.
                if (mAdapter != null) {
                    mAdapter.setSelected(i);
                }
                mTitle.setText((i + 1) + "/" + photoDatas.size());
                mCurrentPostion = i;
                if (mCurrentPostion >= 0 && mCurrentPostion < photoDatas.size()) {
                    LocalMedia localMedia = photoDatas.get(mCurrentPostion);
                    if (localMedia != null) {
                        mDeleteCheckBox.setChecked(!localMedia.isReadyDelete());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if (NodeConfig.crashFragmentStateException()) {
            mViewPagerStateAdapter.notifyDataSetChanged();
        } else {
            mViwePageradapter.notifyDataSetChanged();
        }
        // Returns the pager to the tracked page, so after an edit the edited image stays in view.
        mPvp.setCurrentItem(mCurrentPostion);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows a view with a 300 ms fade-in and slide. With vertical set it slides up from its own
     * height below, as for the thumbnail strip; otherwise it slides down from above, as for the
     * title bar.
     */
    private void showPreView(final View view, boolean vertical) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator;
        if (vertical) {
            animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
        set.playTogether(alpha, animator);
        set.start();
    }

    /**
     * Reverses showPreView: it slides and fades out over 300 ms and sets INVISIBLE only when the
     * animation ends, so the view still reads as visible while hiding.
     */
    private void hidePreView(final View view, boolean vertical) {
        ObjectAnimator animator;
        if (vertical) {
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.INVISIBLE);
            }
        });
        set.playTogether(animator, alpha);
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's OK result for request 100 is handled. The current entry is replaced,
        // at the same index, by a new checked type 0 entry whose path is the saved image path from
        // the result intent, so the old entry's ids are not carried over.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (mCurrentPostion >= 0 && mCurrentPostion < photoDatas.size()) {
                photoDatas.remove(mCurrentPostion);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setChecked(true);
                localMedia.setType(0);
                localMedia.setPath(data.getStringExtra("IMAGE_SAVE_PATH"));
                photoDatas.add(mCurrentPostion, localMedia);
            }
            mAdapter.notifyItemChanged(mCurrentPostion);
            // The pager adapter is rebuilt so the page at this index shows the edited file.
            initViewPageAdapterData();
        }
    }

    @Override
    public void onBackPressed() {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < photoDatas.size(); i++) {
            LocalMedia localMedia = photoDatas.get(i);
            if (!localMedia.isReadyDelete()) {
                paths.add(localMedia.getPath());
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Pager adapter that keeps its fragments in the manager; used when crashFragmentStateException
     * is not set.
     */
    public class SimpleFragmentAdapter extends FragmentPagerAdapter {

        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia localMedia = photoDatas.get(i);
            viewImageBean.setItemId(localMedia.getItemId());
            viewImageBean.setShopId(localMedia.getShopId());
            viewImageBean.setOriUrl(localMedia.getPath());
            viewImageBean.setMyAlbum(localMedia.isMyAlbum());
            PictureImagePreviewFragment fragment = PictureImagePreviewFragment.getInstance(viewImageBean, false, "", -1, photoDatas);
            fragment.setLongClickEnable(false);
            fragment.setOnViewTapListener((view1, x, y) -> {
                if (mContainer.getVisibility() == View.VISIBLE) {
                    hidePreView(mTitleBar, false);
                    hidePreView(mContainer, true);
                } else {
                    showPreView(mTitleBar, false);
                    showPreView(mContainer, true);
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            return photoDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureImagePreviewFragment fragment = (PictureImagePreviewFragment) super.instantiateItem(container,
                    position);
            Bundle args = new Bundle();
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia localMedia = photoDatas.get(position);
            viewImageBean.setItemId(localMedia.getItemId());
            viewImageBean.setMyAlbum(localMedia.isMyAlbum());
            viewImageBean.setShopId(localMedia.getShopId());
            viewImageBean.setOriUrl(localMedia.getPath());
            args.putSerializable("path", viewImageBean);
            args.putString("directory_path", "");
            args.putSerializable("previewSelectList", (Serializable) photoDatas);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Same page setup as SimpleFragmentAdapter, but on the state adapter, which drops off-screen
     * fragments and keeps only their saved state; used when crashFragmentStateException is set.
     */
    public class SimpleFragmentStateAdapter extends FragmentStatePagerAdapter {

        public SimpleFragmentStateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia localMedia = photoDatas.get(i);
            viewImageBean.setItemId(localMedia.getItemId());
            viewImageBean.setShopId(localMedia.getShopId());
            viewImageBean.setOriUrl(localMedia.getPath());
            viewImageBean.setMyAlbum(localMedia.isMyAlbum());
            PictureImagePreviewFragment fragment = PictureImagePreviewFragment.getInstance(viewImageBean, false, "", -1, photoDatas);
            fragment.setLongClickEnable(false);
            fragment.setOnViewTapListener((view1, x, y) -> {
                if (mContainer.getVisibility() == View.VISIBLE) {
                    hidePreView(mTitleBar, false);
                    hidePreView(mContainer, true);
                } else {
                    showPreView(mTitleBar, false);
                    showPreView(mContainer, true);
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            return photoDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureImagePreviewFragment fragment = (PictureImagePreviewFragment) super.instantiateItem(container,
                    position);
            Bundle args = new Bundle();
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia localMedia = photoDatas.get(position);
            viewImageBean.setItemId(localMedia.getItemId());
            viewImageBean.setMyAlbum(localMedia.isMyAlbum());
            viewImageBean.setShopId(localMedia.getShopId());
            viewImageBean.setOriUrl(localMedia.getPath());
            args.putSerializable("path", viewImageBean);
            args.putString("directory_path", "");
            args.putSerializable("previewSelectList", (Serializable) photoDatas);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
