package com.kwai.sdk.switchconfig.launchTask;

import androidx.annotation.Nullable;

import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.inter.ISaveConfigCallback;

import java.util.Map;

/**
 * A received batch whose write to its store waits until the app's launch finishes.
 */
public class SaveConfigOnLaunchFinishTask {
    @Nullable
    private final ISaveConfigCallback mSaveConfigCallback;
    private final ConfigPriority mConfigPriority;
    private final Map<String, SwitchConfig> mReceivedConfigMap;

    public SaveConfigOnLaunchFinishTask(@Nullable ISaveConfigCallback callback, ConfigPriority configPriority,
            Map<String, SwitchConfig> receivedConfigMap) {
        mSaveConfigCallback = callback;
        mConfigPriority = configPriority;
        mReceivedConfigMap = receivedConfigMap;
    }

    @Nullable
    public ISaveConfigCallback getSaveConfigCallback() {
        return mSaveConfigCallback;
    }

    public ConfigPriority getConfigPriority() {
        return mConfigPriority;
    }

    public Map<String, SwitchConfig> getReceivedConfigMap() {
        return mReceivedConfigMap;
    }
}
