/*
 * Plugin-side service, bound to its IProxyService owner by attach.
 */
package com.selnovel.sdk.api.plugin;

import com.selnovel.sdk.api.proxy.IProxyService;

/**
 * Plugin Service接口
 */
public interface IPluginService {
    void attach(IProxyService proxy);
    IProxyService getOwner();
}
