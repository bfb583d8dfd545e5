/*
 * Delivers a decoded FrameSequence to an ImageLoadingListener in a DecodeResult whose bitmap stays
 * null, with failures classified from the optional request by FailReasons.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.decode.DecodeResult;
import com.kwad.sdk.core.imageloader.listener.ImageLoadingListener;
import com.kwad.sdk.glide.framesequence.FrameSequence;

/**
 * 提供用于加载 FrameSequence 的 Target，支持加载回调 <br>
 */
public class FrameSequenceTarget extends BaseListenerTarget<FrameSequence> {


  /**
   * May be null; read only when the load fails.
   */
  @Nullable public final com.kwad.sdk.glide.request.a_2<FrameSequence> request;

  public FrameSequenceTarget(
      String imageKey,
      ImageLoadingListener listener,
      @Nullable com.kwad.sdk.glide.request.a_2<FrameSequence> request) {
    super(imageKey, listener);
    this.request = request;
  }

  @Override
  public void resourceReady(
      @NonNull FrameSequence resource,
      @Nullable com.kwad.sdk.glide.request.transition.Transition<? super FrameSequence> transition) {
    if (listener != null) {
      DecodeResult decodeResult = new DecodeResult();
      decodeResult.frameSequence = resource;
      listener.onLoadingComplete(imageKey, null, decodeResult);
    }
  }

  /**
   * Skips the base loadFailed, so the listener gets only this request-derived reason and not the
   * base class's generic UNKNOWN one.
   */
  @Override
  public void loadFailed(@Nullable Drawable errorDrawable) {
    if (listener != null) {
      listener.onLoadingFailed(imageKey, null, FailReasons.toFailReason(request));
    }
  }
}
