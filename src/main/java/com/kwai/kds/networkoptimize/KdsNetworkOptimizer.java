package com.kwai.kds.networkoptimize;

import com.google.gson.Gson;
import com.kwai.kds.networkoptimize.logcat.IKdsLogcat;
import com.kwai.kds.networkoptimize.logcat.KdsDefaultLogcat;
import com.kwai.kds.networkoptimize.preConnect.KdsPreConnectModule;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestModule;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * One business's network optimizer (KdsNetworkOptManager keeps one per KdsNetworkBusinessType):
 * the business's init params, its pre-connect and pre-request modules, and its log, debug and
 * report outlets.
 */
public class KdsNetworkOptimizer {
    /** The error code of a call whose parameters are missing or invalid. */
    public static final int PARAMS_INVALID_ERROR_CODE = -1002;
    private static final String ERROR_EVENT_KEY = "KDS_NETWORK_OPT_ERROR";

    private final KdsNetworkBusinessType mType;
    private final KdsNetworkOptInitParams mInitParams;
    private final ExpConfig mExpConfig;
    private final Gson mGson;
    private final KdsPreConnectModule mPreConnectModule;
    private final KdsPreRequestModule mPreRequestModule;

    public KdsNetworkOptimizer(KdsNetworkBusinessType type, KdsNetworkOptInitParams initParams) {
        mType = type;
        mInitParams = initParams;
        ExpConfig expConfig = initParams.getExpConfig();
        mExpConfig = expConfig != null ? expConfig : new ExpConfig() {};
        Gson gson = initParams.getGson();
        mGson = gson != null ? gson : new Gson();
        mPreConnectModule = new KdsPreConnectModule(type, this);
        mPreRequestModule = new KdsPreRequestModule(type, mExpConfig);
    }

    public KdsNetworkOptInitParams getKdsInitParams() {
        return mInitParams;
    }

    public ExpConfig getExpConfig() {
        return mExpConfig;
    }

    public Gson getGson() {
        return mGson;
    }

    public int getParamsInvalidErrorCode() {
        return PARAMS_INVALID_ERROR_CODE;
    }

    public KdsPreConnectModule getPreConnectModule() {
        return mPreConnectModule;
    }

    public KdsPreRequestModule getPreRequestModule() {
        return mPreRequestModule;
    }

    public boolean isDevelopMode() {
        return Boolean.TRUE.equals(mInitParams.isDevelopMode());
    }

    public IKdsLogcat createLogcat() {
        IKdsLogcat logcat = mInitParams.createLogcat();
        return logcat != null ? logcat : new KdsDefaultLogcat();
    }

    /** An info line for the debug window, when the business shows one. */
    public void addLogInfo(String info) {
        KdsNetworkDebugHelper debugHelper = mInitParams.getDebugHelper();
        if (debugHelper != null && Boolean.TRUE.equals(mInitParams.isEnableDebugPanel())) {
            debugHelper.addInfoToDebugWindow(info);
        }
    }

    /** An error line for the debug window, when the business shows one. */
    public void addLogError(String error) {
        KdsNetworkDebugHelper debugHelper = mInitParams.getDebugHelper();
        if (debugHelper != null && Boolean.TRUE.equals(mInitParams.isEnableDebugPanel())) {
            debugHelper.addErrorToDebugWindow(error);
        }
    }

    /**
     * Whether the bundle's setting of the feature (e.g. "preConnect") comes from the switches
     * rather than the bundle: the switch KRNOptimizeUseKswtichConfig maps a bundle id to its
     * features, each true or false.
     */
    public boolean isUseKSwitch(NetworkOptimizeConfig config, String key) {
        if (config == null || config.getBundleId() == null) {
            return false;
        }
        Map<String, Map<String, Object>> useKSwitch = mExpConfig.getKswitchOptimizeConfig(null);
        Map<String, Object> features = useKSwitch != null ? useKSwitch.get(config.getBundleId()) : null;
        return features != null && Boolean.TRUE.equals(features.get(key));
    }

    /** Whether this app's version lies in [minVersion, maxVersion]; a missing bound is open. */
    public boolean isUnderAppVersionControl(String minVersion, String maxVersion) {
        String appVersion = mInitParams.getAppVersion();
        if (appVersion == null) {
            return true;
        }
        return (minVersion == null || KdsNetworkUtil.compareVersion(appVersion, minVersion) >= 0)
                && (maxVersion == null || KdsNetworkUtil.compareVersion(appVersion, maxVersion) <= 0);
    }

    /** The bundle's own pre-connect list, read from its extra info ("preConnect" and its bounds). */
    public void updateBundleConfig(NetworkOptimizeConfig config) {
        JSONObject extraInfo = config.getBundleExtraInfo();
        if (config.getBundleId() == null || extraInfo == null) {
            return;
        }
        Map<String, Object> map = mGson.fromJson(extraInfo.toString(),
                com.google.gson.reflect.TypeToken.getParameterized(Map.class, String.class, Object.class).getType());
        mPreConnectModule.updatePreConnectConfigMapByBundle(config.getBundleId(),
                com.kwai.kds.networkoptimize.preConnect.PreConnectConfig.buildPreConnectConfig(
                        map != null ? map : Collections.emptyMap()));
    }

    public void logCustomStatEvent(String key, String value) {
        mInitParams.handleLogCustomStatEvent(key, value);
    }

    /** An error of the optimizer as a stat event: code, bundle, message and the url concerned. */
    public void reportKdsNetworkOptError(long errorCode, String bundleId, String errorMsg, String resultUrl) {
        Map<String, Object> event = new java.util.HashMap<>();
        event.put("type", KdsNetworkUtil.getNetworkBusinessTypeToString(mType));
        event.put("errorCode", errorCode);
        event.put("bundleId", bundleId);
        event.put("errorMsg", errorMsg);
        event.put("url", resultUrl);
        logCustomStatEvent(ERROR_EVENT_KEY, mGson.toJson(event));
    }
}
