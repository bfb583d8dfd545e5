/*
 * Maps the one windowFocusEvent string of
 * WebCardRegisterFocusListenerHandler.WebCardWindowFocusEvent to and from JSON. parseJson sets it
 * to "" when the key is missing or holds null, and toJson adds it to the given or a new object
 * only when non-empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterFocusListenerHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WebCardWindowFocusEventHolder implements IJsonParseHolder<WebCardRegisterFocusListenerHandler.WebCardWindowFocusEvent> {
   public void parseJson(WebCardRegisterFocusListenerHandler.WebCardWindowFocusEvent webCardWindowFocusEvent, JSONObject jsonObject) {
      // With a null object the event keeps its current windowFocusEvent value.
      if (jsonObject != null) {
         webCardWindowFocusEvent.windowFocusEvent = jsonObject.optString("windowFocusEvent");
         if (JSONObject.NULL.toString().equals(webCardWindowFocusEvent.windowFocusEvent)) {
            webCardWindowFocusEvent.windowFocusEvent = "";
         }
      }

   }

   public JSONObject toJson(WebCardRegisterFocusListenerHandler.WebCardWindowFocusEvent webCardWindowFocusEvent) {
      return toJson(webCardWindowFocusEvent, (JSONObject)null);
   }

   /**
    * The one-argument toJson passes null here, which makes this build a new JSONObject.
    */
   public JSONObject toJson(WebCardRegisterFocusListenerHandler.WebCardWindowFocusEvent webCardWindowFocusEvent, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }

      // Null and "" are both omitted, so an absent key in the output means no event string.
      if (webCardWindowFocusEvent.windowFocusEvent != null && !webCardWindowFocusEvent.windowFocusEvent.equals("")) {
         JsonHelper.putValue(jsonObject, "windowFocusEvent", webCardWindowFocusEvent.windowFocusEvent);
      }

      return jsonObject;
   }
}
