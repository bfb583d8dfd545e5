/*
 * Maps the ten string fields of a NewUserRequest to and from snake_case JSON keys, such as
 * taskToken to task_token and tkData to tk_data. fromJson reads every key and treats absent and
 * null-text values alike as empty. toJson writes only fields that are neither null nor empty, into
 * a supplied or new object. A field cleared on read is therefore dropped on write: "status":"null"
 * reads as "" and is left out of the output.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.newuser.NewUserRequest;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class NewUserTaskHolder implements JsonHolder<NewUserRequest> {
  @Override
  public void fromJson(NewUserRequest newUserRequest, JSONObject jSONObject) {
    // A null object returns at once, so no field is reset and earlier values stay.
    if (jSONObject == null) {
      return;
    }
    // Each field is overwritten even when its key is absent, because optString then returns an
    // empty string, so a reused model drops its earlier values.
    newUserRequest.status = jSONObject.optString("status");
    // The check matches the text "null", so a JSON null and a literal "null" string both end up
    // empty.
    if (JSONObject.NULL.toString().equals(newUserRequest.status)) {
      newUserRequest.status = "";
    }
    newUserRequest.taskToken = jSONObject.optString("task_token");
    if (JSONObject.NULL.toString().equals(newUserRequest.taskToken)) {
      newUserRequest.taskToken = "";
    }
    newUserRequest.taskId = jSONObject.optString("task_id");
    if (JSONObject.NULL.toString().equals(newUserRequest.taskId)) {
      newUserRequest.taskId = "";
    }
    newUserRequest.withdrawUrl = jSONObject.optString("withdraw_url");
    if (JSONObject.NULL.toString().equals(newUserRequest.withdrawUrl)) {
      newUserRequest.withdrawUrl = "";
    }
    newUserRequest.linkType = jSONObject.optString("link_type");
    if (JSONObject.NULL.toString().equals(newUserRequest.linkType)) {
      newUserRequest.linkType = "";
    }
    newUserRequest.linkUrl = jSONObject.optString("link_url");
    if (JSONObject.NULL.toString().equals(newUserRequest.linkUrl)) {
      newUserRequest.linkUrl = "";
    }
    // response and dialog_info are read as plain strings. If the key holds a nested object or
    // array, optString stores its JSON text rather than parsing it.
    newUserRequest.response = jSONObject.optString("response");
    if (JSONObject.NULL.toString().equals(newUserRequest.response)) {
      newUserRequest.response = "";
    }
    newUserRequest.dialogInfo = jSONObject.optString("dialog_info");
    if (JSONObject.NULL.toString().equals(newUserRequest.dialogInfo)) {
      newUserRequest.dialogInfo = "";
    }
    newUserRequest.dialogId = jSONObject.optString("dialog_id");
    if (JSONObject.NULL.toString().equals(newUserRequest.dialogId)) {
      newUserRequest.dialogId = "";
    }
    newUserRequest.tkData = jSONObject.optString("tk_data");
    if (JSONObject.NULL.toString().equals(newUserRequest.tkData)) {
      newUserRequest.tkData = "";
    }
  }

  @Override
  public JSONObject toJson(NewUserRequest newUserRequest, JSONObject jSONObject) {
    // Passing an existing object merges these keys into it. Keys already there that are not
    // written below keep their values.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // Null and empty fields are skipped rather than written, so the output holds only keys with
    // content. The same check repeats for every field.
    String status = newUserRequest.status;
    if (status != null && !status.equals("")) {
      JsonUtils.putString(jSONObject, "status", newUserRequest.status);
    }
    String taskToken = newUserRequest.taskToken;
    if (taskToken != null && !taskToken.equals("")) {
      JsonUtils.putString(jSONObject, "task_token", newUserRequest.taskToken);
    }
    String taskId = newUserRequest.taskId;
    if (taskId != null && !taskId.equals("")) {
      JsonUtils.putString(jSONObject, "task_id", newUserRequest.taskId);
    }
    String withdrawUrl = newUserRequest.withdrawUrl;
    if (withdrawUrl != null && !withdrawUrl.equals("")) {
      JsonUtils.putString(jSONObject, "withdraw_url", newUserRequest.withdrawUrl);
    }
    String linkType = newUserRequest.linkType;
    if (linkType != null && !linkType.equals("")) {
      JsonUtils.putString(jSONObject, "link_type", newUserRequest.linkType);
    }
    String linkUrl = newUserRequest.linkUrl;
    if (linkUrl != null && !linkUrl.equals("")) {
      JsonUtils.putString(jSONObject, "link_url", newUserRequest.linkUrl);
    }
    String response = newUserRequest.response;
    if (response != null && !response.equals("")) {
      JsonUtils.putString(jSONObject, "response", newUserRequest.response);
    }
    String dialogInfo = newUserRequest.dialogInfo;
    if (dialogInfo != null && !dialogInfo.equals("")) {
      JsonUtils.putString(jSONObject, "dialog_info", newUserRequest.dialogInfo);
    }
    String dialogId = newUserRequest.dialogId;
    if (dialogId != null && !dialogId.equals("")) {
      JsonUtils.putString(jSONObject, "dialog_id", newUserRequest.dialogId);
    }
    String tkData = newUserRequest.tkData;
    if (tkData != null && !tkData.equals("")) {
      JsonUtils.putString(jSONObject, "tk_data", newUserRequest.tkData);
    }
    return jSONObject;
  }
}
