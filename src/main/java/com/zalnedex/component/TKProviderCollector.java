/*
 * Supplies the framework's provider collector with a fresh list holding a single ConnectionWaiter,
 * unless the PatchProxy hook returns its own list first.
 */
package com.zalnedex.component;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.core.manager.IProviderCollector;

import java.util.ArrayList;

import sr.SpStore;

import wm.ConnectionWaiter;

public final class TKProviderCollector implements IProviderCollector {

    @Override
    public ArrayList<SpStore> collectProviders() {
        Object proxyResult = PatchProxy.apply(this, TKProviderCollector.class, "1");
        // Any value other than the PatchProxyResult.class sentinel replaces the method body and is
        // returned as the list.
        if (proxyResult != PatchProxyResult.class) {
            return (ArrayList) proxyResult;
        }
        ArrayList<SpStore> providerList = new ArrayList<>();
        providerList.add(new ConnectionWaiter());
        return providerList;
    }
}
