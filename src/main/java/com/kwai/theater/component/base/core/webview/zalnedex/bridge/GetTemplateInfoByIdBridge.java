/*
 * Looks up a stored matrix template using the "templateId" in the request JSON. The template text
 * from AdMatrixHelper is parsed into an AdMatrixInfo.MatrixTemplate and returned to the page.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.response.helper.AdMatrixHelper;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;

import org.json.JSONObject;

public class GetTemplateInfoByIdBridge implements JsBridgeHandler {

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        // A cheap substring test rejects empty input, and payloads that cannot contain the key,
        // before any JSON parsing. These calls get no reply.
        if (TextUtils.isEmpty(data) || !data.contains("templateId")) {
            return;
        }

        try {
            JSONObject object = new JSONObject(data);
            String templateId = "";
            if (object.has("templateId")) {
                templateId = object.optString("templateId");
            }

            JsonModel matrixTemplate = new AdMatrixInfo.MatrixTemplate();
            String templateJson = AdMatrixHelper.getTemplateJson(templateId);
            // A malformed request, template text that is not valid JSON, or any other throw lands
            // in the silent catch, so the page gets no reply.
            matrixTemplate.parseJson(new JSONObject(templateJson));
            jsBridgeCallback.sendResult(matrixTemplate);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "getTemplateInfoById";
    }
}
