/*
 * Receives bind callbacks for one EIDAuthApi. On connect it wraps the binder as IEIDService,
 * stores it and wakes threads waiting on the shared lock. On disconnect it clears the stored
 * service, so the next operation binds again.
 */
package com.huawei.wallet.eidsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.wallet.eidcard.service.IEIDService;

public class EIDServiceConnection implements ServiceConnection {
    public final EIDAuthApi api;

    public EIDServiceConnection(EIDAuthApi api) {
        this.api = api;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i("EidAuthApi", "onServiceConnected");
        synchronized (EIDAuthApi.getLock()) {
            EIDAuthApi.setService(api,IEIDService.Stub.asInterface(binder));
            EIDAuthApi.getLock().notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("EidAuthApi", "onServiceDisconnected");
        synchronized (EIDAuthApi.getLock()) {
            EIDAuthApi.setService(api,null);
        }
    }
}
