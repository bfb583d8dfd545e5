/*
 * Host-side service pass-through. getPlugin gives the owning plugin, and each super* method
 * reaches the Service lifecycle call of the same name on the proxy.
 */
package com.selnovel.sdk.api.proxy;

import android.content.Intent;
import android.os.IBinder;

import com.selnovel.sdk.api.IPlugin;

/**
 * Service透传接口
 */
public interface IProxyService {
    IPlugin getPlugin();
    void superOnCreate();
    IBinder superOnBind(Intent intent);
    void superOnRebind(Intent intent);
    boolean superOnUnbind(Intent intent);
    int superOnStartCommand(Intent intent, int flags, int startId);
    void superOnDestroy();
}
