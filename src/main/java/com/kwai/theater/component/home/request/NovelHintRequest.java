/*
 * Request whose url comes from ApiHost.getNovelHomeTips; everything else is inherited from
 * CommonBaseRequest.
 */
package com.kwai.theater.component.home.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NovelHintRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getNovelHomeTips();
    }
}
