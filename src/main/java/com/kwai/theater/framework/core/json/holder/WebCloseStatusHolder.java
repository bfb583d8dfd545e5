/*
 * Converts WebCloseStatus, a boolean interactSuccess and an int closeType, to and from JSON;
 * missing keys parse as false and 0, and toJson writes only true and non-zero values.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.model.WebCloseStatus;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WebCloseStatusHolder implements IJsonParseHolder<WebCloseStatus> {
   public void parseJson(WebCloseStatus webCloseStatus, JSONObject jsonObject) {
      if (jsonObject != null) {
         // optBoolean also gives false when the value is neither a boolean nor a "true"/"false"
         // string.
         webCloseStatus.interactSuccess = jsonObject.optBoolean("interactSuccess");
         webCloseStatus.closeType = jsonObject.optInt("closeType");
      }

   }

   public JSONObject toJson(WebCloseStatus webCloseStatus) {
      return toJson(webCloseStatus, (JSONObject)null);
   }

   public JSONObject toJson(WebCloseStatus webCloseStatus, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }

      // false is never written, so an output without interactSuccess reads back as false.
      if (webCloseStatus.interactSuccess) {
         JsonHelper.putValue(jsonObject, "interactSuccess", webCloseStatus.interactSuccess);
      }

      if (webCloseStatus.closeType != 0) {
         JsonHelper.putValue(jsonObject, "closeType", webCloseStatus.closeType);
      }

      return jsonObject;
   }
}
