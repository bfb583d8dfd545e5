/*
 * Request to the ApiHost welfare tab tip endpoint; the constructor puts an empty inspireTabParam
 * JSON object into the body before the request is sent.
 */
package com.kwai.theater.component.home.tab.model;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class HomeTabRequest extends BaseRequest {
  public HomeTabRequest() {
    putBody("inspireTabParam", new JSONObject());
  }

  @Override
  public String getUrl() {
    return ApiHost.getWelfareTabTip();
  }
}
