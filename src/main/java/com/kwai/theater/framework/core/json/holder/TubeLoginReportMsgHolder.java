/*
 * Converts a TubeLoginReportMsg to and from JSON with three string keys: status, session_id and
 * login_type. Parsing stores a missing key or a JSON null as an empty string, and serializing
 * omits null or empty fields, so both directions agree on which keys appear. Each method may be
 * short-circuited by PatchProxy before doing its own work.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeLoginReportMsgHolder implements IJsonParseHolder<TubeLoginReportMsg> {
  @Override
  public void parseJson(TubeLoginReportMsg tubeLoginReportMsg, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(
        tubeLoginReportMsg, jsonObject, this, TubeLoginReportMsgHolder.class, "1")) {
      return;
    }
    // With no source object the message keeps its current values; with one, all three fields are
    // reassigned, even when their keys are absent.
    if (jsonObject == null) {
      return;
    }
    tubeLoginReportMsg.status = jsonObject.optString("status");
    // A JSON null comes back from optString as the text "null"; e.g. {"login_type":null} ends with
    // loginType set to "".
    if (JSONObject.NULL.toString().equals(tubeLoginReportMsg.status)) {
      tubeLoginReportMsg.status = "";
    }
    tubeLoginReportMsg.sessionId = jsonObject.optString("session_id");
    if (JSONObject.NULL.toString().equals(tubeLoginReportMsg.sessionId)) {
      tubeLoginReportMsg.sessionId = "";
    }
    tubeLoginReportMsg.loginType = jsonObject.optString("login_type");
    if (JSONObject.NULL.toString().equals(tubeLoginReportMsg.loginType)) {
      tubeLoginReportMsg.loginType = "";
    }
  }

  @Override
  public JSONObject toJson(TubeLoginReportMsg tubeLoginReportMsg, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(
            tubeLoginReportMsg, jsonObject, this, TubeLoginReportMsgHolder.class, "2");
    // Any value other than the PatchProxyResult.class sentinel replaces the normal result.
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // Null means start a new object; otherwise keys are added to the given object, which is
    // returned, and existing keys stay in place for empty fields.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    String status = tubeLoginReportMsg.status;
    if (status != null && !status.equals("")) {
      JsonHelper.putValue(jsonObject, "status", tubeLoginReportMsg.status);
    }
    String sessionId = tubeLoginReportMsg.sessionId;
    if (sessionId != null && !sessionId.equals("")) {
      JsonHelper.putValue(jsonObject, "session_id", tubeLoginReportMsg.sessionId);
    }
    String loginType = tubeLoginReportMsg.loginType;
    if (loginType != null && !loginType.equals("")) {
      JsonHelper.putValue(jsonObject, "login_type", tubeLoginReportMsg.loginType);
    }
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeLoginReportMsg tubeLoginReportMsg) {
    Object result =
        PatchProxy.applyOneRefs(tubeLoginReportMsg, this, TubeLoginReportMsgHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // Passing null makes the two-argument form allocate the result object.
    return toJson(tubeLoginReportMsg, null);
  }
}
