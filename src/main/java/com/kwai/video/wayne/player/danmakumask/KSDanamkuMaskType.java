/*
 * Enumerates the forms mask data can take, listing an unknown value first.
 */
package com.kwai.video.wayne.player.danmakumask;

public enum KSDanamkuMaskType {
  TYPE_UNKNOWN, TYPE_SVG_DATA, TYPE_LAYOUT, TYPE_PATH_DATA, TYPE_TRANSFORM_PATH_DATA
}
