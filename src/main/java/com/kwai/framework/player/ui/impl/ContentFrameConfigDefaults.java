package com.kwai.framework.player.ui.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * The defaults of ContentFrameConfig: a TextureView, no overlay colour, and a full-size cover
 * image that starts hidden.
 */
public final class ContentFrameConfigDefaults {
  private ContentFrameConfigDefaults() {
  }

  public static int getDefaultSurfaceType(ContentFrameConfig config) {
    return 1;
  }

  public static boolean isAllowUpdateCoverWhenLifecycleOwnerStop(ContentFrameConfig config) {
    return false;
  }

  public static boolean isTextureViewDelayActivityCoverShow(ContentFrameConfig config) {
    return false;
  }

  public static int getShaderColorInt(ContentFrameConfig config) {
    return 0;
  }

  public static ImageView onInjectFrameCover(ContentFrameConfig config, @NonNull Context context,
      ViewGroup frameParent) {
    ImageView cover = new ImageView(context);
    cover.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return cover;
  }
}
