package com.kwai.theater.api.loader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.kwai.theater.api.core.util.Logger;

/**
 * Listens, once the plug-in asks for it (IHostCommonService.registerDyListener), for the
 * broadcast that withdraws an installed external plug-in package; the next start then loads the
 * built-in plug-in.
 */
public class DynamicInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "DynamicInstallReceiver";
    public static final String ACTION_REVERT = "com.kwai.theater.action.DYNAMIC_REVERT";
    private static DynamicInstallReceiver sReceiver;

    public static synchronized void registerToApp(Application application) {
        if (sReceiver != null || application == null) {
            return;
        }
        sReceiver = new DynamicInstallReceiver();
        IntentFilter filter = new IntentFilter(ACTION_REVERT);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(sReceiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REVERT.equals(intent.getAction())) {
            Logger.i(TAG, "revert external package");
            ExternalPackage.revertDynamic(context);
        }
    }
}
