/*
 * Builds and decodes the ad-free report call. createRequest supplies an AdFreeReportRequest, and
 * parseData turns the raw response text into an AdFreeReportResult. Each method first lets
 * PatchProxy return a value and uses it whenever it is not the PatchProxyResult.class marker.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdFreeReportNetworking extends Networking<CommonBaseRequest, BaseResultData> {
    @Override
    @NotNull
    public AdFreeReportRequest createRequest() {
        Object result = PatchProxy.apply(this, AdFreeReportNetworking.class, "1");
        return result != PatchProxyResult.class ? (AdFreeReportRequest) result : new AdFreeReportRequest();
    }

    @Override
    @NotNull
    public AdFreeReportResult parseData(@Nullable String responseString) throws JSONException {
        Object result = PatchProxy.applyOneRefs(responseString, this, AdFreeReportNetworking.class, "2");
        if (result != PatchProxyResult.class) {
            return (AdFreeReportResult) result;
        }
        AdFreeReportResult adFreeReportResult = new AdFreeReportResult();
        // new JSONObject throws JSONException when the text is not a JSON object, and the
        // exception leaves parseData before any result is returned.
        adFreeReportResult.parseJson(new JSONObject(responseString));
        return adFreeReportResult;
    }
}
