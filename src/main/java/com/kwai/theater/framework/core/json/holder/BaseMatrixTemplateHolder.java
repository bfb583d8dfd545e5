/*
 * Maps the two fields of AdMatrixInfo.BaseMatrixTemplate, templateId and renderType, to the JSON
 * keys "templateId" and "renderType" and back. Reading turns a missing key into "" or 0 and a JSON
 * null templateId into "". Writing leaves out "" and 0, so a default survives a round trip as an
 * absent key. Each method lets PatchProxy take the call first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class BaseMatrixTemplateHolder implements IJsonParseHolder<AdMatrixInfo.BaseMatrixTemplate> {
  @Override
  public void parseJson(AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(baseMatrixTemplate, jsonObject, this, BaseMatrixTemplateHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    // optString gives a JSON null as the text "null", which is reset to "" below.
    baseMatrixTemplate.templateId = jsonObject.optString("templateId");
    if (JSONObject.NULL.toString().equals(baseMatrixTemplate.templateId)) {
      baseMatrixTemplate.templateId = "";
    }
    baseMatrixTemplate.renderType = jsonObject.optInt("renderType");
  }

  /**
   * Returns jsonObject, or a new one when null is passed. For example, renderType 0 with an empty
   * templateId written into a fresh object gives {}.
   */
  @Override
  public JSONObject toJson(AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(baseMatrixTemplate, jsonObject, this, BaseMatrixTemplateHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    if (baseMatrixTemplate.templateId != null && !baseMatrixTemplate.templateId.equals("")) {
      JsonHelper.putValue(jsonObject, "templateId", baseMatrixTemplate.templateId);
    }
    int renderType = baseMatrixTemplate.renderType;
    if (renderType != 0) {
      JsonHelper.putValue(jsonObject, "renderType", renderType);
    }
    return jsonObject;
  }

  /**
   * Always starts from a fresh object by passing null to the two-argument toJson.
   */
  @Override
  public JSONObject toJson(AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate) {
    Object result = PatchProxy.applyOneRefs(baseMatrixTemplate, this, BaseMatrixTemplateHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(baseMatrixTemplate, null);
  }
}
