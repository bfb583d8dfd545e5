/*
 * Copies a TubeUserInfo to and from a JSONObject: three strings and two ints. Missing or JSON-null
 * values read as "" or 0. The same defaults are left out when writing, and PatchProxy may take
 * over each method first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeUserInfoHolder implements IJsonParseHolder<TubeUserInfo> {
  @Override
  public void parseJson(TubeUserInfo tubeUserInfo, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(tubeUserInfo, jsonObject, this, TubeUserInfoHolder.class, "1")) {
      return;
    }

    // A null source returns before any field changes, so the target keeps its earlier values.
    if (jsonObject == null) {
      return;
    }
    // A JSON null read through optString is the text "null" and is reset to "" just below.
    tubeUserInfo.nickName = jsonObject.optString("nickName");
    if (JSONObject.NULL.toString().equals(tubeUserInfo.nickName)) {
      tubeUserInfo.nickName = "";
    }
    tubeUserInfo.avatar = jsonObject.optString("avatar");
    if (JSONObject.NULL.toString().equals(tubeUserInfo.avatar)) {
      tubeUserInfo.avatar = "";
    }
    // optInt gives 0 for a missing or non-numeric gender or status, and toJson omits 0.
    tubeUserInfo.gender = jsonObject.optInt("gender");
    tubeUserInfo.status = jsonObject.optInt("status");
    tubeUserInfo.toast = jsonObject.optString("toast");
    if (JSONObject.NULL.toString().equals(tubeUserInfo.toast)) {
      tubeUserInfo.toast = "";
    }
  }

  @Override
  public JSONObject toJson(TubeUserInfo tubeUserInfo, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(tubeUserInfo, jsonObject, this, TubeUserInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // A caller-supplied object is extended in place, and omitted keys keep what it already had.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    if (tubeUserInfo.nickName != null && !tubeUserInfo.nickName.equals("")) {
      JsonHelper.putValue(jsonObject, "nickName", tubeUserInfo.nickName);
    }
    if (tubeUserInfo.avatar != null && !tubeUserInfo.avatar.equals("")) {
      JsonHelper.putValue(jsonObject, "avatar", tubeUserInfo.avatar);
    }
    // A gender of 0 is left out, and parseJson restores it as 0 from the missing key.
    if (tubeUserInfo.gender != 0) {
      JsonHelper.putValue(jsonObject, "gender", tubeUserInfo.gender);
    }
    if (tubeUserInfo.status != 0) {
      JsonHelper.putValue(jsonObject, "status", tubeUserInfo.status);
    }
    if (tubeUserInfo.toast != null && !tubeUserInfo.toast.equals("")) {
      JsonHelper.putValue(jsonObject, "toast", tubeUserInfo.toast);
    }
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeUserInfo tubeUserInfo) {
    Object result = PatchProxy.applyOneRefs(tubeUserInfo, this, TubeUserInfoHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // A null second argument makes the two-argument form build a new JSONObject.
    return toJson(tubeUserInfo, null);
  }
}
