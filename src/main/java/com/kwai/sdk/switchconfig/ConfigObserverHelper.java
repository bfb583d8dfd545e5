/*
 * Static helper with a single entry point that binds an observer to a named source.
 */
package com.kwai.sdk.switchconfig;

import androidx.annotation.NonNull;

public final class ConfigObserverHelper {
    public static void bindObserver(ConfigValueChangedObserver observer, @NonNull String sourceName) {
    }
}
