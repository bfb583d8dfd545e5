/*
 * Request that fetches the preference list, using the URL from ApiHost and the base request's
 * default body.
 */
package com.kwai.theater.component.mine.preference.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class PreferenceRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getPreferenceListUrl();
    }
}
