/*
 * Fresco decode options extended with a unique key and an animated-image flag for the HEIF decoder
 * interface. They are built by KwaiImageDecodeOptionsBuilder, whose key is copied in when they are
 * created.
 */
package com.velbeno.image.request;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.kwai.video.ksheifdec.HeifDecodeOptionsInterface;

import m7.c_2;

public class KwaiImageDecodeOptions extends ImageDecodeOptions implements HeifDecodeOptionsInterface {
  private String uniqueKey = "undefine";
  /**
   * Changed only through setIsAnimatedImage.
   */
  private boolean isHeifAnimatedImage = false;
  public KwaiImageDecodeOptions(KwaiImageDecodeOptionsBuilder imageDecodeOptionsBuilder) {
    super(imageDecodeOptionsBuilder);
    uniqueKey = imageDecodeOptionsBuilder.getUniqueKey();
  }

  @Override
  public boolean enableFirstLoadThumbnail(c_2 callback) {
    // Always declines first-load thumbnails and ignores the callback.
    return false;
  }

  @Override
  public String getUniqueKey() {
    return uniqueKey;
  }

  public boolean isHeifAnimatedImage() {
    return isHeifAnimatedImage;
  }

  @Override
  public void setIsAnimatedImage(boolean isAnimatedImage) {
    this.isHeifAnimatedImage = isAnimatedImage;
  }

  public void setUniqueKey(String uniqueKey) {
    this.uniqueKey = uniqueKey;
  }
}
