/*
 * Request whose URL comes from ApiHost.getKsBindInfo(). AccountInfoPresenter.startBindQuery sends
 * it and parses the reply as EmptyResultData.
 */
package com.kwai.theater.component.mine.account.network;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class AccountRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getKsBindInfo();
    }
}
