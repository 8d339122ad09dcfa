/*
 * Builds GradientDrawable and ripple backgrounds from colour, stroke, shape and corner settings,
 * and sets compound drawables on a TextView. Values are gathered in the nested Builder and copied
 * into final fields by builder(), so every drawable made by one DrawableHelper shares them. Each
 * path runs through the four-argument createDrawable, which either reuses the view's current
 * GradientDrawable or makes a new one. It then applies corners, stroke, shape, gradient radius, a
 * left-to-right orientation and the two colours. The ripple path calls it twice, once with the
 * normal colours and once with the pressed colour.
 */
package com.wg.live.view.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elronor.wgcommon.WgApp;
import com.wg.live.view.R;

public class DrawableHelper {
    private final int mStartColor; //渐变色，开始
    private final int mEndColor;//渐变色，结束
    private final int mStrokeColor;//边线颜色
    private final int mStrokeWidth;//边线宽度
    private final int mShape;//形状
    /**
     * Eight values, an x/y pair per corner in the order setCornerRadii expects (top-left,
     * top-right, bottom-right, bottom-left); this is the builder's array reference, not a copy.
     */
    private final float[] mRadius;//radius半径
    /**
     * Passed to setGradientRadius, which GradientDrawable uses only for radial gradients; no
     * gradient type is set here.
     */
    private final int mGradientRadius;
    /**
     * Colour of the ripple and of the solid mask layer in createStateListDrawable.
     */
    private final int mPressedColor;

    private DrawableHelper(Builder builder) {
        mStartColor = builder.mStartColor;
        mEndColor = builder.mEndColor;
        mStrokeColor = builder.mStrokeColor;
        mStrokeWidth = builder.mStrokeWidth;
        mShape = builder.mShape;
        mRadius = builder.mRadius;
        mGradientRadius = builder.mGradientRadius;
        mPressedColor = builder.mPressedColor;
    }

    public static void setTextDrawable(TextView view, Drawable drawable, int width, int height,
        int padding) {
        // A null drawable leaves the view's compound drawables and padding untouched.
        if (drawable == null) return;
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed here; for
        // example 16 by 16 gives a 16 px square icon at the text's left.
        drawable.setBounds(0, 0, width, height);
        // Passing null for the other three sides clears any top, right or bottom drawable already
        // set.
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding(padding);
    }

    //setTextDrawable 对应的 设置 右边
    public static void setTextRightDrawable(TextView view, Drawable drawable, int width, int height,
        int padding) {
        if (drawable == null) return;
        drawable.setBounds(0, 0, width, height);
        // Uses the right slot, and clears the left, top and bottom drawables.
        view.setCompoundDrawables(null, null, drawable, null);
        view.setCompoundDrawablePadding(padding);
    }

    public void setBackground(View view) {
        setBackground(view, true);
    }

    public void setBackground(View view, boolean hasBackground) {
        GradientDrawable drawable = createDrawable(view, hasBackground);
        // Null only when the view's current background is some other Drawable type; the view then
        // keeps that background unchanged.
        if (drawable == null) return;
        view.setBackground(drawable);
    }

    private GradientDrawable createDrawable(View view, boolean hasBackground) {
        return createDrawable(view, hasBackground, mStartColor, mEndColor);
    }

    private GradientDrawable createDrawable(View view, boolean hasBackground, int startColor, int endColor) {
        GradientDrawable gradientDrawable = null;
        Drawable background = null;
        // A null view counts as having no background, so a fresh drawable is made.
        if (view != null) background = view.getBackground();
        // With hasBackground, the view's existing GradientDrawable is edited in place, so anything
        // else sharing that instance sees the new settings too; a background of another type
        // yields null.
        if (hasBackground) {
            if (background == null) gradientDrawable = new GradientDrawable();
            else if (background instanceof GradientDrawable)
                gradientDrawable = (GradientDrawable) background;
        } else {
            gradientDrawable = new GradientDrawable();
        }

        if (gradientDrawable == null) return null;

        // Without a radius array, the corners keep whatever the drawable already had, which is
        // square for a new one.
        if (mRadius != null) gradientDrawable.setCornerRadii(mRadius);

        // Width 0, the builder default, adds no border, and the stroke colour is then not used.
        if (mStrokeWidth > 0) gradientDrawable.setStroke(mStrokeWidth, mStrokeColor);

        gradientDrawable.setShape(mShape);
        gradientDrawable.setGradientRadius(mGradientRadius);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // Equal start and end colours give a solid fill; both default to 0, which is fully
        // transparent.
        gradientDrawable.setColors(new int[]{startColor, endColor});
        return gradientDrawable;
    }

    public void setStateListDrawable(View view) {
        view.setBackground(createStateListDrawable());
    }

    public Drawable createStateListDrawable() {
        // A normal layer with the gradient colours and a solid pressed-colour layer, both new
        // instances not tied to any view.
        GradientDrawable newInstanceNormal = createDrawable(null, false, mStartColor, mEndColor);
        GradientDrawable newInstancePressed = createDrawable(null, false, mPressedColor, mPressedColor);
        ColorStateList colorStateList = ColorStateList.valueOf(mPressedColor);
        // RippleDrawable exists only from API 21, so older devices get null and
        // setStateListDrawable then clears the view's background. The ripple uses mPressedColor,
        // draws the normal layer as content and uses the pressed layer as its mask, which limits
        // where the ripple shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return new RippleDrawable(colorStateList, newInstanceNormal, newInstancePressed);

        return null;
    }

    public GradientDrawable createDrawable(boolean hasBackground) {
        // No view is given, so a new, unattached drawable is always returned and hasBackground
        // makes no difference.
        return createDrawable(null, hasBackground, mStartColor, mEndColor);
    }

    public static class Builder {
        private int mStartColor; //渐变色，开始
        private int mEndColor;//渐变色，结束
        private int mStrokeColor;//边线颜色
        private int mStrokeWidth;//边线宽度
        private int mShape = GradientDrawable.RECTANGLE;//形状 GradientDrawable.RECTANGLE
        private float[] mRadius;//radius半径
        private int mGradientRadius = 90;
        /**
         * Resolved when the Builder is constructed, so the application context from WgApp.app must
         * already exist by then; the other colour fields default to 0.
         */
        private int mPressedColor = ContextCompat.getColor(WgApp.app.getApp(), R.color.press_color);

        public Builder setStartColor(int myStartColor) {
            this.mStartColor = myStartColor;
            return this;
        }

        public Builder setEndColor(int myEndColor) {
            this.mEndColor = myEndColor;
            return this;
        }

        public Builder setStrokeColor(int myStrokeColor) {
            this.mStrokeColor = myStrokeColor;
            return this;
        }

        /**
         * The *Res setters take a colour resource id and resolve it straight away to an ARGB int
         * through the application context.
         */
        public Builder setStartColorRes(int myStartColor) {
            this.mStartColor = ContextCompat.getColor(WgApp.app.getApp(), myStartColor);
            return this;
        }

        public Builder setEndColorRes(int myEndColor) {
            this.mEndColor = ContextCompat.getColor(WgApp.app.getApp(), myEndColor);
            return this;
        }

        public Builder setStrokeColorRes(int myStrokeColor) {
            this.mStrokeColor = ContextCompat.getColor(WgApp.app.getApp(), myStrokeColor);
            return this;
        }

        public Builder setStrokeWidth(int myStrokeWidth) {
            this.mStrokeWidth = myStrokeWidth;
            return this;
        }

        public Builder setShape(int myShape) {
            this.mShape = myShape;
            return this;
        }

        /**
         * Expects eight values. The array is kept by reference, so changing it afterwards changes
         * the corners of drawables created later.
         */
        public Builder setRadius(float[] myRadius) {
            this.mRadius = myRadius;
            return this;
        }

        public Builder setRadius(float myRadius) {
            // Applies one radius to all four corners as eight equal x/y values; for example, 8f
            // gives eight 8f entries and evenly rounded corners.
            this.mRadius = new float[]{myRadius, myRadius, myRadius, myRadius, myRadius, myRadius,
                myRadius, myRadius};
            return this;
        }

        public Builder setGradientRadius(int gradientRadius) {
            this.mGradientRadius = gradientRadius;
            return this;
        }

        public Builder setPressedColor(int pressedColor) {
            this.mPressedColor = pressedColor;
            return this;
        }

        public Builder setPressedColorRes(int pressedColor){
            this.mPressedColor = ContextCompat.getColor(WgApp.app.getApp(), pressedColor);
            return this;
        }

        /**
         * Copies the current values into a new DrawableHelper, so later builder changes do not
         * affect helpers already built, apart from the shared radius array.
         */
        public DrawableHelper builder() {
            return new DrawableHelper(this);
        }
    }
}
