/*
 * Shows the image list of one GoodsListBean as a grid of square tiles. setData rebuilds the
 * children, one inflated tile per image URL, wires each tile's clicks to the registered listener
 * and requests a new layout. onMeasure then picks a tile size and stores it in imageWidth, which
 * onLayout reads to place the tiles row by row with imageSpace between them. A width passed to the
 * three-argument setData is kept in dp_96 and overrides the computed width on every later measure,
 * including after two-argument calls.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.imageloader.ImageLoader;

/**
 * @Description 视频、图片，详情展示
 */
public class DynamicItemContainer extends ViewGroup {

    public static final int IMG_MAX_COUNT = 9;

    private final int dp_200 = ViewSizeUtil.getCustomDimen(200);
    private final int imageSpace = ViewSizeUtil.getCustomDimen(2);
    /**
     * Tile side length in pixels, written by onMeasure and read by onLayout, so a layout pass must
     * follow a measure pass.
     */
    int imageWidth;
    private ItemOnClickListener itemOnClickListener;


    /**
     * Fixed tile width set by the three-argument setData; a value of 0 means the width is derived
     * from the measure spec instead.
     */
    private int dp_96;

    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int itemPos, int imagePos, GoodsListBean data);
    }

    public DynamicItemContainer(Context context) {
        this(context, null);
    }

    public DynamicItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 点击监听接口
     *
     * @param itemOnClickListener
     */
    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * 自定义宽度
     *
     * @param itemPos
     * @param data
     * @param width
     */
    public void setData(int itemPos, GoodsListBean data, int width) {
        this.dp_96 = width;
        setData(itemPos, data);
    }

    /**
     * 设置数据
     *
     * @param itemPos
     * @param data
     */
    public void setData(int itemPos, GoodsListBean data) {
        // Old tiles are dropped first, so a bean with a null image list leaves the container
        // empty.
        removeAllViews();
        if (data.getImgsSrc() == null) {
            return;
        }
        for (int i = 0; i < data.getImgsSrc().size(); i++) {
            View mView = View.inflate(getContext(), R.layout.item_video_view, null);
            final ImageView imageView = mView.findViewById(R.id.dynamic_video);
            ImageView view_play = mView.findViewById(R.id.dynamic_video_play);
            TextView tv_num = mView.findViewById(R.id.tv_num);
            LinearLayout ll_num = mView.findViewById(R.id.ll_num);


            final ViewGroup.LayoutParams layoutParams = view_play.getLayoutParams();
            // The play icon is 60 custom units for item type 1 and 34 otherwise. It is shown only
            // on the first tile, and only for theme types 1 and 4.
            if (data.getItemType() == 1) {
                layoutParams.width = layoutParams.height = ViewSizeUtil.getCustomDimen(60);
            } else {
                layoutParams.width = layoutParams.height = ViewSizeUtil.getCustomDimen(34);
            }

            if (data.getThemeType() == 4 || data.getThemeType() == 1) {
                if (i == 0) {
                    view_play.setVisibility(View.VISIBLE);
                } else {
                    view_play.setVisibility(View.GONE);
                }
            } else {
                view_play.setVisibility(View.GONE);
            }
            final int finalI = i;
            // The index is copied into finalI because the lambda needs an effectively final value.
            // The click goes to the tracking helper whether or not a listener is set.
            mView.setOnClickListener(v -> {
                if (itemOnClickListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                itemOnClickListener.itemOnClickListener(v, itemPos, finalI, data);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            addView(mView);
            ImageLoader.getInstance().displayImage(getContext(), data.getImgsSrc().get(i), imageView);
            // The ninth tile gets an overflow badge showing the image count minus nine, so 12
            // images show "+3". With exactly nine images the badge is hidden.
            if (i == IMG_MAX_COUNT - 1) {
                int _num = data.getImgsSrc().size() - IMG_MAX_COUNT;
                if (_num > 0) {
                    ll_num.setVisibility(VISIBLE);
                    tv_num.setText(String.format("+%s", _num));
                } else {
                    ll_num.setVisibility(GONE);
                }
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Counts the extra rows beyond the first: 2 for more than six tiles, 1 for four to six,
        // and 0 otherwise.
        int count = getChildCount() > 6 ? 2 : (getChildCount() > 3 ? 1 : 0);
        int childWidthSpec, childHeightSpec;
        // A single image is always a 200-unit square, whatever the available width.
        if (getChildCount() == 1) {
            imageWidth = dp_200;
            childWidthSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(dp_200, MeasureSpec.EXACTLY);
        } else {
            if (dp_96 == 0) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Two or four tiles use two columns and other counts use three. For example, a
                // 1080-pixel spec with a 2-pixel gap gives (1080-2*2)/3 = 358 per tile.
                int childNum = (getChildCount() == 4 || getChildCount() == 2) ? 2 : 3;
                imageWidth = (width - imageSpace * (childNum - 1)) / childNum;
            } else {
                imageWidth = dp_96;
            }
            childWidthSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY);
        }


        // The height covers count+1 rows plus the gaps between them, so five tiles of 358 give
        // 358*2+2 = 718.
        int selfHeight = imageWidth * (count + 1) + imageSpace * count;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.measure(childWidthSpec, childHeightSpec);
        }
        int selfHeightSpec = MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, selfHeightSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Four tiles form a 2x2 block; every other count is placed in three columns.
        int columnCount = getChildCount() == 4 ? 2 : 3;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // 行
            int row = i / columnCount;
            // 列
            int column = i % columnCount;
            // Positions are relative to this view's own origin, so l and t go unused. With three
            // columns, tile 4 lands at row 1, column 1, with left = top = 358+2 = 360.
            int left = column * (imageWidth + imageSpace);
            int top = row * (imageWidth + imageSpace);
            int right = left + imageWidth;
            int bottom = top + imageWidth;
            childAt.layout(left, top, right, bottom);
        }
    }

}
