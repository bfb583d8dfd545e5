/*
 * Request whose URL is ApiHost.getOAIDReport(); OAIDHelper.reportOAID sends it at most once after
 * the first non-empty OAID.
 */
package com.kwai.theater.component.base.oaid;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class OAIDReportRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, OAIDReportRequest.class, "1");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getOAIDReport();
    }
}
