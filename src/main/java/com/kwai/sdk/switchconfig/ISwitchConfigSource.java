package com.kwai.sdk.switchconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.kwai.sdk.switchconfig.inter.IClearConfigCallback;
import com.kwai.sdk.switchconfig.inter.ISaveConfigCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One source of switches: its reads, its observers and the updates the server's answers bring.
 */
public interface ISwitchConfigSource {
    @Nullable
    SwitchConfig getSwitchConfig(String key);

    Map<String, SwitchConfig> getAllSwitchConfig();

    void addObserver(String key, ConfigValueChangedObserver observer);

    void removeObserver(String key, ConfigValueChangedObserver observer);

    boolean containsObserver(String key, ConfigValueChangedObserver observer);

    void addSwitchUpdateObserver(SwitchUpdateObserver observer);

    void removeSwitchUpdateObserver(SwitchUpdateObserver observer);

    void onSwitchConfigUpdate(String changedSwitchJsonStr, ConfigPriority configPriority);

    void onSwitchConfigUpdate(JsonObject changedSwitchJObj, ConfigPriority configPriority);

    void onSwitchConfigUpdate(JsonObject jObj, ConfigPriority configPriority, UpdateConfigMode updateConfigMode);

    void onSwitchConfigUpdate(JsonObject jObj, ConfigPriority configPriority, UpdateConfigMode updateConfigMode,
            @NonNull ISaveConfigCallback callback);

    void onSwitchConfigPBUpdate(String switchKey, ConfigPriority configPriority);

    void onSwitchConfigDelete(List<String> deleteList, ConfigPriority configPriority);

    void onSwitchConfigClearUnreceived(Set<String> serverReturnConfig, ConfigPriority configPriority,
            @NonNull IClearConfigCallback callback);

    @NonNull
    Set<String> getAllSavedKeys(ConfigPriority configPriority);

    void onSwitchConfigUpdateRefresh(JsonObject switchJObj, ConfigPriority configPriority);

    boolean getBooleanValue(String key, boolean defaultValue);

    int getIntValue(String key, int defaultValue);

    long getLongValue(String key, long defaultValue);

    String getStringValue(String key, String defaultValue);

    Object getValue(String key, Type type, Object defaultValue);
}
