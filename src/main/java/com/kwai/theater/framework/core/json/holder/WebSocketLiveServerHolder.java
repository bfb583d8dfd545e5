/*
 * Maps WebSocketLiveServer's two string fields, serverGroupPath and enableWss, to and from JSON.
 * enableWss is kept as a string rather than a boolean, so the flag travels as text. Missing keys
 * and JSON nulls parse as "", and toJson writes each field only when it is non-empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.adLive.config.net.WebSocketLiveServer;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WebSocketLiveServerHolder implements IJsonParseHolder<WebSocketLiveServer> {
   public void parseJson(WebSocketLiveServer webSocketLiveServer, JSONObject jsonObject) {
      if (jsonObject != null) {
         webSocketLiveServer.serverGroupPath = jsonObject.optString("serverGroupPath");
         if (JSONObject.NULL.toString().equals(webSocketLiveServer.serverGroupPath)) {
            webSocketLiveServer.serverGroupPath = "";
         }

         // Read with optString, so a JSON boolean or number here arrives as its text form, e.g.
         // true becomes "true".
         webSocketLiveServer.enableWss = jsonObject.optString("enableWss");
         if (JSONObject.NULL.toString().equals(webSocketLiveServer.enableWss)) {
            webSocketLiveServer.enableWss = "";
         }
      }

   }

   public JSONObject toJson(WebSocketLiveServer webSocketLiveServer) {
      return toJson(webSocketLiveServer, (JSONObject)null);
   }

   public JSONObject toJson(WebSocketLiveServer webSocketLiveServer, JSONObject jsonObject) {
      if (jsonObject == null) {
         jsonObject = new JSONObject();
      }

      if (webSocketLiveServer.serverGroupPath != null && !webSocketLiveServer.serverGroupPath.equals("")) {
         JsonHelper.putValue(jsonObject, "serverGroupPath", webSocketLiveServer.serverGroupPath);
      }

      // An empty enableWss is left out, so parseJson on the output restores "".
      if (webSocketLiveServer.enableWss != null && !webSocketLiveServer.enableWss.equals("")) {
         JsonHelper.putValue(jsonObject, "enableWss", webSocketLiveServer.enableWss);
      }

      return jsonObject;
   }
}
