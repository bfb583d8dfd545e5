/*
 * Holds what describes one loaded bundle: its id, an optional component name, version code,
 * optional extra JSON info, the Type used to parse request configs, and the launch options. A
 * thread-safe extra-info map can be added to or removed from after construction and is read out as
 * a copy. The five-argument constructor delegates with a null component name, and apart from extra
 * info every field is fixed once the constructor runs.
 */
package com.kwai.kds.networkoptimize;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NetworkOptimizeConfig {
    /**
     * Public key string; it is not read anywhere else in this class.
     */
    public static final String PARAM_EXTRA_INFO = "kdsKrnExtraInfoForLogger";

    private int mBundleVersionCode;

    private String mBundleId;
    private String mComponentName;
    private JSONObject mBundleExtraInfo;
    private Type mRequestConfigType;
    private Bundle mLaunchOptions;
    /**
     * A ConcurrentHashMap, so entries can be added and removed from several threads, but null keys
     * or values throw.
     */
    private ConcurrentHashMap<String, Object> mExtraInfo;

    public NetworkOptimizeConfig(String bundleId, int bundleVersionCode, @Nullable JSONObject bundleExtraInfo, Type requestConfigType, Bundle launchOptions) {
        this(bundleId, null, bundleVersionCode, bundleExtraInfo, requestConfigType, launchOptions);
    }

    public NetworkOptimizeConfig(String bundleId, String componentName, int bundleVersionCode, @Nullable JSONObject bundleExtraInfo, Type requestConfigType, Bundle launchOptions) {
        if (PatchProxy.isSupport(NetworkOptimizeConfig.class) && PatchProxy.applyVoid(new Object[]{bundleId,
                componentName, Integer.valueOf(bundleVersionCode), bundleExtraInfo, requestConfigType,
                launchOptions}, this, NetworkOptimizeConfig.class, "1")) {
            return;
        }
        // Overwritten two lines later by the argument, so -1 never remains once the constructor
        // finishes.
        mBundleVersionCode = -1;
        mExtraInfo = new ConcurrentHashMap<>();
        mBundleId = bundleId;
        mComponentName = componentName;
        mBundleVersionCode = bundleVersionCode;
        mBundleExtraInfo = bundleExtraInfo;
        mRequestConfigType = requestConfigType;
        mLaunchOptions = launchOptions;
    }

    public void addExtraInfo(String key, Object value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, NetworkOptimizeConfig.class, "4")) {
            return;
        }
        mExtraInfo.put(key, value);
    }

    public JSONObject getBundleExtraInfo() {
        // May be null, since the constructor accepts a nullable value.
        return mBundleExtraInfo;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public int getBundleVersionCode() {
        return mBundleVersionCode;
    }

    public String getComponentName() {
        return mComponentName;
    }

    public Map<String, Object> getExtraInfo() {
        Object result = PatchProxy.apply(this, NetworkOptimizeConfig.class, "3");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // Returns a snapshot copy; edits to it do not change this config.
        Map<String, Object> extra = new HashMap<>();
        extra.putAll(mExtraInfo);
        return extra;
    }

    public Bundle getLaunchOptions() {
        Object result = PatchProxy.apply(this, NetworkOptimizeConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (Bundle) result;
        }
        // With no launch options a new empty Bundle is made on every call and not stored, so
        // writes to it are lost.
        return null == mLaunchOptions ? new Bundle() : mLaunchOptions;
    }

    public Type getRequestConfigType() {
        return mRequestConfigType;
    }

    public void removeExtraInfo(String key) {
        if (PatchProxy.applyVoidOneRefs(key, this, NetworkOptimizeConfig.class, "5")) {
            return;
        }
        mExtraInfo.remove(key);
    }
}
