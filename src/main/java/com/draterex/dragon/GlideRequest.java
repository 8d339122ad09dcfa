/*
 * Extends Glide's request builder so that every chained option, listener, thumbnail and load call
 * returns this same subtype, and call sites can keep chaining without losing the type. Each
 * override calls the base method and casts its result. The cast holds because the base returns
 * either this builder or a clone of it, and a clone keeps the runtime class GlideRequest.
 * Instances come from GlideRequests.as, or from the copy constructor when a download-only builder
 * is derived. Whether later option calls change this builder in place or work on a copy depends on
 * lock and autoClone.
 */
package com.draterex.dragon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {

    /**
     * Copies another builder's settings while switching the result type to transcodeClass;
     * getDownloadOnlyRequest uses it with File to carry this builder's settings into a file
     * request.
     */
    GlideRequest(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts an empty builder tied to a request manager; GlideRequests.as calls it for every new
     * request type, which is what makes the casts in both classes valid.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Overriding this keeps the download-only builder a GlideRequest rather than a plain
        // RequestBuilder; DOWNLOAD_ONLY_OPTIONS is applied after copying, so its values replace
        // any copied from this builder.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D)
                                                  float sizeMultiplier) {
        // The multiplier scales the target size before decoding and must lie in 0 to 1 as
        // annotated: 0.5 on a 200 by 100 target decodes at 100 by 50.
        return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> useAnimationPool(boolean flag) {
        return (GlideRequest<T>) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> onlyRetrieveFromCache(boolean flag) {
        // When true the request never fetches from the source, so it fails unless the resource is
        // already cached.
        return (GlideRequest<T>) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<T>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> priority(@NonNull Priority priority) {
        return (GlideRequest<T>) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> placeholder(@DrawableRes int id) {
        return (GlideRequest<T>) super.placeholder(id);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> fallback(@Nullable Drawable drawable) {
        // The fallback is shown when the model is null, while error below is shown when a load
        // fails; each has a drawable form and a resource-id form.
        return (GlideRequest<T>) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> fallback(@DrawableRes int i) {
        return (GlideRequest<T>) super.fallback(i);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@DrawableRes int i) {
        return (GlideRequest<T>) super.error(i);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<T>) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> skipMemoryCache(boolean skip) {
        return (GlideRequest<T>) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> override(int width, int height) {
        // Forces the decoded size in pixels instead of using the size the target measures.
        return (GlideRequest<T>) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> override(int size) {
        // Single-size form: override(100) asks for 100 by 100.
        return (GlideRequest<T>) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> signature(@NonNull Key key) {
        // The key joins the cache key, so changing it makes the same model load again instead of
        // reusing cached data.
        return (GlideRequest<T>) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<T> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<T>) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> decode(@NonNull Class<?> mDecodeClass) {
        return (GlideRequest<T>) super.decode(mDecodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<T>) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> encodeQuality(int quality) {
        // Quality used when compressing encoded bitmaps, from 0 to 100, together with the format
        // set by encodeFormat.
        return (GlideRequest<T>) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> frame(long frameTimeMicros) {
        // Time in microseconds of the video frame to decode: 1500000 picks the frame at 1.5
        // seconds.
        return (GlideRequest<T>) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> format(@NonNull DecodeFormat format) {
        return (GlideRequest<T>) super.format(format);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> disallowHardwareConfig() {
        return (GlideRequest<T>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<T>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> timeout(int timeout) {
        // Timeout in milliseconds for fetching the source, so 5000 waits up to five seconds.
        return (GlideRequest<T>) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalCenterCrop() {
        // The optional forms skip resource types that have no matching transformation, whereas
        // plain forms such as centerCrop fail for such types.
        return (GlideRequest<T>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> centerCrop() {
        return (GlideRequest<T>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalFitCenter() {
        return (GlideRequest<T>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> fitCenter() {
        return (GlideRequest<T>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalCenterInside() {
        return (GlideRequest<T>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> centerInside() {
        return (GlideRequest<T>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalCircleCrop() {
        return (GlideRequest<T>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> circleCrop() {
        return (GlideRequest<T>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> transform(@NonNull Transformation<Bitmap> frameTransformation) {
        return (GlideRequest<T>) super.transform(frameTransformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> transform(@NonNull Transformation<Bitmap>... frameTransformations) {
        // Several transformations are applied in the order given, each working on the output of
        // the one before.
        return (GlideRequest<T>) super.transform(frameTransformations);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> transforms(@NonNull Transformation<Bitmap>... frameTransformations) {
        return (GlideRequest<T>) super.transforms(frameTransformations);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> optionalTransform(@NonNull Transformation<Bitmap> frameTransformation) {
        return (GlideRequest<T>) super.optionalTransform(frameTransformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<T> optionalTransform(@NonNull Class<Y> property, @NonNull Transformation<Y> frameTransformation) {
        return (GlideRequest<T>) super.optionalTransform(property, frameTransformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<T> transform(@NonNull Class<Y> property, @NonNull Transformation<Y> frameTransformation) {
        return (GlideRequest<T>) super.transform(property, frameTransformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> dontTransform() {
        // Clears every transformation set so far, including ones from earlier centerCrop or
        // fitCenter calls.
        return (GlideRequest<T>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> dontAnimate() {
        return (GlideRequest<T>) super.dontAnimate();
    }

    @NonNull
    @Override
    public GlideRequest<T> lock() {
        // Has no CheckResult because it changes this builder in place: after lock, further option
        // changes are rejected unless autoClone is also set.
        return (GlideRequest<T>) super.lock();
    }

    @NonNull
    @Override
    public GlideRequest<T> autoClone() {
        // With autoClone, each later option call on the locked builder works on a copy, leaving
        // this one unchanged.
        return (GlideRequest<T>) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder; values set in requestOptions replace ones
        // already here.
        return (GlideRequest<T>) super.apply(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequest<T> transition(@NonNull TransitionOptions<?, ? super T> transitionOptions) {
        return (GlideRequest<T>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> listener(@Nullable RequestListener<T> requestListener) {
        // Replaces every listener set so far with this one, whereas addListener keeps the earlier
        // ones and appends.
        return (GlideRequest<T>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> addListener(@Nullable RequestListener<T> requestListener) {
        return (GlideRequest<T>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@Nullable RequestBuilder<T> requestBuilder) {
        return (GlideRequest<T>) super.error(requestBuilder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> error(@Nullable Object o) {
        // Takes a model instead of a builder and loads it as the error request when the main load
        // fails.
        return (GlideRequest<T>) super.error(o);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> thumbnail(@Nullable RequestBuilder<T> requestBuilder) {
        return (GlideRequest<T>) super.thumbnail(requestBuilder);
    }

    @CheckResult
    @Override
    @SafeVarargs
    public final GlideRequest<T> thumbnail(@Nullable RequestBuilder<T>... requestBuilder) {
        // SafeVarargs on an instance method requires the method to be final, which is why this
        // overload alone is final; each builder given becomes a thumbnail of the main request.
        return (GlideRequest<T>) super.thumbnail(requestBuilder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> thumbnail(@Nullable List<RequestBuilder<T>> list) {
        return (GlideRequest<T>) super.thumbnail(list);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> thumbnail(float sizeMultiplier) {
        // Loads the same model as a thumbnail scaled by the multiplier: 0.25 on a 400 pixel target
        // gives a 100 pixel thumbnail.
        return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Object o) {
        return (GlideRequest<T>) super.load(o);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<T>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable String s) {
        return (GlideRequest<T>) super.load(s);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable Uri uri) {
        return (GlideRequest<T>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable File file) {
        return (GlideRequest<T>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@RawRes @DrawableRes @Nullable Integer integer) {
        // The integer is an Android raw or drawable resource id.
        return (GlideRequest<T>) super.load(integer);
    }

    @Deprecated
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable URL url) {
        return (GlideRequest<T>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> load(@Nullable byte[] b) {
        // Byte arrays have no stable identity, so the base request skips memory and disk caching
        // for them unless cache options were already set.
        return (GlideRequest<T>) super.load(b);
    }

    @CheckResult
    @Override
    public GlideRequest<T> clone() {
        // Public override that returns the subtype; the copy carries all options, so later changes
        // to it leave this builder untouched.
        return (GlideRequest<T>) super.clone();
    }
}
