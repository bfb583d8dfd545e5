package com.kwai.theater.component.base.core.offline.api.tk;

import com.kwai.theater.framework.core.components.Components;

/**
 * The offline TK module as a feature component, looked up through ComponentsManager: pages that
 * render a TK card (the welfare page, the TK popups, the splash bidding) register a listener and
 * load their card once the module reports it is loaded. Where the module is absent, callers
 * load nothing.
 */
public interface TKModuleComponents extends Components {
    /**
     * The listener hears each load of the module; one registered after the module has loaded
     * hears that load at once.
     */
    void registerListener(TKLoadListener listener);

    void unregisterListener(TKLoadListener listener);
}
