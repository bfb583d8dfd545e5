/*
 * Points the ad-free report at the URL from ApiHost.getAdFreeReport(), unless PatchProxy supplies
 * a different string first.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public final class AdFreeReportRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, AdFreeReportRequest.class, "1");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getAdFreeReport();
    }
}
