/*
 * Maps a TransactionsInfo to and from a JSONObject. Some JSON keys differ from the field names:
 * "serialId" feeds tubeId and "episodeCount" feeds buyCount, while the other keys match their
 * fields. Every call first offers PatchProxy the chance to supply the result. Without a patch,
 * parsing reads each key with an opt method and turns JSON nulls in string fields into "".
 * Serializing writes only non-default values, that is non-empty strings, non-zero numbers and true
 * flags. The one-argument toJson delegates with a null target so a fresh object is built.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TransactionsInfoHolder implements IJsonParseHolder<TransactionsInfo> {
   @Override
   public void parseJson(TransactionsInfo transactionsInfo, JSONObject jSONObject) {
      // A patch that handles the call, or a null JSON object, leaves every field unchanged.
      if (!PatchProxy.applyVoidTwoRefs(transactionsInfo, jSONObject, this, TransactionsInfoHolder.class, "1")) {
         if (jSONObject != null) {
            // The field tubeId is read from "serialId". toJson writes it back under the same key,
            // so both directions must change together.
            transactionsInfo.tubeId = jSONObject.optString("serialId");
            if (JSONObject.NULL.toString().equals(transactionsInfo.tubeId)) {
               transactionsInfo.tubeId = "";
            }

            transactionsInfo.name = jSONObject.optString("name");
            if (JSONObject.NULL.toString().equals(transactionsInfo.name)) {
               transactionsInfo.name = "";
            }

            // buyCount comes from "episodeCount". A missing key gives 0.
            transactionsInfo.buyCount = jSONObject.optInt("episodeCount");
            transactionsInfo.rechargeAmount = jSONObject.optLong("rechargeAmount");
            transactionsInfo.rechargeTime = jSONObject.optLong("rechargeTime");
            // optBoolean yields false for a missing key, matching toJson, which writes a flag only
            // when it is true.
            transactionsInfo.isHeader = jSONObject.optBoolean("isHeader");
            transactionsInfo.isFooter = jSONObject.optBoolean("isFooter");
            transactionsInfo.buyDate = jSONObject.optString("buyDate");
            // buyDate is kept as the raw string from the JSON, with a JSON null stored as "".
            if (JSONObject.NULL.toString().equals(transactionsInfo.buyDate)) {
               transactionsInfo.buyDate = "";
            }
         }
      }
   }

   @Override
   public JSONObject toJson(TransactionsInfo transactionsInfo, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(transactionsInfo, jSONObject, this, TransactionsInfoHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         // The caller's object, when given, receives the keys and is returned as is.
         if (jSONObject == null) {
            json = new JSONObject();
         }

         String stringValue = transactionsInfo.tubeId;
         // Null and "" are both skipped. After a round trip, a null tubeId comes back as "".
         if (stringValue != null && !stringValue.equals("")) {
            JsonHelper.putValue(json, "serialId", transactionsInfo.tubeId);
         }

         stringValue = transactionsInfo.name;
         if (stringValue != null && !stringValue.equals("")) {
            JsonHelper.putValue(json, "name", transactionsInfo.name);
         }

         int buyCount = transactionsInfo.buyCount;
         // A zero count is left out. Parsing then restores it to 0 through optInt.
         if (buyCount != 0) {
            JsonHelper.putValue(json, "episodeCount", buyCount);
         }

         long longValue = transactionsInfo.rechargeAmount;
         // rechargeAmount and rechargeTime use 0L as their unset value. For example,
         // rechargeAmount = 0 and rechargeTime = 5 write only "rechargeTime": 5.
         if (longValue != 0L) {
            JsonHelper.putValue(json, "rechargeAmount", longValue);
         }

         longValue = transactionsInfo.rechargeTime;
         if (longValue != 0L) {
            JsonHelper.putValue(json, "rechargeTime", longValue);
         }

         boolean flag = transactionsInfo.isHeader;
         // Only true is written, so a false header and a missing key read back the same.
         if (flag) {
            JsonHelper.putValue(json, "isHeader", flag);
         }

         flag = transactionsInfo.isFooter;
         if (flag) {
            JsonHelper.putValue(json, "isFooter", flag);
         }

         stringValue = transactionsInfo.buyDate;
         if (stringValue != null && !stringValue.equals("")) {
            JsonHelper.putValue(json, "buyDate", transactionsInfo.buyDate);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(TransactionsInfo transactionsInfo) {
      Object result = PatchProxy.applyOneRefs(transactionsInfo, this, TransactionsInfoHolder.class, "3");
      // When no patch applies, the null target makes the two-argument form allocate a new
      // JSONObject.
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(transactionsInfo, null);
   }
}
