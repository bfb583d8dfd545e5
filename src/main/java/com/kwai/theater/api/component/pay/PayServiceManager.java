package com.kwai.theater.api.component.pay;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.component.azeroth.InitParamsImpl;
import com.kwai.theater.api.service.HostServiceManager;
import com.velbeno.gateway.pay.api.PayManager;

/**
 * Hands the host's pay hooks (identity verification, phone binding for a withdraw) and the app's
 * common parameters to the pay gateway when the host services are set up.
 */
public class PayServiceManager {
    @InvokeBy(invokerClass = HostServiceManager.class, methodId = "initHostService")
    public static void setUp() {
        PayManager.getInstance().init(new InitParamsImpl().getCommonParams(),
                new PayVerifyConfigImpl(), new PayWithdrawConfigImpl());
    }
}
