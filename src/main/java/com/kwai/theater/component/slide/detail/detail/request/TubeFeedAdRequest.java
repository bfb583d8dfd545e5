/*
 * Builds the request for a tube's feed ads. The tube parameters and the ad parameters go into the
 * body under tubeParam and adParam, and the URL comes from ApiHost.getTubeFeedAd. In development
 * builds pointed at the staging API, the request sends a trace-context header naming the ad_test
 * lane in place of the standard base headers.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.BuildConfig;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class TubeFeedAdRequest extends CommonBaseRequest {
    public TubeFeedAdRequest(TubeParam tubeParam, TubeAdParam tubeAdParam) {
        if (PatchProxy.applyVoidTwoRefs(tubeParam, tubeAdParam, this, TubeFeedAdRequest.class, "1")) {
            return;
        }
        putBody("tubeParam", tubeParam);
        putBody("adParam", tubeAdParam);
    }

    @Override
    public void buildBaseHeader() {
        if (PatchProxy.applyVoid(this, TubeFeedAdRequest.class, "3")) {
            return;
        }
        // Returning here skips super.buildBaseHeader, so in this case trace-context is the only
        // header this method adds.
        if (BuildConfig.isDevelopEnable && "STAGING".equals(AppEnv.getApiType())) {
            JSONObject traceContext = new JSONObject();
            JsonHelper.putValue(traceContext, "laneId", "ad_test");
            addHeader("trace-context", traceContext.toString());
            return;
        }
        super.buildBaseHeader();
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TubeFeedAdRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getTubeFeedAd();
    }
}
