/*
 * Bundles render-side settings for a player and pushes surface, crop and extension JSON to it in
 * one applyTo call.
 */
package com.kwai.video.waynelive.mediaplayer;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.video.player.IKwaiMediaPlayer;

public class PlayerRenderState {
  public final SurfaceCrop cropState = new SurfaceCrop();
  public final KwaiVppExtInfo extInfo = new KwaiVppExtInfo();
  @Nullable
  public SurfaceTexture surfaceTexture;
  public int videoWidth;
  public int videoHeight;
  @Nullable
  public String sourceUrl;
  @Nullable
  public String backupUrl;
  public boolean flagEnabled;
  public int kwaivppExtType;
  public String kwaivppExtJson;

  public void applyTo(IKwaiMediaPlayer player) {
    player.setExtSurfaceTexture(this.surfaceTexture);
    cropState.applyTo(player);
    // The extension JSON is sent only when non-empty, so null or empty leaves the player's setting
    // untouched, while the surface texture is set even when null.
    if (!TextUtils.isEmpty(kwaivppExtJson)) {
      player.setKwaivppExtJson(kwaivppExtType, kwaivppExtJson);
    }
  }
}
