package com.kwad.sdk.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Priority;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.Key;
import com.kwad.sdk.glide.load.Option;
import com.kwad.sdk.glide.load.Transformation;
import com.kwad.sdk.glide.load.engine.DiskCacheStrategy;
import com.kwad.sdk.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * The options of a load (placeholder, error image, transformations, size, format, caching). Each
 * setter returns the same object, typed as its own class, so calls chain. The values are kept in
 * the image library's own options, which the load is given.
 *
 * <p>The one- and two-letter methods are the short names that some callers use for the same
 * setters.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {

    protected com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();

    protected final T self() {
        return (T) this;
    }

    public com.bumptech.glide.request.RequestOptions toGlide() {
        return options;
    }

    @NonNull
    public T apply(@NonNull BaseRequestOptions<?> other) {
        options = options.apply(other.options);
        return self();
    }

    // ---- transformations

    @NonNull
    public T transform(@NonNull Transformation<Bitmap> transformation) {
        options = options.transform(transformation);
        return self();
    }

    @NonNull
    public T transform(@NonNull Transformation<Bitmap>... transformations) {
        options = options.transform(transformations);
        return self();
    }

    @NonNull
    public T transforms(@NonNull Transformation<Bitmap>... transformations) {
        return transform(transformations);
    }

    @NonNull
    public T centerCrop() {
        options = options.centerCrop();
        return self();
    }

    @NonNull
    public T circleCrop() {
        options = options.circleCrop();
        return self();
    }

    @NonNull
    public T centerInside() {
        options = options.centerInside();
        return self();
    }

    @NonNull
    public T c0() {
        return centerInside();
    }

    @NonNull
    public T fitCenter() {
        options = options.fitCenter();
        return self();
    }

    @NonNull
    public T e0() {
        options = options.optionalCenterCrop();
        return self();
    }

    @NonNull
    public T f0() {
        options = options.optionalCenterInside();
        return self();
    }

    @NonNull
    public T g0() {
        options = options.optionalFitCenter();
        return self();
    }

    @NonNull
    public T dontTransform() {
        options = options.dontTransform();
        return self();
    }

    @NonNull
    public T dontAnimate() {
        options = options.dontAnimate();
        return self();
    }

    @NonNull
    public T m() {
        return dontAnimate();
    }

    /** No more changes are expected; the options stay usable as they are. */
    @NonNull
    public T l() {
        return self();
    }

    // ---- placeholder, error, fallback

    @NonNull
    public T placeholder(@Nullable Drawable drawable) {
        options = options.placeholder(drawable);
        return self();
    }

    @NonNull
    public T placeholder(@DrawableRes int resourceId) {
        options = options.placeholder(resourceId);
        return self();
    }

    @NonNull
    public T error(@Nullable Drawable drawable) {
        options = options.error(drawable);
        return self();
    }

    @NonNull
    public T error(@DrawableRes int resourceId) {
        options = options.error(resourceId);
        return self();
    }

    @NonNull
    public T fallback(@Nullable Drawable drawable) {
        options = options.fallback(drawable);
        return self();
    }

    @NonNull
    public T u(@Nullable Drawable drawable) {
        return fallback(drawable);
    }

    // ---- size, format, caching

    @NonNull
    public T override(int width, int height) {
        options = options.override(width, height);
        return self();
    }

    @NonNull
    public T format(@NonNull DecodeFormat format) {
        options = options.format(format.toGlide());
        return self();
    }

    @NonNull
    public T priority(@NonNull Priority priority) {
        options = options.priority(com.bumptech.glide.Priority.valueOf(priority.name()));
        return self();
    }

    @NonNull
    public <Y> T set(@NonNull Option<Y> option, @NonNull Y value) {
        options = options.set(option.toGlide(), value);
        return self();
    }

    @NonNull
    public T signature(@NonNull Key key) {
        options = options.signature(key);
        return self();
    }

    @NonNull
    public T sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        options = options.sizeMultiplier(sizeMultiplier);
        return self();
    }

    @NonNull
    public T diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy.toGlide());
        return self();
    }

    @NonNull
    public T downsample(@NonNull DownsampleStrategy strategy) {
        options = options.downsample(strategy.toGlide());
        return self();
    }

    @NonNull
    public T decode(@NonNull Class<?> resourceClass) {
        options = options.decode(resourceClass);
        return self();
    }

    @NonNull
    public T skipMemoryCache(boolean skip) {
        options = options.skipMemoryCache(skip);
        return self();
    }

    @NonNull
    public T k0(boolean skip) {
        return skipMemoryCache(skip);
    }

    @NonNull
    public T t0(boolean skip) {
        return skipMemoryCache(skip);
    }

    @NonNull
    public T d0(boolean onlyRetrieveFromCache) {
        options = options.onlyRetrieveFromCache(onlyRetrieveFromCache);
        return self();
    }

    @NonNull
    public T z0(boolean useUnlimitedSourceGeneratorsPool) {
        options = options.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
        return self();
    }

    @NonNull
    @Override
    public T clone() {
        try {
            BaseRequestOptions<?> copy = (BaseRequestOptions<?>) super.clone();
            copy.options = options.clone();
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
