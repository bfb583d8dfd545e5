/*
 * Converts a ThreadPoolPerfMonitorConfig to and from a JSONObject using the keys rate_reciprocal,
 * threshold and interval. Each method first hands its arguments to PatchProxy and uses a patched
 * outcome when one comes back; otherwise it runs the plain field mapping. The one-argument toJson
 * delegates to the two-argument form with a null target, which then allocates a fresh object.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.threads.ThreadPoolPerfMonitorConfig;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ThreadPoolPerfMonitorConfigHolder implements IJsonParseHolder<ThreadPoolPerfMonitorConfig> {
   @Override
   public void parseJson(ThreadPoolPerfMonitorConfig threadPoolPerfMonitorConfig, JSONObject jSONObject) {
      // A true result means a patch already handled the call, so the config is not touched here. A
      // null JSON object also leaves every field as it was.
      if (!PatchProxy.applyVoidTwoRefs(threadPoolPerfMonitorConfig, jSONObject, this, ThreadPoolPerfMonitorConfigHolder.class, "1")) {
         if (jSONObject != null) {
            // Missing keys read as 0 through optInt and optLong. toJson omits zero values, so a
            // zero survives a round trip as an absent key.
            threadPoolPerfMonitorConfig.rateReciprocal = jSONObject.optInt("rate_reciprocal");
            threadPoolPerfMonitorConfig.threshold = jSONObject.optInt("threshold");
            threadPoolPerfMonitorConfig.interval = jSONObject.optLong("interval");
         }
      }
   }

   @Override
   public JSONObject toJson(ThreadPoolPerfMonitorConfig threadPoolPerfMonitorConfig, JSONObject jSONObject) {
      Object result = PatchProxy.applyTwoRefs(threadPoolPerfMonitorConfig, jSONObject, this, ThreadPoolPerfMonitorConfigHolder.class, "2");
      // PatchProxyResult.class is the sentinel for "no patch". Any other value is the patched
      // return value and is cast straight to JSONObject.
      if (result != PatchProxyResult.class) {
         return (JSONObject)result;
      } else {
         JSONObject json = jSONObject;
         if (jSONObject == null) {
            json = new JSONObject();
         }

         int intValue = threadPoolPerfMonitorConfig.rateReciprocal;
         if (intValue != 0) {
            JsonHelper.putValue(json, "rate_reciprocal", intValue);
         }

         intValue = threadPoolPerfMonitorConfig.threshold;
         if (intValue != 0) {
            JsonHelper.putValue(json, "threshold", intValue);
         }

         long interval = threadPoolPerfMonitorConfig.interval;
         if (interval != 0L) {
            JsonHelper.putValue(json, "interval", interval);
         }

         return json;
      }
   }

   @Override
   public JSONObject toJson(ThreadPoolPerfMonitorConfig threadPoolPerfMonitorConfig) {
      Object result = PatchProxy.applyOneRefs(threadPoolPerfMonitorConfig, this, ThreadPoolPerfMonitorConfigHolder.class, "3");
      return result != PatchProxyResult.class ? (JSONObject)result : this.toJson(threadPoolPerfMonitorConfig, null);
   }
}
