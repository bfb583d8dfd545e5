package com.kwai.theater.api.host.azeroth;

/**
 * Told the new value of a watched configuration key (IHostAzerothService.addConfigChangeListener).
 */
public interface OnConfigChangedListener {
    void onConfigChanged(String value);
}
