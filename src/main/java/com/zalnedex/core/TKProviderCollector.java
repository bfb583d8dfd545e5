/*
 * Builds a new provider list on each call, holding an XmProvider followed by a BitcodeUpdater, for
 * the collector interface; a PatchProxy result short-circuits this.
 */
package com.zalnedex.core;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tk.core.manager.IProviderCollector;

import java.util.ArrayList;

import sr.SpStore;

import xm.BitcodeUpdater;
import xm.XmProvider;

public final class TKProviderCollector implements IProviderCollector {

    @Override
    public ArrayList<SpStore> collectProviders() {
        Object proxyResult = PatchProxy.apply(this, TKProviderCollector.class, "1");
        if (proxyResult != PatchProxyResult.class) {
            return (ArrayList) proxyResult;
        }
        ArrayList<SpStore> providerList = new ArrayList<>();
        // ArrayList keeps insertion order, so XmProvider precedes BitcodeUpdater in the returned
        // list.
        providerList.add(new XmProvider());
        providerList.add(new BitcodeUpdater());
        return providerList;
    }
}
