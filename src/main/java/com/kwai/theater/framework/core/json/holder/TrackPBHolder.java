/*
 * Converts an Ad.TrackPB to and from a JSONObject. The JSON keys "type", "url" and
 * "urlOperationType" feed the fields mType, mUrl and mUrlOperationType. Each call first goes
 * through PatchProxy. Zero ints and empty urls are omitted on output and come back as the same
 * defaults on input, so a round trip keeps them.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TrackPBHolder implements IJsonParseHolder<Ad.TrackPB> {
   @Override
   public void parseJson(Ad.TrackPB trackPB, JSONObject jSONObject) {
      if (!PatchProxy.applyVoidTwoRefs(trackPB, jSONObject, this, TrackPBHolder.class, "1")) {
         if (jSONObject != null) {
            // The JSON key names drop the "m" prefix of the fields. A missing "type" or
            // "urlOperationType" reads as 0.
            trackPB.mType = jSONObject.optInt("type");
            trackPB.mUrl = jSONObject.optString("url");
            // A JSON null url arrives as the text "null" from optString and is stored as "".
            if (JSONObject.NULL.toString().equals(trackPB.mUrl)) {
               trackPB.mUrl = "";
            }

            trackPB.mUrlOperationType = jSONObject.optInt("urlOperationType");
         }
      }
   }

   @Override
   public JSONObject toJson(Ad.TrackPB trackPB, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(trackPB, jSONObject, this, TrackPBHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         // With a supplied target, the fields are merged into that instance and it is returned.
         if (jSONObject == null) {
            json = new JSONObject();
         }

         int intValue = trackPB.mType;
         // A type of 0 is not written. For example, mType = 0 and mUrlOperationType = 2 give only
         // "urlOperationType": 2 plus the url when it is present.
         if (intValue != 0) {
            JsonHelper.putValue(json, "type", intValue);
         }

         String url = trackPB.mUrl;
         if (url != null && !url.equals("")) {
            JsonHelper.putValue(json, "url", trackPB.mUrl);
         }

         intValue = trackPB.mUrlOperationType;
         if (intValue != 0) {
            JsonHelper.putValue(json, "urlOperationType", intValue);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(Ad.TrackPB trackPB) {
      Object result = PatchProxy.applyOneRefs(trackPB, this, TrackPBHolder.class, "3");
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(trackPB, null);
   }
}
