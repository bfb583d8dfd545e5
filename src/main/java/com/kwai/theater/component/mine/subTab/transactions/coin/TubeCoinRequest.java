/*
 * Describes the coin-balance request: its URL comes from ApiHost.getTubeCoinPage, encryptDisable
 * always reports true, and the base header building is used unchanged.
 */
package com.kwai.theater.component.mine.subTab.transactions.coin;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeCoinRequest extends CommonBaseRequest {

    @Override
    public boolean encryptDisable() {
        // Constant true for every instance, so this request opts out of whatever the base class
        // ties to encryptDisable.
        return true;
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TubeCoinRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getTubeCoinPage();
    }

    @Override
    public void buildBaseHeader() {
        if (PatchProxy.applyVoid(this, TubeCoinRequest.class, "2")) {
            return;
        }
        super.buildBaseHeader();
    }
}
