package com.velrilio.sdk.release;

/**
 * Holds the shared plugin file helper.
 */
public abstract class PluginChecker {
    /**
     * The single PluginFiles instance; NativeLibExtractor takes its context to find filesDir.
     */
    public static final PluginFiles helper = new PluginFiles();
}
