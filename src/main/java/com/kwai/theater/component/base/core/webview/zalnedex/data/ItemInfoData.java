/*
 * KsJson-annotated JSON model describing an item by string id and name plus integer count and
 * type.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ItemInfoData extends JsonModel {
  public String itemId;
  public int itemCount;
  public int itemType;
  public String itemName;
}
