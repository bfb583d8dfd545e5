package com.velbeno.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state of the application context, kept until the system reports a change; listeners
 * hear each change.
 */
public class NetworkUtilsCached {

    public interface INetworkStateListener {
        void onNetworkStateChanged();
    }

    private static final CopyOnWriteArrayList<INetworkStateListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile Boolean sConnected;
    private static volatile Boolean sMobileConnected;
    private static volatile boolean sReceiverRegistered;

    public static void registerNetworkStateListener(INetworkStateListener listener) {
        sListeners.addIfAbsent(listener);
        ensureReceiver();
    }

    public static boolean isNetworkConnected() {
        ensureReceiver();
        Boolean connected = sConnected;
        if (connected == null) {
            connected = GlobalConfig.CONTEXT != null && NetworkUtils.isNetworkConnected(GlobalConfig.CONTEXT);
            sConnected = sReceiverRegistered ? connected : null;
        }
        return connected;
    }

    public static boolean isMobileNetworkConnected() {
        ensureReceiver();
        Boolean connected = sMobileConnected;
        if (connected == null) {
            connected = GlobalConfig.CONTEXT != null
                    && NetworkUtils.isMobileNetworkConnected(GlobalConfig.CONTEXT);
            sMobileConnected = sReceiverRegistered ? connected : null;
        }
        return connected;
    }

    private static synchronized void ensureReceiver() {
        Context context = GlobalConfig.CONTEXT;
        if (sReceiverRegistered || context == null) {
            return;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sConnected = null;
                sMobileConnected = null;
                for (INetworkStateListener listener : sListeners) {
                    listener.onNetworkStateChanged();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sReceiverRegistered = true;
    }
}
