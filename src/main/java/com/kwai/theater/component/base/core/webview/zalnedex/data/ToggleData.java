/*
 * KsJson-annotated JSON model pairing a toggled flag with an integer toggle count.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ToggleData extends JsonModel {
  public boolean toggled;
  public int toggleCount;
}
