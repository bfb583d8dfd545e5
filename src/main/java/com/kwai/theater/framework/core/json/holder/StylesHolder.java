/*
 * Builds the template list of an AdMatrixInfo.Styles from a JSON "templates" array and writes that
 * list back out. Each array entry is handed to a new MatrixTemplate's own parseJson, so the
 * per-template fields are handled there, not here. toJson passes the whole list to JsonHelper
 * under "templates" with no default-value check.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StylesHolder implements IJsonParseHolder<AdMatrixInfo.Styles> {
  public void parseJson(AdMatrixInfo.Styles styles, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(styles, object, this, StylesHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    // The list is replaced before reading, so after a parse with a non-null object it is never
    // null, and it is empty when "templates" is missing or not an array.
    styles.templateList = new ArrayList();
    JSONArray templates = object.optJSONArray("templates");
    if (templates != null) {
      for (int i = 0; i < templates.length(); i++) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = new AdMatrixInfo.MatrixTemplate();
        // optJSONObject returns null for an entry that is not an object, and that null is passed
        // on as is; entries keep the array's order.
        matrixTemplate.parseJson(templates.optJSONObject(i));
        styles.templateList.add(matrixTemplate);
      }
    }
  }

  public JSONObject toJson(AdMatrixInfo.Styles styles, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(styles, object, this, StylesHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    JsonHelper.putValue(result, "templates", styles.templateList);
    return result;
  }

  public JSONObject toJson(AdMatrixInfo.Styles styles) {
    Object patchResult = PatchProxy.applyOneRefs(styles, this, StylesHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(styles, null);
  }
}
