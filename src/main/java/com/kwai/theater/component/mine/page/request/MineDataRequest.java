/*
 * Describes the mine page data request. Its URL comes from ApiHost, and its constructor adds two
 * parameters: a message timestamp from AppUtils and a flag telling whether the web component
 * currently reports an open web page.
 */
package com.kwai.theater.component.mine.page.request;

import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.FlagParams;
import com.kwai.theater.framework.core.model.TimestampParams;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class MineDataRequest extends BaseRequest {
    public MineDataRequest() {
        putParam("msgParam", TimestampParams.create().setTimestamp(AppUtils.getMsgTimestamp()));
        putParam("merchantParam", FlagParams.create().setEnabled(ComponentManager.getComponent(WebApi.class).isWebPageOpen()));
    }

    @Override
    public String getUrl() {
        return ApiHost.getMinePage();
    }
}
