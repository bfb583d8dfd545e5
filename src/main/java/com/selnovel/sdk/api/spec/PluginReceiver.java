/*
 * Hands each broadcast a plugin receiver gets to the attached IProxyReceiver owner; with no owner
 * set by attach, the broadcast is dropped.
 */
package com.selnovel.sdk.api.spec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnovel.sdk.api.plugin.IPluginReceiver;
import com.selnovel.sdk.api.proxy.IProxyReceiver;

public abstract class PluginReceiver extends BroadcastReceiver implements IPluginReceiver {
    private IProxyReceiver owner;

    @Override
    public void attach(IProxyReceiver proxyReceiver) {
        this.owner = proxyReceiver;
    }

    @Override
    public IProxyReceiver getOwner() {
        return this.owner;
    }

    /**
     * No fallback: before attach the broadcast is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.owner != null) {
            this.owner.superOnReceive(context, intent);
        }
    }
}
