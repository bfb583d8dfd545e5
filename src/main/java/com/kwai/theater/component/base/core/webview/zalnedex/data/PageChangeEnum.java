/*
 * Int constants 0, 1 and 2 for page-change scenes; an unset int scene reads 0, which is UNKONW.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

/** 翻页场景 */
public @interface PageChangeEnum {
  /** 未知 */
  public static final int UNKONW = 0;
  /** 结束页 */
  public static final int END_PAGE = 1;
  public static final int PRE_PLAYABLE = 2;
}
