/*
 * Names the int show-type codes: 1 for click, 2 for auto, and 0, an unset int's default, for
 * unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ElementShowType {
  public static final int AUTO_ELEMENT_SHOW_TYPE = 2;

  public static final int CLICK_ELEMENT_SHOW_TYPE = 1;

  public static final int UNKNOWN_ELEMENT_SHOW_TYPE = 0;
}
