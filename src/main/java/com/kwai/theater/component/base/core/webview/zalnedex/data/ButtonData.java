/*
 * KsJson-annotated JSON model holding a button's integer type, its text and a URL string.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ButtonData extends JsonModel {
  public int buttonType;
  public String buttonText;
  public String buttonUrl;
}
