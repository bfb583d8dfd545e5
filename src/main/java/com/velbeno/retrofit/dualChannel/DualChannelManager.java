/*
 * Decides, for each OkHttp request, whether dual channel may be used, and exposes the connect-race
 * settings from one shared config. The decision combines the remote config, a user switch, a
 * RequestExtraParams tag on the request, a path whitelist and a running byte count fed by
 * addDataUsage. parseConfig replaces the whole config object, and reads made before the first
 * successful parse see the constructor defaults, which disable dual channel. One instance is
 * created lazily through the holder class.
 */
package com.velbeno.retrofit.dualChannel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.log.NetworkLog;
import com.velbeno.retrofit.tag.RequestExtraParams;

import okhttp3.Request;

public class DualChannelManager {

    private static final String TAG = "DualChannelManager";
    private DualChannelConfig mConfig;
    private boolean usrEnableDualChannel;

    /**
     * Running byte total, changed only by addDataUsage and compared in
     * enableDualChannelWithRequest against the configured limit.
     */
    private long totalDataUsage;

    private DualChannelManager() {
        if (PatchProxy.applyVoid(this, DualChannelManager.class, "1")) {
            return;
        }
        mConfig = new DualChannelConfig();
    }

    @NonNull
    public static synchronized DualChannelManager getInstance() {
        Object result = PatchProxy.apply(null, DualChannelManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (DualChannelManager) result;
        }
        // The holder class is initialised on first access, which builds the single instance
        // exactly once under the JVM's class-init locking.
        return DualChannelManagerHolder.sInstance;
    }

    public void addDataUsage(long dataBytes) {
        if (PatchProxy.applyVoidLong(DualChannelManager.class, "3", this, dataBytes)) {
            return;
        }
        // Synchronized so concurrent calls do not lose updates.
        synchronized (this) {
            totalDataUsage = totalDataUsage + dataBytes;
            NetworkLog.d(TAG, "add " + dataBytes + " bytes data, total data cost is " + totalDataUsage);
        }
    }

    public boolean enableDualChannelWithRequest(@NonNull Request request) {
        Object result = PatchProxy.applyOneRefs(request, this, DualChannelManager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The force flag skips only the user switch and the request tag; the master switch,
        // whitelist and data limit below still apply.
        if (!mConfig.getForceEnableDualChannel()) {
            if (!usrEnableDualChannel) {
                NetworkLog.d(TAG, "usrEnableDualChannel is false");
                return false;
            }
            RequestExtraParams requestExtraParams = request.tag(RequestExtraParams.class);
            // A request with no RequestExtraParams tag is treated as having opted out.
            if (requestExtraParams == null || !requestExtraParams.isEnableDualChannel()) {
                NetworkLog.d(TAG, "request.enableDualChannel is false");
                return false;
            }
        }
        if (!mConfig.getEnableDualChannel()) {
            NetworkLog.d(TAG, "enableDualChannel is false");
            return false;
        }
        String path = request.url().url().getPath();
        // Paths must match exactly, e.g. "/a/b" matches "/a/b" but not "/a/b/"; with the default
        // empty whitelist every request is rejected.
        if (!mConfig.getPathWhitelists().contains("*") && !mConfig.getPathWhitelists().contains(path)) {
            NetworkLog.d(TAG, path + " is not in whitelist");
            return false;
        }
        // The comparison is strict: with a 1 MB limit (1048576 bytes), a total of 1048576 still
        // passes and 1048577 fails; with the default limit of 0, any recorded byte disables dual
        // channel.
        if (totalDataUsage > mConfig.getDataUsageLimitBytes()) {
            NetworkLog.d(TAG, "data usage reached limit");
            return false;
        }
        NetworkLog.d(TAG, path + " is enable dual channel");
        return true;
    }

    public long getConnectCompeteDelayMs() {
        Object result = PatchProxy.apply(this, DualChannelManager.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return mConfig.getConnectCompeteDelayMs();
    }

    public boolean isEnableConnectSpeedCompete() {
        Object result = PatchProxy.apply(this, DualChannelManager.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mConfig.getEnableConnectSpeedCompete();
    }

    public void parseConfig(@Nullable String dualChannelConfig) {
        if (PatchProxy.applyVoidOneRefs(dualChannelConfig, this, DualChannelManager.class, "5")) {
            return;
        }
        if (dualChannelConfig == null) {
            NetworkLog.d(TAG, "API dual channel config is null");
            return;
        }
        NetworkLog.i(TAG, "API dual channel config: " + dualChannelConfig);
        try {
            // Gson builds the object through the no-arg constructor, so keys missing from the JSON
            // keep their defaults.
            DualChannelConfig config = new Gson().fromJson(dualChannelConfig, DualChannelConfig.class);
            // 空内容解析结果为 null，保留原配置
            if (config != null) {
                mConfig = config;
            }
        } catch (Exception e) {
            NetworkLog.e(TAG, "update config failed, error: " + e.getMessage());
        }
    }

    /**
     * This is the user switch checked in enableDualChannelWithRequest; it is ignored when the
     * config forces dual channel.
     */
    public void setUsrEnableDualChannel(boolean isOpen) {
        usrEnableDualChannel = isOpen;
    }

    public static final class DualChannelManagerHolder {
        private static final DualChannelManager sInstance = new DualChannelManager();

        private DualChannelManagerHolder() {
        }
    }
}
