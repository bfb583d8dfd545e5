/*
 * Copies the two int fields of a StatusInfo, personalRecommend and programmaticRecommend, between
 * the record and a JSON object. parseJson overwrites both fields from the object, and toJson
 * writes only the non-zero ones into a given object or a new one. The one-argument toJson passes
 * null to get a fresh object, and each method lets PatchProxy take the call first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.StatusInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class StatusInfoHolder implements IJsonParseHolder<StatusInfo> {
  public void parseJson(StatusInfo statusInfo, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(statusInfo, object, this, StatusInfoHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    // optInt gives 0 for a missing or non-numeric key, so an absent value resets the field to 0.
    statusInfo.personalRecommend = object.optInt("personalRecommend");
    statusInfo.programmaticRecommend = object.optInt("programmaticRecommend");
  }

  public JSONObject toJson(StatusInfo statusInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(statusInfo, object, this, StatusInfoHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    int personalRecommend = statusInfo.personalRecommend;
    // Zero reads back the same as an absent key, so it is left out; e.g. values 1 and 0 give
    // {"personalRecommend":1}.
    if (personalRecommend != 0) {
      JsonHelper.putValue(result, "personalRecommend", personalRecommend);
    }
    int programmaticRecommend = statusInfo.programmaticRecommend;
    if (programmaticRecommend != 0) {
      JsonHelper.putValue(result, "programmaticRecommend", programmaticRecommend);
    }
    return result;
  }

  public JSONObject toJson(StatusInfo statusInfo) {
    Object patchResult = PatchProxy.applyOneRefs(statusInfo, this, StatusInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(statusInfo, null);
  }
}
