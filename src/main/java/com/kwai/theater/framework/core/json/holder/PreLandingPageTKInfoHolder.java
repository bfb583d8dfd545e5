/*
 * Reads and writes the single preLandingPageShowType integer of an
 * AdMatrixInfo.PreLandingPageTKInfo under the key of the same name, with PatchProxy given the
 * first chance at each call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PreLandingPageTKInfoHolder
    implements IJsonParseHolder<AdMatrixInfo.PreLandingPageTKInfo> {
  public void parseJson(
      AdMatrixInfo.PreLandingPageTKInfo preLandingPageTKInfo, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(
        preLandingPageTKInfo, jsonObject, this, PreLandingPageTKInfoHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    // The fallback is 1, not 0: a missing key or a value optInt cannot coerce gives 1, so {}
    // parses to preLandingPageShowType 1.
    preLandingPageTKInfo.preLandingPageShowType =
        jsonObject.optInt(
            "preLandingPageShowType",
            new Integer("1").intValue());
  }

  public JSONObject toJson(
      AdMatrixInfo.PreLandingPageTKInfo preLandingPageTKInfo, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(
            preLandingPageTKInfo, jsonObject, this, PreLandingPageTKInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Written with no default check, unlike the other holders, so every output carries the key;
    // parsing {} and writing back gives {"preLandingPageShowType":1}.
    JsonHelper.putValue(
        jsonObject, "preLandingPageShowType", preLandingPageTKInfo.preLandingPageShowType);
    return jsonObject;
  }

  public JSONObject toJson(AdMatrixInfo.PreLandingPageTKInfo preLandingPageTKInfo) {
    Object result =
        PatchProxy.applyOneRefs(preLandingPageTKInfo, this, PreLandingPageTKInfoHolder.class, "3");
    // Without a patch result, a null target makes the two-argument form build a new object.
    return result != PatchProxyResult.class
        ? (JSONObject) result
        : toJson(preLandingPageTKInfo, null);
  }
}
