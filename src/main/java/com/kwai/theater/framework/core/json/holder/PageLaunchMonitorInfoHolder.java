/*
 * Converts page launch timing records between JSON and PageLaunchMonitorInfo, using snake_case
 * keys such as page_create_ms for the millisecond fields and preload for the preloaded flag.
 * Parsing fills an existing instance, with absent numbers set to 0 and absent flags set to false.
 * Output writes only non-default fields, so the two directions round-trip.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.page.launch.PageLaunchMonitorInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PageLaunchMonitorInfoHolder implements IJsonParseHolder<PageLaunchMonitorInfo> {
  @Override
  public void parseJson(PageLaunchMonitorInfo pageLaunchMonitorInfo, JSONObject json) {
    if (json == null) {
      return;
    }
    pageLaunchMonitorInfo.pageName = json.optString("page_name");
    // For a JSON null page name optString returns "null", which is reset to "" so callers see the
    // same value as for a missing key.
    if (JSONObject.NULL.toString().equals(pageLaunchMonitorInfo.pageName)) {
      pageLaunchMonitorInfo.pageName = "";
    }
    pageLaunchMonitorInfo.pageCreateMs = json.optLong("page_create_ms");
    pageLaunchMonitorInfo.pageDataReadyMs = json.optLong("page_data_ready_ms");
    pageLaunchMonitorInfo.pageLaunchFinishMs = json.optLong("page_launch_finish_ms");
    pageLaunchMonitorInfo.pageActivityCreateMs = json.optLong("page_activity_create_ms");
    // The JSON key is preload while the field is preloaded; both directions must keep this
    // pairing.
    pageLaunchMonitorInfo.preloaded = json.optBoolean("preload");
  }

  @Override
  public JSONObject toJson(PageLaunchMonitorInfo pageLaunchMonitorInfo, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    if (pageLaunchMonitorInfo.pageName != null && !pageLaunchMonitorInfo.pageName.equals("")) {
      JsonHelper.putValue(json, "page_name", pageLaunchMonitorInfo.pageName);
    }
    // Each timestamp is written only when non-zero, so an unset stage is omitted instead of
    // appearing as 0.
    if (pageLaunchMonitorInfo.pageCreateMs != 0) {
      JsonHelper.putValue(json, "page_create_ms", pageLaunchMonitorInfo.pageCreateMs);
    }
    if (pageLaunchMonitorInfo.pageDataReadyMs != 0) {
      JsonHelper.putValue(json, "page_data_ready_ms", pageLaunchMonitorInfo.pageDataReadyMs);
    }
    if (pageLaunchMonitorInfo.pageLaunchFinishMs != 0) {
      JsonHelper.putValue(json, "page_launch_finish_ms", pageLaunchMonitorInfo.pageLaunchFinishMs);
    }
    if (pageLaunchMonitorInfo.pageActivityCreateMs != 0) {
      JsonHelper.putValue(
          json, "page_activity_create_ms", pageLaunchMonitorInfo.pageActivityCreateMs);
    }
    if (pageLaunchMonitorInfo.preloaded) {
      JsonHelper.putValue(json, "preload", pageLaunchMonitorInfo.preloaded);
    }
    return json;
  }

  @Override
  public JSONObject toJson(PageLaunchMonitorInfo pageLaunchMonitorInfo) {
    return toJson(pageLaunchMonitorInfo, null);
  }
}
