/*
 * Hook run on an object right after ForwardingGsonLifecycleFactory's wrapper reads it.
 */
package com.velbeno.utility.gson;

public interface GsonLifecycle {
    void afterDeserialize();
}
