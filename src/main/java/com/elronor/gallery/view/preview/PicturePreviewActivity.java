/*
 * A full-screen pager shows each media item and lets the user toggle it in or out of a selection.
 * onCreate copies the shared media list and the passed selection into two lists of its own, clamps
 * the start page and wires the pager and buttons. Every page change or toggle then calls
 * updatePage, which redraws the counter, the check box, the edit button and the done label from
 * those two lists. Editing an image opens an editor for a result, and a returned path replaces the
 * current item's path and rebuilds all pages.
 */
package com.elronor.gallery.view.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.anim.AbsAnimationListener;
import com.draterex.dragon.bean.ViewImageBean;
import com.elronor.gallery.model.FunctionOptions;
import com.elronor.gallery.utils.observable.ImagesObservable;
import com.elronor.gallery.view.image.IMGEditActivity;
import com.elronor.wsxc.gallery.databinding.MediaActivityImagePreviewBinding;
import com.lb.event.lbbus.WgBus;
import com.yalantis.ucrop.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of the gallery grid. The media list comes from ImagesObservable (too large
 * for an extra); extras: "previewSelectList" (selected media), "function_options"
 * (FunctionOptions), "position" (first page) and LONG_CLICK_FLAG. Toggling the check box posts
 * "update_select_data" with the media so the grid toggles it too; "完成" posts "select_finish"
 * with the selection.
 */
public class PicturePreviewActivity extends AppCompatActivity {

    /**
     * Key of the boolean extra read in onCreate; when true, image pages are created with long
     * click enabled.
     */
    public static final String LONG_CLICK_FLAG = "long_click_flag";

    /**
     * Grid the preview was opened from, for the enter animation; set by the caller.
     */
    public static WeakReference<ViewGroup> sViewGroupWeakRef;

    /**
     * Request code matched in onActivityResult, so only results from the editor started by
     * editCurrent change a page.
     */
    private static final int REQUEST_EDIT = 100;

    /**
     * Set first in onCreate; onScaleUpActivityAnimEnd is public and checks it for null before
     * touching any view.
     */
    private MediaActivityImagePreviewBinding binding;
    /**
     * Pages in pager order: the adapter's count and every position are indexes into this list.
     */
    private final List<LocalMedia> medias = new ArrayList<>();
    /**
     * Selection in the order items were added; in number mode an item's index here plus one is the
     * number on the check box. Items are matched to pages by path, not by identity.
     */
    private final List<LocalMedia> selected = new ArrayList<>();
    /**
     * Never null after onCreate, because a missing extra falls back to a default FunctionOptions.
     */
    private FunctionOptions options;
    private boolean longClick;
    /**
     * Starts true; toggleBars flips it and shows or hides the four bar views to match.
     */
    private boolean barsShown = true;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MediaActivityImagePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        List<LocalMedia> all = ImagesObservable.getInstance().readLocalMedias();
        if (all != null) {
            medias.addAll(all);
        }
        List<LocalMedia> select = (List<LocalMedia>) intent.getSerializableExtra("previewSelectList");
        if (select != null) {
            selected.addAll(select);
        }
        options = (FunctionOptions) intent.getSerializableExtra("function_options");
        if (options == null) {
            options = new FunctionOptions();
        }
        longClick = intent.getBooleanExtra(LONG_CLICK_FLAG, false);
        int position = intent.getIntExtra("position", 0);
        // Must finish before the adapter is set, because updatePage calls medias.get(position),
        // which throws on an empty list.
        if (medias.isEmpty()) {
            finish();
            return;
        }
        // Keeps the start page inside the list: with 5 items, 9 becomes 4 and -3 becomes 0.
        position = Math.max(0, Math.min(position, medias.size() - 1));

        binding.previewPager.setAdapter(new PreviewAdapter());
        binding.previewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        // The pager does not call onPageSelected when the item does not change, as with position
        // 0, so the next line draws the first page directly.
        binding.previewPager.setCurrentItem(position, false);
        updatePage(position);

        binding.pictureLeftBack.setOnClickListener(v -> finish());
        binding.llCheck.setOnClickListener(v -> toggleCheck());
        binding.check.setOnClickListener(v -> toggleCheck());
        binding.tvOk.setOnClickListener(v -> {
            // Posts a copy, so toggles made after this point do not change the list that receivers
            // got.
            WgBus.post("select_finish", new ArrayList<>(selected));
            finish();
        });
        binding.tvEdit.setOnClickListener(v -> editCurrent());
    }

    /**
     * Null when the pager's item is outside the list, so toggleCheck, editCurrent and
     * onActivityResult return early instead of throwing.
     */
    private LocalMedia current() {
        int index = binding.previewPager.getCurrentItem();
        return index >= 0 && index < medias.size() ? medias.get(index) : null;
    }

    /**
     * Linear search by path with TextUtils.equals, which also counts two null paths as equal;
     * gives the first match's index or -1.
     */
    private int indexInSelected(LocalMedia media) {
        for (int i = 0; i < selected.size(); i++) {
            if (TextUtils.equals(selected.get(i).getPath(), media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: page index 2 of 10 shows "3/10"; if that item is second in selected, number mode
     * shows "2", and with 3 selected the done label reads "完成(3)".
     */
    private void updatePage(int position) {
        binding.pictureTitle.setText((position + 1) + "/" + medias.size());
        LocalMedia media = medias.get(position);
        int index = indexInSelected(media);
        binding.check.setSelected(index >= 0);
        if (options.isCheckNumMode()) {
            binding.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
        } else {
            binding.check.setText("");
            // A value of 0 is not a drawable resource, so the default check box background is kept
            // then.
            if (options.getCheckedBoxDrawable() != 0) {
                binding.check.setBackgroundResource(options.getCheckedBoxDrawable());
            }
        }
        // Only type 0 items get the edit button, which is the same type that editCurrent accepts.
        binding.tvEdit.setVisibility(media.getType() == 0 ? View.VISIBLE : View.GONE);
        binding.tvOk.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
    }

    /**
     * Counts the selection by type (1 as video, any other type as image), then checks the total
     * limit, then the limit for the new item's type. A limit of 0 or less is not checked. Example:
     * with a video limit of 1 and one video selected, adding a second video shows a toast and
     * returns true.
     */
    private boolean overLimit(LocalMedia media) {
        int images = 0;
        int videos = 0;
        for (LocalMedia m : selected) {
            if (m.getType() == 1) {
                videos++;
            } else {
                images++;
            }
        }
        if (options.getMaxSelectNum() > 0 && selected.size() >= options.getMaxSelectNum()) {
            Toast.makeText(this, "最多选择" + options.getMaxSelectNum() + "个", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (media.getType() == 1 && options.getMaxSelectVideoNum() > 0 && videos >= options.getMaxSelectVideoNum()) {
            Toast.makeText(this, "最多选择" + options.getMaxSelectVideoNum() + "个视频", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (media.getType() != 1 && options.getMaxSelectImageNum() > 0 && images >= options.getMaxSelectImageNum()) {
            Toast.makeText(this, "最多选择" + options.getMaxSelectImageNum() + "张图片", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Removing ignores the limits; adding happens only when overLimit returns false. The bus post
     * follows either change, so a refused add posts nothing.
     */
    private void toggleCheck() {
        LocalMedia media = current();
        if (media == null) {
            return;
        }
        int index = indexInSelected(media);
        if (index >= 0) {
            selected.remove(index);
        } else {
            if (overLimit(media)) {
                return;
            }
            selected.add(media);
        }
        WgBus.post("update_select_data", media);
        updatePage(binding.previewPager.getCurrentItem());
    }

    /**
     * Only type 0 items with a non-empty path are sent to the editor.
     */
    private void editCurrent() {
        LocalMedia media = current();
        if (media == null || media.getType() != 0 || TextUtils.isEmpty(media.getPath())) {
            return;
        }
        String path = media.getPath();
        ViewImageBean bean = new ViewImageBean();
        bean.setType(0);
        bean.setOriUrl(path.startsWith("http") || path.startsWith("file") || path.startsWith("content") ? path : "file://" + path);
        Intent intent = new Intent(this, IMGEditActivity.class);
        intent.putExtra("IMG_EDIT_IMAGE", bean);
        // Output file in the camera directory, named by the current time in milliseconds.
        intent.putExtra("IMAGE_SAVE_PATH", FileUtil.getAppDir(DirType.camera) + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra("page_type", -1);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("IMAGE_SAVE_PATH");
            // The path goes to whichever page is current when the result arrives.
            LocalMedia media = current();
            if (media != null && !TextUtils.isEmpty(path)) {
                media.setPath(path);
                PagerAdapter adapter = binding.previewPager.getAdapter();
                if (adapter != null) {
                    // With getItemPosition returning POSITION_NONE, this rebuilds every page, so
                    // the current page reloads from the new path.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void toggleBars() {
        barsShown = !barsShown;
        int visibility = barsShown ? View.VISIBLE : View.GONE;
        binding.rlTitle.setVisibility(visibility);
        binding.selectBarLayout.setVisibility(visibility);
        binding.viewBgTop.setVisibility(visibility);
        binding.viewBgBottom.setVisibility(visibility);
    }

    /**
     * Enter animation of a page: the page grows from the thumbnail's size to its own.
     */
    public void scaleUpActivity(View view, AbsAnimationListener listener, int contentImageWidth, int contentImageHeight) {
        // Start scale is a quarter of the grid's width over the image width, clamped to [0.2, 1]:
        // grid 1080 and image 1080 give 0.25, grid 1080 and image 300 give 0.9. Without a grid or
        // sizes it is 0.6. The page then grows to full size and fades in over 250 ms.
        ViewGroup source = sViewGroupWeakRef == null ? null : sViewGroupWeakRef.get();
        float start = 0.6f;
        if (source != null && contentImageWidth > 0 && source.getWidth() > 0) {
            start = Math.max(0.2f, Math.min(1f, source.getWidth() / 4f / contentImageWidth));
        }
        view.setScaleX(start);
        view.setScaleY(start);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(250)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(() -> {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                })
                .start();
    }

    /**
     * Shows the bars again once the enter animation is over.
     */
    public void onScaleUpActivityAnimEnd() {
        if (isFinishing() || binding == null) {
            return;
        }
        // Setting false before toggling always ends with the bars shown, whatever their state was.
        barsShown = false;
        toggleBars();
    }

    /**
     * Only the current page's fragment is resumed; pages are built on demand from medias.
     */
    private class PreviewAdapter extends FragmentStatePagerAdapter {

        PreviewAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            LocalMedia media = medias.get(position);
            if (media.getType() == 1) {
                // Video items get a video fragment, told whether this page is the current one when
                // it is created.
                return VideoSelectFragment.getInstance(media, position == binding.previewPager.getCurrentItem());
            }
            ViewImageBean bean = new ViewImageBean();
            bean.setType(0);
            bean.setOriUrl(media.getPath());
            PictureImagePreviewFragment fragment = PictureImagePreviewFragment.getInstance(bean, false, "", position, medias);
            fragment.setLongClickEnable(longClick);
            // A tap on an image page shows or hides the bars.
            fragment.setOnViewTapListener((v, x, y) -> toggleBars());
            return fragment;
        }

        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
