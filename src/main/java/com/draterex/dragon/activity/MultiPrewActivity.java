/*
 * Shows a set of photos in a full-screen pager with a horizontal thumbnail strip, and lets the
 * user mark each photo as kept or discarded, open the current image in an editor, and then either
 * return the kept paths or pass the kept media on to ShareActivity. The list photoDatas is shared
 * by the thumbnail adapter, whichever pager adapter is active, and every click handler. The
 * pager's page-change listener keeps mCurrentPostion, the title, the checkbox and the thumbnail
 * selection in step. onContentCreate must fill photoDatas before initViewPageAdapterData builds
 * the pager, and an edit result rebuilds the pager through the same method.
 */
package com.draterex.dragon.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.adapter.PhotoSimpleAdapter;
import com.draterex.dragon.bean.ViewImageBean;
import com.draterex.dragon.common.SimpleAniListener;
import com.elronor.gallery.view.preview.PictureImagePreviewFragment;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.gallery.view.widget.PreviewViewPager;
import com.elronor.wgfile.WgFileSave;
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

public class MultiPrewActivity extends BaseActivity {
    private FrameLayout mContainer;
    private PreviewViewPager mPvp;
    private RecyclerView mRv;
    private PhotoSimpleAdapter mAdapter;
    private SimpleFragmentAdapter mViwePageradapter;
    private SimpleFragmentStateAdapter mViewPagerStateAdapter;
    private TextView mTvEdit;
    /**
     * Shared by the thumbnail adapter, both pager adapters and all handlers; onContentCreate may
     * replace it with the list passed in the intent.
     */
    private List<LocalMedia> photoDatas = new ArrayList<>();
    private CheckBox mDeleteCheckBox;
    private TextView mTvComplete;
    private TextView mTitle;
    private ImageButton mBackBtn;
    /**
     * Index of the page the pager shows, set by onPageSelected and read by the delete checkbox and
     * the edit result; it starts at 0 to match the first page.
     */
    private int mCurrentPostion = 0;
    private RelativeLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls wrap the whole creation; onContentCreate runs after setContentView because
        // every findViewById there needs the inflated layout.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_multi_prew);
        onContentCreate();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    protected void onContentCreate() {
        mPvp = (PreviewViewPager) findViewById(R.id.preview_pager);
        mRv = (RecyclerView) findViewById(R.id.photo_rv);
        mContainer = (FrameLayout) findViewById(R.id.photo_list_container);
        mDeleteCheckBox = findViewById(R.id.checkbox_delete);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvComplete = findViewById(R.id.tv_complete);
        mTitle = findViewById(R.id.title_text);
        mBackBtn = findViewById(R.id.icon_back);
        mTitleBar = findViewById(R.id.rl1);

        // Returns the paths of photos not marked for deletion, the same result onBackPressed
        // builds; with three photos and the second unchecked, paths holds the first and third.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < photoDatas.size(); i++) {
                    LocalMedia media = photoDatas.get(i);
                    if (!media.isReadyDelete()) {
                        paths.add(media.getPath());
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("paths", paths);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the thumbnail adapter's selection rather than mCurrentPostion;
                // onPageSelected keeps both on the same index, so they agree in normal use.
                int selectedPostion = mAdapter.getSelectedPostion();
                Intent intent = new Intent();
                intent.setClass(MultiPrewActivity.this, IMGEditActivity.class);
                LocalMedia localMedia = photoDatas.get(selectedPostion);
                // Only media whose type is 0 go to the editor; any other type gets a toast and no
                // editor is started.
                if (localMedia != null && localMedia.getType() == 0) {
                    ViewImageBean imgInfo = new ViewImageBean();
                    imgInfo.setItemId(localMedia.getItemId());
                    imgInfo.setMyAlbum(localMedia.isMyAlbum());
                    imgInfo.setShopId(localMedia.getShopId());
                    imgInfo.setOriUrl(localMedia.getPath());
                    String path = localMedia.getPath();
                    if (path.startsWith("http")) {
                        imgInfo.setOriUrl(path);
                        intent.putExtra("IMG_EDIT_IMAGE", imgInfo);
                        intent.putExtra("IMAGE_SAVE_PATH",
                                FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                    } else if (path.startsWith("file")) {
                        imgInfo.setOriUrl(path);
                        intent.putExtra("IMG_EDIT_IMAGE", imgInfo);
                        intent.putExtra("IMAGE_SAVE_PATH",
                                FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                    } else {
                        imgInfo.setOriUrl("file://" + path);
                        intent.putExtra("IMG_EDIT_IMAGE", imgInfo);
                        intent.putExtra("IMAGE_SAVE_PATH",
                                FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
                    }
                    intent.putExtra("page_type", -1);
                    // Request code 100 is the one onActivityResult checks before it replaces the
                    // current photo.
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtils.showShort("只支持图片编辑！");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the two stored theme values and sets the fetch flag before the album
                // hand-off in saveAlbumSuccess.
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_tags", "");
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_save_theme_from", "");
                PrefsUtils.savePrefBoolean(
                        DragonApplication.getInstance(), "js_fetch_data", true);
                saveAlbumSuccess();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mDeleteCheckBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bounds check makes a tap on an empty list do nothing.
                        if (mCurrentPostion >= 0 && mCurrentPostion < photoDatas.size()) {
                            LocalMedia media = photoDatas.get(mCurrentPostion);
                            if (media != null) {
                                // Checked means the photo is kept
                                media.setReadyDelete(!mDeleteCheckBox.isChecked());
                                mAdapter.notifyItemChanged(mCurrentPostion);
                                // Recounts kept photos over the whole list after each toggle; with
                                // 5 photos and 2 unchecked, the button reads 完成(3/5).
                                int num = 0;
                                for (int i = 0; i < photoDatas.size(); i++) {
                                    if (!photoDatas.get(i).isReadyDelete()) {
                                        num++;
                                    }
                                }
                                mTvComplete.setText(
                                        String.format("完成(%d/%d)", num, photoDatas.size()));
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PhotoSimpleAdapter();
        mAdapter.setRecyclerView(mRv);
        mAdapter.setOnItemClickListener(
                new PhotoSimpleAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, String path) {
                        // Only the tapped photo is marked checked; the pager jump then fires
                        // onPageSelected, which updates the title, checkbox, mCurrentPostion and
                        // the strip selection.
                        photoDatas.get(position).setChecked(true);
                        mPvp.setCurrentItem(position, true);
                    }
                });
        mRv.setAdapter(mAdapter);

        Intent intent = getIntent();
        // Accepts either a serialized LocalMedia list under "previewList" or plain strings under
        // "paths"; in the string form only the first item is checked and none is marked for
        // deletion.
        if (intent.hasExtra("previewList")) {
            photoDatas = (List<LocalMedia>) intent.getSerializableExtra("previewList");
        } else {
            ArrayList<String> path = intent.getStringArrayListExtra("paths");
            for (int i = 0; i < path.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(path.get(i));
                localMedia.setChecked(i == 0);
                localMedia.setReadyDelete(false);
                photoDatas.add(localMedia);
            }
        }
        // The title starts at 1/N, or 0/0 for an empty list, and the complete button starts at
        // N/N.
        String msg = photoDatas.size() != 0 ? "1/" + photoDatas.size() : "0/0";
        mTitle.setText(msg);
        mTvComplete.setText(String.format("完成(%d/%d)", photoDatas.size(), photoDatas.size()));
        // photoDatas is handed over only after the possible reassignment above, so the strip and
        // the pager built next read the same list.
        mAdapter.setData(photoDatas);
        mAdapter.notifyDataSetChanged();
        initViewPageAdapterData();
    }

    /**
     * Decides the watermark type and launches ShareActivity with only the kept photos. The type is
     * 1 when WgFileSave reports watermarking on and 0 otherwise. It becomes 2 when the stored
     * default-watermark pref parses to an array whose first object has a non-empty "watermark"
     * array, and that array travels as a string extra.
     */
    private void saveAlbumSuccess() {
        Intent intent = new Intent();
        try {
            String str = PrefsUtils.loadPrefString(this, "js_default_watermark");
            int waterMarkType = WgFileSave.isOpenWaterMark() ? 1 : 0;
            if (!TextUtils.isEmpty(str) && !str.equals("[]")) {
                JSONArray jsonArray = JsonUtils.getJSONArray(str);
                if (JsonUtils.checkArray(jsonArray)) {
                    JSONObject waterMarkObj = jsonArray.getJSONObject(0);
                    String customWaterMark = JsonUtils.getString(waterMarkObj, "watermark");
                    if (!TextUtils.isEmpty(customWaterMark) && !customWaterMark.equals("[]")) {
                        // If "watermark" holds a non-array value, this throws JSONException and
                        // the catch below skips the launch and finish, so the activity stays open.
                        JSONArray watermarkArr = waterMarkObj.getJSONArray("watermark");
                        if (watermarkArr != null && watermarkArr.length() > 0) {
                            waterMarkType = 2;
                            intent.putExtra("default_watermark", watermarkArr.toString());
                        }
                    }
                }
            }
            intent.putExtra("watermark_type", waterMarkType);
            intent.putExtra("is_photograph", true);
            // Before the launch, the result is set to cancelled, an EventEntity is posted on
            // RxBus, and the quit-camera notification is published.
            setResult(RESULT_CANCELED);
            EventEntity eventEntity = new EventEntity(2773);
            RxBus.getDefault().post(eventEntity);
            NotificationCenter.defaultCenter().publish("notif_quit_camera_activity", null);
            // Removal goes through the iterator, because calling remove on the list inside a
            // for-each would throw ConcurrentModificationException. It shortens the shared list in
            // place before the activity finishes.
            Iterator<LocalMedia> it = photoDatas.iterator();
            while (it.hasNext()) {
                LocalMedia localMedia = it.next();
                if (localMedia.isReadyDelete()) {
                    it.remove();
                }
            }
            ShareActivity.albumStartActivity(this, intent, (ArrayList<LocalMedia>) photoDatas);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter that keeps created fragments in the FragmentManager; it is used when the
     * NodeConfig flag is false.
     */
    public class SimpleFragmentAdapter extends FragmentPagerAdapter {
        public SimpleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the preview from the current LocalMedia at this index; long press is disabled
            // and a tap toggles the title bar upward and the thumbnail strip downward.
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia media = photoDatas.get(position);
            viewImageBean.setItemId(media.getItemId());
            viewImageBean.setShopId(media.getShopId());
            viewImageBean.setOriUrl(media.getPath());
            viewImageBean.setMyAlbum(media.isMyAlbum());
            PictureImagePreviewFragment pictureImagePreviewFragment =
                    PictureImagePreviewFragment.getInstance(
                            viewImageBean, false, "", -1, photoDatas);
            pictureImagePreviewFragment.setLongClickEnable(false);
            pictureImagePreviewFragment.setOnViewTapListener(
                    (v, x, y) -> {
                        // Visibility of the strip decides the direction, and hidePreView sets it
                        // to INVISIBLE only when its animation ends, so a tap during a hide still
                        // reads VISIBLE.
                        if (mContainer.getVisibility() == View.VISIBLE) {
                            hidePreView(mTitleBar, false);
                            hidePreView(mContainer, true);
                        } else {
                            showPreView(mTitleBar, false);
                            showPreView(mContainer, true);
                        }
                    });
            return pictureImagePreviewFragment;
        }

        @Override
        public int getCount() {
            return photoDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment it already holds instead of calling getItem, so
            // arguments are rebuilt here from the current photoDatas entry each time a page is
            // instantiated.
            PictureImagePreviewFragment fragment =
                    (PictureImagePreviewFragment) super.instantiateItem(container, position);
            Bundle bundle = new Bundle();
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia media = photoDatas.get(position);
            viewImageBean.setItemId(media.getItemId());
            viewImageBean.setMyAlbum(media.isMyAlbum());
            viewImageBean.setShopId(media.getShopId());
            viewImageBean.setOriUrl(media.getPath());
            bundle.putSerializable("path", viewImageBean);
            bundle.putString("directory_path", "");
            bundle.putSerializable("previewSelectList", (Serializable) photoDatas);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all pages, which
         * is how an edited image replaces its old page.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Runs once from onContentCreate and again after every edit. Each call installs a new adapter
     * of the type the flag picks, adds a page listener, refreshes the adapter, and puts the pager
     * back on mCurrentPostion so an edit keeps the same page in view.
     */
    private void initViewPageAdapterData() {
        // Node config decides whether the state-saving pager adapter is used
        if (NodeConfig.crashFragmentStateException()) {
            mViewPagerStateAdapter =
                    new SimpleFragmentStateAdapter(getSupportFragmentManager());
            mPvp.setAdapter(mViewPagerStateAdapter);
        } else {
            mViwePageradapter = new SimpleFragmentAdapter(getSupportFragmentManager());
            mPvp.setAdapter(mViwePageradapter);
        }
        mPvp.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (mAdapter != null) {
                            mAdapter.setSelected(position);
                        }
                        // The title is 1-based, so position 2 of 5 shows 3/5.
                        mTitle.setText(position + 1 + "/" + photoDatas.size());
                        mCurrentPostion = position;
                        if (mCurrentPostion >= 0 && mCurrentPostion < photoDatas.size()) {
                            LocalMedia media = photoDatas.get(mCurrentPostion);
                            if (media != null) {
                                // The checkbox mirrors the delete handler's rule: checked means
                                // kept, so it is set to the inverse of the ready-delete flag.
                                mDeleteCheckBox.setChecked(!media.isReadyDelete());
                            }
                        }
                    }
                });

        // Only the adapter created above is non-null for this flag value, so the same check picks
        // which one to refresh.
        if (NodeConfig.crashFragmentStateException()) {
            mViewPagerStateAdapter.notifyDataSetChanged();
        } else {
            mViwePageradapter.notifyDataSetChanged();
        }
        mPvp.setCurrentItem(mCurrentPostion);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * The view is made visible before animating, so the slide can be seen. A bottom view starts
     * one height below its place and a top view one height above, and both reach 0 together with
     * alpha 0 to 1 over 300 ms; a 120 px strip slides from 120 to 0.
     */
    private void showPreView(final View view, boolean isBottom) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator translationAnimator =
                isBottom
                        ? ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0)
                        : ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(
                new SimpleAniListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.start();
    }

    /**
     * Reverses showPreView: slides by the view's height in the same direction while fading out,
     * then marks the view INVISIBLE only when the animation ends, keeping its space in the layout.
     */
    private void hidePreView(final View view, boolean isBottom) {
        ObjectAnimator translationAnimator =
                isBottom
                        ? ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight())
                        : ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(
                new SimpleAniListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.INVISIBLE);
                    }
                });
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Handles only a successful editor return for request 100. The photo at mCurrentPostion
     * becomes a new checked type-0 item whose path is the save path from the result. Item id, shop
     * id and album flag of the old entry are not carried over.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (mCurrentPostion >= 0 && mCurrentPostion < photoDatas.size()) {
                // Replace the current photo with the edited image
                photoDatas.remove(mCurrentPostion);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setChecked(true);
                localMedia.setType(0);
                localMedia.setPath(data.getStringExtra("IMAGE_SAVE_PATH"));
                photoDatas.add(mCurrentPostion, localMedia);
            }
            // The strip redraws just that cell, while the pager is fully rebuilt so the
            // POSITION_NONE path reloads the edited page.
            mAdapter.notifyItemChanged(mCurrentPostion);
            initViewPageAdapterData();
        }
    }

    /**
     * The result matches the back button's, and super is not called, so finish here is what closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < photoDatas.size(); i++) {
            LocalMedia media = photoDatas.get(i);
            if (!media.isReadyDelete()) {
                paths.add(media.getPath());
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only tracing surrounds the lifecycle calls here and in the methods below; none of them touch
     * photos or views.
     */
    @Override
    protected void onPause() {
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

    /**
     * Same pages and tap handling as SimpleFragmentAdapter, but as a FragmentStatePagerAdapter it
     * destroys off-screen fragments and keeps only their saved state; it is used when the
     * NodeConfig flag is true.
     */
    public class SimpleFragmentStateAdapter extends FragmentStatePagerAdapter {
        public SimpleFragmentStateAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia media = photoDatas.get(position);
            viewImageBean.setItemId(media.getItemId());
            viewImageBean.setShopId(media.getShopId());
            viewImageBean.setOriUrl(media.getPath());
            viewImageBean.setMyAlbum(media.isMyAlbum());
            PictureImagePreviewFragment pictureImagePreviewFragment =
                    PictureImagePreviewFragment.getInstance(
                            viewImageBean, false, "", -1, photoDatas);
            pictureImagePreviewFragment.setLongClickEnable(false);
            pictureImagePreviewFragment.setOnViewTapListener(
                    (v, x, y) -> {
                        if (mContainer.getVisibility() == View.VISIBLE) {
                            hidePreView(mTitleBar, false);
                            hidePreView(mContainer, true);
                        } else {
                            showPreView(mTitleBar, false);
                            showPreView(mContainer, true);
                        }
                    });
            return pictureImagePreviewFragment;
        }

        @Override
        public int getCount() {
            return photoDatas.size();
        }

        /**
         * Like the other adapter, arguments are reset from photoDatas on each instantiation, so a
         * page restored from saved state gets the current path.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PictureImagePreviewFragment fragment =
                    (PictureImagePreviewFragment) super.instantiateItem(container, position);
            Bundle bundle = new Bundle();
            ViewImageBean viewImageBean = new ViewImageBean();
            LocalMedia media = photoDatas.get(position);
            viewImageBean.setItemId(media.getItemId());
            viewImageBean.setMyAlbum(media.isMyAlbum());
            viewImageBean.setShopId(media.getShopId());
            viewImageBean.setOriUrl(media.getPath());
            bundle.putSerializable("path", viewImageBean);
            bundle.putString("directory_path", "");
            bundle.putSerializable("previewSelectList", (Serializable) photoDatas);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Forces a full rebuild on notifyDataSetChanged, as in the other adapter, so pages reflect
         * the current photoDatas after an edit.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
