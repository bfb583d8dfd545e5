package com.velrilio.sdk.release;

/**
 * Holds the shared plugin context cache.
 */
public abstract class ContextWrapping {
    /**
     * A single cache created when the class is initialised and shared by every caller.
     */
    public static final ContextCache contextCache = new ContextCache();
}
