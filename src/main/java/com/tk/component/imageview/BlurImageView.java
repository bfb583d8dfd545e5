/*
 * Exposes BaseImageView unchanged to script under the exported name TKBlurImage, passing init
 * params straight through.
 */
package com.tk.component.imageview;

import com.kuaishou.tk.export.NativeModuleInitParams;
import com.tk.annotation.TK_EXPORT_CLASS;

@TK_EXPORT_CLASS("TKBlurImage")
public class BlurImageView extends BaseImageView {

  public BlurImageView(NativeModuleInitParams initParams) {
    super(initParams);
  }
}
