/*
 * Names three int card-state codes; zero, an unset int's default, is the unknown state.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EcomCardState {
  public static final int EXPAND = 1;

  public static final int HIDE = 2;

  public static final int UNKNOWN_STATE = 0;
}
