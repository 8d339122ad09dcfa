/*
 * Fills the full width with a grid that shows at most six images. Counts from 7 to 10 reuse the
 * six-slot layout and add a badge such as "3+" for the surplus. refreshData copies urls, the video
 * flag and the minimum count from a JigsawBean, then loads through the bitmaps path, whose count
 * falls back to urls when bitmaps are empty. After each create and each posted load, the height is
 * set by device type and written back to data.itemHeight.
 */
package com.elronor.jigsaw.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterex.base.utils.CommonUtils;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.model.bean.JigsawBean;
import com.elronor.wgcommon.WgApp;

import java.util.List;

/**
 * 任意放置的九宫格(最多显示6张)
 * 已经设定好大小的九宫格
 */
public class JigsawWidget extends BaseWidget {

    private TextView imageCountTv;
    private static final int MAX_COUNT = 6;

    public JigsawWidget(Context context) {
        super(context);
    }

    public JigsawWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when no slots are cached for the current count.
     */
    public List<JigsawImageLayout> getJigsawImageLayout() {
        return jigsawLayouts.get(getResCount());
    }

    public void showRemoveBtn(boolean show) {
        List<JigsawImageLayout> layouts = getJigsawImageLayout();
        if (layouts == null) return;
        for (JigsawImageLayout layout : layouts) {
            // Stricter than loadLayout's equality test: with minImageCount 2 and one slot,
            // loadLayout shows the button but showRemoveBtn(true) hides it. Passing false hides
            // every button.
            layout.removeBtn.setVisibility(show && layouts.size() > minImageCount ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onInit() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        // No entry for 0, so an empty list inflates nothing and hides every grid.
        jigsawRes.put(1, new ViewInfo(1, R.layout.jigsaw_one_layout));
        jigsawRes.put(2, new ViewInfo(1, R.layout.jigsaw_two_layout));
        jigsawRes.put(3, new ViewInfo(1, R.layout.jigsaw_three_layout));
        jigsawRes.put(4, new ViewInfo(1, R.layout.jigsaw_four_layout));
        jigsawRes.put(5, new ViewInfo(1, R.layout.jigsaw_five_layout));
        jigsawRes.put(6, new ViewInfo(1, R.layout.jigsaw_six_layout));
        jigsawRes.put(7, new ViewInfo(1, R.layout.jigsaw_six_layout));
        jigsawRes.put(8, new ViewInfo(1, R.layout.jigsaw_six_layout));
        jigsawRes.put(9, new ViewInfo(1, R.layout.jigsaw_six_layout));
        jigsawRes.put(10, new ViewInfo(1, R.layout.jigsaw_six_layout));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getResources().getColor(R.color.white));
        // Once the posted runnable runs, it sets the height to the current width without
        // requesting layout; resetViewHeight later assigns the height again.
        post(() -> getLayoutParams().height = getWidth());
    }

    @Override
    void onCreate(int resCount) {
        resetViewHeight();
        // Only counts above six need the surplus badge.
        if (resCount > MAX_COUNT) {
            createImageCountTextView();
        }
    }

    @Override
    void onLoadLayout(List<JigsawImageLayout> jigsawImageLayouts) {
        // Posted so that the badge text and height are applied after the current call, and
        // therefore after the slots are filled.
        post(() -> {
            setImageCount();
            resetViewHeight();
        });
    }

    //数量太多摆放不下时显示剩余数量
    private void createImageCountTextView() {
        // Built once; on later calls it is removed and added again so that it stays the last
        // child, drawn above a grid inflated after it.
        if (imageCountTv == null) {
            imageCountTv = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_END);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = JigsawOption.dip2px(getContext(), 5);
            layoutParams.bottomMargin = JigsawOption.dip2px(getContext(), 8);
            imageCountTv.setLayoutParams(layoutParams);
            imageCountTv.setTextSize(16);
            imageCountTv.setPadding(JigsawOption.dip2px(getContext(), 8), JigsawOption.dip2px(getContext(), 1), JigsawOption.dip2px(getContext(), 8), JigsawOption.dip2px(getContext(), 1));
            imageCountTv.setTextColor(getResources().getColor(R.color.white));
            imageCountTv.setBackgroundResource(R.drawable.image_count_bg);
            setImageCount();
            addView(imageCountTv);
        } else {
            removeView(imageCountTv);
            addView(imageCountTv);
        }
    }

    public void refreshData(JigsawBean data) {
        this.data = data;
        // Assigned directly, before the bitmaps refresh counts the resources.
        this.urls = data.urls;
        this.hasVideo = data.hasVideo;
        this.minImageCount = data.minImageCount;
        refreshLayoutByBitmaps(data.bitmaps);
        showRemoveBtn(data.showRemoveBtn);
    }

    private void resetViewHeight() {
        // Expects data to be non-null, as refreshData ensures before loading, because itemHeight
        // is written back to it.
        ViewInfo viewInfo = jigsawRes.get(getResCount());
        if (viewInfo != null) {
            if (CommonUtils.isPad(WgApp.app.getApp())) {
                // On a tablet the height is viewWidth minus 42dp (36 + 6); otherwise it is a fixed
                // 300dp.
                getLayoutParams().height = JigsawOption.viewWidth - CommonUtils.dip2px(WgApp.app.getApp(), 36 + 6);
            } else {
                getLayoutParams().height = JigsawOption.dip2px(getContext(), 300);
            }
            viewHeight = getLayoutParams().height;
            data.itemHeight = viewHeight;
            requestLayout();
        }
    }

    private void setImageCount() {
        if (imageCountTv == null) {
            return;
        }
        int size = this.getResCount();
        if (size > MAX_COUNT) {
            // For example, 9 resources give a surplus of 3 and the text "3+".
            int surplus = size - MAX_COUNT;
            if (surplus > 0) {
                imageCountTv.setText(surplus + "+");
                imageCountTv.setVisibility(VISIBLE);
            } else {
                imageCountTv.setVisibility(GONE);
            }
        } else {
            imageCountTv.setVisibility(GONE);
        }
    }
}
