/*
 * Image view that clips its drawing to a rounded rectangle. The corner radius comes from a styled
 * attribute, a constructor argument or setRadius, the size is cached in onLayout, and onDraw
 * builds a clip path from both before the image draws.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.draterex.dragon.R;

public class RoundImageView extends AppCompatImageView {
  /**
   * Width and height are cached by onLayout for onDraw; radius is in pixels.
   */
  private float width, height, radius = 12.0f;

  public RoundImageView(Context context) {
    this(context, null);
  }

  public RoundImageView(Context context, int radius) {
    this(context, null);
    // Runs after the chained constructor has read the attribute, so this dp value, converted to
    // pixels, replaces it; the float constructor stores its value as pixels unchanged.
    this.radius = dip2px(context, radius);
  }

  public RoundImageView(Context context, float radius) {
    this(context, null);
    this.radius = radius;
  }

  public RoundImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Path clipping is not supported on hardware-accelerated canvases before API 18, so older
    // devices draw this view in software.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    getAttribute(context, attrs, defStyleAttr);
  }

  private void getAttribute(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
    if (array != null) {
      // Reads the dimension at index 4 of the styleable; with no attribute set, as with null
      // attrs, the default 12 is returned as is, in pixels.
      radius = array.getDimension(4, 12);
      array.recycle();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    width = getWidth();
    height = getHeight();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Clips only when both sides exceed the radius. For example, width 100, height 60 and radius
    // 12 give straight edges from 12 to 88 across and 12 to 48 down, with each corner a quadratic
    // curve whose control point is the corner itself.
    if (width > radius && height > radius) {
      Path path = new Path();
      path.moveTo(radius, 0);
      path.lineTo(width - radius, 0);
      path.quadTo(width, 0, width, radius);
      path.lineTo(width, height - radius);
      path.quadTo(width, height, width - radius, height);
      path.lineTo(radius, height);
      path.quadTo(0, height, 0, height - radius);
      path.lineTo(0, radius);
      path.quadTo(0, 0, radius, 0);
      canvas.clipPath(path);
    }
    super.onDraw(canvas);
  }

  public void setRadius(float radius) {
    this.radius = radius;
    requestLayout();
  }

  private int dip2px(Context context, int dpValue)  {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
  }
}
