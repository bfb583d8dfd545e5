package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.TKJumpPage;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps TKJumpPage.JumpPageInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class JumpPageInfoHolder implements IJsonParseHolder<TKJumpPage.JumpPageInfo> {
    @Override
    public void parseJson(TKJumpPage.JumpPageInfo jumpPageInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        jumpPageInfo.isKRNPage = json.optBoolean("isKRNPage");
        jumpPageInfo.bundleId = json.optString("bundleId");
        if (JSONObject.NULL.toString().equals(jumpPageInfo.bundleId)) {
            jumpPageInfo.bundleId = "";
        }
        jumpPageInfo.componentName = json.optString("componentName");
        if (JSONObject.NULL.toString().equals(jumpPageInfo.componentName)) {
            jumpPageInfo.componentName = "";
        }
        jumpPageInfo.param = json.optString("param");
        if (JSONObject.NULL.toString().equals(jumpPageInfo.param)) {
            jumpPageInfo.param = "";
        }
        jumpPageInfo.pageName = json.optString("pageName");
        if (JSONObject.NULL.toString().equals(jumpPageInfo.pageName)) {
            jumpPageInfo.pageName = "";
        }
    }

    @Override
    public JSONObject toJson(TKJumpPage.JumpPageInfo jumpPageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (jumpPageInfo.isKRNPage) {
            JsonHelper.putValue(json, "isKRNPage", jumpPageInfo.isKRNPage);
        }
        if (jumpPageInfo.bundleId != null && !jumpPageInfo.bundleId.equals("")) {
            JsonHelper.putValue(json, "bundleId", jumpPageInfo.bundleId);
        }
        if (jumpPageInfo.componentName != null && !jumpPageInfo.componentName.equals("")) {
            JsonHelper.putValue(json, "componentName", jumpPageInfo.componentName);
        }
        if (jumpPageInfo.param != null && !jumpPageInfo.param.equals("")) {
            JsonHelper.putValue(json, "param", jumpPageInfo.param);
        }
        if (jumpPageInfo.pageName != null && !jumpPageInfo.pageName.equals("")) {
            JsonHelper.putValue(json, "pageName", jumpPageInfo.pageName);
        }
        return json;
    }
}
