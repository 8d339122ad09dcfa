/*
 * Draws a loading indicator: one child view, built from the ring radius and ring width, plus two
 * filled triangles painted on this view's own canvas. Every triangle vertex is computed once in
 * initParams from the dp-based size fields, so the points stay fixed for the life of the view.
 * onDraw only turns those stored points into paths and fills them in two colours.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class DragonCommonLoadingView extends ViewGroup {

    private double tan68 = Math.tan(Math.toRadians(68));
    private double sin80 = Math.sin(Math.toRadians(80));
    private double sqr2 = Math.sqrt(2);

    private Paint mPaint;

    /**
     * Outer radius in pixels; the sizes below are derived from it. At a density of 1 it is 30,
     * circleWidth is 5, smallR and logoCircle are 25, and totalBottom is (int)(25*√3) = 43.
     */
    private int largeR = DensityUtil.dp2px(30);

    private int circleWidth = DensityUtil.dp2px(5);
    private int smallR = largeR - circleWidth;
    private int logoCircle = smallR;
    private int totalBottom = (int) (logoCircle * Math.sqrt(3.0));

    private AniCircleView mCircle;

    private Context mContext;
    /**
     * The centre is inset by the radius plus the ring width, which gives 35 in the density-1
     * example.
     */
    private int cx = largeR + circleWidth;
    private int cy = largeR + circleWidth;

    private int mLeftPoint0X;
    private int mLeftPoint0Y;

    private int mLeftPoint1X;
    private int mLeftPoint1Y;
    private int mLeftPoint2X;
    private int mLeftPoint2Y;

    private int mRightPoint0X;
    private int mRightPoint0Y;
    private int mRightPoint1X;
    private int mRightPoint1Y;
    private int mRightPoint2X;
    private int mRightPoint2Y;

    public DragonCommonLoadingView(Context context) {

        super(context);
        initParams(context);
    }


    public DragonCommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context);
    }


    public DragonCommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParams(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is laid out again only when this view's bounds change, using the same edges
        // that were passed in.
        if (changed) {
            mCircle.layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = MeasureSpec.makeMeasureSpec((largeR + circleWidth) * 2, MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = MeasureSpec.makeMeasureSpec((largeR + circleWidth) * 2, MeasureSpec.EXACTLY);
        }

        measureChild(mCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setMeasuredDimension(width, height);

    }

    private void initParams(Context context) {

        mContext = context;

        // ViewGroup skips onDraw by default, so without this call the triangles would never be
        // painted.
        setWillNotDraw(false);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Field initializers have already run when a constructor calls this method, so cx,
        // logoCircle and totalBottom are set. Integer division truncates totalBottom/2 and
        // logoCircle/2, so in the example this apex is x = (int)(35-21+35/tan68) = 28 and y =
        // 35-12 = 23.
        mLeftPoint0X = (int) (cx - totalBottom / 2 + 1.4 * logoCircle / tan68);
        mLeftPoint0Y = cy - logoCircle / 2;

        // In the example the lower-left corner is x = (int)(35-21.65) = 13. Each triangle's base
        // spans 2*1.4*logoCircle/tan68, about 28 pixels, so the next point falls at x = 41.
        mLeftPoint1X = (int) (cx - logoCircle * Math.sqrt(3.0) / 2.0);
        mLeftPoint1Y = cy + logoCircle / 2;

        mLeftPoint2X = (int) (mLeftPoint1X + logoCircle * 2 * 1.4 / tan68);
        mLeftPoint2Y = cy + logoCircle / 2;


        // The right triangle is the left one shifted by totalBottom minus that base width, about
        // 43-28.28 = 14.72, truncated separately for each point, which gives x values of 42, 27
        // and 55 in the example.
        mRightPoint0X = (int) (mLeftPoint0X + (totalBottom - logoCircle * 2 * 1.4 / tan68));
        mRightPoint0Y = cy - logoCircle / 2;

        mRightPoint1X = (int) (mLeftPoint1X + (totalBottom - logoCircle * 2 * 1.4 / tan68));
        mRightPoint1Y = cy + logoCircle / 2;
        mRightPoint2X = (int) (mLeftPoint2X + (totalBottom - logoCircle * 2 * 1.4 / tan68));
        mRightPoint2Y = cy + logoCircle / 2;

        // The child is created after the points are computed and is the only view added, so
        // mCircle is non-null by the time onMeasure and onLayout run.
        mCircle = new AniCircleView(mContext, largeR, circleWidth);
        addView(mCircle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both paths are rebuilt on every draw. The fill style and the null shader set for the
        // left triangle carry over to the right one, so only the colour changes between them.
        Path leftPath = new Path();
        leftPath.moveTo(mLeftPoint0X, mLeftPoint0Y);
        leftPath.lineTo(mLeftPoint1X, mLeftPoint1Y);
        leftPath.lineTo(mLeftPoint2X, mLeftPoint2Y);
        leftPath.close();

        mPaint.setColor(Color.parseColor("#50ffffff"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        canvas.drawPath(leftPath, mPaint);


        mPaint.setColor(Color.parseColor("#80ffffff"));
        Path rightPath = new Path();
        rightPath.moveTo(mRightPoint0X, mRightPoint0Y);
        rightPath.lineTo(mRightPoint1X, mRightPoint1Y);
        rightPath.lineTo(mRightPoint2X, mRightPoint2Y);
        rightPath.close();
        canvas.drawPath(rightPath, mPaint);


    }
}
