/*
 * Maps a TubeAdParam to and from a JSONObject, covering mix mode, ad count, source and trace
 * strings, a callback string and task and page ids. PatchProxy is consulted first on each call.
 * Parsing uses opt reads with defaults and normalizes JSON nulls in string fields to "".
 * Serializing omits zero numbers and empty strings, except for adNum, which is always written
 * because its parse default is 1 rather than 0. The one-argument toJson passes a null target so a
 * new object is created.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeAdParamHolder implements IJsonParseHolder<TubeAdParam> {
   @Override
   public void parseJson(TubeAdParam tubeAdParam, JSONObject jSONObject) {
      // When a patch handles the call or the JSON object is null, every field keeps its value.
      if (!PatchProxy.applyVoidTwoRefs(tubeAdParam, jSONObject, this, TubeAdParamHolder.class, "1")) {
         if (jSONObject != null) {
            tubeAdParam.tubeAdMixMode = jSONObject.optInt("tubeAdMixMode");
            // A missing "adNum" defaults to 1: new Integer("1") is unboxed to the int fallback. An
            // explicit 0 in the JSON is kept as 0.
            tubeAdParam.adNum = jSONObject.optInt("adNum", new Integer("1"));
            tubeAdParam.inspireAdSource = jSONObject.optString("inspireAdSource");
            if (JSONObject.NULL.toString().equals(tubeAdParam.inspireAdSource)) {
               tubeAdParam.inspireAdSource = "";
            }

            tubeAdParam.traceRequestId = jSONObject.optString("traceRequestId");
            if (JSONObject.NULL.toString().equals(tubeAdParam.traceRequestId)) {
               tubeAdParam.traceRequestId = "";
            }

            // A missing taskId reads as 0L, which toJson treats as unset and omits.
            tubeAdParam.taskId = jSONObject.optLong("taskId");
            tubeAdParam.adCallBack = jSONObject.optString("adCallBack");
            if (JSONObject.NULL.toString().equals(tubeAdParam.adCallBack)) {
               tubeAdParam.adCallBack = "";
            }

            tubeAdParam.pageId = jSONObject.optLong("pageId");
            tubeAdParam.subPageId = jSONObject.optLong("subPageId");
            // pageId, subPageId and posId all default to 0L when absent.
            tubeAdParam.posId = jSONObject.optLong("posId");
         }
      }
   }

   @Override
   public JSONObject toJson(TubeAdParam tubeAdParam, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(tubeAdParam, jSONObject, this, TubeAdParamHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         if (jSONObject == null) {
            json = new JSONObject();
         }

         int tubeAdMixMode = tubeAdParam.tubeAdMixMode;
         // A mix mode of 0 is not written. Parsing restores it to 0 through optInt.
         if (tubeAdMixMode != 0) {
            JsonHelper.putValue(json, "tubeAdMixMode", tubeAdMixMode);
         }

         // adNum is written with no zero check. Were it skipped, adNum = 0 would parse back as 1
         // through the default above, so writing 0 explicitly keeps the round trip exact.
         JsonHelper.putValue(json, "adNum", tubeAdParam.adNum);
         String stringValue = tubeAdParam.inspireAdSource;
         if (stringValue != null && !stringValue.equals("")) {
            JsonHelper.putValue(json, "inspireAdSource", tubeAdParam.inspireAdSource);
         }

         stringValue = tubeAdParam.traceRequestId;
         if (stringValue != null && !stringValue.equals("")) {
            JsonHelper.putValue(json, "traceRequestId", tubeAdParam.traceRequestId);
         }

         // Zero ids are left out. For example, taskId = 0 and pageId = 7 produce only "pageId": 7
         // among these keys.
         long longValue = tubeAdParam.taskId;
         if (longValue != 0L) {
            JsonHelper.putValue(json, "taskId", longValue);
         }

         stringValue = tubeAdParam.adCallBack;
         // A null or empty callback string is omitted and reads back as "".
         if (stringValue != null && !stringValue.equals("")) {
            JsonHelper.putValue(json, "adCallBack", tubeAdParam.adCallBack);
         }

         longValue = tubeAdParam.pageId;
         if (longValue != 0L) {
            JsonHelper.putValue(json, "pageId", longValue);
         }

         longValue = tubeAdParam.subPageId;
         if (longValue != 0L) {
            JsonHelper.putValue(json, "subPageId", longValue);
         }

         longValue = tubeAdParam.posId;
         if (longValue != 0L) {
            JsonHelper.putValue(json, "posId", longValue);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(TubeAdParam tubeAdParam) {
      Object result = PatchProxy.applyOneRefs(tubeAdParam, this, TubeAdParamHolder.class, "3");
      // Without a patch, the call delegates to the two-argument form with null, which builds a
      // fresh JSONObject.
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(tubeAdParam, null);
   }
}
