/*
 * JSON model for insert-screen ad settings. Its own toJson always writes the strategy and
 * auto-show ints, but writes triggerType only when that field has been set.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kuaishou.protobuf.ad.nano.EventTriggerType;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class InsertScreenAdData extends JsonModel {
  public int insertScreenAdShowStrategy;
  public int isAutoShow;

  @EventTriggerType
  public int triggerType = -1;

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    JsonUtils.putValue(json, "insertScreenAdShowStrategy", insertScreenAdShowStrategy);
    JsonUtils.putValue(json, "isAutoShow", isAutoShow);
    // -1 is the unset default, so a fresh object yields only the two other keys, while triggerType
    // 0 is written.
    if (triggerType != -1) {
      JsonUtils.putValue(json, "triggerType", triggerType);
    }
    return json;
  }
}
