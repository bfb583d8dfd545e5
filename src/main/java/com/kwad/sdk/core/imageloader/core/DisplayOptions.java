/*
 * Holds the display and decode settings for one image load as final fields, filled once from a
 * mutable Builder. Callers chain Builder setters, each returning the same builder, then call
 * build(), whose constructor pulls every value back out through the Builder's static accessors.
 * Placeholders come in two forms, a resource ID and a Drawable, and the resolve methods choose
 * between them when asked. The BitmapFactory.Options reference is copied, not the object, so a
 * later setBitmapConfig on the same builder also changes options already built from it.
 */
package com.kwad.sdk.core.imageloader.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public final class DisplayOptions {

  /**
   * Resource IDs of the placeholders; 0 means unset, and then the matching Drawable field below is
   * used instead.
   */
  public final int emptyResId;
  public final int loadingResId;
  public final int failResId;

  public final Drawable emptyDrawable;
  public final Drawable loadingDrawable;
  public final Drawable failDrawable;
  public final boolean cacheInMemory;
  public final boolean loadOnlyIfCached;
  public final boolean ignoreExif;

  /**
   * Same Options object the builder holds, so mutating it here or through the builder affects
   * every DisplayOptions built from that builder.
   */
  public final BitmapFactory.Options decodeOptions;
  public final int sampleSize;
  public final boolean retainBitmapsInCache;
  public final boolean recycleOnFailure;
  public final int targetWidth;
  public final boolean cacheOnDisk;
  public final int targetHeight;
  /**
   * Set to true by setScale for any positive scale, or directly by setScaleEnabled.
   */
  public final boolean scaleEnabled;
  public final int maxBitmapSize;
  public final float scale;

  /**
   * Copies each field from the builder as it is now; later setter calls do not change primitives
   * or Drawable references already copied here.
   */
  public DisplayOptions(Builder builder) {
    emptyResId = Builder.getEmptyResId(builder);
    loadingResId = Builder.getLoadingResId(builder);
    failResId = Builder.getFailResId(builder);

    emptyDrawable = Builder.getEmptyDrawable(builder);

    loadingDrawable = Builder.getLoadingDrawable(builder);
    failDrawable = Builder.getFailDrawable(builder);
    cacheInMemory = Builder.isCacheInMemory(builder);
    loadOnlyIfCached = Builder.isLoadOnlyIfCached(builder);
    ignoreExif = Builder.isIgnoreExif(builder);
    decodeOptions = Builder.getDecodeOptions(builder);
    sampleSize = Builder.getSampleSize(builder);
    retainBitmapsInCache = Builder.isRetainBitmapsInCache(builder);
    recycleOnFailure = Builder.isRecycleOnFailure(builder);
    targetWidth = Builder.getTargetWidth(builder);
    cacheOnDisk = Builder.isCacheOnDisk(builder);
    targetHeight = Builder.getTargetHeight(builder);
    scaleEnabled = Builder.isScaleEnabled(builder);
    maxBitmapSize = Builder.getMaxBitmapSize(builder);
    scale = Builder.getScale(builder);
  }

  public int getTargetWidth() {
    return targetWidth;
  }

  public int getTargetHeight() {
    return targetHeight;
  }

  public BitmapFactory.Options getDecodeOptions() {
    return decodeOptions;
  }

  /**
   * A nonzero loadingResId wins over loadingDrawable. Example: ID 0 and a Drawable set returns
   * that Drawable, and both unset returns null. res is only used when the ID is nonzero.
   */
  public Drawable resolveLoadingDrawable(Resources res) {
    if (loadingResId != 0) {
      return res.getDrawable(loadingResId);
    }
    return loadingDrawable;
  }

  /**
   * Same precedence as resolveLoadingDrawable: failResId when nonzero, otherwise failDrawable,
   * which may be null.
   */
  public Drawable resolveFailDrawable(Resources res) {
    if (failResId != 0) {
      return res.getDrawable(failResId);
    }
    return failDrawable;
  }

  /**
   * emptyResId when nonzero, otherwise emptyDrawable.
   */
  public Drawable resolveEmptyDrawable(Resources res) {
    if (emptyResId != 0) {
      return res.getDrawable(emptyResId);
    }
    return emptyDrawable;
  }

  public int getMaxBitmapSize() {
    return maxBitmapSize;
  }

  public float getScale() {
    return scale;
  }

  public boolean isScaleEnabled() {
    return scaleEnabled;
  }

  public boolean isCacheOnDisk() {
    return cacheOnDisk;
  }

  /**
   * Fields left alone keep Java defaults (0, 0f, false or null), except decodeOptions, which
   * starts as a fresh Options per builder.
   */
  public static class Builder {
    public int emptyResId = 0;
    public int loadingResId = 0;
    public int failResId = 0;

    public boolean scaleEnabled;

    public int maxBitmapSize;
    public float scale;
    public boolean cacheOnDisk;
    public int targetWidth;
    public int targetHeight;
    public Drawable emptyDrawable = null;
    public Drawable loadingDrawable = null;
    public Drawable failDrawable = null;
    public boolean cacheInMemory = false;
    public boolean loadOnlyIfCached = false;

    public boolean ignoreExif = false;

    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * No setter assigns this or recycleOnFailure, so a non-default value has to be written to the
     * public field before build().
     */
    public int sampleSize = 0;

    public boolean retainBitmapsInCache = false;

    public boolean recycleOnFailure = false;

    public Builder() {}

    public DisplayOptions.Builder setTargetHeight(int targetHeight) {
      this.targetHeight = targetHeight;
      return this;
    }

    public DisplayOptions.Builder setCacheOnDisk(boolean cacheOnDisk) {
      this.cacheOnDisk = cacheOnDisk;
      return this;
    }

    public DisplayOptions.Builder setMaxBitmapSize(int maxBitmapSize) {
      this.maxBitmapSize = maxBitmapSize;
      return this;
    }

    /**
     * Non-positive values are ignored and leave both scale and scaleEnabled as they were. Order
     * matters: setScale(2f) then setScaleEnabled(false) ends with scaling off and scale 2, while
     * the reverse order ends with it on.
     */
    public DisplayOptions.Builder setScale(float scale) {
      if (scale > 0) {
        this.scale = scale;
        scaleEnabled = true;
      }
      return this;
    }

    public DisplayOptions.Builder setLoadingResId(int loadingResId) {
      this.loadingResId = loadingResId;
      return this;
    }

    public DisplayOptions.Builder setLoadingDrawable(Drawable loadingDrawable) {
      this.loadingDrawable = loadingDrawable;
      return this;
    }

    public DisplayOptions.Builder setFailResId(int failResId) {
      this.failResId = failResId;
      return this;
    }

    public DisplayOptions.Builder setFailDrawable(Drawable failDrawable) {
      this.failDrawable = failDrawable;
      return this;
    }

    public DisplayOptions.Builder setEmptyResId(int emptyResId) {
      this.emptyResId = emptyResId;
      return this;
    }

    public DisplayOptions.Builder setEmptyDrawable(Drawable emptyDrawable) {
      this.emptyDrawable = emptyDrawable;
      return this;
    }

    public DisplayOptions.Builder setCacheInMemory(boolean cacheInMemory) {
      this.cacheInMemory = cacheInMemory;
      return this;
    }

    public DisplayOptions.Builder setLoadOnlyIfCached(boolean loadOnlyIfCached) {
      this.loadOnlyIfCached = loadOnlyIfCached;
      return this;
    }

    /**
     * Rejects null with IllegalArgumentException before writing; the config is stored in the
     * shared decodeOptions rather than in a field of its own.
     */
    public DisplayOptions.Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
      if (bitmapConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
      decodeOptions.inPreferredConfig = bitmapConfig;
      return this;
    }

    public DisplayOptions.Builder setIgnoreExif(boolean ignoreExif) {
      this.ignoreExif = ignoreExif;
      return this;
    }

    public DisplayOptions.Builder setRetainBitmapsInCache(boolean retainBitmapsInCache) {
      this.retainBitmapsInCache = retainBitmapsInCache;
      return this;
    }

    public DisplayOptions.Builder setTargetWidth(int targetWidth) {
      this.targetWidth = targetWidth;
      return this;
    }

    /**
     * Overrides whatever setScale left, without touching the stored scale value.
     */
    public DisplayOptions.Builder setScaleEnabled(boolean scaleEnabled) {
      this.scaleEnabled = scaleEnabled;
      return this;
    }

    /**
     * Can be called repeatedly; each call returns a new snapshot, all sharing the one
     * decodeOptions instance.
     */
    public DisplayOptions build() {
      return new DisplayOptions(this);
    }

    /**
     * These static accessors are what the DisplayOptions constructor reads each builder field
     * through.
     */
    public static int getEmptyResId(Builder builder) {
      return builder.emptyResId;
    }

    public static int getLoadingResId(Builder builder) {
      return builder.loadingResId;
    }

    public static int getSampleSize(Builder builder) {
      return builder.sampleSize;
    }

    public static boolean isRetainBitmapsInCache(Builder builder) {
      return builder.retainBitmapsInCache;
    }

    public static boolean isRecycleOnFailure(Builder builder) {
      return builder.recycleOnFailure;
    }

    public static int getTargetWidth(Builder builder) {
      return builder.targetWidth;
    }

    public static boolean isCacheOnDisk(Builder builder) {
      return builder.cacheOnDisk;
    }

    public static int getTargetHeight(Builder builder) {
      return builder.targetHeight;
    }

    public static boolean isScaleEnabled(Builder builder) {
      return builder.scaleEnabled;
    }

    public static int getMaxBitmapSize(Builder builder) {
      return builder.maxBitmapSize;
    }

    public static float getScale(Builder builder) {
      return builder.scale;
    }

    public static int getFailResId(Builder builder) {
      return builder.failResId;
    }

    public static Drawable getEmptyDrawable(Builder builder) {
      return builder.emptyDrawable;
    }

    public static Drawable getLoadingDrawable(Builder builder) {
      return builder.loadingDrawable;
    }

    public static Drawable getFailDrawable(Builder builder) {
      return builder.failDrawable;
    }

    public static boolean isCacheInMemory(Builder builder) {
      return builder.cacheInMemory;
    }

    public static boolean isLoadOnlyIfCached(Builder builder) {
      return builder.loadOnlyIfCached;
    }

    public static boolean isIgnoreExif(Builder builder) {
      return builder.ignoreExif;
    }

    public static BitmapFactory.Options getDecodeOptions(Builder builder) {
      return builder.decodeOptions;
    }
  }
}
