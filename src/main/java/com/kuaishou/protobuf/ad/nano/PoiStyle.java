/*
 * Source-retained int annotation with POI style codes: 0 unknown, 1 WEEK, 2 STRONG.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * POI 相关
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PoiStyle {
  int UNKNOWN_POI_STYLE = 0;
  int WEEK = 1;
  int STRONG = 2;
}
