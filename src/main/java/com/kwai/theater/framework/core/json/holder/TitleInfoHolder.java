/*
 * Maps a TitleInfo's fontSize, text, fontColor and bgImg fields to JSONObject keys of the same
 * names and back, giving PatchProxy the first chance to handle each call. Parsing turns JSON nulls
 * into empty strings. Serializing skips zero and empty values, so both directions treat 0 and ""
 * as the unset state.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TitleInfoHolder implements IJsonParseHolder<TitleInfo> {
   @Override
   public void parseJson(TitleInfo titleInfo, JSONObject jSONObject) {
      if (!PatchProxy.applyVoidTwoRefs(titleInfo, jSONObject, this, TitleInfoHolder.class, "1")) {
         if (jSONObject != null) {
            titleInfo.fontSize = jSONObject.optInt("fontSize");
            titleInfo.text = jSONObject.optString("text");
            // For a JSON null, optString yields the four-letter text "null", and this check turns
            // it into "". A genuine string "null" is cleared as well.
            if (JSONObject.NULL.toString().equals(titleInfo.text)) {
               titleInfo.text = "";
            }

            titleInfo.fontColor = jSONObject.optString("fontColor");
            if (JSONObject.NULL.toString().equals(titleInfo.fontColor)) {
               titleInfo.fontColor = "";
            }

            titleInfo.bgImg = jSONObject.optString("bgImg");
            if (JSONObject.NULL.toString().equals(titleInfo.bgImg)) {
               titleInfo.bgImg = "";
            }
         }
      }
   }

   @Override
   public JSONObject toJson(TitleInfo titleInfo, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(titleInfo, jSONObject, this, TitleInfoHolder.class, "2");
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         // When the caller passes an object, the keys are added to that same instance and it is
         // returned. Keys skipped below keep whatever the object already held.
         if (jSONObject == null) {
            json = new JSONObject();
         }

         int fontSize = titleInfo.fontSize;
         if (fontSize != 0) {
            JsonHelper.putValue(json, "fontSize", fontSize);
         }

         String value = titleInfo.text;
         // Null and "" are both left out. Parsing a missing key gives "", so a null field comes
         // back as an empty string after a round trip.
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "text", titleInfo.text);
         }

         value = titleInfo.fontColor;
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "fontColor", titleInfo.fontColor);
         }

         value = titleInfo.bgImg;
         if (value != null && !value.equals("")) {
            JsonHelper.putValue(json, "bgImg", titleInfo.bgImg);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(TitleInfo titleInfo) {
      Object result = PatchProxy.applyOneRefs(titleInfo, this, TitleInfoHolder.class, "3");
      // A null target makes the two-argument form build a new JSONObject.
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(titleInfo, null);
   }
}
