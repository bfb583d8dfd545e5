/*
 * Source-retained int annotation with photo size codes: 0 unknown, 1 horizontal, 2 vertical
 * screen.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PhotoSizeStyle {
  int UNKNOWN_SIZE = 0;
  // 横版
  int HORIZONTAL_SCREEN = 1;
  // 竖版
  int VERTICAL_SCREEN = 2;
}
