/*
 * Builds the body for the reward ad request. An "adParam" entry is always added, carrying the
 * position id, trace request id and task id. A "tubeParam" entry is added only when a tube id is
 * present. The URL comes from ApiHost.
 */
package com.kwai.theater.component.reward.kwai.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.network.model.KwaiAdRequestParam;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.utility.TextUtils;

public class KwaiAdRequest extends CommonBaseRequest {
    public KwaiAdRequest(KwaiAdRequestParam kwaiAdRequestParam) {
        if (PatchProxy.applyVoidOneRefs(kwaiAdRequestParam, this, KwaiAdRequest.class, "1")) {
            return;
        }
        // The numeric position id is sent as a string, so posId 123 becomes "123".
        putBody("adParam", TubeAdParam.obtain().setInspireAdSource(String.valueOf(kwaiAdRequestParam.posId)).setTraceRequestId(kwaiAdRequestParam.traceRequestId).setTaskId(kwaiAdRequestParam.taskId));
        // With an empty tube id, the whole tubeParam entry is left out of the body.
        if (!TextUtils.isEmpty(kwaiAdRequestParam.tubeId)) {
            putBody("tubeParam", TubeParam.obtain().setTubeId(kwaiAdRequestParam.tubeId));
        }
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, KwaiAdRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getKwaiRewardAdRequest();
    }
}
