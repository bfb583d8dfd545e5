/*
 * Records ReaderActivity in SDKProxy's component table as the class behind
 * ProxyFragmentActivity.ReaderActivityProxy. register is marked as invoked by SDKProxy's
 * initComponentProxyForInvoker.
 */
package com.kwai.theater.component.novel.read;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;

public class ReaderActivityInject {
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void register() {
        if (PatchProxy.applyVoid(null, ReaderActivityInject.class, "1")) {
            return;
        }
        SDKProxy.putComponentProxy(ProxyFragmentActivity.ReaderActivityProxy.class, ReaderActivity.class);
    }
}
