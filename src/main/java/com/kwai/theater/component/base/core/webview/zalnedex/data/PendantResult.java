/*
 * Source-retained int constants 90001 and 90002 naming a page refresh result and a treasure box
 * pendant display result.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PendantResult {
  int REFRESH_PAGE = 90001;
  int SHOW_TREASURE_BOX_PENDANT = 90002;
}
