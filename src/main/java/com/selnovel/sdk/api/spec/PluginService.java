/*
 * Lets a plugin Service forward its lifecycle and binding calls to an attached IProxyService
 * owner's super* methods. Without an owner set by attach, the callbacks do nothing and return
 * fixed defaults, and Service's own implementations are never called.
 */
package com.selnovel.sdk.api.spec;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selnovel.sdk.api.plugin.IPluginService;
import com.selnovel.sdk.api.proxy.IProxyService;

public abstract class PluginService extends Service implements IPluginService {

    private IProxyService owner;

    @Override
    public void attach(IProxyService proxyService) {
        this.owner = proxyService;
    }

    @Override
    public IProxyService getOwner() {
        return this.owner;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (this.owner != null) {
            return this.owner.superOnBind(intent);
        }
        return null;
    }

    /**
     * Before attach, creation and destruction do nothing.
     */
    @Override
    public void onCreate() {
        if (this.owner != null) {
            this.owner.superOnCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (this.owner != null) {
            this.owner.superOnDestroy();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        if (this.owner != null) {
            this.owner.superOnRebind(intent);
        }
    }

    /**
     * Without an owner this returns START_NOT_STICKY, so the system does not recreate the service
     * after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.owner != null) {
            return this.owner.superOnStartCommand(intent, flags, startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * Returning false when unattached means onRebind will not be requested for later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (this.owner != null) {
            return this.owner.superOnUnbind(intent);
        }
        return false;
    }
}
