/*
 * Network request that sends a ReportParam for a dislike action to the dislike report endpoint.
 * The constructor places the parameter in the request body under reportParam, and getUrl takes the
 * address from ApiHost.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class DislikeRequest extends CommonBaseRequest {
    public DislikeRequest(ReportParam reportParam) {
        if (PatchProxy.applyVoidOneRefs(reportParam, this, DislikeRequest.class, "1")) {
            return;
        }
        // The body key name reportParam is what the endpoint receives, so renaming it changes the
        // payload.
        putBody("reportParam", reportParam);
    }

    @Override
    public String getUrl() {
        // Any result other than the PatchProxyResult.class sentinel is returned as the URL instead
        // of the ApiHost value.
        Object result = PatchProxy.apply(this, DislikeRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return ApiHost.getDislikeReport();
    }
}
