/*
 * KsJson-annotated JSON model holding a share URL and title plus a boolean reporting whether
 * sharing succeeded.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ShareData extends JsonModel {
  public String shareUrl;
  public String shareTitle;
  public boolean shareSuccess;
}
