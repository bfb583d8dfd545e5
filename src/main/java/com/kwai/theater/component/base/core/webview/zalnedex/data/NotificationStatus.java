/*
 * Constants 0, 1 and 2 mark unknown, not allowed and allowed; no retention policy is declared.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

/** 通知权限状态 */
public @interface NotificationStatus {
  public static final int UNKNOWN = 0;
  public static final int NOT_ALLOWED = 1;
  public static final int ALLOWED = 2;
}
