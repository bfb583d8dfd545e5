/*
 * Provides one IStartupStageComponent, asking ItfAdapterProxyCenter for it only on the first
 * instance() call that finds the field empty.
 */
package com.valreza.falcon.st.itf.adapter.proxy.utils;

import com.valreza.falcon.st.itf.adapter.intf.utils.IStartupStageComponent;
import com.valreza.falcon.st.itf.adapter.proxy.ItfAdapterProxyCenter;

public class StartupStageComponent {
    private StartupStageComponent() {
    }

    private static volatile IStartupStageComponent impl;

    public static IStartupStageComponent instance() {
        // After a non-null implementation is stored, this check bypasses the loader entirely.
        if (impl == null) {
            impl = ItfAdapterProxyCenter.loadInterfaceImplOnDemand(IStartupStageComponent.class);
        }
        return impl;
    }
}
