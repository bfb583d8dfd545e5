package com.kwai.framework.player.ui.dependency;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * The one listener a TextureView holds, handing each surface texture event to every listener
 * added to it. The texture is destroyed only when every listener agrees.
 */
public class SurfaceTextureProxy extends BaseProxy<TextureView.SurfaceTextureListener>
    implements TextureView.SurfaceTextureListener {

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    for (TextureView.SurfaceTextureListener delegate : mDelegates) {
      delegate.onSurfaceTextureAvailable(surface, width, height);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    for (TextureView.SurfaceTextureListener delegate : mDelegates) {
      delegate.onSurfaceTextureSizeChanged(surface, width, height);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    boolean destroy = true;
    for (TextureView.SurfaceTextureListener delegate : mDelegates) {
      destroy &= delegate.onSurfaceTextureDestroyed(surface);
    }
    return destroy;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    for (TextureView.SurfaceTextureListener delegate : mDelegates) {
      delegate.onSurfaceTextureUpdated(surface);
    }
  }
}
