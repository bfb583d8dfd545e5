/*
 * Holds the dual-channel settings that Gson reads from a remote JSON string, keyed by the
 * SerializedName keys. Every value is a nullable Double or set with a default set in the
 * constructor, and each getter turns it into a typed value with its own fallback for null. Each
 * getter first asks PatchProxy and returns the patched result whenever it is anything other than
 * PatchProxyResult.class.
 */
package com.velbeno.retrofit.dualChannel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

public class DualChannelConfig {

    /**
     * 双通道总控开关
     */
    @SerializedName("enable_dual_channel")
    @Nullable
    public Double enableDualChannel;
    /**
     * 是否开启连接速率双端竞争
     */
    @SerializedName("enable_connect_speed_compete")
    @Nullable
    public Double enableConnectSpeedCompete;
    /**
     * 是否强制启用双通道
     */
    @SerializedName("force_enable_dual_channel")
    @Nullable
    public Double forceEnableDualChannel;
    /**
     * 竞争连接的等待时长
     */
    @SerializedName("connect_compete_delay_ms")
    @Nullable
    public Double connectCompeteDelayMs;
    /**
     * Holds URL paths that may use dual channel; DualChannelManager also treats an entry of "*" as
     * matching every path.
     */
    @SerializedName("path_whitelists")
    @Nullable
    public Set<String> pathWhitelists;
    /**
     * Despite the field name, the key is data_usage_limit_mb and holds megabytes; the getter converts
     * it to bytes, and the manager compares that directly against a running byte count.
     */
    @SerializedName("data_usage_limit_mb")
    @Nullable
    public Double dataUsageLimitBytes;

    public DualChannelConfig() {
        // If PatchProxy handles the constructor, the defaults below are skipped and every field
        // stays null, so the getters fall back to their own defaults.
        if (PatchProxy.applyVoid(this, DualChannelConfig.class, "1")) {
            return;
        }
        enableDualChannel = 0d;
        enableConnectSpeedCompete = 0d;
        forceEnableDualChannel = 0d;
        // Gson calls this no-arg constructor, so keys missing from the JSON keep these defaults;
        // an explicit JSON null still makes a field null.
        connectCompeteDelayMs = 100d;
        pathWhitelists = new HashSet<>();
        dataUsageLimitBytes = 0d;
    }

    public long getConnectCompeteDelayMs() {
        Object result = PatchProxy.apply(this, DualChannelConfig.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (connectCompeteDelayMs != null) {
            return connectCompeteDelayMs.longValue();
        }
        return 100L;
    }

    public long getDataUsageLimitBytes() {
        Object result = PatchProxy.apply(this, DualChannelConfig.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (dataUsageLimitBytes != null) {
            // The double product is truncated toward zero, e.g. 1.5 MB gives 1.5 * 1048576 =
            // 1572864 bytes; the default 0 gives a limit of 0 bytes.
            return (long) (dataUsageLimitBytes * 1024L * 1024L);
        }
        return 0;
    }

    public boolean getEnableConnectSpeedCompete() {
        Object result = PatchProxy.apply(this, DualChannelConfig.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // intValue truncates, so 1.7 counts as on while 2.0 or 0.9 count as off; the other boolean
        // getters apply the same rule.
        if (enableConnectSpeedCompete != null && enableConnectSpeedCompete.intValue() == 1) {
            return true;
        }
        return false;
    }

    public boolean getEnableDualChannel() {
        Object result = PatchProxy.apply(this, DualChannelConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (enableDualChannel != null && enableDualChannel.intValue() == 1) {
            return true;
        }
        return false;
    }

    public boolean getForceEnableDualChannel() {
        Object result = PatchProxy.apply(this, DualChannelConfig.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (forceEnableDualChannel != null && forceEnableDualChannel.intValue() == 1) {
            return true;
        }
        return false;
    }

    @NonNull
    public Set<String> getPathWhitelists() {
        Object result = PatchProxy.apply(this, DualChannelConfig.class, "5");
        if (result != PatchProxyResult.class) {
            return (Set) result;
        }
        // Returns the field's own set, so a caller that changes it changes this config; a new
        // empty set is returned only when the field is null.
        if (pathWhitelists != null) {
            return pathWhitelists;
        }
        return new HashSet<>();
    }
}
