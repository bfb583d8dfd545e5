/*
 * Converts a SlideLocalScene to and from JSON: a scene string, a nested SlideAdParam, an int jump
 * source and a list of tube id strings. fromJson rebuilds the nested param and the list on every
 * call. toJson omits the scene when it is empty and the jump source when it is zero, and hands the
 * nested model and the list to JsonUtils.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideLocalSceneHolder implements JsonHolder<SlideLocalScene> {
  @Override
  public void fromJson(SlideLocalScene slideLocalScene, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    slideLocalScene.mSlideScene = jSONObject.optString("mSlideScene");
    if (JSONObject.NULL.toString().equals(slideLocalScene.mSlideScene)) {
      slideLocalScene.mSlideScene = "";
    }
    // A fresh SlideAdParam is attached before parsing whether or not the key exists; when it is
    // absent, optJSONObject passes null to parseJson.
    SlideAdParam slideAdParam = new SlideAdParam();
    slideLocalScene.mSlideAdParam = slideAdParam;
    slideAdParam.parseJson(jSONObject.optJSONObject("mSlideAdParam"));
    slideLocalScene.jumpSource = jSONObject.optInt("jumpSource");
    // The list is replaced, not appended to, so a missing or non-array key leaves it empty.
    slideLocalScene.tubeIdsForNextTube = new ArrayList<>();
    JSONArray jSONArray = jSONObject.optJSONArray("tubeIdsForNextTube");
    if (jSONArray != null) {
      for (int i = 0; i < jSONArray.length(); i++) {
        // Every element must be a string; the cast throws ClassCastException for a number or a
        // JSON null.
        slideLocalScene.tubeIdsForNextTube.add((String) jSONArray.opt(i));
      }
    }
  }

  @Override
  public JSONObject toJson(SlideLocalScene slideLocalScene, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    String slideScene = slideLocalScene.mSlideScene;
    if (slideScene != null && !slideScene.equals("")) {
      JsonUtils.putString(jSONObject, "mSlideScene", slideLocalScene.mSlideScene);
    }
    SlideAdParam slideAdParam = slideLocalScene.mSlideAdParam;
    JsonUtils.putJsonModel(jSONObject, "mSlideAdParam", slideAdParam);
    int jumpSource = slideLocalScene.jumpSource;
    if (jumpSource != 0) {
      JsonUtils.putInt(jSONObject, "jumpSource", jumpSource);
    }
    JsonUtils.putList(jSONObject, "tubeIdsForNextTube", slideLocalScene.tubeIdsForNextTube);
    return jSONObject;
  }
}
