package com.kwai.framework.player.ui.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * The app's settings for every content frame (UiPlugins.setContentFrameConfig); each has its
 * default in ContentFrameConfigDefaults.
 */
public interface ContentFrameConfig {
  /** The surface a frame of the default type uses: 1 a TextureView, 2 a SurfaceView. */
  int getDefaultSurfaceType();

  boolean isAllowUpdateCoverWhenLifecycleOwnerStop();

  boolean isTextureViewDelayActivityCoverShow();

  /** The colour laid over the frame; 0 for none. */
  int getShaderColorInt();

  /** The view that shows the frame's cover, made for the frame that asks. */
  ImageView onInjectFrameCover(@NonNull Context context, ViewGroup frameParent);
}
