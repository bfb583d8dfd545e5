/*
 * Hosts a Service whose bind, start and lifecycle calls go to an IService from getVMService,
 * looked up once in onCreate. getVMService returns null unless a subclass overrides it, and each
 * callback then falls back to a default.
 */
package com.valreza.falcon.st.itf.pg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import yh.FalconLog;

public class BaseVProxyService extends Service {
    private IService mService;

    public IService getVMService(Context context) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With no delegate this returns null, so binding clients receive no binder.
        if (null == mService) return null;
        return mService.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mService = getVMService(this);
        if (null == mService) {
            FalconLog.e("ocsspin: " + getClass().getCanonicalName());
            return;
        }
        mService.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no delegate the service reports START_NOT_STICKY, so the system will not recreate
        // it after killing it.
        if (null == mService) return Service.START_NOT_STICKY;

        return mService.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null == mService) return;

        mService.onDestroy();
    }
}
