/*
 * Shows a grid of image slots whose layout depends on how many resources are present, with a
 * non-empty bitmaps list taking priority over urls everywhere. refreshLayout or
 * refreshLayoutByBitmaps stores a list and hands its count to toLoadLayout. That step reuses the
 * slots cached in jigsawLayouts for the count, or inflates the layout registered in jigsawRes and
 * collects its slots. It then fills each slot and leaves visible only the view inflated for the
 * current count. Subclasses set sizes and jigsawRes in onInit and are called back through onCreate
 * and onLoadLayout.
 */
package com.elronor.jigsaw.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.model.bean.JigsawBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWidget extends RelativeLayout {

    /**
     * Slots found in the layout inflated for each count, in tree order; a non-empty entry is
     * reused instead of inflating again.
     */
    public final Map<Integer, List<JigsawImageLayout>> jigsawLayouts = new HashMap<>();
    protected int width, height;
    /**
     * Root view inflated for each count; changeViewShow shows only the one whose key equals the
     * current count.
     */
    public final Map<Integer, View> views = new HashMap<>();
    public JigsawBean data;
    public boolean hasVideo;
    /**
     * When the slot count equals this value, loadLayout hides every delete button.
     */
    public int minImageCount;
    public List<String> urls = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Static, so one map is shared by every instance of every subclass, and the entry for a count
     * is whatever the most recent onInit stored.
     */
    public static final Map<Integer, ViewInfo> jigsawRes = new HashMap<>();
    public int viewHeight;

    public BaseWidget(Context context) {
        super(context);
        onInit();
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInit();
    }

    /**
     * Runs inside the constructor, before subclass field initializers have assigned their values.
     */
    abstract void onInit();

    /**
     * Called after every createAndLoadLayout, even when no layout is registered for the count.
     */
    abstract void onCreate(int layoutIndex);

    abstract void onLoadLayout(List<JigsawImageLayout> jigsawImageLayouts);

    /**
     * Depth-first walk; a JigsawImageLayout is collected without searching inside it, and list
     * order becomes the slot index used to pick bitmaps or urls.
     */
    protected void addJigsawLayout(ViewGroup viewGroup, List<JigsawImageLayout> layouts) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof JigsawImageLayout) {
                layouts.add((JigsawImageLayout) view);
            } else if (view instanceof ViewGroup) {
                addJigsawLayout((ViewGroup) view, layouts);
            }
        }
    }

    /**
     * 视频逻辑不一样这里单独出来
     */
    protected void showVideoPlayBtn(int i, JigsawImageLayout jigsawImageLayout) {
        // With video, only slot 0 shows the play icon.
        if (hasVideo) {
            jigsawImageLayout.showVideoPlayBtn(i == 0);
        } else {
            jigsawImageLayout.showVideoPlayBtn(false);
        }
    }

    private void toLoadLayout(int resCount) {
        List<JigsawImageLayout> jigsawImageLayouts = jigsawLayouts.get(resCount);
        if (jigsawImageLayouts == null || jigsawImageLayouts.isEmpty()) {
            createAndLoadLayout(resCount);
        } else {
            loadLayout(jigsawImageLayouts);
        }
        // Runs after loading so that the view for an earlier count is hidden; if nothing is
        // registered for the count, every view is hidden.
        changeViewShow(resCount);
    }

    private void changeViewShow(int resCount) {
        for (Map.Entry<Integer, View> entry : views.entrySet()) {
            entry.getValue().setVisibility(resCount == entry.getKey() ? VISIBLE : GONE);
        }
    }

    private void loadLayout(List<JigsawImageLayout> jigsawImageLayouts) {
        onLoadLayout(jigsawImageLayouts);
        for (int i = 0; i < jigsawImageLayouts.size(); i++) {
            JigsawImageLayout jigsawImageLayout = jigsawImageLayouts.get(i);
            showVideoPlayBtn(i, jigsawImageLayout);
            if (bitmaps != null && !bitmaps.isEmpty()) {
                // Needs at least as many bitmaps as slots; a null entry falls back to the
                // placeholder drawable.
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jigsaw_placeholder);
                }
                jigsawImageLayout.loadBitmap(bitmap);
            } else if (urls != null && !urls.isEmpty()) {
                //视频的话去掉视频标识
                String url = urls.get(i);
                if (url.endsWith("::VIDEO")) {
                    // replace strips every occurrence of the marker, not only the trailing one:
                    // "a.mp4::VIDEO" becomes "a.mp4".
                    url = url.replace("::VIDEO", "");
                }
                jigsawImageLayout.loadUrl(url);
            } else {
                jigsawImageLayout.loadBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.jigsaw_placeholder));
            }
            //最小个数不可以删除
            jigsawImageLayout.removeBtn.setVisibility(jigsawImageLayouts.size() == minImageCount ? GONE : VISIBLE);
            // Copied into a local so the lambda captures this slot's index.
            int index = i;
            // Removes the entry from the active list and reloads, which switches to the layout for
            // the new count. For example, deleting index 1 of three urls loads the layout for 2.
            // The list is kept by reference, so the caller's list shrinks too.
            jigsawImageLayout.setOnDeleteListener(view -> {
                if (bitmaps != null && !bitmaps.isEmpty()) {
                    bitmaps.remove(index);
                    refreshLayoutByBitmaps(bitmaps);
                } else if (urls != null && !urls.isEmpty()) {
                    urls.remove(index);
                    refreshLayout(urls);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * A non-empty bitmaps list still decides the count, even after new urls are set here.
     */
    public void refreshLayout(List<String> urls) {
        this.urls = urls;
        toLoadLayout(getResCount());
    }

    public void refreshLayoutByBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        toLoadLayout(getResCount());
    }

    /**
     * 获取资源数量
     */
    protected int getResCount() {
        if (bitmaps != null && !bitmaps.isEmpty()) {
            return bitmaps.size();
        } else if (urls != null && !urls.isEmpty()) {
            return urls.size();
        } else {
            return 0;
        }
    }

    /**
     * With no ViewInfo for the count, nothing is inflated or cached, and only onCreate runs.
     */
    private void createAndLoadLayout(int resCount) {
        ViewInfo viewInfo = jigsawRes.get(resCount);
        if (viewInfo != null) {
            // Inflated without a parent, then added with the subclass's width and height.
            ViewGroup viewGroup = (ViewGroup) inflate(getContext(), viewInfo.resId, null);
            views.put(resCount, viewGroup);
            addView(viewGroup, new ViewGroup.LayoutParams(width, height));
            List<JigsawImageLayout> layouts = new ArrayList<>();
            addJigsawLayout(viewGroup, layouts);
            loadLayout(layouts);
            // Cached after filling, so the next refresh with this count takes the reuse path.
            jigsawLayouts.put(resCount, layouts);
        }
        onCreate(resCount);
    }

    /**
     * Pairs a layout resource with a ratio for one resource count.
     */
    public static class ViewInfo {
        public float ratio;
        public int resId;

        public ViewInfo(float ratio, int resId) {
            this.ratio = ratio;
            this.resId = resId;
        }
    }
}
