/*
 * Maps an AdTrackMonitor.TrackBlackUrlConfig's blackList of strings to and from the JSONObject key
 * "blackList". PatchProxy is consulted first on each call. Parsing rebuilds the list from the JSON
 * array element by element. Serializing hands the list to JsonHelper.putValue, and the
 * one-argument toJson routes through the two-argument form with a null target.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.track.AdTrackMonitor;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackBlackUrlConfigHolder implements IJsonParseHolder<AdTrackMonitor.TrackBlackUrlConfig> {
   @Override
   public void parseJson(AdTrackMonitor.TrackBlackUrlConfig trackBlackUrlConfig, JSONObject jSONObject) {
      if (!PatchProxy.applyVoidTwoRefs(trackBlackUrlConfig, jSONObject, this, TrackBlackUrlConfigHolder.class, "1")) {
         if (jSONObject != null) {
            // A new list is assigned on each parse of a non-null object. A missing array therefore
            // yields an empty list, never a stale one.
            trackBlackUrlConfig.blackList = new ArrayList();
            JSONArray optJSONArray = jSONObject.optJSONArray("blackList");
            if (optJSONArray != null) {
               for (int i = 0; i < optJSONArray.length(); ++i) {
                  // Each element is cast directly to String, so the array is expected to hold only
                  // strings. For example, ["a","b"] becomes a two-item list in the same order.
                  trackBlackUrlConfig.blackList.add((String)optJSONArray.opt(i));
               }
            }
         }
      }
   }

   @Override
   public JSONObject toJson(AdTrackMonitor.TrackBlackUrlConfig trackBlackUrlConfig, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(trackBlackUrlConfig, jSONObject, this, TrackBlackUrlConfigHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         if (jSONObject == null) {
            json = new JSONObject();
         }

         // The list is written even when empty. Its conversion to a JSON value is done by
         // JsonHelper.putValue.
         JsonHelper.putValue(json, "blackList", trackBlackUrlConfig.blackList);
         return json;
      }
   }

   @Override
   public JSONObject toJson(AdTrackMonitor.TrackBlackUrlConfig trackBlackUrlConfig) {
      Object result = PatchProxy.applyOneRefs(trackBlackUrlConfig, this, TrackBlackUrlConfigHolder.class, "3");
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(trackBlackUrlConfig, null);
   }
}
