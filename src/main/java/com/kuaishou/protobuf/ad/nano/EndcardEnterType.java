/*
 * Names int codes 0 to 3 for entering an end card; code 1 here is AUTO_PLAY_END, but in
 * EndcardEntryType it is CLICK_CLOSE_BUTTON.
 */
package com.kuaishou.protobuf.ad.nano;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EndcardEnterType {
  public static final int AUTO_PLAY_END = 1;

  public static final int BUTTON_CLICK_CLOSE = 2;

  public static final int RETURN_BUTTON_CLICK_CLOSE = 3;

  public static final int UNKNOWN_ENTER_TYPE = 0;
}
