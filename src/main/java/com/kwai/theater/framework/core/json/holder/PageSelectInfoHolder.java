/*
 * Reads and writes the single isSelected flag of a JsHandlerPageSelect.PageSelectInfo as JSON.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.pay.js.JsHandlerPageSelect;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PageSelectInfoHolder implements IJsonParseHolder<JsHandlerPageSelect.PageSelectInfo> {
  @Override
  public void parseJson(
      JsHandlerPageSelect.PageSelectInfo pageSelectInfo, JSONObject json) {
    if (json == null) {
      return;
    }
    // An absent or non-boolean value reads as false.
    pageSelectInfo.isSelected = json.optBoolean("isSelected");
  }

  @Override
  public JSONObject toJson(
      JsHandlerPageSelect.PageSelectInfo pageSelectInfo, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // Only true is written and false is omitted, which parseJson turns back into false. With no
    // json passed in, an unselected page gives an empty object.
    if (pageSelectInfo.isSelected) {
      JsonHelper.putValue(json, "isSelected", pageSelectInfo.isSelected);
    }
    return json;
  }

  @Override
  public JSONObject toJson(JsHandlerPageSelect.PageSelectInfo pageSelectInfo) {
    return toJson(pageSelectInfo, null);
  }
}
