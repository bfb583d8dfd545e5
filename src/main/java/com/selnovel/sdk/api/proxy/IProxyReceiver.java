/*
 * Host-side receiver pass-through that exposes the owning plugin and the base onReceive call.
 */
package com.selnovel.sdk.api.proxy;

import android.content.Context;
import android.content.Intent;

import com.selnovel.sdk.api.IPlugin;

/**
 * Receiver透传接口
 */
public interface IProxyReceiver {
    IPlugin getPlugin();
    void superOnReceive(Context context, Intent intent);
}
