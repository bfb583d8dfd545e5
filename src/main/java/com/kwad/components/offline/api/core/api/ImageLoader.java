/*
 * Image-loading contract. Callers describe decoding and display with a DisplayOptions made by its
 * Builder, then pass it, an optional ImageView and a LoadingListener to one of the loadImage
 * overloads. The listener receives start, cancel, failure, completion and decode-result callbacks.
 * DisplayOptions copies the builder's fields once at build time and exposes only getters. Its
 * drawable getters prefer a non-zero resource id, resolved through the stored Resources, over a
 * stored Drawable.
 */
package com.kwad.components.offline.api.core.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.InputStream;

/**
 * 图片加载框架
 */
public interface ImageLoader {

    /**
     * 加载图片
     *
     * @param url             图片链接
     * @param displayOptions  图片加载配置信息，使用Builder设置相关参数
     * @param loadingListener 加载的回调接口
     */
    void loadImage(@Nullable String url, DisplayOptions displayOptions, LoadingListener loadingListener);

    /**
     * The ImageView overloads differ only in whether DisplayOptions and a LoadingListener are
     * given; url may be null in each.
     */
    void loadImage(ImageView imageView, @Nullable String url);

    void loadImage(ImageView imageView, @Nullable String url, DisplayOptions displayOptions);

    void loadImage(ImageView imageView, @Nullable String url, LoadingListener loadingListener);

    void loadImage(ImageView imageView, @Nullable String url, DisplayOptions displayOptions, LoadingListener loadingListener);

    /**
     * 其中包含了如何解析，如何展示的一些配置信息
     */
    final class DisplayOptions {

        /**
         * Each of these placeholders is returned by its getter only when the matching resource id
         * is 0.
         */
        private Drawable loadingDrawable;
        private Drawable failDrawable;
        private Drawable emptyDrawable;
        /**
         * Zero means unset. A non-zero id wins over the Drawable, and resources must be non-null
         * when the matching getter runs.
         */
        private int loadingResId;
        private int failResId;
        private int emptyResId;
        private boolean cacheable;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private int fadeTime;
        private boolean keepAspect;
        private float cornerRadius;
        private Resources resources;
        private BitmapFactory.Options decodeOptions;
        /**
         * Copied from the builder; this stays 0 when the builder never set it.
         */
        private int width;
        private int height;

        private boolean showProgress;

        private int sampleSize;
        private boolean circle;
        private boolean fallbackOnError;

        /**
         * build calls this. When PatchProxy.applyVoidOneRefs returns true, the copy is skipped and
         * every field keeps its Java default (null, 0, false, 0f). Otherwise each field is read
         * once through Builder's static accessors. Later builder setter calls therefore don't
         * reach this instance, except through the shared BitmapFactory.Options object.
         */
        private DisplayOptions(Builder builder) {
            if (PatchProxy.applyVoidOneRefs(builder, this, DisplayOptions.class, "1")) {
                return;
            }
            loadingResId = Builder.getLoadingResId(builder);
            failResId = Builder.getFailResId(builder);
            emptyResId = Builder.getEmptyResId(builder);
            loadingDrawable = Builder.getLoadingDrawable(builder);
            failDrawable = Builder.getFailDrawable(builder);
            emptyDrawable = Builder.getEmptyDrawable(builder);
            cacheable = Builder.isCacheable(builder);
            cacheInMemory = Builder.isCacheInMemory(builder);
            cacheOnDisk = Builder.isCacheOnDisk(builder);
            // The builder's Options instance is shared by reference, so a later setBitmapConfig on
            // the same builder also changes inPreferredConfig here.
            decodeOptions = Builder.getDecodeOptions(builder);
            sampleSize = Builder.getSampleSize(builder);
            showProgress = Builder.isShowProgress(builder);
            fallbackOnError = Builder.isFallbackOnError(builder);
            width = Builder.getWidth(builder);
            circle = Builder.isCircle(builder);
            height = Builder.getHeight(builder);
            keepAspect = Builder.isKeepAspect(builder);
            fadeTime = Builder.getFadeTime(builder);
            cornerRadius = Builder.getCornerRadius(builder);
            resources = Builder.getResources(builder);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Returns the builder's shared Options object; mutating it affects every DisplayOptions
         * built from that builder.
         */
        public BitmapFactory.Options getDecodeOptions() {
            return decodeOptions;
        }

        /**
         * A non-sentinel PatchProxy result is returned as is. Otherwise a non-zero failResId is
         * resolved afresh on each call through resources.getDrawable; if the id is 0, failDrawable
         * is returned, and it may be null. Example: failResId 0 after setFailDrawable(d) returns
         * d.
         */
        public Drawable getFailDrawable() {
            Object result = PatchProxy.apply(this, DisplayOptions.class, "3");
            if (result != PatchProxyResult.class) {
                return (Drawable) result;
            }
            if (failResId != 0) {
                return resources.getDrawable(failResId);
            }
            return failDrawable;
        }

        /**
         * Same order as getFailDrawable: emptyResId first, then emptyDrawable.
         */
        public Drawable getEmptyDrawable() {
            Object result = PatchProxy.apply(this, DisplayOptions.class, "4");
            if (result != PatchProxyResult.class) {
                return (Drawable) result;
            }
            if (emptyResId != 0) {
                return resources.getDrawable(emptyResId);
            }
            return emptyDrawable;
        }

        /**
         * Same rule for the loading placeholder: loadingResId when non-zero, else loadingDrawable.
         */
        public Drawable getLoadingDrawable() {
            Object result = PatchProxy.apply(this, DisplayOptions.class, "2");
            if (result != PatchProxyResult.class) {
                return (Drawable) result;
            }
            if (loadingResId != 0) {
                return resources.getDrawable(loadingResId);
            }
            return loadingDrawable;
        }

        public int getFadeTime() {
            return fadeTime;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public boolean isCacheInMemory() {
            return cacheInMemory;
        }

        public boolean isCacheOnDisk() {
            return cacheOnDisk;
        }

        public boolean isKeepAspect() {
            return keepAspect;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public boolean isCircle() {
            return circle;
        }

        /**
         * 构造者模式
         */
        public static class Builder {

            private int loadingResId;
            private int failResId;
            private int emptyResId;
            private Drawable loadingDrawable;
            private Drawable failDrawable;
            private Drawable emptyDrawable;
            private boolean cacheable;
            private boolean cacheInMemory;
            private boolean cacheOnDisk;
            private BitmapFactory.Options decodeOptions;
            private int sampleSize;
            private boolean showProgress;
            private boolean fallbackOnError;
            private int width;
            private boolean circle;
            private int height;
            private boolean keepAspect;
            private int fadeTime;
            private float cornerRadius;
            private Resources resources;

            /**
             * If PatchProxy.applyVoid returns true, nothing below runs. Otherwise the defaults are
             * assigned and a fresh BitmapFactory.Options is created for setBitmapConfig to write
             * into. Width, height, circle, keepAspect, fadeTime, cornerRadius and resources are
             * not assigned here and keep their Java defaults.
             */
            public Builder() {
                if (PatchProxy.applyVoid(this, Builder.class, "1")) {
                    return;
                }
                loadingResId = 0;
                failResId = 0;
                emptyResId = 0;
                this.loadingDrawable = null;
                this.failDrawable = null;
                this.emptyDrawable = null;
                cacheable = false;
                cacheInMemory = false;
                cacheOnDisk = false;
                this.decodeOptions = new BitmapFactory.Options();
                sampleSize = 0;
                showProgress = false;
                fallbackOnError = false;
            }


            /**
             * Static readers that the DisplayOptions constructor uses to copy each private builder
             * field. Each returns the builder's value at the moment of the call.
             */
            public static boolean isCircle(Builder builder) {
                return builder.circle;
            }

            public static int getLoadingResId(Builder builder) {
                return builder.loadingResId;
            }

            public static int getFailResId(Builder builder) {
                return builder.failResId;
            }

            public static int getSampleSize(Builder builder) {
                return builder.sampleSize;
            }

            public static boolean isFallbackOnError(Builder builder) {
                return builder.fallbackOnError;
            }

            public static boolean isShowProgress(Builder builder) {
                return builder.showProgress;
            }

            public static int getWidth(Builder builder) {
                return builder.width;
            }

            public static int getHeight(Builder builder) {
                return builder.height;
            }

            public static boolean isKeepAspect(Builder builder) {
                return builder.keepAspect;
            }

            public static int getFadeTime(Builder builder) {
                return builder.fadeTime;
            }

            public static float getCornerRadius(Builder builder) {
                return builder.cornerRadius;
            }

            public static Resources getResources(Builder builder) {
                return builder.resources;
            }

            public static int getEmptyResId(Builder builder) {
                return builder.emptyResId;
            }

            public static Drawable getLoadingDrawable(Builder builder) {
                return builder.loadingDrawable;
            }

            public static Drawable getFailDrawable(Builder builder) {
                return builder.failDrawable;
            }

            public static Drawable getEmptyDrawable(Builder builder) {
                return builder.emptyDrawable;
            }

            public static boolean isCacheable(Builder builder) {
                return builder.cacheable;
            }

            public static boolean isCacheInMemory(Builder builder) {
                return builder.cacheInMemory;
            }

            public static boolean isCacheOnDisk(Builder builder) {
                return builder.cacheOnDisk;
            }

            public static BitmapFactory.Options getDecodeOptions(Builder builder) {
                return builder.decodeOptions;
            }

            /**
             * 空白页
             */
            public Builder setEmptyDrawable(Drawable emptyDrawable) {
                // Setters return this for chaining. Each overwrites the previous value, and null
                // is accepted for drawables.
                this.emptyDrawable = emptyDrawable;
                return this;
            }

            public Builder setWidth(int width) {
                this.width = width;
                return this;
            }

            /**
             * 加载中的时候，图片的占位图
             */
            public Builder setLoadingDrawable(Drawable loadingDrawable) {
                this.loadingDrawable = loadingDrawable;
                return this;
            }

            /**
             * 设置图片的配置
             *
             * @param bitmapConfig 不能为null
             */
            public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
                // If PatchProxy.applyOneRefs returns anything other than the sentinel, that object
                // is returned, and neither the null check nor the assignment runs.
                Object result = PatchProxy.applyOneRefs(bitmapConfig, this, Builder.class, "2");
                if (result != PatchProxyResult.class) {
                    return (Builder) result;
                }
                if (bitmapConfig == null) {
                    throw new IllegalArgumentException("bitmapConfig can't be null");
                }
                // Writes into the Options object that every DisplayOptions already built from this
                // builder shares.
                this.decodeOptions.inPreferredConfig = bitmapConfig;
                return this;
            }

            /**
             * 创建DisplayOptions
             *
             * @return DisplayOptions 实例
             */
            public DisplayOptions build() {
                // Each call makes a new DisplayOptions. Example: setCacheInMemory(true).build(),
                // then setCacheInMemory(false).build(), gives two instances whose isCacheInMemory
                // returns true and false respectively.
                Object result = PatchProxy.apply(this, Builder.class, "4");
                if (result != PatchProxyResult.class) {
                    return (DisplayOptions) result;
                }
                return new DisplayOptions(this);
            }

            /**
             * 加载失败的占位图
             */
            public Builder setFailDrawable(Drawable failDrawable) {
                this.failDrawable = failDrawable;
                return this;
            }

            /**
             * 是否缓存在内存中
             */
            public Builder setCacheInMemory(boolean cacheInMemory) {
                this.cacheInMemory = cacheInMemory;
                return this;
            }

            /**
             * 是否缓存在本地
             */
            public Builder setCacheOnDisk(boolean cacheOnDisk) {
                this.cacheOnDisk = cacheOnDisk;
                return this;
            }
        }
    }


    /**
     * 回调接口
     */
    interface LoadingListener {

        void onLoadingStarted(String imageUri, View view);

        void onLoadingCancelled(String imageUri, View view);

        void onLoadingFailed(String url, View view, String error, Throwable exception);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        /**
         * 解码结果回调
         */
        boolean onDecodeResult(String imageUri, InputStream loadedImage, Bitmap config);
    }
}
