package com.kwai.sdk.switchconfig;

import androidx.annotation.Nullable;

/**
 * Told when a switch's value changes; a deleted switch comes with a null config.
 */
public interface ConfigValueChangedObserver {
    void onChanged(String key, @Nullable SwitchConfig config);
}
