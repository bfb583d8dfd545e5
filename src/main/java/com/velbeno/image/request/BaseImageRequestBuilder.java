/*
 * Wraps a Fresco ImageRequestBuilder (mOption) in a fluent builder and adds CDN transform
 * settings, cache-key options and a listener extension that Fresco's builder does not hold. Most
 * setters forward to mOption and return this cast to T, so a subclass chain keeps its own type.
 * CDN size, cache-key options and the listener extension live only in fields here, for whatever
 * reads them later. The copy constructor copies field references, so two builders made this way
 * share one ImageRequestBuilder. setCdnTransform has to run before getCdnTransformUri, because it
 * is what creates the transformer factory.
 */
package com.velbeno.image.request;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.velbeno.image.cache.CacheKeyOptions;
import com.velbeno.image.metrics.KwaiRequestListenerExt;
import com.velbeno.image.request.cdntransform.CdnOperation;
import com.velbeno.image.request.cdntransform.CdnTransformerFactory;
import com.velbeno.image.request.cdntransform.IImageCDNTransformer;

import javax.annotation.Nonnull;

public abstract class BaseImageRequestBuilder<T extends BaseImageRequestBuilder> {
  public CacheKeyOptions mCacheKeyOptions;
  @NonNull
  public ImageRequestBuilder mOption;
  public int mCdnWidth;
  public int mCdnHeight;
  public CdnTransformerFactory mCdnTransformerFactory = null; // CDN transformer
  public CdnOperation mCdnOperation = null;

  private KwaiRequestListenerExt mKwaiRequestListenerExt = null;

  final private static Uri EMPTY_URI = Uri.EMPTY;

  public BaseImageRequestBuilder() {
    // Uri.EMPTY is the starting source, so a builder made here has no image location of its own.
    mOption = ImageRequestBuilder.newBuilderWithSource(EMPTY_URI);
  }

  public BaseImageRequestBuilder(@NonNull ImageRequestBuilder builder) {
    mOption = builder;
  }

  public BaseImageRequestBuilder(@NonNull BaseImageRequestBuilder rhs) {
    // Only the reference is copied, so setters on either builder change the same underlying
    // ImageRequestBuilder.
    mOption = rhs.mOption;
    mCdnWidth = rhs.mCdnWidth;
    mCdnHeight = rhs.mCdnHeight;
    mCacheKeyOptions = rhs.mCacheKeyOptions;
    mCdnTransformerFactory = rhs.mCdnTransformerFactory;
    mCdnOperation = rhs.mCdnOperation;
    mKwaiRequestListenerExt = rhs.getKwaiRequestListenerExt();
  }

  /**
   * Only true after setCdnTransform has stored an operation.
   */
  public boolean isCdnTransformRequest() {
    return mCdnOperation != null;
  }

  public CdnOperation getCdnTransformOp() {
    return mCdnOperation;
  }

  public Uri getCdnTransformUri(Uri url, CdnOperation cdnOperation) {
    // The factory field starts null and is only created by setCdnTransform, so that call must come
    // first.
    IImageCDNTransformer transformer = mCdnTransformerFactory.getTransformer(url);
    if (transformer != null) {
      return transformer.transform(url, cdnOperation);
    }
    // If no transformer matches the url, the url is returned unchanged.
    return url;
  }

  public Postprocessor getPostprocessor() {
    return mOption.getPostprocessor();
  }

  public T setPostprocessor(Postprocessor postprocessor) {
    mOption.setPostprocessor(postprocessor);
    // Unchecked cast that relies on each subclass passing its own type as T.
    return (T) this;
  }


  public ResizeOptions getResizeOptions() {
    return mOption.getResizeOptions();
  }

  public T setRequestListener(RequestListener requestListener) {
    mOption.setRequestListener(requestListener);
    return (T) this;
  }

  public T setCacheChoice(ImageRequest.CacheChoice cacheChoice) {
    mOption.setCacheChoice(cacheChoice);
    return (T) this;
  }

  public T setResizeOptions(@Nullable ResizeOptions resizeOptions) {
    mOption.setResizeOptions(resizeOptions);
    return (T) this;
  }

  public abstract T setForceStaticImage(boolean forceStaticImage);

  public T setCdnTransform(@Nonnull CdnOperation cdnOperation) {
    mCdnOperation = cdnOperation;
    // Each call makes a new factory and replaces any earlier one.
    mCdnTransformerFactory = new CdnTransformerFactory();
    return (T) this;
  }

  public T setCdnSize(int size) {
    // The same value is used for both sides, e.g. setCdnSize(200) gives 200 by 200.
    mCdnWidth = size;
    mCdnHeight = size;
    return (T) this;
  }

  public int getCdnWidth() {
    return mCdnWidth;
  }

  public int getCdnHeight() {
    return mCdnHeight;
  }

  public T setImageDecodeOptions(ImageDecodeOptions imageDecodeOptions) {
    mOption.setImageDecodeOptions(imageDecodeOptions);
    return (T) this;
  }

  public T setRequestPriority(Priority priority) {
    mOption.setRequestPriority(priority);
    return (T) this;
  }

  public T setRotationOptions(@javax.annotation.Nullable RotationOptions rotationOptions) {
    mOption.setRotationOptions(rotationOptions);
    return (T) this;
  }

  public T setCacheKeyOptions(CacheKeyOptions cacheKeyOptions) {
    mCacheKeyOptions = cacheKeyOptions;
    return (T) this;
  }

  public CacheKeyOptions getCacheKeyOptions() {
    return mCacheKeyOptions;
  }

  @NonNull
  public ImageRequestBuilder getOption() {
    return mOption;
  }

  public KwaiRequestListenerExt getKwaiRequestListenerExt() {
    return mKwaiRequestListenerExt;
  }

  public T setKwaiRequestListenerExt(KwaiRequestListenerExt kwaiRequestListenerExt) {
    mKwaiRequestListenerExt = kwaiRequestListenerExt;
    return (T) this;
  }

  public T disableDiskCache() {
    mOption.disableDiskCache();
    return (T) this;
  }

  public T disableMemoryCache() {
    mOption.disableMemoryCache();
    return (T) this;
  }

  public T setResizeOptions(int width, int height) {
    // Both sides must be positive, e.g. (0, 300) changes nothing and keeps any earlier resize
    // options, unlike the overload that forwards null.
    if (width > 0 && height > 0) {
      mOption.setResizeOptions(new ResizeOptions(width, height));
    }
    return (T) this;
  }
}
