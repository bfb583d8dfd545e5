/*
 * Converts a WebCardPageStatusHandler.PageStatus, a status code plus an error message, to and from
 * JSON. It fills an existing instance on parse and writes only non-default fields on output.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardPageStatusHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PageStatusHolder implements IJsonParseHolder<WebCardPageStatusHandler.PageStatus> {
  @Override
  public void parseJson(WebCardPageStatusHandler.PageStatus pageStatus, JSONObject json) {
    if (json == null) {
      return;
    }
    pageStatus.status = json.optInt("status");
    pageStatus.errorMsg = json.optString("errorMsg");
    // For a JSON null optString gives the text "null", which is replaced with "" so the message
    // matches a missing key.
    if (JSONObject.NULL.toString().equals(pageStatus.errorMsg)) {
      pageStatus.errorMsg = "";
    }
  }

  @Override
  public JSONObject toJson(WebCardPageStatusHandler.PageStatus pageStatus, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // Status 0 is skipped, so an unset status and an empty message leave a fresh JSON object
    // empty.
    if (pageStatus.status != 0) {
      JsonHelper.putValue(json, "status", pageStatus.status);
    }
    if (pageStatus.errorMsg != null && !pageStatus.errorMsg.equals("")) {
      JsonHelper.putValue(json, "errorMsg", pageStatus.errorMsg);
    }
    return json;
  }

  @Override
  public JSONObject toJson(WebCardPageStatusHandler.PageStatus pageStatus) {
    return toJson(pageStatus, null);
  }
}
