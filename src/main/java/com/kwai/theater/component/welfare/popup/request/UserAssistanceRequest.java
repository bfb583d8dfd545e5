/*
 * Builds the body for the user-assistance report call and supplies its endpoint. The constructor
 * nests the share text and a fixed one-element neoInfos array in one JSON object, which is stored
 * under inspireTaskReportParam through putBody. getUrl takes its address from ApiHost.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UserAssistanceRequest extends CommonBaseRequest {

    public UserAssistanceRequest(@NotNull String shareText) {
        // A null shareText throws NullPointerException here, before any part of the body is built.
        Intrinsics.checkNotNullParameter(shareText, "shareText");
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "shareText", shareText);

        // The array always holds exactly one entry, and its idempotentId is the string "0"
        // whatever the share text is.
        JSONObject neoOb = new JSONObject();
        JsonHelper.putValue(neoOb, "idempotentId", "0");
        JSONArray array = new JSONArray();
        array.put(neoOb);
        JsonHelper.putValue(jsonObject, "neoInfos", array);

        putBody("inspireTaskReportParam", jsonObject);
    }

    @NotNull
    @Override
    public String getUrl() {
        // Any result other than PatchProxyResult.class is returned as the URL in place of the
        // ApiHost lookup below.
        Object result = PatchProxy.apply(this, UserAssistanceRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String userAssistanceReport = ApiHost.getUserAssistanceReport();
        Intrinsics.checkNotNullExpressionValue(userAssistanceReport, "getUserAssistanceReport()");
        return userAssistanceReport;
    }
}
