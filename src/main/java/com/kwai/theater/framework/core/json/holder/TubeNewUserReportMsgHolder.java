/*
 * Converts a TubeNewUserReportMsg to and from JSON with ten snake-case string keys, among them
 * task_id, withdraw_url, dialog_info and tk_data. parseJson reads each key with optString and
 * normalises a missing key or a JSON null to an empty string. toJson writes a key only when its
 * field is non-null and non-empty, so a parsed message written back keeps the same keys. The
 * one-argument toJson delegates to the two-argument form with a null target. In every method a
 * PatchProxy check runs first, and when it answers, its result replaces the normal path.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeNewUserReportMsgHolder implements IJsonParseHolder<TubeNewUserReportMsg> {
  @Override
  public void parseJson(TubeNewUserReportMsg tubeNewUserReportMsg, JSONObject jsonObject) {
    // A true result from PatchProxy ends the call before any field is read.
    if (PatchProxy.applyVoidTwoRefs(
        tubeNewUserReportMsg, jsonObject, this, TubeNewUserReportMsgHolder.class, "1")) {
      return;
    }
    // A null source is a no-op; a non-null one reassigns all ten fields and resets to empty those
    // whose keys are absent.
    if (jsonObject == null) {
      return;
    }
    tubeNewUserReportMsg.status = jsonObject.optString("status");
    // The comparison target is the text "null", which optString returns for a JSON null; e.g.
    // {"status":null} leaves status as "".
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.status)) {
      tubeNewUserReportMsg.status = "";
    }
    tubeNewUserReportMsg.taskToken = jsonObject.optString("task_token");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.taskToken)) {
      tubeNewUserReportMsg.taskToken = "";
    }
    // Reads snake-case task_id, while TubeIntoReportMsgHolder reads taskId for its message, so the
    // key differs by message type.
    tubeNewUserReportMsg.taskId = jsonObject.optString("task_id");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.taskId)) {
      tubeNewUserReportMsg.taskId = "";
    }
    tubeNewUserReportMsg.withdrawUrl = jsonObject.optString("withdraw_url");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.withdrawUrl)) {
      tubeNewUserReportMsg.withdrawUrl = "";
    }
    tubeNewUserReportMsg.linkType = jsonObject.optString("link_type");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.linkType)) {
      tubeNewUserReportMsg.linkType = "";
    }
    tubeNewUserReportMsg.linkUrl = jsonObject.optString("link_url");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.linkUrl)) {
      tubeNewUserReportMsg.linkUrl = "";
    }
    // response and dialog_info are read as plain strings; if the JSON holds a nested object or a
    // number there, optString stores its text form instead of failing.
    tubeNewUserReportMsg.response = jsonObject.optString("response");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.response)) {
      tubeNewUserReportMsg.response = "";
    }
    tubeNewUserReportMsg.dialogInfo = jsonObject.optString("dialog_info");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.dialogInfo)) {
      tubeNewUserReportMsg.dialogInfo = "";
    }
    tubeNewUserReportMsg.dialogId = jsonObject.optString("dialog_id");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.dialogId)) {
      tubeNewUserReportMsg.dialogId = "";
    }
    // tk_data is read last, but the order does not matter: each key maps to its own field
    // independently.
    tubeNewUserReportMsg.tkData = jsonObject.optString("tk_data");
    if (JSONObject.NULL.toString().equals(tubeNewUserReportMsg.tkData)) {
      tubeNewUserReportMsg.tkData = "";
    }
  }

  @Override
  public JSONObject toJson(TubeNewUserReportMsg tubeNewUserReportMsg, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(
            tubeNewUserReportMsg, jsonObject, this, TubeNewUserReportMsgHolder.class, "2");
    // PatchProxyResult.class marks no override; any other returned object becomes the result.
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // A given object is filled in place and returned; empty fields neither add keys nor remove
    // keys it already holds.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Each string field goes through the same null-or-empty guard; e.g. status "" writes nothing,
    // while status "1" writes "status":"1".
    String status = tubeNewUserReportMsg.status;
    if (status != null && !status.equals("")) {
      JsonHelper.putValue(jsonObject, "status", tubeNewUserReportMsg.status);
    }
    String taskToken = tubeNewUserReportMsg.taskToken;
    if (taskToken != null && !taskToken.equals("")) {
      JsonHelper.putValue(jsonObject, "task_token", tubeNewUserReportMsg.taskToken);
    }
    String taskId = tubeNewUserReportMsg.taskId;
    if (taskId != null && !taskId.equals("")) {
      JsonHelper.putValue(jsonObject, "task_id", tubeNewUserReportMsg.taskId);
    }
    String withdrawUrl = tubeNewUserReportMsg.withdrawUrl;
    if (withdrawUrl != null && !withdrawUrl.equals("")) {
      JsonHelper.putValue(jsonObject, "withdraw_url", tubeNewUserReportMsg.withdrawUrl);
    }
    String linkType = tubeNewUserReportMsg.linkType;
    if (linkType != null && !linkType.equals("")) {
      JsonHelper.putValue(jsonObject, "link_type", tubeNewUserReportMsg.linkType);
    }
    String linkUrl = tubeNewUserReportMsg.linkUrl;
    if (linkUrl != null && !linkUrl.equals("")) {
      JsonHelper.putValue(jsonObject, "link_url", tubeNewUserReportMsg.linkUrl);
    }
    String response = tubeNewUserReportMsg.response;
    if (response != null && !response.equals("")) {
      JsonHelper.putValue(jsonObject, "response", tubeNewUserReportMsg.response);
    }
    String dialogInfo = tubeNewUserReportMsg.dialogInfo;
    if (dialogInfo != null && !dialogInfo.equals("")) {
      JsonHelper.putValue(jsonObject, "dialog_info", tubeNewUserReportMsg.dialogInfo);
    }
    String dialogId = tubeNewUserReportMsg.dialogId;
    if (dialogId != null && !dialogId.equals("")) {
      JsonHelper.putValue(jsonObject, "dialog_id", tubeNewUserReportMsg.dialogId);
    }
    String tkData = tubeNewUserReportMsg.tkData;
    if (tkData != null && !tkData.equals("")) {
      JsonHelper.putValue(jsonObject, "tk_data", tubeNewUserReportMsg.tkData);
    }
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeNewUserReportMsg tubeNewUserReportMsg) {
    Object result =
        PatchProxy.applyOneRefs(tubeNewUserReportMsg, this, TubeNewUserReportMsgHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // Null here makes the two-argument form allocate a new JSONObject.
    return toJson(tubeNewUserReportMsg, null);
  }
}
