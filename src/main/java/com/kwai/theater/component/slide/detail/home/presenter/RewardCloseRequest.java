/*
 * Request for the ad-free report; its only custom part is the URL, taken from
 * ApiHost.getAdFreeReport().
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public final class RewardCloseRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getAdFreeReport();
    }
}
