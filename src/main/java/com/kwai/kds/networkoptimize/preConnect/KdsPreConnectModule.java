/*
 * Chooses and triggers domain pre-connection for one business type. URL lists come from two
 * stores. One is a KSwitch map, filled from the optimizer's experiment config in the constructor
 * and refreshed through a callback. The other is a per-bundle map of PreConnectConfig entries that
 * callers add or remove. tryPreConnect picks one store per call, reads the list for the bundle id,
 * and hands a non-empty list to the pre-connect service from the optimizer's init params, logging
 * each outcome. Every method, the constructor included, first asks PatchProxy; when it supplies a
 * result or reports the call handled, the body is skipped.
 */
package com.kwai.kds.networkoptimize.preConnect;

import com.kwai.kds.networkoptimize.KdsNetworkBusinessType;
import com.kwai.kds.networkoptimize.KdsNetworkOptimizer;
import com.kwai.kds.networkoptimize.KdsNetworkUtil;
import com.kwai.kds.networkoptimize.NetworkOptimizeConfig;
import com.kwai.kds.networkoptimize.logcat.KdsLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KdsPreConnectModule {

    public static final String PRE_CONNECT = "preConnect";
    /**
     * KSwitch URL lists keyed by app id; the callback replaces the whole contents rather than
     * merging into them.
     */
    private ConcurrentHashMap<String, ArrayList<String>> mPreconnectConfigMapByKswitch;
    /**
     * Per-bundle configs set through updatePreConnectConfigMapByBundle; keys and values must be
     * non-null, since ConcurrentHashMap rejects null for both.
     */
    private ConcurrentHashMap<String, PreConnectConfig> mPreconnectConfigMapByBundleId;
    private KdsNetworkBusinessType mNetworkBusinessType;
    /**
     * get() returns null once the optimizer is no longer strongly reachable; tryPreConnect checks
     * for that before use.
     */
    private WeakReference<KdsNetworkOptimizer> mOptimizerWeakReference;

    public KdsPreConnectModule(KdsNetworkBusinessType kdsNetworkBusinessType,
            KdsNetworkOptimizer optimizer) {
        if (PatchProxy.applyVoidTwoRefs(kdsNetworkBusinessType, optimizer, this,
                KdsPreConnectModule.class, "1")) {
            return;
        }
        mPreconnectConfigMapByKswitch = new ConcurrentHashMap<>();
        mPreconnectConfigMapByBundleId = new ConcurrentHashMap<>();
        // Default handed to getPreConnectConfig together with the Map<String, ArrayList> type that
        // describes the expected shape of the config.
        Map<String, ArrayList<String>> preconnectDefaultConfig = Collections.emptyMap();
        Type type = TypeToken.getParameterized(Map.class, String.class,
                ArrayList.class).getType();
        mNetworkBusinessType = kdsNetworkBusinessType;
        mOptimizerWeakReference = new WeakReference<>(optimizer);
        mPreconnectConfigMapByKswitch.clear();
        // The returned map seeds the KSwitch store now. Whenever the lambda is invoked, it clears
        // the store and refills it from a non-null object cast to a map, so a null object leaves
        // the store empty.
        mPreconnectConfigMapByKswitch.putAll(optimizer.getExpConfig()
                .getPreConnectConfig(((configKey, jsonObject) -> {
                    try {
                        boolean valid = !(jsonObject == null);
                        if (!valid) {
                            mPreconnectConfigMapByKswitch.clear();
                            return;
                        }
                        mPreconnectConfigMapByKswitch.clear();
                        // The cast is unchecked. An object that is not a Map throws here after the
                        // clear, is logged, and leaves the store empty.
                        Map<String, ArrayList<String>> map = (Map<String, ArrayList<String>>) jsonObject;
                        mPreconnectConfigMapByKswitch.putAll(map);
                    } catch (Exception e) {
                        KdsLog.e(kdsNetworkBusinessType, "KdsNetworkOptManager", e);
                    }
                }), type, preconnectDefaultConfig));
    }

    private void addLogError(String errorMessage) {
        if (PatchProxy.applyVoidOneRefs(errorMessage, this, KdsPreConnectModule.class, "10")) {
            return;
        }
        KdsNetworkUtil.addLogError(mNetworkBusinessType, errorMessage);
    }

    private void addLogInfo(String infoMessage) {
        if (PatchProxy.applyVoidOneRefs(infoMessage, this, KdsPreConnectModule.class, "9")) {
            return;
        }
        KdsNetworkUtil.addLogInfo(mNetworkBusinessType, infoMessage);
    }

    /**
     * 从KSwitch或bundle获取预连接url数组
     */
    private ArrayList<String> getUrlListForBundleId(String appId,
            Map<String, ArrayList<String>> map) {
        Object result = PatchProxy.applyTwoRefs(appId, map, this, KdsPreConnectModule.class, "7");
        if (result != PatchProxyResult.class) {
            return (ArrayList<String>) result;
        }
        // A fresh list is returned, so callers never modify the stored lists. A non-empty appId
        // copies only that key's list. A null or empty appId concatenates every list: {a:[x],
        // b:[y,z]} gives [x] for "a", and x, y, z in the map's iteration order for "".
        ArrayList<String> urlList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(appId)) {
                ArrayList<String> preConnectUrlList = map.get(appId);
                if (preConnectUrlList != null) {
                    urlList.addAll(preConnectUrlList);
                }
            } else {
                Iterator<Map.Entry<String, ArrayList<String>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<String>> entry = iterator.next();
                    KdsLog.i(mNetworkBusinessType, "KdsNetworkOptManager", entry.getKey() + ":" + entry.getValue());
                    urlList.addAll(entry.getValue());
                }
            }
        } catch (Exception e) {
            KdsLog.e(mNetworkBusinessType, "KdsNetworkOptManager", e);
        } finally {
            // Returning from finally also covers the catch path, so an exception yields the URLs
            // gathered up to that point.
            return urlList;
        }
    }

    private boolean isPreConnectEnable() {
        Object result = PatchProxy.apply(this, KdsPreConnectModule.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Development mode always enables pre-connect, whatever the experiment flag says.
        if (KdsNetworkUtil.isDevelopMode(mNetworkBusinessType)) {
            return true;
        } else {
            return mOptimizerWeakReference.get().getExpConfig().getEnablePreConnect();
        }
    }

    /**
     * 获取对应bundle的预连接配置列表，该配置只对bundle有效，已经过最低和最高的版本号比对
     */
    public ArrayList<String> getPreConnectConfigByBundle(String bundleId) {
        Object result = PatchProxy.applyOneRefs(bundleId, this, KdsPreConnectModule.class, "5");
        if (result != PatchProxyResult.class) {
            return (ArrayList<String>) result;
        }
        // An empty list is the result for an empty bundleId, an unknown bundle, a failed version
        // check, a null URL array, or an exception.
        ArrayList<String> preConnectConfigList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(bundleId)) {
                PreConnectConfig preConnectConfig = mPreconnectConfigMapByBundleId.get(bundleId);
                if (preConnectConfig != null) {
                    String maxVersion = preConnectConfig.getMaxVersion();
                    String minVersion = preConnectConfig.getMinVersion();
                    // When isUnderAppVersionControl rejects the config's min and max versions, an
                    // empty list is returned instead of the bundle's URLs.
                    if (!mOptimizerWeakReference.get().isUnderAppVersionControl(minVersion,
                            maxVersion)) {
                        return preConnectConfigList;
                    }
                    ArrayList<String> preConnectListFromBundle = preConnectConfig.getPreConnectConfigArray();
                    if (preConnectListFromBundle != null) {
                        preConnectConfigList.addAll(preConnectListFromBundle);
                    }
                }
            }
        } catch (Exception e) {
            KdsLog.e(mNetworkBusinessType, "KdsNetworkOptManager", e);
        }
        return preConnectConfigList;
    }

    /**
     * 获取KSwitch配置的预连接配置列表
     */
    public ArrayList<String> getPreConnectConfigByKSwitch(String appId) {
        Object result = PatchProxy.applyOneRefs(appId, this, KdsPreConnectModule.class, "6");
        if (result != PatchProxyResult.class) {
            return (ArrayList<String>) result;
        }
        // Delegates to the shared helper, so an empty appId returns the URLs of all KSwitch
        // entries combined.
        return getUrlListForBundleId(appId, mPreconnectConfigMapByKswitch);
    }

    public void resetBusinessMapByBundle(String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, this, KdsPreConnectModule.class, "4")) {
            return;
        }
        // A null bundleId throws NullPointerException, since ConcurrentHashMap does not accept
        // null keys.
        mPreconnectConfigMapByBundleId.remove(bundleId);
    }

    public void tryPreConnect(NetworkOptimizeConfig networkOptimizeConfig) {
        if (PatchProxy.applyVoidOneRefs(networkOptimizeConfig, this, KdsPreConnectModule.class, "2")) {
            return;
        }
        KdsNetworkOptimizer optimizer = mOptimizerWeakReference.get();
        // A missing optimizer, a disabled flag, an absent pre-connect service, or a null config
        // ends the call after one error report and one log line. The optimizer is read once into a
        // local, so it cannot be cleared between this check and its later use.
        if (optimizer == null || !isPreConnectEnable() || optimizer.getKdsInitParams().getPreConnectService() == null || networkOptimizeConfig == null) {
            KdsNetworkUtil.reportKdsNetworkOptError(mNetworkBusinessType,
                    KdsNetworkUtil.getParamsInvalidErrorCode(mNetworkBusinessType), "total",
                    "tryPreConnect optimizer == null || !isPreConnectEnable() || optimizer.getKdsInitParams().getPreConnectService() == null",
                    null);
            KdsLog.e(mNetworkBusinessType, "KdsNetworkOptManager",
                    "tryPreConnect optimizer == null || !isPreConnectEnable()"
                            + " || optimizer.getKdsInitParams().getPreConnectService() == null",
                    null);
            return;
        }
        String bundleId = networkOptimizeConfig.getBundleId();
        // Each branch checks and logs its own list and calls doPreConnect only when it is
        // non-empty.
        if (KdsNetworkUtil.isUseKSwitch(mNetworkBusinessType, networkOptimizeConfig, KdsPreConnectModule.PRE_CONNECT)) {
            //使用KSwitch预连接配置
            ArrayList<String> kSwitchPreConnectConfig = getPreConnectConfigByKSwitch(bundleId);
            addLogInfo("检测到需要优先使用KSwtich的预连接配置");
            if (CollectionUtils.isEmpty(kSwitchPreConnectConfig)) {
                addLogError("❌ KSwtich没有预连接配置");
                return;
            } else {
                addLogInfo("✅ 已使用KSwtich的预连接配置");
                optimizer.getKdsInitParams().getPreConnectService().doPreConnect(kSwitchPreConnectConfig);
            }
        } else {
            //使用bundle预连接配置
            ArrayList<String> preConnectListByBundle = getPreConnectConfigByBundle(bundleId);
            // Only the log wording differs between development mode and other modes; the lookup
            // itself is identical.
            if (KdsNetworkUtil.isDevelopMode(mNetworkBusinessType)) {
                addLogInfo("尝试使用optimize.config.json文件中的预连接配置");
            } else {
                addLogInfo("尝试使用bundle中的预连接配置");
            }
            if (!CollectionUtils.isEmpty(preConnectListByBundle)) {
                if (KdsNetworkUtil.isDevelopMode(mNetworkBusinessType)) {
                    addLogInfo("✅ 已使用optimize.config.json文件中的预连接配置");
                } else {
                    addLogInfo("✅ 已使用bundle中的预连接配置");
                }
                optimizer.getKdsInitParams().getPreConnectService().doPreConnect(preConnectListByBundle);
                addLogInfo("因网络库有预连接域名白名单，需确保您配置的域名在白名单内，否则预连接不会生效: \n"
                        + preConnectListByBundle);
                addLogInfo("✅ 已使用预连接");
            } else {
                if (KdsNetworkUtil.isDevelopMode(mNetworkBusinessType)) {
                    addLogError("❌ optimize.config.json文件中没有预连接配置");
                } else {
                    addLogError("❌ bundle中没有预连接配置");
                }
            }
        }
    }

    public void updatePreConnectConfigMapByBundle(String bundleId, PreConnectConfig bean) {
        if (PatchProxy.applyVoidTwoRefs(bundleId, bean, this, KdsPreConnectModule.class, "3")) {
            return;
        }
        // A null bean removes the entry because ConcurrentHashMap rejects null values. A null
        // bundleId throws NullPointerException on either path.
        if (bean == null) {
            mPreconnectConfigMapByBundleId.remove(bundleId);
        } else {
            mPreconnectConfigMapByBundleId.put(bundleId, bean);
        }
    }
}
