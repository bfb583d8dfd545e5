package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdMatrixInfo.MatrixTemplate to and from JSON, one key a field under the field's name;
 * toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class MatrixTemplateHolder implements IJsonParseHolder<AdMatrixInfo.MatrixTemplate> {
    @Override
    public void parseJson(AdMatrixInfo.MatrixTemplate matrixTemplate, JSONObject json) {
        if (json == null) {
            return;
        }
        matrixTemplate.templateId = json.optString("templateId");
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateId)) {
            matrixTemplate.templateId = "";
        }
        matrixTemplate.templateUrl = json.optString("templateUrl");
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateUrl)) {
            matrixTemplate.templateUrl = "";
        }
        matrixTemplate.templateVersion = json.optString("templateVersion");
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateVersion)) {
            matrixTemplate.templateVersion = "";
        }
        matrixTemplate.templateVersionCode = json.optInt("templateVersionCode");
        matrixTemplate.templateMd5 = json.optString("templateMd5");
        if (JSONObject.NULL.toString().equals(matrixTemplate.templateMd5)) {
            matrixTemplate.templateMd5 = "";
        }
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.MatrixTemplate matrixTemplate, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (matrixTemplate.templateId != null && !matrixTemplate.templateId.equals("")) {
            JsonHelper.putValue(json, "templateId", matrixTemplate.templateId);
        }
        if (matrixTemplate.templateUrl != null && !matrixTemplate.templateUrl.equals("")) {
            JsonHelper.putValue(json, "templateUrl", matrixTemplate.templateUrl);
        }
        if (matrixTemplate.templateVersion != null && !matrixTemplate.templateVersion.equals("")) {
            JsonHelper.putValue(json, "templateVersion", matrixTemplate.templateVersion);
        }
        if (matrixTemplate.templateVersionCode != 0) {
            JsonHelper.putValue(json, "templateVersionCode", matrixTemplate.templateVersionCode);
        }
        if (matrixTemplate.templateMd5 != null && !matrixTemplate.templateMd5.equals("")) {
            JsonHelper.putValue(json, "templateMd5", matrixTemplate.templateMd5);
        }
        return json;
    }
}
