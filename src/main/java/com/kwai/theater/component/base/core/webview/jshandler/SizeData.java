/*
 * JSON model carrying width and height ints for bridge payloads.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class SizeData extends JsonModel {
  public int width;
  public int height;
}
