/*
 * Transfers a SuffixAppearTime record, a suffix string with integer start and end times, between
 * the object and JSON. parseJson overwrites all three fields, and toJson adds to a given or new
 * object only a non-empty suffix and non-zero times. The single-argument toJson passes a null
 * target to the two-argument one, and every method hands the call to PatchProxy before its own
 * body.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.scheme.model.SuffixAppearTime;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SuffixAppearTimeHolder implements IJsonParseHolder<SuffixAppearTime> {
  public void parseJson(SuffixAppearTime suffixAppearTime, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(suffixAppearTime, object, this, SuffixAppearTimeHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    suffixAppearTime.suffix = object.optString("suffix");
    if (JSONObject.NULL.toString().equals(suffixAppearTime.suffix)) {
      suffixAppearTime.suffix = "";
    }
    // optInt yields 0 for a missing or non-numeric key; the two times are read independently and
    // not compared.
    suffixAppearTime.startTime = object.optInt("startTime");
    suffixAppearTime.endTime = object.optInt("endTime");
  }

  public JSONObject toJson(SuffixAppearTime suffixAppearTime, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(suffixAppearTime, object, this, SuffixAppearTimeHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    String suffix = suffixAppearTime.suffix;
    if (suffix != null && !suffix.equals("")) {
      JsonHelper.putValue(result, "suffix", suffixAppearTime.suffix);
    }
    int startTime = suffixAppearTime.startTime;
    // A start of 0 is omitted and reads back as 0, so suffix "", startTime 0 and endTime 5
    // serialize to {"endTime":5}, which parses back to the same three values.
    if (startTime != 0) {
      JsonHelper.putValue(result, "startTime", startTime);
    }
    int endTime = suffixAppearTime.endTime;
    if (endTime != 0) {
      JsonHelper.putValue(result, "endTime", endTime);
    }
    return result;
  }

  public JSONObject toJson(SuffixAppearTime suffixAppearTime) {
    Object patchResult = PatchProxy.applyOneRefs(suffixAppearTime, this, SuffixAppearTimeHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(suffixAppearTime, null);
  }
}
