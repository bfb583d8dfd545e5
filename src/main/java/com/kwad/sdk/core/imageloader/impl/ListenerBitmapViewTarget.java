/*
 * Wraps an ImageView, handed to the b_2 superclass, and mirrors each overridden callback to an
 * optional ImageLoadingListener after the superclass call, passing the image key and the value of
 * c(). The b override reports cancellation, h a start, j a failure with a reason classified from
 * the optional request, and f completion with the Bitmap in a DecodeResult.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.decode.DecodeResult;
import com.kwad.sdk.core.imageloader.listener.ImageLoadingListener;

/**
 * 提供用于加载 Bitmap 的 Target，支持加载回调 <br>
 */
public class ListenerBitmapViewTarget extends com.kwad.sdk.glide.request.target.b_2 {

  public final ImageLoadingListener listener;
  public final String imageKey;
  @Nullable public final com.kwad.sdk.glide.request.a_2<Bitmap> request;

  /**
   * Leaves request null, so every failure is reported as UNKNOWN with a generic RuntimeException
   * cause.
   */
  public ListenerBitmapViewTarget(
      ImageView view, String imageKey, ImageLoadingListener listener) {
    this(view, imageKey, listener, null);
  }

  public ListenerBitmapViewTarget(
      ImageView view,
      String imageKey,
      ImageLoadingListener listener,
      @Nullable com.kwad.sdk.glide.request.a_2<Bitmap> request) {
    super(view);
    this.listener = listener;
    this.imageKey = imageKey;
    this.request = request;
  }

  @Override
  public void b(@Nullable Drawable placeholder) {
    super.b(placeholder);
    if (listener != null) {
      listener.onLoadingCancelled(imageKey, c());
    }
  }

  /**
   * Despite its parameter name, this override forwards onLoadingStarted, not a failure.
   */
  @Override
  public void h(@Nullable Drawable errorDrawable) {
    super.h(errorDrawable);
    if (listener != null) {
      listener.onLoadingStarted(imageKey, c());
    }
  }

  @Override
  public void j(@Nullable Drawable errorDrawable) {
    super.j(errorDrawable);
    if (listener != null) {
      listener.onLoadingFailed(imageKey, c(), FailReasons.toFailReason(request));
    }
  }

  @Override
  public void f(
      @NonNull Bitmap resource,
      @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Bitmap>
          glideAnimation) {
    // The superclass f runs first, so the listener is told of completion only after it returns.
    super.f(resource, glideAnimation);
    if (listener != null) {
      DecodeResult decodeResult = new DecodeResult();
      decodeResult.bitmap = resource;
      listener.onLoadingComplete(imageKey, c(), decodeResult);
    }
  }
}
