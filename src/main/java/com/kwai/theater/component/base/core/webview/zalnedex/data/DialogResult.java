/*
 * Source-retained int constants numbered 1000 to 1004 that name dialog outcomes; source retention
 * means the annotation is dropped at compile time and adds no runtime check.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DialogResult {
  public static final int OPEN_AWARD_AD = 1000;
  public static final int CLOSE_DIALOG = 1001;
  public static final int GOTO_HOT_TAB = 1002;
  public static final int GOTO_WITHDRAW_PAGE = 1003;
  public static final int REFRESH_PAGE = 1004;
}
