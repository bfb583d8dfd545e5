package com.kwai.sdk.switchconfig.launchTask;

import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.inter.IClearConfigCallback;

import java.util.Set;

/**
 * A clear of the switches the server no longer sends, waiting until the app's launch finishes.
 */
public class ClearConfigOnLaunchFinishTask {
    private final IClearConfigCallback mClearConfigCallback;
    private final ConfigPriority mConfigPriority;
    private final Set<String> mReceivedConfigKey;

    public ClearConfigOnLaunchFinishTask(IClearConfigCallback callback, ConfigPriority configPriority,
            Set<String> receivedConfigKey) {
        mClearConfigCallback = callback;
        mConfigPriority = configPriority;
        mReceivedConfigKey = receivedConfigKey;
    }

    public IClearConfigCallback getClearConfigCallback() {
        return mClearConfigCallback;
    }

    public ConfigPriority getConfigPriority() {
        return mConfigPriority;
    }

    public Set<String> getReceivedConfigKey() {
        return mReceivedConfigKey;
    }
}
