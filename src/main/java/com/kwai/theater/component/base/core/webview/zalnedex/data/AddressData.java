/*
 * Holds a recipient's name, phone and address parts as public string fields in a KsJson-annotated
 * JSON model.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class AddressData extends JsonModel {
  public String name;
  public String phone;
  public String province;
  public String city;
  public String district;
  public String detail;
}
