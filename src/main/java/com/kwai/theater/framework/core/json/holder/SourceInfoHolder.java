package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps a reward bid's SourceInfo (ad type, ecpm, position) to and from JSON; zeros and empty positions are left out.
 */
public class SourceInfoHolder implements IJsonParseHolder<RewardCallbackInfo.SourceInfo> {
   @Override
   public void parseJson(RewardCallbackInfo.SourceInfo sourceInfo, JSONObject jSONObject) {
      if (jSONObject == null) {
         return;
      }
      sourceInfo.name = jSONObject.optInt("name");
      sourceInfo.score = jSONObject.optLong("score");
      sourceInfo.posId = jSONObject.optString("posId");
   }

   @Override
   public JSONObject toJson(RewardCallbackInfo.SourceInfo sourceInfo, JSONObject jSONObject) {
      JSONObject json = jSONObject == null ? new JSONObject() : jSONObject;
      if (sourceInfo.name != 0) {
         JsonHelper.putValue(json, "name", sourceInfo.name);
      }
      if (sourceInfo.score != 0L) {
         JsonHelper.putValue(json, "score", sourceInfo.score);
      }
      if (sourceInfo.posId != null && !"".equals(sourceInfo.posId)) {
         JsonHelper.putValue(json, "posId", sourceInfo.posId);
      }
      return json;
   }
}
