/*
 * Converts a TubeIntoReportMsg to and from a flat JSON object with seven string keys. parseJson
 * copies each key into its field and turns a missing key or a JSON null into an empty string.
 * toJson writes back only the fields that are non-null and non-empty, so parsing and then writing
 * keeps the same set of present keys. The one-argument toJson builds a fresh JSONObject through
 * the two-argument form, and each method first lets PatchProxy short-circuit it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeIntoReportMsgHolder implements IJsonParseHolder<TubeIntoReportMsg> {
  @Override
  public void parseJson(TubeIntoReportMsg tubeIntoReportMsg, JSONObject jsonObject) {
    // When PatchProxy reports true, the whole body is skipped and the message keeps its current
    // values.
    if (PatchProxy.applyVoidTwoRefs(
        tubeIntoReportMsg, jsonObject, this, TubeIntoReportMsgHolder.class, "1")) {
      return;
    }
    // A null source leaves every field untouched; otherwise every field below is overwritten, so a
    // key absent from the JSON resets its field to an empty string.
    if (jsonObject == null) {
      return;
    }
    tubeIntoReportMsg.status = jsonObject.optString("status");
    // On Android's org.json, optString gives the text "null" for a JSON null, which
    // JSONObject.NULL.toString() matches; e.g. {"status":null} first yields "null" and ends as "".
    // A real string "null" is cleared the same way.
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.status)) {
      tubeIntoReportMsg.status = "";
    }
    tubeIntoReportMsg.taskType = jsonObject.optString("task_type");
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.taskType)) {
      tubeIntoReportMsg.taskType = "";
    }
    tubeIntoReportMsg.taskStage = jsonObject.optString("task_stage");
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.taskStage)) {
      tubeIntoReportMsg.taskStage = "";
    }
    tubeIntoReportMsg.taskToken = jsonObject.optString("task_token");
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.taskToken)) {
      tubeIntoReportMsg.taskToken = "";
    }
    tubeIntoReportMsg.schemeUrl = jsonObject.optString("scheme_url");
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.schemeUrl)) {
      tubeIntoReportMsg.schemeUrl = "";
    }
    tubeIntoReportMsg.sessionId = jsonObject.optString("session_id");
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.sessionId)) {
      tubeIntoReportMsg.sessionId = "";
    }
    // This key is camel-case "taskId", unlike the snake-case keys above; toJson writes the same
    // spelling, so change both together.
    tubeIntoReportMsg.taskId = jsonObject.optString("taskId");
    if (JSONObject.NULL.toString().equals(tubeIntoReportMsg.taskId)) {
      tubeIntoReportMsg.taskId = "";
    }
  }

  @Override
  public JSONObject toJson(TubeIntoReportMsg tubeIntoReportMsg, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(
            tubeIntoReportMsg, jsonObject, this, TubeIntoReportMsgHolder.class, "2");
    // PatchProxyResult.class is the sentinel for no override; any other value is cast and returned
    // as the result.
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // A caller-supplied object is filled in place and returned; an empty field adds nothing and
    // does not remove a key that object already holds.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    String status = tubeIntoReportMsg.status;
    if (status != null && !status.equals("")) {
      JsonHelper.putValue(jsonObject, "status", tubeIntoReportMsg.status);
    }
    String taskType = tubeIntoReportMsg.taskType;
    if (taskType != null && !taskType.equals("")) {
      JsonHelper.putValue(jsonObject, "task_type", tubeIntoReportMsg.taskType);
    }
    String taskStage = tubeIntoReportMsg.taskStage;
    if (taskStage != null && !taskStage.equals("")) {
      JsonHelper.putValue(jsonObject, "task_stage", tubeIntoReportMsg.taskStage);
    }
    String taskToken = tubeIntoReportMsg.taskToken;
    if (taskToken != null && !taskToken.equals("")) {
      JsonHelper.putValue(jsonObject, "task_token", tubeIntoReportMsg.taskToken);
    }
    String schemeUrl = tubeIntoReportMsg.schemeUrl;
    if (schemeUrl != null && !schemeUrl.equals("")) {
      JsonHelper.putValue(jsonObject, "scheme_url", tubeIntoReportMsg.schemeUrl);
    }
    String sessionId = tubeIntoReportMsg.sessionId;
    if (sessionId != null && !sessionId.equals("")) {
      JsonHelper.putValue(jsonObject, "session_id", tubeIntoReportMsg.sessionId);
    }
    String taskId = tubeIntoReportMsg.taskId;
    if (taskId != null && !taskId.equals("")) {
      JsonHelper.putValue(jsonObject, "taskId", tubeIntoReportMsg.taskId);
    }
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeIntoReportMsg tubeIntoReportMsg) {
    Object result =
        PatchProxy.applyOneRefs(tubeIntoReportMsg, this, TubeIntoReportMsgHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    return toJson(tubeIntoReportMsg, null);
  }
}
