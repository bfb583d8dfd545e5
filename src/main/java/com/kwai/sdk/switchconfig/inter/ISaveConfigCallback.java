package com.kwai.sdk.switchconfig.inter;

import androidx.annotation.Nullable;

import com.kwai.sdk.switchconfig.SwitchConfig;

/**
 * Told before a received batch is saved (with lookups into the store, memory and the batch) and
 * once it is saved.
 */
public interface ISaveConfigCallback {
    void onSaveConfigBefore(ISwitchConfigForReport switchConfigForReport);

    void onSaveConfigAfter(boolean success);

    interface ISwitchConfigForReport {
        @Nullable
        SwitchConfig getSwitchFromFile(String configKey);

        @Nullable
        SwitchConfig getSwitchFromMemory(String configKey);

        @Nullable
        SwitchConfig getSwitchFromReceived(String configKey);
    }
}
