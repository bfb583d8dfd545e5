/*
 * Copies the single h5Data string of GetDataHandler.WebCardData to and from JSON, reading a
 * missing key or the text "null" as "" and writing the key only when the string is non-empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.web.webview.bridge.GetDataHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WebCardDataHolder implements IJsonParseHolder<GetDataHandler.WebCardData> {
   public void parseJson(GetDataHandler.WebCardData webCardData, JSONObject jsonObject) {
      if (jsonObject != null) {
         webCardData.h5Data = jsonObject.optString("h5Data");
         // Normalises a JSON null, which optString returns as the text "null", to "".
         if (JSONObject.NULL.toString().equals(webCardData.h5Data)) {
            webCardData.h5Data = "";
         }
      }

   }

   public JSONObject toJson(GetDataHandler.WebCardData webCardData) {
      return toJson(webCardData, (JSONObject)null);
   }

   public JSONObject toJson(GetDataHandler.WebCardData webCardData, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }

      // An empty h5Data writes nothing, so toJson on a default object returns {} or the passed
      // object unchanged.
      if (webCardData.h5Data != null && !webCardData.h5Data.equals("")) {
         JsonHelper.putValue(jsonObject, "h5Data", webCardData.h5Data);
      }

      return jsonObject;
   }
}
