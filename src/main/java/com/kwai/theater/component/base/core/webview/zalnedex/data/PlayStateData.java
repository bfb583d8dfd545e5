/*
 * KsJson-annotated JSON model giving play state as an index and a total count, plus finished and
 * skipped flags.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class PlayStateData extends JsonModel {
  public int index;
  public int total;
  public boolean isFinished;
  public boolean isSkipped;
}
