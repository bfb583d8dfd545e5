/*
 * Source-retained int constants that select a settings kind: 1 for notification, 2 for permission.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SettingsType {
  public static final int NOTIFICATION = 1;
  public static final int PERMISSION = 2;
}
