/*
 * Row holder for RecyclerViewBaseAdapter that finds child views by id and caches them, with
 * chainable setters for text, images, visibility, progress and clicks. getView searches the row's
 * root once per id with findViewById and stores the result in a SparseArray, so later setters on
 * the same id skip the search. Most setters return this so a listener's onUpdateUI can chain them.
 * Images load through Glide or ImageLoader. The statistic click setters wrap a listener so each
 * click reports an event with the view's text before the listener runs.
 */
package com.draterex.base.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.util.SAViewUtils;
import com.draterex.base.list.tranform.BlurBitmapTranformation;
import com.draterex.base.list.tranform.GlideCircleTransformation;
import com.draterex.base.list.tranform.RoundBitmapTransformation;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.imageloader.ImageLoader;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root of the row that getView searches; after clear() nulls it, getView must not run until
     * setConvertView supplies a new root.
     */
    private View mConvertView;

    /**
     * Id-to-view cache; a null lookup result is stored too, so a missing id is searched again on
     * every call.
     */
    private SparseArray<View> mViews;
    /**
     * Set by the adapter just before each bind; stays -1 until the first bind.
     */
    public int position = -1;
    public int resId;
    public String url;
    public String userId;
    public int type = -1;
    private int cornerRadiusPixels;
    public Object tag;
    private Context context;

    public Context getContext() {
        return context;
    }

    public ViewHolder(View convertView, Context context) {
        super(convertView);
        mConvertView = convertView;
        mViews = new SparseArray<>();
        this.context = context;
    }

    public void clear() {
        mConvertView = null;
        mViews.clear();
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }


    /**
     * Colors and resizes the [start, end) range of totalText. colorText goes through
     * Color.parseColor, e.g. "#FF0000", which throws IllegalArgumentException on an unknown color.
     * smallerTextSize is in dp because the AbsoluteSizeSpan flag is true.
     */
    public ViewHolder setPartTextColor(int viewId, @NonNull String totalText, @NonNull String colorText,
            int start, int end, int smallerTextSize) {

        SpannableString spannableString = new SpannableString(totalText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorText));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan smallTextSpan = new AbsoluteSizeSpan(smallerTextSize, true);
        spannableString.setSpan(smallTextSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return setText(viewId, spannableString);

    }


    public void setConvertView(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getConvertView() {
        return (T) mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {

        View view = mViews.get(viewId);

        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        // The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = (TextView) getView(viewId);
        // Unlike the other setters here, a missing view is skipped silently.
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    public ViewHolder setTextSize(int viewId, int textSize) {
        TextView tv = (TextView) getView(viewId);
        // The value is in sp, the TextView default unit.
        tv.setTextSize(textSize);

        return this;
    }

    public ViewHolder setText(int viewId, int textId) {
        TextView tv = (TextView) getView(viewId);
        tv.setText(textId);
        return this;
    }

    public ViewHolder setHint(int viewId, CharSequence text) {
        TextView tv = (TextView) getView(viewId);
        tv.setHint(text);
        return this;
    }

    public ViewHolder setHint(int viewId, int hintId) {
        TextView tv = (TextView) getView(viewId);
        tv.setHint(hintId);
        return this;
    }

    public ViewHolder setText(int viewId, Spannable text, TextView.BufferType type) {
        TextView tv = (TextView) getView(viewId);
        tv.setText(text, type);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);

        return this;
    }

    public ViewHolder setImageURI(int viewId, Uri uri) {
        ImageView view = getView(viewId);
        view.setImageURI(uri);

        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextBold(int viewId, boolean bold) {
        TextView view = getView(viewId);
        view.getPaint().setFakeBoldText(bold);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);

        // Resolves the color resource through the holder's context.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder displayImageInResource(int viewId, int drawableId) {
        ImageView imageView = getView(viewId);
        // Loads a drawable resource through Glide with disk caching turned off.
        RequestBuilder requestBuilder = Glide.with(context).load(drawableId).diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.into(imageView);
        return this;
    }

    public ViewHolder displayCircleImage(int viewId, String url, int defaultRes) {

        ImageView imageView = getView(viewId);

        // Caches the transformed result on disk; defaultRes serves as both placeholder and error
        // image, and the image is cropped to a circle.
        RequestBuilder requestBuilder = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestBuilder.apply(circleRequestOptions(defaultRes, defaultRes)).into(imageView);

        return this;
    }


    public ViewHolder displayImage(int viewId, String url, int errorId) {
        ImageView imageView = (ImageView) getView(viewId);
        ImageLoader.getInstance().displayImage(context, url, imageView, errorId);
        return this;
    }

    public ViewHolder displayImage(int viewId, String url) {
        ImageView imageView = (ImageView) getView(viewId);
        ImageLoader.getInstance().displayImage(context, url, imageView);
        return this;
    }

    public ViewHolder displayImage(int viewId, String url, boolean skipCache, boolean isGif) {
        ImageView imageView = (ImageView) getView(viewId);
        ImageLoader.getInstance().disPlayImageSkipMemoryCache(context, url, imageView, skipCache, isGif);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);

        return this;
    }

    public ViewHolder setAlpha(int viewId, float alpha) {
        // Holds the alpha with a zero-length AlphaAnimation and fillAfter instead of
        // View.setAlpha, so clearing the view's animation restores its original alpha.
        final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        View view = getView(viewId);
        view.startAnimation(animation);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false removes the view from layout (GONE); setInVisible hides it but keeps its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setInVisible(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.INVISIBLE);

        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setProgress(progress);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar progressBar = getView(viewId);
        // Max is set before progress, so a value above the old max is not clamped by the old max.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setMax(max);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 带统计点击的OnClickListener
     */
    public ViewHolder setStatisticOnClickListener(int viewId, int position,
            View.OnClickListener listener) {

        View view = getView(viewId);
        setStatisticOnClickListener(view, position, listener);

        return this;
    }

    public ViewHolder setStatisticOnClickListener(View view, int position, View.OnClickListener onClickListener) {

        // The view is passed to SaStatisticUpload.ignoreView before the wrapping listener is
        // installed.
        SaStatisticUpload.ignoreView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    String text = "";
                    if (view instanceof ViewGroup) {

                        // Only direct children are scanned, and each visible TextView overwrites
                        // the text of earlier ones, so the last one wins.
                        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                            View childAt = ((ViewGroup) view).getChildAt(i);
                            if (childAt.getVisibility() == View.VISIBLE && childAt instanceof TextView) {
                                TextView textView = (TextView) childAt;
                                if (textView.getText() != null) {
                                    text = textView.getText().toString();
                                }
                            }
                        }
                    } else {
                        if (view instanceof TextView && ((TextView) view).getText() != null) {
                            text = ((TextView) view).getText().toString();
                        }
                    }

                    // Reports the context's class name, position, view id, text and view class
                    // before the wrapped listener runs.
                    SaStatisticUpload.inputClick(view.getContext().getClass().getName(), position,
                            SAViewUtils.getViewId(view), text, view.getClass().getName());

                    onClickListener.onClick(v);
                }
                // Runs on every click, including when onClickListener is null and nothing was
                // reported.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        return this;
    }

    public ViewHolder setStatisticOnClickListener(View view, View.OnClickListener listener) {
        // Position -1 marks a click with no list position.
        setStatisticOnClickListener(view, -1, listener);
        return this;
    }

    public ViewHolder setStatisticOnClickListener(int viewId, View.OnClickListener onClickListener) {
        setStatisticOnClickListener(viewId, -1, onClickListener);
        return this;
    }

    public void setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
    }

    /**
     * Gives each non-null drawable square bounds of getCustomDimen(wh). setCompoundDrawables uses
     * the drawables' bounds, and a drawable whose bounds were never set has zero size.
     */
    public ViewHolder setCompoundDrawables(int viewId, int wh, Drawable left,
            Drawable top, Drawable right, Drawable bottom) {
        TextView textView = getView(viewId);
        if (left != null)
            left.setBounds(0, 0,
                    ViewSizeUtil.getCustomDimen(wh),
                    ViewSizeUtil.getCustomDimen(wh));
        if (top != null)
            top.setBounds(0, 0,
                    ViewSizeUtil.getCustomDimen(wh),
                    ViewSizeUtil.getCustomDimen(wh));
        if (right != null)
            right.setBounds(0, 0,
                    ViewSizeUtil.getCustomDimen(wh),
                    ViewSizeUtil.getCustomDimen(wh));
        if (bottom != null)
            bottom.setBounds(0, 0,
                    ViewSizeUtil.getCustomDimen(wh),
                    ViewSizeUtil.getCustomDimen(wh));
        textView.setCompoundDrawables(left, top, right, bottom);
        return this;
    }


    /**
     * Base Glide options: loadingImg is shown while loading and errorImg on failure; the variants
     * below add a transformation on top.
     */
    public RequestOptions requestOptions(int loadingImg, int errorImg) {
        return new RequestOptions()
                .placeholder(loadingImg)
                .error(errorImg);
    }

    public RequestOptions circleRequestOptions(int loadingImg, int errorImg) {
        return requestOptions(loadingImg, errorImg)
                .transform(new GlideCircleTransformation());
    }

    public RequestOptions roundRequestOptions(int loadingImg, int errorImg, int radius) {
        return requestOptions(loadingImg, errorImg)
                .transform(new RoundBitmapTransformation(radius));
    }

    /**
     * Same base options with BlurBitmapTranformation applied at the given radius.
     */
    private RequestOptions blurRequestOptions(int loadingImg, int errorImg, int radius) {
        return requestOptions(loadingImg, errorImg)
                .transform(new BlurBitmapTranformation(radius));
    }
}
