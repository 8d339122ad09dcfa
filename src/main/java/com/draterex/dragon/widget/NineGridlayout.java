/*
 * Shows URL images in a gap-separated grid, filled row by row, in either of two modes.
 * setImagesData does most of the work: it merges an optional leading video thumbnail with the
 * URLs, trims the list to the mode's limit, and picks columns and rows. It then adds or removes
 * ImageView children to match the count and starts a Glide load into each one. onMeasure sizes the
 * cells from those columns and rows, and onLayout places every child from its measured size plus
 * the gap. setMode must be called before setImagesData, because the limit and the column choice
 * are worked out there.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of images. In the default mode up to nine images are laid out three to a row (one image
 * fills the width, four make a 2x2 grid). In mode 1 (list thumbnails) up to four images fill a
 * square: one fills it, two or more share it two to a row. A video thumbnail, when given, is the
 * first image.
 */
public class NineGridlayout extends ViewGroup {
    public static final int MODE_NINE = 0;
    public static final int MODE_THUMB = 1;
    private static final int GAP_DP = 2;

    private int mMode = MODE_NINE;
    private final List<String> mUrls = new ArrayList<>();
    /**
     * Starts at 1 and is only ever set to 1, 2 or 3, so the division in onLayout never hits zero.
     */
    private int mColumns = 1;
    private int mRows = 0;

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setImagesData(List<String> urls) {
        setImagesData(null, urls);
    }

    public void setImagesData(String videoThumb, List<String> urls) {
        mUrls.clear();
        if (!TextUtils.isEmpty(videoThumb)) {
            mUrls.add(videoThumb);
        }
        if (urls != null) {
            mUrls.addAll(urls);
        }
        int max = mMode == MODE_THUMB ? 4 : 9;
        // Drops items from the end, so the video thumbnail, when present, always survives.
        while (mUrls.size() > max) {
            mUrls.remove(mUrls.size() - 1);
        }
        int count = mUrls.size();
        // Examples: nine mode with 5 images gives 3 columns and 2 rows, with 4 images 2 columns
        // and 2 rows; thumbnail mode with 3 images gives 2 columns and 2 rows.
        if (count <= 1) {
            mColumns = 1;
        } else if (mMode == MODE_THUMB || count == 2 || count == 4) {
            mColumns = 2;
        } else {
            mColumns = 3;
        }
        mRows = count == 0 ? 0 : (count + mColumns - 1) / mColumns;

        // Existing ImageViews are reused; only the surplus is removed or the shortfall created.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, generateDefaultLayoutParams());
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            Glide.with(getContext()).load(mUrls.get(i)).into(imageView);
        }
        requestLayout();
    }

    private int gap() {
        // 2dp rounded to pixels, e.g. 6 at density 3.
        return (int) (GAP_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        // Nine mode example: 300px content, 6px gap, 3 columns gives (300-12)/3 = 96px cells, and
        // with 2 rows a height of 96*2+6 = 198.
        int cell = mColumns == 0 ? 0 : (content - gap() * (mColumns - 1)) / mColumns;
        int height;
        if (mMode == MODE_THUMB) {
            // The thumbnail is square whatever the number of images.
            height = content;
            cell = mRows <= 1 && mColumns == 2 ? content : cell;
        } else {
            height = mRows == 0 ? 0 : cell * mRows + gap() * (mRows - 1);
        }
        // In thumbnail mode two columns split the square width, e.g. (300-6)/2 = 147.
        int cellWidth = mMode == MODE_THUMB && mColumns == 2 ? (content - gap()) / 2 : cell;
        // A single thumbnail row keeps the full square height, so two images become two tall
        // halves; more rows split the height in two.
        int cellHeight = mMode == MODE_THUMB ? (mRows <= 1 ? content : (content - gap()) / 2) : cell;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(cellHeight, 0), MeasureSpec.EXACTLY));
        }
        // The height spec is ignored; the grid takes the height it computed.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (child.getMeasuredWidth() + gap());
            int top = getPaddingTop() + row * (child.getMeasuredHeight() + gap());
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
