/*
 * Names int evocation-type codes: 1 for app link, 2 for H5, and 0, an unset int's default, for
 * unknown.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EvocationType {
  public static final int APP_LINK_EVOCATION = 1;

  public static final int H5_EVOCATION = 2;

  public static final int UNKNOWN_EVOCATION_TYPE = 0;
}
