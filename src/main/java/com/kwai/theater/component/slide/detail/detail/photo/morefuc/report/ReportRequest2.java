/*
 * Network request that sends one ReportParams under the reportParam key to the address that
 * ApiHost.getTubeReport returns.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class ReportRequest2 extends BaseRequest {
    public ReportRequest2(ReportParams reportParams) {
        addParam("reportParam", reportParams);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeReport();
    }
}
