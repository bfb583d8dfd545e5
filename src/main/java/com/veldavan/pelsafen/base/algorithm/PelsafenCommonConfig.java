/*
 * Builds the JSON string kept in extraConfig from an optional upload entry, the session's client
 * extension parameters and a fixed canContinueDetectAction flag.
 */
package com.veldavan.pelsafen.base.algorithm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.Upload;
import com.veldavan.face.log.RecordService;

import java.util.Map;

import app.face.sdk.VerifySession;

public class PelsafenCommonConfig {
   public int logLevel = 0;
   public int productCode = 0;
   public long useXNN = 0L;
   public String extraConfig = "{}";

   public void parseConfig(Map<String, Object> map) {
      JSONObject config = new JSONObject();

      try {
         if (map != null && map.containsKey("upload")) {
            Object upload = map.get("upload");
            // captureConfig goes in on its own and is removed from the blob copy so it is not sent
            // twice; an upload of another type adds neither key.
            if (upload instanceof Upload) {
               if (((Upload)upload).captureConfig != null) {
                  config.put("captureConfig", ((Upload)upload).captureConfig);
               }

               JSONObject blobConfig = (JSONObject)JSON.toJSON(upload);
               blobConfig.remove("captureConfig");
               config.put("blobConfig", blobConfig);
            }
         }

         config.put("wlclientcfg", VerifySession.getInstance().getClientConfig().clientExtParams);
      } catch (Throwable e) {
         RecordService.getInstance().recordException(e);
      }

      config.put("canContinueDetectAction", false);
      this.extraConfig = config.toJSONString();
   }
}
