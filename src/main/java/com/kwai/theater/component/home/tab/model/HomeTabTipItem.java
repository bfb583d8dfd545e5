/*
 * JSON model for one home tab item with an ordering value, a highlight flag, a target page name
 * and a title, parsed through KsJson and JsonModel.
 */
package com.kwai.theater.component.home.tab.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.api.home.HomeTabPageName;
import com.kwai.theater.framework.core.json.JsonModel;

@KsJson
public class HomeTabTipItem extends JsonModel {
  public int order;
  public boolean highlighted;
  @HomeTabPageName public String pageName;
  public String title;
}
