/*
 * Reads and writes a TaskProgressData under keys that differ from its field names: state uses
 * status, progress uses errorCode, countText uses errorReason and total uses currentTime. Strings
 * are cleared to empty when absent or equal to "null". Ints default to 0 when absent or not
 * convertible. toJson skips empty strings and zero ints.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.TaskProgressData;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class ZalnedexResponseHolder implements JsonHolder<TaskProgressData> {
  @Override
  public void fromJson(TaskProgressData taskProgressData, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    taskProgressData.state = jSONObject.optString("status");
    if (JSONObject.NULL.toString().equals(taskProgressData.state)) {
      taskProgressData.state = "";
    }
    // A progress of 0 cannot be told apart from a missing errorCode, and toJson below drops it, so
    // a zero is never written back.
    taskProgressData.progress = jSONObject.optInt("errorCode");
    taskProgressData.countText = jSONObject.optString("errorReason");
    if (JSONObject.NULL.toString().equals(taskProgressData.countText)) {
      taskProgressData.countText = "";
    }
    taskProgressData.total = jSONObject.optInt("currentTime");
  }

  @Override
  public JSONObject toJson(TaskProgressData taskProgressData, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    String state = taskProgressData.state;
    if (state != null && !state.equals("")) {
      JsonUtils.putString(jSONObject, "status", taskProgressData.state);
    }
    int progress = taskProgressData.progress;
    if (progress != 0) {
      JsonUtils.putInt(jSONObject, "errorCode", progress);
    }
    String countText = taskProgressData.countText;
    if (countText != null && !countText.equals("")) {
      JsonUtils.putString(jSONObject, "errorReason", taskProgressData.countText);
    }
    // total follows the same rule: a currentTime of 0 is left out of the output.
    int total = taskProgressData.total;
    if (total != 0) {
      JsonUtils.putInt(jSONObject, "currentTime", total);
    }
    return jSONObject;
  }
}
