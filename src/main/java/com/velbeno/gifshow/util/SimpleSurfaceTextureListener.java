/*
 * Listener with empty callbacks, so subclasses override only the ones they need.
 */
package com.velbeno.gifshow.util;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * 简单的封装了 {@link TextureView.SurfaceTextureListener}，防止覆写方法的方法空实现
 */
public class SimpleSurfaceTextureListener implements TextureView.SurfaceTextureListener {
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning false tells TextureView not to release the SurfaceTexture, which leaves its
    // release to whoever owns it.
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

  }
}
