package com.kwai.kds.networkoptimize;

/** The host's debug tools for the optimizer: its debug window, toasts and debug settings. */
public interface KdsNetworkDebugHelper {

    boolean isKlinkProxyEnabled();

    String getDebugServerHost();

    String getDebugBundleId();

    void addInfoToDebugWindow(String info);

    void addErrorToDebugWindow(String error);

    void clearAndHideDebugWindow();

    void tryToastNoHitCount(String message);

    boolean isShowNetworkOptimizerNoHitToastEnabled();
}
