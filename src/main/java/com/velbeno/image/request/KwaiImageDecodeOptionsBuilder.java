/*
 * A decode options builder that carries a unique key, "undefine" unless set, and whose build
 * returns KwaiImageDecodeOptions so the key reaches the built options.
 */
package com.velbeno.image.request;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;

public class KwaiImageDecodeOptionsBuilder extends ImageDecodeOptionsBuilder {
  private String uniqueKey = "undefine";
  @Override
  public ImageDecodeOptions build() {
    // The key is copied at build time, so a later setUniqueKey on this builder does not change
    // options already built.
    return new KwaiImageDecodeOptions(this);
  }

  public String getUniqueKey() {
    return uniqueKey;
  }

  public void setUniqueKey(String uniqueKey) {
    this.uniqueKey = uniqueKey;
  }
}
