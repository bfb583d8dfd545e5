/*
 * Reads and writes the two integer counters of a PugcTubeStatistic, total and auditFailNum,
 * through org.json, with PatchProxy given the first chance at each call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PugcTubeStatistic;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PugcTubeStatisticHolder implements IJsonParseHolder<PugcTubeStatistic> {
  public void parseJson(PugcTubeStatistic pugcTubeStatistic, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(
        pugcTubeStatistic, jsonObject, this, PugcTubeStatisticHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    // optInt falls back to 0 when a key is missing or cannot be coerced, so {"total":"7"} gives
    // total 7 and auditFailNum 0.
    pugcTubeStatistic.total = jsonObject.optInt("total");
    pugcTubeStatistic.auditFailNum = jsonObject.optInt("auditFailNum");
  }

  public JSONObject toJson(PugcTubeStatistic pugcTubeStatistic, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(
            pugcTubeStatistic, jsonObject, this, PugcTubeStatisticHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    int total = pugcTubeStatistic.total;
    // Zero counters are omitted: total 5 with auditFailNum 0 writes only {"total":5}, and reading
    // that back restores both values.
    if (total != 0) {
      JsonHelper.putValue(jsonObject, "total", total);
    }
    int auditFailNum = pugcTubeStatistic.auditFailNum;
    if (auditFailNum != 0) {
      JsonHelper.putValue(jsonObject, "auditFailNum", auditFailNum);
    }
    return jsonObject;
  }

  public JSONObject toJson(PugcTubeStatistic pugcTubeStatistic) {
    Object result =
        PatchProxy.applyOneRefs(pugcTubeStatistic, this, PugcTubeStatisticHolder.class, "3");
    // Without a patch result, a null target makes the two-argument form create the returned
    // object.
    return result != PatchProxyResult.class
        ? (JSONObject) result
        : toJson(pugcTubeStatistic, null);
  }
}
