/*
 * Network request for treasure-box info. It adds nothing to the body itself and differs from its
 * base only in the URL it returns.
 */
package com.kwai.theater.component.welfare.treasureBox;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import support.NullChecks;

import org.jetbrains.annotations.NotNull;

public final class TreasureBoxRequest extends CommonBaseRequest {

    @NotNull
    @Override
    public String getUrl() {
        Object apply = PatchProxy.apply(this, TreasureBoxRequest.class, "1");
        if (apply != PatchProxyResult.class) return (String) apply;
        String treasureBoxInfo = ApiHost.getTreasureBoxInfo();
        // Checks the ApiHost value against null before returning it, to honour the @NotNull
        // contract of getUrl.
        NullChecks.checkNotNullValue(treasureBoxInfo, "getTreasureBoxInfo()");
        return treasureBoxInfo;
    }
}
