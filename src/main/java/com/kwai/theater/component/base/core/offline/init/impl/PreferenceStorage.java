/*
 * Read-only view of stored preferences: each typed getter forwards its key and default to
 * PreferenceUtils and returns what it gives, and this class offers no writes.
 */
package com.kwai.theater.component.base.core.offline.init.impl;

import com.kwad.components.offline.api.core.api.PlatformHelper;
import com.kwai.theater.utility.PreferenceUtils;

public class PreferenceStorage implements PlatformHelper {
    @Override
    public String get(String key, String def) {
        return PreferenceUtils.get(key, def);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return PreferenceUtils.getBoolean(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        return PreferenceUtils.getLong(key, def);
    }

    @Override
    public int getInt(String key, int def) {
        return PreferenceUtils.getInt(key, def);
    }
}
