package com.valreza.falcon.st.itf.pg;

import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Falcon security SDK's service delegate: the calls that BaseVProxyService
 * forwards to it.
 */
public interface IService {
    void onCreate();

    IBinder onBind(Intent intent);

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
