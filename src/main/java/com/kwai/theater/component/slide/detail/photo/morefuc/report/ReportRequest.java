/*
 * Report request that puts the ReportParam in the body under "reportParam" and sends it to the URL
 * given by ApiHost.getTubeReport().
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.report;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class ReportRequest extends CommonBaseRequest {

    public ReportRequest(ReportParam reportParam) {
        putBody("reportParam", reportParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeReport();
    }
}
