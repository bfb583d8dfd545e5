/*
 * Copies the two watch-count strings of an AdLiveWatchCount to and from a JSONObject, under keys
 * with the same names as the fields. fromJson fills the model, and toJson writes into a given or
 * new object. An empty value does not survive the round trip, because toJson leaves it out.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.adLive.base.AdLiveWatchCount;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class AccumulatedWatchCountHolder implements JsonHolder<AdLiveWatchCount> {
  @Override
  public void fromJson(AdLiveWatchCount adLiveWatchCount, JSONObject jSONObject) {
    // A null object returns at once, so the model keeps whatever values it already held.
    if (jSONObject == null) {
      return;
    }
    adLiveWatchCount.accumulatedWatchCount = jSONObject.optString("accumulatedWatchCount");
    // optString returns an empty string when the key is absent. Text equal to "null", as
    // JSONObject.NULL prints, is also cleared to empty.
    if (JSONObject.NULL.toString().equals(adLiveWatchCount.accumulatedWatchCount)) {
      adLiveWatchCount.accumulatedWatchCount = "";
    }
    adLiveWatchCount.liteAccumulatedWatchCount = jSONObject.optString("liteAccumulatedWatchCount");
    if (JSONObject.NULL.toString().equals(adLiveWatchCount.liteAccumulatedWatchCount)) {
      adLiveWatchCount.liteAccumulatedWatchCount = "";
    }
  }

  @Override
  public JSONObject toJson(AdLiveWatchCount adLiveWatchCount, JSONObject jSONObject) {
    // With no target object a new one is made, so the returned object is never null.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    String accumulatedWatchCount = adLiveWatchCount.accumulatedWatchCount;
    if (accumulatedWatchCount != null && !accumulatedWatchCount.equals("")) {
      JsonUtils.putString(jSONObject, "accumulatedWatchCount", adLiveWatchCount.accumulatedWatchCount);
    }
    String liteAccumulatedWatchCount = adLiveWatchCount.liteAccumulatedWatchCount;
    if (liteAccumulatedWatchCount != null && !liteAccumulatedWatchCount.equals("")) {
      JsonUtils.putString(jSONObject, "liteAccumulatedWatchCount", adLiveWatchCount.liteAccumulatedWatchCount);
    }
    return jSONObject;
  }
}
