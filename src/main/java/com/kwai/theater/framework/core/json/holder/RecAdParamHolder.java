package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps RecAdParam to and from JSON; a zero id or mix mode is left out and reads back as 0.
 */
public class RecAdParamHolder implements IJsonParseHolder<RecAdParam> {
   @Override
   public void parseJson(RecAdParam recAdParam, JSONObject jSONObject) {
      if (jSONObject == null) {
         return;
      }
      recAdParam.pageId = jSONObject.optLong("pageId");
      recAdParam.subPageId = jSONObject.optLong("subPageId");
      recAdParam.posId = jSONObject.optLong("posId");
      recAdParam.tubeAdMixMode = jSONObject.optInt("tubeAdMixMode");
   }

   @Override
   public JSONObject toJson(RecAdParam recAdParam, JSONObject jSONObject) {
      JSONObject json = jSONObject == null ? new JSONObject() : jSONObject;
      if (recAdParam.pageId != 0L) {
         JsonHelper.putValue(json, "pageId", recAdParam.pageId);
      }
      if (recAdParam.subPageId != 0L) {
         JsonHelper.putValue(json, "subPageId", recAdParam.subPageId);
      }
      if (recAdParam.posId != 0L) {
         JsonHelper.putValue(json, "posId", recAdParam.posId);
      }
      if (recAdParam.tubeAdMixMode != 0) {
         JsonHelper.putValue(json, "tubeAdMixMode", recAdParam.tubeAdMixMode);
      }
      return json;
   }
}
