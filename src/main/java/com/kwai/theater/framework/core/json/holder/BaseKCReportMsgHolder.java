/*
 * Converts a BaseKCReportMsg to and from an org.json JSONObject, mapping one field to one fixed
 * JSON key in both directions (for example "creative_id" and "pos_Id"). parseJson reads every key
 * with an opt getter, so an absent key gives 0, false or an empty string. toJson writes a key only
 * when its field is non-zero, true or a non-empty string. A default parsed from a missing key is
 * therefore left out again on output, so absent and default mean the same thing both ways. Each
 * public method first offers the call to PatchProxy and runs its own body only when no patch takes
 * it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Has no fields of its own, so a single instance can read and write any number of report messages.
 */
public class BaseKCReportMsgHolder implements IJsonParseHolder<BaseKCReportMsg> {
  /**
   * Overwrites every field of baseKCReportMsg from jsonObject, including fields whose keys are
   * absent. A null jsonObject leaves the object untouched.
   */
  @Override
  public void parseJson(BaseKCReportMsg baseKCReportMsg, JSONObject jsonObject) {
    // When PatchProxy reports that a patch handled this call, the body below is skipped.
    if (PatchProxy.applyVoidTwoRefs(baseKCReportMsg, jsonObject, this, BaseKCReportMsgHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    // optLong and optInt yield 0 when the key is missing or its value cannot be read as a number.
    baseKCReportMsg.creativeId = jsonObject.optLong("creative_id");
    baseKCReportMsg.llsid = jsonObject.optLong("llsid");
    // The key is spelled "pos_Id", with a capital I, here and in toJson. Both places must change
    // together or posId stops round-tripping.
    baseKCReportMsg.posId = jsonObject.optLong("pos_Id");
    // optString returns "" for a missing key but the text "null" for a JSON null. The check below
    // turns that text into "", so a missing key and a null key look the same afterwards. For
    // example {"template_id": null} gives "", while {"template_id": "t1"} gives "t1". The same
    // pattern follows every optString in this method.
    baseKCReportMsg.templateId = jsonObject.optString("template_id");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.templateId)) {
      baseKCReportMsg.templateId = "";
    }
    baseKCReportMsg.templateVersion = jsonObject.optString("template_version");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.templateVersion)) {
      baseKCReportMsg.templateVersion = "";
    }
    baseKCReportMsg.errorCode = jsonObject.optInt("error_code");
    baseKCReportMsg.apiErrorCode = jsonObject.optInt("api_error_code");
    baseKCReportMsg.errorMsg = jsonObject.optString("error_msg");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.errorMsg)) {
      baseKCReportMsg.errorMsg = "";
    }
    baseKCReportMsg.apiErrorMsg = jsonObject.optString("api_error_msg");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.apiErrorMsg)) {
      baseKCReportMsg.apiErrorMsg = "";
    }
    baseKCReportMsg.errorStackMsg = jsonObject.optString("error_stack_msg");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.errorStackMsg)) {
      baseKCReportMsg.errorStackMsg = "";
    }
    baseKCReportMsg.egid = jsonObject.optString("egid");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.egid)) {
      baseKCReportMsg.egid = "";
    }
    baseKCReportMsg.rdid = jsonObject.optString("rdid");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.rdid)) {
      baseKCReportMsg.rdid = "";
    }
    baseKCReportMsg.uid = jsonObject.optString("uid");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.uid)) {
      baseKCReportMsg.uid = "";
    }
    baseKCReportMsg.oaid = jsonObject.optString("oaid");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.oaid)) {
      baseKCReportMsg.oaid = "";
    }
    // optBoolean gives false for a missing key or for a value it cannot read as a boolean.
    baseKCReportMsg.isAgreePrivacy = jsonObject.optBoolean("isAgreePrivacy");
    baseKCReportMsg.isVisitorMode = jsonObject.optBoolean("isVisitorMode");
    baseKCReportMsg.response = jsonObject.optString("response");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.response)) {
      baseKCReportMsg.response = "";
    }
    baseKCReportMsg.popupInfo = jsonObject.optString("popupInfo");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.popupInfo)) {
      baseKCReportMsg.popupInfo = "";
    }
    baseKCReportMsg.popupId = jsonObject.optString("popupId");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.popupId)) {
      baseKCReportMsg.popupId = "";
    }
    baseKCReportMsg.key = jsonObject.optString("key");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.key)) {
      baseKCReportMsg.key = "";
    }
    baseKCReportMsg.value = jsonObject.optString("value");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.value)) {
      baseKCReportMsg.value = "";
    }
    baseKCReportMsg.status = jsonObject.optInt("status");
    baseKCReportMsg.content = jsonObject.optString("content");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.content)) {
      baseKCReportMsg.content = "";
    }
    baseKCReportMsg.tubeId = jsonObject.optString("tube_id");
    if (JSONObject.NULL.toString().equals(baseKCReportMsg.tubeId)) {
      baseKCReportMsg.tubeId = "";
    }
  }

  /**
   * Writes the fields into jsonObject, or into a new JSONObject when null is passed, and returns
   * that object. Nothing is removed, so a key already present in a caller's object stays when the
   * matching field is empty, zero or false.
   */
  @Override
  public JSONObject toJson(BaseKCReportMsg baseKCReportMsg, JSONObject jsonObject) {
    // applyTwoRefs returns the PatchProxyResult.class marker when no patch ran. Any other value is
    // the patch's result and is returned unchanged.
    Object result = PatchProxy.applyTwoRefs(baseKCReportMsg, jsonObject, this, BaseKCReportMsgHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Numbers are written only when non-zero. For example, creativeId 0 writes no "creative_id"
    // key, while 12 writes "creative_id": 12.
    long creativeId = baseKCReportMsg.creativeId;
    if (creativeId != 0) {
      JsonHelper.putValue(jsonObject, "creative_id", creativeId);
    }
    long llsid = baseKCReportMsg.llsid;
    if (llsid != 0) {
      JsonHelper.putValue(jsonObject, "llsid", llsid);
    }
    long posId = baseKCReportMsg.posId;
    if (posId != 0) {
      JsonHelper.putValue(jsonObject, "pos_Id", posId);
    }
    // Strings are written only when they are neither null nor "", matching how parseJson turns
    // missing or null keys into "".
    if (baseKCReportMsg.templateId != null && !baseKCReportMsg.templateId.equals("")) {
      JsonHelper.putValue(jsonObject, "template_id", baseKCReportMsg.templateId);
    }
    if (baseKCReportMsg.templateVersion != null && !baseKCReportMsg.templateVersion.equals("")) {
      JsonHelper.putValue(jsonObject, "template_version", baseKCReportMsg.templateVersion);
    }
    int errorCode = baseKCReportMsg.errorCode;
    if (errorCode != 0) {
      JsonHelper.putValue(jsonObject, "error_code", errorCode);
    }
    int apiErrorCode = baseKCReportMsg.apiErrorCode;
    if (apiErrorCode != 0) {
      JsonHelper.putValue(jsonObject, "api_error_code", apiErrorCode);
    }
    if (baseKCReportMsg.errorMsg != null && !baseKCReportMsg.errorMsg.equals("")) {
      JsonHelper.putValue(jsonObject, "error_msg", baseKCReportMsg.errorMsg);
    }
    if (baseKCReportMsg.apiErrorMsg != null && !baseKCReportMsg.apiErrorMsg.equals("")) {
      JsonHelper.putValue(jsonObject, "api_error_msg", baseKCReportMsg.apiErrorMsg);
    }
    if (baseKCReportMsg.errorStackMsg != null && !baseKCReportMsg.errorStackMsg.equals("")) {
      JsonHelper.putValue(jsonObject, "error_stack_msg", baseKCReportMsg.errorStackMsg);
    }
    if (baseKCReportMsg.egid != null && !baseKCReportMsg.egid.equals("")) {
      JsonHelper.putValue(jsonObject, "egid", baseKCReportMsg.egid);
    }
    if (baseKCReportMsg.rdid != null && !baseKCReportMsg.rdid.equals("")) {
      JsonHelper.putValue(jsonObject, "rdid", baseKCReportMsg.rdid);
    }
    if (baseKCReportMsg.uid != null && !baseKCReportMsg.uid.equals("")) {
      JsonHelper.putValue(jsonObject, "uid", baseKCReportMsg.uid);
    }
    if (baseKCReportMsg.oaid != null && !baseKCReportMsg.oaid.equals("")) {
      JsonHelper.putValue(jsonObject, "oaid", baseKCReportMsg.oaid);
    }
    // Booleans are written only when true, so a reader of the output cannot tell false from
    // absent.
    boolean isAgreePrivacy = baseKCReportMsg.isAgreePrivacy;
    if (isAgreePrivacy) {
      JsonHelper.putValue(jsonObject, "isAgreePrivacy", isAgreePrivacy);
    }
    boolean isVisitorMode = baseKCReportMsg.isVisitorMode;
    if (isVisitorMode) {
      JsonHelper.putValue(jsonObject, "isVisitorMode", isVisitorMode);
    }
    if (baseKCReportMsg.response != null && !baseKCReportMsg.response.equals("")) {
      JsonHelper.putValue(jsonObject, "response", baseKCReportMsg.response);
    }
    if (baseKCReportMsg.popupInfo != null && !baseKCReportMsg.popupInfo.equals("")) {
      JsonHelper.putValue(jsonObject, "popupInfo", baseKCReportMsg.popupInfo);
    }
    if (baseKCReportMsg.popupId != null && !baseKCReportMsg.popupId.equals("")) {
      JsonHelper.putValue(jsonObject, "popupId", baseKCReportMsg.popupId);
    }
    if (baseKCReportMsg.key != null && !baseKCReportMsg.key.equals("")) {
      JsonHelper.putValue(jsonObject, "key", baseKCReportMsg.key);
    }
    if (baseKCReportMsg.value != null && !baseKCReportMsg.value.equals("")) {
      JsonHelper.putValue(jsonObject, "value", baseKCReportMsg.value);
    }
    int status = baseKCReportMsg.status;
    if (status != 0) {
      JsonHelper.putValue(jsonObject, "status", status);
    }
    if (baseKCReportMsg.content != null && !baseKCReportMsg.content.equals("")) {
      JsonHelper.putValue(jsonObject, "content", baseKCReportMsg.content);
    }
    if (baseKCReportMsg.tubeId != null && !baseKCReportMsg.tubeId.equals("")) {
      JsonHelper.putValue(jsonObject, "tube_id", baseKCReportMsg.tubeId);
    }
    return jsonObject;
  }

  /**
   * Passes null to the two-argument toJson, so the result is always a fresh JSONObject unless a
   * patch returns its own.
   */
  @Override
  public JSONObject toJson(BaseKCReportMsg baseKCReportMsg) {
    Object result = PatchProxy.applyOneRefs(baseKCReportMsg, this, BaseKCReportMsgHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(baseKCReportMsg, null);
  }
}
