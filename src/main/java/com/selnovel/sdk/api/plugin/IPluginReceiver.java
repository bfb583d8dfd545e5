/*
 * Plugin-side broadcast receiver, bound to its IProxyReceiver owner by attach.
 */
package com.selnovel.sdk.api.plugin;

import com.selnovel.sdk.api.proxy.IProxyReceiver;

/**
 * Plugin BroadcastReceiver接口
 */
public interface IPluginReceiver {
    void attach(IProxyReceiver proxy);
    IProxyReceiver getOwner();
}
