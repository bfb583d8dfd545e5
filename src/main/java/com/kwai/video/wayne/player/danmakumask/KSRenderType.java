/*
 * Lists render target kinds; @Keep stops Android shrinking tools from stripping or renaming this
 * enum.
 */
package com.kwai.video.wayne.player.danmakumask;

import androidx.annotation.Keep;

@Keep
public enum KSRenderType {
  TYPE_NORMAL, TYPE_TEXTURE, TYPE_SURFACE, TYPE_OTHER
}
