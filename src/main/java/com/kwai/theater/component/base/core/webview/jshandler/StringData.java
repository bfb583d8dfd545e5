/*
 * JSON model with a single string value field for bridge payloads.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public final class StringData extends JsonModel {
  public String value;
}
