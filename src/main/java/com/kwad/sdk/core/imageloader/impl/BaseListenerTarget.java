/*
 * Forwards a CustomTarget's load events to an optional ImageLoadingListener under a fixed image
 * key, passing null as the listener's second argument. Cleared loads become onLoadingCancelled,
 * started loads onLoadingStarted, and failures onLoadingFailed with an UNKNOWN reason and no
 * cause. With a null listener only the superclass calls in loadStarted and loadFailed take effect.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.assist.FailReason;
import com.kwad.sdk.core.imageloader.listener.ImageLoadingListener;

/**
 * 把加载事件转发给 ImageLoadingListener 的 Target 基类 <br>
 */
public abstract class BaseListenerTarget<T> extends com.kwad.sdk.glide.request.target.CustomTarget<T> {

  public final ImageLoadingListener listener;
  public final String imageKey;

  public BaseListenerTarget() {
    this("");
  }

  public BaseListenerTarget(String imageKey) {
    this(imageKey, null);
  }

  /**
   * Listener may be null; the shorter constructors leave it null, and the no-argument one also
   * uses an empty key.
   */
  public BaseListenerTarget(String imageKey, ImageLoadingListener listener) {
    this.listener = listener;
    this.imageKey = imageKey;
  }

  @Override
  public void loadCleared(@Nullable Drawable placeholder) {
    if (listener != null) {
      listener.onLoadingCancelled(imageKey, null);
    }
  }

  @Override
  public void loadStarted(@Nullable Drawable placeholder) {
    super.loadStarted(placeholder);
    if (listener != null) {
      listener.onLoadingStarted(imageKey, null);
    }
  }

  @Override
  public void loadFailed(@Nullable Drawable errorDrawable) {
    super.loadFailed(errorDrawable);
    if (listener != null) {
      listener.onLoadingFailed(imageKey, null, new FailReason(FailReason.FailType.UNKNOWN, null));
    }
  }
}
