/*
 * Lets a deserialized object run its own steps once Gson has filled it.
 */
package com.kwai.theater.framework.network.retrofit.gson;

public interface GsonLifecycle {
    void afterDeserialize();
}
