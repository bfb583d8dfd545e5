/*
 * Maps a JsHandlerJumpPage.JumpPageData to and from JSON. Fields and keys are paired under
 * different names: url under pageName, title under bundleId, pageName under componentName, showRn
 * under isKRNPage and params under param. Both methods use this same pairing, so a change on one
 * side must be mirrored on the other.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerJumpPage;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class KrnPageInfoJsonHolder implements JsonHolder<JsHandlerJumpPage.JumpPageData> {
    @Override
    public void parseFromJson(JsHandlerJumpPage.JumpPageData jumpPageData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The field named pageName is filled from componentName, not from the pageName key, which
        // feeds url instead.
        jumpPageData.url = jsonObject.optString("pageName");
        if (JSONObject.NULL.toString().equals(jumpPageData.url)) {
            jumpPageData.url = "";
        }
        jumpPageData.title = jsonObject.optString("bundleId");
        if (JSONObject.NULL.toString().equals(jumpPageData.title)) {
            jumpPageData.title = "";
        }
        jumpPageData.pageName = jsonObject.optString("componentName");
        if (JSONObject.NULL.toString().equals(jumpPageData.pageName)) {
            jumpPageData.pageName = "";
        }
        // optBoolean gives false when isKRNPage is absent, and false is also the case in which
        // toJson omits it.
        jumpPageData.showRn = jsonObject.optBoolean("isKRNPage");
        // param is read as text, so a nested object or array there is returned as its JSON string
        // form.
        jumpPageData.params = jsonObject.optString("param");
        if (JSONObject.NULL.toString().equals(jumpPageData.params)) {
            jumpPageData.params = "";
        }
    }

    @Override
    public JSONObject toJson(JsHandlerJumpPage.JumpPageData jumpPageData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (jumpPageData.url != null && !jumpPageData.url.equals("")) {
            JsonUtils.putString(jsonObject, "pageName", jumpPageData.url);
        }
        if (jumpPageData.title != null && !jumpPageData.title.equals("")) {
            JsonUtils.putString(jsonObject, "bundleId", jumpPageData.title);
        }
        if (jumpPageData.pageName != null && !jumpPageData.pageName.equals("")) {
            JsonUtils.putString(jsonObject, "componentName", jumpPageData.pageName);
        }
        if (jumpPageData.showRn) {
            JsonUtils.putBoolean(jsonObject, "isKRNPage", jumpPageData.showRn);
        }
        if (jumpPageData.params != null && !jumpPageData.params.equals("")) {
            JsonUtils.putString(jsonObject, "param", jumpPageData.params);
        }
        return jsonObject;
    }
}
