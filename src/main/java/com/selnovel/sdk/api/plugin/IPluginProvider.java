/*
 * Plugin-side content provider, bound to its IProxyProvider owner by attach.
 */
package com.selnovel.sdk.api.plugin;

import com.selnovel.sdk.api.proxy.IProxyProvider;

/**
 * Plugin Content Provider接口
 */
public interface IPluginProvider {
    void attach(IProxyProvider proxy);
    IProxyProvider getOwner();
}
