package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BackPressedListenerHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps BackPressedData, the back-press event a TK card's listener receives, a single string field.
 */
public class BackPressedDataHolder implements IJsonParseHolder<BackPressedListenerHandler.BackPressedData> {
   public void parseJson(BackPressedListenerHandler.BackPressedData backPressedData, JSONObject jsonObject) {
      if (jsonObject != null) {
         backPressedData.action = jsonObject.optString("action");
         if (JSONObject.NULL.toString().equals(backPressedData.action)) {
            backPressedData.action = "";
         }
      }
   }

   public JSONObject toJson(BackPressedListenerHandler.BackPressedData backPressedData) {
      return toJson(backPressedData, (JSONObject) null);
   }

   public JSONObject toJson(BackPressedListenerHandler.BackPressedData backPressedData, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }
      if (backPressedData.action != null && !backPressedData.action.equals("")) {
         JsonHelper.putValue(jsonObject, "action", backPressedData.action);
      }
      return jsonObject;
   }
}
