package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps SceneImpl to and from JSON; posId is always written, a zero adStyle is left out.
 */
public class SceneImplHolder implements IJsonParseHolder<SceneImpl> {
   @Override
   public void parseJson(SceneImpl scene, JSONObject jSONObject) {
      if (jSONObject == null) {
         return;
      }
      scene.posId = jSONObject.optLong("posId");
      scene.adStyle = jSONObject.optInt("adStyle");
   }

   @Override
   public JSONObject toJson(SceneImpl scene, JSONObject jSONObject) {
      JSONObject json = jSONObject == null ? new JSONObject() : jSONObject;
      JsonHelper.putValue(json, "posId", scene.posId);
      if (scene.adStyle != 0) {
         JsonHelper.putValue(json, "adStyle", scene.adStyle);
      }
      return json;
   }
}
