/*
 * Request for the preference list; it overrides only the URL, the ApiHost preference list address,
 * and takes everything else from CommonBaseRequest.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class PreferenceRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getPreferenceListUrl();
    }
}
