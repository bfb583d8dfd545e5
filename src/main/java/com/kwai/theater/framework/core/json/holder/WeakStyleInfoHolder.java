/*
 * Maps KwaiAdInfo.WeakStyleInfo to and from JSON with camelCase keys matching the field names.
 * Parsing turns a missing key or the text "null" into "" for the three strings and 0 for
 * changeStyleTime. toJson, into a given or new object, writes only non-empty strings and a
 * non-zero time.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WeakStyleInfoHolder implements IJsonParseHolder<KwaiAdInfo.WeakStyleInfo> {
   public void parseJson(KwaiAdInfo.WeakStyleInfo weakStyleInfo, JSONObject jsonObject) {
      if (jsonObject != null) {
         weakStyleInfo.iconUrl = jsonObject.optString("iconUrl");
         if (JSONObject.NULL.toString().equals(weakStyleInfo.iconUrl)) {
            weakStyleInfo.iconUrl = "";
         }

         weakStyleInfo.leftTitle = jsonObject.optString("leftTitle");
         if (JSONObject.NULL.toString().equals(weakStyleInfo.leftTitle)) {
            weakStyleInfo.leftTitle = "";
         }

         weakStyleInfo.rightTitle = jsonObject.optString("rightTitle");
         if (JSONObject.NULL.toString().equals(weakStyleInfo.rightTitle)) {
            weakStyleInfo.rightTitle = "";
         }

         // optLong gives 0 when changeStyleTime is absent or not a number, the value toJson omits.
         weakStyleInfo.changeStyleTime = jsonObject.optLong("changeStyleTime");
      }

   }

   public JSONObject toJson(KwaiAdInfo.WeakStyleInfo weakStyleInfo) {
      return toJson(weakStyleInfo, (JSONObject)null);
   }

   /**
    * With a null target a fresh object is built; passing one lets these keys be added to it, with
    * omitted fields leaving its existing entries untouched.
    */
   public JSONObject toJson(KwaiAdInfo.WeakStyleInfo weakStyleInfo, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }

      if (weakStyleInfo.iconUrl != null && !weakStyleInfo.iconUrl.equals("")) {
         JsonHelper.putValue(jsonObject, "iconUrl", weakStyleInfo.iconUrl);
      }

      if (weakStyleInfo.leftTitle != null && !weakStyleInfo.leftTitle.equals("")) {
         JsonHelper.putValue(jsonObject, "leftTitle", weakStyleInfo.leftTitle);
      }

      if (weakStyleInfo.rightTitle != null && !weakStyleInfo.rightTitle.equals("")) {
         JsonHelper.putValue(jsonObject, "rightTitle", weakStyleInfo.rightTitle);
      }

      // A 0 time is dropped, so a round trip through toJson and parseJson still ends at 0.
      if (weakStyleInfo.changeStyleTime != 0L) {
         JsonHelper.putValue(jsonObject, "changeStyleTime", weakStyleInfo.changeStyleTime);
      }

      return jsonObject;
   }
}
