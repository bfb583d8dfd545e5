/*
 * JSON model holding three ints, named first, second and third, for bridge payloads.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ThreeIntData extends JsonModel {

  public int first;
  public int second;
  public int third;
}
