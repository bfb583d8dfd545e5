package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps SmallBarData. It has a single int, visibility; 0 is left out on write.
 */
public class SmallBarDataHolder implements IJsonParseHolder<WebCardSetSmallBarHandler.SmallBarData> {
  @Override
  public void parseJson(WebCardSetSmallBarHandler.SmallBarData data, JSONObject json) {
    if (json == null) {
      return;
    }
    data.visibility = json.optInt("visibility");
  }

  @Override
  public JSONObject toJson(WebCardSetSmallBarHandler.SmallBarData data, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    if (data.visibility != 0) {
      JsonHelper.putValue(json, "visibility", data.visibility);
    }
    return json;
  }

  @Override
  public JSONObject toJson(WebCardSetSmallBarHandler.SmallBarData data) {
    return toJson(data, null);
  }
}
