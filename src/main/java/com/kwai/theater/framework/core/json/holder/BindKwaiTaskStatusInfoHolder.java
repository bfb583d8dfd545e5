/*
 * Maps the two int fields of BindKwaiTaskStatusInfo, status and kwaiInstalledStatus, to JSON keys
 * of the same names and back. parseJson sets each field to 0 when its key is missing. toJson
 * writes each field only when it is non-zero, so status 3 with kwaiInstalledStatus 0 becomes
 * {"status":3} in a fresh object. Each method first lets PatchProxy handle the call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.welfaretask.BindKwaiTaskStatusInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class BindKwaiTaskStatusInfoHolder implements IJsonParseHolder<BindKwaiTaskStatusInfo> {
  @Override
  public void parseJson(BindKwaiTaskStatusInfo bindKwaiTaskStatusInfo, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(bindKwaiTaskStatusInfo, jsonObject, this, BindKwaiTaskStatusInfoHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    // Once jsonObject is non-null, both fields are overwritten; earlier values are kept only when
    // jsonObject is null.
    bindKwaiTaskStatusInfo.status = jsonObject.optInt("status");
    bindKwaiTaskStatusInfo.kwaiInstalledStatus = jsonObject.optInt("kwaiInstalledStatus");
  }

  /**
   * Writes into the given object, or a new one when null is passed. Keys the caller already set
   * are kept when the matching field is 0.
   */
  @Override
  public JSONObject toJson(BindKwaiTaskStatusInfo bindKwaiTaskStatusInfo, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(bindKwaiTaskStatusInfo, jsonObject, this, BindKwaiTaskStatusInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    int status = bindKwaiTaskStatusInfo.status;
    if (status != 0) {
      JsonHelper.putValue(jsonObject, "status", status);
    }
    int kwaiInstalledStatus = bindKwaiTaskStatusInfo.kwaiInstalledStatus;
    if (kwaiInstalledStatus != 0) {
      JsonHelper.putValue(jsonObject, "kwaiInstalledStatus", kwaiInstalledStatus);
    }
    return jsonObject;
  }

  /**
   * Delegates with a null target, so the returned object holds only the non-zero fields.
   */
  @Override
  public JSONObject toJson(BindKwaiTaskStatusInfo bindKwaiTaskStatusInfo) {
    Object result = PatchProxy.applyOneRefs(bindKwaiTaskStatusInfo, this, BindKwaiTaskStatusInfoHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(bindKwaiTaskStatusInfo, null);
  }
}
