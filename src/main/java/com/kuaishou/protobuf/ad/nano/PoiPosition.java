/*
 * Source-retained int annotation with POI position codes: 0 unknown, 1 comment top area, 2 video
 * bottom left.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PoiPosition {
  int UNKNOWN_POI_POSITION = 0;
  int COMMENT_TOP_AREA = 1;
  int VIDEO_BOTTOM_LEFT = 2;
}
