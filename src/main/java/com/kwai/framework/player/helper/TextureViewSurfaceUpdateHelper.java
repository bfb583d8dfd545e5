package com.kwai.framework.player.helper;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.kwai.framework.player.ui.PlayerForUiInterface;
import com.kwai.framework.player.ui.UiPlugins;

/**
 * Keeps the surface of a content frame's TextureView and hands it to the frame's player: a player
 * set later gets the surface that is there, a surface that comes later goes to the player that is
 * set. The surface and its texture are released when the view destroys the texture or at release.
 */
public class TextureViewSurfaceUpdateHelper implements TextureView.SurfaceTextureListener {
  private static final String TAG = "TextureSurfaceHelper";

  private final TextureView mTextureView;
  @Nullable
  private PlayerForUiInterface mPlayer;
  @Nullable
  private Surface mSurface;
  @Nullable
  private SurfaceTexture mSurfaceTexture;
  private int mParentTag;

  public TextureViewSurfaceUpdateHelper(TextureView textureView) {
    mTextureView = textureView;
    if (textureView.isAvailable()) {
      onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(),
          textureView.getHeight());
    }
  }

  public void setParentTag(int parentTag) {
    mParentTag = parentTag;
  }

  @Nullable
  public Surface getSurface() {
    return mSurface;
  }

  public void setPlayer(@Nullable PlayerForUiInterface player) {
    if (mPlayer == player) {
      return;
    }
    mPlayer = player;
    if (player != null && mSurface != null) {
      player.setSurface(mSurface);
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    if (surfaceTexture == null || surfaceTexture == mSurfaceTexture) {
      return;
    }
    releaseSurface();
    mSurfaceTexture = surfaceTexture;
    mSurface = new Surface(surfaceTexture);
    UiPlugins.getPlayerKitLog().i(TAG, "frame " + mParentTag + " surface available " + width + "x" + height);
    PlayerForUiInterface player = mPlayer;
    if (player != null) {
      player.setSurface(mSurface);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    PlayerForUiInterface player = mPlayer;
    if (player != null) {
      player.setViewSize(width, height);
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    PlayerForUiInterface player = mPlayer;
    if (player != null && mSurface != null) {
      player.setSurface(null);
    }
    releaseSurface();
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
  }

  public void release() {
    PlayerForUiInterface player = mPlayer;
    if (player != null && mSurface != null) {
      player.setSurface(null);
    }
    mPlayer = null;
    releaseSurface();
  }

  private void releaseSurface() {
    if (mSurface != null) {
      mSurface.release();
      mSurface = null;
    }
    if (mSurfaceTexture != null) {
      mSurfaceTexture.release();
      mSurfaceTexture = null;
    }
  }
}
