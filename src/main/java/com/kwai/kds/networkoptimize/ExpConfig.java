package com.kwai.kds.networkoptimize;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The network optimizer's switches, as its host reads them (KrnNetworkOptInitParams.getExpConfig).
 * Every switch has a default, so an empty config (what KdsNetworkUtil.getExpConfig gives when no
 * optimizer is registered) keeps pre-connect and pre-request on and the rest off
 * (ExpConfigDefaults).
 */
public interface ExpConfig {

    /** Told when a switch that the optimizer read changes (the host keeps the observers). */
    interface KdsNetworkOptimizeSwitchObserver {
        /** The switch's new value, null when it was removed. */
        void onSwitchChanged(String configKey, Object value);
    }

    default boolean getEnableRemoveInvalidRequestConfig() {
        return false;
    }

    default boolean getEnableNeedReportJsMapAndPreMap() {
        return false;
    }

    default boolean getKlinkUrlUseNewRule() {
        return false;
    }

    default <T> T getKSwitchValue(String name, Type type, T defaultValue) {
        return defaultValue;
    }

    default Map<String, Map<String, Object>> getKswitchOptimizeConfig(KdsNetworkOptimizeSwitchObserver observer) {
        return ExpConfigDefaults.getEmptySwitchMap(this, observer);
    }

    default JsonElement getKdsKlinkProxy(KdsNetworkOptimizeSwitchObserver observer, Type typeOfT, JsonElement defaultValue) {
        return ExpConfigDefaults.passThroughJsonElement(this, observer, typeOfT, defaultValue);
    }

    default Map<String, ArrayList<String>> getKdsKlinkProxyResponseObjectCheckConfig(KdsNetworkOptimizeSwitchObserver observer,
                                                                                     Type typeOfT, Map<String, ArrayList<String>> defaultValue) {
        return ExpConfigDefaults.passThroughMap(this, observer, typeOfT, defaultValue);
    }

    default Map<String, ArrayList<String>> getPreConnectConfig(KdsNetworkOptimizeSwitchObserver observer, Type typeOfT,
                                                               Map<String, ArrayList<String>> defaultValue) {
        return ExpConfigDefaults.passThroughMap(this, observer, typeOfT, defaultValue);
    }

    default boolean getEnablePreConnect() {
        return ExpConfigDefaults.isPreConnectEnabled(this);
    }

    default boolean getEnablePreRequest() {
        return ExpConfigDefaults.isPreRequestEnabled(this);
    }

    /** A business's pre-request configs (JSON text) by business key. */
    default Map<String, String> getPreRequestConfigMap(KdsNetworkOptimizeSwitchObserver observer, Type typeOfT,
                                                       Map<String, String> defaultValue) {
        return ExpConfigDefaults.passThroughMap(this, observer, typeOfT, defaultValue);
    }

    /** The pre-requests of each bundle (by bundle id): one map a request, with its "url". */
    default Map<String, ArrayList<Map<String, Object>>> getPreRequestBusinessMap() {
        return Collections.emptyMap();
    }

    default double getPreRequestApiSuccessLogRatio() {
        return ExpConfigDefaults.getSampleRate(this);
    }

    default boolean getReplacePreRequestConfig() {
        return false;
    }

    default boolean tempEnablePreRequestBridgeNestedParams() {
        return false;
    }

    default boolean getKrnOptimizeSyncQuery() {
        return false;
    }
}
