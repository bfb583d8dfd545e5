/*
 * Wraps a typed request config T together with a KdsRequestCommonConfig that supplies URL, method,
 * params, headers, business name, bundle id and pre-request timeout, plus a thread-safe map of
 * extra settings. Equality, hashing and toString go through T when it is present, and clone
 * deep-copies both configs by a Gson JSON round trip chosen by business type. The static
 * getDiffParams compares two request maps limited to the keys in sKeys and builds a readable
 * report in a shared static buffer. Before its own body runs, each method except a few plain
 * getters asks PatchProxy and returns the supplied value whenever it is not
 * PatchProxyResult.class.
 */
package com.kwai.kds.networkoptimize;

import com.google.common.base.Objects;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KdsRequestConfig<T> {

    /**
     * The keys kept by getFocusMap and prefixed with "参数" in the report; isFocusKey scans this
     * array, so editing it changes both.
     */
    public static String[] sKeys = {"url", "method", "params", "headers", "businessName", "responseType", "upload",
            "localFilePath", "parts"};
    /**
     * A ConcurrentHashMap, so null keys or values passed to put or putAll throw
     * NullPointerException.
     */
    private ConcurrentHashMap<String, Object> mRequestExtraConfig;
    private T mRequestConfig;
    private KdsRequestCommonConfig mRequestCommonConfig;

    private KdsNetworkBusinessType mNetworkBusinessType;

    public KdsRequestConfig(T requestConfig, KdsRequestCommonConfig requestCommonConfig,
                            KdsNetworkBusinessType networkBusinessType) {
        // When this returns true the constructor stops before any field is assigned.
        if (PatchProxy.applyVoidThreeRefs(requestConfig, requestCommonConfig, networkBusinessType, this,
                KdsRequestConfig.class, "1")) {
            return;
        }
        mRequestExtraConfig = new ConcurrentHashMap<>();
        mRequestConfig = requestConfig;
        mRequestCommonConfig = requestCommonConfig;
        mNetworkBusinessType = networkBusinessType;
    }

    /**
     * Shared scratch buffer for the diff report, reset and read only inside the synchronized
     * getDiffParams.
     */
    private static String sDiffParams = "";
    /**
     * Both maps must be non-null. Example: js {url:"a", params:{id:1}, x:1} and pre {url:"a",
     * params:{id:2}} lose x, params differs as two maps, so the buffer becomes " 参数params:id不同 "
     * and the trimmed result is "参数params:id不同".
     */
    public static synchronized String getDiffParams(Map jsDataMap, Map preDataMap) {
        Object result = PatchProxy.applyTwoRefs(jsDataMap, preDataMap, null, KdsRequestConfig.class, "23");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        sDiffParams = "";
        Map requestMapJs = getFocusMap(jsDataMap);
        Map requestMapPre = getFocusMap(preDataMap);
        getJsAndPreDiffParams(requestMapJs, requestMapPre);
        return sDiffParams.trim();
    }

    // 过滤无关的参数
    private static Map<String, Object> getFocusMap(Map<String, Object> data) {
        Object result = PatchProxy.applyOneRefs(data, null, KdsRequestConfig.class, "22");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // 过滤参数
        Map<String, Object> focusParamMap = new HashMap<>();
        // Keys are treated as strings; only keys found in sKeys are copied, null values included.
        for (String key : data.keySet()) {
            if (isFocusKey(key)) {
                focusParamMap.put(key, data.get(key));
            }
        }
        return focusParamMap;
    }

    // 区分js or pre输出差异参数
    private static void getJsAndPreDiffParams(Map requestMapJs, Map requestMapPre) {
        if (PatchProxy.applyVoidTwoRefs(requestMapJs, requestMapPre, null, KdsRequestConfig.class, "19")) {
            return;
        }
        // Maps.difference splits keys into left-only (js), right-only (pre) and present in both
        // with unequal values; equal entries produce no output.
        MapDifference<String, Object> different = Maps.difference(requestMapJs, requestMapPre);
        Map diff = different.entriesDiffering();
        Map<String, Object> onlyJs = different.entriesOnlyOnLeft();
        Map<String, Object> onlyPre = different.entriesOnlyOnRight();

        // 仅JS多的参数
        for (String key : onlyJs.keySet()) {
            // 参数和其他参数一起拼接
            if (!isFocusKey(key)) {
                // At the top level both maps were already filtered to focus keys, so this branch
                // is reached only inside nested maps. It lists the whole key set once and ends the
                // loop.
                sDiffParams += "js多" + getKeys(onlyJs) + " ";
                break;
            }
            // 参数单独拼接
            sDiffParams += " 参数" + key + ":仅js有 ";
        }

        // 仅Pre多的参数
        for (String key : onlyPre.keySet()) {
            // 参数和其他参数一起拼接
            if (!isFocusKey(key)) {
                // Same rule as for js-only keys, applied to the pre side.
                sDiffParams += "pre多" + getKeys(onlyPre) + " ";
                break;
            }
            // 参数单独拼接
            sDiffParams += " 参数" + key + ":仅pre有 ";
        }

        // 对比不同js/pre
        for (String key : (Set<String>) diff.keySet()) {
            // Each ValueDifference carries the js value on the left and the pre value on the
            // right.
            Object left = ((MapDifference.ValueDifference) diff.get(key)).leftValue();
            Object right = ((MapDifference.ValueDifference) diff.get(key)).rightValue();
            // 递归
            if (left instanceof Map && right instanceof Map) {
                Map<String, Object> leftMap = (Map) left;
                Map<String, Object> rightMap = (Map) right;
                // 关注的key加“参数”前缀，否则只拼接key
                if (isFocusKey(key)) {
                    sDiffParams += " 参数" + key + ":";
                } else {
                    sDiffParams += key + ":";
                }
                // Nested maps are not passed through getFocusMap, so every nested key is compared,
                // and recursion goes as deep as the maps nest.
                getJsAndPreDiffParams(leftMap, rightMap);
            } else if (isFocusKey(key)) {
                // Differing values are named but never printed, which keeps the report short.
                sDiffParams += " 参数" + key + ":不同 ";
            } else {
                sDiffParams += key + "不同 ";
            }
        }
    }

    /**
     * Map只输出key集合，不输出较长的值
     */
    private static String getKeys(Object mapData) {
        Object result = PatchProxy.applyOneRefs(mapData, null, KdsRequestConfig.class, "20");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // A map prints only its key set, such as "[a, b]"; any other value uses toString, so null
        // is not accepted.
        return mapData instanceof Map ? ((Map<?, ?>) mapData).keySet().toString() : mapData.toString();
    }

    private static boolean isFocusKey(String key) {
        Object result = PatchProxy.applyOneRefs(key, null, KdsRequestConfig.class, "21");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Exact, case-sensitive match; a null key never matches and yields false.
        for (String s : KdsRequestConfig.sKeys) {
            if (s.equals(key)) return true;
        }
        return false;
    }

    public void addExtraConfig(String key, Object value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, KdsRequestConfig.class, "17")) {
            return;
        }
        mRequestExtraConfig.put(key, value);
    }

    @Override
    public boolean equals(Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, KdsRequestConfig.class, "12");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Only mRequestConfig is compared, or identity when it is null. The common config and extra settings are ignored.
        if (!(obj instanceof KdsRequestConfig)) {
            return false;
        }
        KdsRequestConfig config = (KdsRequestConfig) obj;
        // Two configs whose T values are equal compare equal even if URLs or extra settings
        // differ.
        return mRequestConfig != null ? mRequestConfig.equals(config.mRequestConfig) : this == obj;
    }

    public String getBundleId() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // This and the other delegating getters require a non-null common config; only the timeout
        // accessors and setBundleId check for null.
        return mRequestCommonConfig.getBundleId();
    }

    public String getBusinessName() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return mRequestCommonConfig.getBusinessName();
    }

    public Map<String, String> getHeaders() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "4");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        return mRequestCommonConfig.getHeaders();
    }

    public String getMethod() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return mRequestCommonConfig.getMethod();
    }

    public Map<String, Object> getParams() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "5");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        return mRequestCommonConfig.getParams();
    }

    public int getPreRequestTimeout() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (mRequestCommonConfig != null) {
            return mRequestCommonConfig.getPreRequestTimeout();
        }
        // -1 signals that no common config is attached.
        return -1;
    }

    /**
     * Returns the live object, not a copy.
     */
    public T getRequestConfig() {
        return mRequestConfig;
    }

    public Map<String, Object> getRequestExtraConfig() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "16");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // A snapshot copy, so callers may modify it without touching this config.
        Map<String, Object> extra = new HashMap<>();
        extra.putAll(mRequestExtraConfig);
        return extra;
    }

    public String getUrl() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return mRequestCommonConfig.getUrl();
    }

    @Override
    public int hashCode() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (mRequestConfig != null) {
            // Matches equals: equal T values give equal hashes.
            return mRequestConfig.hashCode();
        }
        // Reached only when T is null, where equals falls back to identity, so any stable hash is
        // consistent; this still needs a non-null common config.
        return Objects.hashCode(getUrl(), getMethod(), getBusinessName());
    }

    public void removeExtraConfig(String key) {
        if (PatchProxy.applyVoidOneRefs(key, this, KdsRequestConfig.class, "18")) {
            return;
        }
        mRequestExtraConfig.remove(key);
    }

    public void setBundleId(String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, this, KdsRequestConfig.class, "8")) {
            return;
        }
        // With no common config the new bundle id is silently dropped.
        if (mRequestCommonConfig != null) {
            mRequestCommonConfig.setBundleId(bundleId);
        }
    }

    public void setPreRequestTimeout(int timeout) {
        if (PatchProxy.applyVoidInt(KdsRequestConfig.class, "10", this, timeout)) {
            return;
        }
        if (mRequestCommonConfig != null) {
            mRequestCommonConfig.setPreRequestTimeout(timeout);
        }
    }

    public void setRequestExtraConfig(Map extraConfigs) {
        if (PatchProxy.applyVoidOneRefs(extraConfigs, this, KdsRequestConfig.class, "15")) {
            return;
        }
        // Merges into the existing entries instead of replacing them; keys absent from the
        // argument stay.
        mRequestExtraConfig.putAll(extraConfigs);
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (mRequestConfig != null) {
            // With a T present the common config is left out of the text entirely.
            return mRequestConfig.toString();
        }
        return "RequestConfig{" + "url='" + getUrl() + '\'' + ", method='" + getMethod() + '\'' + ", params="
                + getParams() + "', headers=" + getHeaders() + "', businessName='" + getBusinessName() + '}';
    }

    @Override
    public KdsRequestConfig clone() {
        Object result = PatchProxy.apply(this, KdsRequestConfig.class, "13");
        if (result != PatchProxyResult.class) {
            return (KdsRequestConfig) result;
        }
        // The Gson instance depends on the business type, so its adapters decide what survives the
        // round trip. The request config must be non-null for getClass, and its runtime class is
        // used, so the copy keeps the subclass but not generic arguments.
        Gson gson = KdsNetworkUtil.getGson(mNetworkBusinessType);
        KdsRequestConfig clone = new KdsRequestConfig<>(
                gson.fromJson(gson.toJson(mRequestConfig), mRequestConfig.getClass()),
                gson.fromJson(gson.toJson(mRequestCommonConfig), KdsRequestCommonConfig.class),
                mNetworkBusinessType
        );
        // Extra settings are copied shallowly: the clone gets its own map but shares the value
        // objects.
        clone.mRequestExtraConfig.putAll(this.mRequestExtraConfig);
        return clone;
    }
}
