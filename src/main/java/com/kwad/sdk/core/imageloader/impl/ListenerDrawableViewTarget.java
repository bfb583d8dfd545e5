/*
 * Wraps an ImageView through the d_2 superclass and forwards its overridden callbacks to an
 * optional ImageLoadingListener with the image key and c(), each after the superclass call: b as
 * cancellation, h as start, j as failure classified from the optional request, and f as
 * completion.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.decode.DecodeResult;
import com.kwad.sdk.core.imageloader.listener.ImageLoadingListener;

/**
 * 提供用于加载 Drawable 的 Target，支持加载回调 <br>
 */
public class ListenerDrawableViewTarget extends com.kwad.sdk.glide.request.target.d_2 {

  public final ImageLoadingListener listener;
  public final String imageKey;
  @Nullable public final com.kwad.sdk.glide.request.a_2<Drawable> request;

  /**
   * All four arguments are stored as given; listener and request may be null.
   */
  public ListenerDrawableViewTarget(
      ImageView view,
      String imageKey,
      ImageLoadingListener listener,
      @Nullable com.kwad.sdk.glide.request.a_2<Drawable> request) {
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

  @Override
  public void h(@Nullable Drawable errorDrawable) {
    super.h(errorDrawable);
    if (listener != null) {
      listener.onLoadingStarted(imageKey, c());
    }
  }

  @Override
  public void j(@Nullable Drawable errorDrawable) {
    // The reason comes from FailReasons, so a null request gives UNKNOWN with a RuntimeException
    // cause.
    super.j(errorDrawable);
    if (listener != null) {
      listener.onLoadingFailed(imageKey, c(), FailReasons.toFailReason(request));
    }
  }

  @Override
  public void f(
      @NonNull Drawable resource,
      @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Drawable> glideAnimation) {
    super.f(resource, glideAnimation);
    if (listener != null) {
      DecodeResult decodeResult = new DecodeResult();
      // Only a BitmapDrawable yields a bitmap; any other Drawable, such as a ColorDrawable,
      // reaches the listener as a DecodeResult with both fields null.
      if (resource instanceof BitmapDrawable) {
        decodeResult.bitmap = ((BitmapDrawable) resource).getBitmap();
      }
      listener.onLoadingComplete(imageKey, c(), decodeResult);
    }
  }
}
