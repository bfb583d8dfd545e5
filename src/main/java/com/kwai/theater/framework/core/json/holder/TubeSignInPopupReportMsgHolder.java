/*
 * Maps a TubeSignInPopupReportMsg to and from a JSONObject in which every field is a string stored
 * under a snake_case key. parseJson fills the target in place and turns missing or JSON-null
 * values into "". toJson writes back under the same snake_case keys, skipping null and empty
 * strings so that parsing the result gives "" again. Each method offers the call to PatchProxy
 * first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeSignInPopupReportMsgHolder implements IJsonParseHolder<TubeSignInPopupReportMsg> {
  @Override
  public void parseJson(TubeSignInPopupReportMsg tubeSignInPopupReportMsg, JSONObject jsonObject) {
    // A true result from PatchProxy means it handled the call, and the target is left as it was.
    if (PatchProxy.applyVoidTwoRefs(tubeSignInPopupReportMsg, jsonObject, this, TubeSignInPopupReportMsgHolder.class, "1")) {
      return;
    }

    // A null source keeps every earlier field value, since nothing is reset.
    if (jsonObject == null) {
      return;
    }
    // optString turns a missing key into "" and a JSON null into the text "null", which the next
    // check clears to "".
    tubeSignInPopupReportMsg.status = jsonObject.optString("status");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.status)) {
      tubeSignInPopupReportMsg.status = "";
    }
    // The JSON key differs from the field name: "task_token" fills taskToken, and toJson writes it
    // back under "task_token".
    tubeSignInPopupReportMsg.taskToken = jsonObject.optString("task_token");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.taskToken)) {
      tubeSignInPopupReportMsg.taskToken = "";
    }
    // task_id is read as text, so a numeric 42 becomes "42", and toJson later writes it out as
    // that string.
    tubeSignInPopupReportMsg.taskId = jsonObject.optString("task_id");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.taskId)) {
      tubeSignInPopupReportMsg.taskId = "";
    }
    tubeSignInPopupReportMsg.withdrawUrl = jsonObject.optString("withdraw_url");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.withdrawUrl)) {
      tubeSignInPopupReportMsg.withdrawUrl = "";
    }
    tubeSignInPopupReportMsg.linkType = jsonObject.optString("link_type");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.linkType)) {
      tubeSignInPopupReportMsg.linkType = "";
    }
    tubeSignInPopupReportMsg.linkUrl = jsonObject.optString("link_url");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.linkUrl)) {
      tubeSignInPopupReportMsg.linkUrl = "";
    }
    tubeSignInPopupReportMsg.response = jsonObject.optString("response");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.response)) {
      tubeSignInPopupReportMsg.response = "";
    }
    tubeSignInPopupReportMsg.dialogInfo = jsonObject.optString("dialog_info");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.dialogInfo)) {
      tubeSignInPopupReportMsg.dialogInfo = "";
    }
    tubeSignInPopupReportMsg.dialogId = jsonObject.optString("dialog_id");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.dialogId)) {
      tubeSignInPopupReportMsg.dialogId = "";
    }
    // "tk_data" is kept as an opaque string; this method does not parse it further.
    tubeSignInPopupReportMsg.tkData = jsonObject.optString("tk_data");
    if (JSONObject.NULL.toString().equals(tubeSignInPopupReportMsg.tkData)) {
      tubeSignInPopupReportMsg.tkData = "";
    }
  }

  @Override
  public JSONObject toJson(TubeSignInPopupReportMsg tubeSignInPopupReportMsg, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(tubeSignInPopupReportMsg, jsonObject, this, TubeSignInPopupReportMsgHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // With a caller-supplied object, keys skipped below keep whatever that object already held.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Only non-null, non-empty strings are written, so a status of "" leaves the key out and reads
    // back as "".
    if (tubeSignInPopupReportMsg.status != null && !tubeSignInPopupReportMsg.status.equals("")) {
      JsonHelper.putValue(jsonObject, "status", tubeSignInPopupReportMsg.status);
    }
    if (tubeSignInPopupReportMsg.taskToken != null && !tubeSignInPopupReportMsg.taskToken.equals("")) {
      JsonHelper.putValue(jsonObject, "task_token", tubeSignInPopupReportMsg.taskToken);
    }
    if (tubeSignInPopupReportMsg.taskId != null && !tubeSignInPopupReportMsg.taskId.equals("")) {
      JsonHelper.putValue(jsonObject, "task_id", tubeSignInPopupReportMsg.taskId);
    }
    if (tubeSignInPopupReportMsg.withdrawUrl != null && !tubeSignInPopupReportMsg.withdrawUrl.equals("")) {
      JsonHelper.putValue(jsonObject, "withdraw_url", tubeSignInPopupReportMsg.withdrawUrl);
    }
    if (tubeSignInPopupReportMsg.linkType != null && !tubeSignInPopupReportMsg.linkType.equals("")) {
      JsonHelper.putValue(jsonObject, "link_type", tubeSignInPopupReportMsg.linkType);
    }
    if (tubeSignInPopupReportMsg.linkUrl != null && !tubeSignInPopupReportMsg.linkUrl.equals("")) {
      JsonHelper.putValue(jsonObject, "link_url", tubeSignInPopupReportMsg.linkUrl);
    }
    if (tubeSignInPopupReportMsg.response != null && !tubeSignInPopupReportMsg.response.equals("")) {
      JsonHelper.putValue(jsonObject, "response", tubeSignInPopupReportMsg.response);
    }
    if (tubeSignInPopupReportMsg.dialogInfo != null && !tubeSignInPopupReportMsg.dialogInfo.equals("")) {
      JsonHelper.putValue(jsonObject, "dialog_info", tubeSignInPopupReportMsg.dialogInfo);
    }
    if (tubeSignInPopupReportMsg.dialogId != null && !tubeSignInPopupReportMsg.dialogId.equals("")) {
      JsonHelper.putValue(jsonObject, "dialog_id", tubeSignInPopupReportMsg.dialogId);
    }
    if (tubeSignInPopupReportMsg.tkData != null && !tubeSignInPopupReportMsg.tkData.equals("")) {
      JsonHelper.putValue(jsonObject, "tk_data", tubeSignInPopupReportMsg.tkData);
    }
    // The returned object is the passed instance when one was given.
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeSignInPopupReportMsg tubeSignInPopupReportMsg) {
    Object result = PatchProxy.applyOneRefs(tubeSignInPopupReportMsg, this, TubeSignInPopupReportMsgHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // Delegating with null forces a fresh JSONObject and also passes the call through PatchProxy
    // under id "2".
    return toJson(tubeSignInPopupReportMsg, null);
  }
}
