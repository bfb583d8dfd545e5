/*
 * Describes the mine page request: its body parameters are filled once, at construction, and
 * getUrl takes the endpoint from ApiHost.
 */
package com.kwai.theater.component.mine.page.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.MerchantParam;
import com.kwai.theater.framework.core.model.MsgParam;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class MineRequest extends CommonBaseRequest {
    public MineRequest() {
        if (PatchProxy.applyVoid(this, MineRequest.class, "1")) {
            return;
        }
        // The read time comes from KvUtils. The merchant flag is asked of the web component when
        // the request is built, not when it is sent.
        putBody("msgParam", MsgParam.obtain().setLastReadTime(KvUtils.readSysMsgClickTime()));
        putBody("merchantParam", MerchantParam.obtain().setSupportMerchant(
                ComponentsManager.get(WebComponent.class).supportAdTransactionLoop()));
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, MineRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getMinePage();
    }
}
