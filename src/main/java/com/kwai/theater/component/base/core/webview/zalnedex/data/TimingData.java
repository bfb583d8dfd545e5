/*
 * KsJson-annotated JSON model with first and last flags, an integer stage and a long timestamp.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class TimingData extends JsonModel {
  public boolean isFirst;
  public boolean isLast;
  public int stage;
  public long timestamp;
}
