/*
 * Holds one RegistryImpl, created when this class is first loaded.
 */
package com.velrilio.sdk.release;

public abstract class SharedRegistry {
    public static final RegistryImpl instance;

    static {
        instance = new RegistryImpl();
    }
}
