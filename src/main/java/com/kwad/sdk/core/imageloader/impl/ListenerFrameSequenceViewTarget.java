/*
 * Wraps an ImageView through the e_2 superclass, typed for FrameSequence, and forwards its
 * overridden callbacks to an optional ImageLoadingListener with the image key and c(): b as
 * cancellation, h as start and j as failure, each after the superclass call, and o as completion.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.decode.DecodeResult;
import com.kwad.sdk.core.imageloader.listener.ImageLoadingListener;
import com.kwad.sdk.glide.framesequence.FrameSequence;

/**
 * 提供用于加载 FrameSequence 的 Target，支持加载回调 <br>
 */
public class ListenerFrameSequenceViewTarget
    extends com.kwad.sdk.glide.request.target.e_2<FrameSequence> {

  @Nullable public final com.kwad.sdk.glide.request.a_2<FrameSequence> request;
  public final ImageLoadingListener listener;
  public final String imageKey;

  /**
   * Argument order differs from the other view targets: the request comes second and the listener
   * last.
   */
  public ListenerFrameSequenceViewTarget(
      ImageView view,
      @Nullable com.kwad.sdk.glide.request.a_2<FrameSequence>
          request,
      String imageKey,
      ImageLoadingListener listener) {
    super(view);
    this.request = request;
    this.listener = listener;
    this.imageKey = imageKey;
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
    super.j(errorDrawable);
    if (listener != null) {
      listener.onLoadingFailed(imageKey, c(), FailReasons.toFailReason(request));
    }
  }

  /**
   * Unlike the other overrides this one makes no superclass call, and the frame sequence may be
   * null, so the listener can receive a DecodeResult with neither a bitmap nor a frame sequence.
   */
  @Override
  public void o(@Nullable FrameSequence frameSequence) {
    if (listener != null) {
      DecodeResult decodeResult = new DecodeResult();
      decodeResult.frameSequence = frameSequence;
      listener.onLoadingComplete(imageKey, c(), decodeResult);
    }
  }
}
