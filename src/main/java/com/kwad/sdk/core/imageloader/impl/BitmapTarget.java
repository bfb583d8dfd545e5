/*
 * Delivers a decoded Bitmap to an ImageLoadingListener, wrapped in a DecodeResult whose
 * frameSequence stays null. On failure it has FailReasons classify the error held by the optional
 * request, so a null request yields UNKNOWN with a generic RuntimeException cause.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.decode.DecodeResult;
import com.kwad.sdk.core.imageloader.listener.ImageLoadingListener;

/**
 * 提供用于加载 Bitmap 的 Target，支持加载回调 <br>
 */
public class BitmapTarget extends BaseListenerTarget<Bitmap> {


  /**
   * Read only on failure; may be null, which FailReasons handles.
   */
  @Nullable public final com.kwad.sdk.glide.request.a_2<Bitmap> request;

  public BitmapTarget(
      String imageKey,
      ImageLoadingListener listener,
      @Nullable com.kwad.sdk.glide.request.a_2<Bitmap> request) {
    super(imageKey, listener);
    this.request = request;
  }

  /**
   * Nothing is delivered when listener is null, and the transition argument is not used.
   */
  @Override
  public void resourceReady(
      @NonNull Bitmap resource,
      @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Bitmap>
          glideAnimation) {
    if (listener != null) {
      DecodeResult decodeResult = new DecodeResult();
      decodeResult.bitmap = resource;
      listener.onLoadingComplete(imageKey, null, decodeResult);
    }
  }

  @Override
  public void loadFailed(@Nullable Drawable errorDrawable) {
    super.loadFailed(errorDrawable);
    if (listener != null) {
      listener.onLoadingFailed(imageKey, null, FailReasons.toFailReason(request));
    }
  }
}
