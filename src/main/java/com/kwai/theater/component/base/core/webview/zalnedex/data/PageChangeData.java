/*
 * KsJson-annotated JSON model carrying one int scene whose allowed values are the PageChangeEnum
 * constants.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

@KsJson
public class PageChangeData extends JsonModel {
  /** 翻页场景 @link PageChangeEnum */
  public @PageChangeEnum int scene;
}
