/*
 * Builds the network request for banner ads: the constructor adds an optional tube parameter to
 * the body, and the URL comes from ApiHost.getBannerAd unless PatchProxy supplies one.
 */
package com.kwai.theater.component.feedAd.banner.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.utility.TextUtils;

public class AdBannerRequest extends CommonBaseRequest {
    public AdBannerRequest(String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, AdBannerRequest.class, "1")) {
            return;
        }
        // With an empty tube id the body carries no tubeParam key at all.
        if (!TextUtils.isEmpty(tubeId)) {
            putBody("tubeParam", TubeParam.obtain().setTubeId(tubeId));
        }
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, AdBannerRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getBannerAd();
    }
}
