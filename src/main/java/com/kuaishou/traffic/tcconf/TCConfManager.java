/*
 * Watches connectivity and feeds the native side with network changes and shared request
 * parameters. initNetwork checks ACCESS_NETWORK_STATE, records the current network type and
 * registers a CONNECTIVITY_ACTION receiver. Each broadcast after the sticky one starts a thread
 * running the synchronized onNetworkChange, which compares the active type with lastNetworkType
 * and reports either a new type or a lost network. setPublicParamsGetter stores a getter that
 * updatePublicParams, called from native code, reads to push seven values through the static
 * setters.
 */
package com.kuaishou.traffic.tcconf;

import aegon.chrome.base.annotations.CalledByNative;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.kwai.robust.PatchProxy;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class TCConfManager {
    /**
     * Set only after the receiver is registered; an exception before that leaves it false, so a
     * later initNetwork runs again.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);
    private static IPublicParamsGetter mPublicParamsGetter;
    /**
     * Null means the last change found no active network; before any broadcast it holds the type
     * name, or "NoActiveNetWork" when nothing was active at registration.
     */
    private static String lastNetworkType;

    public static void initNetwork(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, TCConfManager.class, "3")) {
            return;
        }
        if (sInitialized.get()) {
            return;
        }

        try {
            // The thrown SecurityException lands in the catch below, which returns quietly with
            // sInitialized still false.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission ACCESS_NETWORK_STATE is not granted");
            }
            // Reading the type before registering gives the receiver a baseline to compare later
            // broadcasts against.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    lastNetworkType = activeNetwork.getTypeName();
                } else {
                    lastNetworkType = "NoActiveNetWork";
                }
            }

            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (PatchProxy.applyVoidTwoRefs(context, intent, this, getClass(), "1")) {
                        return;
                    }
                    // The sticky broadcast delivered on registration is skipped, since the current
                    // state was just read above.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }
                    // Each broadcast starts a new thread, keeping the connectivity query off the
                    // main thread. Calls can overlap, so onNetworkChange is synchronized and
                    // lastNetworkType is read and written by one call at a time.
                    Thread thread = new Thread(){
                        @Override
                        public void run() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            onNetworkChange(context);
                        }
                    };
                    thread.setName("TCConf-NetworkMonitor");
                    thread.start();
                }
            };
            // Registered on the application context, so the receiver does not depend on the
            // lifetime of the context passed in.
            context.getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            sInitialized.set(true);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Only a change of type name is reported: with last "WIFI" and active "MOBILE" connected, it
     * stores "MOBILE" and calls onNetTypeChanged(true, "MOBILE"); a second "MOBILE" broadcast
     * reports nothing, even if its connected state differs.
     */
    private static synchronized void onNetworkChange(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, TCConfManager.class, "4")) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                // Reports a lost network only on the first change to none: with last "WIFI",
                // onNetWorkInvalid runs and last becomes null, so a repeat broadcast with no
                // network stays silent.
                if (lastNetworkType != null) {
                    onNetWorkInvalid();
                }
                lastNetworkType = null;
                return;
            }
            if (!Objects.equals(lastNetworkType, activeNetwork.getTypeName())) {
                lastNetworkType = activeNetwork.getTypeName();
                if (activeNetwork.isConnected()) {
                    onNetTypeChanged(true, activeNetwork.getTypeName());
                } else {
                    // A new type that is not connected is reported as invalid, though its name was
                    // still stored above.
                    onNetWorkInvalid();
                }
            }
        }
    }

    // The native snow library is not in the app: these native entry points hand on to the
    // stand-in SnowEngine (stubs/).
    public static void onNetTypeChanged(boolean isConnected, String networkType) {
        SnowEngine.onNetTypeChanged(isConnected, networkType);
    }
    public static void onNetWorkInvalid() {
        SnowEngine.onNetWorkInvalid();
    }

    public static void setPublicParamsGetter(IPublicParamsGetter paramsGetter) {
        if (PatchProxy.applyVoidOneRefs(paramsGetter, null, TCConfManager.class, "1")) {
            return;
        }
        // Stored before setPublicParamsUpdater runs, so any updatePublicParams call from then on
        // finds the getter.
        mPublicParamsGetter = paramsGetter;
        setPublicParamsUpdater();
    }


    /**
     * Does nothing until a getter has been set, then pushes the seven values in this fixed order,
     * passing each exactly as the getter returns it, null included.
     */
    @CalledByNative
    public static void updatePublicParams() {
        if (PatchProxy.applyVoid(null, TCConfManager.class, "2")) {
            return;
        }
        if (mPublicParamsGetter == null) {
            return;
        }
        setUid(mPublicParamsGetter.getUid());
        setDid(mPublicParamsGetter.getDid());
        setKpf(mPublicParamsGetter.getKpf());
        setKpn(mPublicParamsGetter.getKpn());
        setAppVersion(mPublicParamsGetter.getAppVersion());
        setFreeTrafficType(mPublicParamsGetter.getFreeTrafficType());
        setNetType(mPublicParamsGetter.getNetType());
    }

    /**
     * Called from setPublicParamsGetter each time a getter is stored.
     */
    private static void setPublicParamsUpdater() {
        SnowEngine.setPublicParamsUpdater();
    }


    public static void setUid(String uid) {
        SnowEngine.setUid(uid);
    }
    public static void setDid(String did) {
        SnowEngine.setDid(did);
    }
    public static void setKpf(String kpf) {
        SnowEngine.setKpf(kpf);
    }
    public static void setKpn(String kpn) {
        SnowEngine.setKpn(kpn);
    }
    public static void setAppVersion(String appVersion) {
        SnowEngine.setAppVersion(appVersion);
    }
    public static void setFreeTrafficType(String freeTrafficType) {
        SnowEngine.setFreeTrafficType(freeTrafficType);
    }
    public static void setNetType(String netType) {
        SnowEngine.setNetType(netType);
    }

    /**
     * Called from native code; the config string is not used by this method.
     */
    @CalledByNative
    public static void OnConfigUpdate(String config) {

    }
}
