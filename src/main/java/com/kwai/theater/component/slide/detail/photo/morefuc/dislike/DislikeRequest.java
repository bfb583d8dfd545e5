/*
 * Network request that places the given ReportParam in the body under the key reportParam and
 * sends it to the address from ApiHost.getDislikeReport().
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import com.kwai.theater.component.slide.detail.photo.morefuc.report.ReportParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class DislikeRequest extends CommonBaseRequest {

    public DislikeRequest(ReportParam reportParam) {
        putBody("reportParam", reportParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getDislikeReport();
    }
}
