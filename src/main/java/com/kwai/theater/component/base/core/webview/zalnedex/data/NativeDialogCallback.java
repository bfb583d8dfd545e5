/*
 * KsJson-annotated JSON model carrying a message string and an integer result, also Serializable
 * under a fixed serialVersionUID that must stay unchanged to read earlier serialized forms.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.io.Serializable;

@KsJson
public class NativeDialogCallback extends JsonModel implements Serializable {
  private static final long serialVersionUID = -5327554090502965550L;
  public String msg;
  public int result;
}
