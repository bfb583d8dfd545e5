package com.velrilio.sdk.release;

/**
 * Holds the shared {@link PluginManager2}.
 */
public abstract class PluginManagerHolder {

    /**
     * Single shared instance, created eagerly when this class is first loaded.
     */
    public static final PluginManager2 INSTANCE = new PluginManager2();
}
