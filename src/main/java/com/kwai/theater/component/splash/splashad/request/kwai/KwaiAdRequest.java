/*
 * A network request whose endpoint is the splash ad URL from ApiHost; all other behaviour comes
 * from CommonBaseRequest.
 */
package com.kwai.theater.component.splash.splashad.request.kwai;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class KwaiAdRequest extends CommonBaseRequest {

    @Override
    public String getUrl() {
        return ApiHost.getKwaiSplashAdRequest();
    }
}
