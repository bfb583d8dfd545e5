package com.kuaishou.traffic.tcconf;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native "snow" library (the traffic config engine behind {@link TCConf}'s and
 * {@link TCConfManager}'s native methods), which the app does not carry and no registry serves.
 * It keeps what the start hands it: the process flag and sub-process config, the log callback,
 * its storage folder (made when the engine starts from disk), the public request parameters and
 * the network type. Starting the scheduled request asks the Java side for fresh public parameters,
 * as the engine does before each request; no config server can be had, so no request is sent.
 * Each step is told to the log callback.
 */
final class SnowEngine {
    private static final String MODULE = "snow";

    private static volatile boolean sMainProcess = true;
    private static volatile String sSubProcessConfig = "";
    private static volatile ITCConfLogCallback sLogCallback;
    private static volatile File sFileDir;
    private static volatile boolean sUpdaterSet;
    private static volatile String sUid;
    private static volatile String sDid;
    private static volatile String sKpf;
    private static volatile String sKpn;
    private static volatile String sAppVersion;
    private static volatile String sFreeTrafficType;
    private static volatile String sNetType;
    private static volatile boolean sNetConnected = true;

    private SnowEngine() {
    }

    /** The engine's classes are these Java ones: nothing to register. */
    static void loadSnowClass() {
    }

    static void setMainProcess(boolean isMainProcess) {
        sMainProcess = isMainProcess;
    }

    static void setSubProcessConfig(String cfg) {
        sSubProcessConfig = cfg == null ? "" : cfg;
    }

    static void setLogCallback(ITCConfLogCallback callback) {
        sLogCallback = callback;
    }

    static void setFileDir(String path) {
        sFileDir = new File(path);
    }

    /** Starts from the storage folder: makes it when it is not there yet. */
    static void init() {
        File dir = sFileDir;
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            log(2, "cannot make " + dir);
            return;
        }
        log(1, "init dir=" + dir + " mainProcess=" + sMainProcess);
    }

    static void setPublicParamsUpdater() {
        sUpdaterSet = true;
    }

    /** Takes fresh public parameters from the Java side, as before each request. */
    static void startScheduledRequest() {
        if (sUpdaterSet) {
            TCConfManager.updatePublicParams();
        }
        log(1, "scheduled request: no config server; uid=" + sUid + " did=" + sDid + " kpn=" + sKpn
                + " kpf=" + sKpf
                + " appVersion=" + sAppVersion + " freeTraffic=" + sFreeTrafficType + " netType=" + sNetType
                + " connected=" + sNetConnected + " subProcessConfig=" + sSubProcessConfig);
    }

    static void onNetTypeChanged(boolean isConnected, String networkType) {
        sNetConnected = isConnected;
        sNetType = networkType;
        log(1, "net type " + networkType + " connected=" + isConnected);
    }

    static void onNetWorkInvalid() {
        sNetConnected = false;
        log(1, "network invalid");
    }

    static void setUid(String uid) {
        sUid = uid;
    }

    static void setDid(String did) {
        sDid = did;
    }

    static void setKpf(String kpf) {
        sKpf = kpf;
    }

    static void setKpn(String kpn) {
        sKpn = kpn;
    }

    static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    static void setFreeTrafficType(String freeTrafficType) {
        sFreeTrafficType = freeTrafficType;
    }

    static void setNetType(String netType) {
        sNetType = netType;
    }

    private static void log(int level, String message) {
        ITCConfLogCallback callback = sLogCallback;
        if (callback != null) {
            callback.onLog(level, MODULE, 0, message.getBytes(StandardCharsets.UTF_8));
        }
    }
}
