/*
 * A request whose only override is its URL, taken from the preference-list address in ApiHost.
 */
package com.kwai.theater.component.mine.preference.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class PreferenceQueryRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getPreferenceListUrl();
    }
}
