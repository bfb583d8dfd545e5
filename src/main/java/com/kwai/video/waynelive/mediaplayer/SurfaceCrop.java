/*
 * Holds two crop rectangles, float for landscape and int for portrait, and applies the one
 * matching the landscape flag to a player.
 */
package com.kwai.video.waynelive.mediaplayer;

import com.kwai.video.player.IKwaiMediaPlayer;

public class SurfaceCrop {
  public boolean landscape;

  public float landscapeX;
  public float landscapeY;
  public float landscapeWidth;
  public float landscapeHeight;

  public int portraitX;
  public int portraitY;
  public int portraitWidth;
  public int portraitHeight;

  public void applyTo(IKwaiMediaPlayer player) {
    // A null player is ignored, so applyTo does nothing before a player exists.
    if (player == null) return;
    if (isLandscape()) {
      player.setExtSurfaceCrop(getLandscapeX(), getLandscapeY(), getLandscapeWidth(), getLandscapeHeight());
    } else {
      player.setExtSurfaceCrop(getPortraitX(), getPortraitY(), getPortraitWidth(), getPortraitHeight());
    }
  }

  public float getLandscapeHeight() {
    return landscapeHeight;
  }

  public int getPortraitHeight() {
    return portraitHeight;
  }

  public float getLandscapeX() {
    return landscapeX;
  }

  public float getLandscapeWidth() {
    return landscapeWidth;
  }

  public float getLandscapeY() {
    return landscapeY;
  }

  public int getPortraitWidth() {
    return portraitWidth;
  }

  public int getPortraitX() {
    return portraitX;
  }

  public int getPortraitY() {
    return portraitY;
  }

  /**
   * Being final, subclasses cannot override which rectangle applyTo picks; it reads only the
   * landscape field.
   */
  public final boolean isLandscape() {
    return landscape;
  }
}
