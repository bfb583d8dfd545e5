package com.kwai.kds.networkoptimize;

import com.google.gson.Gson;
import com.kwai.kds.networkoptimize.logcat.IKdsLogcat;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestConfigParser;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestNetworkService;

import java.util.Map;

/**
 * What a business (KRN: KrnNetworkOptInitParams) hands KdsNetworkOptManager.registerNetworkOptimizer:
 * its switches, services, log and debug tools.
 */
public interface KdsNetworkOptInitParams {

    ExpConfig getExpConfig();

    String getAppVersion();

    KdsNetworkDebugHelper getDebugHelper();

    KdsNativeModuleParamsParser getNativeModuleParamsParser();

    Map convertResultToMap(Object params);

    Gson getGson();

    KdsKlinkService getKlinkService();

    /** Sends the pre-requests; null when the host has none. */
    KdsPreRequestNetworkService getNetworkService();

    KdsPreConnectService getPreConnectService();

    KdsTimeLogService getTimeLogService();

    void getParamFromBridgeCenter(NetworkOptimizeConfig optimizeConfig, String moduleName, String methodName, String json,
                                  KdsPreRequestConfigParser.CallbackV1 callback);

    IKdsLogcat createLogcat();

    Boolean isDevelopMode();

    Boolean isEnableDebugPanel();

    void handleLogCustomStatEvent(String key, String logJson);
}
