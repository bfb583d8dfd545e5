/*
 * Maps the single scene code of a PageChangeData to and from JSON, filling the target in place on
 * parse and creating a new object on output when none is passed.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.PageChangeData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PageChangeDataHolder implements IJsonParseHolder<PageChangeData> {
  @Override
  public void parseJson(PageChangeData pageChangeData, JSONObject json) {
    if (json == null) {
      return;
    }
    pageChangeData.scene = json.optInt("scene");
  }

  @Override
  public JSONObject toJson(PageChangeData pageChangeData, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // A scene of 0 is the parse default, so it is left out rather than written.
    if (pageChangeData.scene != 0) {
      JsonHelper.putValue(json, "scene", pageChangeData.scene);
    }
    return json;
  }

  @Override
  public JSONObject toJson(PageChangeData pageChangeData) {
    return toJson(pageChangeData, null);
  }
}
